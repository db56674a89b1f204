/*
 * Draws a dimensioning line in a 2D viewer as a filled black polygon with a text label showing its
 * width, and lets the user edit it through two circular end-point handles, a red outline handle
 * and a draggable copy of the label. update builds the scene nodes on its first call and
 * afterwards refreshes the geometry, the label and, while editing, the handles; setEditing creates
 * or removes those handles and then calls update. Drags change the model directly, while
 * processActivePart wraps each end-point drag in one undoable group. The label font and handle
 * sizes are divided by the viewer scale, so they keep a constant size on screen.
 */
package com.belretra.eroom.representation;

import com.belretra.eroom.DimensioningLine;
import com.belretra.eroom.undoable.ChangeDimensioningLineSnappingAction;
import com.belretra.eroom.undoable.MoveDimensioningLinePointAction;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.util.UndoableActionGroup;
import com.belretra.xml.Text;

import esign.AxisAngle2;
import esign.TextFigure;
import esign.CircleElement;
import esign.ShapeElement;
import esign.PolygonElement;
import esign.DoublePoint;
import esign.Vector2d;
import esign.GroupNode;
import esign.DoubleRectangle;
import esign.Viewer;
import esign.GraphicElement;
import esign.DrawingCanvas;
import esign.Matrix;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;

public class DimensioningLine2D extends Representation2D {

  /**
   * Model being drawn; every geometry, text and snapping value is read from it.
   */
  private DimensioningLine dimensioningLine;
  private PolygonElement dimensionLine;
  private TextFigure lineText;
  /**
   * Text node inside lineText; its value is replaced with the width string on every layout.
   */
  private Text widthText;
  /**
   * Index 0 and 1 match the model's point indices 0 and 1; the circles exist only after
   * setEditing(true).
   */
  private CircleElement pointHandles[] = new CircleElement[2];
  /**
   * Red copy of the label placed on rootNode while editing; dragging it moves the label position.
   */
  private TextFigure selectionText;
  private Text selectionTextValue;
  /**
   * Opened when an end-point handle is picked, then closed and executed on release so the point
   * move and snapping changes form one undo step.
   */
  private UndoableActionGroup moveGroup = null;

  public DimensioningLine2D(DimensioningLine dimensioningLine) {
    super(dimensioningLine);
    this.dimensioningLine = dimensioningLine;
    // layerIndex 3 is also used by ExpansionJoint2D.
    layerIndex = 3;
  }

  /**
   * The scale listener stays registered for the whole time the representation is in use, so the
   * label is re-laid out on every zoom; unregisterUse removes it before the base cleanup.
   */
  public void registerUse(Viewer viewer, Representation2D representation) {
    viewer.addScaleListener(this);
    super.registerUse(viewer, representation);
  }

  public void unregisterUse() {
    viewer.removeScaleListener(this);
    super.unregisterUse();
  }

  public void viewerScaleChanged(double scale) {
    layoutLabels(scale);
    super.viewerScaleChanged(scale);
  }

  /**
   * Sets the font size to 10/scale truncated to an int, so scale 0.5 gives 20 and scale 2 gives 5.
   * The width text and font are set before getBounds, so the box measures the current string at
   * the current size.
   */
  private void layoutLabels(double scale) {
    Font textFont = new Font("Default", Font.PLAIN, (int)(10/scale));
    lineText.setFont(textFont);

    Vector2d textPos = dimensioningLine.getTextPosition();
    double height = dimensioningLine.getDistanceInternal();
    double baseLineWidth = dimensioningLine.getWidthInternal();
    String lineValue = dimensioningLine.getWidth().toString();
    widthText.setNodeValue(lineValue);
    DoubleRectangle textbbox = lineText.getBounds();
    // textPos.x is a fraction of the base width, textPos.y an offset from the line's distance;
    // width 2, textPos (0.5, 0.1) and distance 1 give x=1, y=1.1 before the side offset.
    double x = baseLineWidth*textPos.x;
    double y = height+textPos.y;

    AxisAngle2 axisAngle = dimensioningLine.getRotation();
    double cosRotation = Math.cos(axisAngle.angle);
    double sinRotation = Math.sin(axisAngle.angle);
    double dx = Math.abs(cosRotation);
    double dy = Math.abs(sinRotation);

    // place the label beside the line depending on the rotation quadrant and the side of the line
    double p = axisAngle.angle*180/Math.PI+180;
    // Degrees shifted by 180 and wrapped into [0,360): angle 0 gives 180 (second branch), π/2
    // gives 270 (third branch), and -π gives 0, which fails p>0 and falls to the last branch.
    p = p%360;
    if(p<0) p += 360;
    // Gap of three line thicknesses between the line and the label.
    double offset = 3*dimensioningLine.getLineThickness();
    // Each branch picks a quadrant, and the sign of height picks the side of the line; y is
    // shifted by the rotated label box extents so the text sits beside the line rather than on it.
    if(p>0&&p<=90) {
      if(height>0)
        y -= sinRotation*textbbox.width-offset;
      else
        y += cosRotation*textbbox.height-offset;
    } else if(p>90&&p<=180) {
      if(height>0)
        y += cosRotation*textbbox.height-sinRotation*textbbox.width+offset;
      else
        y -= offset;
    } else if(p>180&&p<=270) {
      if(height<0)
        y -= sinRotation*textbbox.width+offset;
      else
        y += cosRotation*textbbox.height+offset;
    } else {
      if(height<0)
        y += cosRotation*textbbox.height-sinRotation*textbbox.width-offset;
      else
        y += offset;
    }

    lineText.setX(x);
    lineText.setY(y);

    // The label copy and its text node exist only while editing, and handles is empty otherwise.
    if(handles.size()==0) return;

    selectionText.setFont(textFont);
    // selectionText lives on rootNode rather than inside node, so it needs the line's transform
    // set on itself to line up with lineText.
    selectionText.setTransform(dimensioningLine.getTransform());
    selectionText.setX(x);
    selectionText.setY(y);
    selectionTextValue.setNodeValue(lineValue);
  }

  public void update() {
    // The first call creates the group, attaches it, and adds the polygon and label; later calls
    // only refresh them.
    if(node==null) {
      node = new GroupNode(null, viewer.getDocument());
      node.setUserData(this);
      attachNode();

      dimensionLine = new PolygonElement(null, viewer.getDocument());
      dimensionLine.setStrokeWidth(0);
      dimensionLine.setStrokeColor(Color.black);
      dimensionLine.setFillColor(Color.black);
      dimensionLine.setStrokeLimit(1.f, dimensioningLine.getLineThickness());
      node.insertChild(dimensionLine, -1);

      lineText = new TextFigure(null, viewer.getDocument());
      node.insertChild(lineText, -1);

      widthText = new Text();
      lineText.insertChild(widthText, -1);
    }

    node.setTransform(dimensioningLine.getTransform());
    // The drawn polygon uses local coordinates under the node transform, while the edit outline on
    // rootNode uses getPolygon without that transform.
    double[][] points = dimensioningLine.getLocalPolygon();
    dimensionLine.setPoints(points);

    double scale = viewer.getScale();
    layoutLabels(scale);

    // A non-empty handles list means editing; applyScale needs pointHandles and handle to exist.
    if(handles.size()>0) {
      applyScale(scale);
      Vector2d pos = dimensioningLine.getPoint(0);
      pointHandles[0].setCenterX(pos.x);
      pointHandles[0].setCenterY(pos.y);
      pos = dimensioningLine.getPoint(1);
      pointHandles[1].setCenterX(pos.x);
      pointHandles[1].setCenterY(pos.y);

      PolygonElement handle = (PolygonElement)this.handle;
      handle.setPoints(dimensioningLine.getPolygon());
    }

    viewer.getDocument().setFormatted(true);

    DrawingCanvas canvas = viewer.getGraphicsManager();
    canvas.repaint();
  }

  public void setVisibleLine(boolean visibleLine) {
    if(visibleLine) {
      // The parent check keeps the polygon from being inserted twice; it is put back at index 0,
      // ahead of the label.
      if(dimensionLine.getParent()!=node) {
        node.insertChild(dimensionLine, 0);
      }
    } else {
      node.removeChild(dimensionLine);
    }
    update();
  }

  /**
   * The circle is added to handles even when geometry controls are off and it is not in the scene,
   * so a non-empty handles list still means editing.
   */
  private void addHandle(ShapeElement selectionGroup, int pointIndex) {
    pointHandles[pointIndex] = new CircleElement(null, viewer.getDocument());
    pointHandles[pointIndex].setStrokeColor(Color.black);
    pointHandles[pointIndex].setFillColor(Color.white);
    if(isGeometryControllsEnabled())
      selectionGroup.insertChild(pointHandles[pointIndex], -1);
    handles.addElement(pointHandles[pointIndex]);
  }

  /**
   * Activating builds the outline, both end circles and the label copy in that order, and makes
   * the outline the active handle if controls are on. Deactivating removes all four from rootNode
   * and empties handles, so the following update skips the handle branch.
   */
  protected final void setEditing(boolean active) {
    if(active) {
      handle = new PolygonElement(null, viewer.getDocument());
      PolygonElement handle = (PolygonElement)this.handle;
      double[][] points = dimensioningLine.getPolygon();
      handle.setPoints(points);
      handle.setStrokeColor(Color.red);
      handle.setFillColor(Color.black);
      if(isGeometryControllsEnabled())
        rootNode.insertChild(this.handle, -1);
      handles.addElement(handle);

      addHandle(rootNode, 0);
      addHandle(rootNode, 1);

      selectionText = new TextFigure(null, viewer.getDocument());
      selectionTextValue = new Text();
      selectionText.insertChild(selectionTextValue, -1);
      selectionText.setFillColor(Color.red);
      if(isGeometryControllsEnabled())
        rootNode.insertChild(selectionText, -1);
      handles.addElement(selectionText);

      if(isGeometryControllsEnabled())
        activeHandle = handle;
      else
        activeHandle = null;
      rootNode.setUserData(this);
    } else {
      rootNode.removeChild(selectionText);
      rootNode.removeChild(pointHandles[0]);
      rootNode.removeChild(pointHandles[1]);
      rootNode.removeChild(this.handle);
      rootNode.setUserData(null);
      handles.removeAllElements();
    }

    update();
  }

  protected final void applyScale(double scale) {
    // At scale 0.5 the circles get radius 0.004 and stroke 0.0004, and the outline gets stroke
    // 0.004.
    double handleSize = 0.002/scale;
    double strokeWidth = 0.0002/scale;

    pointHandles[0].setRadiusX(handleSize);
    pointHandles[0].setRadiusY(handleSize);
    pointHandles[0].setStrokeWidth(strokeWidth);

    pointHandles[1].setRadiusX(handleSize);
    pointHandles[1].setRadiusY(handleSize);
    pointHandles[1].setStrokeWidth(strokeWidth);

    ((GraphicElement)handle).setStrokeWidth(0.002/scale);
  }

  /**
   * A 2×1 column (row 0 x, row 1 y) reused for each drag conversion.
   */
  private double[][] tempPoints = new double[2][1];
  /**
   * Start position of each end point, captured on pick and compared on release.
   */
  private DoublePoint[] pointCopy=new DoublePoint[]{new DoublePoint(),new DoublePoint()};
  /**
   * On pick the activeHandle argument is checked; on release the stored this.activeHandle is
   * checked. The base class is called last in both cases.
   */
  public void processActivePart(ShapeElement activeHandle, boolean pick, double gx, double gy) {
    int handleIndex = -1;
    if(pick) {
      if(activeHandle==pointHandles[0]) handleIndex = 0;
      else if(activeHandle==pointHandles[1]) handleIndex = 1;
      if(handleIndex!=-1) {
        moveGroup = new UndoableActionGroup(ApplicationConfig.
            getLocalizedString("UndoableActionGroup.moveDimensioningLine"));
        moveGroup.beginGroup();
        // The start point is copied before the snapping action runs, so the release can compare
        // against the position at pick time.
        pointCopy[handleIndex].set(dimensioningLine.getPoint(handleIndex));

        // Only an end snapped to a target gets a snapping change, built with flag true on pick and
        // false on release.
        if(dimensioningLine.getTarget(handleIndex)!=null) {
          ChangeDimensioningLineSnappingAction action =
              new ChangeDimensioningLineSnappingAction(
                  dimensioningLine,
                  dimensioningLine.getTarget(handleIndex),
                  dimensioningLine.getTargetPointsIndex(handleIndex),
                  handleIndex,
                  true);
          try {
            action.execute(true);
          }
          catch (Exception ex) {
            Log.exception(ex);
          }
        }
      }
    } else {
      if(this.activeHandle==pointHandles[0]) handleIndex = 0;
      else if(this.activeHandle==pointHandles[1]) handleIndex = 1;
      if(handleIndex!=-1) {
        Vector2d lpoint = dimensioningLine.getPoint(handleIndex);
        DoublePoint copy=pointCopy[handleIndex];
        // A move action is recorded only if the point changed, with the current position first and
        // the stored start second.
        if(!copy.equals(lpoint)) {
          MoveDimensioningLinePointAction action =
              new MoveDimensioningLinePointAction(
                  dimensioningLine,
                  handleIndex,
                  lpoint.x,
                  lpoint.y,
                  copy.x, copy.y
              );
          try {
            action.execute(true);
          }
          catch (Exception ex) {
            Log.exception(ex);
          }

          if(dimensioningLine.getTarget(handleIndex)!=null) {
            ChangeDimensioningLineSnappingAction action2 =
                new ChangeDimensioningLineSnappingAction(
                    dimensioningLine,
                    dimensioningLine.getTarget(handleIndex),
                    dimensioningLine.getTargetPointsIndex(handleIndex),
                    handleIndex,
                    false);
            try {
              action2.execute(true);
            }
            catch (Exception ex) {
              Log.exception(ex);
            }
          }
        }
        // The group is closed and executed on every release of an end-point handle, even when the
        // point did not move.
        moveGroup.endGroup();
        try {
          moveGroup.execute(true);
        }
        catch (Exception e) {
        }
      }
    }
    super.processActivePart(activeHandle, pick, gx, gy);
  }

  public void processDrag(MouseEvent event, double dx, double dy) {
    if(activeHandle==pointHandles[0]) {
      // Holding Ctrl moves the point freely; otherwise movePointSnap is used.
      if(event.isControlDown())
        dimensioningLine.movePoint(0, dx, dy);
      else
        dimensioningLine.movePointSnap(0, dx, dy);
    } else if(activeHandle==pointHandles[1]) {
      if(event.isControlDown())
        dimensioningLine.movePoint(1, dx, dy);
      else
        dimensioningLine.movePointSnap(1, dx, dy);
    } else if(activeHandle==selectionText) {
      // convert the drag delta into the line's local coordinates
      Matrix matrix = node.combinedTransform();
      matrix = matrix.inverse();
      // dx and dy accumulate over the drag, so subtracting the last values gives the step since
      // the previous event.
      tempPoints[0][0] = dx-lastDragX; tempPoints[1][0] = dy-lastDragY;
      matrix.transformPoints(tempPoints, 0, tempPoints, 0, 1);
      // Removing the translation that transformPoints applied leaves the step in the line's local
      // axes.
      tempPoints[0][0] -= matrix.getTranslateX();
      tempPoints[1][0] -= matrix.getTranslateY();
      Vector2d textPos = dimensioningLine.getTextPosition();
      double baseLineWidth = dimensioningLine.getWidthInternal();
      // Local x is divided by the width because textPos.x is a fraction of it: width 4 and a step
      // of 1 add 0.25.
      tempPoints[0][0] /= baseLineWidth; tempPoints[0][0] += textPos.x;
      tempPoints[1][0] += textPos.y;
      dimensioningLine.setTextPosition(tempPoints[0][0], tempPoints[1][0]);
      lastDragX = dx; lastDragY = dy;
    } else if(activeHandle==handle) {
      // Here the full inverse transform, translation included, is applied to (dx, dy), and its
      // local y becomes the new distance of the line from its base.
      Matrix matrix = node.combinedTransform();
      matrix = matrix.inverse();
      tempPoints[0][0] = dx; tempPoints[1][0] = dy;
      matrix.transformPoints(tempPoints, 0, tempPoints, 0, 1);
      dimensioningLine.setDistanceInternal(tempPoints[1][0]);
    }
  }
}
