package com.belretra.x3d;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * The browser's primary mouse listener. A click zooms to the nodes under the
 * mouse when zooming is enabled for the pressed button.
 */
final class BrowserMouseListener implements MouseListener
{

	private Camera browser;

	BrowserMouseListener(Camera browser)
	{
		this.browser = browser;
	}

	@Override
	public final void mouseClicked(MouseEvent evt)
	{
		// Set by mousePressed when the press came during a zoom animation; the click that follows
		// is then dropped.
		if (browser.pressedDuringAnimation)
			return;

		// Compared with equality, so a left click with a modifier key held counts as not left and
		// follows the right-click setting.
		boolean leftMouse = (evt.getModifiers() == InputEvent.BUTTON1_MASK);
		if (leftMouse && browser.zoomOnLeftClick
			|| (!leftMouse && browser.zoomOnRightClick))
		{
			// Picking happens only in navigation modes 1 to 3; in other modes the finish call
			// below still runs when animation is off.
			if ((browser.navigationMode == 1)
				|| (browser.navigationMode == 2)
				|| (browser.navigationMode == 3))
			{
				// find what node is under the mouse
				NamedNode[] nodes = browser.collider.pickNodesAt(evt.getX(), evt.getY());
				if (nodes != null)
				{
					boolean doAnimation = browser.animateZoom;
					browser.zoomToNodes(nodes, doAnimation);
				}
			}
			if (!browser.animateZoom)
				// no animation will follow, so finish right away
				browser.onAnimationFinished();
		}
	}

	@Override
	public final void mousePressed(MouseEvent evt)
	{
		if (browser.animationTimer.isRunning())
		{
			// middle of autozoom animation - ignore this userEvent
			browser.pressedDuringAnimation = true;
			return;
		}
		browser.pressedDuringAnimation = false;
		browser.updateAnglesFromViewpoint();
		browser.lastMouseX = evt.getX();
		browser.lastMouseY = evt.getY();
	}

	@Override
	public final void mouseReleased(MouseEvent evt)
	{
		// Runs on every release, including releases of presses that were ignored during an
		// animation.
		browser.onAnimationFinished();
	}

	@Override
	public final void mouseEntered(MouseEvent evt)
	{
		;
	}

	@Override
	public final void mouseExited(MouseEvent evt)
	{
		;
	}
}
