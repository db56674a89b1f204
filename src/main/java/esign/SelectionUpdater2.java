package esign;

final class SelectionUpdater2 implements Runnable {
	private OptionItemListener owner;

	SelectionUpdater2(OptionItemListener owner0) {
		owner = owner0;
	}

	@Override
	public final void run() {
		// The selection is read when run is called, not when the updater is created.
		owner.panel.setImageView(owner.panel.photoModel.getViewImage());
	}
}
