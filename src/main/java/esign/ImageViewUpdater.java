package esign;

final class ImageViewUpdater implements Runnable {
	private OptionItemListener owner;

	ImageViewUpdater(OptionItemListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// The image is read when run is called, not when the updater is created.
		owner.panel.setImageView(owner.panel.photoModel.getViewImage());
	}
}
