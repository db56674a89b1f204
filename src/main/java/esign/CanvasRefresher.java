/*
 * Runnable that renders a frame of the owner panel's photo model, then shows the resulting view
 * image in that panel.
 */
package esign;

final class CanvasRefresher implements Runnable {
	private OptionItemListener owner;

	CanvasRefresher(OptionItemListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.panel.photoModel.renderFrame();
		owner.panel.setImageView(owner.panel.photoModel.getViewImage());
	}
}
