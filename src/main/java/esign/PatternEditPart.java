package esign;

import java.beans.PropertyChangeEvent;

/**
 * Edit part that shows an ObjectPlane as a ShapeFigure and redraws it when its points, orientation
 * settings or node transform change.
 */
public final class PatternEditPart extends GraphicalContainerEditPart {

    /**
     * Method: createFigure Calls the base class method, then installs a
     * bendpoint editing policy
     */
    @Override
    protected final void createFigure() {
        super.createFigure();
        installEditPolicy("BendpointEditPolicy", new PolylineBendpointEditPolicy());
    }

    /**
     * Method: createModel Creates the shape figure for this part, with the
     * viewer's overlay when one is available
     */
    @Override
    protected final ViewComponent createModel() {
        ShapeFigure figure = new ShapeFigure();
        figure.disableFill(false);
        figure.setTileProvider(new AbsoluteConstraintLayout());
        // The renderer is looked up under its class's toString() key; without one the figure gets
        // a null overlay.
        OSMesaRenderer renderer = (OSMesaRenderer) getCommandBuilder().getProperty(OSMesaRenderer.class.toString());
        figure.setProjection(renderer != null ? renderer.getOverlay() : null);
        return figure;
    }

    /**
     * Method: propertyChange Refreshes the visuals if a relevant property is
     * updated, else calls the base class
     */
    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        String key = evt.getPropertyName();
        // Both branches just refresh the visuals; every other key goes to the base class.
        if ("points".equals(key) || "ObjectPlane.OrientationMode".equals(key)
                || "ObjectPlane.AdjustDistance".equals(key) || "ObjectPlane.AdjustHeading".equals(key)
                || "ObjectPlane.AdjustPitch".equals(key)) {
            refreshVisuals();
        } else if ("Node.RotationEuler".equals(key) || "Node.Scale".equals(key) || "Node.Translation".equals(key)) {
            refreshVisuals();
        } else {
            super.propertyChange(evt);
        }
    }

    /**
     * Method: refreshVisuals Pushes the object plane's transform, handle
     * visibility and points into the figure
     */
    @Override
    protected final void refreshVisuals() {
        ObjectPlane objectPlane = (ObjectPlane) getModel();
        PointList points = objectPlane.getPoints();
        ShapeFigure figure = (ShapeFigure) getOwner();
        figure.setTransform(objectPlane.getWorldMatrix());
        ZoomModel zoomModel;
        // The scale comes from the viewer's ZoomModel and is 1 when none is registered.
        double d = (zoomModel = (ZoomModel) getCommandBuilder().getProperty(ZoomModel.class.toString())) != null ? zoomModel.getScale() : 1.0D;
        // With "MagnifyByScalingImage" set, zoom above 1 is not used for the rebuild, e.g. scale 2
        // rebuilds at 1; zoom below 1 still passes through.
        if (d > 1.0D && getCommandBuilder().getProperty("MagnifyByScalingImage") != null) {
            d = 1.0D;
        }
        figure.rebuild(d);
        figure = (ShapeFigure) getOwner();
        // Mode 4 shows all three handles. Mode 3 lets the plane's adjust settings decide each
        // handle, and any other mode can show only the distance handle.
        if (objectPlane.getOrientationMode() != 4) {
            figure.setHandleVisible(0, objectPlane.isAdjustDistance());
            if (objectPlane.getOrientationMode() == 3) {
                figure.setHandleVisible(1, objectPlane.isAdjustHeading());
                figure.setHandleVisible(2, objectPlane.isAdjustPitch());
            } else {
                figure.setHandleVisible(1, false);
                figure.setHandleVisible(2, false);
            }
        } else {
            figure.setHandleVisible(0, true);
            figure.setHandleVisible(1, true);
            figure.setHandleVisible(2, true);
        }
        figure.setPath(points);
        figure.repaint();
    }

    /**
     * Method: setSelectionState Calls the base class, then syncs the figure's
     * selected state and repaints it
     */
    @Override
    public final void setSelectionState(int flag) {
        super.setSelectionState(flag);
        ((ShapeFigure) getOwner()).setSelected(getSelectionState() != 0);
        getOwner().repaint();
    }
}
