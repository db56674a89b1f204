/*
 * Models a straight expansion joint in a room as two plan endpoints, and keeps its length (width),
 * placement transform, rotation and floor rectangle derived from them. Every mutator ends in
 * update(), directly or through movePoint, so the derived fields stay in step with the points. The
 * unit-valued getters and setters convert between internal lengths and display units relative to
 * the room origin, with plan Y negated. Each of them reuses one UnitValue per property.
 * writeAttributes and parseAttributes store the endpoints and depth as XML attributes.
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

public class ExpansionJoint extends RoomObject implements Standalone {
	private Vector2d[] points = new Vector2d[2];
	private Vector2d direction = new Vector2d();
	/**
	 * Row 0 holds x and row 1 holds y for the four rectangle corners; polygon is the world-space
	 * copy of localPolygon.
	 */
	private double[][] polygon = new double[2][4];
	private double[][] localPolygon = new double[2][4];
	private Matrix transform = new Matrix();
	private AxisAngle2 rotation = new AxisAngle2(0f, 1f, 0f, 0f);
	/**
	 * Its y component is overwritten with thickness on every update, so 0.005 only holds before
	 * the first update.
	 */
	private Vector32 translation = new Vector32(0f, 0.005f, 0f);
	/**
	 * Stays -1 only until the constructor's update, which sets it to 10 for the default points.
	 */
	private double width = -1;
	private double depth = 0.01;
	private float thickness = 0.0002f;
	private UnitValue positionX1Value = new UnitValue(LengthUnits.getSymbols());
	private UnitValue positionY1Value = new UnitValue(LengthUnits.getSymbols());
	private UnitValue positionX2Value = new UnitValue(LengthUnits.getSymbols());
	private UnitValue positionY2Value = new UnitValue(LengthUnits.getSymbols());
	private UnitValue widthValue = new UnitValue(LengthUnits.getSymbols());
	/**
	 * One-column point buffer that setWidth passes through transform.
	 */
	private double[][] scratchVector = new double[2][1];
	private UnitValue angleValue = new UnitValue(AngleUnits.getSymbols());
	private UnitValue depthValue = new UnitValue(LengthUnits.getSymbols());
	
	public ExpansionJoint() {
		points[0] = new Vector2d(0, 0);
		points[1] = new Vector2d(0, 10);
		// Must run before the object is used, so that width, transform and polygon exist for the
		// default points (0,0) to (0,10).
		update();
		ParameterGroup params = new ParameterGroup("ParameterGroup");
		params.setPrefix("ExpansionJoint.param.");
		params.setControllType(2);
		parameters.add(params);
		params.add(new Parameter("PositionX1"));
		params.add(new Parameter("PositionY1"));		
		params.add(new Parameter("PositionX2"));
		params.add(new Parameter("PositionY2"));
		params.add(new Parameter("Width"));
		params.add(new Parameter("Angle"));
		params.add(new Parameter("Depth"));
	}

	public String getXMLTagName() {
		return "ExpansionJoint";
	}
	
	public Bounds3D getBounds() {
		// Plan coordinates map to x/z in 3D, so the plan y extent moves to z and depth, and the
		// height is flattened to a tiny nonzero value.
		Bounds3D bounds = toBounds(polygon); 
		bounds.z = bounds.y;
		bounds.y = 0;
		bounds.depth = bounds.height;
		bounds.height = 0.0000001;	
		return bounds;
	}
	
	public void update() {
		direction.x = points[1].x-points[0].x;
		direction.y = points[1].y-points[0].y;
		double w = direction.x*direction.x+direction.y*direction.y;
		if (w < 0) {
			width = 0;
		} else {
			width = Math.sqrt(w);
		}
		// For coincident points the transform and rotation keep their previous values; only the
		// polygon is rebuilt with zero length.
		if (width != 0) {
			double c = direction.x/width;
			double s = direction.y/width;
			// Maps local x onto the joint direction and the local origin onto point 0; for the
			// default points c=0 and s=1.
			transform.setTransform(c,s,-s,c,points[0].x,points[0].y);
			transform.updateState();
			// The angle is the negated direction angle; for the default direction (0,10), s=1
			// gives -acos(0) = -pi/2.
			if (s < 0) {
				rotation.angle = (float)Math.acos(c);
			} else {
				rotation.angle = -(float)Math.acos(c);
			}
		}
		translation.x = (float)points[0].x;
		translation.y = thickness;
		translation.z = (float)points[0].y;		
		double d = depth/2;
		// The local rectangle runs from 0 to width along x and is centred on the line in y; the
		// default depth 0.01 gives ±0.005.
		localPolygon[0][0] = 0;
		localPolygon[1][0] = d;
		localPolygon[0][1] = 0;
		localPolygon[1][1] = -d;
		localPolygon[0][2] = width;
		localPolygon[1][2] = -d;
		localPolygon[0][3] = width;
		localPolygon[1][3] = d;
		transform.transformPoints(localPolygon,0,polygon,0,localPolygon[0].length);
		updateRepresentations();
	}

	public Matrix getTransform() {
		return transform;
	}

	public AxisAngle2 getRotation() {
		return rotation;
	}

	public Vector32 getTranslation() {
		return translation;
	}

	public double getWidthInternal() {
		return width;
	}

	public double getDepthInternal() {
		return depth;
	}
	
	public void movePoint(int index, double x, double y) {
		points[index].set(x,y);
		update();
	}
	public void movePointSnap(int index, double x, double y) {		
		boolean snapped = room.snapPoint(this,index,x,y);
		update();
		// Angle snapping is tried only when the room did not snap the point. Example: an angle of
		// 0.80 rad with step pi/4 ≈ 0.785 gives t ≈ 0.015 < 0.087, so it rounds to 0.785. Math.abs
		// handles the sign that % keeps for negative angles.
		if (!snapped && room.isAngleSnap()) {
			// snap the angle to the nearest multiple of 45 degrees when close enough
			double angle = rotation.angle;
			final int snapSteps = 8;
			final double twopi = 2*Math.PI;
			final double step = twopi/snapSteps;
			final double delta = 0.087;
			double t = Math.abs(angle%step);
			if (t < delta || t > (step-delta)) {
				angle = (float)(Math.round(angle/step)*step);
				setAngleInternal(angle,index);
			}
		}
	}
	public void setAngleInternal(double angle, int index) {
		// Undoes the negated sign convention of rotation.angle. The opposite endpoint and the
		// current width are kept fixed.
		angle = -angle;
		if (index == 1) {
			movePoint(1,points[0].x+width*Math.cos(angle),points[0].y+width*Math.sin(angle));
		}else if (index == 0) {
			movePoint(0,points[1].x-width*Math.cos(angle),points[1].y-width*Math.sin(angle));
		}
	}
	
	public Vector2d getPoint(int index) {
		return points[index];
	}
	
	public double[][] getPolygon() {
		return polygon;
	}
	
	public double[][] getLocalPolygon() {
		return localPolygon;
	}	
	
	public void setPoint(int index, Vector2d v) {
		points[index].set(v);
		update();
	}
	public void setDepthInternal(double v) {
		depth = v;
		update();
	}
	public void writeAttributes(XMLWriter out) throws IOException {
		super.writeAttributes(out);
		out.writeAttribute("x1",Double.toString(points[0].x));
		out.writeAttribute("y1",Double.toString(points[0].y));
		out.writeAttribute("x2",Double.toString(points[1].x));
		out.writeAttribute("y2",Double.toString(points[1].y));
		out.writeAttribute("depth",Double.toString(depth));
	}
	
	public boolean parseAttributes(Hashtable atts) {
		String t;
		// Missing attributes keep their current values, and update runs only once after all of
		// them are read.
		if ((t = (String)atts.get("x1")) != null) points[0].x = Double.valueOf(t).doubleValue();
		if ((t = (String)atts.get("y1")) != null) points[0].y = Double.valueOf(t).doubleValue();
		if ((t = (String)atts.get("x2")) != null) points[1].x = Double.valueOf(t).doubleValue();
		if ((t = (String)atts.get("y2")) != null) points[1].y = Double.valueOf(t).doubleValue();
		if ((t = (String)atts.get("depth")) != null) depth = Double.valueOf(t).doubleValue();		
		update();
		return super.parseAttributes(atts);
	}
	
	public UnitValue getPositionX1() {		
		double x = points[0].x-room.getOriginX();
		LengthUnits.getConverter().convertInPlace(new BigDecimal(x),positionX1Value);
		return positionX1Value;
	}
	public void setPositionX1(UnitValue value) {
		double x = LengthUnits.getConverter().convert(value).doubleValue();
		movePoint(0,x+room.getOriginX(),points[0].y);
	}
	public UnitValue getPositionY1() {
		// Plan y grows opposite to the displayed Y axis, hence the negation here and in the
		// setters.
		double y = -(points[0].y-room.getOriginY());
		LengthUnits.getConverter().convertInPlace(new BigDecimal(y),positionY1Value);
		return positionY1Value;
	}
	public void setPositionY1(UnitValue value) {
		double y = -LengthUnits.getConverter().convert(value).doubleValue();
		movePoint(0,points[0].x,y+room.getOriginY());
	}
	public UnitValue getPositionX2() {		
		double x = points[1].x-room.getOriginX();
		LengthUnits.getConverter().convertInPlace(new BigDecimal(x),positionX2Value);
		return positionX2Value;
	}
	public void setPositionX2(UnitValue value) {
		double x = LengthUnits.getConverter().convert(value).doubleValue();
		movePoint(1,x+room.getOriginX(),points[1].y);
	}
	public UnitValue getPositionY2() {
		double y = -(points[1].y-room.getOriginY());
		LengthUnits.getConverter().convertInPlace(new BigDecimal(y),positionY2Value);
		return positionY2Value;
	}
	public void setPositionY2(UnitValue value) {
		double y = -LengthUnits.getConverter().convert(value).doubleValue();
		movePoint(1,points[1].x,y+room.getOriginY());
	}

	public UnitValue getWidth() {
		LengthUnits.getConverter().convertInPlace(new BigDecimal(width),widthValue);
		return widthValue;
	}
	public void setWidth(UnitValue value) {
		// Non-positive widths are ignored.
		double w = LengthUnits.getConverter().convert(value).doubleValue();
		if (w <= 0) return;
		scratchVector[0][0] = w;
		scratchVector[1][0] = 0;
		// Mapping local point (w,0) through transform moves point 1 along the current direction
		// while point 0 stays put.
		transform.transformPoints(scratchVector,0,scratchVector,0,1);
		movePoint(1,scratchVector[0][0],scratchVector[1][0]);
	}
	public UnitValue getAngle() {
		double a = rotation.angle*180/Math.PI;
		// Folds the result into [0,360); for example, a rotation of -pi/2 gives -90, which becomes
		// 270.
		if (a < 0) a = 360+a;
		AngleUnits.getConverter().convertInPlace(new BigDecimal(a),angleValue);
		return angleValue;
	}
	public void setAngle(UnitValue value) {
		double a = AngleUnits.getConverter().convert(value).doubleValue();
		// Converts degrees to radians with the same sign flip as rotation.angle. Point 0 and the
		// current length are kept.
		a = -a*(Math.PI/180);
		movePoint(1,points[0].x+width*Math.cos(a),points[0].y+width*Math.sin(a));
	}
	public UnitValue getDepth() {
		LengthUnits.getConverter().convertInPlace(new BigDecimal(depth),depthValue);
		return depthValue;
	}
	public void setDepth(UnitValue value) {
		double d = LengthUnits.getConverter().convert(value).doubleValue();
		// Non-positive depths are ignored, so the rectangle keeps a nonzero thickness.
		if (d <= 0) return;
		depth = d;
		update();
	}
}
