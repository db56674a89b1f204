/*
 * Shows one bendpoint handle for each point of the host's polyline and previews bendpoint drags on
 * the shape itself. During a drag, onRelease saves the original shape once, installs a clone and
 * moves the dragged control point on that clone. onPress puts the saved shape back. getHandle
 * builds the BendpointCommand that carries the final point. From activate until deactivate, each
 * "shape" property change reattaches the handles while the host is selected.
 */
package esign;

import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Controls modifications to the control points of a polyline shape.
 */
public final class PolylineBendpointEditPolicy extends LayerHandleContainer
		implements PropertyChangeListener {
	// Stands for a saved shape that was null
	private static final PolygonShape emptyShapeMarker = new PolygonShape();

	/**
	 * Shape from before the current drag preview: null when no preview is active, and
	 * emptyShapeMarker when the original shape was null.
	 */
	private Shape savedShape;

	@Override
	public final void activate() {
		super.activate();
		getShapeEditPart().addPropertyChangeListener("shape", this);
	}

	@Override
	protected final List createLayers() {
		List list = new ArrayList();
		ElementContainer container = (ElementContainer) getHost();
		PolylineShape polyline = (PolylineShape) getShapeEditPart().getShape();
		for (int i = 0, count = polyline.getPointCount(); i < count; i++)
			list.add(new BendpointEditPart(container, i, i));
		return list;
	}

	@Override
	public final void deactivate() {
		getShapeEditPart().removePropertyChangeListener("shape",
				this);
		super.deactivate();
	}

	/**
	 * Restores the shape saved by onRelease(EditRequest) while a bendpoint
	 * was moved.
	 */
	@Override
	public final void onPress(EditRequest request) {
		if ("move bendpoint".equals(request
				.getType())) {
			if (savedShape != null) {
				// The marker stands for a null shape, so null is restored instead of the marker.
				if (savedShape == emptyShapeMarker) {
					getShapeEditPart().setShape(null);
				} else {
					getShapeEditPart().setShape(savedShape);
				}
			}
			savedShape = null;
		}
	}

	@Override
	public final EditCommand getHandle(EditRequest req) {
		if ("move bendpoint".equals(req.getType())) {
			LayerEntry r = (LayerEntry) req;
			BendpointCommand command = new BendpointCommand();
			IntPoint location = r.getOrigin();
			ShapeComponent imagePart = getShapeEditPart();
			// Converts the request origin in place into coordinates relative to the shape part,
			// before it becomes the command's new point.
			imagePart.translateToRelative(location);
			command.setNewPoint(new DoublePoint(location.x, location.y));
			command.setTarget((CurvedShape) r.getLayer().getModel());
			command.setIndex(r.getIndex());
			return command;
		}
		return null;
	}

	private ShapeComponent getShapeEditPart() {
		return (ShapeComponent) ((ElementContainer) getHost())
				.getOwner();
	}

	@Override
	public final void propertyChange(PropertyChangeEvent evt) {
		// Handles are reattached only while the host's selection state is nonzero.
		if (getHost().getSelectionState() != 0) {
			attachLayers();
		}
	}

	@Override
	public final void onRelease(EditRequest req) {
		if ("move bendpoint".equals(req.getType())) {
			LayerEntry r = (LayerEntry) req;
			// A copy of the origin is taken, because translateToRelative changes the point it is
			// given.
			IntPoint location = new IntPoint(r.getOrigin());

			// Save the untransformed shape if not already done. It will be
			// restored in onPress() at the end of the manipulation.
			if (savedShape == null) {
				savedShape = getShapeEditPart().getShape();
				if (savedShape == null) {
					savedShape = emptyShapeMarker;
				}
				// The clone, not the saved shape, is edited during the drag, so the saved shape
				// stays unchanged for onPress to restore.
				getShapeEditPart().setShape(
						ShapeUtils.cloneShape(savedShape));
			}

			PolylineShape gp = (PolylineShape) getShapeEditPart().getShape();
			getShapeEditPart().translateToRelative(
					location);
			gp.setControlPoint(r.getIndex(), location.x, location.y);
			getShapeEditPart().setShape(gp);
		}
	}
}
