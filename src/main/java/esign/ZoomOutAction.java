package esign;

import org.eclipse.gef.internal.GEFMessages;

/**
 * An action to perform a zoom out operation.
 */

public class ZoomOutAction extends NamedAction {

	/**
	 * Convenience constructor to create a ZoomOutAction using the common action
	 * ID, label and text values.
	 * 
	 * @param manager
	 */
	public ZoomOutAction(ZoomModel manager) {
		super(GEFMessages.ZoomOut_Label, manager);
		setId("org.eclipse.gef.zoom_out");
		putValue("ShortDescription", GEFMessages.ZoomOut_Tooltip);
	}

	@Override
	public final void finish() {
		// Refreshes the enabled state, so the action is disabled once the zoom model cannot zoom
		// out any further.
		setEnabled(manager.canZoomOut());
	}

	@Override
	public void run() {
		manager.zoomOut();
	}

}
