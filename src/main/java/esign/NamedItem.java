/*
 * LabelProvider whose label is always the string given at construction.
 */
package esign;

final class NamedItem implements LabelProvider {
	private String text;

	public NamedItem(SelectionListPart selectionlistpart, String s) {
		text = s;
	}

	@Override
	public final String getLabel() {

		return text;
	}
}
