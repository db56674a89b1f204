package esign;

import java.awt.event.MouseWheelEvent;

/**
 * Takes a mouse wheel event that happened in a view.
 */
public interface MouseWheelHandler {
	void handleMouseWheel(MouseWheelEvent event, PatternView view);
}
