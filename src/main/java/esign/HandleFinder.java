/*
 * Accepts an EditPart whose AutoexposeHelper detects the stored point, and leaves that helper in
 * the public handler field.
 */
package esign;

public final class HandleFinder implements ItemFilter {

	private IntPoint location;
	public AutoexposeHelper handler;

	public HandleFinder(IntPoint location) {
		this.location = location;
	}

	@Override
	public final boolean accepts(EditPart part) {
		handler = (AutoexposeHelper)part.lookup(AutoexposeHelper.class);
		if (handler != null) {
			if (handler.detect(location))
				return true;
		}
		
		// Cleared on rejection, so handler holds no non-matching helper.
		handler = null;
		return false;
	}

}
