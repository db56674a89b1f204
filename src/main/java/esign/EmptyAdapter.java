package esign;

/**
 * Declares no members and behaves as PaletteEntry, except that it is final.
 */
public final class EmptyAdapter extends PaletteEntry {}
