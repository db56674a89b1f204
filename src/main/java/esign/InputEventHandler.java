/*
 * Abstract receiver for focus, key, mouse and wheel events, bound to an AWT component through
 * attach and given a root ViewComponent through setRoot. Every event method except mouseWheelMoved
 * must be implemented, and double clicks arrive through their own method.
 */
package esign;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

public abstract class InputEventHandler {
   public abstract void focusGained(FocusEvent fe);

   public abstract void focusLost(FocusEvent fe);

   public abstract void keyPressed(KeyEvent ke);

   public abstract void keyReleased(KeyEvent ke);

   public abstract void mouseDoubleClicked(MouseEvent me);

   public abstract void mouseEntered(MouseEvent me);

   public abstract void mouseExited(MouseEvent me);

   public abstract void mouseMoved(MouseEvent me);

   public abstract void mouseDragged(MouseEvent me);

   public abstract void mousePressed(MouseEvent me);

   public abstract void mouseReleased(MouseEvent me);

   /**
    * Wheel events are ignored by default, so subclasses override this only when they need them.
    */
   public void mouseWheelMoved(MouseWheelEvent w) {
   }

   public abstract void forgetFigure(ViewComponent c);

   /**
    * Binds the handler to a component; updateCursor is left to subclasses.
    */
   public abstract void attach(Component component);

   public abstract void setRoot(ViewComponent c);

   protected abstract void updateCursor();
}
