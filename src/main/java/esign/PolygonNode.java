/*
 * Polygon view node whose hit test applies the even-odd rule to its closed path and then its
 * children, and which paints that path filled and outlined.
 */
package esign;

import java.util.List;

public final class PolygonNode extends PolylineNode {
	@Override
	public final boolean containsPoint(int x, int y) {
		if(!getBounds().contains(x, y))
		{
			return false;
		}
		// even-odd rule: toggle on every polygon edge crossed by the ray
		int yCounter = 0;
		int points[] = getPath().toIntArray();
		int length;
		// The array holds x,y pairs, so more than 3 ints means at least two points; the previous
		// point starts at the last one so that the closing edge is tested.
		if((length = points.length) > 3)
		{
			int prevX = points[length - 2];
			int prevY = points[length - 1];
			for(int i = 0; i < length;)
			{
				int curX = points[i++];
				int curY = points[i++];
				// Half-open y ranges make a vertex on the ray's line count once, and the
				// cross-product sign keeps only edges on the ray's side of the point.
				if(prevY <= y && y < curY && cross(curX, curY, prevX, prevY, x, y) > 0)
				{
					yCounter = yCounter == 0 ? 1 : 0;
				}
				if(curY <= y && y < prevY && cross(prevX, prevY, curX, curY, x, y) > 0)
				{
					yCounter = yCounter == 0 ? 1 : 0;
				}
				prevX = curX;
				prevY = curY;
			}

			if(yCounter != 0)
			{
				return true;
			}
		}
		List children = getChildren();
		for(int index = 0; index < children.size(); index++)
		{
			if(((ViewComponent)children.get(index)).containsPoint(x, y))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Cross product of the vectors from (x3,y3) to the other two points; for example, (1,0) and
	 * (0,1) around the origin give 1.
	 */
	private static int cross(int x1, int y1, int x2, int y2, int x3, int y3)
	{
		x1 -= x3;
		y1 -= y3;
		x2 -= x3;
		y2 -= y3;
		return x1 * y2 - y1 * x2;
	}

	@Override
	protected final void paintFill(AbstractGraphics graphics2d)
	{
		graphics2d.fillPolygonPoints(getPath());
	}

	@Override
	protected final void paintOutline(AbstractGraphics graphics2d)
	{
		graphics2d.drawPolygonPoints(getPath());
	}
}
