/*
 * Bridges AWT focus, key and mouse events on an object tree panel to the panel's input router, and
 * adds hover handling inherited from HoverHandler. Most events go straight through, while double
 * clicks, hovers and presses get special routing.
 */
package esign;

import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Forwards focus, key and mouse events from the panel's view to the panel's edit domain,
 * passing the panel with each event.
 */
final class TreePanelInputListener extends HoverHandler implements FocusListener, KeyListener, MouseListener,
		MouseMotionListener {
	final ObjectTreePanel panel;

	TreePanelInputListener(ObjectTreePanel objecttreepanel) {
		super();
		panel = objecttreepanel;
	}

	@Override
	public final void focusGained(FocusEvent focuseven) {
		panel.getInputRouter().dispatchFocusGained(focuseven, panel);
	}

	@Override
	public final void focusLost(FocusEvent focuseven) {
		panel.getInputRouter().dispatchFocusLost(focuseven, panel);
	}

	@Override
	public final void keyPressed(KeyEvent keyevent) {
		panel.getInputRouter().dispatchKeyPressed(keyevent, panel);
	}

	@Override
	public final void keyReleased(KeyEvent keyevent) {
		panel.getInputRouter().dispatchKeyReleased(keyevent, panel);
	}

	/**
	 * Typed keys are not forwarded; only presses and releases reach the router.
	 */
	@Override
	public final void keyTyped(KeyEvent keyevent) {
	}

	@Override
	public final void mouseClicked(MouseEvent mouseevent) {
		// Only a click count of exactly 2 is forwarded, so single and triple clicks are not.
		if (mouseevent.getClickCount() == 2) {
			panel.getInputRouter().dispatchMouseDoubleClicked(mouseevent, panel);
		}
	}

	@Override
	public final void mouseDragged(MouseEvent mouseevent) {
		panel.getInputRouter().dispatchMouseDragged(mouseevent, panel);
	}

	@Override
	public final void mouseEntered(MouseEvent mouseevent) {
		panel.getInputRouter().dispatchMouseEntered(mouseevent, panel);
	}

	/**
	 * A hover goes to the active handler as mouseHovered; with no active handler it is dropped.
	 */
	@Override
	public final void onHover(MouseEvent mouseevent) {
		ToolHandler model;
		if ((model = panel.getInputRouter().getActiveHandler()) != null) {
			model.mouseHovered(mouseevent, panel);
		}
	}

	@Override
	public final void mouseExited(MouseEvent mouseevent) {
		// The inherited handling runs before the router sees the exit.
		super.mouseExited(mouseevent);
		panel.getInputRouter().dispatchMouseExited(mouseevent, panel);
	}

	@Override
	public final void mouseMoved(MouseEvent mouseevent) {
		super.mouseMoved(mouseevent);
		// Plain moves reach the router as hovers, while onHover goes straight to the active
		// handler.
		panel.getInputRouter().dispatchMouseHovered(mouseevent, panel);
	}

	@Override
	public final void mousePressed(MouseEvent mouseevent) {
		super.mousePressed(mouseevent);

		// With focus the press is dispatched at once; without it a MouseEventDispatcher is queued
		// with invokeLater and runs after the events already waiting, such as a focus change.
		if (panel.getViewComponent().hasFocus()) {
			panel.getInputRouter().dispatchMousePressed(mouseevent, panel);
		} else {
			EventQueue.invokeLater(new MouseEventDispatcher(this, mouseevent));
		}
	}

	@Override
	public final void mouseReleased(MouseEvent mouseevent) {
		// Releases are dispatched at once whether or not the view has focus.
		panel.getInputRouter().dispatchMouseReleased(mouseevent, panel);
	}
}
