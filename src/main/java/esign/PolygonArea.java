package esign;

import com.belretra.util.Log;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Areas form a circular list. Each area's first contour is its clockwise outer contour, and the
 * contours after it, linked through next, are anti-clockwise holes.
 */
public final class PolygonArea {
	// Areas form a circular doubly-linked list of PolygonArea
	public PolygonArea next = this;
	private PolygonArea prev = this;

	public Polygon2 contour;
	/**
	 * Coordinates are stored as ints scaled by 10^4. For example, 1.23456 becomes 12345, truncated
	 * toward zero. Values must stay below about 214748.3647 in magnitude to fit an int.
	 */
	private static int SCALE = 4;
	private static double scale = Math.pow(10, SCALE);
	private static double invScale = 1d / scale;

	PolygonArea() {}

	private void clear() {

		Polygon2 aux;

		while ((aux = contour) != null) {

			contour = contour.next;
			aux.delete();

		}

	}

	private void delete() {

		PolygonArea aux2;

		while ((aux2 = next) != this) {

			aux2.prev.next = aux2.next;
			aux2.next.prev = aux2.prev;
			aux2.clear();

		}

		aux2.clear();

	}

	public final PolygonArea copy() {

		PolygonArea aux = this;
		PolygonArea[] a = new PolygonArea[1];

		do {

			PolygonArea b[] = new PolygonArea[1];
			Polygon2 lcontour = aux.contour;

			while (lcontour != null) {

				// Each area is rebuilt in its own list b, outer contour first, so its holes can
				// only attach to its own outer contour.
				includeContour(b, lcontour.copy(true));

				lcontour = lcontour.next;

			}

			addArea(a, b[0]);

		} while ((aux = aux.next) != this);

		return a[0];

	}

	/*
	 * Combines two areas; type selects the operation (0 to 3)
	 */
	public static PolygonArea combine(PolygonArea a, PolygonArea b, int type) {

		if (a == null && b == null) return null;

		// Handle operations with empty polygon
		if (b == null) {

			// With b empty, types 0, 2 and 3 return a copy of a and type 1 returns null. With a
			// empty, types 0 and 3 return a copy of b and types 1 and 2 return null.
			if (a != null && (type == 2 || type == 3 || type == 0)) {

				return a.copy();

			}

			else {

				return null;

			}

		}

		else if (a == null) {

			if (type == 3 || type == 0) {

				return b.copy();

			}

			else {

				return null;

			}

		}

		PolygonArea aux1 = null, aux2 = null;

		if (a != null) {

			aux1 = a.copy();
			if (aux1 == null) return null;

		}

		if (b != null) {

			aux2 = b.copy();

			if (aux2 == null) {

				aux1.delete();
				return null;

			}

		}

		PolygonArea[] result = new PolygonArea[1];
		Polygon2[] holes = new Polygon2[1];

		int nSegments;
		LinkedNode[] edges;

		// Reset the vertex flags and mark which area each vertex belongs to
		aux1.markEdgeSides(true);
		aux2.markEdgeSides(false);

		// One segment per edge, oriented from its lower to its upper endpoint
		edges = new LinkedNode[nSegments = aux1.vertexCount() + aux2.vertexCount()];

		for (int i = 0; i < nSegments; i++) {

			edges[i] = new LinkedNode();

		}

		// A shared cursor, so the second fillSegments call continues after the first area's
		// segments. There is one segment per vertex because each vertex starts one edge of its
		// closed ring.
		int current[] = { 0 };

		aux1.fillSegments(edges, current);
		aux2.fillSegments(edges, current);

		// Find all intersections between edges with a left to right sweep
		EdgeIntersector sweep = new EdgeIntersector();

		for (int i = 0; i < nSegments; i++) {

			LinkedNode segment = edges[i];
			PointRecord left = new PointRecord(sweep);
			PointRecord right = new PointRecord(sweep);
			left.width = 2;
			right.width = 0;
			left.x = segment.leftValue.x;
			left.y = segment.leftValue.y;
			right.x = segment.rightValue.x;
			right.y = segment.rightValue.y;
			left.id = sweep.eventCount++;
			right.id = sweep.eventCount++;
			right.leftLink = segment;
			left.leftLink = segment;
			sweep.sweepEdges.insertSorted(left);
			sweep.sweepEdges.insertSorted(right);

		}

		while (!sweep.sweepEdges.isEmpty()) {

			// The active segments are snapshotted before any event at this x is handled.
			// resolveEvents gets them together with every event sharing that exact x.
			Vector activeSegments = new Vector(32);

			for (LinkedNode s = sweep.edgeList.sentinel.right; s != sweep.edgeList.sentinel; s = s.right) {

				activeSegments.addElement(s);

			}

			PointRecord event = (PointRecord) sweep.sweepEdges.elementAt(0);
			sweep.sweepEdges.removeElementAt(0);
			Vector sameX = new Vector(8);
			sameX.addElement(event);
			sweep.processEvent(event);

			// take all events at the same x position
			while (!sweep.sweepEdges.isEmpty() && ((PointRecord) sweep.sweepEdges.elementAt(0)).x == event.x) {

				event = (PointRecord) sweep.sweepEdges.elementAt(0);
				sweep.sweepEdges.removeElementAt(0);
				sameX.addElement(event);
				sweep.processEvent(event);

			}

			sweep.sweep(sameX, activeSegments);

		}

		// Sort the edges meeting at each vertex and remove overlapping ones
		aux1.resolveOverlaps();
		aux2.resolveOverlaps();

		// Classify edges against the other area
		classifyEdges(aux1, aux2);
		classifyEdges(aux2, aux1);

		collectEdges(aux1, result, holes, type);
		collectEdges(aux2, result, holes, type);

		insertHoles(result, holes);

		// restore contour counts and release the working copies
		updateContourCounts(aux1);
		updateContourCounts(aux2);

		// Only the working copies are flagged and linked, so the areas passed in are never
		// changed.
		aux1.delete();
		aux2.delete();
		return result[0];

	}

	private void markEdgeSides(boolean select) {

		PolygonArea aux = this;

		do {

			Polygon2 c2 = aux.contour;

			while (c2 != null) {

				// Contour state 2 is the unclassified default. Vertex state 5 is what
				// classifyEdges treats as still unclassified. Bit 16 separates vertices of a from
				// those of b.
				c2.setFlags(255, 2);

				LinkedNode2 vertex = c2.head;

				do {

					vertex.setFlag(255, 5);

					if (select) {

						vertex.flags |= 16;

					}

					else {

						vertex.flags &= ~16;

					}

					vertex.listEnd = null;
					vertex.list = null;

				} while ((vertex = vertex.next) != c2.head);

				c2 = c2.next;

			}

		} while ((aux = aux.next) != this);

	}

	/**
	 * Gives a vertex its two edges at most once. edge1, the visited one, is the edge to the
	 * previous vertex, and edge2 is the edge to the next. Both are spliced next to each other into
	 * the circular ring headed by first[0]. list and listEnd point to them.
	 */
	static void addEdgePair(DirectedEdge first[], LinkedNode2 point) {
		DirectedEdge edge1, edge2;

		if (point.list != null) {

			return;

		}

		edge1 = new DirectedEdge();
		edge2 = new DirectedEdge();
		edge1.setVisitedFlag(true);
		edge1.setSecondFlag(false);
		edge2.setVisitedFlag(false);
		edge2.setSecondFlag(false);
		edge2.leftFace = point;
		edge1.leftFace = point;

		if (first[0] == null) {

			edge2.next = edge2.prev = edge2;
			first[0] = edge2;

		}

		else {

			edge2.next = first[0].next;
			edge2.next.prev = edge2;
			edge2.prev = first[0];
			edge2.prev.next = edge2;

		}

		edge1.next = edge2.next;
		edge1.next.prev = edge1;
		edge1.prev = edge2;
		edge2.next = edge1;
		point.list = edge1;
		point.listEnd = edge2;

	}

	private static void updateContourCounts(PolygonArea ps) {

		PolygonArea aux = ps;

		do {

			Polygon2 c2 = aux.contour;

			while (c2 != null) {

				int count = 0;
				LinkedNode2 cur = c2.head;

				do {

					count++;

				} while ((cur = cur.next) != c2.head);

				// The rings may no longer match the stored count after the sweep, so count is
				// recounted from the ring. toArrays sizes its arrays from count.
				c2.count = count;
				c2 = c2.next;

			}

		} while ((aux = aux.next) != ps);

	}

	private void fillSegments(LinkedNode[] e, int[] current) {

		PolygonArea aux = this;

		do {

			Polygon2 c2 = aux.contour;

			while (c2 != null) {

				LinkedNode2 cur = c2.head;

				do {

					LinkedNode n = e[current[0]];
					current[0]++;

					// Edges are oriented by x, then by y, so a vertical edge's lower-y end counts
					// as left. dirty records whether the contour itself runs from left to right.
					if (cur.x < cur.next.x || (cur.x == cur.next.x && cur.y < cur.next.y)) {

						n.dirty = true;
						n.leftValue = cur;
						n.rightValue = cur.next;

					}

					else {

						n.dirty = false;
						n.rightValue = cur;
						n.leftValue = cur.next;

					}

				} while ((cur = cur.next) != c2.head);

				c2 = c2.next;

			}

		} while ((aux = aux.next) != this);

	}

	private int vertexCount() {

		int count = 0;
		PolygonArea aux = this;

		do {

			Polygon2 c2 = aux.contour;

			while (c2 != null) {

				LinkedNode2 cur = c2.head;

				do {

					count++;

				} while ((cur = cur.next) != c2.head);

				c2 = c2.next;

			}

		} while ((aux = aux.next) != this);

		return count;

	}

	private static void detachEdge(DirectedEdge by) {

		LinkedNode2 parent;

		if (by.isVisitedFlag()) {

			parent = by.leftFace.prev;
			parent.setFlag(7, 4);
			by.leftFace.list = null;

		}

		else {

			by.leftFace.setFlag(7, 4);
			by.leftFace.listEnd = null;

		}

	}

	private void resolveOverlaps() {

		PolygonArea ps = this;

		do {

			Polygon2 c2 = ps.contour;

			while (c2 != null) {

				LinkedNode2 cur = c2.head;

				do {

					if (cur.list == null && cur.listEnd == null) {

						// In a do-while, continue jumps to the loop condition, so cur still
						// advances to the next vertex and the loop still stops at c2.head.
						continue;

					}

					DirectedEdge start;

					if (cur.list == null) {

						start = cur.listEnd;

					}

					else {

						// The vertex's own two edges form the whole ring, so no other contour
						// meets here and the vertex needs no handling.
						if (cur.listEnd != null && cur.listEnd.prev == cur.list && cur.listEnd.next == cur.list) {

							cur.list = cur.listEnd = null;
							continue;

						}

						start = cur.list;

					}

					// If the ring's start edge has bit 2 set, the ring was already sorted from
					// another vertex. Only the contour is flagged; the ring is not sorted again.
					if ((start.flags & 2) > 0) {

						c2.setFlags(3, 3);

						continue;

					}

					DirectedEdge auxEdge = start;

					do {

						LinkedNode2 sourceLeft;

						if (auxEdge.isVisitedFlag()) {

							sourceLeft = auxEdge.leftFace.prev;

						}

						else {

							sourceLeft = auxEdge.leftFace.next;

						}

						// This is the direction from cur to the other end of the edge. Visited
						// edges point back to the previous vertex and the others forward to the
						// next. compareAngle and the duplicate test both use it.
						auxEdge.dirX = sourceLeft.x - cur.x;
						auxEdge.dirY = sourceLeft.y - cur.y;

						if (auxEdge.leftFace.isFirst()) {

							auxEdge.flags |= 4;

						}

						else {

							auxEdge.flags &= ~4;

						}

					} while ((auxEdge = auxEdge.prev) != start);

					// mergesort of the edges, linked through prev
					auxEdge.next.prev = null;

					// Bottom-up merge sort by compareAngle on a null-terminated chain linked
					// through prev. t1 holds four dummy heads used as two input tapes and two
					// output tapes. Each pass merges runs of length run, then 2*run, and run
					// doubles again before the next pass. Using <= 0 keeps equal angles in their
					// original order.
					DirectedEdge[] sortedStart = { auxEdge };
					DirectedEdge list;

					if ((list = sortedStart[0]) != null) {

						if (list.prev != null) {

							DirectedEdge[] t1 = { new DirectedEdge(), new DirectedEdge(), new DirectedEdge(), new DirectedEdge() };

							// split the list alternately into two runs
							t1[0].prev = list;
							// The chain is dealt alternately onto tapes t1[0] and t1[1] as runs of
							// length 1. For example, e1 e2 e3 e4 e5 becomes e1 e3 e5 and e2 e4.
							DirectedEdge tail = list.prev;
							t1[1].prev = tail;
							DirectedEdge out1;

							for (out1 = tail.prev; out1 != null; out1 = out1.prev) {

								list.prev = out1;
								list = out1;

								if ((out1 = out1.prev) == null) break;

								tail.prev = out1;
								tail = out1;

							}

							tail.prev = null;
							list.prev = null;
							int run = 1;
							DirectedEdge in1;

							while (true) {

								// merge runs of t1[0] and t1[1] into t1[2] and t1[3]
								in1 = t1[0].prev;
								DirectedEdge in2;

								if ((in2 = t1[1].prev) == null) break;

								out1 = t1[2];
								DirectedEdge out2 = t1[3];
								int n1 = run, n2 = run;

								while (true) {

									DirectedEdge last = out1;

									while (true) {

										if (n1 > 0 && (n2 < 1 || DirectedEdge.compareAngle(in1, in2) <= 0)) {

											last.prev = in1;
											last = in1;

											if ((in1 = in1.prev) == null) {

												n1 = -1;
												continue;

											}

											n1--;
											continue;

										}

										if (n2 < 1) break;

										last.prev = in2;
										last = in2;

										if ((in2 = in2.prev) == null) {

											n2 = -1;
											continue;

										}

										n2--;

									}

									out1 = last;

									if (n1 < 0) {

										if (n2 < 0) break;
										n2 = run;

									}

									else {

										n1 = run;
										if (n2 >= 0) n2 = run;

									}

									last = out2;

									while (true) {

										if (n1 > 0 && (n2 < 1 || DirectedEdge.compareAngle(in1, in2) <= 0)) {

											last.prev = in1;
											last = in1;

											if ((in1 = in1.prev) == null) {

												n1 = -1;
												continue;

											}

											n1--;
											continue;

										}

										if (n2 < 1) break;

										last.prev = in2;
										last = in2;

										if ((in2 = in2.prev) == null) {

											n2 = -1;
											continue;

										}

										n2--;

									}

									out2 = last;

									if (n1 >= 0) {

										n1 = run;
										if (n2 >= 0) n2 = run;
										continue;

									}

									if (n2 < 0) break;
									n2 = run;

								}

								out2.prev = null;
								out1.prev = null;
								int run2 = run << 1;

								// merge runs of t1[2] and t1[3] back into t1[0] and t1[1]
								in1 = t1[2].prev;

								if ((in2 = t1[3].prev) == null) break;

								out1 = t1[0];
								out2 = t1[1];
								n1 = run2;
								n2 = run2;

								while (true) {

									DirectedEdge last = out1;

									while (true) {

										if (n1 > 0 && (n2 < 1 || DirectedEdge.compareAngle(in1, in2) <= 0)) {

											last.prev = in1;
											last = in1;

											if ((in1 = in1.prev) == null) {

												n1 = -1;
												continue;

											}

											n1--;
											continue;

										}

										if (n2 < 1) break;

										last.prev = in2;
										last = in2;

										if ((in2 = in2.prev) == null) {

											n2 = -1;
											continue;

										}

										n2--;

									}

									out1 = last;

									if (n1 < 0) {

										if (n2 < 0) break;
										n2 = run2;

									}

									else {

										n1 = run2;
										if (n2 >= 0) n2 = run2;

									}

									last = out2;

									while (true) {

										if (n1 > 0 && (n2 < 1 || DirectedEdge.compareAngle(in1, in2) <= 0)) {

											last.prev = in1;
											last = in1;

											if ((in1 = in1.prev) == null) {

												n1 = -1;
												continue;

											}

											n1--;
											continue;

										}

										if (n2 < 1) break;

										last.prev = in2;
										last = in2;

										if ((in2 = in2.prev) == null) {

											n2 = -1;
											continue;

										}

										n2--;

									}

									out2 = last;

									if (n1 >= 0) {

										n1 = run2;
										if (n2 >= 0) n2 = run2;
										continue;

									}

									if (n2 < 0) break;
									n2 = run2;

								}

								out2.prev = null;
								out1.prev = null;
								run = run2 << 1;

							}

							// The sort stops when the second input tape is empty, so in1 then
							// heads the whole sorted chain.
							sortedStart[0] = in1;

						}

					}

					// Neighbouring edges in the sorted ring with equal direction and from the same
					// area cancel in pairs. Both are detached, and the contour is flagged as
					// having shared vertices.
					DirectedEdge merge = sortedStart[0];
					DirectedEdge chainHead = new DirectedEdge();
					DirectedEdge backed = chainHead;
					DirectedEdge tail;

					// remove pairs of equal edges
					for (backed.prev = merge; (tail = backed.prev) != null; ) {

						boolean same;

						if (tail != null && tail.prev != null) {

							DirectedEdge following = tail.prev;
							same = tail.dirX == following.dirX && tail.dirY == following.dirY && tail.isFirst() == following.isFirst();

						}

						else {

							same = false;

						}

						if (!same) {

							backed = tail;
							continue;

						}

						c2.setFlags(3, 3);

						detachEdge(tail);
						detachEdge(tail.prev);
						backed.prev = tail.prev.prev;

					}

					merge = chainHead.prev;

					if (merge != null) {

						if (merge.prev.prev == null) {

							merge.clearFace();
							merge.prev.clearFace();

						}

						else {

							c2.setFlags(3, 3);

							// close the sorted edges into a circular list
							for (backed = merge; (tail = backed.prev) != null; backed = backed.prev) {

								// Links the sorted chain back into a circle. Each edge gets the
								// second flag so the ring is recognised as sorted.
								backed.setSecondFlag(true);
								tail.next = backed;

							}

							merge.next = backed;
							backed.prev = merge;

						}

					}

				} while ((cur = cur.next) != c2.head);

				c2 = c2.next;

			}

		} while ((ps = ps.next) != this);

	}

	/**
	 * Two edges with the same direction from one vertex overlap. Their end vertices get state 2 if
	 * they run the same way and 3 if they run opposite ways. rightFace cross-links the two copies
	 * so collectEdges marks both and emits the overlap only once.
	 */
	private static boolean mergeEdges(DirectedEdge a, DirectedEdge b) {

		if (a.dirX == b.dirX && a.dirY == b.dirY) {

			LinkedNode2 aLeftValue;
			LinkedNode2 bRightValue;
			int aAlignment;
			int bAlignment;

			if (b.isVisitedFlag() == a.isVisitedFlag()) {

				aAlignment = 2;
				bAlignment = 2;

				if (b.isVisitedFlag()) {

					aLeftValue = b.leftFace.prev;
					bRightValue = a.leftFace.prev;

				}

				else {

					aLeftValue = b.leftFace;
					bRightValue = a.leftFace;

				}

			}

			else {

				aAlignment = 3;
				bAlignment = 3;

				if (b.isVisitedFlag()) {

					aLeftValue = b.leftFace.prev;
					bRightValue = a.leftFace;

				}

				else {

					aLeftValue = b.leftFace;
					bRightValue = a.leftFace.prev;

				}

			}

			aLeftValue.setFlag(7, aAlignment);
			bRightValue.setFlag(7, bAlignment);

			// cross references to the matching vertex
			if (aLeftValue.listEnd != null) {

				aLeftValue.listEnd.rightFace = bRightValue;

			}

			if (bRightValue.listEnd != null) {

				bRightValue.listEnd.rightFace = aLeftValue;

			}

			return true;

		}

		return false;

	}

	private static void classifyEdges(PolygonArea aps, PolygonArea comparePs) {

		PolygonArea ps = aps;

		do {

			Polygon2 c2 = ps.contour;

			while (c2 != null) {

				PolygonArea compareContours = comparePs;

				// contour without shared edges: classify it as a whole
				if ((c2.flags & 3) != 3) {

					boolean hole = false;

					for (PolygonArea aux = compareContours; true; aux = aux.next) {

						if (aux.contour.containsPolygon(c2)) {

							hole = true;

							for (Polygon2 lc = aux.contour.next; lc != null; lc = lc.next) {

								if (lc.containsPolygon(c2)) {

									hole = false;
									break;

								}

							}

							if (hole) break;

						}

						if (aux.next == compareContours) {

							hole = false;
							break;

						}

					}

					// Contour code 1 means the contour lies inside an outer contour of the other
					// area and inside none of that contour's holes. Code 0 means it lies outside.
					// Code 3, set in resolveOverlaps, means it shares vertices and is classified
					// vertex by vertex instead.
					c2.setFlags(3, hole ? 1 : 0);

				}

				else {

					LinkedNode2 cur = c2.head;

					do {

						int gType;

						if ((gType = cur.flags & 7) == 5) {

							DirectedEdge auxList = null;

							if (cur.listEnd != null) {

								auxList = cur.listEnd;

							}

							else if (cur.next.list != null) {

								auxList = cur.next.list;

							}

							if ((auxList != null)) {

								DirectedEdge firstEdge = auxList;
								DirectedEdge next = null, prev = null;
								boolean v = false;

								DirectedEdge auxEdge = firstEdge.prev;

								while (auxEdge != firstEdge) {

									if (auxEdge.isFirst() != firstEdge.isFirst()) {

										v = true;
										next = auxEdge;
										break;

									}

									auxEdge = auxEdge.prev;

								}

								if (v) {

									v = true;
									auxEdge = firstEdge.next;

									while (auxEdge != firstEdge) {

										if (auxEdge.isFirst() != firstEdge.isFirst()) {

											v = true;
											prev = auxEdge;
											break;

										}

										auxEdge = auxEdge.next;

									}

									if (!mergeEdges(firstEdge, next) && !mergeEdges(firstEdge, prev)) {

										// Both neighbours from the other area are dereferenced
										// here, so a shared vertex must have edges of both areas
										// in its ring.
										cur.setFlag(7, (next.isVisitedFlag() && !prev.isVisitedFlag()) ? 0 : 1);

									}

									else v = true;

								}

								// This continue also advances cur, because it jumps to the
								// do-while condition.
								if (v) continue;

							}

							if ((gType = cur.prev.flags & 7) == 5 || gType == 4) {

								// Vertex codes here are the reverse of the contour codes at 1013.
								// A vertex gets 0 when the other area contains it and 1 when it
								// does not.
								cur.setFlag(7, compareContours.contains(cur.x, cur.y) ? 0 : 1);

							}

							else {

								// The vertex takes the previous vertex's code. This skips a
								// point-in-area test, but it only works because the ring is walked
								// forward, so prev is usually classified first. States 4 and 5
								// still need the test.
								cur.setFlag(7, gType);

							}

						}

					} while ((cur = cur.next) != c2.head);

				}

				c2 = c2.next;

			}

		} while ((ps = ps.next) != aps);

	}

	private static void collectEdges(PolygonArea unitePs, PolygonArea[] result, Polygon2[] holes, int type) {

		PolygonArea ps = unitePs;

		do {

			Polygon2 c2 = ps.contour;

			while (c2 != null) {

				int[] side = new int[1];

				if ((c2.flags & 3) == 3) {

					LinkedNode2 cur = c2.head;

					do {

						if (cur.isMarked()) continue;

						if (selectEdge(type, cur, side)) {

							LinkedNode2 end, last;
							Polygon2[] l = new Polygon2[1];

							// side 0 walks the contour forward from cur. side 1 walks it backward,
							// starting at cur.next. last is always the vertex whose outgoing edge
							// is being emitted.
							end = side[0] == 0 ? cur : cur.next;
							last = side[0] == 0 ? end : end.prev;
							int[] fwd = { side[0] };

							do {

								Polygon2.addVertex(l, end.x, end.y);

								last.mark();

								if ((last.flags & 7) == 2 || (last.flags & 7) == 3) {

									if (last.listEnd != null && last.listEnd.rightFace != null) {

										last.listEnd.rightFace.mark();

									}

								}

								// follow the contour or switch to a selected edge of the other area
								LinkedNode2 subList = fwd[0] == 0 ? end.next : end.prev;
								// At a shared vertex, the walk can switch to an edge from another
								// contour if it has a different direction and selectEdge accepts
								// it. fwd may flip the walking direction there.
								DirectedEdge auxEdge1 = fwd[0] == 0 ? subList.list : subList.listEnd;

								if (auxEdge1 != null) {

									DirectedEdge auxEdge2 = auxEdge1.next;

									while (auxEdge2 != auxEdge1) {

										if ((auxEdge1.dirX != auxEdge2.dirX || auxEdge1.dirY != auxEdge2.dirY) && ((auxEdge2.isVisitedFlag() && selectEdge(type, auxEdge2.leftFace.prev, fwd)) || (!auxEdge2.isVisitedFlag() && selectEdge(type, auxEdge2.leftFace, fwd)))) {

											subList = auxEdge2.leftFace;
											break;

										}

										auxEdge2 = auxEdge2.next;

									}

								}

								end = subList;
								last = fwd[0] == 0 ? end : end.prev;

							} while (!last.isMarked());

							// The traced contour is kept only if simplify accepts it. Holes are
							// gathered separately and inserted after all outer contours exist.
							if (l[0].simplify()) {

								l[0].release(result, holes);

							}

							else {

								l[0].delete();

							}

						}

					} while ((cur = cur.next) != c2.head);

				}

				// contour taken as a whole
				else {

					boolean select = false;

					if (type == 0) {

						if ((c2.flags & 3) == 0) {

							side[0] = 0;
							select = true;

						}

					}

					else if (type == 1) {

						if ((c2.flags & 3) == 1) {

							side[0] = 0;
							select = true;

						}

					}

					else if (type == 2) {

						if (c2.head.isFirst()) {

							if ((c2.flags & 3) == 0) {

								side[0] = 0;
								select = true;

							}

						}

						else {

							if ((c2.flags & 3) == 1) {

								side[0] = 1;
								select = true;

							}

						}

					}

					else if (type == 3) {

						if ((c2.flags & 3) == 0) {

							side[0] = 0;
							select = true;

						}

						else if ((c2.flags & 3) == 1) {

							side[0] = 1;
							select = true;

						}

					}

					if (select) {

						Polygon2 copy = c2.copy(false);

						if (!copy.simplify()) {

							copy.delete();
							c2 = c2.next;
							continue;

						}

						if (side[0] == 1) {

							// Contours taken in reverse get inverted, so their orientation still
							// marks them as an outer contour or a hole.
							copy.invert();

						}

						copy.release(result, holes);
					}

				}

				c2 = c2.next;

			}

		} while ((ps = ps.next) != unitePs);

	}

	private static void addArea(PolygonArea[] base, PolygonArea p) {

		if (p != null) {

			// list is empty
			if (base[0] == null) {

				base[0] = p;

			}

			else {

				p.prev = base[0].prev;
				p.prev.next = p;
				p.next = base[0];
				p.next.prev = p;

			}

		}

	}

	/*
	 * Adds a contour: clockwise contours start a new area, others become holes
	 */
	public static boolean includeContour(PolygonArea[] base, Polygon2 contour) {

		PolygonArea owner = null;

		// A clockwise contour always starts a new area. An anti-clockwise one needs base[0] to be
		// non-null and some area whose outer contour contains it; otherwise false is returned.
		if (contour.isClockwise()) {
			// create new area
			owner = new PolygonArea();

			addArea(base, owner);

		}

		else {
			// anti-clockwise, added to one area that contains it, the smallest
			// one
			PolygonArea aux = base[0];

			do {

				if (aux.contour.containsPolygon(contour)) {

					// Among the outer contours that contain the new contour, the innermost wins.
					// owner is replaced whenever the current owner contains the candidate.
					if (owner == null || owner.contour.containsPolygon(aux.contour)) {

						owner = aux;

					}

				}

				aux = aux.next;

			} while (aux != base[0]);

			if (owner == null) {

				Log.log("includeLine:found no area for hole");
				return false;

			}

		}

		// add contour, clockwise is the outer contour, else is hole
		if (contour.isClockwise()) {

			owner.contour = contour;

		}

		else {

			Polygon2 last = owner.contour;

			while (last.next != null) {

				last = last.next;

			}

			last.next = contour;

		}

		return true;

	}

	/*
	 * True if the point lies in an outer contour and in none of its holes
	 */
	public final boolean contains(int x, int y) {

		PolygonArea ps = this;

		do {

			Polygon2 contour = ps.contour;

			if (contour.contains(x, y)) {

				boolean inside = true;

				// it is not inside of any hole
				while ((contour = contour.next) != null) {

					if (contour.contains(x, y)) {

						inside = false;
						break;

					}

				}

				if (inside) return true;

			}

		} while ((ps = ps.next) != this);

		return false;

	}

	private static void insertHoles(PolygonArea[] result, Polygon2[] besides) {

		if (besides[0] == null) return;

		if (result[0] == null) {

			Log.log("InsertHoles:area is empty, no hole can be created");
			return;

		}

		Polygon2 l;

		while (besides[0] != null) {

			l = besides[0].next;
			// Holes wait until all outer contours are in result, because includeContour needs a
			// containing outer contour.
			besides[0].next = null; // avoid this contour to be added together
			// with its next one
			includeContour(result, besides[0]);
			besides[0] = l;

		}

	}

	/**
	 * Returns whether the edge starting at src belongs to the result for this type. side is set to
	 * 0 to follow the edge in its own direction and 1 to reverse it. State 2 (overlap, same
	 * direction) is accepted only by types 0 and 1, and state 3 only by type 2.
	 */
	private static boolean selectEdge(int type, LinkedNode2 src, int[] side) {

		if (type == 0) {

			switch (src.flags & 7) {
				case 1:
				case 2:
					side[0] = 0;
					return true;
			}

		}

		else if (type == 1) {

			switch (src.flags & 7) {
				case 0:
				case 2:
					side[0] = 0;
					return true;
			}

		}

		else if (type == 2) {

			int f = src.flags & 7;

			if (src.isFirst()) {

				switch (f) {

					case 1:
					case 3:
						side[0] = 0;
						return true;

				}

			}

			else {

				switch (f) {

					// accept in reverse direction
					case 0:
					case 3:
						side[0] = 1;
						return true;

				}

			}

		}

		else if (type == 3) {

			switch (src.flags & 7) {
				case 1:
					side[0] = 0;
					return true;
				case 0:
					side[0] = 1;
					return true;
			}

		}

		return false;

	}

	public static final int toScaled(double value) {

		return (int)(value * scale);

	}

	public static final double fromScaled(int value) {

		return value * invScale;

	}

	/*
	 * Helper function, add elements from contour in reverse order
	 */
	private static void appendContourPoints(Polygon2 rev, ArrayList result) {

		LinkedNode2 head = rev.head;
		result.ensureCapacity(result.size() + rev.count + 1);

		do {

			result.add(new Vector2d(head.x * invScale, head.y * invScale));

		} while ((head = head.prev) != rev.head);

	}

	public final ArrayList toPointLists() {

		ArrayList result = new ArrayList();
		PolygonArea p = this;

		do {

			ArrayList contourList = new ArrayList();
			Polygon2 p2 = p.contour;

			appendContourPoints(p2, contourList);
			Vector2d first = (Vector2d) contourList.get(0);

			// append holes
			while ((p2 = p2.next) != null) {
				// repeat same point and continue for hole

				contourList.add(first);

				int end = contourList.size();
				appendContourPoints(p2, contourList);
				// Each hole is joined into the single point list by a bridge: the outer contour's
				// first point, the hole's points, then the hole's first point again. For example,
				// outer A B C with hole D E F gives A B C A D E F D.
				contourList.add(contourList.get(end));

			}

			result.add(contourList);

		} while ((p = p.next) != this);

		return result;

	}

	public final double[][][] toArrays(int[][][] sizes) {

		int count = 0;
		PolygonArea p = this;

		do {

			count++;

		} while ((p = p.next) != this);

		double[][][] result = new double[count][][];
		int[][] contourSizes = new int[count][];

		int p1 = 0;
		p = this;

		do {

			// count contour points to create array
			int c, t;
			Polygon2 p2 = p.contour;

			for (c = t = 0; p2 != null; p2 = p2.next) {
				// count elements
				c++;
				// The point counts come from count, which combine recomputes. Points are written
				// in reverse ring order, like appendContourPoints.
				t += p2.count;

			}

			double[][] aux = new double[t][2];
			int[] aux1 = new int[c];

			for (t = c = 0, p2 = p.contour; p2 != null; p2 = p2.next) {

				// add each point
				int p3 = t;
				int n = 0;
				LinkedNode2 head = p2.head;

				do {

					aux[p3][0] = head.x * invScale;
					aux[p3][1] = head.y * invScale;
					n++;
					p3++;

				} while ((head = head.prev) != p2.head);

				aux1[c] = n;
				t += n;
				c++;

			}

			result[p1] = aux;
			contourSizes[p1++] = aux1;

		} while ((p = p.next) != this);

		sizes[0] = contourSizes;
		return result;

	}

	/*
	 * One point array per contour of this area
	 */
	public final double[][][] toPolygons() {

		// Only this area's contours are converted; areas linked through next are left out.
		PolygonArea p = this;
		ArrayList result = new ArrayList();
		Polygon2 p2 = p.contour;

		do {

			ArrayList contourList = new ArrayList();

			appendContourPoints(p2, contourList);
			result.add(contourList);

		} while ((p2 = p2.next) != null);

		double[][][] r = new double[result.size()][][];

		for (int c = 0; c < result.size(); c++) {

			ArrayList l = (ArrayList) result.get(c);
			r[c] = new double[l.size()][2];

			for (int j = 0; j < l.size(); j++) {

				Vector2d lp = (Vector2d) l.get(j);
				r[c][j][0] = lp.x;
				r[c][j][1] = lp.y;

			}

		}

		return r;

	}

	private static double[][][] pathHolder = new double[1][][];

	public static PolygonArea fromPolygon(double[][] path) {

		pathHolder[0] = path;
		return fromPolygons(pathHolder);

	}

	public static PolygonArea fromPolygons(double[][][] path) {

		PolygonArea[] p = new PolygonArea[1];
		Polygon2[] c = new Polygon2[1];
		boolean first = false;

		for (int s = 0; s < path.length; s++) {

			c[0] = null;

			for (int ss = 0; ss < path[s].length; ss++) {

				Polygon2.addVertex(c, (int)(path[s][ss][0] * scale), (int)(path[s][ss][1] * scale));

			}

			if (!c[0].simplify()) continue;

			// the first contour is made clockwise, the others anti-clockwise
			if (!first) {

				// The first contour that survives simplify becomes clockwise and every later one
				// anti-clockwise. So all later contours become holes of the one area, and a hole
				// outside it makes the whole result null.
				if (!c[0].isClockwise()) {

					c[0].invert();

				}

				first = true;

			}

			else if (c[0].isClockwise()) c[0].invert();

			// included inside one of the contours or creates a new one
			if (!includeContour(p, c[0])) {

				p[0] = null;
				return p[0];

			}

		}

		return p[0];

	}

	/*
	 * Build rectangular area
	 */
	public static PolygonArea fromRect(double a, double b, double size, double height) {

		if (size <= 0 || height <= 0) return null;

		PolygonArea[] result = new PolygonArea[1];
		Polygon2[] r = new Polygon2[1];

		// For example, a = 1 and size = 0.5 give c1 = 10000 and c2 = 15000. A zero or negative
		// size or height returns null before any scaling.
		int c1 = (int)(a * scale), c2 = (int)((a + size) * scale);
		int d1 = (int)(b * scale), d2 = (int)((b + height) * scale);

		Polygon2.addVertex(r, c1, d1);
		Polygon2.addVertex(r, c2, d1);
		Polygon2.addVertex(r, c2, d2);
		Polygon2.addVertex(r, c1, d2);

		if (r[0].simplify()) {

			if (!r[0].isClockwise()) r[0].invert();
			if (!includeContour(result, r[0])) result[0] = null;

		}

		return result[0];

	}

	/*
	 * Tests whether two non-adjacent segments of a closed path intersect
	 */
	private static boolean segmentsIntersect(double[][] path) {

		double a, b, c, d, e, f;

		for (int i = 0; i < path[0].length - 1; i++) {

			// skip adjacent segments
			for (int j = i + 2; j < path[0].length; j++) {

				// path[0] holds the x values and path[1] the y values. The modulo at j makes the
				// last segment the closing one, from the last point back to the first.
				a = path[0][i + 1] - path[0][i];
				b = path[0][(j + 1) % path[0].length] - path[0][j];
				c = path[1][i + 1] - path[1][i];
				d = path[1][(j + 1) % path[0].length] - path[1][j];

				e = path[0][j] - path[0][i];
				f = path[1][j] - path[1][i];

				// parallel segments
				if ((b * c - a * d) == 0) continue;

				// parameters
				double s1 = (b * f - d * e) / (b * c - a * d);
				// s1 and s2 are the positions along each segment, where 0 is the start and 1 the
				// end. The strict bounds ignore touching at endpoints, so segments adjacent
				// through the closing edge do not count. Parallel and collinear pairs are skipped.
				double s2 = (a * f - c * e) / (b * c - a * d);

				// edges intersect
				if (s1 > 0 && s2 > 0 && s1 < 1 && s2 < 1) return true;

			}

		}

		return false;

	}

	public final boolean isSelfIntersecting() {

		PolygonArea p = this;
		Polygon2 p2 = p.contour;
		ArrayList l = new ArrayList();

		do {

			appendContourPoints(p2, l);

			double[][] path = new double[2][l.size()];

			for (int i = 0; i < l.size(); i++) {

				Vector2d v = (Vector2d) l.get(i);
				path[0][i] = v.x;
				path[1][i] = v.y;

			}

			// Each contour is tested on its own, so crossings between different contours are not
			// detected.
			if (segmentsIntersect(path)) return true;

			l.clear();

		} while ((p2 = p2.next) != null);

		return false;

	}

}
