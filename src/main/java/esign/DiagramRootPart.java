/*
 * Root part of the diagram view. It builds a viewport over a named layer stack: a zoomable
 * container holding the grid, the printable primary and connection layers and a scaled feedback
 * layer, followed by unscaled handle, feedback and guide layers. resolve finds layers by name.
 * register publishes the ZoomModel as a property, and when a grid layer exists it listens for
 * snap-to-grid property changes and applies the grid settings.
 */
package esign;

import java.beans.PropertyChangeListener;

public final class DiagramRootPart extends ShapeEditPart implements
		ElementFactory {
	private ChildList layers;
	private ZoomableContainer printLayerRoot;
	private ChildList printableLayers;
	private PropertyChangeListener snapListener = new SnapToGridListener(this);
	private ZoomModel gridSnapPolicy;

	public DiagramRootPart() {
		// getPrintLayerRoot builds the zoomable layers lazily, so this call creates them before
		// any model exists.
		gridSnapPolicy = new ZoomModel((ZoomableContainer) getPrintLayerRoot(),
				(ViewPort) getOwner());
	}

	@Override
	protected final ViewComponent createModel() {
		ViewPort vp = new ViewPort(true);
		layers = new ChildList();
		// Reuses the zoomable container built in the constructor rather than creating a second
		// one.
		layers.add(getPrintLayerRoot(), "Scalable Layers");
		layers.add(new DefaultLayoutPolicy(this), "Handle Layer");
		layers.add(new FeedbackLayer(this), "Feedback Layer");
		layers.add(new ChildBoundsLayout(), "Guide Layer");
		vp.setTarget(layers);
		return vp;
	}

	/**
	 * Returns the same ZoomModel built in the constructor and published by register.
	 */
	public final ZoomModel getActionRegistry() {
		return gridSnapPolicy;
	}

	@Override
	public final Object lookup(Class key) {
		if (key == AutoexposeHelper.class) {
			return new ViewportAutoexposeHelper(this);
		}
		return super.lookup(key);
	}

	@Override
	public final ViewComponent getSelection() {
		return resolve("Primary Layer");
	}

	@Override
	public final DragTracker getDragTracker() {
		return new NullLayoutFigure();
	}

	@Override
	public final ViewComponent resolve(Object key) {
		// Before createModel runs there are no layers, so every lookup gives null. Afterwards the
		// search order is zoomable root, then printable layers, then top-level layers. For
		// example, "Primary Layer" is found in printableLayers.
		if (layers == null) {
			return null;
		}
		ViewComponent part = printLayerRoot.findChild(key);
		if (part != null) {
			return part;
		}
		part = printableLayers.findChild(key);
		if (part != null) {
			return part;
		}
		return layers.findChild(key);
	}

	@Override
	public final Object getModel() {
		return ElementFactory.SENTINEL;
	}

	private ChildList getPrintLayerRoot() {
		if (printLayerRoot == null) {
			ZoomableContainer zoomableContainer = new ZoomableContainer();
			GridEditorPanel gridEditorPanel = new GridEditorPanel();
			zoomableContainer.add(gridEditorPanel, "Grid Layer");
			// Printable layers are built at most once, even if the zoomable root is rebuilt.
			if (printableLayers == null) {
				printableLayers = new ChildList();
				HitTestContainer layer = new HitTestContainer();
				layer.setTileProvider(new ChildrenTransformer());
				printableLayers.add(layer, "Primary Layer");
				AntialiasRenderer antialiasRenderer = new AntialiasRenderer();
				antialiasRenderer.setMinimumSize(new IntDimension(5, 5));
				printableLayers.add(antialiasRenderer, "Connection Layer");
			}
			zoomableContainer.add(printableLayers, "Printable Layers");
			zoomableContainer.add(new FeedbackLayer(this),
					"Scaled Feedback Layer");
			printLayerRoot = zoomableContainer;
		}
		return printLayerRoot;
	}

	protected final void applyGridSettings() {
		GridEditorPanel grid = (GridEditorPanel) resolve("Grid Layer");
		boolean visible = false;
		// Visibility defaults to false when the property is absent. Origin and spacing are cast
		// and applied as stored.
		Boolean v = (Boolean) getCommandBuilder().getProperty(
				"SnapToGrid.isVisible");
		if (v != null) {
			visible = v.booleanValue();
		}
		grid.setModel((IntPoint) getCommandBuilder().getProperty(
				"SnapToGrid.GridOrigin"));
		grid.setCellSize((IntDimension) getCommandBuilder().getProperty(
				"SnapToGrid.GridSpacing"));
		grid.setVisible(visible);
	}

	@Override
	protected final void register() {
		super.register();
		getCommandBuilder().setProperty(ZoomModel.class.toString(),
				gridSnapPolicy);
		// The listener and grid settings apply only when a "Grid Layer" resolves.
		if (resolve("Grid Layer") != null) {
			getCommandBuilder().addPropertyChangeListener(snapListener);
			applyGridSettings();
		}
	}

	@Override
	protected final void unregister() {
		// The listener is removed before super.unregister, and the ZoomModel property is cleared
		// afterwards.
		getCommandBuilder().removePropertyChangeListener(snapListener);
		super.unregister();
		getCommandBuilder().setProperty(ZoomModel.class.toString(),
				null);
	}
}
