/*
 * Builds a handler key string from mouse wheel modifier bits.
 */
package esign;

public final class MouseWheelKeys
{
  public static String getKey(int modifiers) {
    // Only bits 6 through 12 may be set. For example, 64 gives "MouseWheelHandler(64)", while 1
    // throws.
    if ((modifiers & 0xFFFFE03F) != 0) {
      throw new IllegalArgumentException("Illegal state: " + modifiers);
    }
    return "MouseWheelHandler(" + modifiers + ")";
  }
}
