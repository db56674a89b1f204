/*
 * Forwards invalidation of a ViewComponent, or of any of its ancestors, to registered
 * BaseTreeComponents by calling revalidate on each. It listens on the whole parent chain and
 * follows "parent" property changes, so its registrations move when any component in the chain is
 * reparented. Adding or removing a listener builds a new array, and dispatch iterates a local
 * snapshot, so changes made during a pass do not affect that pass. dispose unregisters from the
 * owner's current chain.
 */
package esign;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ViewListenerRegistry implements InvalidateListener, PropertyChangeListener {
   private ViewComponent owner;
   /**
    * Null when no listeners are registered, never a zero-length array.
    */
   private BaseTreeComponent[] listeners;

   public ViewListenerRegistry(ViewComponent owner) {
      this.owner = owner;
      this.attachTo(owner);
   }

   public final void addListener(BaseTreeComponent listener) {
      int length;
      if (this.listeners == null) {
         this.listeners = new BaseTreeComponent[1];
         this.listeners[0] = listener;
      } else {
         BaseTreeComponent[] previous;
         // Copy-on-write growth by one; the same listener can be added more than once.
         System.arraycopy(previous = this.listeners, 0, this.listeners = new BaseTreeComponent[(length = previous.length) + 1], 0, length);
         this.listeners[length] = listener;
      }
   }

   // Registers on the component and every ancestor so that invalidation anywhere up the chain is seen.
   private void attachTo(ViewComponent component) {
      for(ViewComponent current = component; current != null; current = current.getParent()) {
         current.addInvalidateListener(this);
         current.addPropertyChangeListener("parent", this);
      }

   }

   public final void dispose() {
      this.detachFrom(this.owner);
      this.listeners = null;
   }

   @Override
   public final void onInvalidated(ViewComponent component) {
      // Reading the field once means a removal during dispatch does not disturb this loop.
      BaseTreeComponent[] snapshot = this.listeners;
      if (snapshot != null) {
         for(int index = 0; index < snapshot.length; ++index) {
            BaseTreeComponent listener;
            (listener = snapshot[index]).revalidate();
         }
      }

   }

   public final boolean isEmpty() {
      return this.listeners == null;
   }

   @Override
   public final void propertyChange(PropertyChangeEvent event) {
      // The chain above the old parent is dropped and the chain above the new one is joined; the
      // component whose parent changed stays registered.
      if (event.getPropertyName().equals("parent")) {
         ViewComponent oldParent = (ViewComponent)event.getOldValue();
         ViewComponent newParent = (ViewComponent)event.getNewValue();
         if (oldParent != null) {
            this.detachFrom(oldParent);
         }

         if (newParent != null) {
            this.attachTo(newParent);
         }
      }

   }

   public final void removeListener(BaseTreeComponent listener) {
      if (this.listeners != null) {
         for(int index = 0; index < this.listeners.length; ++index) {
            if (this.listeners[index] == listener) {
               BaseTreeComponent[] remaining;
               // Only the first matching entry is removed, and removing the last one resets the
               // array to null so that isEmpty reports true.
               if ((remaining = new BaseTreeComponent[this.listeners.length - 1]).length == 0) {
                  remaining = null;
               } else {
                  System.arraycopy(this.listeners, 0, remaining, 0, index);
                  System.arraycopy(this.listeners, index + 1, remaining, index, remaining.length - index);
               }

               this.listeners = remaining;
               break;
            }
         }

      }
   }

   private void detachFrom(ViewComponent component) {
      for(ViewComponent current = component; current != null; current = current.getParent()) {
         current.removeInvalidateListener(this);
         current.removePropertyChangeListener("parent", this);
      }

   }
}
