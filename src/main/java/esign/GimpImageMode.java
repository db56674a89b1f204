package esign;

public enum GimpImageMode {

	/**
	 * This enum value indicates an RGB image.
	 */
	GIMP_RGB,

	/**
	 * This enum value indicates a grayscale image.
	 */
	GIMP_GRAY,

	/**
	 * This enum value indicates an indexed image.
	 */
	GIMP_INDEXED;

	/**
	 * Returns a fresh array on each call.
	 */
	public static GimpImageMode[] copyValues() {
		return (GimpImageMode[]) values().clone();
	}

	/**
	 * Returns null for an ordinal outside 0 to 2, such as 3 or -1.
	 */
	public static GimpImageMode fromOrdinal(int ordinal) {
		for (GimpImageMode gimpImageMode : copyValues()) {
			if (gimpImageMode.ordinal() == ordinal) {
				return gimpImageMode;
			}
		}

		return null;
	}
}
