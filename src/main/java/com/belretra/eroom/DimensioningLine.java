/*
 * Models a two-point dimension line whose endpoints can be free or attached to points of other
 * room objects. Every change (moving or snapping a point, connecting, disconnecting, loading,
 * setting distance or text position) ends in update(), which re-reads attached target points and
 * rebuilds the length, rotation, local-to-world matrix and a 12-vertex outline polygon, then
 * refreshes representations. A registered listener is told of connects, disconnects and point
 * moves. When loading, parseAttributes only stores target IDs, and resolveIDs must run later to
 * reattach them; unit-valued accessors express coordinates relative to the room origin with y
 * negated.
 */
package com.belretra.eroom;

import com.belretra.unit.AngleUnits;
import com.belretra.unit.LengthUnits;
import com.belretra.unit.UnitValue;
import com.belretra.xml.XMLWriter;

import esign.AxisAngle2;
import esign.Bounds3D;
import esign.Matrix;
import esign.Vector2d;
import esign.Vector32;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Vector;

public class DimensioningLine extends RoomObject implements Standalone
{
  /**
   * Object each endpoint is attached to, indexed by endpoint; null means the endpoint is free.
   */
  private RoomObject[] targets = new RoomObject[2];
  /**
   * Index into the matching target's getPoints() vector, or -1 while that endpoint is free.
   */
  private int[] targetPointIndices = {-1, -1};
  private Vector2d[] points = new Vector2d[2];
  private Matrix transform = new Matrix();
  private AxisAngle2 rotation = new AxisAngle2(0, 1, 0, 0);
  private Vector32 translation = new Vector32(0, 0, 0);
  private Vector2d direction = new Vector2d();
  /**
   * World-space outline: row 0 holds x and row 1 holds y for 12 vertices.
   */
  private double[][] polygon = new double[2][4 * 3];
  /**
   * Same outline in local coordinates, with x running along the line from points[0] and y as the
   * perpendicular offset.
   */
  private double[][] localPolygon = new double[2][4 * 3];
  /**
   * Length of the line, recomputed by each update(); -1 only until the constructor's first
   * update().
   */
  private double lineWidth = -1.0d;
  private double lineThickness = 0.001d;
  /**
   * Perpendicular offset of the drawn band from the measured points; its sign chooses the side the
   * band and text sit on.
   */
  private double distance = -0.4d;
  private Vector2d textPosition = new Vector2d(0.5d, 0.0d);
  /**
   * Target IDs read from XML, kept until resolveIDs turns them into connections.
   */
  private int leftTargetId = -1;
  private int rightTargetId = -1;
  private DimensioningLineListener listener = null;


  /**
   * Reused result buffers: each getter overwrites and returns the same instance, so callers must
   * copy a value they want to keep.
   */
  private UnitValue positionX1Value = new UnitValue(LengthUnits.getSymbols());
  private UnitValue positionY1Value = new UnitValue(LengthUnits.getSymbols());
  private UnitValue positionX2Value = new UnitValue(LengthUnits.getSymbols());
  private UnitValue positionY2Value = new UnitValue(LengthUnits.getSymbols());
  private UnitValue widthValue = new UnitValue(LengthUnits.getSymbols());
  /**
   * 2x1 buffer (x row, y row) for pushing a single local point through transform in setWidth.
   */
  private double[][] widthBuffer = new double[2][1];
  private UnitValue angleValue = new UnitValue(AngleUnits.getSymbols());


  public DimensioningLine()
  {
    // Default endpoints sit 10 units apart along y; update() then builds valid geometry before
    // anything reads it.
    points[0] = new Vector2d(0, 0);
    points[1] = new Vector2d(0, 10);
    update();

    ParameterGroup group = new ParameterGroup("ParameterGroup");
    group.setPrefix("DimensioningLine.param.");
    group.setControllType(2);
    this.parameters.add(group);

    // Parameter names match the get/set pairs below (PositionX1 ... Angle).
    group.add(new Parameter("PositionX1"));
    group.add(new Parameter("PositionY1"));
    group.add(new Parameter("PositionX2"));
    group.add(new Parameter("PositionY2"));
    group.add(new Parameter("Width"));
    group.add(new Parameter("Angle"));
  }


  @Override
  public String getXMLTagName()
  {
    return "DimensioningLine";
  }


  @Override
  public Bounds3D getBounds()
  {
    // toBounds works on the plan's x/y; plan y is moved to 3D z, y is zeroed, and a tiny height
    // keeps the flat box non-empty.
    Bounds3D bounds = toBounds(polygon);
    bounds.z = bounds.y;
    bounds.y = 0.0d;
    bounds.depth = bounds.height;
    bounds.height = 0.0000001d;
    return bounds;
  }


  public DimensioningLineListener getDimensioningLineListener()
  {
    return this.listener;
  }


  public void setDimensioningLineListener(DimensioningLineListener listener)
  {
    this.listener = listener;
  }


  public double getLineThickness()
  {
    return this.lineThickness;
  }


  /**
   * Updates points, bounds and the transformation matrix from the local to the world coordinates.
   */
  public void update()
  {
    // An attached endpoint copies its target's current point, so moving the target drags the line;
    // elementAt throws if the stored index is out of range.
    if (targets[0] != null)
    {
      Vector targetPoints = targets[0].getPoints();
      if (targetPoints != null)
        points[0].set((Vector2d) (targetPoints.elementAt(targetPointIndices[0])));
    }

    if (targets[1] != null)
    {
      Vector targetPoints = targets[1].getPoints();
      if (targetPoints != null)
        points[1].set((Vector2d) (targetPoints.elementAt(targetPointIndices[1])));
    }

    direction.x = points[1].x - points[0].x;
    direction.y = points[1].y - points[0].y;

    double lenSq = direction.x * direction.x + direction.y * direction.y;
    if (lenSq < 0.0d)
      lineWidth = 0.0d;
    else
      lineWidth = Math.sqrt(lenSq);

    // With coincident points, rotation keeps its last value, so the outline
    // collapses onto points[0] using the previous direction.
    if (lineWidth != 0.0d)
    {
      // S and C are the unit direction components dx/len and dy/len; acos(S) lies in [0, π] and C
      // picks the sign, e.g. direction (0,10) gives S=0, C=1, angle -π/2, while (0,-10) gives
      // +π/2.
      double S = direction.x / lineWidth;
      double C = direction.y / lineWidth;

      transform.setTransform(S, C, -C, S, points[0].x, points[0].y);
      transform.updateState();

      if (C < 0.0d)
        rotation.angle = (float) Math.acos(S);
      else
        rotation.angle = -(float) Math.acos(S);
    }
    else
    {
      // cos(angle) and -sin(angle) rebuild the last S and C, e.g. angle -π/2 gives S=0, C=1.
      double S = Math.cos(rotation.angle);
      double C = -Math.sin(rotation.angle);
      transform.setTransform(S, C, -C, S, points[0].x, points[0].y);
      transform.updateState();
    }

    // Plan x and y map to 3D x and z.
    translation.x = (float) points[0].x;
    translation.z = (float) points[0].y;

    double textY, textSelectionStart, textSelectionEnd;
    // Text sits 0.15 beyond the band on the side of distance; e.g. distance -0.4 and thickness
    // 0.001 give textY -0.55 and selection edges -0.4005 and -0.3995.
    if (distance < 0.0d)
    {
      textY = distance - 0.15d;
      textSelectionStart = distance - lineThickness / 2.0d;
      textSelectionEnd = distance + lineThickness / 2.0d;
    }
    else
    {
      textY = distance + 0.15d;
      textSelectionStart = distance + lineThickness / 2.0d;
      textSelectionEnd = distance - lineThickness / 2.0d;
    }

    // Selection edges are inset by the thickness from each end, e.g. width 10 gives 0.001 and
    // 9.999.
    double lineSelectionStart = lineThickness;
    double lineSelectionEnd = lineWidth - lineThickness;
    double lineEnd = lineWidth;

    // The 12 vertices trace one closed outline: left leg from textY down to the baseline, band
    // across at the distance, right leg, then back along the text side.
    localPolygon[0][0] = 0.0d;
    localPolygon[1][0] = textY;
    localPolygon[0][1] = 0.0d;
    localPolygon[1][1] = 0.0d;
    localPolygon[0][2] = lineSelectionStart;
    localPolygon[1][2] = 0.0d;
    localPolygon[0][3] = lineSelectionStart;
    localPolygon[1][3] = textSelectionEnd;
    localPolygon[0][4] = lineSelectionEnd;
    localPolygon[1][4] = textSelectionEnd;
    localPolygon[0][5] = lineSelectionEnd;
    localPolygon[1][5] = 0.0d;
    localPolygon[0][6] = lineEnd;
    localPolygon[1][6] = 0.0d;
    localPolygon[0][7] = lineEnd;
    localPolygon[1][7] = textY;
    localPolygon[0][8] = lineSelectionEnd;
    localPolygon[1][8] = textY;
    localPolygon[0][9] = lineSelectionEnd;
    localPolygon[1][9] = textSelectionStart;
    localPolygon[0][10] = lineSelectionStart;
    localPolygon[1][10] = textSelectionStart;
    localPolygon[0][11] = lineSelectionStart;
    localPolygon[1][11] = textY;

    // Maps all 12 local vertices into polygon before representations are refreshed, so views read
    // the new outline.
    transform.transform(localPolygon, 0, polygon, 0, localPolygon[0].length);

    updateRepresentations();
  }


  public Matrix getTransform()
  {
    return transform;
  }


  public AxisAngle2 getRotation()
  {
    return rotation;
  }


  public Vector32 getTranslation()
  {
    return translation;
  }


  public double getWidthInternal()
  {
    return this.lineWidth;
  }


  public double getDistanceInternal()
  {
    return this.distance;
  }


  public void setDistanceInternal(double distance)
  {
    this.distance = distance;
    update();
  }


  public Vector2d getTextPosition()
  {
    return this.textPosition;
  }


  public void setTextPosition(double x, double y)
  {
    this.textPosition.set(x, y);
    update();
  }


  /**
   * Forwards the arguments in the same order to connectTo.
   */
  @Override
  public void snapped(RoomObject object, int pointsIndex, int targetPointIndex)
  {
    connectTo(object, pointsIndex, targetPointIndex);
  }


  /**
   * targetPointIndex selects this line's endpoint (0 or 1), pointsIndex selects a point of object;
   * an existing attachment is dropped first, so a null object acts as a plain detach.
   */
  public void connectTo(RoomObject object, int pointsIndex, int targetPointIndex)
  {
    if (targets[targetPointIndex] != null)
      disconnect(targetPointIndex);

    if (object == null)
      return;

    // The target is stored and registered before the listener fires, and update() runs last so the
    // endpoint jumps onto the target's point.
    targets[targetPointIndex] = object;
    object.addDimensioningLine(this);
    targetPointIndices[targetPointIndex] = pointsIndex;

    if (listener != null)
      listener.connected(object, pointsIndex, targetPointIndex);

    update();
  }


  public void disconnect(int targetPointIndex)
  {
    if (targets[targetPointIndex] != null)
    {
      // With both ends on one object, deregistration is skipped on the first disconnect; once that
      // end is cleared the targets differ, so the second disconnect deregisters.
      if (targets[0] != targets[1])
        targets[targetPointIndex].removeDimensioningLine(this);

      RoomObject oldTarget = targets[targetPointIndex];
      targets[targetPointIndex] = null;

      // The old index is captured before it is reset so the listener still receives it.
      int oldTargetPointIndex = targetPointIndices[targetPointIndex];
      targetPointIndices[targetPointIndex] = -1;

      if (listener != null)
        listener.disconnected(oldTarget, oldTargetPointIndex, targetPointIndex);

      // The endpoint keeps its last copied coordinates, because update() reads only non-null
      // targets.
      update();
    }
  }


  @Override
  public void processRemoval()
  {
    // Disconnecting end 0 then end 1 deregisters from a shared target exactly once.
    if (targets[0] != null)
      disconnect(0);

    if (targets[1] != null)
      disconnect(1);
  }


  public void movePoint(int pointIndex, double x, double y)
  {
    // Detaching first stops update() from overwriting the new coordinates with the target's point.
    if (targets[pointIndex] != null)
      disconnect(pointIndex);

    double oldX = points[pointIndex].x;
    double oldY = points[pointIndex].y;
    points[pointIndex].set(x, y);

    if (listener != null)
      listener.pointMoved(pointIndex, x, y, oldX, oldY);

    update();
  }


  public void movePointSnap(int pointIndex, double x, double y)
  {
    if (targets[pointIndex] != null)
      disconnect(pointIndex);

    double oldX = points[pointIndex].x;
    double oldY = points[pointIndex].y;
    // The requested coordinates go to room.snapPoint instead of being set here; update() follows
    // so rotation reflects the result before the angle test.
    boolean snapped = room.snapPoint(this, pointIndex, x, y);

    update();

    if (!snapped && room.isAngleSnap())
    {
      // Angle snapping uses 45° steps with a 0.087 rad band, e.g. angle -0.80: |-0.80 % 0.7854| =
      // 0.0146 is within tolerance, so it rounds to -π/4; that path notifies through movePoint, so
      // pointMoved fires once.
      double angle = rotation.angle;
      double unit = Math.PI / 4;
      double tolerance = 0.087;
      double partialAngle = Math.abs(angle % unit);
      if (partialAngle < tolerance || partialAngle > (unit - tolerance))
      {
        setAngleInternal((float) (Math.round(angle / unit) * unit), pointIndex);
      }
      else
      {
        if (listener != null)
          listener.pointMoved(pointIndex, x, y, oldX, oldY);
      }
    }
    else
    {
      if (listener != null)
        listener.pointMoved(pointIndex, x, y, oldX, oldY);
    }
  }


  /**
   * The endpoint with this index is the one moved, keeping the other endpoint and lineWidth; any
   * other index does nothing.
   */
  public void setAngleInternal(double angle, int fixedPointIndex)
  {
    // clockwise angle, so change sign
    angle = -angle;

    // Negating the rotation angle gives the plan direction θ, so the new point is points[0] plus
    // lineWidth·(cos θ, sin θ).
    if (fixedPointIndex == 1)
      movePoint(1, lineWidth * Math.cos(angle) + points[0].x, lineWidth * Math.sin(angle) + points[0].y);
    else
    if (fixedPointIndex == 0)
      movePoint(0, points[1].x - lineWidth * Math.cos(angle), points[1].y - lineWidth * Math.sin(angle));
  }


  @Override
  public Vector2d getPoint(int index)
  {
    return points[index];
  }


  public RoomObject getTarget(int index)
  {
    return targets[index];
  }


  public int getTargetPointsIndex(int index)
  {
    return targetPointIndices[index];
  }


  /**
   * Get outline polygon of the line.
   * @return polygon[2][] containing x and y values
   */
  public double[][] getPolygon()
  {
    return polygon;
  }


  public double[][] getLocalPolygon()
  {
    return localPolygon;
  }


  public void setTargetId(int index, int id)
  {
    if (index == 0)
      this.leftTargetId = id;
    else
      this.rightTargetId = id;
  }


  public void setTargetPointsIndex(int targetIndex, int pointsIndex)
  {
    targetPointIndices[targetIndex] = pointsIndex;
  }


  public void setPoint(int pointIndex, Vector2d point)
  {
    points[pointIndex].set(point);
    update();
  }


  @Override
  public void writeAttributes(XMLWriter out) throws IOException
  {
    super.writeAttributes(out);

    // IDs are recomputed from the live targets, so stale parsed IDs are never written and free
    // ends write -1.
    leftTargetId = -1;
    if (targets[0] != null)
      leftTargetId = targets[0].getID();

    rightTargetId = -1;
    if (targets[1] != null)
      rightTargetId = targets[1].getID();

    out.writeAttribute("left", Integer.toString(leftTargetId));
    out.writeAttribute("leftPoint", Integer.toString(targetPointIndices[0]));
    out.writeAttribute("right", Integer.toString(rightTargetId));
    out.writeAttribute("rightPoint", Integer.toString(targetPointIndices[1]));

    out.writeAttribute("x1", Double.toString(points[0].x));
    out.writeAttribute("y1", Double.toString(points[0].y));
    out.writeAttribute("x2", Double.toString(points[1].x));
    out.writeAttribute("y2", Double.toString(points[1].y));

    out.writeAttribute("distance", Double.toString(distance));
    out.writeAttribute("textx", Double.toString(textPosition.x));
    out.writeAttribute("texty", Double.toString(textPosition.y));
  }


  @Override
  public boolean parseAttributes(Hashtable attributes)
  {
    String value;

    // Absent attributes leave current values; malformed numbers throw NumberFormatException from
    // valueOf.
    value = (String) attributes.get("left");
    if (value != null)
      leftTargetId = Integer.valueOf(value).intValue();

    value = (String) attributes.get("leftPoint");
    if (value != null)
      targetPointIndices[0] = Integer.valueOf(value).intValue();

    value = (String) attributes.get("right");
    if (value != null)
      rightTargetId = Integer.valueOf(value).intValue();

    value = (String) attributes.get("rightPoint");
    if (value != null)
      targetPointIndices[1] = Integer.valueOf(value).intValue();

    value = (String) attributes.get("x1");
    if (value != null)
      points[0].x = Double.valueOf(value).doubleValue();
    value = (String) attributes.get("y1");
    if (value != null)
      points[0].y = Double.valueOf(value).doubleValue();
    value = (String) attributes.get("x2");
    if (value != null)
      points[1].x = Double.valueOf(value).doubleValue();
    value = (String) attributes.get("y2");
    if (value != null)
      points[1].y = Double.valueOf(value).doubleValue();

    value = (String) attributes.get("distance");
    if (value != null)
      distance = Double.valueOf(value).doubleValue();
    value = (String) attributes.get("textx");
    if (value != null)
      textPosition.x = Double.valueOf(value).doubleValue();
    value = (String) attributes.get("texty");
    if (value != null)
      textPosition.y = Double.valueOf(value).doubleValue();

    // No update() or connection happens here; resolveIDs does both once all objects exist.
    return super.parseAttributes(attributes);
  }


  @Override
  public void resolveIDs()
  {
    // Only ends with a stored ID and no current target are reattached, and the ID is cleared so a
    // second call is a no-op; a null lookup leaves the end free.
    if (leftTargetId != -1 && targets[0] == null)
    {
      connectTo(room.getObjectByID(leftTargetId), targetPointIndices[0], 0);
      leftTargetId = -1;
    }

    if (rightTargetId != -1 && targets[1] == null)
    {
      connectTo(room.getObjectByID(rightTargetId), targetPointIndices[1], 1);
      rightTargetId = -1;
    }

    // Rebuilds geometry from the parsed points even when no connection was made.
    update();
  }


  public UnitValue getPositionX1()
  {
    // Returned relative to the room origin.
    double value = points[0].x - room.getOriginX();
    LengthUnits.getConverter().convertInPlace(new BigDecimal(value), positionX1Value);
    return positionX1Value;
  }


  public void setPositionX1(UnitValue unitValue)
  {
    double newPositionX = LengthUnits.getConverter().convert(unitValue).doubleValue() + room.getOriginX();
    movePoint(0, newPositionX, points[0].y);
  }


  public UnitValue getPositionY1()
  {
    // Y is negated about the origin: origin y 2 and point y 5 give -3.
    double value = - points[0].y + room.getOriginY();
    LengthUnits.getConverter().convertInPlace(new BigDecimal(value), positionY1Value);
    return positionY1Value;
  }


  public void setPositionY1(UnitValue unitValue)
  {
    // Inverse of getPositionY1: value -3 with origin y 2 gives point y 5.
    double newPositionY = -LengthUnits.getConverter().convert(unitValue).doubleValue();
    movePoint(0, points[0].x, newPositionY + room.getOriginY());
  }


  public UnitValue getPositionX2()
  {
    double value = points[1].x - room.getOriginX();
    LengthUnits.getConverter().convertInPlace(new BigDecimal(value), positionX2Value);
    return positionX2Value;
  }


  public void setPositionX2(UnitValue unitValue)
  {
    double newPositionX = LengthUnits.getConverter().convert(unitValue).doubleValue() + room.getOriginX();
    movePoint(1, newPositionX, points[1].y);
  }


  public UnitValue getPositionY2()
  {
    double value = -points[1].y + room.getOriginY();
    LengthUnits.getConverter().convertInPlace(new BigDecimal(value), positionY2Value);
    return positionY2Value;
  }


  public void setPositionY2(UnitValue unitValue)
  {
    double newPositionY = -LengthUnits.getConverter().convert(unitValue).doubleValue();
    movePoint(1, points[1].x, newPositionY + room.getOriginY());
  }


  public UnitValue getWidth()
  {
    LengthUnits.getConverter().convertInPlace(new BigDecimal(lineWidth), widthValue);
    return widthValue;
  }


  public void setWidth(UnitValue unitValue)
  {
    double width = LengthUnits.getConverter().convert(unitValue).doubleValue();
    // Zero or negative widths are ignored.
    if (width <= 0.0) return;

    // Local point (width, 0) lies along the line from points[0]; transformed, it becomes endpoint
    // 1, e.g. line (0,0)-(0,10) with width 4 moves it to (0,4).
    widthBuffer[0][0] = width;
    widthBuffer[1][0] = 0.0d;
    transform.transform(widthBuffer, 0, widthBuffer, 0, 1);
    movePoint(1, widthBuffer[0][0], widthBuffer[1][0]);
  }


  public UnitValue getAngle()
  {
    // Radians become degrees, with negatives shifted into [0, 360): angle -π/2 reads as 270.
    double unitValue = rotation.angle * 180.0f / Math.PI;
    if (unitValue < 0.0) unitValue += 360.0d;
    AngleUnits.getConverter().convertInPlace(new BigDecimal(unitValue), angleValue);
    return angleValue;
  }


  public void setAngle(UnitValue unitValue)
  {
    double degrees = AngleUnits.getConverter().convert(unitValue).doubleValue();

    // clockwise angle, so change sign (-1.0 * PI / 180.0)
    double angle = -0.017453292519943295d * degrees;

    // Endpoint 1 moves, keeping length; 270° gives angle -3π/2, cos 0 and sin 1, so the point
    // lands at points[0] + (0, lineWidth), matching getAngle.
    movePoint(1, lineWidth * Math.cos(angle) + points[0].x, lineWidth * Math.sin(angle) + points[0].y);
  }
}
