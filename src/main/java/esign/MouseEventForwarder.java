package esign;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Has the sole purpose to pass the mouse events on to the
 * <CODE>Viewer</CODE>.
 */
final class MouseEventForwarder extends MouseAdapter
    implements MouseMotionListener {
    /**
     * Constructor
     *
     * @param v the Viewer receiving the mouse events
     */
    public MouseEventForwarder(final Viewer v) {
        // Every event goes to this viewer, which is set only here; a null viewer makes each
        // forwarded event throw NullPointerException.
        target = v;
    }

    /**
     * Passes the moved event on to the <CODE>Viewer</CODE>.
     *
     * @param e the MouseEvent
     */
    @Override
    public final void mouseMoved(final MouseEvent e) {
        target.onMouseEvent(e);
    }

    /**
     * Passes the dragged event on to the <CODE>Viewer</CODE>.
     *
     * @param e the MouseEvent
     */
    @Override
    public final void mouseDragged(final MouseEvent e) {
        // Drags go to the viewer's separate drag handler, not the move handler, so drag behavior
        // can be changed on its own.
        target.processDragEvent(e);
    }

    /**
     * Passes the pressed event on to the <CODE>Viewer</CODE>.
     *
     * @param e the MouseEvent
     */
    @Override
    public final void mousePressed(final MouseEvent e) {
        target.onMousePressed(e);
    }

    /**
     * Passes the released event on to the <CODE>Viewer</CODE>.
     *
     * @param e the MouseEvent
     */
    @Override
    public final void mouseReleased(final MouseEvent e) {
        target.onMouseReleased(e);
    }

    /**
     * Passes the clicked event on to the <CODE>Viewer</CODE>.
     *
     * @param e the MouseEvent
     */
    @Override
    public final void mouseClicked(final MouseEvent e) {
        target.onMouseMoved(e);
    }

    private Viewer target;
}
