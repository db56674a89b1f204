/*
 * Draws an expansion joint as a grey polygon with a black border in the 2D viewer, and lets the
 * user drag either of its two end points. update creates the group and polygon once, then
 * refreshes the node transform, the local polygon and, while editing, the handle positions.
 * setEditing adds or removes a red outline handle and two circular end-point handles, registers
 * the scale listener only while editing, and then calls update. Every drag of an end snaps, and on
 * release processActivePart records one MoveExpansionJointPointAction if that end moved.
 */
package com.belretra.eroom.representation;

import com.belretra.eroom.ExpansionJoint;
import com.belretra.eroom.undoable.MoveExpansionJointPointAction;
import com.belretra.util.Log;

import esign.CircleElement;
import esign.ShapeElement;
import esign.PolygonElement;
import esign.DoublePoint;
import esign.Vector2d;
import esign.GroupNode;
import esign.GraphicElement;
import esign.DrawingCanvas;

import java.awt.Color;
import java.awt.event.MouseEvent;

public class ExpansionJoint2D extends Representation2D {
  private ExpansionJoint joint;
  /**
   * Index 0 and 1 match the joint's point indices; the circles exist only after setEditing(true).
   */
  private CircleElement pointHandles[] = new CircleElement[2];

  public ExpansionJoint2D(ExpansionJoint joint) {
    super(joint);
    this.joint = joint;
    // Same layer index as DimensioningLine2D.
    layerIndex = 3;
  }

  public void update() {
    if(node==null) {
      node = new GroupNode(null, viewer.getDocument());
      node.setUserData(this);
      attachNode();

      PolygonElement doorElement = new PolygonElement(
          null, viewer.getDocument());
      doorElement.setStrokeWidth(0.02);
      doorElement.setStrokeColor(Color.black);
      doorElement.setFillColor(Color.lightGray);
      node.insertChild(doorElement, -1);
    }

    PolygonElement doorElement = (PolygonElement)node.getChild(0);
    // The polygon is drawn in local coordinates under the joint's transform, while the outline on
    // rootNode uses getPolygon without that transform.
    node.setTransform(joint.getTransform());
    doorElement.setPoints(joint.getLocalPolygon());

    // handles is non-empty only while editing, and applyScale needs the circles and outline to
    // exist.
    if(handles.size()>0) {
      applyScale(viewer.getScale());
      Vector2d pos = joint.getPoint(0);
      pointHandles[0].setCenterX(pos.x);
      pointHandles[0].setCenterY(pos.y);
      pos = joint.getPoint(1);
      pointHandles[1].setCenterX(pos.x);
      pointHandles[1].setCenterY(pos.y);

      PolygonElement handle = (PolygonElement)this.handle;
      handle.setPoints(joint.getPolygon());
    }

    viewer.getDocument().setFormatted(true);

    DrawingCanvas canvas = viewer.getGraphicsManager();
    canvas.repaint();
  }

  /**
   * The circle joins handles even when geometry controls are off and it is not in the scene, so a
   * non-empty list still marks editing.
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
   * Activating builds the outline before the two circles and makes the outline active if controls
   * are on. Deactivating removes all three and empties handles, so the following update skips the
   * handle branch.
   */
  protected final void setEditing(boolean active) {
    if(active) {
      handle = new PolygonElement(null, viewer.getDocument());
      PolygonElement handle = (PolygonElement)this.handle;
      double[][] points = joint.getPolygon();
      handle.setPoints(points);
      handle.setStrokeColor(Color.red);
      handle.setFillColor(Color.black);
      if(isGeometryControllsEnabled())
        rootNode.insertChild(this.handle, -1);
      handles.addElement(handle);

      addHandle(rootNode, 0);
      addHandle(rootNode, 1);

      if(isGeometryControllsEnabled())
        activeHandle = this.handle;
      else
        activeHandle = null;
      rootNode.setUserData(this);
      viewer.addScaleListener(this);
    } else {
      viewer.removeScaleListener(this);
      rootNode.removeChild(pointHandles[0]);
      rootNode.removeChild(pointHandles[1]);
      rootNode.removeChild(handle);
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
   * Both end positions at pick time, used on release to decide whether a move action is needed.
   */
  private DoublePoint[] originalPoints={new DoublePoint(), new DoublePoint()};
  public void processActivePart(ShapeElement activeHandle, boolean pick, double gx, double gy) {
    int handleIndex=-1;
    // Both ends are stored on every pick, whichever handle was hit, so the release comparison
    // always has a start value.
    if(pick) {
      originalPoints[0].set(joint.getPoint(0));
      originalPoints[1].set(joint.getPoint(1));
    } else {
      // On release the stored this.activeHandle decides which end moved; any other handle records
      // nothing.
      if(this.activeHandle==pointHandles[0]) handleIndex=0;
      else if(this.activeHandle==pointHandles[1]) handleIndex=1;
      if(handleIndex!=-1) {
        Vector2d lpoint=joint.getPoint(handleIndex);
        DoublePoint copy=originalPoints[handleIndex];
        // A move action is recorded only if the end changed, with the current position first and
        // the stored start second.
        if(!copy.equals(lpoint)) {
          MoveExpansionJointPointAction action=new MoveExpansionJointPointAction(
              joint,
              handleIndex,
              lpoint.x,
              lpoint.y,
              copy.x,
              copy.y
          );
          try {action.execute(true);}
          catch(Exception ex) {Log.exception(ex);}
        }
      }
    }
    super.processActivePart(activeHandle, pick, gx, gy);
  }

  /**
   * Unlike the dimensioning line there is no Ctrl check; both ends always move through
   * movePointSnap, and other handles are ignored.
   */
  public void processDrag(MouseEvent event, double dx, double dy) {
    if(activeHandle==pointHandles[0]) {
      joint.movePointSnap(0, dx, dy);
    } else if(activeHandle==pointHandles[1]) {
      joint.movePointSnap(1, dx, dy);
    }
  }
}
