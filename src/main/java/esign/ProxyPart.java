package esign;

public final class ProxyPart extends AlignmentPolicy {
	
	public ProxyPart(ViewComponent z, int alignment) {
		super(z, alignment);
	}

	/*
	 * Uses the owner's viewport if the owner provides one.
	 */
	protected final IntRectangle createLocator() {
		ViewComponent owner;
		if ((owner = getOwner()) instanceof Viewported) {
			return ((Viewported)owner).getViewport();
		}
		// Otherwise the superclass locator is used, including when the owner is null.
		return super.createLocator();
	}
}
