package esign;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Rescales the views of a viewer and refreshes its canvas on resize.
 *
 */
final class ViewResizeListener extends ComponentAdapter {

	private Viewer viewer;

	ViewResizeListener(Viewer viewer) {
		this.viewer = viewer;
	} 

	@Override
	public final void componentResized(ComponentEvent event) {
		// Views are rescaled first so the refresh that follows draws with them.
		viewer.rescaleViews();
		viewer.canvas.refresh();
	}
}
