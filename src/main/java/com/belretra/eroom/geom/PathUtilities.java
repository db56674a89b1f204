package com.belretra.eroom.geom;

import esign.Vector2d;
import esign.Polygon2;
import esign.PolygonArea;
import esign.LinkedNode2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * A collection of static helper methods to modify paths.
 */
public class PathUtilities
{
	/**
	 * Returns the {@link com.belretra.eroom.geom.Path}s to fill the specified
	 * area.
	 */
	public static Path[] fromArea(PolygonArea pArea)
	{
		// Each area in the ring from pArea becomes one Path with one subpath per contour. The ring
		// must lead back to pArea.
		PolygonArea area = pArea;
		ArrayList paths = new ArrayList();

		do
		{
			Polygon2 cont = area.contour;
			Path path = new Path();

			do
			{
				boolean firstPt = true;

				LinkedNode2 nd = cont.head;

				// Nodes are walked through prev from head back to head, so points come out in
				// reverse link order.
				do
				{
					Vector2d pt = new Vector2d(
							PolygonArea.fromScaled(nd.x),
							PolygonArea.fromScaled(nd.y));

					if (firstPt)
					{
						path.moveTo(pt);
						firstPt = false;
					}
					else
					{
						path.lineTo(pt);
					}
				} while ((nd = nd.prev) != cont.head);

				path.closePath();
			} while ((cont = cont.next) != null);

			paths.add(path);

		} while ((area = area.next) != pArea);

		return (Path[]) paths.toArray(new Path[paths.size()]);
	}

	/**
	 * Returns the path as an area. The path must contain valid polygons.
	 *
	 * @see Path
	 */
	public static PolygonArea toArea(Path ph)
	{
		return toArea(ph, null);
	}

	/**
	 * Returns the path as an area. The path must contain valid polygons.
	 *
	 * @see Path
	 */
	public static PolygonArea toArea(Path pPath, Vector extra)
	{
		PathIterator iter = pPath.getPathIterator();
		Vector2d[] data = new Vector2d[3];
		PolygonArea[] outPA = new PolygonArea[1];
		Polygon2[] outPoly = new Polygon2[1];
		outPoly[0] = null;
		int edgeIdx = 0;
		int edgeCnt = 0;
		boolean bIsClockwise = false;

		PathIterator testiIiter = iter;

		for (int segType; !iter.isDone(); iter.next())
		{
			switch (segType = iter.currentSegment(data))
			{
				case 0: // moveTo
					if (outPoly[0] != null)
					{
						throw new IllegalStateException("Path is already open");
					}

					Polygon2.addVertex(outPoly,
							PolygonArea.toScaled(data[0].x),
							PolygonArea.toScaled(data[0].y));

					edgeCnt = 1;
					// The clone marks this subpath's moveTo so the close step can replay its
					// segments against the simplified polygon.
					testiIiter = (PathIterator) iter.clone();
					break;

				case 1: // lineTo
					if (outPoly[0] == null)
					{
						throw new IllegalStateException("Missing moveTo");
					}

					Polygon2.addVertex(outPoly,
							PolygonArea.toScaled(data[0].x),
							PolygonArea.toScaled(data[0].y));

					edgeCnt++;
					break;

				case 4: // close
					if (outPoly[0] == null)
					{
						throw new IllegalStateException("Missing moveTo");
					}

					boolean bValid = outPoly[0].simplify();

					if (bValid)
					{
						// Compute the edge map if needed
						if (extra != null)
						{
							LinkedNode2 nd = outPoly[0].head;
							testiIiter.currentSegment(data);

							// Simplify may shift the start, so the head moves on one node when it
							// no longer sits on the moveTo point.
							if ((nd.x != PolygonArea.toScaled(data[0].x))
									|| (nd.y != PolygonArea.toScaled(data[0].y)))
							{
								outPoly[0].head = nd.next;
							}

							nd = outPoly[0].head;

							// A segment point not found at the current node was dropped by
							// simplify, so its edge index goes into extra. A matched node advances
							// unless that would wrap back to head.
							for (int i = 0; i < edgeCnt; ++i)
							{
								if ((nd.x != PolygonArea.toScaled(data[0].x))
										|| (nd.y != PolygonArea.toScaled(data[0].y)))
								{
									extra.addElement(new Integer(edgeIdx + i));
								}
								else
								{
									if (outPoly[0].head != nd.next)
									{
										nd = nd.next;
									}
								}

								testiIiter.next();
								testiIiter.currentSegment(data);
							}
						}

						// The first accepted contour is made clockwise and every later one
						// counter-clockwise.
						if (!bIsClockwise)
						{
							if (!outPoly[0].isClockwise())
							{
								outPoly[0].invert();
							}

							bIsClockwise = true;
						}
						else
						{
							if (outPoly[0].isClockwise())
							{
								outPoly[0].invert();
							}
						}

						bValid = PolygonArea.includeContour(outPA, outPoly[0]);
					}

					if (!bValid && extra != null)
					{
						for (int i = 0; i < edgeCnt; ++i)
						{
							Integer eIdx = new Integer(edgeIdx + i);

							// Removing first keeps each index once while all edges of a rejected
							// subpath move to the end of extra.
							extra.remove(eIdx);
							extra.addElement(eIdx);
							testiIiter.next();
						}
					}

					outPoly[0] = null;
					edgeIdx += edgeCnt;
					break;

				case 2: // quadTo
					throw new IllegalStateException("quadTo is not supported");

				case 3: // cubeTo
					throw new IllegalStateException("cubeTo is not supported");

				default:
					throw new Error();
			}
		}

		return outPA[0];
	}

	/**
	 * Returns a vector containing only the points in a path.
	 *
	 * @see Path
	 */
	public static Vector getPoints(Path path)
	{
		Vector v = new Vector();
		getPoints(path, v);
		return v;
	}

	/**
	 * Returns a vector containing only the points in a path.
	 *
	 * @see Path
	 */
	public static void getPoints(Path path, Vector v)
	{
		v.clear();
		v.ensureCapacity(path.getEdgeCount());

		PathIterator iter = path.getPathIterator();
		Vector2d[] data = new Vector2d[3];

		for (int segType; !iter.isDone(); iter.next())
		{
			switch (segType = iter.currentSegment(data))
			{
				case 0: // moveTo
					v.add(data[0]);
					break;

				case 1: // lineTo
					v.add(data[0]);
					break;

				case 4: // close
					break;

				case 2: // quadTo
					v.add(data[1]);
					break;

				case 3: // cubeTo
					v.add(data[2]);
					break;

				default:
					throw new Error();
			}
		}
	}

	/**
	 * Used to determine if any two segments in either path are
	 * coincident and share start and end points.
	 *
	 * @return                  sizeof( path->edgeCount )
	 */
	public static int[] findCoincidentEdges(Path pPath0, Path pPath1)
	{
		int[] result = new int[pPath0.getEdgeCount()];

		PathIterator iter = pPath0.getPathIterator();
		Vector2d[] data = new Vector2d[3];

		Vector2d lastPt = null;
		int edgeIdx = -1;

		for (int segType; !iter.isDone(); iter.next())
		{
			if ((segType = iter.currentSegment(data)) != 0)
			{
				++edgeIdx;
			}

			// A close is treated as a line back to the start point
			if (segType == 4)
			{
				java.util.Arrays.fill(data, null);
				data[0] = null;
				// With data[0] null, a close only matches a close in the other path with the same
				// start. lastPt then becomes null, so nothing is tested until the next moveTo.
				segType = 1;
			}

			// Edges that are not tested keep 0 in result.
			if ((edgeIdx != -1) && (lastPt != null))
			{
				result[edgeIdx] = findEdges(pPath1, lastPt, segType, data);
			}

			switch (segType)
			{
				case 0: // moveTo
				case 1: // lineTo
					lastPt = data[0];
					break;

				case 4: // close
					lastPt = null;
					break;

				case 2: // quadTo
					lastPt = data[1];
					break;

				case 3: // cubeTo
					lastPt = data[2];
					break;

				default:
					throw new Error();
			}

			// A segment may fill fewer entries, so stale points would otherwise break the
			// Arrays.equals match in findEdges.
			java.util.Arrays.fill(data, null);
		}

		return result;
	}

	/**
	 * s = start pt for edge segment.
	 */
	public static int findEdges(Path pPath, Vector2d s, int segType,
								Vector2d[] data)
	{
		PathIterator iter = pPath.getPathIterator();
		Vector2d[] data2 = new Vector2d[3];

		Vector2d lastPt = null;
		int edgeIdx = -1;

		for (int segType2; !iter.isDone(); iter.next())
		{
			if ((segType2 = iter.currentSegment(data2)) != 0)
			{
				++edgeIdx;
			}

			// A close is treated as a line back to the start point
			if (segType2 == 4)
			{
				java.util.Arrays.fill(data2, null);
				data2[0] = null;
				segType2 = 1;
			}

			if ((segType2 == segType) && (lastPt != null))
			{
				if (lastPt.equals(s) && Arrays.equals(data2, data))
				{
					return edgeIdx;
				}
			}

			switch (segType2)
			{
				case 0: // moveTo
				case 1: // lineTo
					lastPt = data2[0];
					break;

				case 4: // close
					lastPt = null;
					break;

				case 2: // quadTo
					lastPt = data2[1];
					break;

				case 3: // cubeTo
					lastPt = data2[2];
					break;

				default:
					throw new Error();
			}

			java.util.Arrays.fill(data2, null);
		}

		return -1;
	}
}
