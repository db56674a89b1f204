/*
 * Lays out the pieces of a floor pattern over a bounded area, clips each piece against the area's
 * boundary, keeps a pool of offcuts for reuse, and turns the result into drawable layers and
 * optional 3D face sets. buildShape drives the work: it copies and evaluates the pattern
 * definition, then calls layoutPattern once per pattern element to get one list of PatternState
 * per layer. It then merges the layers, computes vertex values and texture coordinates, and
 * optionally splits pieces into sub-tiles; finally assignPairs picks texture variants and emits
 * each state through emitElement. These calls share the offcut pool, the jitter cursor, the
 * per-row seam lists, the column lists and the running row offset, so layoutPattern relies on
 * buildShape having set mode, useColumns and columnIndex first. assignPairs and emitElement need
 * the item-name map that buildShape fills just before them and clears just after.
 */
package esign;

import com.belretra.parquet.pattern.BasicItem;
import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternDefinition;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternModel;
import com.belretra.parquet.pattern.PatternSegment;
import com.belretra.x3d.TextureCoordinateNode;
import com.belretra.x3d.CoordinateNode;
import com.belretra.x3d.GeometryNode;
import com.belretra.x3d.NodeContainer;
import com.belretra.x3d.SceneBinding;
import com.belretra.x3d.TransformNode;
import com.belretra.x3d.X3DBrowser;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds a pattern layout on top of BaseLayout, reading and filling its bounds, boundary, widths,
 * reference point, browser, fills and shapes. All layout state lives in instance fields that
 * buildShape and layoutPattern change as they run.
 */
public final class PlainTile extends BaseLayout {

    private static Logger log = Logger.getLogger("com.belretra.parquet.PatternParquet");
    /**
     * Offcut mode; -1 turns off offcut bookkeeping, so findFreeOffset gives up at once and
     * createElement returns states without asking the pool. buildShape sets 1 for the "irregular"
     * category, and only mode 1 records blended overlaps in mergeInto.
     */
    private int mode = -1;
    /**
     * Seam x positions (piece start plus placed length) of the rows laid out with firstRow true;
     * elementsSecond holds those of the other rows. Rows alternate, so pickList hands a new row
     * the list of the row before it.
     */
    private ArrayList elementsFirst = new ArrayList();
    private ArrayList elementsSecond = new ArrayList();
    /**
     * One list per pattern element in column mode; each entry is a ValueAccumulator holding a
     * row's y in total and that row's seam x positions in values. columnIndex is the element being
     * laid out, and collectNearby reads the lists up to and including it.
     */
    private ArrayList[] columnLists;
    private int columnIndex = 0;
    /**
     * Passed to the pool's take calls: 2 when the price item's design id is one of the listed
     * accent designs, 3 when the item's alignment is 0, otherwise 0. Keeps its last value when the
     * payload is not a PriceItem.
     */
    private int fixingMode = 0;
    private int elementCount = 0;
    /**
     * Fixing id taken from the price item; defaultGap chooses the minimum seam distance from it.
     */
    private String fixingId = "VollflaechigVerklebt";
    /**
     * Set once a row has had a piece cut to a chosen length, and reset at each row start. While it
     * is set, findFreeOffset returns -1 and non-flexible pieces in the irregular branches are
     * placed at full length, so in each row only the first such piece gets a cut length.
     */
    private boolean hasPendingGap = false;
    private boolean irregular;
    private boolean useColumns = false;
    /**
     * True for flexible items as judged by BasicItem.isFlexible; such pieces get a chosen length
     * at every position, and searchOffset returns no leftover to the pool for them.
     */
    private boolean hasShape = false;
    /**
     * Length given to the last piece placed in the current row; used to record that piece's seam
     * end.
     */
    private double lastWidth = 0.0;
    /**
     * Sum over the current row of full length minus placed length, subtracted from each later x so
     * the next piece abuts a shortened one. Example: a 1.2 piece placed as 0.8 adds 0.4, moving
     * the following pieces 0.4 to the left.
     */
    private double offsetAccum = 0.0;
    /**
     * Tile scale of the owning layout, subtracted from offcut lengths as the width of one seam.
     */
    private double seamSpacing = 0.0;
    /**
     * Sequence that nextJitter returns one value at a time, cyclically; the length draws in
     * placeSeams and searchOffset come from it, so they repeat for the same cursor position.
     */
    private double[] jitterOffsets = {
            0.109, 0.0965, 0.6279, 0.25474, 0.131, 0.3262, 0.349, 0.8405,
            0.7684, 0.9091, 0.6489, 0.6696, 0.8472, 0.3513, 0.0221, 0.2671,
            0.778, 0.9956, 0.5166, 0.4851, 0.4777, 0.8135, 0.1807, 0.2772,
            0.31883, 0.7415, 0.1844, 0.2492, 0.0143, 0.4214, 0.86123, 0.9055,
            0.2766, 0.603, 0.9985, 0.8756, 0.2903, 0.8959, 0.27, 0.092,
            0.4999, 0.0606, 0.6407, 0.4657, 0.6474, 0.5558};
    private double[] jitterSpacings = {
            0.1402, 0.2121, 0.1918, 0.2512, 0.0385, 0.573, 0.2939,
            0.2116, 0.1474, 0.0075, 0.0435, 0.0154, 0.1034, 0.0159,
            0.1981, 0.0562, 0.1368, 0.12674, 0.1594, 0.0476,
            0.1075, 0.172, 0.3625, 0.2611, 0.3726, 0.2693,
            0.2405, 0.5669, 0.2132, 0.568, 0.3939, 0.1976,
            0.6009, 0.0781, 0.8935, 0.2164, 0.6461, 0.5626,
            0.0251, 0.5782, 0.1957};
    private double[] jitterScales = {
            0.9566, 0.0675, 0.41392, 0.8951, 0.6533, 0.3372, 0.9197, 0.9916,
            0.6418, 0.8973, 0.8599, 0.8721, 0.94619, 0.9723, 0.79541, 0.84154,
            0.99022, 0.90424, 0.959832, 0.71804, 0.8284, 0.3053, 0.9001, 0.7256,
            0.5585, 0.9834, 0.8488, 0.4931, 0.6596, 0.5926, 0.6186, 0.35053,
            0.9689, 0.12718, 0.7876, 0.8999, 0.9329, 0.6741, 0.0393, 0.7019
    };
    /**
     * Cursor into jitterOffsets; it wraps to 0 at the end and buildShape does not reset it, so a
     * second build continues the sequence.
     */
    private int jitterIndex = 0;
    /**
     * Box overlap tolerance used by hasOverlap and mergeInto.
     */
    private double tolerance = 0.001;
    /**
     * Working copy of the first segment's slots, made by buildShape; mergeLayers reads its
     * intersect flag and the items are read from it.
     */
    private ItemSlots patternDefinition;
    private FloorLayout context;
    private PatternModel patternSource;
    /**
     * Picks texture-variant indices in assignPairs; the owner's output callback is used when
     * present, otherwise a new RandomPicker.
     */
    private RandomPicker layoutState;
    /**
     * Pool of offcut placements: available ones may be reused for later pieces, used ones record
     * cut-away material. Cleared at the start of every buildShape.
     */
    private RemainBarPool buffer = new RemainBarPool();
    /**
     * Maps each distinct item to its texture file names; buildShape sets it just before merging
     * and sets it back to null after emission, so assignPairs and emitElement only work inside
     * buildShape.
     */
    private Map itemNames;

    /**
     * Takes the tile scale as seam spacing and the pattern model and output callback from the
     * owning layout; the base is built with a null second argument.
     */
    public PlainTile(X3DBrowser x3d, FloorLayout pattern) {
        super(x3d, null);
        this.context = pattern;
        this.seamSpacing = pattern.getTileScale();
        this.patternSource = pattern.pattern;
        this.layoutState = pattern.outputCallback;
        if (layoutState == null)
            layoutState = new RandomPicker();
    }

    /**
     * Produces the pieces of one pattern element as PatternState objects, each tagged with
     * rowIndex, which buildShape passes as the element's index. The element's start, end and
     * control points act as origin, column step and row step of a lattice. Rows and columns are
     * walked from a start moved below and left of the bounds until they pass the maximum. Each
     * lattice position becomes a piece polygon that createElement clips. In irregular or flexible
     * layouts each piece length comes from the pool or from jittered values that keep seams of
     * neighbouring rows apart.
     */
    public final ArrayList layoutPattern(PatternDefinition pattern2,
                                         PatternElement patternElement,
                                         InstallableItem item,
                                         int rowIndex) {
        // Start, end and control point, used below as the offset of the first piece, the step from
        // column to column and the step from row to row.
        DoublePoint[] local = {patternElement.getStartPoint(), patternElement.getEndPoint(), patternElement.getControlPoint()};
        PlainTile plainTile = this;
        // Computes the reference point from the origin and the first width when no earlier call
        // has set it.
        if (plainTile.referencePoint == null)
            plainTile.computeReferencePoint(new DoublePoint(0.0, 0.0), true, new Double(plainTile.widths[0]));
        double startX = plainTile.referencePoint.x;
        double startY = plainTile.referencePoint.y;
        // Short side of the item, whichever of length and width is smaller.
        double width = item.getLength() >= item.getWidth() ? item.getWidth() : item.getLength();
        // How many combined column-plus-row x steps fit in the short side; for example a width of
        // 0.2 with both steps 0.1 gives round(0.2 / 0.2) = 1. A result of 0 is treated as 1 below.
        int intWidth = (int) Math.abs(Math.round(width / (local[1].x + local[2].x)));
        // Moves the start left by the whole number of column steps between it and bounds.minX; for
        // example minX -5, start 0 and step 0.5 give 10 steps, a shift of 5.
        double x = local[1].x == 0.0 ? 0.0 : Math.abs((int) ((plainTile.bounds.minX - startX) / local[1].x) * local[1].x);
        startX -= x;
        double y;
        if (local[2].y == 0.0) {
            y = 0.0;
        } else {
            // Rows needed to reach minY, plus that count modulo intWidth; for example 5 rows with
            // intWidth 2 move the start back 6 row steps, while 6 rows stay 6.
            int rows = (int) Math.ceil(Math.abs(plainTile.bounds.minY - startY) / local[2].y);
            y = Math.abs((rows + rows % (intWidth == 0 ? 1 : intWidth)) * local[2].y);
        }
        startY -= y;
        boolean isFlippable = patternElement.getShape() != null;
        boolean locked = patternElement.isLocked();
        // Area of one whole piece, computed only for locked elements and stored on each state
        // through setAngle.
        Double area = locked ? new Double(computeArea(patternElement, item)) : null;
        ArrayList arrayList = new ArrayList();
        Matrix rotation2 = new Matrix();
        plainTile.hasShape = BasicItem.isFlexible(item);
        plainTile.irregular = "irregular".equals(pattern2.getCategory());
        boolean rotated = false;
        boolean isClockwiseNormal = true;
        // only the very first piece of the layout keeps its full length
        boolean firstPiece = true;
        // Alignment 1 keeps clockwise, 2 switches to counter-clockwise, 3 starts clockwise and
        // flips it at every row start; any other value keeps clockwise.
        switch (item.getAlignment()) {
            case 1:
                isClockwiseNormal = true;
                break;
            case 2:
                isClockwiseNormal = false;
                break;
            case 3:
                rotated = true;
                break;
            default:
                break;
        }
        Object payload = item.getPayload();
        // Only a PriceItem payload updates fixingId and fixingMode; a missing fixing id falls back
        // to the default id.
        if (payload != null && payload instanceof PriceItem) {
            PriceItem priceItem = (PriceItem) payload;
            String designId = (String) priceItem.getProperty("designID");
            plainTile.fixingId = (String) priceItem.getProperty("fixingID");
            if (plainTile.fixingId == null) {
                plainTile.fixingId = "VollflaechigVerklebt";
            }
            if (designId.equals("Intarsie") || designId.equals("Borduere") || designId.equals("Tozzetto") || designId.equals("Eckstein") || designId.equals("Akzentstreifen")) {
                plainTile.fixingMode = 2;
            } else if (item.getAlignment() == 0) {
                plainTile.fixingMode = 3;
            } else {
                plainTile.fixingMode = 0;
            }
        }
        ValueAccumulator valueAccumulator = null;
        boolean accumulated = false;
        double rowShiftY = 0.0;
        double cosFactor;
        // Near 90 degrees the cosine is almost 0, and the loop conditions multiply the row and
        // column index by it, so they would barely move and the loops would not end; 1 is used
        // instead.
        if ((cosFactor = Math.abs(Math.cos(patternElement.getRotation()))) < 0.001) {
            cosFactor = 1.0;
        }
        // Rotated elements run one unit past maxX and maxY so pieces reaching into the corners are
        // still produced.
        int margin = 0;
        if (patternElement.getRotation() != 0.0) {
            margin = 1;
        }
        boolean firstRow = true;
        // Irregular layouts seed the pool with two offcuts before any piece is placed; alignment 3
        // seeds both orientations because its rows alternate.
        if (plainTile.irregular) {
            if (rotated) {
                plainTile.placeSeams(item, true);
                plainTile.placeSeams(item, false);
            } else {
                plainTile.placeSeams(item, isClockwiseNormal);
            }
        }
        // -1 means fill the bounds; any other value gives a fixed grid of firstIndex columns by
        // secondIndex rows.
        if (patternElement.getFirstIndex() == -1) {
            double spanY = local[1].y;
            double rowOffset;
            if (spanY == 0.0) {
                rowOffset = 0.0;
            } else {
                double boundsHeight = plainTile.bounds.maxY - plainTile.bounds.minY;
                double boundsWidth = plainTile.bounds.maxX - plainTile.bounds.minX;
                // Whole multiples of the column step's y that cover the larger side of the bounds;
                // for example bounds 4 by 3 with spanY 0.5 give 8 steps, 4.0. Added to every row's
                // y shift.
                rowOffset = Math.abs((int) ((boundsHeight > boundsWidth ? boundsHeight : boundsWidth) / spanY) * spanY);
            }
            // Continues while the row's y, taken one row step earlier, stays below maxY plus
            // margin.
            for (int rowIndex1 = 0; startY + local[0].y + local[2].y * rowIndex1 * cosFactor - local[2].y * cosFactor - rowShiftY < plainTile.bounds.maxY + margin; rowIndex1++) {
                // The column step moves in both x and y; these shifts pull each row back by
                // rowIndex + 1 column steps so the rows do not drift away from the bounds.
                // Example: column step (0.5, 0.1) in row 2 gives shifts 1.5 and 0.3.
                double rowShiftX = local[1].x * (rowIndex1 + 1);
                rowShiftY = local[1].y * (rowIndex1 + 1) + rowOffset;
                if (rotated)
                    isClockwiseNormal = !isClockwiseNormal;
                // Each row starts with no shortening and no cut piece.
                plainTile.offsetAccum = 0.0;
                plainTile.hasPendingGap = false;
                // A fresh accumulator per row in column mode; it joins the element's column list
                // only if some piece of the row reached the irregular branch.
                if (plainTile.useColumns) {
                    valueAccumulator = new ValueAccumulator(plainTile);
                    accumulated = false;
                }
                // Clears only this row's parity list; the other list still holds the previous row
                // for pickList.
                if (plainTile.hasShape || plainTile.irregular) {
                    if (firstRow) {
                        plainTile.elementsFirst.clear();
                    } else {
                        plainTile.elementsSecond.clear();
                    }
                }

                // When the bounds are no wider than one piece, the horizontal test below is
                // bypassed and every position is kept.
                double spanX = Math.abs(plainTile.bounds.maxX - plainTile.bounds.minX);

                for (int colIndex = 0; startX + local[0].x + local[1].x * colIndex * cosFactor + local[2].x * rowIndex1 * cosFactor - rowShiftX - plainTile.offsetAccum
                        < plainTile.bounds.maxX + margin; colIndex++) {
                    double px = startX + local[0].x + local[1].x * colIndex + local[2].x * rowIndex1 - rowShiftX - plainTile.offsetAccum;
                    double py = startY + local[0].y + local[1].y * colIndex + local[2].y * rowIndex1 - rowShiftY;
                    rotation2.setToTranslation(px, py);
                    double[][] polygons;
                    // Regular, non-flexible pieces always use the full length; positions whose
                    // range px - length to px + length misses the bounds get no polygon, and
                    // createElement then returns null for them.
                    if (!plainTile.hasShape && !plainTile.irregular) {
                        if (px - item.getLength() < plainTile.bounds.maxX && px + item.getLength() > plainTile.bounds.minX + 0.001 || spanX <= item.getLength()) {
                            polygons = patternElement.toPolygons(item.getWidth(), item.getLength(), 1.0);
                        } else {
                            polygons = null;
                        }
                    } else if (px - item.getLength() < plainTile.bounds.maxX && px + item.getLength() > plainTile.bounds.minX + 0.001 || spanX <= item.getLength()) {
                        // Column mode: seams are checked against rows of this and earlier elements
                        // whose y lies within two item widths.
                        if (plainTile.useColumns) {
                            valueAccumulator.total = py;
                            accumulated = true;
                            if (plainTile.columnLists[plainTile.columnIndex] != null) {
                                // After a cut in this row, non-flexible pieces take the full
                                // length, and the flag and lastWidth are kept in step for the seam
                                // record.
                                if (plainTile.hasPendingGap && !plainTile.hasShape) {
                                    polygons = patternElement.toPolygons(item.getWidth(), item.getLength(), 1.0);
                                    plainTile.hasPendingGap = true;
                                    plainTile.lastWidth = item.getLength();
                                } else {
                                    ArrayList nearby = plainTile.collectNearby(py, 2.0 * item.getWidth());
                                    double offset;
                                    // Tries a matching offcut from the pool first, then a jittered
                                    // length.
                                    if ((offset = plainTile.findFreeOffset(item, nearby, isClockwiseNormal, px)) == -1.0) {
                                        offset = plainTile.searchOffset(item, nearby, isClockwiseNormal, px, plainTile.hasShape);
                                    }
                                    polygons = patternElement.toPolygons(item.getWidth(), offset, 1.0);
                                    // The length taken off this piece shifts the rest of the row
                                    // left.
                                    plainTile.offsetAccum += item.getLength() - offset;
                                    plainTile.lastWidth = offset;
                                    plainTile.hasPendingGap = true;
                                }
                                // Records this piece's seam end in the row's accumulator; a
                                // lastWidth of 0 falls back to the full length.
                                if (plainTile.lastWidth == 0.0) {
                                    valueAccumulator.addValue(px + item.getLength());
                                } else {
                                    valueAccumulator.addValue(px + plainTile.lastWidth);
                                }
                            } else {
                                double offset;
                                if ((offset = plainTile.findFreeOffset(item, plainTile.pickList(firstRow), isClockwiseNormal, px)) == -1.0) {
                                    offset = plainTile.searchOffset(item, plainTile.pickList(firstRow), isClockwiseNormal, px, plainTile.hasShape);
                                }
                                polygons = patternElement.toPolygons(item.getWidth(), offset, 1.0);
                                plainTile.offsetAccum += item.getLength() - offset;
                                plainTile.lastWidth = offset;
                                plainTile.hasPendingGap = true;
                            }
                        } else {
                            // Irregular or flexible rows outside column mode.
                            if (plainTile.hasPendingGap && !plainTile.hasShape) {
                                polygons = patternElement.toPolygons(item.getWidth(), item.getLength(), 1.0);
                                plainTile.hasPendingGap = true;
                                plainTile.lastWidth = item.getLength();
                            } else {
                                double offset;
                                if (firstPiece) {
                                    firstPiece = false;
                                    offset = item.getLength();
                                } else {
                                    offset = plainTile.findFreeOffset(item, plainTile.pickList(firstRow), isClockwiseNormal, px);
                                }
                                // -1 from findFreeOffset means no fitting offcut was found.
                                if (offset == -1.0) {
                                    offset = plainTile.searchOffset(item, plainTile.pickList(firstRow), isClockwiseNormal, px, plainTile.hasShape);
                                }
                                polygons = patternElement.toPolygons(item.getWidth(), offset, 1.0);
                                plainTile.offsetAccum += item.getLength() - offset;
                                plainTile.lastWidth = offset;
                                plainTile.hasPendingGap = true;
                            }
                            // The seam end goes into the list of this row's parity, which the next
                            // row reads through pickList.
                            if (firstRow) {
                                plainTile.elementsFirst.add(Double.valueOf(px + plainTile.lastWidth));
                            } else {
                                plainTile.elementsSecond.add(Double.valueOf(px + plainTile.lastWidth));
                            }
                        }
                    } else {
                        polygons = null;
                    }
                    PatternState state;
                    // createElement clips against the boundary and returns null for pieces outside
                    // it or too thin; only kept states receive their metadata.
                    if ((state = plainTile.createElement(transformPaths(rotation2, polygons), item, patternElement, px, isClockwiseNormal, isFlippable, locked)) != null) {
                        state.setRowIndex(rowIndex);
                        state.setReversed(isFlippable);
                        state.setAngle(area);
                        state.setStartX(px);
                        state.setStartY(py);
                        state.setInstallable(item);
                        state.setPattern(patternElement);
                        arrayList.add(state);
                    }
                }
                if (plainTile.useColumns && accumulated) {
                    plainTile.columnLists[plainTile.columnIndex].add(valueAccumulator);
                }
                firstRow = !firstRow;
            }
        } else {
            // Fixed grid: row k and column m place the piece at origin plus m column steps plus k
            // row steps, with no drift correction and no shortening.
            for (int k = 0; k < patternElement.getSecondIndex(); k++) {
                for (int m = 0; m < patternElement.getFirstIndex(); m++) {
                    double px = startX + local[0].x + local[1].x * m + local[2].x * k;
                    double py = startY + local[0].y + local[1].y * m + local[2].y * k;
                    rotation2.setToTranslation(px, py);
                    PatternState state;
                    if ((state = plainTile.createElement(transformPaths(rotation2, null), item, patternElement, px, isClockwiseNormal, isFlippable, locked)) != null) {
                        state.setRowIndex(rowIndex);
                        state.setReversed(isFlippable);
                        state.setAngle(area);
                        state.setStartX(px);
                        state.setStartY(py);
                        state.setInstallable(item);
                        state.setPattern(patternElement);
                        arrayList.add(state);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Shoelace area of the element's full-size polygons: each polygon is a flat x,y array walked
     * edge by edge, and the last edge wraps back to the first vertex. Signed areas of all polygons
     * are summed before taking the absolute value. Example: the unit square (0,0), (1,0), (1,1),
     * (0,1) sums to 2, giving 1.
     */
    private static double computeArea(PatternElement element, InstallableItem item) {
        double area = 0.0;
        for (double[] polygon : element.toPolygons(item.getWidth(), item.getLength(), 1.0)) {
            double x0 = polygon[0], y0 = polygon[1];
            for (int i = 0; i < polygon.length; i += 2) {
                double x1 = polygon[(i + 2) % polygon.length];
                double y1 = polygon[(i + 3) % polygon.length];
                area += (y0 + y1) * (x0 - x1);
                x0 = x1;
                y0 = y1;
            }
        }
        return Math.abs(area / 2.0);
    }

    /**
     * Gathers the seam positions of every recorded row, across elements 0 through columnIndex,
     * whose y lies within offset of y; rows of earlier elements count as neighbours too.
     */
    private ArrayList collectNearby(double y, double offset) {
        ArrayList result = new ArrayList();
        for (int i = 0; i <= this.columnIndex; i++) {
            for (int j = 0; j < this.columnLists[i].size(); j++) {
                ValueAccumulator acc = (ValueAccumulator) this.columnLists[i].get(j);
                double d = Math.abs(acc.total - y);
                if (d <= offset)
                    result.addAll(acc.values);
            }
        }
        return result;
    }

    /**
     * Returns the other parity's list, which holds the row laid out just before; the current row's
     * own list was cleared when the row began.
     */
    private ArrayList pickList(boolean firstRow) {
        return firstRow ? this.elementsSecond : this.elementsFirst;
    }

    /**
     * Splits the item's maximum length into two offcuts and adds both to the pool. The first part
     * p is drawn up to 31 times until it lies between the minimum length and max minus min; if no
     * draw fits, the last one is kept. When min equals max, defaultGap becomes the lower bound.
     * Example: max 2.0, min 0.5 and jitter 0.109 give p 0.6635 and rest 1.3365, each shortened by
     * half the seam spacing.
     */
    private void placeSeams(InstallableItem item, boolean anchored) {
        double thickness = item.getMaxLength();
        double height = item.getMinLength();
        double gap;
        if ((gap = thickness - height) == 0.0) {
            height = defaultGap(item);
            gap = thickness - height;
        }
        int attempts = 0;
        double p;
        do {
            p = height + gap * nextJitter(0);
        } while (++attempts <= 30 && (p < height || p > gap));
        double rest = thickness - p;
        this.buffer.addAvailable(new ItemPlacement(item, item.getWidth(), p - seamSpacing / 2.0, anchored, true));
        this.buffer.addAvailable(new ItemPlacement(item, item.getWidth(), rest - seamSpacing / 2.0, anchored, false));
    }

    /**
     * Returns the current table value and advances the cursor, wrapping to the start at the end;
     * the argument does not affect the result.
     */
    private double nextJitter(int index) {
        if (this.jitterIndex >= this.jitterOffsets.length) this.jitterIndex = 0;
        double v = this.jitterOffsets[this.jitterIndex];
        ++this.jitterIndex;
        return v;
    }

    /**
     * Minimum distance between seams of neighbouring rows. Pieces shorter than twice their width
     * use a quarter of the width. Longer pieces use a quarter of the length for the two other
     * fixing ids named here, and the width for the default id and any other id. Example: a 1.2 by
     * 0.2 piece with the default fixing gives 0.2.
     */
    private double defaultGap(InstallableItem item) {
        if (item.getLength() / item.getWidth() < 2.0) {
            return item.getWidth() / 4.0;
        } else if (this.fixingId.equals("VerleimungInNutUndFeder")) {
            return item.getLength() / 4.0;
        } else if (this.fixingId.equals("VollflaechigVerklebt")) {
            return item.getWidth();
        } else {
            return this.fixingId.equals("LeimloseVerbindung") ? item.getLength() / 4.0 : item.getWidth();
        }
    }

    /**
     * Looks for a pooled offcut of this item and orientation that is at least the item width and
     * whose length keeps the new seam at least defaultGap from every seam in the list. The match
     * is removed from the list getAvailable returned and its length is returned. The result is -1
     * when none fits, when mode is -1, or when this row already has a cut piece. Example: seam at
     * 3.0, x 2.0, length 0.9 and gap 0.2 give a distance of 0.1, so that offcut is refused.
     */
    private double findFreeOffset(InstallableItem item, ArrayList elementsList, boolean isClockwiseNormal, double xCoord) {
        boolean flag = true;
        if (this.mode == -1) return -1.0;
        if (this.hasPendingGap) return -1.0;
        ArrayList pending = this.buffer.getAvailable(item);
        double minGap = this.defaultGap(item);
        this.defaultGap(item);
        for (int i = 0; i < pending.size(); i++) {
            ItemPlacement placement = (ItemPlacement) pending.get(i);
            if (placement.matches(item, isClockwiseNormal, true)) {
                double height = placement.getHeight();
                for (int j = 0; j < elementsList.size(); j++) {
                    double delta = Math.abs(((Double) elementsList.get(j)).doubleValue() - height - xCoord);
                    if (delta < minGap) {
                        flag = false;
                        break;
                    }
                }
                if (flag && height >= item.getWidth()) {
                    pending.remove(i);
                    return height;
                }
            }
        }
        return -1.0;
    }

    /**
     * Draws up to 19 jittered lengths and stops at the first that keeps the seam defaultGap from
     * every listed seam and is not shorter than that gap. Draws lie between the larger of the
     * minimum length and defaultGap and the maximum length. On success for non-flexible pieces,
     * the rest of the board minus the seam spacing goes back into the pool; if the last draw
     * failed, the full length is returned.
     */
    private double searchOffset(InstallableItem item,
                                ArrayList elements,
                                boolean isClockwiseNormal,
                                double xCoord,
                                boolean shaped) {
        double offset = -1.0;
        boolean free = true;
        int attempts = 0;
        double minGap = this.defaultGap(item);
        while (++attempts != 20) {
            double thickness = item.getMaxLength();
            double height = item.getMinLength();
            double defaultGap = defaultGap(item);
            double range = thickness - height;
            double exponent = 1.0;
            double candidate;
            computed:
            {
                double lower;
                double total;
                // Equal min and max: the range starts at defaultGap, and if that also equals max
                // the full length is used without drawing.
                if (range == 0.0) {
                    lower = defaultGap;
                    if ((total = thickness - lower) == 0.0) {
                        candidate = item.getLength();
                        break computed;
                    }
                } else {
                    lower = height < defaultGap ? defaultGap : height;
                    total = thickness - lower;
                    double center = total / 2.0 + lower;
                    // Skews draws when the item length is below the maximum: the exponent is
                    // center over (length - lower), with the denominator set to 1 when it is 0.01
                    // or less. Example: max 2.0, min 0.5 and length 1.5 give center 1.25 and
                    // exponent 1.25, so a jitter of 0.5 becomes about 0.42 and shorter lengths are
                    // favoured.
                    if (item.getLength() != item.getMaxLength()) {
                        exponent = center / (item.getLength() - lower <= 0.01 ? 1.0 : item.getLength() - lower);
                    } else {
                        exponent = 1.0;
                    }
                }
                double jitter = nextJitter(0);
                if (exponent == 1.0) {
                    // Example: lower 0.5, total 1.5 and jitter 0.109 give 0.6635.
                    candidate = lower + total * jitter;
                } else {
                    candidate = lower + total * Math.pow(jitter, exponent);
                }
            }
            offset = candidate;
            free = true;

            for (int j = 0; j < elements.size(); j++) {
                double delta = Math.abs(((Double) elements.get(j)).doubleValue() - offset - xCoord);
                if (delta < minGap) {
                    free = false;
                    break;
                }
            }
            if (free && !(offset < minGap)) {
                break;
            }
        }

        // free reflects only the last draw of the loop.
        if (free) {
            if (!shaped) {
                ItemPlacement placement = new ItemPlacement(item, item.getWidth(), item.getLength() - offset - this.seamSpacing, isClockwiseNormal, false);
                this.buffer.addAvailable(placement);
            }
            return offset;
        } else {
            return item.getLength();
        }
    }

    /**
     * Checks only neighbouring layer pairs, i with i + 1, and returns true at the first pair of
     * states whose boxes overlap within tolerance; zero or one layer gives false.
     */
    public final boolean hasOverlap(ArrayList[] layers) {
        boolean hasIntersection = false;
        for (int i = 0; i < layers.length; i++) {
            ArrayList prev = layers[i];
            if (i + 1 < layers.length) {
                ArrayList next = layers[i + 1];
                boolean found = false;
                search:
                for (int j = 0; prev.size() > j; j++) {
                    PatternState first = (PatternState) prev.get(j);
                    for (int k = 0; next.size() > k; k++) {
                        PatternState second = (PatternState) next.get(k);
                        if (first.getStyle().overlaps(second.getStyle(), tolerance)) {
                            found = true;
                            break search;
                        }
                    }
                }
                hasIntersection = found;
                if (found) {
                    return hasIntersection;
                }
            }
        }
        return hasIntersection;
    }

    /**
     * A single layer is returned as is. Without the intersect flag the layers are concatenated.
     * With it each layer is merged into the next, so the surviving states end up in the last list,
     * which is returned. Cancellation before the start gives an empty list; later cancellation
     * stops early and returns the list reached so far.
     */
    private ArrayList mergeLayers(ArrayList[] layers, ProgressMonitor pm) {
        int layerCount = layers.length;
        ArrayList next = null;
        boolean intersect = this.patternDefinition.getLayout().isIntersect();
        if (layerCount == 1) {
            return layers[0];
        }
        if (pm != null) {
            if (pm.isCanceled()) {
                return new ArrayList();
            }
            pm.beginTask("", layerCount);
        }
        if (!intersect) {
            ArrayList all = new ArrayList();
            for (int i = 0; i < layerCount; i++) {
                all.addAll(layers[i]);
                if (pm != null) {
                    if (pm.isCanceled()) {
                        break;
                    }
                    pm.worked(1);
                }
            }
            if (pm != null) {
                pm.done();
            }
            return all;
        }
        for (int i = 0; i < layerCount; i++) {
            ArrayList prev = layers[i];
            if (i + 1 < layerCount) {
                next = layers[i + 1];
                this.mergeInto(prev, next);
            }
            if (pm != null) {
                if (pm.isCanceled()) {
                    break;
                }
                pm.worked(1);
            }
        }
        if (pm != null) {
            pm.done();
        }
        return next;
    }

    /**
     * Each state of the earlier layer is trimmed by every later state whose box overlaps within
     * tolerance, then appended to current unless one of them covers it fully. The earlier list is
     * emptied afterwards, so a state belongs to exactly one list.
     */
    private void mergeInto(ArrayList layer, ArrayList current) {
        // Room for every state of both lists, since each earlier state may be appended.
        current.ensureCapacity(layer.size() + current.size());
        boolean merged = true;
        for (int i = 0; layer.size() > i; i++) {
            PatternState state = (PatternState) layer.get(i);
            merged = true;
            // Stops checking this state once a later state leaves nothing of it.
            for (int j = 0; merged && current.size() > j; j++) {
                PatternState existing = (PatternState) current.get(j);
                if (state.getStyle().overlaps(existing.getStyle(), tolerance)) {
                    PolygonArea remainder;
                    PolygonArea source = state.getSource();
                    // A null remainder means nothing of this state lies outside the later state,
                    // so it is dropped.
                    if ((remainder = PolygonArea.combine(source, existing.getSource(), 2)) == null) {
                        merged = false;
                    } else {
                        merged = true;
                        state.setSource(remainder);
                        PolygonArea blend;
                        // The part cut away, original minus remainder, is recorded as used
                        // material only in mode 1.
                        if (mode == 1 && (blend = PolygonArea.combine(source, remainder, 2)) != null) {
                            ItemPlacement placement = new ItemPlacement(state.getInstallable(), blend);
                            this.buffer.addUsed(placement);
                            if (log.isLoggable(Level.INFO))
                                log.info("adding blend due to merging different patternElements");
                        }
                    }
                }
            }
            if (merged) {
                current.add(state);
            }
        }
        layer.clear();
    }

    public final void setMode(int m) {
        this.mode = m;
    }

    /**
     * Turns flat x,y polygons into arrays of points moved by the matrix, rounding each coordinate
     * to six decimals; null in gives null out.
     */
    private static double[][][] transformPaths(Matrix transform,
                                               double[][] polygons) {
        if (polygons == null) {
            return null;
        }
        double[][][] transformed = new double[polygons.length][][];
        for (int i = 0; i < polygons.length; i++) {
            transformed[i] = new double[polygons[i].length / 2][2];
            int src = 0;
            for (int j = 0; j < polygons[i].length / 2; j++) {
                transform.transform(polygons[i], src, transformed[i][j], 0, 1);
                src += 2;
                transformed[i][j][0] = round6(transformed[i][j][0]);
                transformed[i][j][1] = round6(transformed[i][j][1]);
            }
        }
        return transformed;
    }

    /**
     * Rounds to the nearest multiple of 1e-6, so for example 0.30000000000000004 becomes 0.3.
     */
    private static double round6(double v) {
        return Math.rint(v * 1E6) / 1E6;
    }

    /**
     * Clips one placed piece against the boundary and builds its state. The fourth PatternState
     * argument is 2 when the pool supplied the piece, 1 for a clipped piece in mode -1, and 0
     * otherwise. Pieces outside the boundary, or clipped to under 0.001 in width or height, give
     * null. Outside mode -1, clipped pieces record the part cut off in the pool.
     */
    private PatternState createElement(double[][][] polygons,
                                       InstallableItem item,
                                       PatternElement element,
                                       double px,
                                       boolean isClockwiseNormal,
                                       boolean shapeFlipped,
                                       boolean createHotZone) {
        if (polygons == null) {
            return null;
        }
        PolygonArea polygon = PolygonArea.fromPolygons(polygons);
        double cutWidth = 0.0;
        double cutHeight = 0.0;
        BoundingBox shapeBox = null;
        // Flexible or shaped pieces carry their rotated box size as cut width and height; others
        // pass zeros.
        if (hasShape || shapeFlipped) {
            shapeBox = BoundingBox.boundsOfTransformed(polygons, element.getRotation());
            cutWidth = shapeBox.width;
            cutHeight = shapeBox.height;
        }
        // True for a piece starting at the left bound, within 0.001.
        boolean onLeft = px <= this.bounds.minX + 0.001;
        // the piece lies completely inside the boundary
        if (PolygonArea.combine(polygon, this.boundary, 2) == null) {
            BoundingBox box;
            if (shapeBox == null) {
                box = BoundingBox.boundsOfTransformed(polygons, element.getRotation());
            } else {
                box = shapeBox;
            }
            if (mode == -1) {
                return new PatternState(polygon, box.width, box.height, 0, isClockwiseNormal, cutWidth, cutHeight, onLeft);
            }
            // Locked pieces never touch the pool.
            if (createHotZone) {
                return new PatternState(polygon, box.width, box.height, 0, isClockwiseNormal, cutWidth, cutHeight, onLeft);
            }
            // Shaped pieces: if the pool cannot remove a matching piece, the polygons are added to
            // it through fill and the state counts as a new piece.
            if (shapeFlipped) {
                if (!this.buffer.remove(item, box)) {
                    this.buffer.fill(item, polygons, 1);
                    return new PatternState(polygon, box.width, box.height, 0, isClockwiseNormal, cutWidth, cutHeight, onLeft);
                }
                return new PatternState(polygon, box.width, box.height, 2, isClockwiseNormal, cutWidth, cutHeight, onLeft);
            }
            // Irregular flexible pieces come from the pool when take succeeds.
            if (!shapeFlipped && this.irregular && this.hasShape
                    && this.buffer.take(item, box.width, box.height, this.mode, isClockwiseNormal, this.fixingMode)) {
                return new PatternState(polygon, box.width, box.height, 2, isClockwiseNormal, cutWidth, cutHeight, onLeft);
            }
            return new PatternState(polygon, box.width, box.height, 0, isClockwiseNormal, cutWidth, cutHeight, onLeft);
        }
        PolygonArea clipped;
        if ((clipped = PolygonArea.combine(polygon, this.boundary, 1)) != null) {
            BoundingBox clippedBox;
            // Slivers thinner than 0.001 in either direction are dropped.
            if (!((clippedBox = BoundingBox.boundsOfRotated(clipped, element.getRotation())).height < 0.001) && !(clippedBox.width < 0.001)) {
                if (mode == -1) {
                    return new PatternState(clipped, clippedBox.width, clippedBox.height, 1, isClockwiseNormal, cutWidth, cutHeight, onLeft);
                }
                boolean placed = false;
                // In irregular layouts, pieces at the left edge never take from the pool.
                if (this.irregular) {
                    if (!onLeft) {
                        placed = this.buffer.takeWithFlag(item, clippedBox.width, clippedBox.height, this.mode, isClockwiseNormal, this.fixingMode, false);
                    }
                } else {
                    placed = this.buffer.takeWithFlag(item, clippedBox.width, clippedBox.height, this.mode, isClockwiseNormal, this.fixingMode, onLeft);
                    if (!createHotZone && shapeFlipped && !placed) {
                        this.buffer.fill(item, polygons, 1);
                    }
                }
                if (placed) {
                    return new PatternState(clipped, clippedBox.width, clippedBox.height, 2, isClockwiseNormal, cutWidth, cutHeight, onLeft);
                }
                PolygonArea remainder;
                // The part of the piece outside the boundary.
                if ((remainder = PolygonArea.combine(polygon, clipped, 2)) != null) {
                    BoundingBox remainderBox;
                    if ((remainderBox = BoundingBox.boundsOfRotated(remainder, element.getRotation())).height < 0.001 || remainderBox.width < 0.001) {
                        return new PatternState(clipped, clippedBox.width, clippedBox.height, 0, isClockwiseNormal, cutWidth, cutHeight, onLeft);
                    }
                    BoundingBox fullBox = BoundingBox.boundsOfTransformed(polygons, element.getRotation());
                    double remainingLength = fullBox.width - clippedBox.width;
                    // A remainder of full height with more than 0.001 of length left is a reusable
                    // bar: a full box 1.2 by 0.2 clipped to 0.7 wide gives an available offcut 0.5
                    // long. Any other remainder is stored as used material.
                    if (fullBox.height - remainderBox.height < 0.0001 && remainingLength > 0.001) {
                        ItemPlacement placement = new ItemPlacement(item, remainderBox.height, remainingLength, isClockwiseNormal, onLeft);
                        this.buffer.addAvailable(placement);
                    } else {
                        ItemPlacement placement = new ItemPlacement(item, remainder);
                        this.buffer.addUsed(placement);
                    }
                }
                return new PatternState(clipped, clippedBox.width, clippedBox.height, 0, isClockwiseNormal, cutWidth, cutHeight, onLeft);
            }
            return null;
        }
        return null;
    }

    /**
     * Chooses a texture variant for each state, then emits all of them. The first state may take
     * any index; later ones avoid indices pushed onto them by neighbours. After choosing, a state
     * pushes its index onto every other state of the same item key whose index is still -1 and
     * whose box touches its own, grown by 0.01 on each side, so touching pieces of one item
     * differ. Example: a box spanning x 0 to 1 grows to -0.01 to 1.01, so a box starting at 1.0
     * counts.
     */
    private void assignPairs(ArrayList elements) {
        PlainTile self = this;
        double buffer = 0.01;
        int size = elements.size();
        for (int i = 0; i < size; i++) {
            PatternState first = (PatternState) elements.get(i);
            InstallableItem installable = first.getInstallable();
            // The number of texture files of the item bounds the chosen index.
            int llen = ((String[]) self.itemNames.get(installable)).length;
            BoundingBox firstBox = first.getStyle();
            if (i == 0) {
                first.setLastIndex(self.layoutState.pickIndexNotEqual(-1, llen));
            } else {
                first.setLastIndex(self.layoutState.pickIndexNotIn(first.getSelectedIndices(), llen));
            }

            for (int j = 0; j < size; j++) {
                if (i != j) {
                    PatternState second = (PatternState) elements.get(j);
                    if (first.getInstallable().getKey().equals(second.getInstallable().getKey())) {
                        BoundingBox secondBox = second.getStyle();
                        boolean overlap;
                        // Empty or zero-size boxes never count as touching.
                        if (!firstBox.isEmpty() && !(secondBox.width <= 0.0) && !(secondBox.height <= 0.0)) {
                            double bx = firstBox.minX - buffer;
                            double by = firstBox.minY - buffer;
                            double bx2 = firstBox.maxX + buffer;
                            double by2 = firstBox.maxY + buffer;
                            overlap = secondBox.maxX > bx && secondBox.maxY > by && secondBox.minX < bx2 && secondBox.minY < by2;
                        } else {
                            overlap = false;
                        }

                        if (overlap && second.getLastIndex() == -1) {
                            second.addSelectedIndex(first.getLastIndex());
                        }
                    }
                }
            }
        }
        for (int i = 0; elements.size() > i; i++) {
            emitElement((PatternState) elements.get(i), null);
        }
    }

    /**
     * Emits one drawable layer per polygon of the state, into fills at the top level or under
     * parent, and recurses into that polygon's partition with the new layer as parent. With a
     * browser and no partitions it also builds an indexed face set for the polygon and adds it to
     * shapes.
     */
    private void emitElement(PatternState ph1, PatternLayer parent) {
        double[][][] element = ph1.getValues();
        boolean hasPatches = ph1.hasPartitions();
        for (int i = 0; i < element.length; i++) {
            // With a single polygon the state's own box is used; otherwise the polygon's bounds.
            BoundingBox box = element.length == 1 ? ph1.getStyle() : BoundingBox.boundsOfPoints(element[i]);
            double[][] vertexPath = element[i];
            int[] index = ph1.getIndices()[i];
            float[][] floatValues = ph1.getFloatValues()[i];
            // Partitioned states are drawn through their sub-tiles, so they build no geometry of
            // their own.
            boolean buildGeometry = !hasPatches;
            int frameCnt = ph1.getFrameCount();
            double posX = ph1.getOriginX();
            double posY = ph1.getOriginY();
            double endX = ph1.getStartX();
            double endY = ph1.getStartY();
            InstallableItem installable = ph1.getInstallable();
            boolean enabled = ph1.isEnabled();
            double sizeX = ph1.getSizeX();
            double sizeY = ph1.getSizeY();
            int rowNum = ph1.getRowIndex();
            String[] files = (String[]) this.itemNames.get(installable);
            NodeContainer[] textures = null;
            if (this.browser != null)
                textures = this.context.loadTextures(installable.getLabel(), files, null);
            Color color = this.hatched ? this.context.fillColor : this.context.highlightColor;
            this.addBothSides(installable.getLength(), installable.getWidth(), textures, files, installable.getKey(), color);
            int pathCnt = vertexPath.length;
            DoublePoint dim = null;
            if (this.hasShape || ph1.isReversed()) {
                dim = new DoublePoint(sizeX, sizeY);
            }
            DoublePoint boundEnd = new DoublePoint(posY, posX);
            double[][] pathCopy = new double[2][pathCnt];
            // Pushes every vertex away from the box center by nudgeAmount on each axis; for center
            // (0.5, 0.1) and nudge 0.001, vertex (0, 0) becomes (-0.001, -0.001).
            if (this.nudgeEnabled) {
                double centerX = (box.maxX + box.minX) / 2.0;
                double centerY = (box.maxY + box.minY) / 2.0;
                for (int i1 = pathCnt - 1; i1 >= 0; i1--) {
                    if (vertexPath[i1][0] - centerX > 0.0) {
                        pathCopy[0][i1] = vertexPath[i1][0] + this.nudgeAmount;
                    } else {
                        pathCopy[0][i1] = vertexPath[i1][0] - this.nudgeAmount;
                    }
                    if (vertexPath[i1][1] - centerY > 0.0) {
                        pathCopy[1][i1] = vertexPath[i1][1] + this.nudgeAmount;
                    } else {
                        pathCopy[1][i1] = vertexPath[i1][1] - this.nudgeAmount;
                    }
                }
            } else {
                for (int i1 = pathCnt - 1; i1 >= 0; i1--) {
                    pathCopy[0][i1] = vertexPath[i1][0];
                    pathCopy[1][i1] = vertexPath[i1][1];
                }
            }

            // Falls back to a random index below the first segment count when assignPairs chose
            // none.
            int colorIndex = ph1.getLastIndex() != -1 ? ph1.getLastIndex() : (int) (Math.random() * this.segmentCounts[0]);

            DoublePoint scale;
            // buildShape rotated the boundary by the negative angle before layout; here the
            // vertices and the start point go through affineRotation.
            if (this.rotationAngle != 0.0) {
                double[] br = new double[2];
                for (int i1 = 0; i1 < pathCnt; i1++) {
                    br[0] = pathCopy[0][i1];
                    br[1] = pathCopy[1][i1];
                    this.affineRotation.transform(br, 0, br, 0, 1);
                    pathCopy[0][i1] = br[0];
                    pathCopy[1][i1] = br[1];
                }
                br[0] = endX;
                br[1] = endY;
                this.affineRotation.transform(br, 0, br, 0, 1);
                scale = new DoublePoint(br[0], br[1]);
            } else {
                scale = new DoublePoint(endX, endY);
            }
            installable.getAlignment();
            // Style bits are 4 when narrowFill is set, else 32, with 8 added for hatched layouts.
            // buildShape sets narrowFill only after emission, so this sees the value from before
            // the build.
            int style = this.narrowFill ? 4 : 32;
            if (this.hatched) {
                style |= 8;
            }
            String label = this.labels[0][colorIndex];
            PatternLayer layer;
            // Flexible or reversed pieces also pass their size.
            if (!this.hasShape && !ph1.isReversed()) {
                layer = new PatternLayer(installable.getKey(), boundEnd, pathCopy, index, this.colors[0], style, frameCnt, label, floatValues, scale, installable, enabled, rowNum, this.elementCount, ph1.isReversed());
            } else {
                layer = new PatternLayer(installable.getKey(), boundEnd, pathCopy, index, this.colors[0], style, frameCnt, label, floatValues, scale, installable, enabled, dim, rowNum, this.elementCount, ph1.isReversed());
            }
            layer.setAreaOverride(ph1.getAngle());
            if (this.browser != null && buildGeometry) {
                // Points go into the XZ plane: x at 3i, 0 at 3i + 1, y at 3i + 2; four vertices
                // need 12 floats.
                float[] coords = new float[pathCnt * 3];
                int coordIdx = 0;
                for (int i1 = 0; i1 < pathCnt; i1++) {
                    coords[coordIdx] = (float) pathCopy[0][i1];
                    coordIdx += 2;
                    coords[coordIdx] = (float) pathCopy[1][i1];
                    coordIdx++;
                }
                SceneBinding binding = this.browser.createShape();
                GeometryNode shapeIfs = this.browser.createIndexedFaceSet();
                binding.setGeometry(shapeIfs);
                binding.setAppearance(FloorLayout.textureCache.fetchShape(this.shapeNodes[0], colorIndex));
                CoordinateNode coordinates = this.browser.createCoordinate();
                coordinates.setValues(coords);
                shapeIfs.setCoordinate(coordinates);
                int pointCount = coords.length / 3;
                int[] fanIndices;
                // A single loop lists the indices 0 to n-1 followed by a -1 terminator.
                if (index.length < 2) {
                    fanIndices = new int[pointCount + 1];
                    fanIndices[pointCount] = -1;
                    for (int j = 0; j < pointCount; j++)
                        fanIndices[j] = j;
                } else {
                    // outer loop followed by the hole loops, each separated by a 0 entry
                    int[] loops = new int[pointCount + ((index.length - 1 << 1) + 1)];
                    int vertex = 0;
                    int pos = 0;
                    int outerCount = index[0];
                    for (int j = 0; j < outerCount; j++) {
                        loops[pos] = vertex;
                        vertex++;
                        pos++;
                    }
                    for (int j = 1; j < index.length; j++) {
                        loops[pos] = 0;
                        pos++;
                        int holeCount = index[j];
                        for (int k = 0; k < holeCount; k++) {
                            loops[pos] = vertex;
                            vertex++;
                            pos++;
                        }
                        // Closes the hole by repeating its first vertex; an outer loop of 4 with
                        // one hole of 3 gives 0,1,2,3,0,4,5,6,4,-1.
                        loops[pos] = vertex - holeCount;
                    }
                    loops[loops.length - 1] = -1;
                    fanIndices = loops;
                }
                int[][] faceLoops = Util3D.splitIndexLoops(fanIndices);
                float[][] vectorList = Util3D.toPoints3D(coords, 3);
                float[][][] faces = Util3D.gatherFaceVertices(vectorList, faceLoops);
                // The same placeholder uv square is given to every loop, for the orientation check
                // and triangulation only.
                float[] uv = new float[]{0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f};
                float[][] uvList = new float[faceLoops.length][];
                for (int j = 0; j < faceLoops.length; j++)
                    uvList[j] = uv;
                int[] triangleIndices;
                // If any face's normal is flipped against its uv layout, the faces are
                // triangulated in full and remapped to vertex indices; otherwise each loop is
                // fanned.
                if (Util3D.hasFlippedNormal(faces, uvList)) {
                    int[][] remapped = Util3D.remapFaceIndices(faceLoops, Util3D.triangulateAllFaces(faces, uvList));
                    triangleIndices = Util3D.joinIndexLoops(remapped);
                } else {
                    triangleIndices = Util3D.fanToTriangleIndices(faceLoops);
                }
                shapeIfs.setIndices(triangleIndices);
                TextureCoordinateNode sf = this.browser.createTextureCoordinate();
                // Interleaves the u and v arrays into u,v pairs; the triangle indices serve as
                // texture indices too.
                float[] values = new float[floatValues[0].length << 1];
                for (int i1 = 0; i1 < floatValues[0].length; i1++) {
                    values[i1 << 1] = floatValues[0][i1];
                    values[(i1 << 1) + 1] = floatValues[1][i1];
                }
                sf.setValues(values);
                shapeIfs.setTexCoord(sf);
                shapeIfs.setTexCoordIndices(triangleIndices);
                this.shapes.addElement(binding);
            }
            if (parent == null) {
                fills.add(layer);
            } else {
                parent.getSubItems().add(layer);
            }

            // Only the partition belonging to polygon i is emitted under this layer.
            if (hasPatches) {
                List partition = ph1.getPartitions()[i];
                layer.setSubItems(new ArrayList(partition.size()));
                for (int i1 = 0; i1 < partition.size(); i1++) {
                    emitElement((PatternState) partition.get(i1), layer);
                }
            }
        }
    }

    /**
     * Runs the whole build and returns the scene group. When the pattern definition fails to
     * resolve or evaluate, it logs the messages and returns the group without laying out any
     * pieces.
     */
    @Override
    public final TransformNode buildShape(ProgressMonitor pm) {
        // Every build starts with an empty pool and a freshly computed reference point, and
        // rotates the boundary by the negative layout angle.
        this.buffer.clear();
        this.computeReferencePoint(new DoublePoint(0.0, 0.0), true, new Double(widths[0]));
        rotateBoundary(-rotationAngle);

        ArrayList segments;
        // Hatched layouts take the trailing segments; only the first segment is used.
        if (hatched) {
            segments = this.patternSource.getTrailingSegments();
        } else {
            segments = this.patternSource.getLeadingSegments();
        }
        PatternSegment segment = (PatternSegment) segments.get(0);

        this.patternDefinition = new ItemSlots();
        ItemSlots srcSlots = segment.getSlots();
        srcSlots.copyTo(this.patternDefinition, true);
        PatternDefinition layout = this.patternDefinition.getLayout();
        MessageLog messages = new MessageLog();
        // evaluate runs only when resolve succeeds, on a copy of the items.
        if (layout.resolve(messages) && layout.evaluate(this.patternDefinition.copyItems(), messages)) {
            String category;
            if ((category = layout.getCategory()) != null) {
                PatternType type;
                if ((type = PatternType.lookup(category)) != null) {
                    // A known category may replace the definition with a transformed copy;
                    // "irregular" also turns on offcut mode 1.
                    this.patternDefinition = type.transform(this.patternDefinition);
                    layout = this.patternDefinition.getLayout();
                }
                if ("irregular".equals(category)) {
                    this.mode = 1;
                }
            }

            ArrayList elementsList = layout.getElements();
            this.elementCount = elementsList.size();
            PlainTile self = this;
            TextFragmentWriter subMonitor = null;
            if (pm != null) {
                int count = this.elementCount;
                // Progress: 1 tick up front, one per element during layout, and twice the element
                // count for merging through the sub-monitor.
                int subTicks = this.elementCount << 1;
                pm.beginTask("", count + subTicks + 1);
                pm.worked(1);
                subMonitor = new TextFragmentWriter(pm, subTicks);
            }
            ArrayList[] layers = new ArrayList[this.elementCount];
            // Without a category each element is laid out on a fresh copy of the slots, with the
            // resolved values copied onto the copied element.
            if (category == null) {
                ItemSlots slotsTemplate = new ItemSlots();
                this.patternDefinition.copyTo(slotsTemplate, true);
                ArrayList templateElements = slotsTemplate.getLayout().getElements();
                this.elementCount = templateElements.size();
                for (int i = 0; i < this.elementCount; i++) {
                    PatternElement templateElement = (PatternElement) templateElements.get(i);
                    layout.getElement(i).copyResolvedTo(templateElement);
                    layers[i] = self.layoutPattern(layout, templateElement, slotsTemplate.itemAt(i), i);
                    if (pm != null) {
                        if (pm.isCanceled()) {
                            break;
                        }
                        pm.worked(1);
                    }
                }
            } else {
                // Column mode only for irregular patterns with more than one element; columnIndex
                // and a fresh list are set before each element so collectNearby sees this element
                // and the earlier ones.
                this.useColumns = category.equals("irregular") && this.elementCount > 1;
                if (this.useColumns) {
                    self.columnLists = new ArrayList[this.elementCount];
                    for (int i = 0; i < this.elementCount; i++) {
                        self.columnIndex = i;
                        self.columnLists[i] = new ArrayList();
                        layers[i] = self.layoutPattern(layout, (PatternElement) elementsList.get(i), self.patternDefinition.itemAt(i), i);
                        if (pm != null) {
                            if (pm.isCanceled()) {
                                break;
                            }
                            pm.worked(1);
                        }
                    }
                } else {
                    for (int i = 0; i < this.elementCount; i++) {
                        layers[i] = self.layoutPattern(layout, (PatternElement) elementsList.get(i), self.patternDefinition.itemAt(i), i);
                        if (pm != null) {
                            if (pm.isCanceled()) {
                                break;
                            }
                            pm.worked(1);
                        }
                    }
                }
            }

            // File names are split once per distinct item.
            this.itemNames = new HashMap();
            for (int i = 0; i < this.elementCount; i++) {
                InstallableItem installable = self.patternDefinition.itemAt(i);
                if (this.itemNames.get(installable) == null) {
                    String[] files = installable.splitFile(self.context.getDirectory());
                    self.itemNames.put(installable, files);
                }
            }

            this.layoutState.touch();
            // The order is required: states get vertex values before texture coordinates,
            // sub-tiling reads the finished states, and assignPairs emits last while itemNames is
            // still set.
            ArrayList merged = this.mergeLayers(layers, subMonitor);
            finalizeElements(merged);
            computeTexCoords(merged);
            if (hasRotatedItems(this.patternDefinition)) {
                tileElements(merged);
            }
            assignPairs(merged);
            self.narrowFill = true;

            self.itemNames = null;
            if (pm != null) {
                pm.done();
            }
            return buildGroup(0.0);
        }
        if (messages.size() > 0) {
            log.severe("Can't update the values for PatternDefinition '" + layout.getKey() + "':" + messages.toText());
        }
        return buildGroup(0.0);
    }

    /**
     * Computes the vertex values of every merged state before any texture or emission step reads
     * them.
     */
    private static void finalizeElements(ArrayList list) {
        for (int i = 0; list.size() > i; i++) {
            PatternState state = (PatternState) list.get(i);
            state.computeValues();
        }
    }

    /**
     * Maps each vertex into the piece's own frame, translated by the start point and inversely
     * rotated by the element's rotation, then scales it: u is z over the item width, v is x over
     * its maximum length, and a mirrored axis uses 1 minus the value. Example: width 0.2 and z
     * 0.05 give u 0.25, or 0.75 when mirrored.
     */
    private void computeTexCoords(ArrayList elementsList) {
        Vector32 v = new Vector32();
        for (int i = 0; elementsList.size() > i; i++) {
            PatternState ph = (PatternState) elementsList.get(i);
            boolean locked = ph.isLocked();
            boolean mirrorU = ph.getPattern().isMirrorX();
            boolean mirrorV = ph.getPattern().isMirrorY();
            float width = (float) ph.getInstallable().getWidth();
            float height = (float) ph.getInstallable().getMaxLength();
            double rotation = ph.getPattern().getRotation();
            Matrix4 rotationMatrix = Matrix4.fromInverseRotation(new AxisAngle2(0.0F, 1.0F, 0.0F, (float) rotation));
            double startX = ph.getStartX();
            double startY = ph.getStartY();
            // Locked pieces in irregular layouts move the start x to the box's left edge minus
            // (maximum length - originX).
            if (this.irregular && locked) {
                double shift = height - ph.getOriginX();
                startX = ph.getStyle().minX - shift;
            }
            Matrix4 transform = Matrix4.fromTranslationVector(new Vector32((float) startX, 0.0F, (float) startY));
            transform.setProduct(rotationMatrix, transform);
            float[][][] store = new float[(ph.getValues()).length][][];
            for (int uvIdx = 0; uvIdx < store.length; uvIdx++) {
                double[][] values = (ph.getValues())[uvIdx];
                int ptCount = values.length;
                store[uvIdx] = new float[2][ptCount];
                for (int ptIdx = 0; ptIdx < ptCount; ptIdx++) {
                    v.x = (float) values[ptIdx][0];
                    v.y = 0.0F;
                    v.z = (float) values[ptIdx][1];
                    transform.transformPoint(v);
                    if (mirrorU) {
                        store[uvIdx][0][ptIdx] = -(v.z / width) + 1.0F;
                    } else {
                        store[uvIdx][0][ptIdx] = v.z / width;
                    }
                    if (mirrorV) {
                        store[uvIdx][1][ptIdx] = -(v.x / height) + 1.0F;
                    } else {
                        store[uvIdx][1][ptIdx] = v.x / height;
                    }
                }
            }
            ph.setFloatValues(store);
        }
    }

    /**
     * True when any item has an offsetX other than -1; tileElements uses the same test to decide
     * whether to split a state.
     */
    private static boolean hasRotatedItems(ItemSlots entry) {
        for (int i = entry.getItemCount() - 1; i >= 0; i--) {
            InstallableItem installable;
            if ((installable = entry.itemAt(i)) != null && installable.getOffsetX() != -1.0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like computeTexCoords, but for a sub-tile: it divides by the item's offsetY and offsetX
     * instead of the width and maximum length, and never mirrors.
     */
    private void computeTexCoordsSingle(PatternState layer) {
        Vector32 point = new Vector32();
        boolean locked = layer.isLocked();
        float height = (float) layer.getInstallable().getOffsetY();
        float width = (float) layer.getInstallable().getOffsetX();
        double rotation = layer.getPattern().getRotation();
        Matrix4 rotationMatrix = Matrix4.fromInverseRotation(new AxisAngle2(0.0F, 1.0F, 0.0F, (float) rotation));
        double startX = layer.getStartX();
        double startY = layer.getStartY();
        if (this.irregular && locked) {
            double shift = width - layer.getOriginX();
            startX = layer.getStyle().minX - shift;
        }
        Matrix4 transform = Matrix4.fromTranslationVector(new Vector32((float) startX, 0.0F, (float) startY));
        transform.setProduct(rotationMatrix, transform);
        float[][][] store = new float[(layer.getValues()).length][][];
        for (int uvIdx = 0; uvIdx < store.length; uvIdx++) {
            double[][] values = (layer.getValues())[uvIdx];
            int ptCount = values.length;
            store[uvIdx] = new float[2][ptCount];
            for (int ptIdx = 0; ptIdx < ptCount; ptIdx++) {
                point.x = (float) values[ptIdx][0];
                point.y = 0.0F;
                point.z = (float) values[ptIdx][1];
                transform.transformPoint(point);
                store[uvIdx][0][ptIdx] = point.z / height;
                store[uvIdx][1][ptIdx] = point.x / width;
            }
        }
        layer.setFloatValues(store);
    }

    /**
     * Splits each state whose item has an offsetX into a grid of sub-tiles of offsetX by offsetY,
     * stepped along the element's rotation. Each tile is intersected with the state's shape, and
     * the non-empty ones, with their values and texture coordinates, go into the first partition
     * list; the other lists stay empty.
     */
    private void tileElements(ArrayList elementsList) {
        for (int i = 0; i < elementsList.size(); i++) {
            PatternState state = (PatternState) elementsList.get(i);
            double tileH = state.getInstallable().getOffsetX();
            double tileV = state.getInstallable().getOffsetY();
            if (tileH != -1.0) {
                ArrayList[] partitions = new ArrayList[state.getIndices().length];
                for (int j = 0; j < partitions.length; j++)
                    partitions[j] = new ArrayList();
                PolygonArea shapePolygon = state.getSource();
                double rotation = state.getPattern().getRotation();
                // Column step is (cos, -sin) times tileH and row step is (sin, cos) times tileV;
                // at rotation 0 they are (tileH, 0) and (0, tileV).
                double tileWRow = -tileH * Math.sin(rotation);
                double tileWCol = tileH * Math.cos(rotation);
                double tileHRow = tileV * Math.cos(rotation);
                double tileHCol = tileV * Math.sin(rotation);
                // Counts are rounded ratios and the loops run up to them inclusive: a maximum
                // length of 1.2 with tileH 0.3 gives 4, so 5 columns are tried.
                long tilesH = Math.abs(Math.round(state.getInstallable().getMaxLength() / tileH));
                long tilesV = Math.abs(Math.round(state.getInstallable().getWidth() / tileV));
                Matrix translation = new Matrix();
                for (int row = 0; row <= tilesV; row++) {
                    for (int col = 0; col <= tilesH; col++) {
                        PatternState tile = null;
                        double[][] srcPoly = state.getPattern().toPolygons(tileV, tileH, 1.0);
                        translation.setToTranslation(state.getStartX() + tileWCol * col + tileHCol * row, state.getStartY() + tileWRow * col + tileHRow * row);
                        double[][][] tilePaths = transformPaths(translation, srcPoly);
                        PolygonArea trimmed;
                        if ((trimmed = PolygonArea.combine(shapePolygon, PolygonArea.fromPolygons(tilePaths), 1)) != null) {
                            BoundingBox trimmedBox = BoundingBox.boundsOfRotated(trimmed, rotation);
                            tile = new PatternState(trimmed, trimmedBox.width, trimmedBox.height, 0, state.isEnabled(), state.getSizeX(), state.getSizeY(), state.isLocked());
                        }
                        if (tile != null) {
                            tile.setPattern(state.getPattern());
                            tile.setStartX(state.getStartX() + tileWCol * col + tileHCol * row);
                            tile.setStartY(state.getStartY() + tileWRow * col + tileHRow * row);
                            tile.setInstallable(state.getInstallable());
                            tile.computeValues();
                            computeTexCoordsSingle(tile);
                            partitions[0].add(tile);
                        }
                    }
                }
                state.setPartitions(partitions);
            }
        }
    }

    /**
     * Returns half the first width when half of y, taken modulo that width, exceeds span and is
     * below half the width; otherwise 0. Example: width 0.4 and span 0.1 with y 0.3 give 0.15, so
     * 0.2; y 0.5 gives 0.25, so 0.
     */
    @Override
    protected final double computeOffsetY(double y, double span) {
        double gap;
        double offset = (gap = y / 2.0 % widths[0]) > span && gap < widths[0] / 2.0 ? widths[0] / 2.0 : 0.0;
        return offset;
    }
}
