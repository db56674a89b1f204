/*
 * Enumerates layer blend modes and maps a stored integer back to its constant by ordinal position.
 */
package esign;

public enum BlendMode {
	GIMP_NORMAL_MODE,
	GIMP_DISSOLVE_MODE,
	GIMP_BEHIND_MODE,
	GIMP_MULTIPLY_MODE,
	GIMP_SCREEN_MODE,
	GIMP_OVERLAY_MODE,
	GIMP_DIFFERENCE_MODE,
	GIMP_ADDITION_MODE,
	GIMP_SUBTRACT_MODE,
	GIMP_DARKEN_ONLY_MODE,
	GIMP_LIGHTEN_ONLY_MODE,
	GIMP_HUE_MODE,
	GIMP_SATURATION_MODE,
	GIMP_COLOR_MODE,
	GIMP_VALUE_MODE,
	GIMP_DIVIDE_MODE,
	GIMP_DODGE_MODE,
	GIMP_BURN_MODE,
	GIMP_HARDLIGHT_MODE,
	GIMP_SOFTLIGHT_MODE,
	GIMP_GRAIN_EXTRACT_MODE,
	GIMP_GRAIN_MERGE_MODE,
	GIMP_COLOR_ERASE_MODE,
	GIMP_ERASE_MODE,
	GIMP_REPLACE_MODE,
	GIMP_ANTI_ERASE_MODE;

	/**
	 * Scans the constants for the one whose ordinal equals i, so 0 yields the first constant and 3
	 * the fourth; reordering the constants changes which constant each number maps to.
	 */
	public static BlendMode fromOrdinal(int i)
	{
		BlendMode modes[];
		int length;
		int index;
		length = (modes = (BlendMode[]) values().clone()).length;
		index = 0;
		BlendMode mode;
		do
		{
			if(index >= length)
			{
				break;
			}
			mode = modes[index];
			if(mode.ordinal() == i)
			{
				return mode;
			}
			index++;
		} while(true);
		// A negative or too-large value falls through to null, so callers must check the result.
		return null;
	}

}
