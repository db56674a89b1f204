package com.belretra.eroom;

import com.belretra.eroom.command.AddRegionCmd;
import com.belretra.eroom.geom.Path;
import com.belretra.eroom.geom.PathIterator;
import com.belretra.eroom.geom.PathUtilities;
import com.belretra.eroom.undoable.ChangeDimensioningLineSnappingAction;
import com.belretra.eroom.undoable.ChangeFloorDefaultRegionAction;
import com.belretra.eroom.undoable.ChangeParquetAction;
import com.belretra.util.Log;
import com.belretra.util.UndoManager;
import com.belretra.x3d.NamedNode;
import com.belretra.x3d.PointLightNode;
import com.belretra.xml.XMLWriter;

import esign.Bounds3D;
import esign.PolygonArea;
import esign.PolygonContour;
import esign.RegionShape;
import esign.Vector2d;
import esign.Vector32;
import esign.X3dImageBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents a wrapper object for FloorRegions.
 */
public class Floor extends RoomObject implements Standalone {

    /**
     * Regions owned by this floor; setDefaultRegion reads element 0 right after interactive
     * creation starts.
     */
    private Vector floorRegions = new Vector();
    /**
     * Rebuilt from the wall ring. Its Vector2d objects are keys in pointNeighbours, so lookups
     * depend on these exact instances.
     */
    private Vector floorPoints = new Vector();

    private Wall wall;
    /**
     * -1 means no wall ID is waiting; resolveIDs resets it to -1, so a second call does nothing.
     */
    public int wallId = -1;

    public Vector pendingRegions; // regions parsed from XML, added in resolveIDs()

    /** For each region point, maintain the FloorRegions sharing this point */
    private Hashtable pointRegions = new Hashtable();

    /** For each floor point, the region points snapped to it */
    private Hashtable pointNeighbours = new Hashtable();

    private AddRegionCmd addRegionCmd = new AddRegionCmd(this);

    private Vector changedRegions = new Vector();
    /**
     * Reused between calls and reallocated only when the number of floor points changes.
     */
    private double[][] floorPolygonCache;

    private X3dImageBuilder lightmap;

    /**  Creates a new instance of Floor with the specfied wall */
    public Floor(Wall wall) {
        this(wall, true);
    }

    public Floor(Wall wall, boolean startInteractiveCreation) {
        this.wall = wall;
        if (this.wall != null) {
            wall.setFloor(this);
            rebuildPoints();
        }
        // Interactive creation starts only when a wall produced floor points; with a null wall the
        // list stays empty.
        if (startInteractiveCreation && floorPoints.size() != 0) {
            addRegionCmd.start();
        }

        ParameterGroup general = new ParameterGroup("ParameterGroup");
        general.setPrefix("Floor.param.");
        general.setControllType(2);
        parameters.add(general);
        general.add(new Parameter("Regions", ChangeParquetAction.class));
        general.add(new Parameter("DefaultRegion", ChangeFloorDefaultRegionAction.class));
    }

    @Override
    public String getXMLTagName() {
        return "Floor";
    }

    @Override
    public Bounds3D getBounds() {
        // Maps the 2D polygon into 3D with a flat box at floor level. Polygon bounds x=0, y=2,
        // w=4, h=3 give z=2, depth=3, y=0, height=0.
        Bounds3D b = toBounds(getFloorPolygon());
        b.z = b.y;
        b.y = 0;
        b.depth = b.height;
        b.height = 0;
        return b;
    }

    /**
     * Recreates the Floor representation and updates the dimensioning lines
     */
    public void update() {
        rebuildPoints();
        updateRepresentations();
        updateDimensioningLines();
    }

    public void updateRegions(Vector list, boolean updateParquet) {
        if (list == null) {
            list = floorRegions;
        }
        for (Enumeration e = list.elements(); e.hasMoreElements();) {
            FloorRegion r = (FloorRegion) e.nextElement();
            if (updateParquet) {
                r.setParquet();
            } else {
                r.clearParquet();
            }
        }
    }

    /**
     * Builds the Points of this Floor. There are two types of Points: Vector2d for a regular wall corner
     * and Vector2dNiche for a niche corner.
     */
    private void rebuildPoints() {
        // Requires a non-null wall. The walk starts at the wall's neighbour and stops on reaching
        // the wall again, so the wall's own corner is added last.
        Wall next = wall;
        int oldSize = floorPoints.size();
        floorPoints.removeAllElements();

        do {
            next = next.getNeighbour(1);

            floorPoints.addElement(next.getPoint(0));
            // add nichepoints, if any
            double wallSpline[] = next.getDepthCoords();
            // The side depends only on whether the second spline coordinate is zero.
            int side = wallSpline[1] == 0 ? 0 : 1;
            for (Enumeration e = next.getWallComponents().elements(); e.hasMoreElements();) {
                WallComponent th = (WallComponent)e.nextElement();
                if (th.includeNicheInFloor(side)) {
                    Vector nicheInfo = th.getNichePoints(side, wallSpline);
                    // Each niche included in the floor adds four points, in this order, after the
                    // corner of its wall.
                    floorPoints.addElement(nicheInfo.elementAt(0));
                    floorPoints.addElement(nicheInfo.elementAt(1));
                    floorPoints.addElement(nicheInfo.elementAt(2));
                    floorPoints.addElement(nicheInfo.elementAt(3));
                }
            }
        } while (next != null && next != wall);

        int nSize = floorPoints.size();
        // Cleanup runs only when the list shrank. Region points snapped to a vanished niche point
        // are taken out of the region paths.
        if (oldSize > nSize) { // something (niche) was removed
            // unregister point from model
            Vector removedPoints = new Vector();
            for (Enumeration e = pointNeighbours.keys(); e.hasMoreElements();) {
                Object v = e.nextElement();
                if (!floorPoints.contains(v)) {
                    // point was removed
                    Vector n = (Vector) pointNeighbours.remove(v);
                    if (v instanceof WallComponent.Vector2dNiche) {
                        mergeVectors(n, removedPoints);
                    }
                }
            }
            // remove region points not in the model any more
            for (Enumeration e1 = floorRegions.elements(); e1.hasMoreElements();) {
                FloorRegion fr = (FloorRegion) e1.nextElement();
                // Works on a clone, so a region's path changes only through fr.set and only when a
                // segment was actually removed.
                Path p = ((Path) fr.getPath().clone());
                PathIterator it = p.getPathIterator();
                boolean modified = false;
                while (!it.isDone()) {
                    Vector2d point = it.currentSegmentTo();
                    if (point != null && removedPoints.contains(point)) {
                        it.removeSegment();
                        modified = true;
                    }
                    it.next();
                }
                if (modified) {
                    fr.set(p);
                }
            }
        }
        // update pointNeighbours hashtable
        changedRegions.removeAllElements();
        for (int i = 0; i < nSize; i++) {
            Vector2d v = (Vector2d) floorPoints.elementAt(i);
            Vector neighbours = (Vector) pointNeighbours.get(v);
            // Afterwards every floor point has a neighbour list. getNichePoints, unregisterPoints
            // and snapFloorPoint read these lists without a null check.
            if (neighbours == null) {
                neighbours = new Vector();
                pointNeighbours.put(v, neighbours);
            }
            for (Enumeration e = neighbours.elements(); e.hasMoreElements();) {
                Vector2d vv = (Vector2d) e.nextElement();
                // move every region point snapped to this floor point along with it

                vv.set(v);
                Vector neighbourRegions = (Vector) pointRegions.get(vv);
                mergeVectors(neighbourRegions, changedRegions);
            }
        }
        // if numFloorPoints changed and there is only one region in this floor, snap it to floor geometry
        if (nSize > oldSize && floorRegions.size() == 1) {
            FloorRegion fr = (FloorRegion) floorRegions.elementAt(0);
            Vector points = fr.getPoints();
            boolean allSnapped = points.size() == oldSize;
            // Stops at the first point not found in any neighbour list.
            for (Enumeration e = points.elements(); e.hasMoreElements() && allSnapped == true;) {
                Object point = e.nextElement();
                allSnapped = false;
                for (Enumeration e2 = pointNeighbours.keys(); e2.hasMoreElements() && allSnapped == false;) {
                    Object key = e2.nextElement();
                    Vector neighbourPoints = (Vector) pointNeighbours.get(key);
                    if (neighbourPoints.contains(point)) {
                        allSnapped = true;
                    }
                }
            }
            if (allSnapped) {
                fr.setArea(toArea(floorPoints));
            }

        }
        // Parquet of moved regions is cleared, not recomputed.
        updateRegions(changedRegions, false);
    }

    /**
     * Appends the source elements missing from target, keeping source order and adding no
     * duplicates.
     */
    public void mergeVectors(Vector source, Vector target) {
        for (Enumeration e = source.elements(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (!target.contains(o)) {
                target.addElement(o);
            }
        }
    }

    public Wall getWall() {
        return wall;
    }

    /**
     * Returns true at index i, if the vertex points(i) is connected to a Vector2dNiche
     */
    public boolean[] getNichePoints(FloorRegion region) {
        Vector points = region.getPoints();
        boolean r[] = new boolean[points.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = false;
        }
        for (Enumeration e = floorPoints.elements(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (o instanceof WallComponent.Vector2dNiche) {
                Vector neighbours = (Vector) pointNeighbours.get(o);
                for (int i = 0; i < r.length; i++) {
                    if (neighbours.contains(points.elementAt(i))) {
                        r[i] = true;
                    }
                }
            }
        }
        return r;
    }

    @Override
    public void processAdd() {
        for (Enumeration e = floorRegions.elements(); e.hasMoreElements();) {
            FloorRegion r = (FloorRegion) e.nextElement();
            room.addObject(r);
        }
    }

    @Override
    public void processRemoval() {
        removeAll();
        if (wall != null) {
            wall.setFloor(null);
        }

    }

    public void add(FloorRegion r) {
        handleOverlapps(r);
        addWithoutCheck(r);
    }

    public void addWithoutCheck(FloorRegion r) {
        floorRegions.addElement(r);
        if (room != null) {
            room.addObject(r);
        }
    }

    public void remove(FloorRegion r) {
        // Points are unregistered before the region leaves the list, while its links are still
        // intact.
        unregisterPoints(r);
        floorRegions.removeElement(r);
    }

    public void removeAll() {
        // The loop never removes anything itself. room.removeObject must take r out of
        // floorRegions, otherwise this loop never ends.
        while (floorRegions.size() != 0) {
            FloorRegion r = (FloorRegion) floorRegions.elementAt(0);
            room.removeObject(r);
        }
    }

    public Vector getFloorRegions() {
        return floorRegions;
    }

    /**
     * For each point of the region, finds the nearest point of another region within
     * a small distance and uses that point instead. If no such point could be found,
     * the point is registered with the Hashtable pointRegions and snapped to the
     * floor geometry.
     */
    public void registerPoints(FloorRegion region) {
        Vector points = region.getPoints();
        Vector tmp = new Vector();
        tmp.addElement(region);
        for (int i = 0; i < points.size(); i++) {
            Vector2d point = (Vector2d) points.elementAt(i);
            // The region itself is excluded so it cannot match its own points. Within 0.0001 it
            // adopts the existing point instance, which links the two regions.
            Vector2d close = findPoint(tmp, point.x, point.y, 0.0001);

            // is there already a point close to this, we found 'close' to be the nearest point. use this point instead of 'point'
            if (close != null) {
                Vector regions = (Vector) pointRegions.get(close);
                regions.addElement(region);
                region.replacePoint(point, close);
            } else {
                // there seem to be no other points close by, register point
                Vector regions = new Vector();
                regions.addElement(region);
                pointRegions.put(point, regions);
                // Only new, unshared points are snapped to the floor geometry, with a 0.001
                // tolerance.
                snapFloorPoint(point.x, point.y, point, 0.001);
            }
        }
    }

    public void unregisterPoints(FloorRegion region) {
        // First pass: removes the region from every point's list and drops points that no region
        // uses any more.
        for (Enumeration e = pointRegions.keys(); e.hasMoreElements();) {
            Vector2d point = (Vector2d) e.nextElement();
            Vector regions = (Vector) pointRegions.get(point);
            if (regions.contains(region)) {
                regions.removeElement(region);
                if (regions.size() == 0) {
                    pointRegions.remove(point);
                }
            }
        }
        // Must run after the first pass. A point stays snapped to the floor while another region
        // still shares it.
        for (Enumeration e = floorPoints.elements(); e.hasMoreElements();) {
            Vector2d point = (Vector2d) e.nextElement();
            Vector neighbours = (Vector) pointNeighbours.get(point);
            for (Enumeration e2 = region.getPoints().elements(); e2.hasMoreElements();) {
                Vector2d p = (Vector2d) e2.nextElement();
                if (!pointRegions.containsKey(p) && neighbours.contains(p)) {
                    neighbours.removeElement(p);
                }
            }
        }
    }

    public Hashtable getLinkedRegions() {
        return pointRegions;
    }

    public void handleOverlapps(FloorRegion r) {
        // The new region r wins: each existing region loses the part that r covers.
        PolygonArea a = PathUtilities.toArea(r.getPath());
        for (int i = 0; i < floorRegions.size(); i++) {
            FloorRegion other = (FloorRegion) floorRegions.elementAt(i);
            if (other != r) {
                PolygonArea a2 = PathUtilities.toArea(other.getPath());
                PolygonArea intersection = PolygonArea.combine(a2, a, 1);
                if (intersection != null) {
                    // A null subtraction means r covers the other region completely. In that case
                    // the other region is removed and the remaining regions are still checked.
                    PolygonArea subtraction = PolygonArea.combine(a2, a, 2);

                    if (subtraction != null) {
                        // Skipped while an undo or redo is running.
                        if (!UndoManager.getInstance().isUndoOrRedoRunning()) {
                            // disconnect linked DimensioningLines,
                            // ...their snapping breaks because intersecting regions are splitted
                            FloorRegion r2 = other;
                            // Iterates over a copy, so changes to the region's own list during
                            // disconnection cannot disturb the loop.
                            Vector lines = new Vector(r2.getDimensioningLines());
                            for (int j = 0; j < lines.size(); j++) {
                                DimensioningLine m = (DimensioningLine) lines.elementAt(j);
                                RoomObject targetLeft = m.getTarget(0);
                                RoomObject targetRight = m.getTarget(1);
                                if (targetLeft == r2) {
                                    int pointIndex = m.getTargetPointsIndex(0);
                                    ChangeDimensioningLineSnappingAction changeSnapping = new ChangeDimensioningLineSnappingAction(m, r2, pointIndex, 0, true);
                                    try {
                                        changeSnapping.execute(true);
                                    } catch (Exception e) {
                                        Log.logDebug(e);
                                    }
                                    m.disconnect(0);
                                }
                                if (targetRight == r2) {
                                    int pointIndex = m.getTargetPointsIndex(1);
                                    ChangeDimensioningLineSnappingAction changeSnapping = new ChangeDimensioningLineSnappingAction(m, r2, pointIndex, 1, true);
                                    try {
                                        changeSnapping.execute(true);
                                    } catch (Exception e) {
                                        Log.logDebug(e);
                                    }
                                    m.disconnect(1);
                                }
                            }
                        }

                        other.setArea(subtraction);
                        other.update();
                        // add a region for each further part of the remaining area
                        PolygonArea s = subtraction;

                        // The parts of the result form a ring linked by next. The first part stays
                        // in the existing region; each further part becomes a new region that
                        // copies representations and parameters. addWithoutCheck keeps those new
                        // parts from being checked for overlaps again.
                        while ((s = s.next) != subtraction) {
                            FloorRegion newRegion =
                                    new FloorRegion(this, s);
                            newRegion.copyRepresentations(other);
                            newRegion.copyParameters(other);
                            addWithoutCheck(newRegion);
                        }
                    } else {
                        room.removeObject(other);
                        i--;
                    }
                }
            }
        }
    }

    public void handleOverlappingWalls(FloorRegion r) {
        PolygonArea a = PathUtilities.toArea(r.getPath());
        for (int i = 0; i < room.objects.size(); i++) {
            Object object = room.objects.get(i);
            if (object instanceof Wall) {
                Wall wall = (Wall) object;
                // Only walls that do not bound this floor are cut out of r.
                if (wall.floor != this) {
                    Vector bottomPolygon = wall.getWallBottomPolygon();
                    PolygonArea a2 = toArea(bottomPolygon);
                    PolygonArea intersection = PolygonArea.combine(a, a2, 1);
                    if (intersection != null) {
                        PolygonArea subtraction = PolygonArea.combine(a, a2, 2);

                        if (subtraction != null) {
                            // Later walls cut the already reduced shape.
                            a = subtraction;
                            r.setArea(subtraction);
                            r.update();
                            // add a region for each further part of the remaining area
                            PolygonArea s = subtraction;

                            while ((s = s.next) != subtraction) {
                                FloorRegion newRegion = new FloorRegion(this, s);
                                newRegion.copyRepresentations(r);
                                addWithoutCheck(newRegion);
                            }
                        } else {
                            room.removeObject(r);
                            return;
                        }
                    }
                }
            }
        }
    }

    public void replacePoint(Vector2d oldPoint, Vector2d newPoint) {
        // Precondition: both oldPoint and newPoint are registered. Afterwards every region that
        // used oldPoint uses newPoint, and oldPoint is no longer a key.
        Vector oldRegions = (Vector) pointRegions.get(oldPoint);
        Vector newRegions = (Vector) pointRegions.get(newPoint);
        for (Enumeration e = oldRegions.elements(); e.hasMoreElements();) {
            FloorRegion r = (FloorRegion) e.nextElement();
            r.replacePoint(oldPoint, newPoint);
            newRegions.addElement(r);
        }
        pointRegions.remove(oldPoint);
        oldRegions.removeAllElements();
    }

    public double[][] getFloorPolygon() {
        // Row 0 holds x and row 1 holds y. Callers share the returned arrays, and each call
        // overwrites their contents.
        if (floorPolygonCache == null || floorPolygonCache[0].length != floorPoints.size()) {
            floorPolygonCache = new double[2][floorPoints.size()];
        }
        for (int i = 0; i < floorPolygonCache[0].length; i++) {
            Vector2d v = (Vector2d) floorPoints.elementAt(i);
            floorPolygonCache[0][i] = v.x;
            floorPolygonCache[1][i] = v.y;
        }
        return floorPolygonCache;
    }

    @Override
    public Vector getPoints() {
        return floorPoints;
    }

    public Vector2d findPoint(Vector excludeRegions, double x, double y, double maxDistance) {
        double d, ax, ay;
        Vector2d r = null;
        // Compares squared distances. With <=, a point exactly at maxDistance qualifies, and a
        // later point at an equal distance replaces an earlier one. With maxDistance 0.1, an
        // offset of (0.06, 0.08) gives 0.01 and is accepted.
        d = maxDistance;
        d *= d;
        for (Enumeration e = floorRegions.elements(); e.hasMoreElements();) {
            FloorRegion region = (FloorRegion) e.nextElement();
            if (!excludeRegions.contains(region)) {
                Vector points = region.getPoints();
                for (Enumeration e2 = points.elements(); e2.hasMoreElements();) {
                    Vector2d v = (Vector2d) e2.nextElement();

                    double distance = (ax = v.x - x) * ax + (ay = v.y - y) * ay;

                    if (distance <= d) {
                        d = distance;
                        r = v;
                    }
                }
            }
        }
        return r;
    }

    /**
     * Sets the point 'a' to the position of the nearest point within a
     * maxDistance radius or, if no point could be found, snaps it to the grid.
     * All regions associated with that point will be updated.
     */
    public void snapPoint(FloorRegion region, double x, double y, Vector2d a) {
        // Order of snapping: another region's point, then a floor point, then the nearest point on
        // the floor or another region's polygon, then the grid.
        double maxDistance = 0.1;
        Vector snapPolygons = new Vector();
        snapPolygons.addElement(getFloorPolygon());

        // Precondition: a is a key in pointRegions. Regions already sharing a are excluded so it
        // cannot snap to itself.
        Vector linkedRegions = (Vector) pointRegions.get(a);
        Vector2d nearPoint = findPoint(linkedRegions, x, y, maxDistance);
        // snap to a point of another region, unless it already belongs to this region
        if (nearPoint != null && !region.getPoints().contains(nearPoint)) {
            // the point 'a' was moved near the this object's neighbouring floor region
            // and so the snapping shall snap point 'to the other (neighbour) floor region
            // so current point 'a' has to go
            if (region.getFloorRegionListener() != null) {
                // The listener is told while a is still registered, because replacePoint removes
                // it.
                region.getFloorRegionListener().floorSnappingChanging(a, nearPoint);
            }
            replacePoint(a, nearPoint);
            // After the reassignment, the parquet update below reaches the regions of nearPoint,
            // which now include those that used a.
            a = nearPoint;
        } else {
            boolean snapped = snapFloorPoint(x, y, a, maxDistance);
            if (!snapped) {
                // add polys for detection
                for (Enumeration e = floorRegions.elements(); e.hasMoreElements();) {
                    FloorRegion fr = (FloorRegion) e.nextElement();
                    if (!linkedRegions.contains(fr)) {
                        snapPolygons.addElement(fr.getFloorRegionPolygon());
                    }
                }

                double p[] = RegionShape.findNearestPoint(snapPolygons, x, y, maxDistance);
                if (p != null) {
                    // snap point 'a' to some existing floorRegion vertice
                    a.set(p[0], p[1]);
                } else {
                    // snap to grid
                    room.snapToGrid(a, x, y, 0.1);
                }
            }
        }
        updateRegions((Vector) pointRegions.get(a), false);
    }

    public boolean snapFloorPoint(double x, double y, Vector2d a, double maxDistance) {
        // find the nearest floor geometry point within maxDistance
        double distance = maxDistance * maxDistance;
        Vector neighbours;
        Vector2d nearestFloorPoint = null;
        for (Enumeration e2 = floorPoints.elements(); e2.hasMoreElements();) {
            Vector2d floorPoint = (Vector2d) e2.nextElement();
            neighbours = (Vector) pointNeighbours.get(floorPoint);
            // invalidate any existing connection between moved point and floor geometry point
            if (neighbours.contains(a)) {
                neighbours.removeElement(a);
            }
            double ax = floorPoint.x - x;
            double ay = floorPoint.y - y;
            double d2 = ax * ax + ay * ay;
            if (d2 <= distance) {
                distance = d2;
                nearestFloorPoint = floorPoint;
            }
        }
        if (nearestFloorPoint != null) {
            neighbours = (Vector) pointNeighbours.get(nearestFloorPoint);
            neighbours.addElement(a);
            a.set(nearestFloorPoint);
        }
        // true if the point was snapped to the floor geometry
        return nearestFloorPoint != null;
    }

    /**
     * Snaps point b to a floor geometry point at the same position and clears
     * the parquet of all regions attached to point b.
     */
    public void pointMoved(Vector2d b) {
        // With a distance of 0, only a floor point at exactly the same position links b again.
        snapFloorPoint(b.x, b.y, b, 0.0);
        updateRegions((Vector) pointRegions.get(b), false);
    }

    /**
     * Converts a Vector of cw-points to a PolygonArea
     */
    public static PolygonArea toArea(Vector floorPoints) {
        // The points form closed loops. A loop ends when its start object appears again, compared
        // by identity.
        PolygonContour[] poly = new PolygonContour[1];
        PolygonArea[] a = new PolygonArea[1];
        boolean firstPolyFound = false;
        int i = 0, size = floorPoints.size();
        while (i < size) {
            poly[0] = null;
            if (firstPolyFound) {
                i++;
            }
            Vector2d start = (Vector2d) floorPoints.elementAt(i);
            i++;
            // Coordinates are converted with PolygonArea.toScaled before being added.
            PolygonContour.addVertex(poly, PolygonArea.toScaled(start.x), PolygonArea.toScaled(start.y));

            while (i < size) {
                Vector2d next = (Vector2d) floorPoints.elementAt(i);
                if (next != start) {
                    PolygonContour.addVertex(poly, PolygonArea.toScaled(next.x), PolygonArea.toScaled(next.y));
                } else {
                    if (firstPolyFound) {
                        i++;
                    }
                    break;
                }
                i++;
            }
            // we assume that the first polygon added
            // is from the outer space (cw)
            boolean simplifySuccess = poly[0].simplify();
            if (simplifySuccess == true) {
                if (!firstPolyFound) {
                    // The first accepted polygon is the outline and is forced clockwise. Every
                    // later one is a hole and is forced counter-clockwise.
                    if (!poly[0].isClockwise()) {
                        poly[0].invert();
                    }
                    firstPolyFound = true;
                } else {
                    if (poly[0].isClockwise()) {
                        poly[0].invert();
                    }
                }

                PolygonArea.includeContour(a, poly[0]);
            }
        }
        return a[0];
    }

    public X3dImageBuilder getLightmap() {
        return lightmap;
    }

    public void setLightmap(X3dImageBuilder lightmap) {
        this.lightmap = lightmap;
    }

    public void setEnableLightmap(boolean enable) {
        if (enable) {
            // The builder is created once; enabling again keeps the existing one.
            if (lightmap == null) {
                NamedNode lightmapLib = room.browser.getNodeByName("X3DRoot");
                X3dImageBuilder builder = new X3dImageBuilder();
                builder.setScene(lightmapLib);
                Bounds3D bounds = builder.getSceneBounds();

                ArrayList lights = new ArrayList();
                // The same 0.4 is used as the light intensity.
                float ambientIntensity = 0.4f;
                // Without scene bounds the builder gets an empty light list.
                if (bounds != null) {
                    // sum of the extents of the scene bounds
                    float diagonal = (float) (bounds.width + bounds.height + bounds.depth);
                    // Example: bounds 4 × 3 × 5 give a sum of 12 and a radius of 60.
                    float maxRadius = 5 * diagonal;
                    // put the light source at 1.2 times the height of the scene
                    float lightHeight = (float) (bounds.y + 1.2 * bounds.height);
                    // Example: y=0 and height 3 put the light at 3.6, so the third attenuation
                    // term is 1/12.96, about 0.077.
                    Vector32 attenuation = new Vector32(0, 0, 1 / (lightHeight * lightHeight));
                    // place the light above the center of the scene bounds
                    Vector32 location = new Vector32((float) (bounds.x + bounds.width / 2),
                            (float) lightHeight,
                            (float) (bounds.z + bounds.depth / 2));

                    PointLightNode sun = room.browser.createPointLight();
                    sun.setLocation(location);
                    sun.setRadius(maxRadius);
                    sun.setAttenuationFactors(attenuation);
                    sun.setIntensity(1.0F);
                    sun.setAmbientIntensity(ambientIntensity);

                    lights.add(sun);
                }
                builder.setLights(lights);

                // configure rendering resolution
                builder.setSize(256, 256);

                // set the current camera view
                builder.setCamera(room.browser.createImageTexture());

                this.lightmap = builder;
            }
        } else {
            // Disabling drops the builder; enabling later builds a new one.
            this.lightmap = null;
        }
    }

    public void updateLightmap() {
        if (lightmap != null) {
            // Geometry is taken from the current floor polygon on every render.
            lightmap.setupGeometry(getFloorPolygon(), 0.0F, null);
            lightmap.render();
        }
    }
//****************** X M L ******************

    // Writing protocol
    @Override
    public void writeChildren(XMLWriter w) throws IOException {
        for (Enumeration e = floorRegions.elements(); e.hasMoreElements();) {
            FloorRegion r = (FloorRegion) e.nextElement();
            r.writeXML(w);
        }
    }

    @Override
    public void writeAttributes(XMLWriter w) throws IOException {
        super.writeAttributes(w);
        // Requires wall to be set. Parsed floors have it only after resolveIDs.
        w.writeAttribute("wall", Integer.toString(wall.getID()));
    }

    // Parsing protocol
    @Override
    public boolean parseChildren(Object o, String name) {
        if (o instanceof FloorRegion) {
            // Regions are buffered because the wall, and therefore the floor points, are not known
            // until resolveIDs.
            if (pendingRegions == null) {
                pendingRegions = new Vector();
            }
            pendingRegions.addElement(o);
        }
        return super.parseChildren(o, name);
    }

    @Override
    public boolean parseAttributes(Hashtable attributes) {
        String temp;

        if ((temp = (String) attributes.get("wall")) != null) {
            // Throws NumberFormatException on a non-numeric value.
            wallId = Integer.valueOf(temp).intValue();
        }

        return super.parseAttributes(attributes);
    }

    public void resolveIDs() {
        if (wallId != -1) {
            wall = (Wall) room.getObjectByID(wallId);
            wall.setFloor(this);
            // Wall geometry and floor points must be current before regions are registered,
            // because registerPoints snaps to floorPoints and reads their neighbour lists.
            wall.updateGeometry(false, false, null);
            rebuildPoints();
            wallId = -1;

            if (pendingRegions != null) {
                // register the points of each region and add it to this floor
                for (Enumeration e = pendingRegions.elements(); e.hasMoreElements();) {
                    FloorRegion r = (FloorRegion) e.nextElement();
                    // floor is set before registering; add then cuts overlaps with regions already
                    // added.
                    r.floor = this;
                    registerPoints(r);
                    add(r);
                }
                pendingRegions = null;
            }
        }
    }

    /**
     * These getters/setters are invoked via reflection as specified by the
     * Parameters, see the constructor.
     */
    public void getRegions() {
    }

    public void setRegions() {
        // Reapplies the parquet, instead of clearing it as point moves do.
        updateRegions(floorRegions, true); // apply new values to all floor regions
    }

    public void getDefaultRegion() {
    }

    public void setDefaultRegion() {
        // reset floor to a default floor region
        // remove all existing regions
        removeAll();
        // start interactive to add a new region
        addRegionCmd.start();
        // Assumes start() left at least one region in floorRegions; otherwise elementAt throws.
        FloorRegion newRegion = (FloorRegion) floorRegions.elementAt(0);
        // select the new region
        room.setSelectedObjects(newRegion, true);
    }
}
