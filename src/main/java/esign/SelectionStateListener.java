/*
 * Node listener that copies an edit part's selection state and focus into its SelectionView
 * whenever the selection state changes.
 */
package esign;

final class SelectionStateListener extends EmptyNodeListener {
	private SelectionView owner;

	SelectionStateListener(SelectionView selectionview) {
		super();
		owner = selectionview;
	}

	@Override
	public final void selectionStateChanged(EditPart editpart) {
		owner.setState(editpart.getSelectionState());
		owner.setActive(editpart.hasFocus());
	}
}
