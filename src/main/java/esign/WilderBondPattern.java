/*
 * Lays out a 'Wilder Verband' parquet pattern inside the boundary held by BaseLayout: buildShape
 * picks a start row from the reference point, fills rows upward to bounds.maxY, then resets and
 * fills rows downward to bounds.minY. Each normal row gets whole bars of length widths[0], laid in
 * one direction, and the gap at its start is closed by a piece whose allowed length findStartFit,
 * findEndFit and splitFreeSpans bound so its joints stay clear of the neighbouring row's joints.
 * findRemainderLength and addRemainder reuse stored offcuts, and addPartialBar cuts a new bar and
 * stores the rest. With a bond cycle, rows whose cycle position wraps to 0 are laid as row type 2
 * through addBarOrRemainder. offsetX, rowHeight, rowType and cyclePos are set in buildShape and
 * read by the helpers, so alternating and extraRow take effect only if set before buildShape.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.util.Log;
import com.belretra.x3d.TransformNode;
import com.belretra.x3d.X3DBrowser;

// ***************************************************************************
/**
 * Parkett Muster Art 'Wilder Verband'.
 *
 * Handelt es sich bei dem anzulegenden Parkettmuster um eine Reihung staendig wiederkehrender,
 * unterschiedlich ausgerichteter Einzel- oder Mehrfachreihen-Abschnitte, kann von Wilder Verband gesprochen werden.
 */
public final class WilderBondPattern extends BaseLayout {
	// offset along the X axis used when fitting the row starts
  private double offsetX;
  /**
   * When true, normal rows alternate between variant 0 and 1 by row-number parity; the variant is
   * passed as the direction to remainder lookups and bar placement.
   */
  private boolean alternating;

  public final void setAlternating(boolean a) {
		alternating = a;
  }

  /**
   * Starts both row counters one higher (rowNum at 1, innerRowType at 3), which flips the parity
   * and so the alternating variant of every row.
   */
  public final void enableExtraRow() {
    extraRow = true;
  }

  /**
   * Read only by buildShape; only enableExtraRow sets it.
   */
  private boolean extraRow = false;

  /**
   * Selects how buildShape derives offsetX: 0 gives a quarter bar length, any other value gives
   * heights[0].
   */
  private int startMode = 0;
  private int[] rowPattern = { 4, 6, 2, 9, 2, 5, 2, 7, 3, 6, 8, 2, 4, 6, 3,
					       9, 2, 7, 4, 6, 2, 8, 2, 4, 7, 3 };
  private int spareCounter = 0;
	// number of rows per bond cycle, every last row of a cycle uses row type 2; -1 disables the cycle
  private int bondCycle = -1;
  /**
   * Copy of heights[0] set in buildShape; the helpers use it as the minimum piece length and as
   * the clearance kept before a neighbouring joint.
   */
  private double rowHeight;
  /**
   * Position inside the bond cycle; a row is type 2 when the incremented value modulo bondCycle is
   * 0.
   */
  private int cyclePos = 1;
  /**
   * Index into widths and heights for the row being laid: 0 for normal rows, 2 for the closing row
   * of a bond cycle.
   */
  private int rowType = 0;

  public WilderBondPattern(X3DBrowser browser, int type, InstallableItem item) {
    super(browser, item);
    this.startMode = 0;
  }


	/**
	 * Runs the upward pass and then the downward pass over the rotated boundary, reporting one
	 * progress step per row, and returns the group built by buildGroup with the same rotationAngle
	 * that was undone at the start.
	 */
	@Override
	public final TransformNode buildShape(ProgressMonitor monitor) {
    // Example: widths[0] = 400 gives offsetX = 100, the minimum stagger a joint must keep from the
    // start line of the neighbouring row.
    if (startMode == 0)
      offsetX = widths[0] / 4.0D;
    else
      offsetX = heights[0];
		rowHeight = heights[0];

		// Any cycle value below 2 becomes -1; a cycle of 1 would make every row type 2, and 0
		// would make the integer modulo in the cycle update throw ArithmeticException.
		if (bondCycle != -1 && bondCycle < 2)
			bondCycle = -1;

		name = "Wilder Verband";

		// With edge anchoring and an active cycle, the reference point is computed from an offset
		// of half a type-2 row height; otherwise the default reference is used.
		if (anchorToEdge && bondCycle != -1)
      computeReferencePoint(new DoublePoint(0.0D, heights[2] / 2.0D), false, null);
		else
			computeReferencePoint(null, true, null);

		// The boundary is turned by the negative layout angle so rows can be laid along the X
		// axis; buildGroup receives the positive angle at the end.
		rotateBoundary(-rotationAngle);

		// Example: a boundary 2000 high with heights[0] = 100 gives 20 rows plus 3 spare steps, 23
		// in all.
		int progressSteps = (int) ((bounds.maxY - bounds.minY) / heights[0]) + 3;

		if (monitor != null)
			monitor.begin("", progressSteps);

		// Vorausberechnungen der wichtigsten Parameter
    double lineStart = 0.0D;

    findBoundsAt(referencePoint.y, referencePoint.y + heights[0]);

		// Toleranz fuer den Vergleich mit dem oberen Rand
    double stops = 0.001D;
		// true, sobald in einer Reihe von rechts nach links die erste Linie gefunden wurde
		boolean stop = false;

    double xStart = referencePoint.x;
    double yStart = referencePoint.y;

		int rowNum = 0;
		if (extraRow)
			rowNum = 1;

		// Extent of the boundary inside the first row strip; null when the strip misses the
		// boundary, in which case the overall bounds are used instead.
		BoundingBox rowBbox = findBoundsAt(yStart, yStart + heights[rowType]);
		// true, sobald in einer Reihe von links nach rechts die erste Linie gefunden wurde
		boolean stopRight = false;
    // The start lies within offsetX of the row's right edge, so the upward pass lays normal rows
    // from right to left.
    boolean firstHalfReversed = xStart >= (rowBbox == null ? bounds.maxX : rowBbox.maxX) - offsetX;
		double xDummy = 0.0D;
		BoundingBox lineBbox = null;

    // The start sits at or above the top of the row's area (within the 0.001 tolerance), so the
    // first row is moved down by one row height.
    boolean movingDown = yStart + stops >= (rowBbox == null ? bounds.maxY : rowBbox.maxY);
    boolean atLeftEdge = xStart <= (rowBbox == null ? bounds.minX : rowBbox.minX) + offsetX;
		// halfLow always equals atLeftEdge && movingDown, and it selects the left-to-right branch
		// of the downward pass instead of the upward pass.
		boolean halfLow = atLeftEdge && movingDown;

		// After moving down, a non-empty strip makes the row start at its left edge, which forces
		// the halfLow case.
		if (movingDown) {
      yStart -= heights[rowType];
      rowBbox = findBoundsAt(yStart, yStart + heights[rowType]);
			if (rowBbox != null) {
				xStart = rowBbox.minX;
				atLeftEdge = true;
				halfLow = true;
			}
		}

		// ----------------- 1. Durchgang: vom Startpunkt nach oben -----------------
		if (!atLeftEdge || !movingDown) {
			// Reached only when halfLow is false; in the reversed case the first row starts at the
			// right edge of its strip.
			if (firstHalfReversed) {
				if (rowBbox != null)
          xStart = rowBbox.maxX;

        // Rows are laid while their lower edge is not above bounds.maxY, so the last row may reach
        // past the top.
        while (yStart <= bounds.maxY) {
					if (Log.isEnabled(8L)) {
						Log.log(8L, "----------------------------");
						Log.log(8L, "------ Reihe " + rowNum + " --------");
						Log.log(8L, "----------------------------");
					}

					// Width of the boundary inside the current row strip (lineBbox was fetched at
					// the end of the previous iteration); 0 on the first row, which makes
					// splitFreeSpans treat the neighbour as having no joint.
					double rowSpan = lineBbox != null ? lineBbox.maxX - lineBbox.minX
							: 0.0D;

					if (rowType == 0) {
						rowNum++;
						int rowNum2;

						// Example with alternating on: rowNum 1 gives variant 1, rowNum 2 gives
						// variant 0.
						if (alternating)
							rowNum2 = ((rowNum % 2) == 0) ? 0 : 1;
						else
							rowNum2 = 0;

						// jetzt Reihe fuellen
						if (stop) {
							// Once a previous row exists, the gap before that row's first joint is
							// closed first; findStartFit returns the allowed {min, max} length for
							// a piece ending before lineStart, or null.
							double[] tokens = findStartFit(xStart, lineStart,
									false);
							double stockWidth = -1.0D;
							double[][] freeSets = new double[0][];

							if (tokens != null) {
								freeSets = splitFreeSpans(tokens[0],
										tokens[1], rowSpan);

								// The number of usable sub-spans decides the lookup: with two, an
								// offcut is searched in the lower span first, then in the upper;
								// an empty result leaves -1.
								switch (freeSets.length) {
								case 1:
									stockWidth = findRemainderLength(
											freeSets[0][0], freeSets[0][1],
											rowNum2, 1);
									break;
								case 2:
									stockWidth = findRemainderLength(
											freeSets[0][0], freeSets[0][1],
											rowNum2, 1);
									if (stockWidth == -1) {
										stockWidth = findRemainderLength(
												freeSets[1][0],
												freeSets[1][1], rowNum2, 1);
									}
									break;
								default:
									stockWidth = -1;
								}
							}

							// Right-to-left: the offcut is laid ending at the old xStart, so x
							// moves left first, and lineStart follows the row's new left end for
							// the next row.
							if (tokens != null && stockWidth != -1) {
								xStart -= stockWidth;
								addRemainder(xStart, yStart, stockWidth,
										false, rowNum2, 1);
								lineStart = xStart;
							} else {
								// No offcut fits before the joint, so the slot on the far side of
								// the joint is tried with the same span splitting.
								double[] endTokens = findEndFit(xStart, lineStart, false);
								double[][] freeSets2 = null;
								if (endTokens != null) {
									freeSets2 = splitFreeSpans(endTokens[0],
											endTokens[1], rowSpan);

									switch (freeSets2.length) {
									case 1:
										stockWidth = findRemainderLength(
												freeSets2[0][0],
												freeSets2[0][1], rowNum2, 1);
										break;
									case 2:
										stockWidth = findRemainderLength(
												freeSets2[0][0],
												freeSets2[0][1], rowNum2, 1);
										if (stockWidth == -1) {
											stockWidth = findRemainderLength(
													freeSets2[1][0],
													freeSets2[1][1], rowNum2,
													1);
										}
										break;
									default:
										stockWidth = -1;
									}
								}

								if (freeSets2 != null && stockWidth != -1) {
									xStart -= stockWidth;
									addRemainder(xStart, yStart, stockWidth,
											false, rowNum2, 1);
									lineStart = xStart;
								} else {
									// kein Reststueck passt: neuen Stab anschneiden
									if (tokens != null && freeSets.length != 0) {
										switch (freeSets.length) {
										case 1:
											stockWidth = freeSets[0][1];
											break;
										case 2:
											stockWidth = freeSets[1][1];
											break;
										default:
											break;
										}
									} else if (freeSets2 != null) {
										switch (freeSets2.length) {
										case 1:
											stockWidth = freeSets2[0][1];
											break;
										case 2:
											stockWidth = freeSets2[1][1];
											break;
										default:
											// Splitting left no span, so the full slot length
											// endTokens[1] is cut even though the minimum start
											// length cannot be kept.
											stockWidth = endTokens[1];
											if (Log.isEnabled(8L))
												Log.debug("Mindeststartl\u00e4nge kann nicht eingehalten werden !!!");
											break;
										}
									} else if (tokens != null) {
										stockWidth = tokens[0];
									} else {
										Log.error("*** Es konnte kein Stab eingef\u00fcgt werden!");
									}

									// No offcut fits, so a piece of the chosen length is cut from
									// a new bar; in right-to-left rows the rest is stored with
									// slot position 2.
									xStart -= stockWidth;
									addPartialBar(xStart, yStart, stockWidth,
											false, rowNum2, 2);
									lineStart = xStart;
								}
							}
						}

						// Whole bars are laid leftward one bar length at a time until x has passed
						// one bar length beyond bounds.minX.
						do {
							xStart -= widths[0];
							Remainder slot = addWholeBar(xStart, yStart, false,
									rowNum2, 4);

							if (slot.barAdded != 1 && Log.isEnabled(8L)) {
								Log.debug("    Wilder Verband: Stab eingef\u00fcgt in Reihe: "
										+ rowNum
										+ " (von rechts nach links)");
							}

							// The first bar that addWholeBar reports as placed (barAdded != 1)
							// sets the joint line the next row's start piece is fitted against.
							if (slot.barAdded != 1 && !stop) {
								lineStart = xStart;
								stop = true;
							}
						} while (xStart >= bounds.minX - widths[rowType]);
						// From the second row on, every row gets a fitted start piece.
						stop = true;
					} else {
						// Type-2 rows are filled left to right; addBarOrRemainder returns how far
						// x advances.
						do {
							xStart += addBarOrRemainder(xStart, yStart, false,
									rowType);
						} while (xStart <= bounds.maxX);
					}

					// Moving up uses the height of the row just laid, so this step comes before
					// rowType is updated for the next row.
					yStart += heights[rowType];

					// Example with bondCycle 4 and cyclePos starting at 1: after rows 1, 2 and 3
					// it becomes 2, 3 and 0, so row 4 is type 2, then the count restarts at 1.
					if (bondCycle != -1) {
						cyclePos++;
						cyclePos = cyclePos % bondCycle;
						if (cyclePos == 0)
							rowType = 2;
						else
							rowType = 0;
					}

					// Normal rows of this branch start at the right edge of the next strip, type-2
					// rows at its left edge; bounds is the fallback when the strip is empty.
					lineBbox = findBoundsAt(yStart, yStart + heights[rowType]);
					if (rowType == 0)
						xStart = (lineBbox == null ? bounds.maxX : lineBbox.maxX);
					else
						xStart = (lineBbox == null ? bounds.minX : lineBbox.minX);

					if (monitor != null)
						monitor.advance(1);

				}
			} else {
				// Left-to-right branch: rows start at the left edge of their strip, and stopRight
				// marks that a previous row has set the joint line.
				while (yStart <= bounds.maxY) {
					if (Log.isEnabled(8L)) {
						Log.log(8L, "----------------------------");
						Log.log(8L, "------ Reihe " + rowNum + " --------");
						Log.log(8L, "----------------------------");
					}

					double rowSpan = lineBbox != null ? (lineBbox.maxX - lineBbox.minX)
							: 0.0D;

					if (rowType == 0) {
						rowNum++;
						int rowNum2;

						if (alternating)
							rowNum2 = ((rowNum % 2) == 0) ? 0 : 1;
						else
							rowNum2 = 0;

						// jetzt Reihe fuellen
						if (stopRight) {
							double stockWidth = -1.0D;
							// resetFrom true fits a piece laid rightward from xStart past
							// lineStart; offcuts are searched with slot position 2.
							double[] tokens = findStartFit(xStart, lineStart,
									true);
							double[][] freeSets = new double[0][];

							if (tokens != null) {
								freeSets = splitFreeSpans(tokens[0],
										tokens[1], rowSpan);

								switch (freeSets.length) {
								case 1:
									stockWidth = findRemainderLength(
											freeSets[0][0], freeSets[0][1],
											rowNum2, 2);
									break;
								case 2:
									stockWidth = findRemainderLength(
											freeSets[0][0], freeSets[0][1],
											rowNum2, 2);
									if (stockWidth == -1) {
										stockWidth = findRemainderLength(
												freeSets[1][0],
												freeSets[1][1], rowNum2, 2);
									}
									break;
								default:
									stockWidth = -1;
								}
							}
							// Left-to-right: the piece is laid at xStart and x then moves past it
							// to become the new start line.
							if (tokens != null && stockWidth != -1) {
								addRemainder(xStart, yStart, stockWidth,
										false, rowNum2, 2);
								xStart += stockWidth;
								lineStart = xStart;
							} else {
								double[] endTokens = findEndFit(xStart, lineStart, true);
								double[][] freeSets2 = null;
								if (endTokens != null) {
									freeSets2 = splitFreeSpans(endTokens[0],
											endTokens[1], rowSpan);

									switch (freeSets2.length) {
									case 1:
										stockWidth = findRemainderLength(
												freeSets2[0][0],
												freeSets2[0][1], rowNum2, 2);
										break;
									case 2:
										stockWidth = findRemainderLength(
												freeSets2[0][0],
												freeSets2[0][1], rowNum2, 2);
										if (stockWidth == -1) {
											stockWidth = findRemainderLength(
													freeSets2[1][0],
													freeSets2[1][1], rowNum2,
													2);
										}
										break;
									default:
										stockWidth = -1;
									}
								}
								if (freeSets2 != null && stockWidth != -1) {
									addRemainder(xStart, yStart, stockWidth,
											false, rowNum2, 2);
									xStart += stockWidth;
									lineStart = xStart;
								} else {
									// kein Reststueck passt: neuen Stab anschneiden
									if (tokens != null && freeSets.length != 0) {
										switch (freeSets.length) {
										case 1:
											stockWidth = freeSets[0][1];
											break;
										case 2:
											stockWidth = freeSets[1][1];
											break;
										default:
											break;
										}
									} else if (endTokens != null) {
										switch (freeSets2.length) {
										case 1:
											stockWidth = freeSets2[0][1];
											break;
										case 2:
											stockWidth = freeSets2[1][1];
											break;
										default:
											stockWidth = endTokens[1];
											if (Log.isEnabled(8L))
												Log.debug("Mindeststartl\u00e4nge kann nicht eingehalten werden !!!");
											break;
										}
									} else if (tokens != null) {
										stockWidth = tokens[0];
									} else {
										Log.error("########## Es konnte kein Stab eingef\u00fcgt werden!");
									}

									// The rest of a bar cut here is stored with slot position 1,
									// the value right-to-left rows search for.
									addPartialBar(xStart, yStart, stockWidth,
											false, rowNum2, 1);
									xStart += stockWidth;
									lineStart = xStart;
								}
							}
						}

						// Whole bars are laid from xStart rightward while their start is left of
						// bounds.maxX.
						while (xStart < bounds.maxX) {
							Remainder slot = addWholeBar(xStart, yStart, false,
									rowNum2, 4);

							if (slot.barAdded != 1 && Log.isEnabled(8L)) {
								Log.debug("    Wilder Verband: Stab eingef\u00fcgt in Reihe: "
										+ rowNum);
							}

							// Speichern der Linie, in der ein Stab landen musste
							if (slot.barAdded != 1 && !stopRight) {
								// xDummy keeps the first joint of this pass as the starting joint
								// line for the downward pass.
								lineStart = xStart;
								xDummy = xStart;
								stopRight = true;
							}

							xStart += widths[0];
						}
						// If no bar has been placed in any row yet, stop is set so the downward
						// pass still fits a start piece on its first row.
						if (!stopRight)
							stop = true;
					} else {
						do {
							xStart += addBarOrRemainder(xStart, yStart, false,
									rowType);
						} while (xStart <= bounds.maxX);
					}

					yStart += heights[rowType];

					if (bondCycle != -1) {
						cyclePos++;
						cyclePos = cyclePos % bondCycle;
						if (cyclePos == 0)
							rowType = 2;
						else
							rowType = 0;
					}

					lineBbox = findBoundsAt(yStart, yStart + heights[rowType]);

					if (firstHalfReversed) {
						xStart = (lineBbox == null ? bounds.maxX : lineBbox.maxX);
					} else {
						xStart = (lineBbox == null ? bounds.minX : lineBbox.minX);
					}

					if (monitor != null)
						monitor.advance(1);

				}
			}
		}

		// --------------------------------------------------------------------------------------------
		// ----------------- 2. Durchgang: vom Startpunkt nach unten -----------------------------------
		// --------------------------------------------------------------------------------------------

		rowType = 0;
		// Example with bondCycle 4: cyclePos becomes 3, so the update after the first downward row
		// gives 0 and the row below it is type 2; with no cycle the value is never read.
		cyclePos = bondCycle - 1;

		// Row counter of the downward pass, decremented before each normal row; starting at 2 (or
		// 3 with extraRow) numbers the first downward row 1 (or 2).
		int innerRowType;
		if (extraRow == false)
			innerRowType = 2;
		else
			innerRowType = 3;

		xStart = referencePoint.x;
		yStart = referencePoint.y;
		// The downward pass starts from the first joint recorded by the left-to-right upward
		// branch, or 0 if none was recorded.
		double lineStop = xDummy;

		// Keeps the downward pass aligned with the row shift applied when the start was above the
		// first row.
		if (movingDown)
			yStart -= heights[rowType];

		// In the reversed case, numbering drops by one more; with a cycle the first downward row
		// is type 2, without one the pass starts a full row lower, and x starts at the right edge
		// of that strip.
		if (firstHalfReversed) {
			innerRowType--;
			if (bondCycle != -1) {
				rowType = 2;
			} else {
				yStart -= heights[rowType];
			}

			rowBbox = findBoundsAt(yStart, yStart + heights[rowType]);
			if (rowBbox != null)
				xStart = rowBbox.maxX;
		}
		// Extent of the boundary in the strip directly below yStart.
		rowBbox = findBoundsAt(yStart - heights[rowType], yStart);
		BoundingBox lowerBbox = null;

		// halfLow: every downward row starts at the left edge of its strip and whole bars run
		// rightward.
		if (halfLow) {
			// da immer von links begonnen wird
			xStart = rowBbox == null ? bounds.minX : rowBbox.minX;

			// Rows continue until one row height below bounds.minY, so the lowest row may reach
			// past the bottom.
			while (yStart >= bounds.minY - heights[rowType]) {
				if (Log.isEnabled(8L)) {
					Log.log(8L, "----------------------------");
					Log.log(8L, "------ Reihe " + innerRowType + " --------");
					Log.log(8L, "----------------------------");
				}

				// Width of the strip of the row laid before this one; 0 for the first downward
				// row.
				double rowSpan = lowerBbox != null ? (lowerBbox.maxX - lowerBbox.minX) : 0.0D;

				if (rowType == 0) {
					innerRowType--;
					int iTypeDerivate;

					if (alternating)
						iTypeDerivate = ((innerRowType % 2) == 0) ? 0 : 1;
					else
						iTypeDerivate = 0;

					// jetzt Reihe fuellen
					if (stop) {
						// The start piece is fitted right-to-left against lineStop, laid ending at
						// the current x, and lineStop then follows its left end.
						double[] tokens = findStartFit(xStart, lineStop, false);
						double stockWidth = -1.0D;
						double[][] freeSets = new double[0][];

						if (tokens != null) {
							freeSets = splitFreeSpans(tokens[0], tokens[1],
									rowSpan);

							switch (freeSets.length) {
							case 1:
								stockWidth = findRemainderLength(freeSets[0][0],
										freeSets[0][1], iTypeDerivate, 1);
								break;
							case 2:
								stockWidth = findRemainderLength(freeSets[0][0],
										freeSets[0][1], iTypeDerivate, 1);
								if (stockWidth == -1) {
									stockWidth = findRemainderLength(
											freeSets[1][0], freeSets[1][1],
											iTypeDerivate, 1);
								}
								break;
							default:
								stockWidth = -1;
							}
						}
						if (tokens != null && stockWidth != -1) {
							xStart -= stockWidth;
							addRemainder(xStart, yStart, stockWidth,
									false, iTypeDerivate, 1);
							lineStop = xStart;
						} else {
							double[] endTokens = findEndFit(xStart, lineStop, false);
							double[][] freeSets2 = null;
							if (endTokens != null) {
								freeSets2 = splitFreeSpans(endTokens[0], endTokens[1],
										rowSpan);

								switch (freeSets2.length) {
								case 1:
									stockWidth = findRemainderLength(
											freeSets2[0][0], freeSets2[0][1],
											iTypeDerivate, 1);
									break;
								case 2:
									stockWidth = findRemainderLength(
											freeSets2[0][0], freeSets2[0][1],
											iTypeDerivate, 1);
									if (stockWidth == -1) {
										stockWidth = findRemainderLength(
												freeSets2[1][0],
												freeSets2[1][1], iTypeDerivate,
												1);
									}
									break;
								default:
									stockWidth = -1;
								}
							}

							if (freeSets2 != null && stockWidth != -1) {
								xStart -= stockWidth;
								addRemainder(xStart, yStart, stockWidth,
										false, iTypeDerivate, 1);
								lineStop = xStart;

							} else {
								// kein Reststueck passt: neuen Stab anschneiden
								if (tokens != null && freeSets.length != 0) {
									switch (freeSets.length) {
									case 1:
										stockWidth = freeSets[0][1];
										break;
									case 2:
										stockWidth = freeSets[1][1];
										break;
									default:
										break;
									}
								} else if (freeSets2 != null) {
									switch (freeSets2.length) {
									case 1:
										stockWidth = freeSets2[0][1];
										break;
									case 2:
										stockWidth = freeSets2[1][1];
										break;
									default:
										stockWidth = endTokens[1];
										if (Log.isEnabled(8L))
											Log.debug("Mindeststartl\u00e4nge kann nicht eingehalten werden !!!");
										break;
									}
								} else if (tokens != null) {
									stockWidth = tokens[0];
								} else {
									Log.error("*** Es konnte kein Stab eingef\u00fcgt werden!");
								}

								xStart -= stockWidth;
								addPartialBar(xStart, yStart, stockWidth,
										false, iTypeDerivate, 2);
								lineStop = xStart;
							}
						}
					}

					// Whole bars run rightward from the row start while their start is left of
					// bounds.maxX.
					while (xStart < bounds.maxX) {
						Remainder slot = addWholeBar(xStart, yStart, false,
								iTypeDerivate, 4);

						if (slot.barAdded != 1 && Log.isEnabled(8L)) {
							Log.debug("    Wilder Verband: Stab eingef\u00fcgt in Reihe: "
									+ innerRowType);
						}

						// stopRight is shared with the upward pass, so lineStop is updated here
						// only if that pass never set it.
						if (slot.barAdded != 1 && !stopRight) {
							lineStop = xStart;
							stopRight = true;
						}

						xStart += widths[0];
					}
					stop = true;
				} else {
					do {
						xStart += addBarOrRemainder(xStart, yStart, false,
								rowType);
					} while (xStart <= bounds.maxX);
				}

				// Moving down, the cycle is updated first and then the next row's own height is
				// subtracted, the reverse of the upward order.
				if (bondCycle != -1) {
					cyclePos++;
					cyclePos = cyclePos % bondCycle;
					if (cyclePos == 0)
						rowType = 2;
					else
						rowType = 0;
				}

				yStart -= heights[rowType];

				lowerBbox = findBoundsAt(yStart, yStart + heights[rowType]);
				// The next row starts at the left edge of its strip, or at bounds.minX when the
				// strip is empty.
				xStart = (lowerBbox != null) ? lowerBbox.minX : bounds.minX;

				if (monitor != null)
					monitor.advance(1);

			}
		} else {
			// Non-halfLow downward branch: normal rows run right to left like the reversed upward
			// branch, starting at the right edge of each new strip.
			while (yStart >= bounds.minY - heights[rowType]) {
				if (Log.isEnabled(8L)) {
					Log.log(8L, "----------------------------");
					Log.log(8L, "------ Reihe " + innerRowType + " --------");
					Log.log(8L, "----------------------------");
				}

				double rowSpan = lowerBbox != null ? (lowerBbox.maxX - lowerBbox.minX) : 0.0D;

				if (rowType == 0) {
					innerRowType--;
					int iTypeDerivate;

					if (alternating)
						iTypeDerivate = ((innerRowType % 2) == 0) ? 0 : 1;
					else
						iTypeDerivate = 0;

					// jetzt Reihe fuellen
					if (stop) {
						double[] tokens = findStartFit(xStart, lineStop, false);
						double stockWidth = -1.0D;
						double[][] freeSets = new double[0][];

						if (tokens != null) {
							freeSets = splitFreeSpans(tokens[0], tokens[1],
									rowSpan);

							switch (freeSets.length) {
							case 1:
								stockWidth = findRemainderLength(freeSets[0][0],
										freeSets[0][1], iTypeDerivate, 1);
								break;
							case 2:
								stockWidth = findRemainderLength(freeSets[0][0],
										freeSets[0][1], iTypeDerivate, 1);
								if (stockWidth == -1) {
									stockWidth = findRemainderLength(
											freeSets[1][0], freeSets[1][1],
											iTypeDerivate, 1);
								}
								break;
							default:
								stockWidth = -1;
							}
						}
						if (tokens != null && stockWidth != -1) {
							xStart -= stockWidth;
							addRemainder(xStart, yStart, stockWidth,
									false, iTypeDerivate, 1);
							lineStop = xStart;
						} else {
							double[] endTokens = findEndFit(xStart, lineStop, false);
							double[][] freeSets2 = null;
							if (endTokens != null) {
								freeSets2 = splitFreeSpans(endTokens[0], endTokens[1],
										rowSpan);

								switch (freeSets2.length) {
								case 1:
									stockWidth = findRemainderLength(
											freeSets2[0][0], freeSets2[0][1],
											iTypeDerivate, 1);
									break;
								case 2:
									stockWidth = findRemainderLength(
											freeSets2[0][0], freeSets2[0][1],
											iTypeDerivate, 1);
									if (stockWidth == -1) {
										stockWidth = findRemainderLength(
												freeSets2[1][0],
												freeSets2[1][1], iTypeDerivate,
												1);
									}
									break;
								default:
									stockWidth = -1;
								}
							}
							if (freeSets2 != null && stockWidth != -1) {
								xStart -= stockWidth;
								addRemainder(xStart, yStart, stockWidth,
										false, iTypeDerivate, 1);
								lineStop = xStart;

							} else {
								// kein Reststueck passt: neuen Stab anschneiden
								if (tokens != null && freeSets.length != 0) {
									switch (freeSets.length) {
									case 1:
										stockWidth = freeSets[0][1];
										break;
									case 2:
										stockWidth = freeSets[1][1];
										break;
									default:
										break;
									}
								} else if (freeSets2 != null) {
									switch (freeSets2.length) {
									case 1:
										stockWidth = freeSets2[0][1];
										break;
									case 2:
										stockWidth = freeSets2[1][1];
										break;
									default:
										stockWidth = endTokens[1];
										if (Log.isEnabled(8L))
											Log.debug("Mindeststartl\u00e4nge kann nicht eingehalten werden !!!");
										break;
									}
								} else if (tokens != null) {
									stockWidth = tokens[0];
								} else {
									Log.error("*** Es konnte kein Stab eingef\u00fcgt werden!");
								}

								xStart -= stockWidth;
								addPartialBar(xStart, yStart, stockWidth,
										false, iTypeDerivate, 2);
								lineStop = xStart;
							}
						}
					}

					// Bars are laid leftward until x has passed one bar length beyond bounds.minX;
					// the first placed bar sets lineStop only if stop was still false.
					do {
						xStart -= widths[0];

						Remainder slot = addWholeBar(xStart, yStart, false,
								iTypeDerivate, 4);

						if (slot.barAdded != 1 && Log.isEnabled(8L)) {
							Log.debug("    Wilder Verband: Stab eingef\u00fcgt in Reihe: "
									+ innerRowType
									+ " (von rechts nach links)");
						}

						if (slot.barAdded != 1 && !stop) {
							lineStop = xStart;
							stop = true;
						}
					} while (xStart >= bounds.minX - widths[rowType]);
					stop = true;
				} else {
					do {
						xStart += addBarOrRemainder(xStart, yStart, false,
								rowType);
					} while (xStart <= bounds.maxX);
				}

				if (bondCycle != -1) {
					cyclePos++;
					cyclePos = cyclePos % bondCycle;
					if (cyclePos == 0)
						rowType = 2;
					else
						rowType = 0;
				}

				yStart -= heights[rowType];

				lowerBbox = findBoundsAt(yStart, yStart + heights[rowType]);
				// Normal rows restart at the strip's right edge, type-2 rows at its left edge.
				if (rowType == 0)
					xStart = (lowerBbox == null ? bounds.maxX : lowerBbox.maxX);
				else
					xStart = (lowerBbox != null) ? lowerBbox.minX : bounds.minX;

				if (monitor != null)
					monitor.advance(1);

			}
		}

		if (monitor != null)
			monitor.done();

		// Rotates the collected layout back by the angle removed at the start.
		return buildGroup(rotationAngle);
	}

	// teilt den freien Bereich [spanStart, spanEnd] an der Stossfuge der Nachbarreihe auf
	private double[][] splitFreeSpans(double spanStart, double spanEnd,
			double stockWidth) {
		// The third argument is a strip width; its remainder by the bar length is where a joint
		// falls. Example: width 1050 and bar 400 give 250, and with rowHeight 70 and span [100,
		// 300] the result is {[100, 180], [250, 300]}.
		double widthLimit = stockWidth % widths[0];
		double[][] result;
		if (spanStart <= widthLimit && widthLimit <= spanEnd) {
			double splitMark = widthLimit - rowHeight;
			// If the span starts within rowHeight below the joint, only the part from the joint on
			// remains.
			if (spanStart > splitMark) {
				result = new double[1][2];
				result[0][0] = widthLimit;
				result[0][1] = spanEnd;
			} else {
				result = new double[2][2];
				result[0][0] = spanStart;
				result[0][1] = splitMark;
				result[1][0] = widthLimit;
				result[1][1] = spanEnd;
			}
		} else {
			// Without a joint in the span, the upper end is clipped to rowHeight before the joint;
			// Java's % keeps the dividend's sign, so a width below rowHeight gives a negative
			// bound and an empty result for positive spans.
			spanEnd = Math.min(spanEnd, (stockWidth - rowHeight) % widths[0]);
			if (spanStart > spanEnd) {
				return new double[0][];
			}
			result = new double[1][2];
			result[0][0] = spanStart;
			result[0][1] = spanEnd;
		}
		return result;
	}

	// liefert { minimale Laenge, maximale Laenge } fuer ein Startstueck vor der Linie 'to', oder null
  private double[] findStartFit(double from, double to, boolean resetFrom) {
    // Aligns 'from' on the bar grid to within one bar length on the near side of 'to' (to minus
    // one bar up to 'to' when resetFrom, 'to' up to 'to' plus one bar otherwise); these loops end
    // only when widths[0] > 0.
    if (resetFrom) {
			while (from > to) {
        from -= widths[0];
      }

			while ((to - from) - 0.000001D > widths[0]) {
        from += widths[0];
      }
		} else {
			while (from < to)
				from += widths[0];

			while ((from - to) - 0.000001D > widths[0])
				from -= widths[0];
		}

    // Example with bar 400, offsetX 100, from 1000 and to 650, resetFrom true: from aligns to 600,
    // fitResult = |600 - 750| = 150, distance 50 shortens maxLength to 350, so the result is {150,
    // 350}.
    double fitResult = Math.abs(from - (resetFrom ? to + offsetX : to - offsetX));
    // Example: from 300 and to 650 give fitResult 450, more than a bar, so null.
    if (fitResult > widths[0])
      return null;

    double maxLength = widths[0];
    double distance = Math.abs(to - from);
    if (distance < offsetX)
      maxLength -= offsetX - distance;

    return new double[] { fitResult, maxLength };
	}

	// liefert { minimale Laenge, maximale Laenge } fuer ein Endstueck hinter der Linie 'to', oder null
  private double[] findEndFit(double from, double to, boolean resetFrom) {
    // Uses the same grid alignment of 'from' as findStartFit.
    if (resetFrom) {
			while (from > to)
				from -= widths[0];
			while ((to - from) - 0.000001D > widths[0])
				from += widths[0];
		} else {
			while (from < to)
				from += widths[0];
			while ((from - to) - 0.000001D > widths[0])
				from -= widths[0];
		}

    // The piece must end at least offsetX before the joint line 'to', on the side 'from' lies on.
    double borderLimit = resetFrom ? to - offsetX : to + offsetX;

		if (resetFrom && from > borderLimit)
      return null;
		if (!resetFrom && from < borderLimit)
      return null;

    // Example with bar 400, offsetX 100, rowHeight 70, from 300, to 650, resetFrom true:
    // borderLimit 550 and slotVolume 250; a slot shorter than rowHeight gives null.
    double slotVolume = Math.abs(from - borderLimit);
    if (slotVolume < rowHeight)
      return null;

    double fitResult = rowHeight;

    // Reststueck muss so lang sein, dass der Rest des Stabes mindestens offsetX breit bleibt
    double restWidth = resetFrom ? widths[0] - (to - (from + rowHeight))
        : widths[0] - (from - rowHeight - to);
    // In the example above restWidth is 400 - (650 - 370) = 120, at least offsetX, so the result
    // stays {70, 250}.
    if (restWidth < offsetX)
      fitResult += offsetX - restWidth;

    return new double[] { fitResult, slotVolume };
	}

	// sucht ein passendes Reststueck zwischen trackStart und trackEnd; -1, wenn keines vorhanden ist
  private double findRemainderLength(double trackStart, double trackEnd,
      int iTypeDerivate, int slotPos) {
		// Asks the remainder stock for an offcut of the given variant and slot position between
		// the two lengths, with the flag false, and reports only its usable length; addRemainder
		// then requests that exact length.
		Remainder leftover = remainders.takeFromRemainderList(iTypeDerivate, trackStart,
				trackEnd, false, slotPos);

		if (leftover == null)
      return -1D;
		else
      return leftover.usableRemainder;

	}

	// nimmt ein Reststueck der Laenge stockLength aus dem Vorrat und legt es ab;
	// kann es nicht eingefuegt werden, kommt es in den Vorrat zurueck
  private boolean addRemainder(double xpos, double ypos, double stockLength,
      boolean forceFlag, int direction, int row) {
		if (Log.isEnabled(8L))
			Log.log(8L, "\n************ add Remainder at (xPos, zPos): "
					+ (float) xpos + ", " + (float) ypos);

		// Requests exactly stockLength (minimum equals maximum) with the flag true; null means the
		// stock holds no such offcut.
		Remainder inserted = remainders.takeFromRemainderList(direction, stockLength,
				stockLength, true, row);

		if (inserted == null)
			return false;
		else {
			// A barAdded value of 1 from tryPlaceStick means the piece was not placed.
			Remainder acceptst = tryPlaceStick(xpos, ypos, stockLength, false,
					-1, direction, 5, 2);

			if (acceptst.barAdded == 1) {
				if (Log.isEnabled(8L))
					Log.log(8L, "Restst\u00fcck konnte nicht eingef\u00fcgt werden");
				// The offcut is put back into the stock so a later row can still use it.
				remainders.addToRemainderList(inserted);
				return false;
			}

			return true;
		}
	}

	// legt ein Stueck eines neuen Stabes ab und speichert den Rest des Stabes als Reststueck
  private boolean addPartialBar(double xpos, double ypos, double stockLength,
      boolean randFlag, int direction, int slotPos) {

		Remainder continued;
		if (Log.isEnabled(8L))
			Log.log(8L, "\n************ add Part of new bar at (xPos, zPos): "
					+ (float) xpos + ", " + (float) ypos);

		// barAdded other than 1 means the piece was placed; only then is a new bar counted and its
		// rest stored.
		continued = tryPlaceStick(xpos, ypos, stockLength, false, -1,
				direction, 5, 1);

		if (continued.barAdded != 1) {
			barCounts[direction]++;
			// Example: bar 400 and piece 150 leave a 250 offcut, stored with area 250 * heights[0]
			// under the same variant and slot position.
			double remnant = widths[0] - stockLength;

      if (remnant > 0D) {
        double remnantSize = remnant * heights[0];
        Remainder leftover = new Remainder(2, remnantSize, remnant, -1,
            direction, slotPos);
        remainders.addToRemainderList(leftover);
      }
		}

		if (continued.barAdded != 1)
			return true;
		else
			return false;
	}

	// Begrenzungsrechteck der Grundflaeche innerhalb des Streifens zwischen yBefore und yAfter
  private BoundingBox findBoundsAt(double yBefore, double yAfter) {
    double[][] polyEnds;
    // The strip rectangle reaches one unit past the bounds in X so the intersection keeps the
    // boundary's full width.
    PolygonArea strip = PolygonArea.fromPolygon(polyEnds = new double[][] {
        { bounds.minX - 1, yBefore },
        { bounds.minX - 1, yAfter },
        { bounds.maxX + 1, yAfter },
        { bounds.maxX + 1, yBefore } });

    // create intersection of boundary and row-strip
    strip = PolygonArea.combine(boundary, strip, 1);

		// A null intersection means the strip misses the boundary, and callers then fall back to
		// bounds.
		if (strip == null)
			// the strip does not intersect the boundary
			return null;

		// iterate areas and find overall BoundingBox
    BoundingBox result = BoundingBox.boundsOf(strip);

    // The intersection may consist of several areas linked by next; the walk treats them as a ring
    // and stops on returning to the first.
    PolygonArea struts = strip.next;
    while (struts != strip) {
      BoundingBox stripBound = BoundingBox.boundsOf(struts);

      // Widens the first area's box in place to cover each further area.
      if(stripBound.minX < result.minX)
				result.minX = stripBound.minX;
			if (stripBound.maxX > result.maxX)
				result.maxX = stripBound.maxX;

			if (stripBound.minY < result.minY)
				result.minY = stripBound.minY;
			if (stripBound.maxY > result.maxY)
				result.maxY = stripBound.maxY;

			struts = struts.next;
    }
    return result;
  }
}
