/*
 * Shows the inherited manager's previous scale in the slider's spinner as a percentage, so 1.5
 * becomes 150.
 */
package esign;

final class ZoomUpdateTask extends ZoomOutAction {
	
	private EditorPanel slider;
	
	ZoomUpdateTask(EditorPanel slider, ZoomModel model) {
		super(model);
		this.slider = slider;
	}
	
	public final void run() {
		double scale = manager.getPreviousScale();
		slider.zoomSpinner.setValue(scale * 100.);
	}
}
