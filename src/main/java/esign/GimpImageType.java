package esign;

/**
 * Enumeration of supported image types.
 */
public enum GimpImageType {

  /** RGB type image. */
  GIMP_RGB_IMAGE,
  /** RGB type image with alpha channel. */
  GIMP_RGBA_IMAGE,
  /** Grayscale type image. */
  GIMP_GRAY_IMAGE,
  /** Grayscale type image with an alpha channel. */
  GIMP_GRAYA_IMAGE,
  /** Indexed type image. */
  GIMP_INDEXED_IMAGE,
  /** Indexed type image with an alpha channel. */
  GIMP_INDEXEDA_IMAGE;

  /**
   * Get Image Type from ordinal.
   * @param ord ordinal
   * @return image type
   */
  public static GimpImageType fromOrdinal(final int ord) {
    // Ordinals follow the declaration order, so reordering the constants changes the mapping; 1
    // gives GIMP_RGBA_IMAGE. Out-of-range values give null instead of an exception.
    GimpImageType myTypes[] = values();

    for (GimpImageType myType : myTypes) {
      if (myType.ordinal() == ord) {
        return myType;
      }
    }
    return null;
  }
}
