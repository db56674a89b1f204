/*
 * Edit policy for the bendpoints of a connection shape: it lays out one handle per segment and
 * turns move bendpoint and create bendpoint requests into live previews of the shape and into
 * commands. onRelease edits a clone of the shape for the preview, onPress restores the shape kept
 * in originalShape, and getHandle asks the subclass for the command. Between activate and
 * deactivate the policy listens to the connection's shape property and rebuilds its handles on
 * each change while the host is selected. prevPoint and nextPoint are static, so every instance
 * shares them.
 */
package esign;

import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public abstract class ConnectionBendpointEditPolicy extends LayerHandleContainer implements PropertyChangeListener {
    /**
     * Marker stored in originalShape when the connection had no shape, so that null can still mean
     * that no preview is active; onPress turns it back into null.
     */
    private static final PolylineShape emptyShape=new PolylineShape();
    /**
     * Shape the connection had before the current preview, or null when no preview is in progress.
     */
    private Shape originalShape;
    /**
     * Set while a move has snapped the dragged point onto the line between its neighbours, which
     * removes the point from the preview.
     */
    private boolean bendpointDragging;
    /**
     * Neighbours of the dragged point in connection-relative coordinates, cached when a snap test
     * starts and reused while bendpointDragging is true.
     */
    private static final IntPoint prevPoint=new IntPoint();
    private static final IntPoint nextPoint=new IntPoint();

    public ConnectionBendpointEditPolicy() {
        this.bendpointDragging=false;
    }

    @Override
    public final void activate() {
        super.activate();
        getConnection().addPropertyChangeListener("shape", this);
    }

    @Override
    protected final List createLayers() {
        List list=new ArrayList();
        ElementContainer elementContainer=(ElementContainer) getHost();
        PolylineShape polylineShape=(PolylineShape) getConnection().getShape();
        int i=0;
        int j=0;
        // Indices i and j advance together over every segment of every curve, so they stay equal.
        // Each segment gets a creation handle at j + 1, which inserts after segment j. Curves with
        // more than one segment also get an edit handle for point j.
        for(int k=0, l=polylineShape.getCurveCount(); k < l; k++) {
            BezierPath path2=polylineShape.getCurve(k);
            for(int i1=0, j1=path2.segmentCount(); i1 < j1; i1++) {
                list.add(new BendpointCreationTool(elementContainer, j + 1, new MidpointHandle(getConnection(), i)));
                if(j1 > 1) {
                    list.add(new BendpointEditPart(elementContainer, j, new PointHandle(getConnection(), i)));
                }
                j++;
                i++;
            }
        }
        return list;
    }

    @Override
    public final void deactivate() {
        getConnection().removePropertyChangeListener("shape", this);
        super.deactivate();
    }

    @Override
    public final void onPress(EditRequest editrequest) {
        if("move bendpoint".equals(editrequest.getType()) || "create bendpoint".equals(editrequest.getType())) {
            // Reverting before each new step keeps previews from stacking, because the next
            // onRelease starts again from the saved shape.
            if(originalShape != null) {
                if(originalShape == emptyShape) {
                    getConnection().setShape(null);
                } else {
                    getConnection().setShape(originalShape);
                }
            }
            originalShape=null;
        }
    }

    @Override
    public final EditCommand getHandle(EditRequest editrequest) {
        if("move bendpoint".equals(editrequest.getType())) {
            // While snapped, with the bendpoint removed, the subclass builds a move command;
            // otherwise it builds a preview command.
            if(bendpointDragging) {
                return createMoveCommand((LayerEntry) editrequest);
            } else {
                return createPreviewCommand((LayerEntry) editrequest);
            }
        }
        if("create bendpoint".equals(editrequest.getType())) {
            return createCreateCommand((LayerEntry) editrequest);
        } else {
            return null;
        }
    }

    protected final ShapeComponent getConnection() {
        return (ShapeComponent) ((ElementContainer) getHost()).getOwner();
    }

    protected abstract EditCommand createCreateCommand(LayerEntry bendpointrequest);

    protected abstract EditCommand createMoveCommand(LayerEntry bendpointrequest);

    protected abstract EditCommand createPreviewCommand(LayerEntry bendpointrequest);

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        // Handles depend on the shape's points, so they are rebuilt after each change, but only
        // while the host's selection state is not 0.
        if(getHost().getSelectionState() != 0) {
            attachLayers();
        }
    }

    /**
     * Saves first and then installs a clone, so onRelease edits the clone in place and the saved
     * shape stays untouched for onPress to restore.
     */
    private void storeOriginalShape() {
        originalShape=getConnection().getShape();
        if(originalShape == null) {
            originalShape=emptyShape;
        }
        getConnection().setShape(ShapeUtils.cloneShape(originalShape));
    }

    /**
     * The result is truncated to int: (0,0) and (3,4) give 25.
     */
    private static int squaredDistance(Vector2d doublepoint, Vector2d doublepoint1) {
        double d=doublepoint1.x - doublepoint.x;
        double d1=doublepoint1.y - doublepoint.y;
        return (int) (d * d + d1 * d1);
    }

    /**
     * Applies one step of a move or create request to the preview shape; for moves it first
     * decides whether the drop point lies on the line between the point's neighbours.
     */
    @Override
    public final void onRelease(EditRequest editrequest) {
        if("move bendpoint".equals(editrequest.getType())) {
            LayerEntry bendpointrequest=(LayerEntry) editrequest;
            IntPoint intpoint=new IntPoint(bendpointrequest.getOrigin());
            boolean flag=false;
            // Neighbours are computed once per snap cycle. While snapped, the cached ones are
            // reused because the dragged point is no longer in the shape.
            if(!bendpointDragging) {
                PolylineShape polylineShape1=(PolylineShape) getConnection().getShape();
                int j=-1;
                int i1=-1;
                int j1=polylineShape1.getPointCount();
                Vector2d doublepoint1=polylineShape1.getPoint(bendpointrequest.getIndex());
                // Stops at the first point at distance 0 from the request's point, or else keeps
                // the nearest one, so a coincident earlier point wins.
                for(int k1=0; k1 < j1; k1++) {
                    if(j == -1 || squaredDistance(polylineShape1.getPoint(k1), doublepoint1) < j) {
                        i1=k1;
                        j=squaredDistance(polylineShape1.getPoint(k1), doublepoint1);
                        if(j == 0) {
                            break;
                        }
                    }
                }

                // getCurveAt returns the curve that holds point i1 and writes the point's index
                // within that curve into arr[0]. normalizeIndex maps i2 - 1 and i2 + 1 into that
                // curve's range.
                int arr[]=new int[1];
                BezierPath path2_1=polylineShape1.getCurveAt(i1, arr);
                int i2=arr[0];
                Vector2d doublepoint2=path2_1.getPoint(path2_1.normalizeIndex(i2 - 1));
                prevPoint.setLocation((int) doublepoint2.x, (int) doublepoint2.y);
                getConnection().translateToRelative(prevPoint);
                Vector2d doublepoint3=path2_1.getPoint(path2_1.normalizeIndex(i2 + 1));
                nextPoint.setLocation((int) doublepoint3.x, (int) doublepoint3.y);
                getConnection().translateToRelative(nextPoint);
            }
            // Transient requests never snap, so flag stays false for them.
            if(!bendpointrequest.isTransient()) {
                IntPoint intpoint1=prevPoint;
                IntPoint intpoint2=nextPoint;
                IntRectangle bounds;
                (bounds=new IntRectangle()).setSizeXY(0, 0);
                bounds.moveTo(intpoint1.x, intpoint1.y);
                bounds.includeXY(intpoint2.x, intpoint2.y);
                // The box spans both neighbours plus 7 on each side, matching the 7-pixel line
                // tolerance below (49 = 7 squared).
                bounds.grow(7, 7);
                int i=bounds.contains(intpoint.x, intpoint.y) ? 1 : 0;
                double d=0.0D;
                // Computes the squared perpendicular distance from the drop point to the line
                // through the neighbours: the cross product squared over the length squared. For
                // neighbours (0,0) and (10,10) and point (5,7): j2 = 5*10 - 10*7 = -20 and d = 400
                // / 200 = 2, which is within tolerance. For horizontal or vertical neighbours d
                // stays 0 and the box alone decides.
                if(intpoint1.x != intpoint2.x && intpoint1.y != intpoint2.y) {
                    int k=intpoint2.x - intpoint1.x;
                    int l=intpoint2.y - intpoint1.y;
                    int j2=(intpoint.x - intpoint1.x) * l - k * (intpoint.y - intpoint1.y);
                    d=(double) j2 * j2 / (k * k + l * l);
                }
                if(i != 0 && d <= 49.0D) {
                    flag=true;
                } else {
                    flag=false;
                }
            }
            if(flag) {
                // Entering snap reverts any preview, then removes the dragged point from a fresh
                // clone so that the two adjacent segments merge.
                if(!bendpointDragging) {
                    bendpointDragging=true;
                    onPress(bendpointrequest);
                    if(originalShape == null) {
                        storeOriginalShape();
                        PolylineShape polylineShape;
                        (polylineShape=(PolylineShape) getConnection().getShape()).removePoint(bendpointrequest.getIndex());
                        getConnection().setShape(polylineShape);
                    }
                }
                return;
            }
            // Leaving snap restores the shape with the point still in it before the point is moved
            // below.
            if(bendpointDragging) {
                bendpointDragging=false;
                onPress(bendpointrequest);
            }
            if(originalShape == null) {
                storeOriginalShape();
            }
            PolylineShape polylineShape2=(PolylineShape) getConnection().getShape();
            getConnection().translateToRelative(intpoint);
            int j=bendpointrequest.getIndex();
            DoublePoint adoublepoint[];
            // The array holds the control before the point, the point itself and the control after
            // it; either control may be null.
            adoublepoint=polylineShape2.getCurvePoints(j);
            // Both controls shift by the point's displacement, so its tangents keep their offset.
            // When point (10,10) is dropped at (15,12), d2 = -5 and d3 = -2, and a control at
            // (8,10) moves to (13,12).
            double d2=adoublepoint[1].x - intpoint.x;
            double d3=adoublepoint[1].y - intpoint.y;
            if(adoublepoint[0] != null) {
                adoublepoint[0].x=adoublepoint[0].x - d2;
                adoublepoint[0].y=adoublepoint[0].y - d3;
            }
            adoublepoint[1].x=intpoint.x;
            adoublepoint[1].y=intpoint.y;
            if(adoublepoint[2] != null) {
                adoublepoint[2].x=adoublepoint[2].x - d2;
                adoublepoint[2].y=adoublepoint[2].y - d3;
            }
            polylineShape2.setCurvePoints(j, adoublepoint);
            getConnection().setShape(polylineShape2);
        } else if("create bendpoint".equals(editrequest.getType())) {
            LayerEntry bendpointrequest1=(LayerEntry) editrequest;
            IntPoint intpoint3=new IntPoint(bendpointrequest1.getOrigin());
            getConnection().translateToRelative(intpoint3);
            PolylineShape polylineShape3;
            // On the first create step the new point is placed at the drop location in the clone.
            // Later steps move only its control point, so the point stays where it was first
            // dropped.
            if(originalShape == null) {
                storeOriginalShape();
                (polylineShape3=(PolylineShape) getConnection().getShape()).setPoint(bendpointrequest1.getIndex(), intpoint3.x, intpoint3.y);
            } else {
                polylineShape3=(PolylineShape) getConnection().getShape();
            }
            polylineShape3.setControlPoint(bendpointrequest1.getIndex(), intpoint3.x, intpoint3.y);
            // The shape is reassigned after the in-place edits so the connection takes up the
            // modified shape.
            getConnection().setShape(polylineShape3);
        }
    }
}
