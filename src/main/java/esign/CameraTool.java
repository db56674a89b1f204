package esign;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

/**
 * Changes the editor's camera settings in response to mouse gestures.
 * Holding <code>CTRL</code> while dragging locks the movement to the
 * axis that moved first.
 */
public final class CameraTool extends InteractionTool {
  /**
   * Set on press and on every drag; mouseDragged measures its movement delta from here.
   */
  private EditorPanel viewport;

  private int lastX;
  private int lastY;

  /**
   * Values for dragMode; 0 means no axis has been chosen yet.
   */
  private static int AXIS_NONE = 0;
  private static int AXIS_HORIZONTAL = 1;
  private static int AXIS_VERTICAL = 2;
  private int dragMode;

  public CameraTool(EditorPanel viewport) {
    this.viewport = viewport;
  }

  /**
   * {@inheritDoc}
   */
  protected final String getCommandName() {
    return "CameraTool";
  }

  /**
   * {@inheritDoc}
   */
  protected final boolean accepts(PatternView target) {
    // Tree panels are never handled by this tool.
    return target instanceof ObjectTreePanel ? false : super.accepts(target);
  }

  /**
   * {@inheritDoc}
   */
  public final void mousePressed(MouseEvent mouseEvent, PatternView target) {
    super.mousePressed(mouseEvent, target);
    if (!accepts(target)) {
      return;
    }

    viewport.setDragging(true);

    lastX = mouseEvent.getX();
    lastY = mouseEvent.getY();
    // Clears the axis lock so the next CTRL gesture picks its axis again.
    dragMode = 0;
  }

  /**
   * {@inheritDoc}
   */
  public final void mouseReleased(MouseEvent mouseEvent, PatternView target) {
    super.mouseReleased(mouseEvent, target);
    if (!accepts(target)) {
      return;
    }

    viewport.setDragging(false);

    // only act when the mouse is still at the anchor point
    if (getAnchorPoint().x != mouseEvent.getX() || getAnchorPoint().y != mouseEvent.getY()) {
      return;
    }

    // determine which planes are active
    boolean xyActive = viewport.xyPlaneToggle.isSelected();
    boolean yzActive = viewport.yzPlaneToggle.isSelected();
    if(xyActive || yzActive) {
      // make sure that an image exists in the image preview pane
      if (viewport.imageView.getImage() != null) {
        // calculate x-y image coordinates from the mouse event
        BufferedImage image = viewport.imageView.getImage();
        int x = mouseEvent.getX();
        int y = mouseEvent.getY();
        // ignore points outside the image
        if(x < image.getWidth() && y < image.getHeight()) {
          // flip y
          y = image.getHeight() - mouseEvent.getY();
          // With an image 200 high, a mouse y of 50 becomes 150, so y counts up from the bottom
          // edge.
          viewport.setPositionFromScreen(x, y, xyActive, yzActive);
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public final void mouseDragged(MouseEvent mouseEvent, PatternView target) {
    super.mouseDragged(mouseEvent, target);
    if (!accepts(target)) {
      return;
    }

    // calculate delta
    int x = mouseEvent.getX();
    int y = mouseEvent.getY();
    // Floats, so the divisions below keep fractions: a dx of 3 gives 3 / 500 = 0.006.
    float dx = x - lastX;
    float dy = y - lastY;
    lastX = x;
    lastY = y;

    // axis constrained input
    int inputMask = mouseEvent.getModifiersEx();
    if ((inputMask & MouseEvent.CTRL_DOWN_MASK) != 0) {
      // The axis is picked on the first event with CTRL held; a tie, including no movement, picks
      // vertical.
      if (dragMode == AXIS_NONE) {
        if (Math.abs(dx) > Math.abs(dy)) {
          dragMode = AXIS_HORIZONTAL;
        } else {
          dragMode = AXIS_VERTICAL;
        }
      }

      // The lock then lasts until CTRL is let go or the mouse is released.
      if (dragMode == AXIS_HORIZONTAL) {
        dy = 0f;
      } else {
        dx = 0f;
      }
    } else {
      dragMode = AXIS_NONE;
    }

    // handle pressed buttons
    if ((inputMask & MouseEvent.BUTTON1_DOWN_MASK) != 0) {
      // Buttons are tested in the order 1, 3, 2, and only the first one held acts. A 50 pixel move
      // changes the direction by 0.1.
      viewport.setCameraDirection(dx / 500, -dy / 500);
    } else if ((inputMask & MouseEvent.BUTTON3_DOWN_MASK) != 0) {
      // A 100 pixel move is one unit. With SHIFT, vertical movement goes to the third axis only.
      float zoomSpeed = 100;
      float zoomX = -dx / zoomSpeed;
      float zoomY = -dy / zoomSpeed;

      if ((inputMask & MouseEvent.SHIFT_DOWN_MASK) != 0) {
        viewport.setCameraPosition(0.0f, 0.0f, -zoomY);
      } else {
        viewport.setCameraPosition(zoomY, zoomX, 0.0f);
      }
    } else if ((inputMask & MouseEvent.BUTTON2_DOWN_MASK) != 0) {
      // Only vertical movement tilts, at 100 pixels per unit.
      viewport.setCameraTilt(-dy / 100);
    }
  }
}
