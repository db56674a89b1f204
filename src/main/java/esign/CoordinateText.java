/*
 * Converts vector and axis-angle values to and from comma-separated text. Each format method
 * writes the components in x, y, z and then angle order, joined by ", ", and the matching parse
 * method reads them back in the same order, so the output of one parses with the other.
 */
package esign;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public final class CoordinateText {

	public static String formatPoint2d(Vector2d point2d)
	{
		return (new StringBuilder()).append(point2d.x).append(", ").append(point2d.y).toString();
	}

	/**
	 * Spaces and commas both separate tokens and runs of them collapse, so "1.5, 2", "1.5 2" and
	 * "1.5,,2" all give x = 1.5 and y = 2; tokens after the second are ignored.
	 */
	public static DoublePoint parsePoint2d(String value)
	{
		DoublePoint r = new DoublePoint();
		StringTokenizer stringtokenizer = new StringTokenizer(value, " ,", false);
		try
		{
			r.x = Double.parseDouble(stringtokenizer.nextToken());
			r.y = Double.parseDouble(stringtokenizer.nextToken());
		}
		catch(NoSuchElementException e)
		{
			// Too few tokens become a NumberFormatException carrying the input, the same type a
			// non-numeric token raises, so callers handle one exception type.
			throw new NumberFormatException(value);
		}
		return r;
	}

	public static String formatPoint3f(Vector32 point3f)
	{
		return (new StringBuilder()).append(point3f.x).append(", ").append(point3f.y).append(", ").append(point3f.z).toString();
	}

	/**
	 * Uses the same tokenizing as parsePoint2d, with three float components.
	 */
	public static Vector32 parsePoint3f(String value)
	{
		Vector32 r = new Vector32();
		StringTokenizer stringtokenizer = new StringTokenizer(value, " ,", false);
		try
		{
			r.x = Float.parseFloat(stringtokenizer.nextToken());
			r.y = Float.parseFloat(stringtokenizer.nextToken());
			r.z = Float.parseFloat(stringtokenizer.nextToken());
		}
		catch(NoSuchElementException e)
		{
			throw new NumberFormatException(value);
		}
		return r;
	}

	public static String formatPoint3d(Vector3 point3d)
	{
		return (new StringBuilder()).append(point3d.x).append(", ").append(point3d.y).append(", ").append(point3d.z).toString();
	}

	public static Vector3 parsePoint3d(String value)
	{
		Vector3 r = new Vector3();
		StringTokenizer stringtokenizer = new StringTokenizer(value, " ,", false);
		try
		{
			r.x = Double.parseDouble(stringtokenizer.nextToken());
			r.y = Double.parseDouble(stringtokenizer.nextToken());
			r.z = Double.parseDouble(stringtokenizer.nextToken());
		}
		catch(NoSuchElementException e)
		{
			throw new NumberFormatException(value);
		}
		return r;
	}

	public static String formatRotation(AxisAngle2 axisangle2f)
	{
		return (new StringBuilder()).append(axisangle2f.x).append(", ").append(axisangle2f.y).append(", ").append(axisangle2f.z).append(", ").append(axisangle2f.angle).toString();
	}

	/**
	 * Reads axis x, y and z and then the angle, matching formatRotation's order; fewer than four
	 * tokens throws NumberFormatException.
	 */
	public static AxisAngle2 parseRotation(String value)
	{
		AxisAngle2 r = new AxisAngle2();
		StringTokenizer stringtokenizer = new StringTokenizer(value, " ,", false);
		try
		{
			r.x = Float.parseFloat(stringtokenizer.nextToken());
			r.y = Float.parseFloat(stringtokenizer.nextToken());
			r.z = Float.parseFloat(stringtokenizer.nextToken());
			r.angle = Float.parseFloat(stringtokenizer.nextToken());
		}
		catch(NoSuchElementException e)
		{
			throw new NumberFormatException(value);
		}
		return r;
	}

}
