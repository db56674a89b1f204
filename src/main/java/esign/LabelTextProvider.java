package esign;

/**
 * Keeps the tab list of a property page in step with the chosen tab: the list is repainted and
 * the chosen tab's label is remembered for the next selection.
 */
final class LabelTextProvider implements SelectionListener {

	private final SelectionListPart owner;

	LabelTextProvider(SelectionListPart owner) {
		this.owner = owner;
	}

	@Override
	public void selectionChanged(ComponentChangeEvent event) {
		Object first = event.getItem().isEmpty() ? null : event.getItem().first();
		if (first instanceof TreeItem)
			SelectionListPart.rememberSelection(owner, ((TreeItem) first).getLabel());
		owner.list.getList().repaint();
	}
}
