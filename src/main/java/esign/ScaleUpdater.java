/*
 * Zoom-in action that does not apply the zoom itself; it writes the zoom model's next scale into
 * the panel's spinner as a percentage.
 */
package esign;

final class ScaleUpdater extends ZoomInAction 
{
	private EditorPanel dialog;

    ScaleUpdater(EditorPanel dialog, ZoomModel zoomModel) {
        super(zoomModel);
        this.dialog = dialog;
    }

	@Override
	public final void run() {
		double new_scale = manager.getNextScale(); 
		// For example, a next scale of 1.5 sets the spinner to 150.0.
		dialog.zoomSpinner.setValue(new_scale * 100.0d);
	}
}
