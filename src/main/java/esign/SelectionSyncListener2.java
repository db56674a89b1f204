package esign;

final class SelectionSyncListener2 extends EmptyNodeListener {
	private SelectionView owner;

	SelectionSyncListener2(SelectionView selectionview) {
		super();
		owner = selectionview;
	}

	/**
	 * When an edit part is removed, the view copies its selection state and focus.
	 */
	@Override
	public final void modelRemoved(EditPart editpart) {
		owner.setState(editpart.getSelectionState());
		owner.setActive(editpart.hasFocus());
	}
}
