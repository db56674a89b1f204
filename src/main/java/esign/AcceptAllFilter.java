/*
 * Item filter that accepts every edit part and ignores the tool passed in.
 */
package esign;

final class AcceptAllFilter
	implements ItemFilter {

	AcceptAllFilter(
		final SelectionToolHandler tool) {
	}

	@Override
	public final boolean accepts(final EditPart part) {
		return true;
	}

}
