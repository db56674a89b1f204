/*
 * Lays out rectangular sticks of up to four types inside a polygon boundary and turns each placed
 * piece into output geometry. A reference edge sets the rotation, and a reference point sets where
 * the stick grid starts. Each stick rectangle is clipped against the boundary, and unused parts go
 * into shared remainder buckets so later clipped pieces can reuse them. Every emitted piece is
 * added to fills as a PatternLayer; when a browser is present it is also added to shapes as an
 * indexed face set, and buildGroup wraps those nodes. setBoundary has to run before any reference,
 * rotation or placement call, because those calls read vertices and bounds.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.util.Log;
import com.belretra.x3d.GeometryNode;
import com.belretra.x3d.MaterialNode;
import com.belretra.x3d.NodeContainer;
import com.belretra.x3d.TransformNode;
import com.belretra.x3d.TextureCoordinateNode;
import com.belretra.x3d.CoordinateNode;
import com.belretra.x3d.NamedNode;
import com.belretra.x3d.SceneBinding;
import com.belretra.x3d.X3DBrowser;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Every per-type array holds four slots indexed by bar type. Callers place sticks through
 * tryPlaceStick, addWholeBar and addBarOrRemainder, which feed shapes, fills, remainders and
 * barCounts.
 */
public abstract class BaseLayout {

    /**
     * May be null. emitSurface then records only PatternLayer fills and builds no scene nodes, and
     * buildGroup returns null.
     */
    protected X3DBrowser browser;

    //Eckpunkte werden beim Einfügen um diesen Wert nach außen verschoben
    protected float nudgeAmount = 0.00025f;
    /**
     * When true, emitSurface pushes every vertex away from the piece centre by nudgeAmount on x
     * and z before recording the fill. When false, only the scene geometry gets a fixed 0.0005
     * push.
     */
    protected boolean nudgeEnabled = false;

    /**
     * When set, emitSurface ORs bit 8 into the material mode of every piece.
     */
    protected boolean hatched = false;

    /**
     * Switches the material mode of type 0 to 4 and of type 1 to 2, instead of the default 32.
     */
    protected boolean narrowFill = false;


    /**
     * Passed unchanged into every PatternLayer that emitSurface creates.
     */
    InstallableItem item;

    /**
     * widths is the stick length that addWholeBar and addBarOrRemainder use. heights is the extent
     * across the stick, which tryPlaceStick puts on y when unrotated and on x when rotated.
     */
    protected double widths[] = new double[4];
    protected double heights[] = new double[4];

    /**
     * Per-type appearance nodes and labels. emitSurface picks one entry of each by the random
     * label index that tryPlaceStick draws.
     */
    NodeContainer[][] shapeNodes = new NodeContainer[4][];
    String[][] labels = new String[4][];

    /**
     * The number of label or appearance variants per type, from which tryPlaceStick draws a random
     * index.
     */
    int segmentCounts[] = new int[4];

    protected String descriptions[] = new String[4];
    protected Color colors[] = new Color[4];
    protected PolygonArea boundary = null;

    //Erstes Polygon des Boundary
    private PolygonArea insetBoundary = null;
    /**
     * Boundary rings as [polygon][vertex][x, y]. They are rebuilt from the current boundary by
     * both setBoundary and rotateBoundary.
     */
    private double[][][] vertices;

    /**
     * Union of the slightly enlarged footprints of sticks placed with strategy 6. Stays null until
     * the first such stick.
     */
    protected PolygonArea usedArea = null;

    /**
     * referencePoint and startPoint are set together, but rotateBoundary later rotates only
     * referencePoint.
     */
    protected Vector2d referencePoint = null;
    protected Vector2d startPoint;
    boolean noReference;
    /**
     * -1 means no reference edge has been chosen yet; computeReferencePoint then picks the longest
     * edge of the first polygon.
     */
    private int refSegmentIndex = -1;
    private int refPolyIndex = 0;
    protected boolean anchorToEdge = false;
    protected boolean showMarker = false;
    /**
     * Holds start minus end of the edge that computeReferencePoint picks automatically, with y 0.
     * It stays null when the edge came from setReferenceSegment or snapReferenceTo.
     */
    private Vector32 referenceNormal = null;

    /**
     * Already includes rotationOffset, because setRotation is the only place that assigns it.
     */
    protected double rotationAngle = 0.0d;
    protected double rotationOffset = 0.0d;

    /**
     * Both transforms are null until setRotation first runs. affineRotation turns the opposite way
     * to rotationTransform.
     */
    protected Matrix4 rotationTransform = null;
    protected AffineTransform affineRotation;

    protected BoundingBox bounds;

    /**
     * Collects one SceneBinding per piece emitted while a browser is present. buildGroup casts
     * these to NamedNode.
     */
    protected Vector shapes = null;

    /**
     * Running waste area per bar type. The same array is handed to the RemainderBuckets built in
     * the constructor.
     */
    private double remainderAmounts[] = new double[4];

    protected RemainderBuckets remainders = new RemainderBuckets(remainderAmounts);
    /**
     * One PatternLayer per emitted piece, in emission order, whether or not a browser exists.
     */
    protected List fills = null;

    public RemainBarPool barPool = new RemainBarPool();

    /**
     * Subtracted from the leftover length before it is offered to the remainder list, so a stored
     * piece is shorter than the cut-off part.
     */
    protected double minRemainder = 0.006d;

    String name = null;

    /**
     * Counts whole sticks consumed per type. addWholeBar and addBarOrRemainder increment it for
     * result codes 0 and 2.
     */
    int barCounts[] = new int[4];

    /**
     * When set and a browser exists, emitSurface adds a second texture coordinate set mapped onto
     * the lightmap's view bounds.
     */
    private X3dImageBuilder lightmap;

    /**
     * Starts with empty shapes and fills, zero waste and no used area. Boundary, stick data and
     * reference must still be set before placing sticks.
     */
    public BaseLayout(X3DBrowser browser, InstallableItem item) {
        this.browser = browser;
        this.item = item;

        for (int i = 0; i < remainderAmounts.length; i++) {
            barCounts[i] = 0;
            remainderAmounts[i] = 0.0d;
        }
        remainders = new RemainderBuckets(remainderAmounts);
        shapes = new Vector();
        fills = new ArrayList();
        usedArea = null;
    }

    /**
     * Replaces the buckets that placement takes from and adds to. remainderAmounts keeps
     * collecting waste independently of the new buckets.
     */
    public final void setRemainders(RemainderBuckets rem) {
        remainders = rem;
    }

    public final void addRemainderBlends() {
        remainders.addRemainderBlends();
    }

    public final RemainderBuckets getRemainders() {
        return remainders;
    }

    public final void setMinRemainder(double d) {
        minRemainder = d;
    }

    public abstract TransformNode buildShape(ProgressMonitor progressMonitor);

    //Setzt die Daten für Index 0 und 1
    public final void addBothSides(double w, double h, NodeContainer n[], String l[], String desc, Color col) {
        // Both types receive the very same node and label arrays, so a change through one type is
        // seen by the other.
        setStickData(0, w, h, n, l, desc, col);
        setStickData(1, w, h, n, l, desc, col);
    }

    //Setzt die Daten für Index 2
    public final void addSingleSide(double w, double h, NodeContainer n[], String l[], String desc, Color col) {
        setStickData(2, w, h, n, l, desc, col);
    }

    /**
     * Stores one type's dimensions and variants. Index 3 is never filled by the public setters
     * shown here.
     */
    private void setStickData(int index, double w, double h, NodeContainer n[], String l[], String desc, Color col) {
        widths[index] = w;
        heights[index] = h;
        descriptions[index] = desc;
        colors[index] = col;
        labels[index] = l;
        shapeNodes[index] = n;

        // The node array wins over the labels for the count. If both are null, the count keeps its
        // earlier value, which starts at 0.
        if (n != null) segmentCounts[index] = n.length;
        else if (l != null) segmentCounts[index] = l.length;
    }

    /**
     * Must be set before sticks are emitted, because emitSurface reads it per piece.
     */
    public final void setLightmap(X3dImageBuilder lightmap) {
        this.lightmap = lightmap;
    }

    public final void setShowMarker(boolean b) {
        showMarker = b;
    }

    public final void enableHatch(boolean hatch) {
        hatched = hatch;
    }

    /**
     * Has to be called before any reference, rotation or placement call, since those read vertices
     * and bounds.
     */
    public final void setBoundary(PolygonArea area) {
        boundary = area;
        vertices = boundary.toPolygons();

        bounds = BoundingBox.boundsOf(boundary);

        // insetBoundary is built from the first ring only. tryPlaceStick uses it for strategy 6 to
        // tell sticks inside that ring from ones crossing the rest of the boundary.
        insetBoundary = PolygonArea.fromPolygon(vertices[0]);

        FloorLayout.computeArea(boundary);
    }

    public final void setAnchorToEdge(boolean anchor) {
        anchorToEdge = anchor;
    }

    /**
     * When relativeToBounds is true, the offsets are added to the lower-left corner of bounds, so
     * setBoundary must come first. Passing null clears both points, so computeReferencePoint
     * derives them again.
     */
    public void setReferencePoint(Vector2d point, boolean relativeToBounds) {
        if (point != null) {
            //Bei relativer Angabe wird die linke untere Ecke der Bounds addiert
            startPoint = new Vector2d(point.x, point.y);
            if (relativeToBounds) {
                startPoint.x += bounds.minX;
                startPoint.y += bounds.minY;
            }

            // A separate copy, so rotateBoundary, which changes referencePoint in place, leaves
            // startPoint at the unrotated value.
            referencePoint = new Vector2d(startPoint.x, startPoint.y);
        } else {
            referencePoint = null;
            startPoint = null;
        }
    }

    /**
     * Sets whether emitSurface pushes vertices outward, and by how far.
     */
    public final void setNudge(boolean b, float value) {
        nudgeEnabled = b;
        nudgeAmount = value;
    }

    /**
     * If no reference segment is set and noReference is off, the longest edge of the first polygon
     * becomes the reference. On ties the first such edge is kept. A point is derived only when
     * referencePoint is null. The order of preference is: edge anchoring, the bounds centre for
     * RowPatternFill, the origin for noReference, and the start vertex of the reference segment.
     */
    protected final void computeReferencePoint(Vector2d p, boolean orthA, Double center) {
        if ((refSegmentIndex == -1) && (!noReference)) {
            //Längste Kante des ersten Polygons wird Referenzsegment
            double maxDiff = 0d;
            int indexa = -1;
            // numSegments is the vertex count. The modulo closes the ring by pairing the last
            // vertex with the first.
            int numSegments = vertices[0].length;

            // Example: for the ring (0,0), (4,0), (4,2), (0,2) the edge lengths are 4, 2, 4, 2.
            // The strict comparison keeps index 0, so the rotation follows the edge from (0,0) to
            // (4,0).
            for (int i = 0; i < numSegments; i++) {
                double lenX = vertices[0][i][0] - vertices[0][(i + 1) % numSegments][0];
                double lenY = vertices[0][i][1] - vertices[0][(i + 1) % numSegments][1];

                double sum = lenX * lenX + lenY * lenY;
                double result = Math.sqrt(sum);

                if (result > maxDiff) {
                    maxDiff = result;
                    indexa = i;
                }
            }

            // Sets rotationAngle and rotationTransform from this edge before the anchoring code
            // below reads them.
            setReferenceSegment(0, indexa);

            // Start minus end of the chosen edge on x and z. For the edge (0,0) to (4,0) this is
            // (-4, 0, 0).
            referenceNormal = new Vector32(
                    (float) (vertices[0][indexa][0] - vertices[0][(indexa + 1) % numSegments][0]),
                    0.0f,
                    (float) (vertices[0][indexa][1] - vertices[0][(indexa + 1) % numSegments][1]));
        }

        if (referencePoint == null) {
            // Starts from the bounds centre and shifts along the rotated stick axis and its
            // perpendicular. p.x moves along the axis and p.y across it.
            if (anchorToEdge) {
                //Ausgehend vom Mittelpunkt der Bounds, entlang der rotierten x-Achse verschoben
                Vector32 vektor = (new Vector32(1.0f, 0.0f, 0.0f));
                // The unit x axis turned by the current rotation, which is the direction sticks
                // run in the world frame.
                if (rotationTransform != null) vektor = rotationTransform.transformedCopy(vektor);

                double dx = (bounds.minX + bounds.maxX) / 2d;
                double dy = (bounds.minY + bounds.maxY) / 2d;

                if (p != null) {
                    if (p.x != 0d) {
                        Vector32 newV = vektor.normalized();
                        newV.x = (float) (newV.x * p.x);
                        newV.z = (float) (newV.z * p.x);
                        dx += newV.x;
                        dy += newV.z;
                    }

                    //um 90 Grad gedreht
                    if (p.y != 0d) {
                        // The turn about -y by a quarter circle gives the in-plane perpendicular
                        // of the stick axis.
                        Vector32 newV = vektor.normalized();
                        Matrix4 aMatrix = Matrix4.fromRotation(new AxisAngle2(0.0f, -1.0f, 0.0f, 1.5707964f));
                        newV = aMatrix.transformedCopy(newV);
                        newV.x = (float) (newV.x * p.y);
                        newV.z = (float) (newV.z * p.y);
                        dx += newV.x;
                        dy += newV.z;
                    }
                }

                //Kanten der Bounds
                LineSegment line1 = new LineSegment(new Vector2d(bounds.minX, bounds.minY), new Vector2d(bounds.maxX, bounds.minY));
                LineSegment line2 = new LineSegment(new Vector2d(bounds.minX, bounds.maxY), new Vector2d(bounds.maxX, bounds.maxY));
                LineSegment line3 = new LineSegment(new Vector2d(bounds.minX, bounds.minY), new Vector2d(bounds.minX, bounds.maxY));
                LineSegment line4 = new LineSegment(new Vector2d(bounds.maxX, bounds.minY), new Vector2d(bounds.maxX, bounds.maxY));

                // line1 is the bottom bounds edge, line2 the top, line3 the left and line4 the
                // right. vektorRot90 is the across-stick direction.
                Matrix4 aMatrix = Matrix4.fromRotation(new AxisAngle2(0.0f, -1.0f, 0.0f, 1.5707964f));
                Vector32 vektorRot90 = aMatrix.transformedCopy(vektor);

                // orthA centres rows across the stick. The two hits span the bounds along the
                // across-stick line, and their distance is the same wherever that line runs,
                // because the edges it crosses are parallel. So a line through the origin is
                // enough.
                if (orthA) {
                    LineSegment hearing = new LineSegment(new Vector2d(0.0d, 0.0d), new Vector2d(vektorRot90.x, vektorRot90.z));
                    Vector2d hit = null;
                    Vector2d hit2 = null;
                    // Between 45 and 135 degrees, or between 225 and 315, the across-stick line
                    // runs closer to x, so it is cut by the left and right edges instead of the
                    // bottom and top.
                    if ((rotationAngle > (Math.PI / 4)) && (rotationAngle < (3 * (Math.PI / 4))) || ((rotationAngle > (5d * (Math.PI / 4))) && (rotationAngle < (7d * (Math.PI / 4))))) {

                        hit = LineSegment.intersectLines(hearing, line3);
                        hit2 = LineSegment.intersectLines(hearing, line4);

                    } else {
                        hit = LineSegment.intersectLines(hearing, line1);
                        hit2 = LineSegment.intersectLines(hearing, line2);
                    }

                    // The vector between the two hits. Its length is the bounds extent across the
                    // sticks.
                    Vector2d pVector2 = new Vector2d(hit2.x - hit.x, hit2.y - hit.y);

                    // One thousandth of a stick's area, used as a small tolerance. For width 0.5
                    // and height 0.07 it is 0.000035.
                    double elemBreite = widths[0] * heights[0] / 1000d;
                    double offsetY = computeOffsetY(pVector2.getEuklidNorm(), elemBreite);
                    if (offsetY != 0d) {
                        Vector32 newV = vektorRot90.normalized();
                        newV.x = (float) (newV.x * offsetY);
                        newV.z = (float) (newV.z * offsetY);
                        dx += newV.x;
                        dy += newV.z;
                    }
                }

                // center applies the same centring along the stick axis, with center as the
                // period. The edge pairs are swapped here because vektor runs along the sticks,
                // not across them.
                if (center != null) {
                    LineSegment hearing3d = new LineSegment(new Vector2d(0.0d, 0.0d), new Vector2d(vektor.x, vektor.z));
                    Vector2d hit = null;
                    Vector2d hit2 = null;
                    if ((rotationAngle > (Math.PI / 4)) && (rotationAngle < (3 * (Math.PI / 4))) || ((rotationAngle > (5d * (Math.PI / 4))) && (rotationAngle < (7d * (Math.PI / 4))))) {

                        hit = LineSegment.intersectLines(hearing3d, line1);
                        hit2 = LineSegment.intersectLines(hearing3d, line2);

                    } else {
                        hit = LineSegment.intersectLines(hearing3d, line3);
                        hit2 = LineSegment.intersectLines(hearing3d, line4);
                    }

                    Vector2d pVector2 = new Vector2d(hit2.x - hit.x, hit2.y - hit.y);

                    double elemBreite = widths[0] * heights[0] / 1000d;
                    // Returns either half the center period or 0. The shift is applied along the
                    // stick axis.
                    double offsetX = computeOffsetAlong(center, pVector2.getEuklidNorm(), elemBreite);
                    if (offsetX != 0d) {
                        Vector32 newV = vektor.normalized();
                        newV.x = (float) (newV.x * offsetX);
                        newV.z = (float) (newV.z * offsetX);
                        dx += newV.x;
                        dy += newV.z;
                    }
                }

                // Both points get the anchored position.
                referencePoint = new Vector2d(dx, dy);
                startPoint = new Vector2d(dx, dy);
            } else if (this instanceof RowPatternFill) {
                double dx = (bounds.minX + bounds.maxX) / 2d;
                double dy = (bounds.minY + bounds.maxY) / 2d;
                referencePoint = new Vector2d(dx, dy);
                startPoint = new Vector2d(dx, dy);
            } else if (noReference) {
                referencePoint = new Vector2d();
                startPoint = new Vector2d(referencePoint.x, referencePoint.y);
            } else {
                // Otherwise the start vertex of the reference edge becomes the anchor.
                // refSegmentIndex was set by the block above or by an earlier setReferenceSegment
                // call.
                referencePoint = new Vector2d(vertices[refPolyIndex][refSegmentIndex][0], vertices[refPolyIndex][refSegmentIndex][1]);
                startPoint = new Vector2d(referencePoint.x, referencePoint.y);
            }
        }
    }

    /**
     * Shifts by half the period when half the distance leaves a remainder above the tolerance but
     * below half the period. The sign of center is kept.
     */
    protected double computeOffsetAlong(Double center, double distance, double steinbreite) {
        double offset = 0.0d;
        Double h = center;
        // Example: distance 2.6 and center 0.4 give 1.3 % 0.4, about 0.1. That is above a
        // tolerance of 0.000035 and below 0.2, so the offset is 0.2.
        double rest = (distance / 2d) % Math.abs(h.doubleValue());
        if (rest > steinbreite) {
            if (rest < (Math.abs(h.doubleValue()) / 2d)) {
                offset = h.doubleValue() / 2d;
            }
        }
        return offset;
    }

    /**
     * Same rule as computeOffsetAlong, with heights[0] as the period. Example: distance 1.0 and
     * height 0.07 give 0.5 % 0.07, about 0.01, which is below 0.035, so the offset is 0.035.
     */
    protected double computeOffsetY(double distance, double steinbreite) {
        double offset = 0d;
        double rest = (distance / 2d) % heights[0];
        if (rest > steinbreite) {
            if (rest < ((double) heights[0] / 2d)) {
                offset = (double) heights[0] / 2d;
            }
        }
        return offset;
    }

    /**
     * Takes effect only on later setRotation calls. A rotation that is already set is not updated.
     */
    public final void setRotationOffset(double offset) {
        rotationOffset = offset;
    }

    /**
     * Result codes in barAdded: 0 means placed whole, 1 means not placed, 2 means placed clipped
     * with a leftover, and 3 means covered by a stored remainder. Strategy 6 also records
     * footprints in usedArea.
     */
    protected final Remainder tryPlaceStick(double xpos, double ypos, double stickWidth, boolean rotate, int barIndex, int barType, int addStrategy, int materialMode) {
        // Math.random is below 1, so the index ranges from 0 to segmentCounts minus 1. With a
        // count of 0 it is 0.
        int labelIndex = (int) ((double) segmentCounts[barType] * Math.random());

        double squareVertices[][];
        // Unrotated, the stick runs along x with length stickWidth and thickness heights. Rotated,
        // it runs along y and x takes the thickness.
        if (!rotate) {
            squareVertices = new double[][]{
                {xpos, ypos},
                {xpos, ypos + heights[barType]},
                {xpos + stickWidth, ypos + heights[barType]},
                {xpos + stickWidth, ypos}};
        } else {
            squareVertices = new double[][]{
                {xpos, ypos},
                {xpos, ypos + stickWidth},
                {xpos + heights[barType], ypos + stickWidth},
                {xpos + heights[barType], ypos}};
        }

        PolygonArea squareArea = PolygonArea.fromPolygon(squareVertices);
        PolygonArea remainderArea = PolygonArea.combine(squareArea, boundary, 2);

        if (remainderArea == null) {
            //Stab liegt vollständig innerhalb
            double points[] = new double[12];
            for (int i = 0; i < squareVertices.length; i++) {
                points[i * 3] = squareVertices[i][0];
                points[i * 3 + 2] = squareVertices[i][1];
            }

            // Material mode 4 means choose by outcome: 0 for a whole stick here, 2 for a reused
            // remainder and 1 for a cut piece in placeStickSegment.
            if (materialMode == 4) {
                materialMode = 0;
            }
            emitSurface(points, rotate, labelIndex, barType, materialMode, xpos, ypos);
            // The footprint is enlarged and merged only after emitSurface has copied the corners,
            // because addToUsedArea changes the array.
            if (addStrategy == 6) {
                addToUsedArea(squareVertices);
            }
            return new Remainder(0);
        } else {
            // Under strategy 6, a stick that sticks out of the boundary is placed only if it lies
            // within the first ring. Otherwise code 1 is returned and nothing is emitted.
            if (addStrategy == 6) {
                PolygonArea insideArea = PolygonArea.combine(squareArea, insetBoundary, 2);
                if (insideArea == null) {
                    addToUsedArea(squareVertices);

                    // The clipped piece is then handled as strategy 4: it may take a stored
                    // remainder, and it stores its own leftover.
                    return placeStickSegment(xpos, ypos, stickWidth, rotate, labelIndex, barType, 4, materialMode);
                } else {
                    return new Remainder(1);
                }
            } else {
                return placeStickSegment(xpos, ypos, stickWidth, rotate, labelIndex, barType, addStrategy, materialMode);
            }
        }
    }

    //Rechteck minimal vergrößern und zur belegten Fläche hinzufügen
    private void addToUsedArea(double squareVertices[][]) {
        // About 0.0002. Each corner moves outward on both axes, which relies on the corner order
        // lower-left, upper-left, upper-right, lower-right built by tryPlaceStick.
        double valt = 0.00019999999494757503;

        squareVertices[0][0] -= valt;
        squareVertices[0][1] -= valt;
        squareVertices[1][0] -= valt;
        squareVertices[1][1] += valt;
        squareVertices[2][0] += valt;
        squareVertices[2][1] += valt;
        squareVertices[3][0] += valt;
        squareVertices[3][1] -= valt;

        // combine mode 0 merges the enlarged footprint into the running used area.
        PolygonArea squareArea = PolygonArea.fromPolygon(squareVertices);
        if (usedArea == null) {
            usedArea = squareArea;
        } else {
            usedArea = PolygonArea.combine(squareArea, usedArea, 0);
        }
    }

    /**
     * Clips the stick to the boundary, drops slivers, and tries to cover the clipped shape with a
     * stored remainder. Otherwise it emits the clipped pieces from a new stick and records the
     * unused part as a remainder or as waste.
     */
    private Remainder placeStickSegment(double xpos, double ypos, double stickWidth, boolean rotate, int labelIndex, int barType, int addStrategy, int materialMode) {
        double w, h;
        if (!rotate) {
            w = stickWidth;
            h = heights[barType];
        } else {
            w = heights[barType];
            h = stickWidth;
        }

        double vertices[][] = new double[][]{
            {xpos, ypos},
            {xpos, ypos + h},
            {xpos + w, ypos + h},
            {xpos + w, ypos}};

        PolygonArea stickArea = PolygonArea.fromPolygon(vertices);
        // A null result from mode 1 is treated as no overlap with the boundary, so nothing is
        // emitted and code 1 is returned.
        PolygonArea remainderArea = PolygonArea.combine(stickArea, boundary, 1);

        if (remainderArea == null) {
            return new Remainder(1);
        }

        //Auf Minimumfläche checken
        double mince = FloorLayout.computeArea(remainderArea);
        double threshold = widths[barType] * heights[barType] / 1000d;
        if (mince < threshold) {
            if (Log.isEnabled(8L)) {
                Log.debug("Minimale Überschneidung (" + mince + "), Stäbchen wird nicht eingefügt");
            }
            return new Remainder(1);
        }

        // Each clipped ring becomes a flat x, 0, y triple array, so a stick cut into several parts
        // yields several shapes.
        double shapes[][] = polygonToCoords(remainderArea);
        boolean normal = true;

        //Schmale Streifen an beiden Enden des Stabs prüfen
        boolean intersectLeft = false;
        boolean intersectRight = false;
        // The probes are 0.001-wide strips at both ends of the stick. A null overlap with the
        // boundary means that end is cut off. normal stays true unless only the right or upper end
        // is cut.
        double visible = 0.001;
        double pleft[][], pright[][];
        String oben, unten;
        if (!rotate) {
            pleft = new double[][]{
                {xpos, ypos},
                {xpos, ypos + h},
                {xpos + visible, ypos + h},
                {xpos + visible, ypos}};
            pright = new double[][]{
                {xpos + w, ypos + h},
                {xpos + w, ypos},
                {xpos + w - visible, ypos},
                {xpos + w - visible, ypos + h}};
            unten = new String("linken");
            oben = new String("rechten");
        } else {
            pleft = new double[][]{
                {xpos, ypos + visible},
                {xpos + w, ypos + visible},
                {xpos + w, ypos},
                {xpos, ypos}};
            pright = new double[][]{
                {xpos, ypos + h},
                {xpos + w, ypos + h},
                {xpos + w, ypos + h - visible},
                {xpos, ypos + h - visible}};
            unten = new String("oberen");
            oben = new String("unteren");
        }
        PolygonArea left = PolygonArea.fromPolygon(pleft);
        PolygonArea right = PolygonArea.fromPolygon(pright);
        if (PolygonArea.combine(left, boundary, 1) == null) {
            intersectLeft = true;
        }
        if (PolygonArea.combine(right, boundary, 1) == null) {
            intersectRight = true;
        }

        if (intersectLeft && !intersectRight) {
            if (Log.isEnabled(8L)) {
                Log.debug("    (am " + unten + " Rand einfügen)");
            }
            normal = true;
        } else if (intersectRight && !intersectLeft) {
            if (Log.isEnabled(8L)) {
                Log.debug("    (am " + oben + " Rand einfügen)");
            }
            normal = false;
        } else if (intersectRight && intersectLeft) {
            if (Log.isEnabled(8L)) {
                Log.debug("    (an beiden Rändern geschnitten)");
            }
        }

        Remainder remainder;
        // Strategies 0, 2, 3 and 4 first try to fill the clipped shape from a stored remainder at
        // least as long as the shape's span along the stick.
        if ((addStrategy == 2) || (addStrategy == 0) || (addStrategy == 4) || (addStrategy == 3)) {
            // The span is taken along x for unrotated sticks and along the z slot for rotated
            // ones.
            double neededSpace = spanAlong(shapes, rotate);
            if (Log.isEnabled(8L)) {
                Log.log(8L, "benötigtes Reststück: " + (float) neededSpace);
            }
            int mode = 0;

            // Strategies 3 and 4 pass 2 when normal is true and 1 otherwise. The other strategies
            // pass 0.
            if ((addStrategy == 4) || (addStrategy == 3)) {
                mode = (normal) ? 2 : 1;
            }
            Remainder reminderFromRemainders = remainders.takeFromRemainderList(barType, neededSpace, -1.0d, true, mode);
            if (reminderFromRemainders != null) {
                // The part of the stored remainder not covered counts as waste. Example: a
                // remainder of area 0.01 covering 0.007 adds 0.003.
                double sum = reminderFromRemainders.area;
                double free = totalArea(shapes);
                double rest = sum - free;
                remainderAmounts[barType] += rest;
                if (materialMode == 4) {
                    materialMode = 2;
                }
                for (int i = 0; i < shapes.length; i++) {
                    emitSurface(shapes[i], rotate, labelIndex, barType, materialMode, xpos, ypos);
                }
                return new Remainder(3);
            } else if (Log.isEnabled(8L)) {
                Log.log(8L, "    Nicht vorhanden!");
            }
        }

        // freeAreaOfStick is the full rectangle minus the clipped area. Example: a stick of length
        // 0.5 clipped to a span of 0.32 with minRemainder 0.006 leaves a usable length of 0.174.
        double freeAreaOfStick = (w * h) - totalArea(shapes);
        // Negative lengths are floored to 0 below, and a length of 0 makes the leftover count as
        // waste instead of being stored.
        double usableMinimumStickLength = (stickWidth - spanAlong(shapes, rotate)) - minRemainder;
        if (usableMinimumStickLength < 0.0) {
            usableMinimumStickLength = 0;
        }
        if (Log.isEnabled(8L)) {
            Log.log(8L, "    nutzbarer Rest vom ganzen Stück: " + (float) usableMinimumStickLength);
        }
        // side records which end stayed: 1 when normal is true, 2 otherwise.
        int side = (normal == true) ? 1 : 2;
        remainder = new Remainder(2, freeAreaOfStick, usableMinimumStickLength, labelIndex, barType, side);

        // Strategies 1, 2 and 4 keep leftovers. A leftover is stored only when it has usable
        // length and not both ends were cut; otherwise its area becomes waste. Strategies 0 and 3
        // do neither.
        if ((addStrategy == 2) || (addStrategy == 1) || (addStrategy == 4)) {
            if ((remainder.usableRemainder > 0) && (!intersectRight || !intersectLeft)) {
                remainders.addToRemainderList(remainder);
            } else {
                remainderAmounts[barType] += remainder.area;
            }
        }

        // A cut stick maps mode 4 to 1 for its first piece. Any further pieces of the same stick
        // are emitted with mode 2.
        if (materialMode == 4) {
            materialMode = 1;
        }
        emitSurface(shapes[0], rotate, labelIndex, barType, materialMode, xpos, ypos);
        for (int i = 1; i < shapes.length; i++) {
            emitSurface(shapes[i], rotate, labelIndex, barType, 2, xpos, ypos);
        }
        return remainder;
    }

    /**
     * Turns each ring into x, 0, y triples, storing the 2D y in the z slot as emitSurface and
     * totalArea expect.
     */
    private static double[][] polygonToCoords(PolygonArea area) {
        ArrayList areas = area.toPointLists();
        double shapes[][] = new double[areas.size()][];

        for (int i = 0; i < areas.size(); i++) {
            ArrayList areaShapes = (ArrayList) areas.get(i);
            shapes[i] = new double[areaShapes.size() * 3];
            for (int j = 0; j < areaShapes.size(); j++) {
                Vector2d point = (Vector2d) areaShapes.get(j);
                shapes[i][j * 3] = point.x;
                shapes[i][j * 3 + 1] = 0.0d;
                shapes[i][j * 3 + 2] = point.y;
            }
        }

        return shapes;
    }

    //Summe der Flächen aller Polygone (Gaußsche Trapezformel)
    private static double totalArea(double data[][]) {

        // Shoelace sum per ring, taken as an absolute value so vertex order does not matter.
        // Example: the unit square gives terms 0, 1, 1, 0, so the area is 2 / 2 = 1.
        double area = 0.0;

        for (int k = 0; k < data.length; k++) {

            double sum = 0d;
            double s[] = data[k];
            int n = s.length / 3;
            for (int i = 0; i < n; i++) {
                double c = s[i * 3] * s[((i + 1) % n) * 3 + 2] - s[i * 3 + 2] * s[((i + 1) % n) * 3];
                sum += c;
            }

            area += Math.abs(sum / 2.0);
        }

        return area;
    }

    private static double spanAlong(double data[][], boolean rotated) {
        // The starting bounds assume coordinates within ±10000. With no points the result is
        // -20000.
        double min = 10000;
        double max = -10000;

        int offset = 0;
        if (rotated) {
            offset = 2;
        }

        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j += 3) {
                if (data[i][j + offset] < min) {
                    min = data[i][j + offset];
                }
                if (data[i][j + offset] > max) {
                    max = data[i][j + offset];
                }
            }
        }

        // Extent of all points together along the chosen axis.
        return max - min;
    }

    //Rotiert alle Punkte um die y-Achse
    public static PolygonArea rotatePolygon(PolygonArea area, double angle) {
        // A zero angle returns the same instance, not a rotated copy.
        if (angle == 0d) {
            return area;
        }
        PolygonArea rotated = null;
        // Points pass through float vectors, so the rotated coordinates carry float precision.
        Matrix4 matrix = Matrix4.fromRotation(new AxisAngle2(0.0f, 1.0f, 0.0f, (float) angle));
        double[][][] coords = area.toPolygons();
        for (int i = 0; i < coords.length; i++) {
            for (int j = 0; j < coords[i].length; j++) {
                Vector32 coord = new Vector32((float) coords[i][j][0], 0.0f, (float) coords[i][j][1]);
                coord = matrix.transformedCopy(coord);
                coords[i][j][0] = coord.x;
                coords[i][j][1] = coord.z;
            }
        }
        rotated = PolygonArea.fromPolygons(coords);
        return rotated;
    }

    /**
     * Turns the boundary by -angle and re-reads vertices, bounds and insetBoundary from the
     * result. Also turns referencePoint but not startPoint.
     */
    protected final void rotateBoundary(double angle) {
        if (angle == 0d) return;

        AffineTransform transform = AffineTransform.getRotateInstance(-angle);
        // Works on a copy, so the area handed to setBoundary is not the one passed to the
        // transform.
        this.boundary = boundary.copy();
        ShapeArea sa = new ShapeArea(boundary);
        sa.transform(transform);

        vertices = boundary.toPolygons();

        bounds = BoundingBox.boundsOf(boundary);

        insetBoundary = PolygonArea.fromPolygon(vertices[0]);

        // Without a reference point yet, only the boundary turns. A point computed later is
        // derived from the already rotated bounds.
        if (referencePoint != null) {
            Point2D.Double ref = new Point2D.Double(referencePoint.x, referencePoint.y);
            transform.transform(ref, ref);

            referencePoint.x = ref.x;
            referencePoint.y = ref.y;
        }
    }

    //Ausrichtung aus dem Winkel des Segments zur -x-Achse bestimmen
    public final void setReferenceSegment(int polyIndex, int segmentIndex) {
        if (segmentIndex != -1) {
            // The end vertex wraps to index 0 after the last vertex of the ring.
            int segmentIndex2 = (segmentIndex + 1) % vertices[polyIndex].length;

            if (boundary != null) {
                if ((vertices.length > polyIndex) && (vertices[polyIndex].length > segmentIndex)) {
                    Vector32 start = new Vector32((float) vertices[polyIndex][segmentIndex][0], 0.0f, (float) vertices[polyIndex][segmentIndex][1]);
                    Vector32 end = new Vector32((float) vertices[polyIndex][segmentIndex2][0], 0.0f, (float) vertices[polyIndex][segmentIndex2][1]);
                    Vector32 segment = end.subtract(start);

                    Vector32 xAxis = new Vector32(-1.0f, 0.0f, 0.0f);
                    // The angle is measured against -x. So an edge running from (4,0) to (0,0)
                    // gives rotation 0, and an edge from (0,0) to (4,0) gives pi, both plus
                    // rotationOffset.
                    double angle = Vector32.angleBetween(segment, xAxis);

                    if (angle < 0.001d) {
                        setRotation(0.0d);
                    } else if (Math.abs(Math.PI - angle) < 0.001) {
                        setRotation(Math.PI);
                    } else {
                        // The y sign of the cross product tells which side of -x the edge lies on,
                        // so angles turn into a full 0 to 2 pi orientation.
                        Vector32 normal = segment.normalized().cross(xAxis);
                        if (normal.y < 0) {
                            setRotation(angle);
                        } else {
                            setRotation(2.0d * Math.PI - angle);
                        }
                    }
                    if (Log.isEnabled(8L)) {
                        Log.log(8L, "Angle: " + angle);
                        Log.log(8L, "Ausrichtung: " + rotationAngle);
                    }

                    refPolyIndex = polyIndex;
                    refSegmentIndex = segmentIndex;
                } else {
                    // An index past the ring only logs, leaving the rotation and the reference
                    // edge unchanged.
                    Log.log(2L, "Referenzsegment konnte nicht gesetzt werden, da Index zu hoch!");
                }
            }
        }
    }

    //Unter den zur Normalen senkrechten Segmenten das dem Eckpunkt nächste als Referenz wählen
    public void snapReferenceTo(Vector32 eck, Vector32 normal) {
        // Clears noReference even when no edge qualifies and the method returns early.
        noReference = false;

        boolean frameSeperate = true;
        Vector minList = new Vector();

        // The normal is turned a quarter circle first. The test below then keeps edges within 0.01
        // radians of perpendicular to the turned vector, that is, edges running along the original
        // normal, across all rings.
        normal = Matrix4.fromRotation(new AxisAngle2(0.0f, -1.0f, 0.0f, 1.5707964f)).transformedCopy(normal);
        double winkel = 0.0d;
        double[][][] tempVertices = vertices;
        if (frameSeperate) {
            minList = new Vector();
            for (int p = 0; p < ((frameSeperate) ? (tempVertices.length) : 1); p++) {
                int numSegments = tempVertices[p].length;
                for (int i = 0; i < numSegments; i++) {
                    double lenX = tempVertices[p][i][0] - tempVertices[p][(i + 1) % numSegments][0];
                    double lenY = tempVertices[p][i][1] - tempVertices[p][(i + 1) % numSegments][1];

                    Vector32 segment = new Vector32((float) lenX, 0f, (float) lenY);
                    winkel = Vector32.angleBetween(segment, normal);

                    // Candidates are kept in descending order of length. Because the distance
                    // search below replaces only on a strictly smaller value, the longer edge wins
                    // ties.
                    if (Math.abs((Math.PI / 2.0d) - winkel) < 0.01d || Math.abs((3d * Math.PI / 2.0d) - winkel) < 0.01d) {
                        //nach Länge absteigend einsortieren
                        double[] minTuple = new double[]{i, p, segment.length()};
                        boolean intended = false;
                        int roll = 0;
                        for (Enumeration e = minList.elements(); e.hasMoreElements();) {
                            double[] shapeTuple = (double[]) e.nextElement();
                            if ((minTuple[2] > shapeTuple[2])) {
                                minList.insertElementAt(minTuple, roll);
                                intended = true;
                                break;
                            }
                            roll++;
                        }
                        if (!intended) {
                            minList.addElement(minTuple);
                        }
                    }
                }
            }
            if (minList.size() < 1) {
                return;
            }
        }

        // Compares squared distances from eck's x and z to the nearer endpoint of each edge. If
        // none is below 100000, newX stays -1 and setReferenceSegment ignores the call.
        double minDist = 100000.0d;
        int newX = -1;
        int newY = -1;
        for (Enumeration en = minList.elements(); en.hasMoreElements();) {
            double[] shapeTuple = (double[]) en.nextElement();
            int oldX = (int) shapeTuple[0];
            int oldY = (int) shapeTuple[1];

            int numSegments2 = vertices[oldY].length;
            Vector2d shti1 = new Vector2d(vertices[oldY][oldX][0], vertices[oldY][oldX][1]);
            Vector2d shti2 = new Vector2d(vertices[oldY][(oldX + 1) % numSegments2][0], vertices[oldY][(oldX + 1) % numSegments2][1]);
            double dx1 = shti1.x - eck.x;
            double dy1 = shti1.y - eck.z;
            double dx2 = shti2.x - eck.x;
            double dy2 = shti2.y - eck.z;

            double distance = Math.min(dx1 * dx1 + dy1 * dy1, dx2 * dx2 + dy2 * dy2);
            if (distance < minDist) {
                minDist = distance;
                newX = oldX;
                newY = oldY;
            }
        }
        setReferenceSegment(newY, newX);
    }

    /**
     * Afterwards the rotation is just rotationOffset, and computeReferencePoint anchors at the
     * origin unless edge anchoring applies.
     */
    public final void useNoReference() {
        noReference = true;
        setRotation(0.0d);
    }

    /**
     * Returns -1 when noReference is set. Otherwise it returns the edge before the reference edge,
     * wrapping with the first ring's vertex count: index 0 in a ring of 5 gives 4.
     */
    public final int previousSegmentIndex() {
        if (noReference) {
            return -1;
        } else {
            int numSegments = vertices[0].length;
            return ((refSegmentIndex - 1) + numSegments) % numSegments;
        }
    }

    /**
     * Null unless computeReferencePoint chose the longest edge itself.
     */
    public final Vector32 getReferenceNormal() {
        return referenceNormal;
    }

    /**
     * Needs a reference edge to have been set, because it indexes vertices with refSegmentIndex.
     */
    public final Vector32 getReferenceStart() {
        Vector32 point = new Vector32((float) vertices[refPolyIndex][refSegmentIndex][0], 0.0f, (float) vertices[refPolyIndex][refSegmentIndex][1]);

        return point;
    }

    /**
     * Adds rotationOffset and rebuilds both transforms, so every caller gets the offset applied.
     */
    private void setRotation(double angle) {
        rotationAngle = angle + rotationOffset;

        rotationTransform = Matrix4.fromRotation(new AxisAngle2(0.0f, 1.0f, 0.0f, (float) rotationAngle));

        affineRotation = new AffineTransform();
        // The opposite sign matches the -angle that rotateBoundary applies to the boundary.
        affineRotation.setToRotation(-rotationAngle);
    }

    /**
     * shape is a flat x, 0, z triple array in the unrotated layout frame, and xpos/ypos is the
     * stick's origin for texture mapping. Steps: compute the bounds, optionally nudge, rotate a
     * copy into the world frame for the PatternLayer, then build the scene node.
     */
    protected void emitSurface(double shape[], boolean horizontal, int index, int type, int matMode, double xpos, double ypos) {
        float data[] = new float[shape.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = (float) shape[i];
        }

        int numCoords = data.length / 3;

        float data2[] = data;

        // data2 is the same array as data, so these bounds are taken before any nudging.
        double minx = data2[0];
        double minz = data2[2];
        for (int i = 3; i < data2.length; i += 3) {
            if (minx > data2[i]) {
                minx = data2[i];
            }
            if (minz > data2[i + 2]) {
                minz = data2[i + 2];
            }
        }

        double maxx = data2[0];
        double maxz = data2[2];
        for (int i = 3; i < data2.length; i += 3) {
            if (maxx < data2[i]) {
                maxx = data2[i];
            }
            if (maxz < data2[i + 2]) {
                maxz = data2[i + 2];
            }
        }

        // z extents go into the box's y fields, which is why yside and cz read minY and maxY.
        BoundingBox shapeBounds = new BoundingBox(minx, maxx, minz, maxz);
        double xside = shapeBounds.maxX - shapeBounds.minX;
        double yside = shapeBounds.maxY - shapeBounds.minY;

        Vector2d point;
        // point.x is the extent along the stick and point.y the extent across it. Rotated pieces
        // have their sides swapped to keep that order.
        if (!horizontal) {
            point = new Vector2d(xside, yside);
        } else {
            point = new Vector2d(yside, xside);
        }
        
        // A vertex exactly on the centre coordinate counts as not greater, so it moves in the
        // negative direction.
        if (nudgeEnabled) {
            //Eckpunkte vom Mittelpunkt weg verschieben
            float cx = (float) (shapeBounds.maxX + shapeBounds.minX) / 2.0f;
            float cz = (float) (shapeBounds.maxY + shapeBounds.minY) / 2.0f;
            for (int p = 0; p < data.length; p += 3) {
                if (data[p] - cx > 0) {
                    data[p] += nudgeAmount;
                } else {
                    data[p] -= nudgeAmount;
                }
                if (data[p + 2] - cz > 0) {
                    data[p + 2] += nudgeAmount;
                } else {
                    data[p + 2] -= nudgeAmount;
                }
            }
        }

        // shapes[0] holds x and shapes[1] z of each vertex, after rotation into the world frame
        // when rotationAngle is non-zero.
        double shapes[][] = {new double[numCoords], new double[numCoords]};
        if (rotationAngle != 0.0d) {
            float rotData[] = rotationTransform.transformPoints(data);

            for (int p = 0; p < numCoords; p++) {
                shapes[0][p] = rotData[p * 3];
                shapes[1][p] = rotData[p * 3 + 2];
            }
        } else {
            for (int p = 0; p < numCoords; p++) {
                shapes[0][p] = data[p * 3];
                shapes[1][p] = data[p * 3 + 2];
            }
        }

        // Default mode 32. Example: a hatched type 0 piece with narrowFill gives 4 | 8 = 12.
        int materialMode = 32;
        if (type == 0) {
            materialMode = (narrowFill == true) ? 4 : 32;
        } else if (type == 1) {
            materialMode = (narrowFill == true) ? 2 : 32;
        }
        if (hatched) {
            materialMode |= 8;
        }

        String label = labels[type][index];

        float uvMapping[][] = new float[2][numCoords];

        // Unrotated, u runs across the stick from 1 at ypos to 0 at ypos plus the height, and v
        // runs along the stick from 0 at xpos to 1 after one full width. Nudged vertices can fall
        // slightly outside 0 to 1.
        if (!horizontal) {
            for (int i = 0; i < numCoords; i++) {
                uvMapping[0][i] = ((float) heights[type] - (data[i * 3 + 2] - (float) ypos)) / (float) heights[type];
                uvMapping[1][i] = (data[i * 3] - (float) xpos) / (float) widths[type];
            }
        } else {
            for (int i = 0; i < numCoords; i++) {
                uvMapping[0][i] = (data[i * 3] - (float) xpos) / (float) heights[type];
                uvMapping[1][i] = (data[i * 3 + 2] - (float) ypos) / (float) widths[type];
            }
        }

        // The PatternLayer gets one polygon containing all vertices.
        int indices[] = new int[1];
        indices[0] = shapes[0].length;

        PatternLayer java = new PatternLayer(descriptions[type], point, shapes, indices, colors[type], materialMode, matMode, label, uvMapping, null, item);
        fills.add(java);

        // Everything below builds scene geometry only. The coordinates set on the node are not
        // passed through rotationTransform.
        if (browser != null) {
            SceneBinding scene = browser.createShape();
            GeometryNode gruppe = browser.createIndexedFaceSet();

            scene.setGeometry(gruppe);

            // The appearance is looked up per type and label index, so pieces with the same label
            // share it.
            NodeContainer cloneContainer = FloorLayout.textureCache.fetchShape(shapeNodes[type], index);
            scene.setAppearance(cloneContainer);

            // Without nudging, the scene copy is still pushed out by a fixed 0.0005. The fill
            // recorded above stays unpushed.
            if (!nudgeEnabled) {
                //Eckpunkte um einen festen Wert vom Mittelpunkt weg verschieben
                float cx = (float) (shapeBounds.maxX + shapeBounds.minX) / 2.0f;
                float cz = (float) (shapeBounds.maxY + shapeBounds.minY) / 2.0f;
                for (int p = 0; p < data.length; p += 3) {
                    if (data[p] - cx > 0) {
                        data[p] += 0.0005f;
                    } else {
                        data[p] -= 0.0005f;
                    }
                    if (data[p + 2] - cz > 0) {
                        data[p + 2] += 0.0005f;
                    } else {
                        data[p + 2] -= 0.0005f;
                    }
                }
            }

            CoordinateNode v = browser.createCoordinate();
            v.setValues(data);
            gruppe.setCoordinate(v);

            // A single loop over all vertices, closed with the -1 separator that indexed face sets
            // use.
            int indexes[] = new int[numCoords + 1];
            indexes[numCoords] = -1;
            for (int i = 0; i < numCoords; i++) {
                indexes[i] = i;
            }

            int faces[][] = Util3D.splitIndexLoops(indexes);

            float faceVertices[][][] = Util3D.gatherFaceVertices(Util3D.toPoints3D(data, 3), faces);

            float normals[] = new float[]{
                0.0f, 1.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 1.0f};
            float faceNormals[][] = new float[faces.length][];
            for (int i = 0; i < faces.length; i++) {
                faceNormals[i] = normals;
            }

            int finalIndexes[];
            // When hasFlippedNormal reports a face, the code triangulates it through
            // triangulateAllFaces. Otherwise a fan is used, which covers a polygon correctly only
            // when it is convex.
            if (Util3D.hasFlippedNormal(faceVertices, faceNormals)) {
                if (Log.isEnabled(8L)) {
                    Log.log(8L, "Polygon ist konkav !");
                }

                int finalFaces[][] = Util3D.remapFaceIndices(faces, Util3D.triangulateAllFaces(faceVertices, faceNormals));
                finalIndexes = Util3D.joinIndexLoops(finalFaces);
            } else {
                finalIndexes = Util3D.fanToTriangleIndices(faces);
            }
            gruppe.setIndices(finalIndexes);

            TextureCoordinateNode v3 = browser.createTextureCoordinate();

            // Same mapping as uvMapping, but taken from the scene coordinates, which may carry the
            // fixed push.
            float textures[] = new float[numCoords << 1];

            if (!horizontal) {
                for (int i = 0; i < numCoords; i++) {
                    textures[i << 1] = ((float) heights[type] - (data[i * 3 + 2] - (float) ypos)) / (float) heights[type];
                    textures[(i << 1) + 1] = (data[i * 3] - (float) xpos) / (float) widths[type];
                }
            } else {
                for (int i = 0; i < numCoords; i++) {
                    textures[i << 1] = (data[i * 3] - (float) xpos) / (float) heights[type];
                    textures[(i << 1) + 1] = (data[i * 3 + 2] - (float) ypos) / (float) widths[type];
                }
            }

            // Clamps every texture coordinate into the range from EPSILON to COMPLEMENT_EPSILON
            // whenever EPSILON is positive.
            if (GeometryCache.EPSILON > 0.0f) {
                for (int i = 0; i < textures.length; i++) {
                    if (textures[i] < GeometryCache.EPSILON) {
                        textures[i] = GeometryCache.EPSILON;
                    } else if (textures[i] > GeometryCache.COMPLEMENT_EPSILON) {
                        textures[i] = GeometryCache.COMPLEMENT_EPSILON;
                    }
                }
            }

            v3.setValues(textures);
            gruppe.setTexCoord(v3);

            // Texture indices reuse the geometry indices, so each texture pair belongs to the
            // vertex with the same number.
            int texIndices[] = finalIndexes;
            gruppe.setTexCoordIndices(texIndices);

            // Maps world x and z onto the lightmap's view bounds, with z negated. Example: x at
            // the bounds' x plus half its width gives 0.5.
            if (lightmap != null) {
                TextureCoordinateNode proxy = browser.createTextureCoordinate();
                float raw[] = new float[numCoords << 1];

                Bounds3D boundari = lightmap.getViewBounds();
                float dx = (float) boundari.x;
                float dz = (float) boundari.z;
                float slx = (float) boundari.width;
                float sly = (float) boundari.depth;

                // The lightmap covers the world frame, so points are rotated first here, unlike
                // the scene coordinates.
                if (rotationAngle != 0.0d) {
                    data = rotationTransform.transformPoints(data);
                }

                for (int i = 0; i < numCoords; i++) {
                    raw[i << 1] = (data[i * 3] - dx) / slx;
                    raw[(i << 1) + 1] = -(data[i * 3 + 2] - dz) / sly;
                }

                //Koordinaten je Index auflösen, Trennmarken (-1) überspringen
                float[] cooked = new float[2 * texIndices.length * 3 / 4];
                // cooked holds one pair per index entry. Its size fits index lists of triangles
                // each followed by -1: 8 entries for two triangles give 6 pairs, which is 12
                // floats.
                int vert = 0;
                for (int q = 0; q < texIndices.length; q++) {
                    if (texIndices[q] == -1) {
                        continue;
                    }
                    cooked[vert << 1] = raw[texIndices[q] << 1];
                    cooked[(vert << 1) + 1] = raw[(texIndices[q] << 1) + 1];
                    vert++;
                }

                proxy.setValues(cooked);

                gruppe.setLightTexCoord(proxy);
            }
            // Added only when a browser exists, so shapes and fills can differ in length.
            this.shapes.addElement(scene);
        }
    }

    /**
     * Places one full-length stick with material mode 4 and the given strategy. The horizontal
     * flag becomes tryPlaceStick's rotate flag.
     */
    protected final Remainder addWholeBar(double xpos, double ypos, boolean horizontal, int index, int addStrategy) {
        if (Log.isEnabled(8L)) {
            Log.log(8L, "\n************ add whole bar at (xPos, zPos): " + (float) xpos + ", " + (float) ypos);
        }
        Remainder remain = tryPlaceStick(xpos, ypos, widths[index], horizontal, -1, index, addStrategy, 4);
        // Codes 0 and 2 use up a new stick and are counted. Code 3 reused stock and code 1 placed
        // nothing, so neither is counted. Any other code returns null.
        switch (remain.barAdded) {
            case 0:
                barCounts[index]++;
                if (Log.isEnabled(8L)) {
                    Log.log(8L, "    Bar added");
                }

                break;
            case 1:
                if (Log.isEnabled(8L)) {
                    Log.log(8L, "    Bar not added");
                }

                break;
            case 2:
                barCounts[index]++;
                break;
            case 3:
                break;
            default:
                remain = null;
                break;
        }

        return remain;
    }

    /**
     * A horizontal request reports free without any check. Otherwise the rectangle must lie wholly
     * inside the boundary. usedArea is not consulted.
     */
    protected final boolean isFreeSpace(double xpos, double ypos, double xE, double yE, boolean horizontal) {
        if (horizontal) {
            return true;
        } else {
            double squareVertices[][] = new double[][]{
                {xpos, ypos},
                {xpos, yE},
                {xE, yE},
                {xE, ypos}};

            PolygonArea squareArea = PolygonArea.fromPolygon(squareVertices);
            // Mode 2 with a null result is read as fully inside, as in tryPlaceStick.
            PolygonArea remainderArea = PolygonArea.combine(squareArea, boundary, 2);

            if (remainderArea == null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Fills one position along x, preferring a stored remainder of at least about 0.01 over a new
     * stick. Returns the length used so the caller can advance.
     */
    protected final double addBarOrRemainder(double xpos, double ypos, boolean horizontal, int index) {
        if (Log.isEnabled(8L)) {
            Log.log(8L, "\n************ add whole bar or bar of remainder list at (xPos, zPos): " + (float) xpos + ", " + (float) ypos);
        }
        //Zuerst ein Reststück aus der Liste versuchen
        Remainder remainder = remainders.takeFromRemainderList(index, 0.009999999776482582, -1.0, true, 0);
        // No stored piece fits, so a full stick is placed with strategy 1, which stores leftovers
        // but never takes from the list.
        if (null == remainder) {
            if (Log.isEnabled(8L)) {
                Log.log(8L, "kein Remainder da, benutze ganzes Stück");
            }
            double width = widths[index];
            remainder = tryPlaceStick(xpos, ypos, width, false, -1, index, 1, 4);
            switch (remainder.barAdded) {
                case 0:
                    barCounts[index]++;
                    if (Log.isEnabled(8L)) {
                        Log.log(8L, "   Bar added, quantity: " + barCounts[index]);
                    }

                    break;
                case 1:
                    if (Log.isEnabled(8L)) {
                        Log.log(8L, "   Bar not added");
                    }

                    break;
                case 2:
                    barCounts[index]++;
                    if (Log.isEnabled(8L)) {
                        Log.log(8L, "   Bar partly added, quantity: " + barCounts[index]);
                    }

                    break;
                case 3:
                    if (Log.isEnabled(8L)) {
                        Log.log(8L, "   Remainder from remainder list added");
                    }

                    break;
            }
            // Returns the full stick length whether or not the stick was placed.
            return width;
        } else {
            if (Log.isEnabled(8L)) {
                Log.log(8L, "Benutze Reststück: " + remainder);
            }
            // The stored piece's usable length becomes the stick length, and mode 2 marks it as
            // reused material.
            double width = remainder.usableRemainder;
            Remainder newRemainder = tryPlaceStick(xpos, ypos, width, false, -1, index, 1, 2);
            if (newRemainder.barAdded == 1) {
                if (Log.isEnabled(8L)) {
                    Log.log(8L, "Reststück konnte nicht eingefügt werden");
                }
                // A remainder that could not be placed goes back into the list so it is not lost.
                remainders.addToRemainderList(remainder);
            }
            return width;
        }
    }

    /**
     * Returns null without a browser. Otherwise it wraps all collected scene nodes, in emission
     * order, in a transform turned by angle about y.
     */
    protected final TransformNode buildGroup(double angle) {
        TransformNode group = null;
        if (browser != null) {
            group = browser.createTransform();
            // A zero angle leaves the transform's rotation unset.
            if (angle != 0.0d) {
                group.setRotation(new AxisAngle2(0.0f, 1.0f, 0.0f, (float) angle));
            }

            NamedNode shapeArray[] = new NamedNode[shapes.size()];
            for (int i = 0; i < shapes.size(); i++) {
                shapeArray[i] = (NamedNode) shapes.elementAt(i);
            }
            group.addChildren(shapeArray);

            // Requires referencePoint to be set, through setReferencePoint or
            // computeReferencePoint, because the marker is placed there.
            if (showMarker) {
                //Rotes Kreuz am Referenzpunkt
                BaseLayout instance = this;
                SceneBinding scene = browser.createShape();
                GeometryNode gruppe = browser.createIndexedFaceSet();
                // Non-solid, so under X3D rules the marker is drawn from both sides.
                gruppe.setSolid(false);
                scene.setGeometry(gruppe);

                NodeContainer cloneContainer = browser.createAppearance();
                scene.setAppearance(cloneContainer);

                MaterialNode vp = browser.createMaterial();
                vp.setDiffuseColor(new Color(255, 0, 0));
                vp.setEmissiveColor(new Color(255, 0, 0));
                cloneContainer.setMaterial(vp);

                float xpos = (float) instance.referencePoint.x;
                float ypos = (float) instance.referencePoint.y;

                // Lifts the marker above the floor plane by 1/400 of the larger bounds side.
                float height = ((float) bounds.getLargerSide() / 400f);

                // Two small right triangles meet at the reference point, each with legs of half
                // the type 0 height.
                float values[] = {xpos, height, ypos - ((float) instance.heights[0]) / 2f, xpos, height, ypos, xpos + ((float) instance.heights[0]) / 2f, height, ypos, xpos, height, ypos, xpos - ((float) instance.heights[0]) / 2f, height, ypos, xpos, height, ypos + ((float) instance.heights[0]) / 2f};

                CoordinateNode v = browser.createCoordinate();
                v.setValues(values);
                gruppe.setCoordinate(v);

                int indices[] = {0, 1, 2, -1, 3, 4, 5, -1};
                gruppe.setIndices(indices);

                group.addChild(scene);
            }
        }
        return group;
    }
}
