package esign;

import com.belretra.util.Log;

import java.awt.Component;
import java.awt.Event;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Listener that turns each AWT mouse event into a java.awt.Event with the matching old-style id
 * and passes it to handleEvent on the source component.
 */
public final class LegacyMouseEventBridge extends MouseAdapter implements MouseMotionListener {
    
    private boolean handled;

    public LegacyMouseEventBridge(Component component) {
        handled = false;
        // It registers itself on construction, so creating one is enough to attach it.
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
    }

    /**
     * Method: mousePressed Handles down events by resending them as an AWT
     * 1.0 event
     */
    @Override
    public final void mousePressed(MouseEvent mouseEvent) {
        Component component = (Component) mouseEvent.getSource();
        Log.log(8L, "Received AWT 1.1 Event! Converting and resending as 1.0 Event");
        // 501 is Event.MOUSE_DOWN. Modifiers are 0 and the argument is null, so the button and
        // modifier keys of the original event are not passed on.
        Event event = new Event(component, mouseEvent.getWhen(), 501, mouseEvent.getX(),
                mouseEvent.getY(), 0, 0, null);
        // The click count is always 1, whatever the original count was.
        event.clickCount = 1;
        component.handleEvent(event);
    }

    /**
     * Method: mouseEntered Handles enter events by resending them as an AWT
     * 1.0 event
     */
    @Override
    public final void mouseEntered(MouseEvent mouseEvent) {
        Component component = (Component) mouseEvent.getSource();
        // 504 is Event.MOUSE_ENTER.
        Event event = new Event(component, mouseEvent.getWhen(), 504, mouseEvent.getX(),
                mouseEvent.getY(), 0, 0, null);
        event.clickCount = 1;
        component.handleEvent(event);
    }

    /**
     * Method: mouseExited Handles leave events by resending them as an AWT
     * 1.0 event
     */
    @Override
    public final void mouseExited(MouseEvent mouseEvent) {
        Component component = (Component) mouseEvent.getSource();
        // 505 is Event.MOUSE_EXIT.
        Event event = new Event(component, mouseEvent.getWhen(), 505, mouseEvent.getX(),
                mouseEvent.getY(), 0, 0, null);
        event.clickCount = 1;
        component.handleEvent(event);
    }

    /**
     * Method: mouseReleased Handles release events by resending them as an AWT
     * 1.0 event
     */
    @Override
    public final void mouseReleased(MouseEvent mouseEvent) {
        Component component = (Component) mouseEvent.getSource();
        // 502 is Event.MOUSE_UP; unlike press, it sets no click count.
        Event event = new Event(component, mouseEvent.getWhen(), 502, mouseEvent.getX(),
                mouseEvent.getY(), 0, 0, null);
        component.handleEvent(event);
    }

    /**
     * Method: mouseMoved Handles move events by resending them as an AWT
     * 1.0 event
     */
    @Override
    public final void mouseMoved(MouseEvent mouseEvent) {
        Component component = (Component) mouseEvent.getSource();
        // 503 is Event.MOUSE_MOVE.
        Event event = new Event(component, mouseEvent.getWhen(), 503, mouseEvent.getX(),
                mouseEvent.getY(), 0, 0, null);
        component.handleEvent(event);
    }

    /**
     * Method: mouseDragged Handles drag events by resending them as an AWT
     * 1.0 event
     */
    @Override
    public final void mouseDragged(MouseEvent mouseEvent) {
        Component component = (Component) mouseEvent.getSource();
        // 506 is Event.MOUSE_DRAG.
        Event event = new Event(component, mouseEvent.getWhen(), 506, mouseEvent.getX(),
                mouseEvent.getY(), 0, 0, null);
        component.handleEvent(event);
    }
}
