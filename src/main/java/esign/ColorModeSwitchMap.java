/*
 * Gives each GimpImageMode ordinal a case number: RGB 1, gray 2, indexed 3; any other mode keeps
 * 0.
 */
package esign;

/**
 * Maps the constants of {@link GimpImageMode} to switch case numbers.
 */
final class ColorModeSwitchMap {
	
	static final int[] $SwitchMap$esign$GimpImageType = new int[GimpImageMode.values().length];
	
	static {
		// A constant missing at run time is skipped on its own and leaves its slot at 0.
		try {
			$SwitchMap$esign$GimpImageType[GimpImageMode.GIMP_RGB.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$esign$GimpImageType[GimpImageMode.GIMP_GRAY.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$esign$GimpImageType[GimpImageMode.GIMP_INDEXED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
	
}
