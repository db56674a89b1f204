/*
 * Routes keyboard, mouse and focus events on a pattern view either to the figure-level handling of
 * the superclass or to the tool's input router. Each input event goes to the superclass first
 * unless a press has activated the tool, and if the superclass is then dragging, the tool never
 * sees the event. A mouse press that reaches the tool sets activated, so later drags and the
 * release skip the superclass until the release or a focus loss clears it. An override cursor,
 * when set, replaces every cursor the superclass asks for.
 */
package esign;

import java.awt.Cursor;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.HashMap;

public final class ToolInputListener extends FigureEventDispatcher {
  /**
   * May be null; every dispatch checks hasHandler first, so a null router leaves all handling to
   * the superclass.
   */
  private InputRouter toolHandler;
  /**
   * Passed with every dispatch so the tool knows which view the event came from.
   */
  private PatternView toolContext;
  /**
   * Set in mousePressed when a handler exists. Cleared on focus loss and in mouseReleased. While it
   * is set, the superclass is bypassed.
   */
  private boolean activated = false;
  private Cursor overrideCursor;

  public ToolInputListener(InputRouter toolHandler, PatternView toolContext) {
    new HashMap<>();
    this.toolHandler = toolHandler;
    this.toolContext = toolContext;
  }

  @Override
  public final void focusGained(FocusEvent e) {
    super.focusGained(e);
    this.toolHandler.dispatchFocusGained(e, this.toolContext);
  }

  @Override
  public final void focusLost(FocusEvent e) {
    super.focusLost(e);
    this.toolHandler.dispatchFocusLost(e, this.toolContext);
    this.activated = false;
  }

  /** Delegates to tool handlers for INPUT events. */
  @Override
  public final void keyPressed(KeyEvent e) {
    // Every input handler follows this pattern: while not activated, the superclass handles the
    // event first, and the tool is skipped if the superclass is then dragging.
    if (!this.activated) {
      super.keyPressed(e);
      if (this.hasActiveTool()) {
        return;
      }
    }

    if (this.hasHandler()) {
      this.toolHandler.dispatchKeyPressed(e, this.toolContext);
    }
  }

  @Override
  public final void keyReleased(KeyEvent e) {
    if (!this.activated) {
      super.keyReleased(e);
      if (this.hasActiveTool()) {
        return;
      }
    }

    if (this.hasHandler()) {
      this.toolHandler.dispatchKeyReleased(e, this.toolContext);
    }
  }

  @Override
  public final void mouseDoubleClicked(MouseEvent e) {
    if (!this.activated) {
      super.mouseDoubleClicked(e);
      if (this.hasActiveTool()) {
        return;
      }
    }

    if (this.hasHandler()) {
      this.toolHandler.dispatchMouseDoubleClicked(e, this.toolContext);
    }
  }

  @Override
  public final void mouseEntered(MouseEvent e) {
    if (!this.activated) {
      super.mouseEntered(e);
      if (this.hasActiveTool()) {
        return;
      }
    }

    if (this.hasHandler()) {
      this.toolHandler.dispatchMouseEntered(e, this.toolContext);
    }
  }

  @Override
  public final void mouseExited(MouseEvent e) {
    if (!this.activated) {
      super.mouseExited(e);
      if (this.hasActiveTool()) {
        return;
      }
    }

    if (this.hasHandler()) {
      this.toolHandler.dispatchMouseExited(e, this.toolContext);
    }
  }

  @Override
  public final void mousePressed(MouseEvent e) {
    if (!this.activated) {
      super.mousePressed(e);
      if (this.hasActiveTool()) {
        return;
      }
    }

    if (this.hasHandler()) {
      // The figure focus is cleared and the control requests keyboard focus before the tool gets
      // the press; from this point the superclass is skipped until the release or a focus loss.
      this.setFocusFigure((ViewComponent)null);
      this.control.requestFocusInWindow();
      this.activated = true;
      this.toolHandler.dispatchMousePressed(e, this.toolContext);
    }
  }

  @Override
  public final void mouseMoved(MouseEvent e) {
    if (!this.activated) {
      super.mouseMoved(e);
      if (this.hasActiveTool()) {
        return;
      }
    }

    if (this.hasHandler()) {
      this.toolHandler.dispatchMouseHovered(e, this.toolContext);
    }
  }

  @Override
  public final void mouseDragged(MouseEvent e) {
    if (!this.activated) {
      super.mouseDragged(e);
      if (this.hasActiveTool()) {
        return;
      }
    }

    if (this.hasHandler()) {
      this.toolHandler.dispatchMouseDragged(e, this.toolContext);
    }
  }

  @Override
  public final void mouseReleased(MouseEvent e) {
    if (!this.activated) {
      super.mouseReleased(e);
      if (this.hasActiveTool()) {
        return;
      }
    }

    if (this.hasHandler()) {
      // activated is cleared before the tool sees the release, and the hover target is then
      // recomputed, because the superclass saw no moves or drags while the tool was active.
      this.activated = false;
      this.toolHandler.dispatchMouseReleased(e, this.toolContext);
      updateHoverTarget(e);
    }
  }

  @Override
  public final void mouseWheelMoved(MouseWheelEvent evt) {
    // Unlike the other handlers, wheel events still reach the tool during a superclass drag; only
    // a consumed event or a missing wheel handler stops them.
    if (!this.activated) {
      super.mouseWheelMoved(evt);
    }

    if (!evt.isConsumed() && this.hasHandler()) {
      MouseWheelHandler wheelHandler = this.toolHandler.getWheelHandler();
      if (wheelHandler != null) {
        wheelHandler.handleMouseWheel(evt, this.toolContext);
      }
    }

  }

  /**
   * True while the superclass is dragging, which is the condition for the superclass to keep an
   * event from the tool.
   */
  private boolean hasActiveTool() {
    if (this.getMouseEvent() != null) {
      this.getMouseEvent();
    }
    return this.isDragging();
  }

  private boolean hasHandler() {
    return this.toolHandler != null;
  }

  @Override
  protected final void setCursor(Cursor c) {
    // While an override cursor is set, every cursor request is replaced by it.
    if (this.overrideCursor == null) {
      super.setCursor(c);
    } else {
      super.setCursor(this.overrideCursor);
    }

  }

  public final void setOverrideCursor(Cursor cur) {
    // Setting the same instance again does nothing. Passing null restores normal cursors through
    // updateCursor.
    if (this.overrideCursor == cur) {
      return;
    }

    this.overrideCursor = cur;
    if (this.overrideCursor == null) {
      // Clearing the override asks the superclass to work out the cursor for the current state
      // again.
      this.updateCursor();
    } else {
      this.setCursor(this.overrideCursor);
    }

  }
}
