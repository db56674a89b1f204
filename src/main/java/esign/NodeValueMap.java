/*
 * Caches a value for each component: setData records each non-null value against its component,
 * getData reads it back, and onDetach removes it. The computed size is the largest preferred size
 * among the children. onAttach casts each child's stored value to an ElementVisitor and lets it
 * visit that child.
 */
package esign;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NodeValueMap extends CachedShape {
   private Map nodeValues = new HashMap();

   @Override
   protected final IntDimension computeShape(ViewComponent component, int width, int height) {
      List children = component.getChildren();
      IntDimension size = new IntDimension();

      for(int i = 0; i < children.size(); ++i) {
         // With no children, the fresh IntDimension is returned unchanged.
         size.max(((ViewComponent)children.get(i)).getPreferredSize());
      }

      return size;
   }

   @Override
   public final Object getData(ViewComponent component) {
      return this.nodeValues.get(component);
   }

   @Override
   public final void onAttach(ViewComponent component) {
      List children = component.getChildren();

      for(int i = 0; i < children.size(); ++i) {
         ViewComponent child = (ViewComponent)children.get(i);
         ElementVisitor visitor;
         if((visitor = (ElementVisitor)this.nodeValues.get(child)) != null) {
            visitor.visit(child);
         }
      }

   }

   @Override
   public final void onDetach(ViewComponent component) {
      this.nodeValues.remove(component);
   }

   @Override
   public final void setData(ViewComponent component, Object value) {
      super.setData(component, value);
      // A null value leaves any earlier entry in place instead of clearing it.
      if(value != null) {
         this.nodeValues.put(component, value);
      }

   }
}
