/*
 * Four static tables map enum constants, by ordinal, to case numbers starting at 1: reading
 * table[constant.ordinal()] gives the number, or 0 for a constant not listed. Each table is sized
 * by its enum's value count and filled in the static initializer. Each assignment has its own try
 * block that ignores NoSuchFieldError, so a constant absent at run time leaves only its own slot
 * at 0 while the rest are still filled.
 */
package esign;

final class SwitchMaps {

	static final int[] $SwitchMap$esign$XcfOrientation;
	static final int[] $SwitchMap$esign$XcfProperty;
	static final int[] $SwitchMap$esign$XcfCompression;
	/**
	 * Sized by its field initializer, which runs before the static block below, so the array
	 * exists when the first assignment uses it.
	 */
	static final int[] $SwitchMap$esign$XcfStrokeType = new int[StrokeType.copyValues().length];

	static {
		try {
			// Only the bezier stroke gets a number; every other stroke type reads 0.
			$SwitchMap$esign$XcfStrokeType[StrokeType.XCF_STROKETYPE_BEZIER_STROKE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		// The numbers follow listing order, not ordinal: COMPRESS_RLE gets 2 whatever its ordinal,
		// and COMPRESS_FRACTAL gets 4.
		$SwitchMap$esign$XcfCompression = new int[CompressionType.copyValues().length];
		try {
			$SwitchMap$esign$XcfCompression[CompressionType.COMPRESS_NONE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfCompression[CompressionType.COMPRESS_RLE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfCompression[CompressionType.COMPRESS_ZLIB.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfCompression[CompressionType.COMPRESS_FRACTAL.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		// This table is sized with getValues instead of copyValues. The catches cover only
		// NoSuchFieldError, so an ordinal at or beyond a table's length would throw
		// ArrayIndexOutOfBoundsException and the class would fail to initialize.
		$SwitchMap$esign$XcfProperty = new int[PropertyType.getValues().length];
		try {
			// Property numbers run from 1 for PROP_END to 28 for PROP_COLOR, in the order listed.
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_END.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_COLORMAP.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_COMPRESSION.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_GUIDES.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_SAMPLE_POINTS.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_RESOLUTION.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_TATTOO.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_PARASITES.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_UNIT.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_PATHS.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_USER_UNIT.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_VECTORS.ordinal()] = 12;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_ACTIVE_LAYER.ordinal()] = 13;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_FLOATING_SELECTION.ordinal()] = 14;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_OPACITY.ordinal()] = 15;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_VISIBLE.ordinal()] = 16;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_LINKED.ordinal()] = 17;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_LOCK_ALPHA.ordinal()] = 18;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_APPLY_MASK.ordinal()] = 19;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_EDIT_MASK.ordinal()] = 20;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_SHOW_MASK.ordinal()] = 21;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_OFFSETS.ordinal()] = 22;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_MODE.ordinal()] = 23;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_TEXT_LAYER_FLAGS.ordinal()] = 24;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_ACTIVE_CHANNEL.ordinal()] = 25;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_SELECTION.ordinal()] = 26;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_SHOW_MASKED.ordinal()] = 27;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfProperty[PropertyType.PROP_COLOR.ordinal()] = 28;
		} catch (NoSuchFieldError e) {}
		// Horizontal maps to 1 and vertical to 2; the table is created just before it is filled.
		$SwitchMap$esign$XcfOrientation = new int[Orientation.copyValues().length];
		try {
			$SwitchMap$esign$XcfOrientation[Orientation.XCF_ORIENTATION_HORIZONTAL.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$esign$XcfOrientation[Orientation.XCF_ORIENTATION_VERTICAL.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
	}
}
