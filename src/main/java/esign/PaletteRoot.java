package esign;

/**
 * The PaletteRoot is the parent of all the other classes that make up the
 * palette.
 * 
 */
public final class PaletteRoot extends ItemTypeInfo {

	/** The root's name */
	private static String rootName = "Palette_Root";

	/** The currently active tool */
	private PaletteTool activeTool;

	/**
	 * Constructor for PaletteRoot.
	 */
	public PaletteRoot() {
		// Parent and other fields are null. The name is "Palette_Root", while toString returns
		// "Palette Root".
		super(null, null, null, rootName);
	}

	@Override
	public final boolean acceptsType(Object key) {
		// These two keys are always reported as absent. Other keys defer to the superclass. The
		// key must be non-null.
		if (key.equals(PaletteTool.TITLE) || key.equals("$PaletteStack"))
			return false;
		return super.acceptsType(key);
	}

	/**
	 * Returns the active tool
	 * 
	 * @return the active tool
	 */
	public final PaletteTool getActiveTool() {
		return activeTool;
	}

	/**
	 * Returns the Root's name
	 * 
	 * @return the Root's name
	 */
	@Override
	public final String toString() {
		return "Palette Root";
	}

	/**
	 * Sets the active tool.
	 * 
	 * @param newActiveTool
	 *            the new tool that was activated
	 */
	public final void setActiveTool(PaletteTool newActiveTool) {
		activeTool = newActiveTool;
	}

}
