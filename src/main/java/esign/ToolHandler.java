/*
 * Interface for an editing tool. It receives activate and deactivate calls, enter and exit, key,
 * mouse and wheel events, each with the PatternView they concern. It also has hooks to finish an
 * edit, set the selection router and apply a property map.
 */
package esign;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Map;

public interface ToolHandler {
   void activate();

   void deactivate();

   void onEnter(PatternView view);

   void onExit(PatternView view);

   void keyPressed(KeyEvent event, PatternView view);

   void keyReleased(KeyEvent event, PatternView view);

   void mouseDoubleClicked(MouseEvent event, PatternView view);

   void mousePressed(MouseEvent event, PatternView view);

   void mouseDragged(MouseEvent event, PatternView view);

   void mouseHovered(MouseEvent event, PatternView view);

   void mouseMoved(MouseEvent event, PatternView view);

   void mouseReleased(MouseEvent event, PatternView view);

   void mouseWheelMoved(MouseWheelEvent event, PatternView view);

   void setSelection(InputRouter router);

   void finishEdit(PatternView view);

   void mouseEntered(MouseEvent event, PatternView view);

   void mouseExited(MouseEvent event, PatternView view);

   void setProperties(Map properties);
}
