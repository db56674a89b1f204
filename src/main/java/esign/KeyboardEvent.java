/*
 * Wraps an AWT key event as a consumable event that carries only the target and the extended
 * modifiers.
 */
package esign;

import java.awt.event.KeyEvent;

public final class KeyboardEvent extends ConsumableEvent
{
   public KeyboardEvent(InputEventHandler source, ViewComponent target, KeyEvent originalEvent)
   {
      super(target, originalEvent.getModifiersEx());
      originalEvent.getKeyChar();
      originalEvent.getKeyCode();
   }
}
