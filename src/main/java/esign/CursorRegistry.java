package esign;

import java.awt.Cursor;
import java.awt.dnd.DragSource;

/**
 * Project specific cursor registry.
 *
 */
public class CursorRegistry {

	public final static Cursor DEFAULT_CURSOR = Cursor.getDefaultCursor();

	/**
	 * These resize cursors are reachable only through getResizeCursor.
	 */
	private static Cursor 
		N_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR),
		NE_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR),
		E_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR),
		SE_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR),
		S_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR),
		SW_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR),
		W_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR),
		NW_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);

	static {
		// looked up eagerly, results unused
		Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
		Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
	}

	public static final Cursor
		CROSSHAIR_CURSOR = Cursor.getPredefinedCursor(
			Cursor.CROSSHAIR_CURSOR),
		HAND_CURSOR = Cursor.getPredefinedCursor(
			Cursor.HAND_CURSOR),
		COPY_NO_DROP_CURSOR = DragSource.DefaultCopyNoDrop,
		MOVE_CURSOR = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);

  /**
   * Direction bits: 1 = north, 4 = south, 8 = west, 16 = east.
   *
   * @param direction resize direction bits
   * @param mirrorPossible swaps west and east if set
   * @return matching cursor if direction is of correct state space for resize
   */
  public static Cursor getResizeCursor(int direction, boolean mirrorPossible) {
  	// XOR with 0x18 (8 | 16) swaps west and east: 17 (NE) becomes 9 (NW), 12 (SW) becomes 20 (SE).
  	// Setting both gives 0, which yields null.
  	if(mirrorPossible && (direction & 0x18) != 0) {
			direction ^= 0x18;
		}
    // Any unlisted combination, such as 5 (north and south) or 0, returns null.
    switch(direction) {
      case 1 : return N_RESIZE_CURSOR;
      case 17 : return NE_RESIZE_CURSOR;
      case 16 : return E_RESIZE_CURSOR;
      case 20 : return SE_RESIZE_CURSOR;
      case 4 : return S_RESIZE_CURSOR;
      case 12 : return SW_RESIZE_CURSOR;
      case 8 : return W_RESIZE_CURSOR;
      case 9 : return NW_RESIZE_CURSOR;
      default : return null;
    }
  }
  
}
