/*
 * Builds the frieze pieces that fill the band between an outer boundary ring and an inner tile
 * ring, then lays a parquet pattern into each piece. generateFriesForPolygons picks the
 * construction from floor.rowCount. Outer frieses cut the band along rays from the inner corners,
 * braided frieses cut it along rotated staircase lines, and butt-jointed frieses pair points
 * inserted on both rings. Each construction appends DropTarget pieces to floor.sortedItems and
 * then calls layParkettTiles. That method checks the pieces, picks a start piece near
 * floor.referenceStart and lays them in turn, chaining each layout's remainders into the next. All
 * inputs, outputs, the error code and the building flag polled for cancellation live on the shared
 * FloorLayout.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.x3d.GroupNode;
import com.belretra.x3d.TransformNode;

import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Generator for edge strips ("Friese") around the main tiles.
 * Supports outer frieses, braided frieses and butt-jointed two-row frieses.
 */
public final class FrieseGenerator {
    /**
     * Static and shared by all instances; the FINE messages below are wrapped in isLoggable checks
     * so their strings are only built when that level is enabled.
     */
    private static Logger log = Logger.getLogger("com.belretra.parquet.Randfries");
    /**
     * Supplies every input (rowCount, pattern, frieze width, spacing, mode flags) and receives
     * every output (sortedItems, itemRows, altItemRows, errorCode), so one generator works on
     * exactly one floor.
     */
    private FloorLayout floor;

    public FrieseGenerator(FloorLayout floor) {
        this.floor = floor;
    }

    /**
     * The inner shape is rotated with floor.rotateByLayerAngle first. generateFriesForPolygons takes
     * both rings as given.
     */
    public final boolean generateFries(GroupNode group, PolygonArea outerShape, PolygonArea innerShape, boolean useSpace) {
        // useSpace plays no part in the result, and the outer ring is passed through unrotated.
        return generateFriesForPolygons(group, outerShape, floor.rotateByLayerAngle(innerShape));
    }

    /**
     * Returns true only when a construction produced pieces and every piece was laid.
     * floor.sortedItems is appended to, not cleared, so it must hold no earlier pieces when this
     * is called.
     */
    public final boolean generateFriesForPolygons(GroupNode group, PolygonArea outerShape, PolygonArea innerShape) {
        if (log.isLoggable(Level.FINE))
            log.fine("**************** Generate Fries *************");
        // The returned arrays are discarded here; each generator below calls toPolygons again and
        // reads ring 0.
        outerShape.toPolygons();
        innerShape.toPolygons();

        // error code 512 (overlapping pieces) suppresses the fallback to outer frieses
        switch (floor.rowCount) {
            case 0:
                return generateOuterFries(group, outerShape, innerShape);
            // With one row the braided corner is tried first; a failure other than an overlap, for
            // example errorCode 8 for a non-right angle, retries the band as outer frieses.
            case 1:
                if (generateBraidedFries(group, outerShape, innerShape))
                    return true;
                if (floor.errorCode != 512)
                    return generateOuterFries(group, outerShape, innerShape);
                return false;
            // Two rows try butt joints the same way; a non-right angle there leaves errorCode 16
            // and then falls back to outer frieses.
            case 2:
                if (generateButtJointedFries(group, outerShape, innerShape))
                    return true;
                if (floor.errorCode != 512)
                    return generateOuterFries(group, outerShape, innerShape);
                return false;
            // Row counts other than 0, 1 or 2 build nothing and report failure.
            default:
                return false;
        }
    }

    /**
     * Validates and lays every piece in floor.sortedItems. It returns false on an overlap or a
     * degenerate piece (errorCode 512), on a missing or unknown pattern, or when floor.building
     * turns false. The pairwise test runs n(n-1)/2 combines, for example 6 for 4 pieces.
     */
    private boolean layParkettTiles(GroupNode group, PolygonArea innerShape) {
        int n = floor.sortedItems.size();

        // reject frieze pieces that overlap each other
        for (int i = 0; i < n - 1; i++) {
            PolygonArea shape = floor.sortedItems.get(i).target;
            for (int j = i + 1; j < n; j++) {
                PolygonArea c = PolygonArea.combine(shape, floor.sortedItems.get(j).target, 1);
                if (c != null) {
                    double area = FloorLayout.computeArea(c);
                    // The 1e-3 area tolerance lets pieces that only share an edge pass, since
                    // their combined region has almost no area.
                    if (area > 1e-3) {
                        floor.errorCode = 512;
                        return false;
                    }
                }
            }
        }

        for (int i = 0; i < n; i++) {
            PolygonArea shape = floor.sortedItems.get(i).target;
            double area = FloorLayout.computeArea(shape);
            // A piece of almost no area is rejected with the same code 512, which also blocks the
            // outer-frieze fallback in generateFriesForPolygons.
            if (area < 1e-3) {
                floor.errorCode = 512;
                return false;
            }
            // check intersection with inner shape
            PolygonArea c = PolygonArea.combine(shape, innerShape, 1);
            // Any real overlap with the inner tile area means the piece reaches into the main
            // field, which is again reported as code 512.
            if (c != null) {
                double a2 = FloorLayout.computeArea(c);
                if (a2 > 1e-3) {
                    floor.errorCode = 512;
                    return false;
                }
            }
        }

        // Start with the piece that has an edge along the reference direction closest to the reference point
        double bestDistance = 10000;
        int start = 0;
        for (int i = 0; i < n; i++) {
            DropTarget d = floor.sortedItems.get(i);
            double[][][] p = d.target.toPolygons();
            int num = p[0].length;
            for (int j = 0; j < num; j++) {
                // Only the outer ring p[0] of each piece is scanned; its edges are lifted into the
                // x–z plane with y=0 so they can be compared with referenceEnd.
                Vector32 vSegment = new Vector32((float) (p[0][j][0] - p[0][(j + 1) % num][0]),
                        0,
                        (float) (p[0][j][1] - p[0][(j + 1) % num][1]));
                double angle = Vector32.angleBetween(vSegment, floor.referenceEnd);
                // Edges within 0.01 rad of parallel or antiparallel both count, so the direction
                // in which the ring runs does not matter.
                if (Math.abs(angle) < 1e-2 || Math.abs(Math.PI - angle) < 1e-2) {
                    LineSegment ls = new LineSegment(new Vector2d(p[0][j][0], p[0][j][1]), new Vector2d(p[0][(j + 1) % num][0], p[0][(j + 1) % num][1]));
                    double d2 = ls.distanceTo(new Vector2d(floor.referenceStart.x, floor.referenceStart.z));
                    // The strict comparison keeps the earliest piece when two edges are equally
                    // close.
                    if (d2 < bestDistance) {
                        bestDistance = d2;
                        start = i;
                    }
                }
            }
        }

        // For each piece (in start index order) generate a layout and build a figure
        RemainderBuckets lastRemainders = null;
        // Pieces are visited cyclically from start, for example n=4 and start=2 lays pieces 2, 3,
        // 0, 1.
        int idx = start;
        for (int iLayout = 0; iLayout < n; iLayout++) {
            DropTarget dt = floor.sortedItems.get(idx);
            PolygonArea target = dt.target;
            int referenceSide = dt.index;
            Vector2d referencePoint = dt.location;
            // vertStart alternates in pairs: iLayout 0 and 1 give true, 2 and 3 false, 4 and 5
            // true. It selects the extra row for the bond pattern and centering for slat layouts.
            boolean vertStart = (((iLayout / 2) % 2) == 0);

            // configure pattern
            ComponentPair line = null;
            // Labelled block: the default case of the type switch breaks out with line still null,
            // which ends the method with false after the block.
            layoutTile:
            if (floor.pattern.trailingCount() == 0) {
                line = null;
            } else {
                com.belretra.parquet.pattern.PatternSegment segSave = floor.pattern.trailingSegment(0);
                com.belretra.parquet.pattern.ItemSlots segParquet = segSave.getSlots();
                if (segParquet == null) {
                    line = null;
                } else {
                    InstallableItem item = segParquet.rawItemAt(0);
                    com.belretra.parquet.pattern.PatternDefinition pattern = segParquet.getLayout();
                    if (pattern == null) {
                        line = null;
                    } else {
                        // A key known to FloorLayout selects a layout class through
                        // secondPatternType; an unknown key falls back to a PlainTile configured
                        // from the first item's length, width and alignment.
                        int index = FloorLayout.indexOfPattern(pattern.getKey());
                        BaseLayout layout;
                        if (index != -1) {
                            // In mode 1 the row pattern (type 10) is forced and written into
                            // floor, so the altItemRows branch below sees type 10 as well.
                            if (floor.secondLayoutMode == 1)
                                floor.secondPatternType = 10; // ROWS
                            switch (floor.secondPatternType) {
                                case 3: // Wilder Verbund
                                    layout = new WilderBondPattern(floor.x3dBrowser, 0, item);
                                    if (vertStart)
                                        ((WilderBondPattern)layout).enableExtraRow();
                                    ((WilderBondPattern)layout).setAlternating(floor.secondFriezeMirror);
                                    break;
                                case 4: // Staebchen
                                    layout = createSlatTile(0, vertStart, item);
                                    break;
                                case 5: // Drittel Verlaengert
                                    layout = createSlatTile(1, vertStart, item);
                                    break;
                                case 6: // Drittel Quer
                                    layout = createSlatTile(2, vertStart, item);
                                    break;
                                case 7: // Viertel Quer
                                    layout = createSlatTile(3, vertStart, item);
                                    break;
                                case 10: // symmetrische Verlegung
                                    layout = new RowPatternFill(floor.x3dBrowser, item);
                                    break;
                                default:
                                    log.severe("Boden.generateParkett: Unbekannte Verlegeart");
                                    line = null;
                                    break layoutTile;
                            }
                        } else {
                            // The PlainTile path needs configureSecondFrieze called with the
                            // item's data; alignment 3 is passed on as a boolean flag.
                            layout = new PlainTile(floor.x3dBrowser, floor);
                            InstallableItem info = segParquet.rawItemAt(0);
                            floor.configureSecondFrieze(info.getLength(),
                                    info.getWidth(),
                                    info.getKey(),
                                    info.getLabel(),
                                    info.splitFile(floor.getDirectory()),
                                    null,
                                    info.getAlignment() == 3,
                                    info.getKind());
                        }

                        // configure layout
                        layout.setBoundary(target);
                        // referenceSide is the edge index the layout aligns to: outer frieses
                        // store 0, braided and butt-jointed pieces the last vertex index of their
                        // simplified ring.
                        layout.setReferenceSegment(0, referenceSide);
                        layout.addBothSides(floor.secondFriezeWidth, floor.secondFriezeSpacing, floor.textures, floor.secondFriezeTextureNames, floor.secondFriezeKey, floor.fillColor);
                        layout.setLightmap(floor.lightmap);
                        layout.setShowMarker(false);
                        // The same settings are applied to every piece, so only boundary,
                        // reference edge, reference point and incoming remainders differ between
                        // pieces.
                        layout.setMinRemainder(floor.tileScale);
                        layout.enableHatch(true);
                        layout.setNudge(floor.thin, floor.lineWidth);
                        if (referencePoint != null)
                            layout.setReferencePoint(referencePoint, false);
                        if (lastRemainders != null)
                            layout.setRemainders(lastRemainders);
                        TextFragmentWriter tfw = null;
                        if (floor.progressMonitor != null) {
                            // Progress is split over 50 units: each piece gets 50/n, and the first
                            // also takes the rounding loss. For n=3, div is 16, the first piece
                            // gets 16+50-48=18, and 18+16+16=50.
                            int div = 50 / n;
                            if (iLayout == 0)
                                div = div + 50 - div * n;
                            tfw = new TextFragmentWriter(floor.progressMonitor, div);
                        }
                        TransformNode figure = layout.buildShape(tfw);
                        // After the last piece, its remainders' areas are added to the blend sums
                        // before it is stored in line.
                        if (iLayout == n - 1)
                            layout.addRemainderBlends();
                        // stop if building was cancelled
                        if (!floor.building)
                            return false;
                        // store installation data
                        floor.itemRows.add(layout.fills);
                        List rowItems = null;
                        if (floor.secondPatternType == 10) // symmetrische Verlegung
                            rowItems = ((RowPatternFill)layout).getShapes();
                        floor.altItemRows.add(rowItems);
                        // Figure and outgoing remainders are bundled so the code after the
                        // labelled block can attach the figure and chain the remainders.
                        line = new ComponentPair(figure, layout.getRemainders());
                    }
                }
            }
            // if building is cancelled, finish work
            if (!floor.building)
                return false;
            // Reached when the pattern could not be configured, which ends laying with false even
            // after earlier pieces were added.
            if (line == null)
                return false;
            // Without a browser the figure is built but not attached to the group; installation
            // data has already been recorded.
            if (floor.x3dBrowser != null)
                group.addChild(line.figure);
            // if load is canceled, stop work
            if (!floor.building)
                return false;
            lastRemainders = line.layout;
            // move to next piece in start-order
            idx = (idx + 1) % n;
        }
        // Reached only after all n pieces are built; when sortedItems is empty the loops do not
        // run and true is returned at once.
        return true;
    }

    /**
     * Create a slat layout for the second frieze row.
     */
    private BaseLayout createSlatTile(int subType, boolean extraRow, InstallableItem item) {
        // subType 0 to 3 are the four slat variants chosen by pattern types 4 to 7 in
        // layParkettTiles. extraRow turns on centering, and the mirror flag sets the alternating
        // offset.
        StabBarLayout pl = new StabBarLayout(subType, 0, floor.x3dBrowser, item);
        if (extraRow)
            pl.enableCentering();
        pl.setAlternateOffset(floor.secondFriezeMirror);
        return pl;
    }

    /**
     * Generate outer frieses around a shape.
     */
    private boolean generateOuterFries(GroupNode group, PolygonArea outerShape, PolygonArea innerShape) {
        // Splits the band into pieces bounded by rays from the inner corners. The first pass
        // matches each inner vertex to an existing outer vertex; the second inserts ray hits into
        // the outer ring for unmatched vertices. Consecutive usable vertices then bound one piece
        // each, and all pieces go to floor.sortedItems before layParkettTiles lays them.
        double[][][] outer = outerShape.toPolygons();
        double[][][] inner = innerShape.toPolygons();

        int nol = outer[0].length;
        int nil = inner[0].length;
        // The matching tolerance scales with the inner ring, for example a diameter of 500 gives
        // eps 1.
        double eps = FloorLayout.polygonDiameter(inner[0]) / 500;

        // Match each inner vertex to an outer vertex along its corner bisector; -2 marks vertices to skip
        Vector newOuterPoints = new Vector();
        for (int i = 0; i < nol; i++)
            newOuterPoints.addElement(outer[0][i]);
        // indices[j] is the position in newOuterPoints matched to inner vertex j, -1 while
        // unmatched and -2 when the vertex is skipped.
        int[] indices = new int[nil];
        // count is raised for each unmatched vertex and lowered for each that later fails, so nol
        // + count equals newOuterPoints.size() at the end.
        int count = 0;
        for (int j = 0; j < nil; j++) {
            indices[j] = -1;
            int prev = (j - 1 + nil) % nil;
            int next = (j + 1) % nil;
            Vector2d v1 = new Vector2d(inner[0][j][0] - inner[0][prev][0], inner[0][j][1] - inner[0][prev][1]);
            Vector2d v2 = new Vector2d(inner[0][next][0] - inner[0][j][0], inner[0][next][1] - inner[0][j][1]);
            v1 = v1.normalizeVector();
            v2 = v2.normalizeVector();
            // det is the 2D cross product of the two edge directions, so its sign tells which way
            // the ring turns at vertex j.
            double det = v2.x * v1.y - v2.y * v1.x;
            double sign;
            if (det < 0)
                sign = -1;
            else
                sign = 1;
            // v1 - v2 lies on the corner's bisector line, and the sign turns it for the opposite
            // turn direction. Example: v1=(1,0), v2=(0,1) gives det = 0*0 - 1*1 = -1, so sign -1
            // and direction (-1,1).
            Vector2d direction = new Vector2d(sign * (v1.x - v2.x), sign * (v1.y - v2.y));
            // The ray is held as a segment of length |direction| from the vertex, so parameter 0
            // is the vertex and 1 is vertex + direction.
            LineSegment rayLine = new LineSegment(new Vector2d(inner[0][j][0], inner[0][j][1]), new Vector2d(inner[0][j][0] + direction.x, inner[0][j][1] + direction.y));
            double parameter = -1;
            boolean first = true;
            for (int i = 0; i < nol; i++) {
                Vector2d w = new Vector2d(outer[0][i][0], outer[0][i][1]);
                double dist = rayLine.distanceToSegment(w);
                // parameter of the projection of w onto the ray
                double dx = rayLine.p2.x - rayLine.p1.x;
                double dy = rayLine.p2.y - rayLine.p1.y;
                double l = dx * dx + dy * dy;
                // t is the projection parameter of w along the ray, for example t=2 at twice the
                // direction length; a zero-length ray gives -1, which never passes the t >= 0
                // test.
                double t = (l == 0 ? -1 : -((rayLine.p1.x - w.x) * dx + (rayLine.p1.y - w.y) * dy) / l);
                // Smallest ray parameter at which any outer edge is crossed; results of -1 are
                // ignored, and 100000 stands for no crossing.
                double minimumOuterParameter = 100000;
                for (int k = 0; k < nol; k++) {
                    Vector2d e10 = new Vector2d(outer[0][k][0], outer[0][k][1]);
                    Vector2d e11 = new Vector2d(outer[0][(k + 1) % nol][0], outer[0][(k + 1) % nol][1]);
                    LineSegment line = new LineSegment(e10, e11);
                    double par = LineSegment.segmentParameter(line, rayLine);
                    if (par != -1)
                        if (minimumOuterParameter > par)
                            minimumOuterParameter = par;
                }
                // The 0.001 threshold leaves out the two inner edges that meet at the vertex,
                // since the ray starts on them at parameter 0.
                double minimumInnerParameter = 100000;
                for (int k = 0; k < nil; k++) {
                    Vector2d e10 = new Vector2d(inner[0][k][0], inner[0][k][1]);
                    Vector2d e11 = new Vector2d(inner[0][(k + 1) % nil][0], inner[0][(k + 1) % nil][1]);
                    LineSegment line = new LineSegment(e10, e11);
                    double par = LineSegment.segmentParameter(line, rayLine);
                    if (par != -1)
                        if (par > 0.001)
                            if (minimumInnerParameter > par)
                                minimumInnerParameter = par;
                }
                // If the ray meets the inner ring again before the outer ring, the vertex is
                // skipped. Neither minimum depends on i, so this is decided on the first outer
                // vertex.
                if (minimumInnerParameter < minimumOuterParameter) {
                    indices[j] = -2;
                    break;
                }
                // An outer vertex matches when it lies within eps of the ray, is not beyond the
                // first outer or inner crossing (0.001 slack on the outer one), and is in front of
                // the vertex.
                if (dist < eps)
                    if (dist != -1)
                        if (minimumOuterParameter + 0.001 >= t)
                            if (minimumInnerParameter >= t) {
                                // The first qualifying vertex sets parameter, and later ones
                                // replace it only with a smaller t, so the match is the nearest
                                // vertex along the ray.
                                if (first) {
                                    if (t >= 0) {
                                        parameter = t;
                                        first = false;
                                        indices[j] = i;
                                    }
                                } else {
                                    if (t >= 0)
                                        if (t < parameter) {
                                            parameter = t;
                                            indices[j] = i;
                                        }
                                }
                            }
            }
            if (indices[j] == -1)
                count++;
        }
        // Second pass: each vertex still at -1 casts the same bisector ray and gets a new point on
        // the nearest outer edge it hits.
        for (int j = 0; j < nil; j++) {
            if (indices[j] == -1) {
                int prev = (j - 1 + nil) % nil;
                int next = (j + 1) % nil;
                Vector2d v1 = new Vector2d(inner[0][j][0] - inner[0][prev][0], inner[0][j][1] - inner[0][prev][1]);
                Vector2d v2 = new Vector2d(inner[0][next][0] - inner[0][j][0], inner[0][next][1] - inner[0][j][1]);
                v1 = v1.normalizeVector();
                v2 = v2.normalizeVector();
                double det = v2.x * v1.y - v2.y * v1.x;
                double sign;
                if (det < 0)
                    sign = -1;
                else
                    sign = 1;
                Vector2d direction = new Vector2d(sign * (v1.x - v2.x), sign * (v1.y - v2.y));
                LineSegment rayLine = new LineSegment(new Vector2d(inner[0][j][0], inner[0][j][1]), new Vector2d(inner[0][j][0] + direction.x, inner[0][j][1] + direction.y));
                // ni stays -1 if no edge is hit or the intersection comes back null; the vertex
                // then becomes -2 and its earlier count increment is undone.
                int ni = -1;
                Vector2d node = null;
                int noo = newOuterPoints.size();
                double minimumparameter = -1;
                int minimumindex = -1;
                boolean first = true;
                // The growing list is tested, so a point inserted for an earlier vertex splits its
                // edge and later rays can hit either half.
                for (int i = 0; i < noo; i++) {
                    double[] w1 = (double[])newOuterPoints.elementAt(i);
                    double[] w2 = (double[])newOuterPoints.elementAt((i + 1) % noo);
                    Vector2d e10 = new Vector2d(w1[0], w1[1]);
                    Vector2d e11 = new Vector2d(w2[0], w2[1]);
                    LineSegment line = new LineSegment(e10, e11);
                    node = LineSegment.intersectionParameters(line, rayLine);
                    // A hit counts only with node.y in [0,1] and node.x non-negative; among those
                    // the smallest node.x wins.
                    if (first) {
                        if (node != null)
                            if (node.y >= 0)
                                if (node.y <= 1)
                                    if (node.x >= 0) {
                                        minimumparameter = node.x;
                                        minimumindex = i;
                                        first = false;
                                    }
                    } else {
                        if (node != null)
                            if (node.y >= 0)
                                if (node.y <= 1)
                                    if (node.x >= 0)
                                        if (node.x < minimumparameter) {
                                            minimumparameter = node.x;
                                            minimumindex = i;
                                        }
                    }
                }
                if (minimumindex >= 0) {
                    double[] w1 = (double[])newOuterPoints.elementAt(minimumindex);
                    double[] w2 = (double[])newOuterPoints.elementAt((minimumindex + 1) % noo);
                    Vector2d e10 = new Vector2d(w1[0], w1[1]);
                    Vector2d e11 = new Vector2d(w2[0], w2[1]);
                    LineSegment line = new LineSegment(e10, e11);
                    node = LineSegment.intersectSegmentAndRay(line, rayLine);
                    if (node == null) {
                        log.severe("newPoint ist null.");
                    } else {
                        // The new point goes right after the start of the hit edge, so the ring
                        // order of newOuterPoints is kept.
                        ni = minimumindex + 1;
                        newOuterPoints.insertElementAt(new double[]{node.x, node.y}, ni);
                    }
                }
                if (ni >= 0) {
                    // Every stored position at or after the insertion moves up by one, both
                    // first-pass matches and earlier inserts, so each index still names the same
                    // point.
                    for (int k = 0; k < indices.length; k++)
                        if (indices[k] >= ni)
                            indices[k]++;
                    indices[j] = ni;
                } else {
                    count--;
                    indices[j] = -2;
                }
            }
        }
        // Copied into an array of exactly nol + count points, because every -1 vertex either
        // inserted one point or lowered count.
        double[][][] outerPoints = new double[1][nol + count][2];
        if (log.isLoggable(Level.FINE))
            log.fine("newOuterPoints size: " + newOuterPoints.size());
        for (int i = 0; i < nol + count; i++)
            outerPoints[0][i] = (double[])newOuterPoints.elementAt(i);

        // Build one frieze piece between each pair of consecutive usable inner vertices
        int current = 0;
        // visited counts inner vertices consumed, so the loop ends after one trip round the ring.
        // Each pass pairs startInner with the next usable vertex endInner, which becomes the next
        // pass's startInner.
        int visited = 0;
        while (visited < nil) {
            for (; indices[current] == -2; current = (current + 1) % nil)
                visited++;
            int startInner = current;
            visited++;
            for (current = (current + 1) % nil; indices[current] == -2; current = (current + 1) % nil)
                visited++;
            int endInner = current;
            // Wraps round the ring, for example nil=4, startInner=3, endInner=0 gives 0-3+1 = -2,
            // plus 4 = 2 points.
            int numInnerPoints = endInner - startInner + 1;
            if (numInnerPoints < 0)
                numInnerPoints += nil;
            int startOuter = indices[startInner];
            int endOuter = indices[endInner];
            // The outer span wraps the same way over the grown outer list, including points
            // inserted between the two matches.
            int numOuterPoints = endOuter - startOuter + 1;
            if (numOuterPoints < 0)
                numOuterPoints += newOuterPoints.size();
            // The ring runs backwards along the inner ring from endInner to startInner, then
            // forwards along the outer ring from startOuter to endOuter, so the piece closes
            // across the two cut rays.
            double[][][] wrapper = new double[1][numOuterPoints + numInnerPoints][2];
            int w = endInner;
            for (int k = 0; k < numInnerPoints; k++) {
                wrapper[0][k] = inner[0][w];
                w = (w - 1 + inner[0].length) % inner[0].length;
            }
            w = startOuter;
            for (int k = numInnerPoints; k < numOuterPoints + numInnerPoints; k++) {
                wrapper[0][k] = outerPoints[0][w];
                w++;
                w %= outerPoints[0].length;
            }
            PolygonArea poly = PolygonArea.fromPolygons(wrapper);
            // A ring that cannot form an area is skipped; visited has already advanced, so the
            // loop still ends.
            if (poly == null)
                continue;
            PolygonArea simplified = FloorLayout.simplifyPolygon(poly);
            // The reference point is the midpoint of the first inner edge of the piece, computed
            // in float precision.
            Vector2d location = new Vector2d((float) (wrapper[0][0][0] + wrapper[0][1][0]) / 2.0f, (float) (wrapper[0][0][1] + wrapper[0][1][1]) / 2.0f);
            // In mode 1 the point is moved along that edge by half the row frieze width returned
            // by RowPatternFill.secondFriezeWidth.
            if (floor.secondLayoutMode == 1) {
                Vector2d direction = new Vector2d(wrapper[0][1][0] - wrapper[0][0][0], wrapper[0][1][1] - wrapper[0][0][1]);
                direction = direction.normalizeVector();
                double friezeOffset = RowPatternFill.secondFriezeWidth(floor.secondFriezeWidth) / 2;
                Vector2d displacement = new Vector2d(direction.x * friezeOffset, direction.y * friezeOffset);
                location = new Vector2d(location.x + displacement.x, location.y + displacement.y);
            }
            // Outer-frieze pieces always use edge 0, the first inner edge, as their reference
            // side.
            floor.sortedItems.add(new DropTarget(simplified, 0, location));
        }

        boolean b = layParkettTiles(group, innerShape);
        return b;
    }

    /**
     * Generate braided frieses around the shape.
     */
    private boolean generateBraidedFries(GroupNode group, PolygonArea outerShape, PolygonArea innerShape) {
        // Cuts the band with staircase lines from both ends of each inner edge and bounds one
        // piece per edge. The staircases are rotated to the edge direction, walked until they
        // cross the outer ring, and joined along the outer ring between the two crossings. Only
        // right-angled inner rings are accepted.
        double[][][] outer = outerShape.toPolygons();
        double[][][] inner = innerShape.toPolygons();

        // The staircase is made long enough to cross the outer ring: diameter 400 and spacing 30
        // give 13 steps and 2*(13+1) = 28 points.
        int numSteps = (int)(FloorLayout.polygonDiameter(outer[0]) / floor.secondFriezeSpacing);
        int numStairPoints = 2 * (numSteps + 1);
        // staircase profile of the braided corner
        double[][] angle = new double[numStairPoints][2];
        // Staircase points: spacing 10 gives (0,0), (-10,0), (-10,-10), (-20,-10), (-20,-20),
        // stepping diagonally away from the vertex by one spacing per step.
        for (int i = 0; i < numStairPoints / 2; i++) {
            angle[2 * i][0] = -i * floor.secondFriezeSpacing;
            angle[2 * i][1] = -i * floor.secondFriezeSpacing;
            angle[2 * i + 1][0] = -(i + 1) * floor.secondFriezeSpacing;
            angle[2 * i + 1][1] = -i * floor.secondFriezeSpacing;
        }
        int numInner = inner[0].length;
        int numOuter = outer[0].length;
        double[] edgeAngles = new double[numInner];
        boolean[] concave = new boolean[numInner];
        // edgeAngles gets each vertex's outgoing edge angle and concave its turn flag; any corner
        // off 0, 90 or 180 degrees by more than 0.025 rad ends with errorCode 8.
        boolean rightAngled = computeEdgeAngles(inner[0], edgeAngles, concave);
        if (!rightAngled) {
            log.info("Geflochtene Eckverbindung ist nur bei rechten Winkeln möglich!");
            floor.errorCode = 8;
            return false;
        }
        // Piece i lies on the inner edge from vertex i to vertex i+1, so there are as many pieces
        // as inner vertices, less any whose ring cannot form an area.
        for (int i = 0; i < numInner; i++) {
            double[][] v = new double[numStairPoints][2];
            int firstCount = 0;
            int m = 0;
            // At a convex vertex the walk starts at staircase point 1 and stores from slot 0 (o =
            // j - 1), leaving out the vertex point itself; at a concave vertex it starts at point
            // 0.
            if (!concave[i])
                m = 1;
            int n = numStairPoints - 1;
            int firstEdge = -1;
            for (int j = m; j < n; j++) {
                Vector2d ny = new Vector2d(angle[j][0], angle[j][1]);
                Vector2d jy = new Vector2d(angle[j + 1][0], angle[j + 1][1]);
                // A concave vertex uses the previous edge's angle and a convex one its own, so the
                // staircase runs into the band on that side.
                Matrix k = new Matrix();
                if (concave[i])
                    k.setToRotation(edgeAngles[(i - 1 + numInner) % numInner]);
                else
                    k.setToRotation(edgeAngles[i]);
                k.transform(ny, ny);
                k.transform(jy, jy);
                ny.x += inner[0][i][0];
                ny.y += inner[0][i][1];
                jy.x += inner[0][i][0];
                jy.y += inner[0][i][1];
                int o = concave[i] ? j : j - 1;
                v[o][0] = ny.x;
                v[o][1] = ny.y;
                firstCount++;
                // Each staircase segment is tested against every outer edge; the first crossing
                // found is appended, its edge saved in firstEdge, and both loops end.
                LineSegment k1 = new LineSegment(ny, jy);
                boolean p = false;
                for (int k4 = 0; k4 < numOuter; k4++) {
                    Vector2d l1 = new Vector2d(outer[0][k4][0], outer[0][k4][1]);
                    Vector2d m1 = new Vector2d(outer[0][(k4 + 1) % numOuter][0], outer[0][(k4 + 1) % numOuter][1]);
                    LineSegment l2 = new LineSegment(l1, m1);
                    Vector2d point = LineSegment.intersectSegmentsInside(l2, k1);
                    if (point == null)
                        continue;
                    else {
                        o += 1;
                        v[o][0] = point.x;
                        v[o][1] = point.y;
                        firstEdge = k4;
                        firstCount++;
                        p = true;
                        break;
                    }
                }
                if (p)
                    break;
            }
            // The second staircase starts at vertex i+1 and always includes its first point.
            double[][] w = new double[numStairPoints][2];
            int secondEdge = -1;
            int secondCount = 0;
            for (int j = 0; j < numStairPoints - 1; j++) {
                Vector2d ny = new Vector2d(angle[j][0], angle[j][1]);
                Vector2d jy = new Vector2d(angle[j + 1][0], angle[j + 1][1]);
                Matrix k = new Matrix();
                k.setToRotation(edgeAngles[i]);
                // The rotation in force is edgeAngles[i] when vertex i+1 is concave, otherwise
                // edgeAngles[i+1].
                if (concave[(i + 1) % numInner])
                    k.setToRotation(edgeAngles[i]);
                else
                    k.setToRotation(edgeAngles[(i + 1) % numInner]);
                k.transform(ny, ny);
                k.transform(jy, jy);
                ny.x += inner[0][(i + 1) % numInner][0];
                ny.y += inner[0][(i + 1) % numInner][1];
                jy.x += inner[0][(i + 1) % numInner][0];
                jy.y += inner[0][(i + 1) % numInner][1];
                int o = j;
                w[o][0] = ny.x;
                w[o][1] = ny.y;
                secondCount++;
                LineSegment k1 = new LineSegment(ny, jy);
                boolean p = false;
                for (int k4 = 0; k4 < numOuter; k4++) {
                    Vector2d l1 = new Vector2d(outer[0][k4][0], outer[0][k4][1]);
                    Vector2d m1 = new Vector2d(outer[0][(k4 + 1) % numOuter][0], outer[0][(k4 + 1) % numOuter][1]);
                    LineSegment l2 = new LineSegment(l1, m1);
                    Vector2d point = LineSegment.intersectSegmentsInside(l2, k1);
                    if (point == null)
                        continue;
                    else {
                        o += 1;
                        w[o][0] = point.x;
                        w[o][1] = point.y;
                        secondEdge = k4;
                        secondCount++;
                        p = true;
                        break;
                    }
                }
                if (p)
                    break;
            }
            // Outer vertices between the two crossed edges, wrapped round the ring. With 4 outer
            // vertices, firstEdge 3 and secondEdge 1 give -2+4 = 2, outer vertices 0 and 1; the
            // same edge gives 0.
            int numBetween = secondEdge - firstEdge;
            if (numBetween < 0)
                numBetween = numBetween + numOuter;
            // The ring is the first staircase forwards, the outer vertices between the crossings,
            // then the second staircase backwards, so it closes between the two cut lines.
            int total = firstCount + secondCount + numBetween;
            double[][] last = new double[total][2];
            for (int j = 0; j < firstCount; j++)
                last[j] = v[j];
            int j = firstCount;
            for (int k = 0; k < numBetween; k++) {
                last[j] = outer[0][(firstEdge + 1 + k) % numOuter];
                j++;
            }
            for (int k = secondCount - 1; k >= 0; k--) {
                last[j] = w[k];
                j++;
            }
            if (log.isLoggable(Level.FINE)) {
                log.fine("\n\n****************************************");
                log.fine("********* generate Randfries "+ i +" *********");
                log.fine("****************************************\n");
            }
            PolygonArea poly = PolygonArea.fromPolygon(last);
            if (poly == null)
                continue;
            PolygonArea simplified = FloorLayout.simplifyPolygon(poly);
            // The reference side is the last vertex index of the simplified ring.
            int numBoundary = simplified.toPolygons()[0].length - 1;
            // The reference point is the first point of the unsimplified ring; in mode 1 it is
            // moved by a full row frieze width along the direction from the last point to the
            // first.
            Vector2d location = new Vector2d(last[0][0], last[0][1]);
            if (floor.secondLayoutMode == 1) {
                Vector2d direction = new Vector2d(last[0][0] - last[total - 1][0], last[0][1] - last[total - 1][1]);
                direction = direction.normalizeVector();
                double friezeWidth = RowPatternFill.secondFriezeWidth(floor.secondFriezeWidth);
                Vector2d displacement = new Vector2d(direction.x * friezeWidth, direction.y * friezeWidth);
                location = new Vector2d(location.x + displacement.x, location.y + displacement.y);
            }
            floor.sortedItems.add(new DropTarget(simplified, numBoundary, location));
        }
        boolean b1 = layParkettTiles(group, innerShape);
        return b1;
    }

    /**
     * True only strictly inside the open interval, for example value 1 and tolerance 0.001 accepts
     * 1.0005 but not 1.002.
     */
    private static boolean isWithinTolerance(double value, double compareTo, double tolerance) {
        if (compareTo > value - tolerance && compareTo < value + tolerance)
            return true;
        else
            return false;
    }

    /**
     * Returns the distance from the inner edge point1–point2 to the nearest outer edge running
     * parallel to it and overlapping it in the other coordinate, capped at clearance. isXDominant
     * true compares x for edges of constant x, false compares y. Example: inner x=2, y 0..5, outer
     * edges x=7 and x=-1 over y -1..6 give min(5, 3) = 3.
     */
    private double findClearance(double clearance, double[] point1, double[] point2, boolean isXDominant, double[][] outerVertices, double tolerance) {
        double f = 0;
        int numOuterVertices = outerVertices.length;
        int comparedComponent = 0;
        int secondaryComponent = 1;
        if (!isXDominant) {
            comparedComponent = 1;
            secondaryComponent = 0;
        }
        f = clearance;
        for (int k = 0; k < numOuterVertices; k++) {
            int kp1 = (k + 1) % numOuterVertices;
            // The outer edge counts only when both its ends share the compared coordinate within
            // tolerance, which makes it parallel to an inner edge of the same kind.
            if (isWithinTolerance(outerVertices[k][comparedComponent], outerVertices[kp1][comparedComponent], tolerance)) {
                double max = outerVertices[k][secondaryComponent] > outerVertices[kp1][secondaryComponent] ? outerVertices[k][secondaryComponent] : outerVertices[kp1][secondaryComponent];
                double min = outerVertices[k][secondaryComponent] > outerVertices[kp1][secondaryComponent] ? outerVertices[kp1][secondaryComponent] : outerVertices[k][secondaryComponent];
                double lineMax = point1[secondaryComponent] > point2[secondaryComponent] ? point1[secondaryComponent] : point2[secondaryComponent];
                double lineMin = point1[secondaryComponent] > point2[secondaryComponent] ? point2[secondaryComponent] : point1[secondaryComponent];
                // Edges whose ranges in the other coordinate do not overlap are skipped; ranges
                // that only touch at one end still count.
                if (max < lineMin || min > lineMax)
                    continue;
                double h = 0;
                h = point1[comparedComponent] - outerVertices[k][comparedComponent];
                if (h < 0)
                    h = -h;
                if (h < f)
                    f = h;
            }
        }
        return f;
    }

    /**
     * Extends each chosen incoming edge of the inner ring to the nearest edge of the outer ring
     * and inserts the hit into a copy of the outer ring, which is returned. intersectionIndices
     * receives, per inner vertex, the position of its inserted point or -1.
     * outerIntersectionIndices receives, per original outer vertex, its position in the grown
     * list. In the inner pass both out_breakIndicator and closedOuter may be null, because
     * innerPass short-circuits every read of them.
     */
    private double[][] insertBoundaryPoints(Vector outputNewIntersectionVector, boolean[] out_breakIndicator, double[][] inner, double[][] outer, boolean[] closedInner, boolean[] closedOuter, int[] intersectionIndices, boolean innerPass, int[] outerIntersectionIndices) {
        int numInner = inner.length;
        int numOuter = outer.length;
        for (int i = 0; i < numOuter; i++)
            outerIntersectionIndices[i] = i;
        for (int i = 0; i < numOuter; i++)
            outputNewIntersectionVector.addElement(outer[i]);
        int count = 0;
        for (int i = 0; i < numInner; i++) {
            // The inner pass takes the vertices flagged concave; the outer pass takes vertices set
            // in out_breakIndicator that are not flagged.
            if ((innerPass || out_breakIndicator[i]) && closedInner[i] == innerPass) {
                int minimumindex = -1;
                Vector2d node = null;
                int noo = outputNewIntersectionVector.size();
                double minimumparameter = -1;
                int minimumleadingnodeparameterindex = -1;
                boolean first = true;
                // The ray follows the edge from the previous vertex into vertex i, so the cut
                // continues that edge beyond the corner.
                int previousi = (i - 1 + numInner) % numInner;
                double x = inner[previousi][0];
                double y = inner[previousi][1];
                double xnext = inner[i][0];
                double ynext = inner[i][1];
                Vector2d pt = new Vector2d(x, y);
                Vector2d ptnext = new Vector2d(xnext, ynext);
                LineSegment l = new LineSegment(pt, ptnext);
                for (int j = 0; j < noo; j++) {
                    double[] w1 = (double[])outputNewIntersectionVector.elementAt(j);
                    double[] w2 = (double[])outputNewIntersectionVector.elementAt((j + 1) % noo);
                    Vector2d e10 = new Vector2d(w1[0], w1[1]);
                    Vector2d e11 = new Vector2d(w2[0], w2[1]);
                    LineSegment line = new LineSegment(e10, e11);
                    node = LineSegment.intersectionParameters(line, l);
                    // As in generateOuterFries, only hits with node.y in [0,1] and node.x
                    // non-negative count, and the smallest node.x wins.
                    if (first) {
                        if (node != null)
                            if (node.y >= 0)
                                if (node.y <= 1)
                                    if (node.x >= 0) {
                                        minimumparameter = node.x;
                                        minimumleadingnodeparameterindex = j;
                                        first = false;
                                    }
                    } else {
                        if (node != null)
                            if (node.y >= 0)
                                if (node.y <= 1)
                                    if (node.x >= 0)
                                        if (node.x < minimumparameter) {
                                            minimumparameter = node.x;
                                            minimumleadingnodeparameterindex = j;
                                        }
                    }
                }
                if (minimumleadingnodeparameterindex >= 0) {
                    double[] w1 = (double[])outputNewIntersectionVector.elementAt(minimumleadingnodeparameterindex);
                    double[] w2 = (double[])outputNewIntersectionVector.elementAt((minimumleadingnodeparameterindex + 1) % noo);
                    Vector2d e10 = new Vector2d(w1[0], w1[1]);
                    Vector2d e11 = new Vector2d(w2[0], w2[1]);
                    LineSegment line = new LineSegment(e10, e11);
                    node = LineSegment.intersectSegmentAndRay(line, l);
                    if (node == null)
                        log.severe("newPoint ist null.");
                    else {
                        // The grown list is mapped back to original outer vertices so that the
                        // outer pass accepts a hit only on an edge that starts at an original,
                        // unflagged outer vertex; inserted points map to -1 and are refused.
                        int[] reverseOuterIntersectionIndices = invertIndexMap(outerIntersectionIndices, noo);
                        if (innerPass || reverseOuterIntersectionIndices[minimumleadingnodeparameterindex] >= 0 && !closedOuter[reverseOuterIntersectionIndices[minimumleadingnodeparameterindex]]) {
                            minimumindex = minimumleadingnodeparameterindex + 1;
                            intersectionIndices[i] = minimumleadingnodeparameterindex;
                            count++;
                            double[] nodes3D = new double[3];
                            nodes3D[0] = node.x;
                            nodes3D[1] = node.y;
                            nodes3D[2] = 0;
                            outputNewIntersectionVector.insertElementAt(nodes3D, minimumindex);
                        }
                    }
                }
                // Both index maps are shifted past the insertion point so they keep naming the
                // same points.
                if (minimumindex >= 0) {
                    for (int k = 0; k < numInner; k++)
                        if (intersectionIndices[k] >= minimumindex)
                            intersectionIndices[k]++;
                    for (int k = 0; k < numOuter; k++)
                        if (outerIntersectionIndices[k] >= minimumindex)
                            outerIntersectionIndices[k]++;
                }
                // Overwrites the entry with the inserted point's position, or -1 when nothing was
                // inserted.
                intersectionIndices[i] = minimumindex;
            } else
                intersectionIndices[i] = -1;
        }
        // Inserted points are 3-element arrays with z = 0, while copied outer points keep their
        // own length; only the first two entries are read afterwards.
        double[][] newOuterPoints = new double[numOuter + count][2];
        for (int i = 0; i < numOuter + count; i++)
            newOuterPoints[i] = (double[])outputNewIntersectionVector.elementAt(i);
        return newOuterPoints;
    }

    /**
     * For each position 0..size-1 finds the first index holding that value, else -1. Example:
     * {0,2,3} with size 4 gives {0,-1,1,2}.
     */
    private static int[] invertIndexMap(int[] indices, int size) {
        int nip1 = indices.length;
        int[] invertedIndices = new int[size];

        for (int i = 0; i < size; i++) {
            int maxnip1mati = -1;
            for (int ii = 0; ii < nip1; ii++) {
                if (indices[ii] == i) {
                    maxnip1mati = ii;
                    break;
                }
            }
            if (maxnip1mati == -1)
                invertedIndices[i] = -1;
            else
                invertedIndices[i] = maxnip1mati;
        }
        return invertedIndices;
    }

    /**
     * Looks each entry of B up in A, turning a -1 in B into -2. Example: A={5,-1}, B={1,-1,0}
     * gives {-1,-2,5}, so -1 means A has no entry and -2 means B had none.
     */
    private static int[] composeIndexMap(int[] indicesA, int[] indicesB) {
        int[] composedIndices = new int[indicesB.length];
        for (int i = 0; i < composedIndices.length; i++)
            composedIndices[i] = indicesB[i] == -1 ? -2 : indicesA[indicesB[i]];
        return composedIndices;
    }

    /**
     * Linear search returning the first position holding i, or -1 when none does.
     */
    private static int indexOf(int i, int[] indices) {
        int j;

        int nj = indices.length;
        for (int im = 0; im < nj; im++)
            if (indices[im] == i) {
                j = im;
                return j;
            }
        j = -1;
        return j;
    }

    /**
     * Pairs cut points inserted on both rings to form pieces with square butt joints. Outer
     * corners lying one clearance outside an inner corner are marked first. The inner ring's
     * concave corners then cut into the outer ring, the marked outer corners cut into the inner
     * ring, and the two resulting rings are walked together to bound each piece. Both rings must
     * be right-angled, else errorCode 16.
     */
    private boolean generateButtJointedFries(GroupNode group, PolygonArea boundaryArea, PolygonArea tileArea) {
        double[][][] boundaryPolygons = boundaryArea.toPolygons();
        double[][][] tilePolygons = tileArea.toPolygons();
        int numBoundaryVertices = boundaryPolygons[0].length;
        int numTileVertices = tilePolygons[0].length;
        double[][] boundaryVertices = boundaryPolygons[0];
        double[][] tileVertices = tilePolygons[0];
        double[] boundingBox = null;
        // extent of the outer boundary
        {
            if (boundaryVertices.length == 0) {
                boundingBox = new double[2];
            } else {
                double minX, maxX, minY, maxY;
                maxX = minX = boundaryVertices[0][0];
                maxY = minY = boundaryVertices[0][1];
                for (int i = 0; i < boundaryVertices.length; i++) {
                    if (boundaryVertices[i][0] < minX)
                        minX = boundaryVertices[i][0];
                    else if (boundaryVertices[i][0] > maxX)
                        maxX = boundaryVertices[i][0];
                    if (boundaryVertices[i][1] < minY)
                        minY = boundaryVertices[i][1];
                    else if (boundaryVertices[i][1] > maxY)
                        maxY = boundaryVertices[i][1];
                }

                boundingBox = new double[2];
                boundingBox[0] = maxX - minX;
                boundingBox[1] = maxY - minY;
            }
        }
        double[][] outerP = boundaryVertices;
        double[][] innerP = tileVertices;
        double[] bBox = boundingBox;
        // Absolute tolerance for coordinate matches, unlike the diameter-scaled eps of
        // generateOuterFries.
        double eps = 0.001;
        FrieseGenerator ih = this;
        boolean isOnOuterPsad[] = null;
        // mark the outer vertices that are reached from an inner corner
        {
            if (innerP == null || outerP == null)
                isOnOuterPsad = null;
            else {
                int no = outerP.length;
                int ni = innerP.length;
                boolean isOnOuterPs[] = new boolean[no];
                double[] v = new double[2];
                boolean isInnerPInverted;
                // The sum is minus twice the shoelace area, so a positive value means the inner
                // ring winds the opposite way from a positive area.
                double sum = 0;
                for (int i = 0; i < ni; i++) {
                    int ip1 = (i + 1) % ni;
                    sum += (innerP[ip1][0] * innerP[i][1] - innerP[i][0] * innerP[ip1][1]);
                }
                if (sum > 0)
                    isInnerPInverted = true;
                else
                    isInnerPInverted = false;
                // For the corner at ip1, v is placed one clearance away from each of the two edges
                // meeting there, on the outside of the inner ring; the winding flag flips every
                // side choice.
                for (int i = 0; i < ni; i++) {
                    int ip1 = (i + 1) % ni;
                    int ip2 = (i + 2) % ni;
                    if (isInnerPInverted) {
                        double p0y = innerP[i][1];
                        double pm1y = innerP[ip1][1];
                        double bBoxd0 = bBox[0];
                        double bBoxd1 = bBox[1];
                        double mindistance = bBoxd0;
                        // An edge of constant x gets its clearance in x; a following edge of
                        // constant x too means a straight continuation, so v keeps the corner's y.
                        if (isWithinTolerance(innerP[i][0], innerP[ip1][0], eps)) {
                            mindistance = ih.findClearance(mindistance, innerP[i], innerP[ip1], true, outerP, eps);
                            if (pm1y > p0y)
                                v[0] = innerP[ip1][0] - mindistance;
                            else
                                v[0] = innerP[ip1][0] + mindistance;
                            if (isWithinTolerance(innerP[ip1][0], innerP[ip2][0], eps))
                                v[1] = innerP[ip1][1];
                            else {
                                mindistance = bBoxd1;
                                mindistance = ih.findClearance(mindistance, innerP[ip1], innerP[ip2], false, outerP, eps);
                                if (innerP[ip2][0] > innerP[ip1][0])
                                    v[1] = innerP[ip1][1] + mindistance;
                                else
                                    v[1] = innerP[ip1][1] - mindistance;
                            }
                        } else {
                            // Any edge without constant x is treated as one of constant y, getting
                            // its clearance in y.
                            mindistance = bBoxd1;
                            mindistance = ih.findClearance(mindistance, innerP[i], innerP[ip1], false, outerP, eps);
                            if (innerP[ip1][0] > innerP[i][0])
                                v[1] = innerP[ip1][1] + mindistance;
                            else
                                v[1] = innerP[ip1][1] - mindistance;
                            if (isWithinTolerance(innerP[ip1][0], innerP[ip2][0], eps)) {
                                mindistance = bBoxd0;
                                mindistance = ih.findClearance(mindistance, innerP[ip1], innerP[ip2], true, outerP, eps);
                                if (innerP[ip2][1] > innerP[ip1][1])
                                    v[0] = innerP[ip1][0] - mindistance;
                                else
                                    v[0] = innerP[ip1][0] + mindistance;
                            } else
                                v[0] = innerP[ip1][0];
                        }
                    } else {
                        double p0y = innerP[i][1];
                        double pm1y = innerP[ip1][1];
                        double bBoxd0 = bBox[0];
                        double bBoxd1 = bBox[1];
                        double mindistance = bBoxd0;
                        if (isWithinTolerance(innerP[i][0], innerP[ip1][0], eps)) {
                            mindistance = ih.findClearance(mindistance, innerP[i], innerP[ip1], true, outerP, eps);
                            if (pm1y > p0y)
                                v[0] = innerP[ip1][0] + mindistance;
                            else
                                v[0] = innerP[ip1][0] - mindistance;
                            if (isWithinTolerance(innerP[ip1][0], innerP[ip2][0], eps))
                                v[1] = innerP[ip1][1];
                            else {
                                mindistance = bBoxd1;
                                mindistance = ih.findClearance(mindistance, innerP[ip1], innerP[ip2], false, outerP, eps);
                                if (innerP[ip2][0] > innerP[ip1][0])
                                    v[1] = innerP[ip1][1] - mindistance;
                                else
                                    v[1] = innerP[ip1][1] + mindistance;
                            }
                        } else {
                            mindistance = bBoxd1;
                            mindistance = ih.findClearance(mindistance, innerP[i], innerP[ip1], false, outerP, eps);
                            if (innerP[ip1][0] > innerP[i][0])
                                v[1] = innerP[ip1][1] - mindistance;
                            else
                                v[1] = innerP[ip1][1] + mindistance;
                            if (isWithinTolerance(innerP[ip1][0], innerP[ip2][0], eps)) {
                                mindistance = bBoxd0;
                                mindistance = ih.findClearance(mindistance, innerP[ip1], innerP[ip2], true, outerP, eps);
                                if (innerP[ip2][1] > innerP[ip1][1])
                                    v[0] = innerP[ip1][0] + mindistance;
                                else
                                    v[0] = innerP[ip1][0] - mindistance;
                            } else
                                v[0] = innerP[ip1][0];
                        }
                    }
                    // Only the first outer vertex lying on v within eps in both coordinates is
                    // marked.
                    for (int j = 0; j < no; j++) {
                        if (isWithinTolerance(v[0], outerP[j][0], eps) && isWithinTolerance(v[1], outerP[j][1], eps)) {
                            isOnOuterPs[j] = true;
                            break;
                        }
                    }
                }
                isOnOuterPsad = isOnOuterPs;
            }
        }
        boolean[] isOnOuterPs = isOnOuterPsad;
        double[] tileAngles = new double[numTileVertices];
        boolean[] imc = new boolean[numTileVertices];
        // imc flags concave tile corners; the returned flag is checked only after both insertion
        // passes.
        boolean addLineFormsConvexTurn = computeEdgeAngles(tilePolygons[0], tileAngles, imc);
        Vector outputNewIntersectionVector = new Vector();
        int[] intersectionIndices = new int[numTileVertices];
        double[][][] newInnerPsad = new double[1][][];
        int[] innerIntersectionIndices = new int[numBoundaryVertices];
        // Inner pass: concave tile corners cut the boundary ring. The result, newInnerPs, is the
        // boundary ring with those cuts added, and innerIntersectionIndices maps original boundary
        // vertices into it.
        newInnerPsad[0] = insertBoundaryPoints(outputNewIntersectionVector, null, tilePolygons[0], boundaryPolygons[0], imc, null, intersectionIndices, true, innerIntersectionIndices);
        double[][] newInnerPs = newInnerPsad[0];
        // Maps each newInnerPs position back to its original boundary vertex, -1 for an inserted
        // cut.
        int[] reverseOuterIntersectionIndices = invertIndexMap(innerIntersectionIndices, newInnerPs.length);
        double[] boundaryAngles = new double[numBoundaryVertices];
        boolean[] imcd = new boolean[numBoundaryVertices];
        boolean addLineFormsConvexTurnd = computeEdgeAngles(boundaryPolygons[0], boundaryAngles, imcd);
        Vector newOuterPointsReferenceVector = new Vector();
        int[] newOuterPointsIntersectionIndices = new int[numBoundaryVertices];
        double[][][] newOuterPsad = new double[1][][];
        int[] outerIntersectionIndices = new int[numTileVertices];
        // Outer pass: marked, unflagged boundary corners cut the tile ring. newOuterPs is the tile
        // ring with those cuts added, accepted only on edges starting at original, unflagged tile
        // corners.
        newOuterPsad[0] = insertBoundaryPoints(newOuterPointsReferenceVector, isOnOuterPs, boundaryPolygons[0], tilePolygons[0], imcd, imc, newOuterPointsIntersectionIndices, false, outerIntersectionIndices);
        // In newInnerPsIndices, -2 marks a cut point of newOuterPs and -1 an original tile corner
        // that made no cut. In newOuterPsIndices, -2 marks a cut point of newInnerPs and -1 an
        // original boundary corner that made no cut.
        double[][] newOuterPs = newOuterPsad[0];
        // maps an index of newOuterPs to the matching index of newInnerPs (-1/-2: none)
        int[] newInnerPsIndices = composeIndexMap(intersectionIndices, invertIndexMap(outerIntersectionIndices, newOuterPs.length));
        // maps an index of newInnerPs to the matching index of newOuterPs (-1/-2: none)
        int[] newOuterPsIndices = composeIndexMap(newOuterPointsIntersectionIndices, reverseOuterIntersectionIndices);
        // The right-angle check is made only here, so a failing shape still runs both insertion
        // passes before errorCode 16 is set.
        if (addLineFormsConvexTurn == false || addLineFormsConvexTurnd == false) {
            log.info("Stumpfe Eckverbindung ist nur bei rechten Winkeln möglich!");
            floor.errorCode = 16;
            return false;
        }
        int nop = newOuterPs.length;
        int nip = newInnerPs.length;
        PolygonArea simplifiedParquet = null;
        PolygonArea mergedPattern = null;
        int i = 0;
        int j = 0;
        // j bounds the loop to the larger ring size, so a walk that never wraps still ends.
        int n = Math.max(nop, nip);
        while (i < nop && j < n) {
            j++;
            Vector outerBoundaryVectorParquet2 = new Vector();
            int tp;
            // A tile corner without a cut starts no piece.
            if (newInnerPsIndices[i] == -1) {
                i++;
                continue;
            } else {
                if (newInnerPsIndices[i] >= 0) {
                    outerBoundaryVectorParquet2.addElement(newOuterPs[i]);
                    tp = newInnerPsIndices[i];
                    outerBoundaryVectorParquet2.addElement(newInnerPs[tp]);
                } else {
                    // For a cut point on the tile ring, the start on the boundary ring is the
                    // corner that made the cut; if none is found, no more pieces are built.
                    tp = indexOf(i, newOuterPsIndices);
                    if (tp == -1) {
                        if (log.isLoggable(Level.FINE)) {
                            log.fine("Fehlender zugehöriger Aussenpunkt");
                        }
                        break;
                    }
                    outerBoundaryVectorParquet2.addElement(newOuterPs[i]);
                    outerBoundaryVectorParquet2.addElement(newInnerPs[tp]);
                }
            }
            // Walks forward along the boundary ring adding points with no cut of their own into
            // the tile ring; a -2 cut point is added and ends the walk, while a corner with a cut
            // ends it without being added.
            do {
                tp = (tp + 1) % nip;
                if (newOuterPsIndices[tp] < 0) {
                    outerBoundaryVectorParquet2.addElement(newInnerPs[tp]);
                }
            } while (newOuterPsIndices[tp] == -1);
            int next;
            // Ending at a boundary corner that cut the tile ring, the piece closes through that
            // cut and the tile point before it, and the next piece starts at the cut.
            if (newOuterPsIndices[tp] >= 0) {
                int up = newOuterPsIndices[tp];
                outerBoundaryVectorParquet2.addElement(newOuterPs[up]);
                int um = (up - 1 + nop) % nop;
                outerBoundaryVectorParquet2.addElement(newOuterPs[um]);
                next = up;
            } else {
                // Ending at a cut point on the boundary ring, the next piece starts at the tile
                // corner whose cut it is.
                next = indexOf(tp, newInnerPsIndices);
            }
            double[][][] outerBoundaryParquet2 = new double[1][outerBoundaryVectorParquet2.size()][2];
            for (int u = 0; u < outerBoundaryParquet2[0].length; u++)
                outerBoundaryParquet2[0][u] = (double[])outerBoundaryVectorParquet2.elementAt(u);
            if ((mergedPattern = PolygonArea.fromPolygons(outerBoundaryParquet2)) != null) {
                simplifiedParquet = FloorLayout.simplifyPolygon(mergedPattern);
                // Like braided pieces, the reference side is the last vertex index and the
                // reference point is the first ring point, moved by a full frieze width in mode 1.
                int numBoundary = outerBoundaryParquet2[0].length - 1;
                Vector2d dumbtarget = new Vector2d(outerBoundaryParquet2[0][0][0], outerBoundaryParquet2[0][0][1]);
                if (floor.secondLayoutMode == 1) {
                    int lastPoint = outerBoundaryParquet2[0].length - 1;
                    Vector2d vFrieze = new Vector2d(outerBoundaryParquet2[0][0][0] - outerBoundaryParquet2[0][lastPoint][0], outerBoundaryParquet2[0][0][1] - outerBoundaryParquet2[0][lastPoint][1]);
                    vFrieze = vFrieze.normalizeVector();
                    double friezeWidth = RowPatternFill.secondFriezeWidth(floor.secondFriezeWidth);
                    vFrieze = new Vector2d(vFrieze.x * friezeWidth, vFrieze.y * friezeWidth);
                    dumbtarget = new Vector2d(dumbtarget.x + vFrieze.x, dumbtarget.y + vFrieze.y);
                }
                floor.sortedItems.add(new DropTarget(simplifiedParquet, numBoundary, dumbtarget));
            }
            int previous = i;
            i = next;
            // Once a later piece leads back to position 0 or 1, the ring has been walked round and
            // the loop stops.
            if (previous > 0 && i < 2)
                break;
        }
        boolean b = layParkettTiles(group, tileArea);
        return b;
    }

    /**
     * For each vertex, checks the turn between incoming and outgoing edge, flags the turn
     * direction and stores the outgoing edge's angle. It returns false at the first turn more than
     * 0.025 rad away from 0, 90 or 180 degrees, leaving later entries unset.
     */
    private boolean computeEdgeAngles(double[][] vertices, double[] outputAngles, boolean[] isConcaveVertex) {
        int numVertices = vertices.length;
        for (int i = 0; i < numVertices; i++) {
            Vector32 previous = new Vector32((float)vertices[(i - 1 + numVertices) % numVertices][0], 0, (float)vertices[(i - 1 + numVertices) % numVertices][1]);
            Vector32 current = new Vector32((float)vertices[i][0], 0, (float)vertices[i][1]);
            Vector32 next = new Vector32((float)vertices[(i + 1) % numVertices][0], 0, (float)vertices[(i + 1) % numVertices][1]);
            Vector32 incomingEdge = current.subtract(previous);
            Vector32 outgoingEdge = next.subtract(current);
            // An angle of 0 means a straight continuation and 180 degrees a reversal; both are
            // accepted alongside right angles.
            double interiorAngle = Vector32.angleBetween(incomingEdge, outgoingEdge);
            if (Math.abs(Math.PI / 2 - interiorAngle) > 0.025 && Math.abs(Math.PI - interiorAngle) > 0.025 && Math.abs(interiorAngle) > 0.025)
                return false;
            Vector32 crossProduct = incomingEdge.cross(outgoingEdge);
            // The flag follows the sign of the cross product's y component, so which corners count
            // as concave depends on the ring's winding.
            isConcaveVertex[i] = crossProduct.y > 0 ? true : false;
            Vector32 referenceAxis = new Vector32(-1, 0, 0);
            // Angles within 0.001 rad of the reference axis (-1,0,0) or its opposite become
            // exactly 0 or π.
            double computedAngle = Vector32.angleBetween(outgoingEdge, referenceAxis);
            if (Math.abs(computedAngle) < 0.001) {
                outputAngles[i] = 0;
                continue;
            } else if (Math.abs(Math.PI - computedAngle) < 0.001) {
                outputAngles[i] = Math.PI;
                continue;
            } else {
                Vector32 normalizedOutgoing = outgoingEdge.normalized();
                Vector32 referenceNormal = normalizedOutgoing.cross(referenceAxis);
                // Other angles come out negative, between -2π and 0: a measured π/2 becomes -π/2
                // or -3π/2 depending on the side of the reference axis, and these values serve as
                // rotations for the braided staircases.
                if (referenceNormal.y < 0)
                    outputAngles[i] = -computedAngle;
                else
                    outputAngles[i] = -(2 * Math.PI - computedAngle);
            }
        }
        return true;
    }
}
