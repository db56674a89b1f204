package esign;

final class ImageViewUpdater implements Runnable {
	private OptionItemListener owner;

	ImageViewUpdater(OptionItemListener owner0) {
		owner = owner0;
	}

	@Override
	public final void run() {
		// The image is read when run is called, not when the updater is created.
		owner.panel.setImageView(owner.panel.photoModel.getViewImage());
	}
}
