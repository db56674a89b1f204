/*
 * Draws a door as a brown filled polygon in the 2D viewer and lets the user slide it along its
 * wall. While editing, a red outline handle copies the door polygon and its combined transform,
 * and a small square marks the wall's first point. processDrag moves the door only along the
 * polygon's local x axis. On release, processActivePart records one MoveWallComponentAction if the
 * front shape moved since pick. Handle sizes are divided by the viewer scale, and the scale
 * listener is registered only while editing.
 */
package com.belretra.eroom.representation;

import com.belretra.eroom.Door;
import com.belretra.eroom.undoable.MoveWallComponentAction;
import com.belretra.util.Log;

import esign.ShapeElement;
import esign.PolygonElement;
import esign.DoublePoint;
import esign.Vector2d;
import esign.GroupNode;
import esign.DoubleRectangle;
import esign.GraphicElement;
import esign.RectElement;
import esign.Matrix;
import esign.DrawingCanvas;

import java.awt.Color;
import java.awt.event.MouseEvent;

public class Door2D extends Representation2D {
  private Door door;
  private RectElement doorHandle;
  /**
   * Front-shape position captured on pick; it is cleared only after a move action is recorded, and
   * each pick overwrites it.
   */
  private DoublePoint dragStart;

  public Door2D(Door door) {
    super(door);
    this.door = door;
  }

  /**
   * The door polygon is always child 0 of node; later lookups rely on that index.
   */
  public void update() {
    if(node==null) {
      node = new GroupNode(null, viewer.getDocument());
      node.setUserData(this);
      attachNode();

      PolygonElement doorElement = new PolygonElement(
          null, viewer.getDocument());
      doorElement.setStrokeWidth(0);
      doorElement.setFillColor(new Color(160, 80, 0));
      node.insertChild(doorElement, -1);
    }

    PolygonElement doorElement = (PolygonElement)node.getChild(0);
    doorElement.setPoints(door.getDoorPolygon());

    if(handles.size()>0) {
      applyScale(viewer.getScale());
      PolygonElement handle = (PolygonElement)this.handle;
      // The outline sits on rootNode, so it takes the polygon's combined transform to line up with
      // the drawn door.
      handle.setTransform(doorElement.combinedTransform());
      handle.setPoints(doorElement.getPoints());
    }

    viewer.getDocument().setFormatted(true);
    DrawingCanvas canvas = viewer.getGraphicsManager();
    canvas.repaint();
  }

  /**
   * The square marker is not added to handles, so only the outline is in the list. The scale
   * listener is added here and removed on deactivation.
   */
  protected final void setEditing(boolean active) {
    if(active) {
      doorHandle = new RectElement(null, viewer.getDocument());

      Vector2d point = door.getWall().getPoint(0);
      doorHandle.setX(point.x);
      doorHandle.setY(point.y);

      doorHandle.setWidth(0.002);
      doorHandle.setHeight(0.002);
      doorHandle.setStrokeColor(Color.black);
      doorHandle.setFillColor(Color.white);
      if(isGeometryControllsEnabled())
        rootNode.insertChild(doorHandle, -1);

      handle = new PolygonElement(null, viewer.getDocument());
      PolygonElement handle = (PolygonElement)this.handle;
      PolygonElement doorElement = (PolygonElement)node.getChild(0);
      handle.setTransform(doorElement.combinedTransform());
      handle.setPoints(doorElement.getPoints());
      handle.setStrokeColor(Color.red);
      handle.setFillColor(new Color(180, 100, 20));
      if(isGeometryControllsEnabled())
        rootNode.insertChild(this.handle, -1);
      handles.addElement(handle);

      if(isGeometryControllsEnabled())
        activeHandle = handle;
      else
        activeHandle = null;
      rootNode.setUserData(this);
      viewer.addScaleListener(this);
    } else {
      viewer.removeScaleListener(this);
      rootNode.removeChild(doorHandle);
      rootNode.removeChild(this.handle);
      rootNode.setUserData(null);
      handles.removeAllElements();
    }

    update();
  }

  protected final void applyScale(double scale) {
    // The square is centred on the wall's first point: scale 0.5 gives side 0.004, so its corner
    // is moved 0.002 left and up.
    double handleSize = 0.002/scale;
    double hHandleSize = handleSize/2;

    Vector2d point = door.getWall().getPoint(0);
    doorHandle.setX(point.x-hHandleSize);
    doorHandle.setY(point.y-hHandleSize);
    doorHandle.setWidth(handleSize);
    doorHandle.setHeight(handleSize);
    doorHandle.setStrokeWidth(0.0002/scale);

    ((GraphicElement)handle).setStrokeWidth(0.002/scale);
  }

  /**
   * The base class handles the pick or release first; the front shape is read afterwards.
   */
  public void processActivePart(ShapeElement activeHandle, boolean pick, double gx, double gy) {
    super.processActivePart(activeHandle, pick, gx, gy);

    DoubleRectangle shape = door.getFrontShape();
    if(pick) {
      dragStart = new DoublePoint(shape.x, shape.y);
    } else {
      // No action is recorded if nothing was picked or the shape did not move; new coordinates are
      // passed first, then the stored start.
      if(dragStart!=null&&(shape.x!=dragStart.x||shape.y!=dragStart.y)) {
        MoveWallComponentAction action=new MoveWallComponentAction(
          door,
          shape.x,
          shape.y,
          dragStart.x,
          dragStart.y
        );
        try {action.execute(true);}
        catch (Exception ex) {Log.exception(ex);}
        dragStart=null;
      }
    }
  }

  public void processDrag(MouseEvent event, double dx, double dy) {
    if(activeHandle==this.handle) {
      PolygonElement doorElement = (PolygonElement)node.getChild(0);
      Matrix matrix = doorElement.combinedTransform();
      matrix = matrix.inverse();
      // Both the current and the previous cumulative drag points are transformed; subtracting them
      // cancels the translation and leaves the step in the door's local axes.
      double[][] tmpPoints = {{dx, lastDragX}, {dy, lastDragY}};
      matrix.transformPoints(tmpPoints, 0, tmpPoints, 0, 2);
      // only the movement along the wall is applied
      double deltaX = tmpPoints[0][0]-tmpPoints[0][1];
      door.move(deltaX, 0);
      lastDragX = dx; lastDragY = dy;
    }
  }
}
