/*
 * Adds space-drag panning to the selection tool through state numbers. Holding space moves state 1
 * to 128; button 1 over a ViewportContent then moves to 256, and dragging scrolls the view.
 * Releasing the button goes back to 128 while space is held, starting the fling animation if it is
 * armed, or to 1 otherwise. Releasing space returns 128 to 1 and drops the animation.
 */
package esign;

import java.awt.Cursor;
import java.awt.event.KeyEvent;

public class SpacePanHandler extends SelectionToolHandler
{
	private boolean spacePressed = false;
	private AnimationTimer flinger;

	private static boolean isSpaceKey(KeyEvent e) {
		// Only an unmodified space counts; with shift, ctrl, meta or alt held it is an ordinary
		// key.
		return e.getKeyChar() == KeyEvent.VK_SPACE
			&& (e.getModifiersEx() & (KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK
				| KeyEvent.META_DOWN_MASK | KeyEvent.ALT_DOWN_MASK)) == 0;
	}

	@Override
	protected final Cursor getDefaultCursor()
	{
		if (hasState(384))
			return DragCursors.MOVE_CURSOR;
		return super.getDefaultCursor();
	}

	@Override
	protected final boolean onButtonDown(int button)
	{
		if (button == 1 && getView().getViewComponent() instanceof ViewportContent
			&& transitionState(128, 256))
		{
			new IntPoint(((ViewportContent) getView().getViewComponent()).
				getViewport().getViewPosition());
			return true;
		}
		return super.onButtonDown(button);
	}

	@Override
	protected final boolean onButtonUp(int button)
	{
		if (button == 1 && spacePressed 
			&& transitionState(256, 128))
		{
			if (flinger != null && flinger.isArmed())
				flinger.start();
			return true;
		}
		else
		if (button == 1 && transitionState(256, 1))
		{
			updateCursor();
			return true;
		}
		return super.onButtonUp(button);
	}

	@Override
	protected final boolean onDrag()
	{
		if (hasState(256) && getView().getViewComponent() instanceof ViewportContent)
		{
			ViewportContent view = (ViewportContent) getView().getViewComponent();
			view.scrollTo(-getDragSize().width, -getDragSize().height);
			// Stop running animations
			if (flinger != null)
				flinger.stop();
			// Each drag step replaces the animation with one built from the latest drag delta,
			// which button release may start.
			flinger = new AnimationTimer(view,
				-getDragSize().width, -getDragSize().height);
			return true;
		}

		return super.onDrag();
	}

	@Override
	protected final boolean onFinish()
	{
		if (hasState(384))
		{
			setState(1);
			updateCursor();
			return true;
		}
		return super.onFinish();
	}

	@Override
	protected final boolean onEscape(KeyEvent e)
	{
		// Space sets spacePressed. Another key in state 128 cancels panning, and one in state 256
		// clears spacePressed, so the button release then goes to state 1.
		if (isSpaceKey(e))
		{
			spacePressed = true;
			if (transitionState(1, 128))
				updateCursor();
			return true;
		}
		else
		if (transitionState(128, 1))
		{
			updateCursor();
			spacePressed = false;
			return true;
		}
		else
		if (hasState(256))
			spacePressed = false;

		return super.onEscape(e);
	}

	@Override
	protected final boolean onKeyReleased(KeyEvent e)
	{
		if (isSpaceKey(e))
		{
			spacePressed = false;
			if (transitionState(128, 1))
				updateCursor();

			if (flinger != null)
			{
				flinger.stop();
				flinger = null;
			}

			return true;
		}
		else
			return super.onKeyReleased(e);
	}
}
