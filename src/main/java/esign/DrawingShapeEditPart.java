package esign;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Edit part for drawing shapes. Removes the <code>ComponentEditPolicy</code> of ground shapes
 * and keeps the figure in sync with the model's bounds or path.
 * <p>
 * See {@link #refreshVisuals()} and {@link #createModel()} for details.
 * </p>
 */
public class DrawingShapeEditPart extends GraphicalContainerEditPart implements PropertyChangeListener {
    private static final Color BLACK_COLOR = Color.BLACK;

    /**
     * Ground shapes lose the component edit policy, so they can't be deleted; other shapes keep
     * what the superclass installs.
     */
    @Override
    protected void createFigure() {
        super.createFigure();
        if (((DrawingShape) this.getModel()).isGround()) {
            removeEditPolicy("ComponentEditPolicy");
        }
    }

    @Override
    protected ViewComponent createModel() {
        ViewComponent element;
        // Specific types are tested before DrawingShape because EllipseModel is itself a
        // DrawingShape and would otherwise get a BoundsTrackingElement. Any other model type is
        // rejected.
        if (getModel() instanceof EllipseModel) {
            element = new EllipseHandle();
        } else if (getModel() instanceof RectangleShape2) {
            element = new RectangleElement();
        } else if (getModel() instanceof DrawingShape) {
            element = new BoundsTrackingElement();
        } else {
            throw new IllegalArgumentException();
        }
        element.setOpaque(true);
        // Bounds-tracking figures are drawn as black outlines, whose colour fireStateChanged
        // switches on selection; the others are filled green.
        if (element instanceof BoundsTrackingElement) {
            ((BoundsTrackingElement) element).disableFill(false);
            element.setForegroundColor(BLACK_COLOR);
        } else {
            element.setBackgroundColor(DataStore.green);
        }
        element.setTileProvider(new AbsoluteConstraintLayout());
        return element;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String prop = evt.getPropertyName();
        // Bounds changes and path changes both rebuild the figure; every other property goes to
        // the superclass.
        if ("Shape.Size".equals(prop) || "Shape.Location".equals(prop)) {
            refreshVisuals();
        } else if ("curves".equals(prop)) {
            refreshVisuals();
        } else {
            // forward other events to the superclass
            super.propertyChange(evt);
        }
    }

    /**
     * If the model is a {@link BoxShape} (ellipse or rectangle), the figure is placed at the
     * model's bounds. Otherwise the figure's shape is set to the model's path.
     */
    @Override
    protected final void refreshVisuals() {
        // Bounded shapes are placed through the parent's layout constraint, so the parent must be
        // an ElementContainer; path shapes instead require a ShapeComponent figure.
        if (getModel() instanceof BoxShape) {
            Point loc = ((DrawingShape) getModel()).getLocation();
            Dimension size = ((DrawingShape) getModel()).getSize();
            IntRectangle r = new IntRectangle(loc.x, loc.y, size.width, size.height);

            ElementContainer parent = (ElementContainer) getParent();
            parent.setValue(getOwner(), r);
        } else {
            PolylineShape path = ((DrawingShape) getModel()).getPath();

            ((ShapeComponent) getOwner()).setShape(path);
        }
    }

    @Override
    protected final void fireStateChanged() {
        super.fireStateChanged();
        ViewComponent figure = getOwner();

        if (figure instanceof BoundsTrackingElement) {
            // Any nonzero selection state counts as selected.
            if (getSelectionState() != 0) {
                figure.setForegroundColor(highlightColor);
            } else {
                figure.setForegroundColor(BLACK_COLOR);
            }
        }
    }

    private static final Color highlightColor = new Color(80, 20, 20);
}
