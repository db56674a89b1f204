/*
 * Accepts an edit part only if findChild returns non-null for the source tool's current command.
 */
package esign;

final class NonNullFilter
	implements ItemFilter {

	private AbstractTool source;

	NonNullFilter(
		final AbstractTool tool) {
		source = tool;
	}

	@Override
	public final boolean accepts(final EditPart part) {
		return part.findChild(source.getCommand()) != null;
	}

}
