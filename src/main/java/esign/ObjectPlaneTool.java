/*
 * Places an object plane from the user's screen clicks and mirrors the result in a transformed
 * render node. Each change to the click points or to one of the plane's placement settings
 * triggers refreshVisuals, which reads the clicks in pairs (click centre, drag-release corner). It
 * turns each pair into 3D points with hitPlanePoint or hitPlanePoints, expresses them in the local
 * frame of the plane's parent, and writes a rotation and translation back into the ObjectPlane
 * model. The orientation mode picks the recipe: modes 0–2 use one pair plus fixed quarter or half
 * turns, mode 3 adds optional heading and pitch pairs, and mode 4 builds a full frame from three
 * pairs.
 */
package esign;

import java.beans.PropertyChangeEvent;

/**
 * View of an {@link esign.ObjectPlane}; places the plane from the points clicked by the user.
 */
public final class ObjectPlaneTool
  extends ChildListView
  implements Refreshable
{
  /**
   * refreshVisuals casts getNode() back to TransformedNode, so the node type created here must
   * stay in step with that cast.
   */
  @Override
  protected final DrawableNode createNode()
  {
    return new TransformedNode();
  }

  @Override
  public final void propertyChange(PropertyChangeEvent whatChanged)
  {
    // Only the property names tested below trigger a recompute; every other change is left to the
    // superclass handler.
    String prop = whatChanged.getPropertyName();

    // the click points and the plane settings determine the placement of the plane
    if ("points".equals(prop)
        || "ObjectPlane.OrientationMode".equals(prop)
        || "ObjectPlane.AdjustDistance".equals(prop)
        || "ObjectPlane.AdjustHeading".equals(prop)
        || "ObjectPlane.AdjustPitch".equals(prop)
        || "ObjectPlane.FixedHeading".equals(prop)
        || "ObjectPlane.Flip".equals(prop))
    {
      refreshVisuals();
      GraphicalEditor graphEdit = ((GraphicalEditor) getCommandBuilder());
      // Runs after the model has been updated, so the selection is made against the newly placed
      // plane.
      graphEdit.selectAll(this);
    }
    else
    {
      super.propertyChange(whatChanged);
    }
  }

  @Override
  public final void refreshVisualsOnly()
  {
    // Delegates to refreshVisuals, which also writes the recomputed rotation and translation into
    // the model, not just into the render node.
    refreshVisuals();
  }

  @Override
  protected final void refreshVisuals()
  {
    // The model must be an ObjectPlane, and its point list must hold enough click entries for the
    // mode: two for modes 0–2, four or six for mode 3, and six for mode 4.
    ObjectPlane plane = (ObjectPlane) getModel();
    PointList clicks = plane.getPoints();

    // Reference frame for all hits is the parent's world matrix, copied into a Matrix4d; with no
    // parent or no world matrix it falls back to the identity, so the later inverse is also the
    // identity.
    Matrix4d planeMatrix = null;
    if (plane.getParent() != null)
    {
      Matrix4 planeMat4 = plane.getParent().getWorldMatrix();
      if (planeMat4 != null)
      {
        planeMatrix = new Matrix4d(planeMat4);
      }
    }
    if (planeMatrix == null)
    {
      planeMatrix = Matrix4d.identity();
    }

    switch (plane.getOrientationMode())
    {
      case 0:
      case 1:
      case 2:
      {
        DoublePoint screenPt = new DoublePoint();
        boolean foundXZ = false;
        Vector3 xzWS = new Vector3();

        PointListEntry p1DS = clicks.get(0); // click centre
        PointListEntry p2DS = clicks.get(1); // drag-release corner
        // With distance adjustment, the second click raises the point off the reference plane
        // along its normal. Without it, only the first click is projected onto the plane; the -1,
        // -1 corner is ignored because p2WS is null.
        if (plane.isAdjustDistance())
        {
          foundXZ = hitPlanePoint(p1DS.x, p1DS.y, p2DS.x, p2DS.y,
              planeMatrix, screenPt, xzWS);
        }
        else
        {
          foundXZ = hitPlanePoints(p1DS.x, p1DS.y, -1, -1,
              planeMatrix, xzWS, null);
        }

        // When no hit is found, the model keeps its previous rotation and translation, but the
        // node is still refreshed at the end of the method.
        if (foundXZ)
        {
          Matrix4d planeMatrixInv = planeMatrix.invert();
          planeMatrixInv.transformPoint(xzWS); // to surface local

          // fixed heading about the y axis
          Quaternion planeQuat = new Quaternion();
          // A zero heading gives the identity rotation. The quarter-turn constants used below show
          // that angles are in radians.
          if (plane.getFixedHeading() != 0.0)
          {
            planeQuat.setFromAxisAngle(new AxisAngle2(0.0, 1.0, 0.0, plane.getFixedHeading()));
          }
          else
          {
            planeQuat = new Quaternion(0.0, 0.0, 0.0, 1.0);
          }

          // The mode rotation is multiplied onto the heading quaternion. Mode 1 tilts a quarter
          // turn about x, mode 2 a quarter turn about z, and mode 0 with flip turns half a turn
          // about x; flip reverses the sign of the quarter turns.
          if (plane.getOrientationMode() == 1)
          {
            Quaternion modeQuat = new Quaternion();
            modeQuat.setFromAxisAngle(new AxisAngle2(1.0, 0.0, 0.0,
                plane.isFlip() ? 1.5707963267948966 : -1.5707963267948966));
            planeQuat.multiply(modeQuat);
          }
          else if (plane.getOrientationMode() == 2)
          {
            Quaternion modeQuat = new Quaternion();
            modeQuat.setFromAxisAngle(new AxisAngle2(0.0, 0.0, 1.0,
                plane.isFlip() ? -1.5707963267948966 : 1.5707963267948966));
            planeQuat.multiply(modeQuat);
          }
          else if (plane.isFlip())
          {
            Quaternion modeQuat = new Quaternion();
            modeQuat.setFromAxisAngle(new AxisAngle2(1.0, 0.0, 0.0, -3.141592653589793));
            planeQuat.multiply(modeQuat);
          }

          // The rotation is stored as Euler angles derived from the quaternion; the translation is
          // the click point in the parent's local frame.
          plane.setRotation(Matrix4.toEulerAngles(planeQuat));
          plane.setTranslation(new Vector3(xzWS));
        }
      }
      break;

      case 3:
      {
        DoublePoint screenPt = new DoublePoint();
        boolean foundXZ = false;
        Vector3 xzWS = new Vector3();
        Vector3 adjStartWS = new Vector3();
        Vector3 adjEndWS = new Vector3();

        PointListEntry p1DS = clicks.get(0); // click centre
        PointListEntry p2DS = clicks.get(1); // drag-release corner
        if (plane.isAdjustDistance())
        {
          foundXZ = hitPlanePoint(p1DS.x, p1DS.y, p2DS.x, p2DS.y,
              planeMatrix, screenPt, xzWS);
        }
        else
        {
          foundXZ = hitPlanePoints(p1DS.x, p1DS.y, -1, -1,
              planeMatrix, xzWS, null);
        }

        if (foundXZ)
        {
          // compute adjustment for point, heading, pitch
          Matrix4d planeMatrixInv = planeMatrix.invert();

          // transform to surface local coordinates
          Vector3 xzLCS = xzWS;
          // xzLCS is the same object as xzWS, so this in-place transform makes xzWS surface-local,
          // which is what is stored as the translation at the end of this case.
          planeMatrixInv.transformPoint(xzLCS);

          // heading matrix
          Matrix4d hdgMatLCS = Matrix4d.identity();

          // adjust heading
          PointListEntry p3DS = clicks.get(2); // click center
          // Entries 2 and 3 are read before the adjust-heading check, so mode 3 needs at least
          // four clicks whenever the first hit succeeds.
          PointListEntry p4DS = clicks.get(3); // drag-release corner
          if (plane.isAdjustHeading())
          {
            boolean foundYZ = false;
            // First attempt: project both heading clicks straight onto the reference plane.
            if (hitPlanePoints(p3DS.x, p3DS.y, p4DS.x, p4DS.y,
                planeMatrix, adjStartWS, adjEndWS))
            {
              foundYZ = true;
            }
            else
            {
              // hitPlanePoints failed, try again with the plane moved along its normal to the click
              Matrix4d planeMatrix2 = planeMatrix;
              GraphicalEditor editor = (GraphicalEditor) getCommandBuilder();
              ViewProjection vp = editor.getGridPainter().getOverlay();
              double zoom = editor.getZoom();
              // Click coordinates are multiplied by the zoom before unprojecting, and the scaling
              // is skipped at zoom 1. For example, at zoom 2 the click (100, 50) becomes (200,
              // 100).
              Matrix scaleAffine = zoom != 1.0 ? Matrix.scaling(zoom, zoom) : null;
              double[] mouseDSd = new double[]{p3DS.x, p3DS.y};
              if (scaleAffine != null)
              {
                scaleAffine.transform(mouseDSd, 0, mouseDSd, 0, 1);
              }
              // Flips the vertical axis for the projection: with a viewport height of 600, screen
              // row 0 becomes 599 and row 599 becomes 0.
              mouseDSd[1] = (vp.getHeight() - 1) - mouseDSd[1];

              // The fallback ray starts at the plane origin and runs along column 1 of the plane
              // matrix, the same axis hitPlanePoint treats as the plane normal.
              Vector3 rayToAdjustHeadingOrigin = planeMatrix2.getTranslation();
              Vector3 rayToAdjustHeadingVec = new Vector3(planeMatrix2.getElement(0, 1),
                  planeMatrix2.getElement(1, 1), planeMatrix2.getElement(2, 1));
              Vector3 rayStartPtWS = new Vector3();
              Vector3 rayEndPtWS = new Vector3();
              // Coordinates are truncated to int before unprojecting.
              if (vp.unproject((int) mouseDSd[0], (int) mouseDSd[1], rayStartPtWS, rayEndPtWS))
              {
                Vector3 adjustHeadingEndPtWS = new Vector3();
                if (ViewProjection.findIntersection(rayToAdjustHeadingOrigin, rayToAdjustHeadingVec,
                    rayStartPtWS, rayEndPtWS, adjustHeadingEndPtWS))
                {
                  // planeMatrix2 still refers to planeMatrix here. Copying it before
                  // setTranslation keeps the reference frame that later steps invert and multiply
                  // unchanged.
                  planeMatrix2 = new Matrix4d(planeMatrix2);
                  planeMatrix2.setTranslation(adjustHeadingEndPtWS);
                  if (hitPlanePoints(p3DS.x, p3DS.y, p4DS.x, p4DS.y,
                      planeMatrix2, adjStartWS, adjEndWS))
                  {
                    foundYZ = true;
                  }
                }
              }
            }

            // When both attempts fail, hdgMatLCS stays the identity, so the plane gets no heading.
            if (foundYZ)
            {
              planeMatrixInv.transformPoint(adjStartWS); // to surface local
              planeMatrixInv.transformPoint(adjEndWS); // to surface local

              // rotation around y from the heading points
              double vecX = adjEndWS.x - adjStartWS.x;
              // The heading matrix's x column becomes (cos, 0, -sin), which is the normalised x–z
              // drag direction. For example, a drag from (0,0,0) to (0,0,-1) gives vecX 0 and vecZ
              // 1, so cos is 0, sin is 1, and the x axis points along (0,0,-1).
              double vecZ = -(adjEndWS.z - adjStartWS.z);
              double lenSqXZ = vecX * vecX + vecZ * vecZ;
              double vecZLenXZ = lenSqXZ < 0.0 ? 0.0 : Math.sqrt(lenSqXZ);
              // Coincident heading clicks give a zero length and leave the identity heading, which
              // avoids a division by zero.
              if (vecZLenXZ != 0.0)
              {
                double cosa = vecX / vecZLenXZ;
                double sina = vecZ / vecZLenXZ;

                // rotate about Y-axis by surface local heading angle
                hdgMatLCS.setElement(0, 0, cosa);
                hdgMatLCS.setElement(0, 1, 0.0);
                hdgMatLCS.setElement(0, 2, sina);

                hdgMatLCS.setElement(1, 0, 0.0);
                hdgMatLCS.setElement(1, 1, 1.0);
                hdgMatLCS.setElement(1, 2, 0.0);

                hdgMatLCS.setElement(2, 0, -sina);
                hdgMatLCS.setElement(2, 1, 0.0);
                hdgMatLCS.setElement(2, 2, cosa);
              }
            }
          }

          // adjust pitch
          if (plane.isAdjustPitch())
          {
            // plane matrix with the heading applied
            Matrix4d adjPlaneMatrix = new Matrix4d();
            // adjPlaneMatrix = planeMatrix × hdgMatLCS, written out entry by entry: the reference
            // frame with the surface-local heading applied.
            adjPlaneMatrix.m00 = planeMatrix.m00 * hdgMatLCS.m00 + planeMatrix.m01 * hdgMatLCS.m10
                + planeMatrix.m02 * hdgMatLCS.m20 + planeMatrix.m03 * hdgMatLCS.m30;
            adjPlaneMatrix.m01 = planeMatrix.m00 * hdgMatLCS.m01 + planeMatrix.m01 * hdgMatLCS.m11
                + planeMatrix.m02 * hdgMatLCS.m21 + planeMatrix.m03 * hdgMatLCS.m31;
            adjPlaneMatrix.m02 = planeMatrix.m00 * hdgMatLCS.m02 + planeMatrix.m01 * hdgMatLCS.m12
                + planeMatrix.m02 * hdgMatLCS.m22 + planeMatrix.m03 * hdgMatLCS.m32;
            adjPlaneMatrix.m03 = planeMatrix.m00 * hdgMatLCS.m03 + planeMatrix.m01 * hdgMatLCS.m13
                + planeMatrix.m02 * hdgMatLCS.m23 + planeMatrix.m03 * hdgMatLCS.m33;
            adjPlaneMatrix.m10 = planeMatrix.m10 * hdgMatLCS.m00 + planeMatrix.m11 * hdgMatLCS.m10
                + planeMatrix.m12 * hdgMatLCS.m20 + planeMatrix.m13 * hdgMatLCS.m30;
            adjPlaneMatrix.m11 = planeMatrix.m10 * hdgMatLCS.m01 + planeMatrix.m11 * hdgMatLCS.m11
                + planeMatrix.m12 * hdgMatLCS.m21 + planeMatrix.m13 * hdgMatLCS.m31;
            adjPlaneMatrix.m12 = planeMatrix.m10 * hdgMatLCS.m02 + planeMatrix.m11 * hdgMatLCS.m12
                + planeMatrix.m12 * hdgMatLCS.m22 + planeMatrix.m13 * hdgMatLCS.m32;
            adjPlaneMatrix.m13 = planeMatrix.m10 * hdgMatLCS.m03 + planeMatrix.m11 * hdgMatLCS.m13
                + planeMatrix.m12 * hdgMatLCS.m23 + planeMatrix.m13 * hdgMatLCS.m33;
            adjPlaneMatrix.m20 = planeMatrix.m20 * hdgMatLCS.m00 + planeMatrix.m21 * hdgMatLCS.m10
                + planeMatrix.m22 * hdgMatLCS.m20 + planeMatrix.m23 * hdgMatLCS.m30;
            adjPlaneMatrix.m21 = planeMatrix.m20 * hdgMatLCS.m01 + planeMatrix.m21 * hdgMatLCS.m11
                + planeMatrix.m22 * hdgMatLCS.m21 + planeMatrix.m23 * hdgMatLCS.m31;
            adjPlaneMatrix.m22 = planeMatrix.m20 * hdgMatLCS.m02 + planeMatrix.m21 * hdgMatLCS.m12
                + planeMatrix.m22 * hdgMatLCS.m22 + planeMatrix.m23 * hdgMatLCS.m32;
            adjPlaneMatrix.m23 = planeMatrix.m20 * hdgMatLCS.m03 + planeMatrix.m21 * hdgMatLCS.m13
                + planeMatrix.m22 * hdgMatLCS.m23 + planeMatrix.m23 * hdgMatLCS.m33;
            adjPlaneMatrix.m30 = planeMatrix.m30 * hdgMatLCS.m00 + planeMatrix.m31 * hdgMatLCS.m10
                + planeMatrix.m32 * hdgMatLCS.m20 + planeMatrix.m33 * hdgMatLCS.m30;
            adjPlaneMatrix.m31 = planeMatrix.m30 * hdgMatLCS.m01 + planeMatrix.m31 * hdgMatLCS.m11
                + planeMatrix.m32 * hdgMatLCS.m21 + planeMatrix.m33 * hdgMatLCS.m31;
            adjPlaneMatrix.m32 = planeMatrix.m30 * hdgMatLCS.m02 + planeMatrix.m31 * hdgMatLCS.m12
                + planeMatrix.m32 * hdgMatLCS.m22 + planeMatrix.m33 * hdgMatLCS.m32;
            adjPlaneMatrix.m33 = planeMatrix.m30 * hdgMatLCS.m03 + planeMatrix.m31 * hdgMatLCS.m13
                + planeMatrix.m32 * hdgMatLCS.m23 + planeMatrix.m33 * hdgMatLCS.m33;

            // A copy of the headed frame with columns 0 and 1 exchanged; the pitch clicks are
            // projected onto this swapped frame rather than onto the reference plane.
            Matrix4d adjPlaneMatrixInv = new Matrix4d(adjPlaneMatrix);

            // swap x and y axes
            Vector3 xWS = new Vector3();
            Vector3 yWS = new Vector3();
            adjPlaneMatrix.getColumn(0, xWS);
            adjPlaneMatrix.getColumn(1, yWS);
            adjPlaneMatrixInv.setColumn(0, yWS);
            adjPlaneMatrixInv.setColumn(1, xWS);

            boolean foundZYZX = false;
            PointListEntry p5DS = clicks.get(4); // click center
            PointListEntry p6DS = clicks.get(5); // drag-release corner
            // On a direct hit, the points are brought into the surface frame and then through the
            // inverse heading, so the pitch is measured relative to the heading already chosen.
            if (hitPlanePoints(p5DS.x, p5DS.y, p6DS.x, p6DS.y,
                adjPlaneMatrixInv, adjStartWS, adjEndWS))
            {
              foundZYZX = true;
              planeMatrixInv.transformPoint(adjStartWS); // to surface local
              planeMatrixInv.transformPoint(adjEndWS); // to surface local
              Matrix4d hdgMatInv = hdgMatLCS.invert();
              hdgMatInv.transformPoint(adjStartWS);
              hdgMatInv.transformPoint(adjEndWS);
            }
              // if hitPlanePoints failed, try another approach to find point
            else if (hitPlanePoint(p5DS.x, p5DS.y, p6DS.x, p6DS.y,
                planeMatrix, screenPt, adjEndWS))
            {
              foundZYZX = true;
              planeMatrixInv.transformPoint(adjEndWS); // to surface local
              adjEndWS.x = 0.0;
              adjEndWS.y = adjEndWS.y < 0.0 ? -1.0 : 1.0;
              adjEndWS.z = 0.0;
              adjStartWS.set(0.0, 0.0, 0.0);
            }

            if (foundZYZX)
            {
              // Pitch cosine and sine come from the z and negated y differences. A drag from
              // (0,0,0) to (0,0,1) gives cos 1 and sin 0, which means no pitch.
              double vecZ = adjEndWS.z - adjStartWS.z;
              double vecY = -(adjEndWS.y - adjStartWS.y);
              double lenSqYZ = vecZ * vecZ + vecY * vecY;
              double padjVecYZ = lenSqYZ < 0.0 ? 0.0 : Math.sqrt(lenSqYZ);
              // Coincident pitch points leave the heading matrix unchanged.
              if (padjVecYZ != 0.0)
              {
                Matrix4d adjMatLCS = Matrix4d.identity();
                double cosm = vecZ / padjVecYZ;
                double sinm = vecY / padjVecYZ;

                // rotate about X-axis by surface local pitch angle
                adjMatLCS.setElement(0, 0, 1.0);
                adjMatLCS.setElement(0, 1, 0.0);
                adjMatLCS.setElement(0, 2, 0.0);

                adjMatLCS.setElement(1, 0, 0.0);
                adjMatLCS.setElement(1, 1, cosm);
                adjMatLCS.setElement(1, 2, -sinm);

                adjMatLCS.setElement(2, 0, 0.0);
                adjMatLCS.setElement(2, 1, sinm);
                adjMatLCS.setElement(2, 2, cosm);

                // hdgMatLCS = hdgMatLCS * adjMatLCS
                double r00 = hdgMatLCS.m00 * adjMatLCS.m00 + hdgMatLCS.m01 * adjMatLCS.m10
                    + hdgMatLCS.m02 * adjMatLCS.m20 + hdgMatLCS.m03 * adjMatLCS.m30;
                double r01 = hdgMatLCS.m00 * adjMatLCS.m01 + hdgMatLCS.m01 * adjMatLCS.m11
                    + hdgMatLCS.m02 * adjMatLCS.m21 + hdgMatLCS.m03 * adjMatLCS.m31;
                double r02 = hdgMatLCS.m00 * adjMatLCS.m02 + hdgMatLCS.m01 * adjMatLCS.m12
                    + hdgMatLCS.m02 * adjMatLCS.m22 + hdgMatLCS.m03 * adjMatLCS.m32;
                double r03 = hdgMatLCS.m00 * adjMatLCS.m03 + hdgMatLCS.m01 * adjMatLCS.m13
                    + hdgMatLCS.m02 * adjMatLCS.m23 + hdgMatLCS.m03 * adjMatLCS.m33;
                double r10 = hdgMatLCS.m10 * adjMatLCS.m00 + hdgMatLCS.m11 * adjMatLCS.m10
                    + hdgMatLCS.m12 * adjMatLCS.m20 + hdgMatLCS.m13 * adjMatLCS.m30;
                double r11 = hdgMatLCS.m10 * adjMatLCS.m01 + hdgMatLCS.m11 * adjMatLCS.m11
                    + hdgMatLCS.m12 * adjMatLCS.m21 + hdgMatLCS.m13 * adjMatLCS.m31;
                double r12 = hdgMatLCS.m10 * adjMatLCS.m02 + hdgMatLCS.m11 * adjMatLCS.m12
                    + hdgMatLCS.m12 * adjMatLCS.m22 + hdgMatLCS.m13 * adjMatLCS.m32;
                double r13 = hdgMatLCS.m10 * adjMatLCS.m03 + hdgMatLCS.m11 * adjMatLCS.m13
                    + hdgMatLCS.m12 * adjMatLCS.m23 + hdgMatLCS.m13 * adjMatLCS.m33;
                double r20 = hdgMatLCS.m20 * adjMatLCS.m00 + hdgMatLCS.m21 * adjMatLCS.m10
                    + hdgMatLCS.m22 * adjMatLCS.m20 + hdgMatLCS.m23 * adjMatLCS.m30;
                double r21 = hdgMatLCS.m20 * adjMatLCS.m01 + hdgMatLCS.m21 * adjMatLCS.m11
                    + hdgMatLCS.m22 * adjMatLCS.m21 + hdgMatLCS.m23 * adjMatLCS.m31;
                double r22 = hdgMatLCS.m20 * adjMatLCS.m02 + hdgMatLCS.m21 * adjMatLCS.m12
                    + hdgMatLCS.m22 * adjMatLCS.m22 + hdgMatLCS.m23 * adjMatLCS.m32;
                double r23 = hdgMatLCS.m20 * adjMatLCS.m03 + hdgMatLCS.m21 * adjMatLCS.m13
                    + hdgMatLCS.m22 * adjMatLCS.m23 + hdgMatLCS.m23 * adjMatLCS.m33;
                double r30 = hdgMatLCS.m30 * adjMatLCS.m00 + hdgMatLCS.m31 * adjMatLCS.m10
                    + hdgMatLCS.m32 * adjMatLCS.m20 + hdgMatLCS.m33 * adjMatLCS.m30;
                double r31 = hdgMatLCS.m30 * adjMatLCS.m01 + hdgMatLCS.m31 * adjMatLCS.m11
                    + hdgMatLCS.m32 * adjMatLCS.m21 + hdgMatLCS.m33 * adjMatLCS.m31;
                double r32 = hdgMatLCS.m30 * adjMatLCS.m02 + hdgMatLCS.m31 * adjMatLCS.m12
                    + hdgMatLCS.m32 * adjMatLCS.m22 + hdgMatLCS.m33 * adjMatLCS.m32;
                double r33 = hdgMatLCS.m30 * adjMatLCS.m03 + hdgMatLCS.m31 * adjMatLCS.m13
                    + hdgMatLCS.m32 * adjMatLCS.m23 + hdgMatLCS.m33 * adjMatLCS.m33;
                // hdgMatLCS = hdgMatLCS × adjMatLCS is first collected in r00..r33 because every
                // product entry reads the old hdgMatLCS values; writing in place would mix old and
                // new entries.
                hdgMatLCS.m00 = r00;
                hdgMatLCS.m01 = r01;
                hdgMatLCS.m02 = r02;
                hdgMatLCS.m03 = r03;
                hdgMatLCS.m10 = r10;
                hdgMatLCS.m11 = r11;
                hdgMatLCS.m12 = r12;
                hdgMatLCS.m13 = r13;
                hdgMatLCS.m20 = r20;
                hdgMatLCS.m21 = r21;
                hdgMatLCS.m22 = r22;
                hdgMatLCS.m23 = r23;
                hdgMatLCS.m30 = r30;
                hdgMatLCS.m31 = r31;
                hdgMatLCS.m32 = r32;
                hdgMatLCS.m33 = r33;
              }
            }
          }

          // The stored rotation comes only from the heading and pitch matrix. Fixed heading and
          // flip play no part in mode 3, and with neither adjustment it is the identity rotation.
          Quaternion planeQuat = new Quaternion();
          planeQuat.setFromMatrix(hdgMatLCS);

          plane.setRotation(Matrix4.toEulerAngles(planeQuat));
          plane.setTranslation(new Vector3(xzWS));
        }
      }
      break;

      case 4: // 3-point
      {
        DoublePoint screenPt = new DoublePoint();
        Vector3 originWS = new Vector3();
        Vector3 zAxisWS = new Vector3();
        Vector3 xAxisWS = new Vector3();

        // align object plane with 3 clicks forming a 3-point reference frame
        PointListEntry p1DS = clicks.get(0); // click centre
        PointListEntry p2DS = clicks.get(1); // drag-release corner
        // All three pairs must hit through hitPlanePoint, each raised by its drag corner; any
        // failure leaves the model as it was.
        if (hitPlanePoint(p1DS.x, p1DS.y, p2DS.x, p2DS.y,
            planeMatrix, screenPt, originWS))
        {
          PointListEntry p3DS = clicks.get(2); // click center
          PointListEntry p4DS = clicks.get(3); // drag-release corner
          if (hitPlanePoint(p3DS.x, p3DS.y, p4DS.x, p4DS.y,
              planeMatrix, screenPt, zAxisWS))
          {
            PointListEntry p5DS = clicks.get(4); // click center
            PointListEntry p6DS = clicks.get(5); // drag-release corner
            if (hitPlanePoint(p5DS.x, p5DS.y, p6DS.x, p6DS.y,
                planeMatrix, screenPt, xAxisWS))
            {
              Matrix4d planeMatrixInv = planeMatrix.invert();

              // transform to surface local coordinates
              planeMatrixInv.transformPoint(originWS); // to surface local
              planeMatrixInv.transformPoint(zAxisWS); // to surface local
              planeMatrixInv.transformPoint(xAxisWS); // to surface local
              // The z and x clicks become direction vectors from the origin click, both in the
              // surface-local frame.
              zAxisWS.set(zAxisWS.x - originWS.x, zAxisWS.y - originWS.y, zAxisWS.z - originWS.z);
              xAxisWS.set(xAxisWS.x - originWS.x, xAxisWS.y - originWS.y, xAxisWS.z - originWS.z);

              // The frame is built from cross products of the directions from the origin click to
              // the other two clicks. yAxisLCS is later reused to hold the third axis.
              Vector3 yAxisLCS = zAxisWS.cross(xAxisWS);
              // Worked example: origin (0,0,0), z click (0,0,1), x click (1,0,0). The first cross
              // product is (0,1,0), the x axis is (1,0,0), the second y is (0,1,0) and the reused
              // vector becomes (0,0,1), which yields the identity matrix and no rotation.
              yAxisLCS.normalize();

              Vector3 xAxisLCS = yAxisLCS.cross(zAxisWS);
              xAxisLCS.normalize();

              Vector3 yAxisLCS2 = new Vector3();
              yAxisLCS2.cross(zAxisWS, xAxisLCS);
              yAxisLCS2.normalize();

              // The third column is recomputed from the two orthogonal unit axes, so it is unit
              // length and completes the frame.
              yAxisLCS.cross(xAxisLCS, yAxisLCS2);

              // build orientation matrix
              Matrix4d hdgMatLCS = new Matrix4d();
              hdgMatLCS.setElement(0, 0, xAxisLCS.x);
              hdgMatLCS.setElement(1, 0, xAxisLCS.y);
              hdgMatLCS.setElement(2, 0, xAxisLCS.z);

              hdgMatLCS.setElement(0, 1, yAxisLCS2.x);
              hdgMatLCS.setElement(1, 1, yAxisLCS2.y);
              hdgMatLCS.setElement(2, 1, yAxisLCS2.z);

              hdgMatLCS.setElement(0, 2, yAxisLCS.x);
              hdgMatLCS.setElement(1, 2, yAxisLCS.y);
              hdgMatLCS.setElement(2, 2, yAxisLCS.z);

              // The origin is stored in the matrix and read back at the end, so the stored
              // translation is the surface-local origin click.
              hdgMatLCS.setTranslation(originWS);

              Quaternion planeQuat = new Quaternion();
              planeQuat.setFromMatrix(hdgMatLCS);

              plane.setRotation(Matrix4.toEulerAngles(planeQuat));
              plane.setTranslation(hdgMatLCS.getTranslation());
            }
          }
        }
      }
      break;

      default:
        break;
    }

    TransformedNode renderNode;
    renderNode = (TransformedNode) getNode();
    // Runs on every path, including failed hits and unknown modes, so the node always shows the
    // model's current local matrix.
    renderNode.setTransform(((ObjectPlane) getModel()).computeLocalMatrix());
  }

  /**
   * Unprojects the first click onto the plane, then finds the point on the plane's column-1 axis
   * through that hit nearest the second click's ray. It returns that point in xzAxisWS and its
   * screen position in screenPt. xzAxisWS is written only on success.
   */
  private boolean hitPlanePoint(int xAxisStartDS, int yAxisStartDS, int xAxisEndDS, int yAxisEndDS,
      Matrix4d planeMatrix, DoublePoint screenPt, Vector3 xzAxisWS)
  {
    GraphicalEditor editor = (GraphicalEditor) getCommandBuilder();
    ViewProjection vp = editor.getGridPainter().getOverlay();
    double zoom = editor.getZoom();
    Matrix scaleAffine = zoom != 1.0 ? Matrix.scaling(zoom, zoom) : null;

    // A null frame is treated as the identity plane.
    if (planeMatrix == null)
    {
      planeMatrix = Matrix4d.identity();
    }

    // point hit on plane in 3D?
    Vector3 mouseDown = null;

    // grab first point
    double[] mouseDSd = {xAxisStartDS, yAxisStartDS};
    if (scaleAffine != null)
    {
      scaleAffine.transform(mouseDSd, 0, mouseDSd, 0, 1);
    }
    // Same bottom-up row flip as the other unprojections, so projection sees row 0 at the bottom.
    mouseDSd[1] = (vp.getHeight() - 1) - mouseDSd[1];
    mouseDown = vp.unprojectToPlane(mouseDSd[0], mouseDSd[1],
        planeMatrix);
    if (null == mouseDown)
    {
      return false;   // unable to unproject
    }

    // Column 1 (the plane's local y axis) acts as the normal, so the plane itself is its local x–z
    // plane, as the heading and pitch code assumes.
    Vector3 planeNormalWS = new Vector3(planeMatrix.getElement(0, 1),
        planeMatrix.getElement(1, 1), planeMatrix.getElement(2, 1));

    // grab second point
    mouseDSd[0] = xAxisEndDS;
    mouseDSd[1] = yAxisEndDS;
    if (scaleAffine != null)
    {
      scaleAffine.transform(mouseDSd, 0, mouseDSd, 0, 1);
    }
    mouseDSd[1] = (vp.getHeight() - 1) - mouseDSd[1];
    Vector3 rayStartPtWS = new Vector3();
    Vector3 rayEndPtWS = new Vector3();
    if (!vp.unproject((int) mouseDSd[0], (int) mouseDSd[1], rayStartPtWS, rayEndPtWS))
    {
      return false;
    }

    // point along the plane normal through the first point, nearest to the second click's ray
    Vector3 adjustZAxisEndPtWS = new Vector3();
    if (!ViewProjection.findIntersection(mouseDown, planeNormalWS,
        rayStartPtWS, rayEndPtWS, adjustZAxisEndPtWS))
    {
      return false;
    }

    // The projected screen point is divided back by the zoom, so (200, 100) at zoom 2 returns as
    // (100, 50), matching the click coordinates.
    if (vp.projectToScreen(adjustZAxisEndPtWS, screenPt))
    {
      if (scaleAffine != null)
      {
        Matrix scaleAffineInv = scaleAffine.inverse();
        scaleAffineInv.transform(screenPt, screenPt);
      }

      xzAxisWS.set(adjustZAxisEndPtWS);
      return true;
    }

    return false;
  }

  /**
   * Projects one or two clicks directly onto the plane with no lifting along the normal; each
   * result lies on the plane.
   */
  private boolean hitPlanePoints(int p1X, int p1Y, int p2X, int p2Y,
      Matrix4d planeMatrix, Vector3 p1WS, Vector3 p2WS)
  {
    GraphicalEditor editor = (GraphicalEditor) getCommandBuilder();
    ViewProjection vp = editor.getGridPainter().getOverlay();
    double zoom = editor.getZoom();
    Matrix scaleAffine = zoom != 1.0 ? Matrix.scaling(zoom, zoom) : null;

    // point hit on plane in 3D?
    Vector3 mouseDown = null;

    // grab first point
    double[] mouseDSd = {p1X, p1Y};
    if (scaleAffine != null)
    {
      scaleAffine.transform(mouseDSd, 0, mouseDSd, 0, 1);
    }
    // Flips rows bottom-up with height minus one, as hitPlanePoint does.
    mouseDSd[1] = (vp.getHeight() - 1) - mouseDSd[1];
    mouseDown = vp.unprojectToPlane(mouseDSd[0], mouseDSd[1],
        planeMatrix);
    if (null == mouseDown)
    {
      return false;   // unable to unproject
    }

    // return p1WS
    p1WS.set(mouseDown);

    // p1WS is already written at this point, so a later failure on the second click still leaves
    // p1WS changed while the method returns false.
    if (p2WS == null)
    {
      return true;
    }

    // grab second point
    mouseDSd[0] = p2X;
    mouseDSd[1] = p2Y;
    if (scaleAffine != null)
    {
      scaleAffine.transform(mouseDSd, 0, mouseDSd, 0, 1);
    }
    mouseDSd[1] = (vp.getHeight() - 1) - mouseDSd[1];
    mouseDown = vp.unprojectToPlane(mouseDSd[0], mouseDSd[1],
        planeMatrix);
    // p2WS is written only when the second click also unprojects onto the plane.
    if (null == mouseDown)
    {
      return false;   // unable to unproject
    }

    // return p2WS
    p2WS.set(mouseDown);

    return true;
  }
}
