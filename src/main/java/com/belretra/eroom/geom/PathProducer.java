/*
 * Builds a Path from path commands: each relative command is turned into an absolute one against
 * the current point, and the result is forwarded to the Path. The fields hold the current point,
 * the start of the current subpath and the last control point, and every command updates them.
 * startPath must come before any other command, since it creates the Path. Smooth curves reflect
 * the last control point through the current point. Elliptical arcs are reduced to cubic curves by
 * way of Arc2D.
 */
package com.belretra.eroom.geom;

import esign.Vector2d;

import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.io.IOException;
import java.text.ParseException;

/**
 * Receives the events of a <code>PathParser</code> and builds a <code>Path</code> from them.
 * Relative coordinates are resolved against the current point, and smooth curves reflect the
 * last control point.
 */
public class PathProducer {
	/**
	 * Null until startPath runs, so a command that arrives earlier fails on it.
	 */
	private Path path;
	private double currentX, currentY;
	private double startX, startY;
	/**
	 * Set to the current point after moves, lines and closes, so a smooth curve that follows one
	 * of them gets its first control at the current point.
	 */
	private double lastControlX, lastControlY;

	/**
	 * Parses path data such as written by <code>Path.toString()</code>.
	 */
	public static Path createPath(String s) throws ParseException, IOException {
		PathParser parser = new PathParser();
		PathProducer producer = new PathProducer();
		parser.setPathHandler(producer);
		parser.parse(s);
		return producer.getPath();
	}

	public Path getPath() {
		return path;
	}

	public void startPath() {
		path = new Path();
		currentX = currentY = startX = startY = 0;
		lastControlX = lastControlY = 0;
	}

	public void endPath() {
	}

	public void closePath() {
		path.closePath();
		// The current point and the last control point both return to the subpath start that
		// movetoAbs recorded.
		currentX = lastControlX = startX;
		currentY = lastControlY = startY;
	}

	public void movetoRel(double x, double y) {
		movetoAbs(currentX + x, currentY + y);
	}

	public void movetoAbs(double x, double y) {
		path.moveTo(new Vector2d(x, y));
		currentX = startX = lastControlX = x;
		currentY = startY = lastControlY = y;
	}

	public void linetoRel(double x, double y) {
		linetoAbs(currentX + x, currentY + y);
	}

	public void linetoAbs(double x, double y) {
		path.lineTo(new Vector2d(x, y));
		currentX = lastControlX = x;
		currentY = lastControlY = y;
	}

	public void linetoHorizontalRel(double x) {
		linetoAbs(currentX + x, currentY);
	}

	public void linetoHorizontalAbs(double x) {
		linetoAbs(x, currentY);
	}

	public void linetoVerticalRel(double y) {
		linetoAbs(currentX, currentY + y);
	}

	public void linetoVerticalAbs(double y) {
		linetoAbs(currentX, y);
	}

	public void curvetoCubicRel(double x1, double y1, double x2, double y2, double x, double y) {
		curvetoCubicAbs(currentX + x1, currentY + y1, currentX + x2, currentY + y2, currentX + x, currentY + y);
	}

	public void curvetoCubicAbs(double x1, double y1, double x2, double y2, double x, double y) {
		path.curveTo(new Vector2d(x1, y1), new Vector2d(x2, y2), new Vector2d(x, y));
		lastControlX = x2;
		lastControlY = y2;
		currentX = x;
		currentY = y;
	}

	public void curvetoCubicSmoothRel(double x2, double y2, double x, double y) {
		curvetoCubicSmoothAbs(currentX + x2, currentY + y2, currentX + x, currentY + y);
	}

	public void curvetoCubicSmoothAbs(double x2, double y2, double x, double y) {
		// Mirrors the last control point through the current point. With current (4,2) and last
		// control (3,1), the first control is (5,3).
		curvetoCubicAbs(2 * currentX - lastControlX, 2 * currentY - lastControlY, x2, y2, x, y);
	}

	public void curvetoQuadraticRel(double x1, double y1, double x, double y) {
		curvetoQuadraticAbs(currentX + x1, currentY + y1, currentX + x, currentY + y);
	}

	public void curvetoQuadraticAbs(double x1, double y1, double x, double y) {
		path.quadTo(new Vector2d(x1, y1), new Vector2d(x, y));
		lastControlX = x1;
		lastControlY = y1;
		currentX = x;
		currentY = y;
	}

	public void curvetoQuadraticSmoothRel(double x, double y) {
		curvetoQuadraticSmoothAbs(currentX + x, currentY + y);
	}

	public void curvetoQuadraticSmoothAbs(double x, double y) {
		curvetoQuadraticAbs(2 * currentX - lastControlX, 2 * currentY - lastControlY, x, y);
	}

	public void arcRel(double rx, double ry, double xAxisRotation, boolean largeArc, boolean sweep, double x, double y) {
		arcAbs(rx, ry, xAxisRotation, largeArc, sweep, currentX + x, currentY + y);
	}

	/**
	 * Adds an elliptical arc given by its end points as cubic curves. A zero radius gives a line.
	 */
	public void arcAbs(double rx, double ry, double xAxisRotation, boolean largeArc, boolean sweep, double x, double y) {
		// An arc that ends where it starts adds nothing at all, not even a point.
		if (currentX == x && currentY == y) {
			return;
		}
		rx = Math.abs(rx);
		ry = Math.abs(ry);
		if (rx == 0 || ry == 0) {
			linetoAbs(x, y);
			return;
		}
		// centre parametrisation in the frame of the ellipse axes
		double angle = Math.toRadians(xAxisRotation);
		double cos = Math.cos(angle), sin = Math.sin(angle);
		// Half the chord from the end to the start, rotated into the frame of the ellipse axes.
		double dx2 = (currentX - x) / 2, dy2 = (currentY - y) / 2;
		double x1 = cos * dx2 + sin * dy2, y1 = -sin * dx2 + cos * dy2;
		// Above 1, the radii are too small to reach both end points. Multiplying them by its
		// square root makes the ellipse just fit, so a scale of 4 doubles both radii.
		double scale = (x1 * x1) / (rx * rx) + (y1 * y1) / (ry * ry);
		if (scale > 1) {
			rx *= Math.sqrt(scale);
			ry *= Math.sqrt(scale);
		}
		double num = rx * rx * ry * ry - rx * rx * y1 * y1 - ry * ry * x1 * x1;
		// After such scaling, num is zero only in exact arithmetic. The max keeps rounding from
		// giving sqrt a negative value.
		double coef = Math.sqrt(Math.max(0, num / (rx * rx * y1 * y1 + ry * ry * x1 * x1)));
		// Of the two possible centres, the sign picks the one that matches the two flags.
		if (largeArc == sweep) {
			coef = -coef;
		}
		double cx1 = coef * rx * y1 / ry, cy1 = -coef * ry * x1 / rx;
		double start = Math.toDegrees(Math.atan2((y1 - cy1) / ry, (x1 - cx1) / rx));
		double end = Math.toDegrees(Math.atan2((-y1 - cy1) / ry, (-x1 - cx1) / rx));
		// Forces the direction the sweep flag asks for. A start of 170 and an end of -170 give
		// -340, which becomes 20 when sweep is set.
		double extent = end - start;
		if (sweep && extent < 0) {
			extent += 360;
		} else if (!sweep && extent > 0) {
			extent -= 360;
		}
		// Arc2D runs its angles the other way round in y, so the arc is built mirrored in y and flipped back
		Arc2D arc = new Arc2D.Double(cx1 - rx, -cy1 - ry, 2 * rx, 2 * ry, start, extent, Arc2D.OPEN);
		// Moves to the chord midpoint, turns by the axis rotation, then undoes the y mirroring.
		AffineTransform t = AffineTransform.getTranslateInstance((currentX + x) / 2, (currentY + y) / 2);
		t.rotate(angle);
		t.scale(1, -1);
		java.awt.geom.PathIterator it = arc.getPathIterator(t);
		double[] c = new double[6];
		int count = path.pointCount;
		// The first next() skips the arc's opening move, so the curves continue the current
		// subpath.
		for (it.next(); !it.isDone(); it.next()) {
			if (it.currentSegment(c) == java.awt.geom.PathIterator.SEG_CUBICTO) {
				curvetoCubicAbs(c[0], c[1], c[2], c[3], c[4], c[5]);
			}
		}
		// If no cubic segment came out, a straight line still reaches the end point.
		if (path.pointCount == count) {
			linetoAbs(x, y);
		}
		// the end point is taken exactly
		path.points[path.pointCount - 1].set(x, y);
		currentX = x;
		currentY = y;
	}
}
