/*
 * Property identifiers, each carrying an int code equal to its declaration position from 0 through
 * 37. fromValue turns a code back into its constant by scanning every constant, and returns null
 * when none matches.
 */
package esign;

enum PropertyType
{
  PROP_END(0), 
  PROP_COLORMAP(1), 
  PROP_ACTIVE_LAYER(2), 
  PROP_ACTIVE_CHANNEL(3), 
  PROP_SELECTION(4), 
  PROP_FLOATING_SELECTION(5), 
  PROP_OPACITY(6), 
  PROP_MODE(7), 
  PROP_VISIBLE(8), 
  PROP_LINKED(9), 
  PROP_LOCK_ALPHA(10), 
  PROP_APPLY_MASK(11), 
  PROP_EDIT_MASK(12), 
  PROP_SHOW_MASK(13), 
  PROP_SHOW_MASKED(14), 
  PROP_OFFSETS(15), 
  PROP_COLOR(16), 
  PROP_COMPRESSION(17), 
  PROP_GUIDES(18), 
  PROP_RESOLUTION(19), 
  PROP_TATTOO(20), 
  PROP_PARASITES(21), 
  PROP_UNIT(22), 
  PROP_PATHS(23), 
  PROP_USER_UNIT(24), 
  PROP_VECTORS(25), 
  PROP_TEXT_LAYER_FLAGS(26), 
  PROP_SAMPLE_POINTS(27),
  // written by GIMP 2.8 and later; the reader skips them
  PROP_LOCK_CONTENT(28),
  PROP_GROUP_ITEM(29),
  PROP_ITEM_PATH(30),
  PROP_GROUP_ITEM_FLAGS(31),
  PROP_LOCK_POSITION(32),
  PROP_FLOAT_OPACITY(33),
  PROP_COLOR_TAG(34),
  PROP_COMPOSITE_MODE(35),
  PROP_COMPOSITE_SPACE(36),
  PROP_BLEND_SPACE(37);

  /**
   * Private code read only by fromValue.
   */
  private final int value;

  /**
   * Returns a copy of the constants array, so a caller changing it does not affect later calls.
   */
  public static PropertyType[] getValues()
  {
    return (PropertyType[])values().clone();
  }

  private PropertyType(int value) {
    this.value = value;
  }

  /**
   * Linear scan: for example, 19 yields PROP_RESOLUTION, while an unknown code such as 99 or -1
   * yields null rather than throwing.
   */
  public static PropertyType fromValue(int value) {
    PropertyType[] types;
    int length = (types = getValues()).length;
    for (int i = 0; i < length; i++) {
      PropertyType prop;
      if ((prop = types[i]).value == value) {
        return prop;
      }
    }
    return null;
  }
}
