package esign;

import java.awt.Cursor;
import java.awt.dnd.DragSource;

/**
 * Contains Cursor instances used for drag and drop.
 */
public final class DragCursors extends CursorRegistry {
  /**
   * The cursor displayed when dragging something.
   */
  public static final Cursor COPY_CURSOR;

  static {
    // These results are discarded; only COPY_CURSOR is kept.
    Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    // The standard AWT copy-drop cursor.
    COPY_CURSOR = DragSource.DefaultCopyDrop;
  }

}
