package esign;

/**
 * Declares only a constructor and behaves as PaletteEntry, except that it is final.
 */
public final class EmptyAdapter extends PaletteEntry {

	public EmptyAdapter() {
		super(null, null, null);
	}
}
