/*
 * Finds crossings between segments with a sweep. processEvent takes events whose width field gives
 * the kind (0 edge end, 1 crossing, 2 edge start). It keeps edgeList as the ordered edges the
 * sweep currently cuts and tests each newly adjacent pair with addIntersection. Each crossing is
 * computed as exact fractions, rounded to integers with the rounding direction kept, and queued in
 * sweepEdges. sweep handles one x position, adding contour vertices where segments meet the event
 * y values there.
 */
package esign;

import java.util.Enumeration;
import java.util.Vector;

final class EdgeIntersector
{

	SortedSegmentList sweepEdges;
	/**
	 * Edges the sweep currently cuts, in order, around a sentinel whose left link is the top edge.
	 */
	IntrusiveList edgeList;
	int eventCount;

	EdgeIntersector()
	{
		sweepEdges = new SortedSegmentList(this);
		edgeList = new IntrusiveList(this);
	}

	private void addIntersection(LinkedNode rightEdge, LinkedNode leftEdge)
	{
		if (leftEdge == rightEdge || leftEdge == edgeList.sentinel || rightEdge == edgeList.sentinel)
			return;
		int xRounded[] = new int[1];
		int yRounded[] = new int[1];
		int xRemainder[] = new int[1];
		int yRemainder[] = new int[1];
		long xNum[] = new long[1];
		long xDiv[] = new long[1];
		long xDen[] = new long[1];
		long yDiv[] = new long[1];
		boolean flag = false;
		// Only pairs where isLeftTurn holds are tested; parallel or collinear pairs give a zero
		// cross product and are never reported.
		if(isLeftTurn(rightEdge, leftEdge))
		{
			int x1 = rightEdge.leftValue.x;
			int y1 = rightEdge.leftValue.y;
			int x2 = rightEdge.rightValue.x;
			int y2 = rightEdge.rightValue.y;
			int x3 = leftEdge.leftValue.x;
			int y3 = leftEdge.leftValue.y;
			int x4 = leftEdge.rightValue.x;
			int y4 = leftEdge.rightValue.y;
			// The crossing point is kept as exact fractions until it is rounded to the grid.
			long s2 = (long)(x3 - x4) * (y3 - y1) - (long)(y3 - y4) * (x3 - x1);
			long s1;
			if((s1 = (long)(y3 - y4) * (x1 - x2) - (long)(x3 - x4) * (y1 - y2)) > 0L)
			{
				yDiv[0] = s1;
				xDiv[0] = s1;
				xNum[0] = s1 * x1 - s2 * (x1 - x2);
				xDen[0] = s1 * y1 - s2 * (y1 - y2);
			} else
			{
				// The denominator is made positive so compareToLine's cross-multiplication keeps
				// its direction; the crossing is x = xNum/xDiv, y = xDen/yDiv.
				s1 = -s1;
				yDiv[0] = s1;
				xDiv[0] = s1;
				xNum[0] = s1 * x1 + s2 * (x1 - x2);
				xDen[0] = s1 * y1 + s2 * (y1 - y2);
			}
			flag = true;
			// Only crossings strictly after both left endpoints and strictly before both right
			// endpoints are accepted, ordering by x then y, so touches at endpoints are dropped.
			if(!checkLower(xNum[0], xDiv[0], xDen[0], yDiv[0], x2, y2) || !checkLower(xNum[0], xDiv[0], xDen[0], yDiv[0], x4, y4) || !checkUpper(xNum[0], xDiv[0], xDen[0], yDiv[0], x1, y1) || !checkUpper(xNum[0], xDiv[0], xDen[0], yDiv[0], x3, y3))
				flag = false;
			else
			{
				divideRounded(xNum[0], xDiv[0], xRounded, xRemainder);
				divideRounded(xDen[0], yDiv[0], yRounded, yRemainder);
			}
		}
		if(!flag)
			return;
		PointRecord el;
		(el = new PointRecord(this)).width = 1;
		el.x = xRounded[0];
		el.height = xRemainder[0];
		el.y = yRounded[0];
		el.margin = yRemainder[0];
		el.leftLink = rightEdge;
		el.rightLink = leftEdge;
		el.id = eventCount++;
		sweepEdges.insertSorted(el);
	}

	final void processEvent(PointRecord e)
	{
		switch(e.width)
		{
		case 0: // '\0'
			LinkedNode edge1 = e.leftLink.left;
			LinkedNode edge2 = e.leftLink.right;
			IntrusiveList.unlink(e.leftLink);
			addIntersection(edge2, edge1);
			break;

		case 1: // '\001'
			// A crossing whose edges are no longer adjacent in this order is skipped; otherwise
			// they swap and each is tested against its new outer neighbour.
			if(e.leftLink.left != e.rightLink)
				break;
			IntrusiveList.unlink(e.rightLink);
			IntrusiveList.insertAfter(e.leftLink, e.rightLink);
			addIntersection(e.rightLink.right, e.rightLink);
			addIntersection(e.leftLink, e.leftLink.left);
			break;

		case 2: // '\002'
			LinkedNode topLink;
			// Walk down from the top until the new edge's start no longer lies on or above the current edge.
			for(topLink = edgeList.sentinel.left; topLink != edgeList.sentinel; topLink = topLink.left)
			{
				int x0 = topLink.leftValue.x;
				long dx = topLink.rightValue.x - x0;
				boolean above;
				if(dx > 0L)
				{
					int y0 = topLink.leftValue.y;
					// lineY/dx is the edge's y at the start's x, scaled by dx to avoid division;
					// e.g. edge (0,0)-(4,4) and start (2,3) give dx 4, lineY 8, diff 4, so the
					// start is above.
					long lineY = dx * y0 + (long)(topLink.rightValue.y - y0) * (e.leftLink.leftValue.x - x0);
					long diff = dx * e.leftLink.leftValue.y - lineY;
					if(diff > 0L)
						above = true;
					else if(diff >= 0L)
						above = isLeftTurn(e.leftLink, topLink);
					else
						above = false;
				} else
					above = e.leftLink.leftValue.y >= topLink.rightValue.y;
				if(!above)
					break;
			}

			IntrusiveList.insertAfter(topLink, e.leftLink);
			addIntersection(e.leftLink, e.leftLink.left);
			addIntersection(e.leftLink.right, e.leftLink);
			break;
		default:
			break;
		}
	}

	/**
	 * Reuses an endpoint of tail lying exactly at (x, sl.yOffset), else inserts a new vertex there
	 * with leftValue's flags; the handler goes through a one-element array so addEdgePair can
	 * replace it before it is stored back.
	 */
	private static void addSegmentPoint(LinkedNode tail, ScratchState sl, int x)
	{
		
		int y = sl.yOffset;
		ContourVertex point = null;
		if(!(tail.leftValue.x == x && tail.leftValue.y == y))
		if(!(tail.rightValue.x == x && tail.rightValue.y == y))
		{
		ContourVertex d = tail.rightValue;
		if(tail.dirty)
			d = d.prev;
		point = new ContourVertex();
		point.flags = tail.leftValue.flags;
		point.x = x;
		point.y = y;
		point.insertAfter(d);
		} else
		{
				point = tail.rightValue;
		} else
		{
				point = tail.leftValue;
		}

		DirectedEdge handler[] = new DirectedEdge[1];
		handler[0] = sl.handler;
		PolygonArea.addEdgePair(handler, point);
		sl.handler = handler[0];
	}

	private void collectCrossings(ScratchStateList t, LinkedNode tail, int x)
	{
		int yl[] = new int[1];
		int yr[] = new int[1];
		// The edge's y just left and right of x comes from an endpoint on x, or from
		// intersectScanline at doubled positions 2x-1 and 2x+1.
		if(tail.leftValue.x == x)
			yl[0] = tail.leftValue.y;
		else
			intersectScanline(tail, ((long)x << 1) - 1L, yl);
		if(tail.rightValue.x == x)
			yr[0] = tail.rightValue.y;
		else
			intersectScanline(tail, ((long)x << 1) + 1L, yr);
		int yLower = yl[0];
		int yUpper = yr[0];
		// Falling edge: walk t downward from the highest entry at or below yLower while entries
		// stay at or above yUpper; the rising case mirrors this upward, and a flat edge matches
		// one y only.
		if(yLower > yUpper)
		{
			int k = t.size();
			do
			{
				if(t.getItem(k - 1).yOffset <= yLower)
					break;
				if(--k == 0)
					return;
			} while(true);
			do
			{
				if(t.getItem(k - 1).yOffset < yUpper || t.getItem(k - 1).yOffset > yLower)
					return;
				addSegmentPoint(tail, t.getItem(k - 1), x);
			} while(--k != 0);
		} else
		if(yLower < yUpper)
		{
			int k = 0;
			do
			{
				if(t.getItem(k).yOffset >= yLower)
					break;
				if(++k == t.size())
					return;
			} while(true);
			do
			{
				if(t.getItem(k).yOffset < yLower || t.getItem(k).yOffset > yUpper)
					return;
				addSegmentPoint(tail, t.getItem(k), x);
			} while(++k != t.size());
		} else
		{
			int k = 0;
			do
			{
				if(t.getItem(k).yOffset >= yLower)
					break;
				if(++k == t.size())
					return;
			} while(true);
			if(t.getItem(k).yOffset == yLower)
				addSegmentPoint(tail, t.getItem(k), x);
		}
	}

	final void sweep(Vector events, Vector segments)
	{
		ScratchStateList t = new ScratchStateList(this);
		for(Enumeration enm = events.elements(); enm.hasMoreElements(); )
		{
			PointRecord e = (PointRecord)enm.nextElement();
			ScratchState item = new ScratchState(this);
			item.yOffset = e.y;
			item.handler = null;
			t.addElement(item);
		}
		for(int i = t.size() - 2; i >= 0; i--)
		{
			for(int j = 0; j <= i; j++)
			{
				ScratchState item1 = (ScratchState)t.elementAt(j);
				ScratchState item2 = (ScratchState)t.elementAt(j + 1);
				if(item2.yOffset <= item1.yOffset)
				{
					t.setElementAt(item1, j + 1);
					t.setElementAt(item2, j);
				}
			}

		}

		int i = 0;
		while(i < t.size() - 1)
			if(t.getItem(i).yOffset == t.getItem(i + 1).yOffset)
				t.removeElementAt(i + 1);
			else
				i++;
		// events must be non-empty; every event is treated as lying at the first event's x.
		int x = ((PointRecord)events.elementAt(0)).x;
		LinkedNode tail;
		for(Enumeration enm = segments.elements(); enm.hasMoreElements(); collectCrossings(t, tail, x))

			tail = (LinkedNode)enm.nextElement();

		for(Enumeration enm = events.elements(); enm.hasMoreElements();)
		{
			PointRecord e = (PointRecord)enm.nextElement();
			if(e.width == 2)
				collectCrossings(t, e.leftLink, x);
		}

	}

	/**
	 * Sign of dy1*dx2 - dx1*dy2; e.g. tail1 (0,0)-(1,1) with tail2 (0,0)-(1,0) gives 1, so true.
	 */
	private static boolean isLeftTurn(LinkedNode tail1, LinkedNode tail2)
	{
		long cross = (long)(tail1.rightValue.y - tail1.leftValue.y) * (tail2.rightValue.x - tail2.leftValue.x) - (long)(tail1.rightValue.x - tail1.leftValue.x) * (tail2.rightValue.y - tail2.leftValue.y);

		return cross > 0L;
	}

	/**
	 * Rounds num/denum to nearest, ties upward; rem is 1 when the exact value lies above the
	 * result, -1 below, 0 when exact; denum must be positive. E.g. 4/3 gives 1, rem 1; 5/3 gives
	 * 2, rem -1; -7/2 gives -3, rem -1.
	 */
	private static void divideRounded(long num, long denum, int out[], int rem[])
	{
		long rm = num % denum;
		if(num >= 0L)
		{
			if(2L * rm < denum)
			{
				out[0] = (int)(num / denum);
				rem[0] = rm != 0L ? 1 : 0;
			} else
			{
				out[0] = (int)(num / denum) + 1;
				rem[0] = -1;
			}

		} else
		if(-2L * rm > denum)
		{
			out[0] = (int)(num / denum) - 1;
			rem[0] = 1;
		} else
		{
			out[0] = (int)(num / denum);
			rem[0] = rm != 0L ? -1 : 0;
		}
	}

	/**
	 * Sign of num/den - y without dividing; valid only for positive den.
	 */
	private static int compareToLine(long num, long den, int y)
	{
		long g = den * y;
		if(num < g)
			return -1;
		if(num > g)
			return 1;
		else
			return 0;
	}

	/**
	 * True when (xl/xg, yl/yg) comes strictly before (x, y), ordering by x then y; checkUpper
	 * tests strictly after.
	 */
	private boolean checkLower(long xl, long xg, long yl, long yg, int x, int y)
	{
		int cmpX;
		if((cmpX = compareToLine(xl, xg, x)) > 0)
			return false;
		if(cmpX < 0)
			return true;
		return compareToLine(yl, yg, y) < 0;
	}

	private boolean checkUpper(long xl, long xg, long yl, long yg, int x, int y)
	{
		int cmpX;
		if((cmpX = compareToLine(xl, xg, x)) > 0)
			return true;
		if(cmpX < 0)
			return false;
		return compareToLine(yl, yg, y) > 0;
	}

	/**
	 * Rounds tail's y at doubled x position x21 into ilim[0]; needs rightValue.x above
	 * leftValue.x. E.g. edge (0,0)-(4,2): x21 1 gives 2/8, rounded 0; x21 3 gives 6/8, rounded 1.
	 */
	private void intersectScanline(LinkedNode tail, long x21, int ilim[])
	{
		int x1 = tail.leftValue.x;
		int y1 = tail.leftValue.y;
		int x2 = tail.rightValue.x;
		int y2 = tail.rightValue.y;
		long dh = 2L * (x2 - x1);
		long t = (x21 - 2 * x1) * (y2 - y1) + dh * y1;
		int dummy[] = new int[1];
		divideRounded(t, dh, ilim, dummy);
	}
}
