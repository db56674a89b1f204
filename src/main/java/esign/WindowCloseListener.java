/*
 * Window adapter that cancels its ButtonDialog when the window is closed, as CloseActionListener
 * does for an action.
 */
package esign;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {
	private ButtonDialog frame;

	WindowCloseListener(ButtonDialog mainframe) {
		super();
		frame = mainframe;
	}

	@Override
	public final void windowClosing(WindowEvent windowevent) {
		frame.cancel();
	}
}
