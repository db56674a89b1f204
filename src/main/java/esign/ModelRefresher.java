package esign;

final class ModelRefresher implements Runnable {
	private OptionItemListener owner;

	ModelRefresher(OptionItemListener owner0) {
		owner = owner0;
	}

	@Override
	public final void run() {
		// The model is refreshed first, so the selection passed on reflects the refreshed model.
		owner.panel.photoModel.renderFrame();
		owner.panel.setImageView(owner.panel.photoModel.getViewImage());
	}
}
