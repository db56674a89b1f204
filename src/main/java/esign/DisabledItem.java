package esign;

/**
 * Item that is created disabled.
 *
 */
final class DisabledItem extends LayoutContainer {

	DisabledItem(DocumentView view) {
		super();
		// Disabled right after super(), before the constructor returns.
		setEnabled(false);
	}

}
