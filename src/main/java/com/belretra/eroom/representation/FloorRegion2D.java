/*
 * Draws a floor region, its laid pattern and, while editing, its handles in the 2D view, and turns
 * mouse input into undoable edits. update builds the outline once and rebuilds the pattern bars
 * when floorRegion.parquetDirty is set. While editing it places the per-point and per-segment
 * handles, the selected-point handle, the bar highlight and the reference-segment arrow.
 * setEditing creates or removes these handles. On a press, processActivePart chooses a segment,
 * point or bar, opens an undo group and backs up the points. processDrag then moves points,
 * segments or the start marker. On release the changed points are recorded as move actions and the
 * group is executed.
 */
package com.belretra.eroom.representation;

import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.FloorRegionListener;
import com.belretra.eroom.geom.PathPoint;
import com.belretra.eroom.undoable.ChangeFloorRegionSegmentsChoiceAction;
import com.belretra.eroom.undoable.ChangeFloorRegionSelectedBarAction;
import com.belretra.eroom.undoable.ChangeFloorSnappingAction;
import com.belretra.eroom.undoable.MoveFloorRegionPointAction;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.util.UndoableActionGroup;
import com.belretra.xml.Node;

import esign.HandleElement;
import esign.ShapeElement;
import esign.PolygonElement;
import esign.Vector2d;
import esign.GroupNode;
import esign.PatternLayer;
import esign.PathElement;
import esign.RegionShape;
import esign.GraphicElement;
import esign.PolygonArea;
import esign.Matrix;
import esign.LineElement;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

/**
 * 2D - representation of Floor Region
 */
public class FloorRegion2D extends Representation2D implements FloorRegionListener {
    private FloorRegion floorRegion;

    private PolygonElement startMarker;
    private PolygonElement referenceLine;
    private PathElement barHighlight;
    private HandleElement pointHandle;
    /**
     * pointHandles[i] is at point i of floorRegion.getPoints(). segmentHandles[i] runs from point
     * i to the next point in the same subpath, so both arrays have one entry per point.
     */
    private HandleElement[] pointHandles;
    private LineElement[] segmentHandles;
    private GroupNode barsGroup;
    private UndoableActionGroup undoGroup = null;
    /**
     * Point positions captured at mouse press; commitPointMoves compares against them to find the
     * points that moved.
     */
    private Vector2d[] pointsBackup;

    /**
     * Border outlines used to snap the start marker, each stored as an x row and a y row;
     * processActivePart clears them so every press recomputes them once.
     */
    private Vector borderPolygons;
    /**
     * The grabbed segment's endpoints, shifted by each drag step and handed to moveSegment or
     * moveSegmentSnap.
     */
    private Vector2d[] dragSegment = new Vector2d[]{new Vector2d(), new Vector2d()};
    /**
     * Index of the segment handle painted red, or -1; highlightedReference is the one painted
     * green.
     */
    private int selectedSegment;
    private int highlightedReference;
    private PathPoint pathCursor = new PathPoint();
    private PathPoint nextCursor = new PathPoint();

    private static Color COLOR_GREEN = Color.green;
    private static Color COLOR_RED = Color.red;
    private static Color COLOR_DARK_RED = new Color(128, 0, 0);
    private static Color COLOR_LIGHT_GRAY = Color.lightGray;

    /**
     * Small triangle given as an x row and a y row: (-0.005, 0.002), (-0.005, -0.002) and (0, 0).
     * applyScale scales it by 1/scale so it keeps a fixed screen size.
     */
    private static double[][] startMarkerShape = new double[][]{{-0.005, -0.005, 0}, {0.002, -0.002, 0}};
    /**
     * Triangle (-0.1, 0.1), (-0.1, -0.1), (0, 0) with its tip at the local origin; update moves
     * that tip to the reference segment's midpoint.
     */
    private static double[][] referenceShape = new double[][]{{-0.1, 0.1, 0}, {-0.1, -0.1, 0}};
    private Vector2d referenceVector = new Vector2d();

    public FloorRegion2D(FloorRegion floorRegion)
    {
        super(floorRegion);
        this.floorRegion = floorRegion;
    }

    @Override
    public void update()
    {
        if (node == null) {
            referenceLine = null;
            node = new GroupNode(null, viewer.getDocument());
            node.setUserData(this);
            attachNode();

            PathElement poly = new PathElement(null, viewer.getDocument());
            poly.setStrokeWidth(0.005);
            poly.setStrokeColor(new Color(40, 40, 150));
            poly.setFillColor(new Color(170, 170, 170));
            node.insertChild(poly, -1);
        }

        ((PathElement) node.getChild(0)).setPath(floorRegion.getFloorRegionPath());

        // The old bars are dropped only when the pattern is dirty; otherwise the existing group is
        // kept.
        if ((barsGroup != null) && (floorRegion.parquetDirty)) {
            node.removeChild(barsGroup);
            barsGroup = null;
        }

        // getItemRows gives a list of lists of PatternLayer. The nested loops flatten it, so each
        // layer's position becomes its child index in barsGroup, which getSelectedBar and getBarAt
        // rely on.
        List layers = floorRegion.getBoden().getItemRows();
        if ((layers != null) && (floorRegion.parquetDirty)) {
            barsGroup = new GroupNode(null, viewer.getDocument());

            for (int i = 0, cnt = layers.size(); i < cnt; i++) {
                List subLayers = (List) layers.get(i);
                for (int j = 0; j < subLayers.size(); j++) {
                    PatternLayer layer = (PatternLayer) subLayers.get(j);

                    if (layer.coordinates == null) continue;

                    GraphicElement bar;
                    // A layer with fewer than two contours is drawn as a plain polygon; several
                    // contours need a path.
                    if (layer.contourSizes.length < 2) {
                        PolygonElement poly = new PolygonElement(null, viewer.getDocument());
                        poly.setPoints(layer.coordinates);
                        bar = poly;
                    }
                    else {
                        PathElement poly = new PathElement(null, viewer.getDocument());
                        poly.setPath(layer.toPath());
                        bar = poly;
                    }

                    bar.setStrokeWidth(0.001);
                    bar.setStrokeColor(Color.black);
                    bar.setFillColor(layer.color);
                    barsGroup.insertChild(bar, -1);
                }
            }

            // While the reference arrow exists, it is the last child, so -2 puts the bars before
            // it and the arrow stays drawn on top.
            if (referenceLine == null) {
                node.insertChild(barsGroup, -1);
            }
            else {
                node.insertChild(barsGroup, -2);
            }

            // Cleared so later updates reuse the bars until the region marks them dirty again.
            floorRegion.parquetDirty = false;
        }

        if (handles.size() > 0) {
            int k = floorRegion.getPoints().size();
            // The point count changed, so the handle arrays no longer match. Toggling editing
            // rebuilds them, and setEditing(true) calls update itself, hence the early return.
            if (pointHandles.length != k) {
                // hack alert: recreate handles
                setEditing(false);
                setEditing(true);
                return;
            }

            applyScale(viewer.getScale());

            highlite();

            // Walks the path once. nextCursor is copied from pathCursor and stepped within the
            // subpath to give each segment's end, while pathCursor moves to the next point
            // overall.
            pathCursor.set(floorRegion.getPath());

            for (int i = 0; i < k; i++) {
                Vector2d point = pathCursor.getPoint();

                nextCursor.set(pathCursor);
                nextCursor.nextInSubpath();
                pathCursor.next();

                pointHandles[i].setCenterX(point.x);
                pointHandles[i].setCenterY(point.y);
                segmentHandles[i].setX1(point.x);
                segmentHandles[i].setY1(point.y);

                point = nextCursor.getPoint();
                segmentHandles[i].setX2(point.x);
                segmentHandles[i].setY2(point.y);
            }

            // The selected-point handle sits at the selected segment's start, or at its end when
            // getSelectedPoint() is 1, with arc angles taken from the region.
            pathCursor.goTo(selectedSegment);
            if (floorRegion.getSelectedPoint() == 1) pathCursor.nextInSubpath();
            Vector2d point = pathCursor.getPoint();
            pointHandle.setCenterX(point.x);
            pointHandle.setCenterY(point.y);
            pointHandle.setStartAngle(floorRegion.getAngle(true));
            pointHandle.setSweepAngle(floorRegion.getAngle(false));

            // highlite
            int highlitedBar = floorRegion.getSelectedBar();
            // The bar index is a child index of barsGroup, in the build order above; the highlight
            // copies that child's path.
            if ((highlitedBar != -1) && (barsGroup != null)) {
                if (barHighlight == null) {
                    barHighlight = new PathElement(null, viewer.getDocument());
                    barHighlight.setStrokeWidth(0.01);
                    barHighlight.setStrokeColor(Color.red);
                    barHighlight.setFillColor(null);
                    rootNode.insertChild(barHighlight, -1);
                }

                Object child = barsGroup.getChild(highlitedBar);
                if (child instanceof PolygonElement) {
                    barHighlight.setPath(((PolygonElement) child).getPath());
                }
                else {
                    barHighlight.setPath(((PathElement) child).getPath());
                }
            }
            else if (barHighlight != null) {
                rootNode.removeChild((Node) barHighlight);
                barHighlight = null;
            }
        }

        // reference bar
        int referenceSegment = floorRegion.getReferenceSegment();
        // The green arrow marks the reference segment: it is created once, then re-placed on every
        // update.
        if (referenceSegment != -1) {
            if (referenceLine == null) {
                referenceLine = new PolygonElement(null, viewer.getDocument());
                referenceLine.setPoints(referenceShape);
                referenceLine.setStrokeWidth(0);
                referenceLine.setFillColor(Color.green);
                referenceLine.setTransform(new Matrix());
                node.insertChild(referenceLine, -1);
            }

            pathCursor.set(floorRegion.getPath());
            pathCursor.goTo(referenceSegment);

            nextCursor.set(pathCursor);
            nextCursor.nextInSubpath();

            Vector2d p1 = pathCursor.getPoint();
            Vector2d p2 = nextCursor.getPoint();

            // Example: p1 (0, 0) and p2 (3, 4) give length 5, cos 0.6 and sin 0.8. The matrix
            // turns the x-axis along the segment and moves it to p1, and the extra local shift of
            // 2.5 puts the arrow tip at (1.5, 2), the midpoint.
            referenceVector.set(p2.x - p1.x, p2.y - p1.y);

            double length = referenceVector.getEuklidNorm();
            double cos = referenceVector.x / length;
            double sin = referenceVector.y / length;

            Matrix transform = referenceLine.getTransform();
            transform.setTransform(cos, sin, -sin, cos, p1.x, p1.y);
            transform.multiply(Matrix.translation(length / 2, 0));
            referenceLine.setTransform(transform);
        }
        else if (referenceLine != null) {
            node.removeChild(referenceLine);
            referenceLine = null;
        }

        viewer.getDocument().setFormatted(true);
        viewer.getGraphicsManager().repaint();
    }

    /**
     * Recolours segment handles incrementally. The previous reference and selected segments get
     * their base colour back: light gray if fixed, dark red otherwise, or green when the old
     * selected segment was also the reference. Then the new reference is painted green and the new
     * selected segment red, so red wins when they coincide. It returns early when neither index
     * changed, and segmentHandles must cover both indices.
     */
    public void highlite()
    {
        Color c;
        int newSegment = floorRegion.getSegmentsChoice();
        int newReference = floorRegion.getReferenceSegment();
        if ((selectedSegment == newSegment) && (highlightedReference == newReference)) return;

        if (highlightedReference != -1) {
            // fixed may be shorter than the handle list; indices past its end count as not fixed.
            if ((floorRegion.fixed.length > highlightedReference) && (floorRegion.fixed[highlightedReference])) {
                segmentHandles[highlightedReference].setStrokeColor(COLOR_LIGHT_GRAY);
            }
            else {
                segmentHandles[highlightedReference].setStrokeColor(COLOR_DARK_RED);
            }
        }
        highlightedReference = newReference;
        if ((highlightedReference != selectedSegment) && (highlightedReference != -1)) {
            segmentHandles[highlightedReference].setStrokeColor(COLOR_GREEN);
        }

        c = null;
        if (selectedSegment == highlightedReference) {
            c = COLOR_GREEN;
        }
        if (selectedSegment != -1) {
            if (c == null) {
                if ((floorRegion.fixed.length > selectedSegment) && (floorRegion.fixed[selectedSegment])) {
                    c = COLOR_LIGHT_GRAY;
                }
                else {
                    c = COLOR_DARK_RED;
                }
            }
            segmentHandles[selectedSegment].setStrokeColor(c);
        }

        selectedSegment = newSegment;
        if (selectedSegment != -1) {
            segmentHandles[selectedSegment].setStrokeColor(COLOR_RED);
        }
    }

    @Override
    protected final void setEditing(boolean editing)
    {
        // All handles are created fresh here. The sizes set now are replaced by applyScale, which
        // runs on the update at the end.
        if (editing) {
            Node node = rootNode;

            pointHandle = new HandleElement(null, viewer.getDocument());
            pointHandle.setWidth(0.252);
            pointHandle.setHeight(0.252);

            pointHandle.setStrokeColor(Color.red);
            pointHandle.setFillColor(null);

            // Handles join the drawing only when their controls are enabled, but every one goes
            // into handles so update and applyScale still reach it.
            if (isGeometryControllsEnabled()) {
                node.insertChild(pointHandle, -1);
            }

            Vector points = floorRegion.getPoints();
            int s = points.size();
            pointHandles = new HandleElement[s];
            segmentHandles = new LineElement[s];

            // segment handles
            for (int i = 0; i < s; i++) {
                segmentHandles[i] = new LineElement(null, viewer.getDocument());
                if ((floorRegion.fixed.length > i) && (floorRegion.fixed[i])) {
                    segmentHandles[i].setStrokeColor(COLOR_LIGHT_GRAY);
                }
                else {
                    segmentHandles[i].setStrokeColor(COLOR_DARK_RED);
                }
                segmentHandles[i].setStrokeWidth(2 / 1000d);

                if (isOtherControllsEnabled()) {
                    node.insertChild(segmentHandles[i], -1);
                }

                // handles lists all segment handles first, then all point handles.
                handles.addElement(segmentHandles[i]);
            }

            // point handles
            for (int i = 0; i < s; i++) {
                pointHandles[i] = new HandleElement(null, viewer.getDocument());

                pointHandles[i].setStrokeColor(Color.black);
                pointHandles[i].setFillColor(Color.white);

                if (isGeometryControllsEnabled()) {
                    node.insertChild(pointHandles[i], -1);
                }

                handles.addElement(pointHandles[i]);
            }
            activeHandle = null;

            rootNode.setUserData(this);
            // Reset to -1 so the next highlite paints the current selection onto the fresh
            // handles, which start in their base colours.
            selectedSegment = -1;
            highlightedReference = -1;
            viewer.addScaleListener(this);
        }
        else {
            viewer.removeScaleListener(this);
            rootNode.removeChild((Node) pointHandle);

            // One loop serves both arrays because setEditing(true) sized them equally.
            for (int i = 0; i < segmentHandles.length; i++) {
                rootNode.removeChild((Node) segmentHandles[i]);
                rootNode.removeChild((Node) pointHandles[i]);
            }
            // The start marker and bar highlight are created lazily elsewhere, so they are removed
            // here only if they exist.
            if (startMarker != null) {
                rootNode.removeChild((Node) startMarker);
                handles.removeElement(startMarker);
                startMarker = null;
            }
            if (barHighlight != null) {
                rootNode.removeChild((Node) barHighlight);
                barHighlight = null;
            }
            rootNode.setUserData(null);
            handles.removeAllElements();
        }

        // Refreshes the drawing: handle positions, highlight and arrow when editing starts; the
        // plain outline and bars when it ends.
        update();
    }

    @Override
    protected final void applyScale(double scale)
    {
        // Converts fixed screen sizes into document units. At scale 2, point handles are 0.001
        // wide, outlines 0.0001, and the selected-point handle five times a point handle, 0.005.
        double l = 2 / 1000d / scale;
        double lmin = 2 / 10000d / scale;
        double l2 = l * 5;
        double l3 = 2 / 1000d / scale;

        pointHandle.setWidth(l2);
        pointHandle.setHeight(l2);
        pointHandle.setStrokeWidth(lmin);

        int s = segmentHandles.length;
        for (int i = 0; i < s; i++) {
            segmentHandles[i].setStrokeWidth(l3);

            pointHandles[i].setWidth(l);
            pointHandles[i].setHeight(l);
            pointHandles[i].setStrokeWidth(lmin);
        }

        // While editing, the start marker exists exactly when the region has a start point. It is
        // added to handles so it can be grabbed and dragged.
        Vector2d point = floorRegion.getStartPoint();
        if (point != null) {
            if (startMarker == null) {
                startMarker = new PolygonElement(null, viewer.getDocument());
                startMarker.setPoints(startMarkerShape);
                startMarker.setStrokeWidth(0);
                startMarker.setFillColor(Color.red);
                startMarker.setTransform(new Matrix());
                rootNode.insertChild(startMarker, -1);
                handles.addElement(startMarker);
            }

            Matrix transform = startMarker.getTransform();
            transform.setToTranslation(point.x, point.y);
            // Scaling after the translation keeps the triangle a fixed screen size around the
            // start point.
            transform.scale(1 / scale, 1 / scale);
            startMarker.setTransform(transform);
        }
        else {
            if (startMarker != null) {
                rootNode.removeChild((Node) startMarker);
                handles.removeElement(startMarker);
                startMarker = null;
            }
        }
    }

    @Override
    public void processActivePart(ShapeElement target, boolean isPressed, double mouseX, double mouseY)
    {
        super.processActivePart(target, isPressed, mouseX, mouseY);

        // Cleared so a start-marker drag after this press rebuilds the snapping outlines.
        borderPolygons = null;

        // activeHandle is read after the superclass call above.
        int hitSegment = indexOf(segmentHandles, activeHandle);
        int hitPoint = -1;
        // hitPoint is only computed when no segment handle was hit, so it stays -1 in that case.
        if ((hitSegment < 0) && ((hitPoint = indexOf(pointHandles, activeHandle)) < 0)) {
            // No handle was hit. On a press that is not on the start marker, try to select a
            // pattern bar under the mouse.
            if (isPressed && ((startMarker == null) || (activeHandle != startMarker))) {
                // check if a bar was clicked
                ShapeElement result = null;
                if (barsGroup != null) {
                    result = (ShapeElement) barsGroup.hitTest(mouseX, mouseY);
                }

                if ((result != null) && (isOtherControllsEnabled())) {
                    super.processActivePart(result, isPressed, mouseX, mouseY);

                    // The bar's index among its siblings matches the indexing used by
                    // getSelectedBar.
                    int child = result.getParent().getChildren().indexOf(result);
                    if (child != floorRegion.getSelectedBar()) {
                        // The undoable action runs only when the selection actually changes;
                        // failures are logged and ignored.
                        ChangeFloorRegionSelectedBarAction action = new ChangeFloorRegionSelectedBarAction(floorRegion, child);
                        try {
                            action.execute(true);
                        }
                        catch (Exception e) {
                            Log.logDebug(e);
                        }
                    }
                }
            }
        }
        else {
            // fill drag segment
            int segment = floorRegion.getSegmentsChoice();
            int newS = hitSegment;
            if (hitSegment >= 0) {
                if (newS != segment) {
                    ChangeFloorRegionSegmentsChoiceAction action = new ChangeFloorRegionSegmentsChoiceAction(floorRegion, newS);
                    try {
                        action.execute(true);
                    }
                    catch (Exception e) {
                        Log.logDebug(e);
                    }
                }
            }
            else {
                pathCursor.set(floorRegion.getPath());
                int selectedPoint = floorRegion.getSelectedPoint();
                int currentPoint = segment;
                if (selectedPoint == 1) {
                    pathCursor.goTo(segment);
                    pathCursor.nextInSubpath();
                    currentPoint = pathCursor.getPosition();
                }

                // Example: segment 3 is selected with flag 0, and point 4 is clicked. Stepping
                // back from 4 reaches 3, so the choice becomes segment 3 with flag 1. Clicking
                // point 7 instead selects segment 7 with flag 0.
                if (hitPoint != currentPoint) {
                    int newPoint = selectedPoint;
                    pathCursor.goTo(hitPoint);
                    if (selectedPoint == 1) {
                        if (pathCursor.getPosition() == segment) {
                            newPoint = 0;
                            newS = segment;
                        }
                    }
                    else {
                        pathCursor.previousInSubpath();
                        if (pathCursor.getPosition() == segment) {
                            newPoint = 1;
                            newS = segment;
                        }
                    }

                    // With flag 1, the new segment is the one ending at the clicked point, found
                    // by stepping back from that point within its subpath.
                    if (newS == -1) {
                        if (selectedPoint == 0) {
                            newS = hitPoint;
                        }
                        else {
                            pathCursor.goTo(hitPoint);
                            pathCursor.previousInSubpath();
                            newS = pathCursor.getPosition();
                        }
                    }

                    ChangeFloorRegionSegmentsChoiceAction action = new ChangeFloorRegionSegmentsChoiceAction(floorRegion, newS, newPoint);
                    try {
                        action.execute(true);
                    }
                    catch (Exception e) {
                        Log.logDebug(e);
                    }
                }
            }

            // dragSegment starts at the endpoints of segment newS; processDrag then shifts it by
            // the mouse steps.
            pathCursor.set(floorRegion.getPath());
            pathCursor.goTo(newS);
            dragSegment[0].set(pathCursor.getPoint());
            pathCursor.nextInSubpath();
            dragSegment[1].set(pathCursor.getPoint());
        }

        // On a press the group is opened before any drag, so all moves and snapping changes of one
        // gesture become one undo step. Registering as listener routes snapping changes to
        // floorSnappingChanging.
        if (isPressed) {
            undoGroup = new UndoableActionGroup(ApplicationConfig.getLocalizedString("UndoableActionGroup.moveFloorRegion"));
            undoGroup.beginGroup();

            // Save points state
            int s = floorRegion.getPoints().size();
            // The backup is sized to the point count at press time; commitPointMoves indexes it
            // with the current count.
            pointsBackup = new Vector2d[s];
            for (int i = 0; i < s; i++) {
                pointsBackup[i] = new Vector2d();
                pointsBackup[i].set(floorRegion.getPoint(i));
            }

            floorRegion.setFloorRegionListener(this);
        }
        else {
            if (undoGroup != null) {
                // Pending moves are committed before endGroup so their actions land inside the
                // group.
                commitPointMoves();
                undoGroup.endGroup();
                try {
                    undoGroup.execute(true);
                }
                catch (Exception e) {
                    Log.logDebug(e);
                }
                floorRegion.setFloorRegionListener(null);
                undoGroup = null;
            }
        }
    }

    /**
     * Returns the barsGroup child index of the bar under (x, y). It returns -1 when there are no
     * bars, nothing is hit, or other controls are disabled.
     */
    public int getBarAt(double x, double y)
    {
        int result = -1;
        Object closest = null;

        // check if a bar is at this position
        if (barsGroup != null) {
            closest = barsGroup.hitTest(x, y);
        }

        if ((closest != null) && (isOtherControllsEnabled())) {
            int child = ((ShapeElement) closest).getParent().getChildren().indexOf(closest);
            result = child;
        }

        return result;
    }

    /**
     * Linear search using equals. Returns the first match, or -1 when o is null or absent; a must
     * be non-null.
     */
    public int indexOf(Object[] a, Object o)
    {
        if (o != null) {
            for (int i = 0; i < a.length; i++) {
                if (o.equals(a[i])) return i;
            }
        }
        return -1;
    }

    @Override
    public void processDrag(MouseEvent e, double mouseX, double mouseY)
    {
        // A point handle moves freely while Ctrl is held; otherwise the region snaps it.
        int k = indexOf(pointHandles, activeHandle);
        if (k >= 0) {
            if (e.isControlDown()) {
                floorRegion.movePoint(k, mouseX, mouseY);
            }
            else {
                floorRegion.movePointSnap(k, mouseX, mouseY);
            }

            return;
        }

        k = indexOf(segmentHandles, activeHandle);
        if (k >= 0) {
            // The step since the previous drag event. Example: last (1, 1) and mouse (1.2, 0.9)
            // shift both segment ends by (0.2, -0.1).
            double dx = mouseX - lastDragX;
            double dy = mouseY - lastDragY;

            dragSegment[0].x += dx;
            dragSegment[0].y += dy;
            dragSegment[1].x += dx;
            dragSegment[1].y += dy;

            if (e.isControlDown()) {
                floorRegion.moveSegment(k, dragSegment);
            }
            else {
                floorRegion.moveSegmentSnap(k, dragSegment);
            }

            // Advanced only in this branch, so the next segment step is measured from here.
            lastDragX = mouseX;
            lastDragY = mouseY;

            return;
        }

        // startMarker
        if (startMarker == activeHandle) {
            // Without Ctrl, the start marker snaps to the nearest border point within 0.1. The
            // border polygons are computed once per press and then reused.
            if (!e.isControlDown()) {
                if (borderPolygons == null) {
                    PolygonArea area = floorRegion.substractBorderFromArea();
                    double[][][] result = area.toPolygons();
                    borderPolygons = new Vector();
                    for (int i = 0; i < result.length; i++) {
                        double[][] polygon = new double[2][result[i].length];
                        // Transposes each polygon from a list of (x, y) pairs into an x row and a
                        // y row, the shape that findNearestPoint receives.
                        for (int i2 = result[i].length - 1; i2 >= 0; i2--) {
                            polygon[0][i2] = result[i][i2][0];
                            polygon[1][i2] = result[i][i2][1];
                        }
                        borderPolygons.addElement(polygon);
                    }
                }

                double[] point = RegionShape.findNearestPoint(borderPolygons, mouseX, mouseY, 0.1);
                if (point != null) {
                    mouseX = point[0];
                    mouseY = point[1];
                }
            }

            floorRegion.setStartPoint(mouseX, mouseY);
        }
    }

    /**
     * For each point that differs from its backup, executes a move action from the old to the new
     * position, then updates the backup. A later call therefore records only moves made since the
     * last call, so a snapping change followed by release does not record the same move twice.
     */
    private void commitPointMoves()
    {
        // Commit points move
        Vector points = floorRegion.getPoints();
        int s = points.size();
        for (int i = 0; i < s; i++) {
            Vector2d point = floorRegion.getPoint(i);
            Vector2d oldPoint = pointsBackup[i];

            if (!oldPoint.equals(point)) {
                MoveFloorRegionPointAction action = new MoveFloorRegionPointAction(floorRegion, i, point.x, point.y, oldPoint.x, oldPoint.y);
                try {
                    action.execute(true);
                }
                catch (Exception e) {
                    Log.logDebug(e);
                }
                oldPoint.set(point);
            }
        }
    }

    /**
     * Left empty: moves are found later by comparing against pointsBackup in commitPointMoves.
     */
    @Override
    public void pointMoved(int index, double x, double y, double oldX, double oldY)
    {
    }

    @Override
    public void floorSnappingChanging(Vector2d oldPoint, Vector2d newPoint)
    {
        // Pending moves are recorded first so they come before the snapping action in the undo
        // group.
        commitPointMoves();

        ChangeFloorSnappingAction action = new ChangeFloorSnappingAction(floorRegion.getFloor(), oldPoint, newPoint);
        try {
            action.execute(true);
        }
        catch (Exception e) {
            Log.logDebug(e);
        }

        Vector points = floorRegion.getPoints();
        int s = points.size();
        // The backup of the point that is the very object oldPoint (compared by identity) becomes
        // newPoint, so the snap is not recorded again as a move.
        for (int i = 0; i < s; i++) {
            Vector2d point = floorRegion.getPoint(i);
            if (point == oldPoint) {
                pointsBackup[i].set(newPoint);
            }
        }
    }
}
