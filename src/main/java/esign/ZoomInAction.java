package esign;

import org.eclipse.gef.internal.GEFMessages;

public class ZoomInAction extends NamedAction {

	/**
	 * Creates a new ZoomInAction operating on the given registry, which is
	 * used to change the zoom.
	 */
	public ZoomInAction(ZoomModel registry) {
		super(GEFMessages.ZoomIn_Label,registry);
		putValue("ShortDescription", GEFMessages.ZoomIn_Tooltip);
		setId("org.eclipse.gef.zoom_in");
	}

	@Override
	public void run() {
		manager.zoomIn();
	}

	/**
	 * Enablement follows manager.canZoomIn() each time finish runs.
	 */
	@Override
	public final void finish() {
		setEnabled(manager.canZoomIn());
	}
}
