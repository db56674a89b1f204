package esign;

import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * A central location responsible for distributing inbound messages to the
 * mediator model.
 */
public final class ComponentInputListener implements FocusListener,
	KeyListener, MouseListener, MouseMotionListener, MouseWheelListener
{
    // see mouseExited
    private boolean mouseOutside;

    // see mouseExited
    private boolean dragging;

    final DiagramViewer owner;
    
    /**
     * Constructor
     * 
     * @param parent
     */
    protected ComponentInputListener(DiagramViewer parent) 
    {
    	this.owner = parent;
    }

    @Override
    public final void focusGained(FocusEvent e) 
    {
    	owner.getInputEventHandler().focusGained(e);
    }

    @Override
    public final void focusLost(FocusEvent e) 
    {
    	owner.getInputEventHandler().focusLost(e);
    }

    @Override
    public final void mouseWheelMoved(MouseWheelEvent e) 
    {
    	owner.getInputEventHandler().mouseWheelMoved(e);
    }

    @Override
    public final void keyPressed(KeyEvent e) 
    {
    	owner.getInputEventHandler().keyPressed(e);
    }

    @Override
    public final void keyTyped(KeyEvent e) 
    { 
    }

    @Override
    public final void keyReleased(KeyEvent e) 
    {
    	owner.getInputEventHandler().keyReleased(e);
    }

    @Override
    public final void mouseClicked(MouseEvent e) 
    {
    	// Only double clicks reach the handler; single clicks are dropped.
    	if (e.getClickCount() == 2)
    		owner.getInputEventHandler().mouseDoubleClicked(e);
    }

    @Override
    public final void mousePressed(MouseEvent e) 
    {
    	// A press on an unfocused control asks for focus and is handed to MouseEventDispatch on a
    	// later event-queue turn instead of reaching the handler now.
    	if (!owner.control.hasFocus()) 
    	{
    		// request focus first and deliver the press later, once focus
    		// has arrived
    		owner.control.requestFocus();
    		EventQueue.invokeLater( new MouseEventDispatch( this, e));
    		return;
    	} 
		owner.getInputEventHandler().mousePressed(e);
    }

    /**
     * Mouse entered component.
     */
    @Override
    public final void mouseEntered(MouseEvent e) 
    {
        // when we are dragging we don't release drag until mouse comes back
        // in!
    	if (dragging) 
    	{
    		mouseOutside = false;
    	} 
    	else 
    	{
    		owner.getInputEventHandler().mouseEntered(e);
    	}        
    }

    /**
     * Mouse left component.
     */
    @Override
    public final void mouseExited(MouseEvent e) 
    {
        // when we are dragging we don't release drag until mouse comes back
        // in and is released!
    	if (dragging) 
    	{
    		mouseOutside = true;
    	} 
    	else 
    	{
    		owner.getInputEventHandler().mouseExited(e);
    	}
    }

    @Override
    public final void mouseMoved(MouseEvent e) 
    {
    	owner.getInputEventHandler().mouseMoved(e);
    }

    @Override
    public final void mouseDragged(MouseEvent e) 
    {
    	owner.getInputEventHandler().mouseDragged(e);
    	// Set after forwarding, so the first drag event reaches the handler like any other.
    	dragging = true;
    }

    /**
     * Mouse released.
     */
    @Override
    public final void mouseReleased(MouseEvent e) 
    {
    	owner.getInputEventHandler().mouseReleased(e);
        
        // while dragging, the handler doesn't get mouse enter or mouse
    	// leave, so we deliver the leave from here for it: if the drag is
        // released while the mouse is outside, send the exit now.
        if (dragging && mouseOutside) 
        {
        	owner.getInputEventHandler().mouseExited(e);
        }
        // Both flags reset after every release, so later enter and exit events go straight to the
        // handler.
        mouseOutside = false;
        dragging = false;
    }
}
