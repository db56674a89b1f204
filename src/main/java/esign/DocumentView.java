/*
 * An edit part whose model is a preview pane targeting a container of named layers. createModel
 * builds that container and fills it through addLayers, which nests a lazily built printable
 * container. resolve looks a key up in the top container first, then in the printable one.
 * register attaches a grid listener and syncs the grid only when a grid layer exists, and
 * unregister removes the listener.
 */
package esign;

import java.beans.PropertyChangeListener;

public class DocumentView extends ShapeEditPart implements ElementFactory {
	
	private PropertyChangeListener snapListener;
	private ChildList layers, printLayers;

	public DocumentView() {
		snapListener = new DocumentViewGridListener(this);
	}

	protected final ViewComponent createModel() {
		ImagePreviewPane root = new ImagePreviewPane();
		layers = new ToolContainer();
		addLayers(layers);
		root.setTarget(layers);
		return root;
	}

	/**
	 * Adds the layers of this view to the specified layer list, each under its
	 * own key.
	 */
	protected void addLayers(ChildList layerList) {
		layerList.add(new GridEditorPanel(), "Grid Layer");
		// The Primary and Connection layers live in this nested container, so resolve finds them
		// only through its second lookup.
		layerList.add(getPrintLayers(), "Printable Layers");
		layerList.add(new LayoutContainer(), "Handle Layer");
		layerList.add(new DisabledItem(this), "Feedback Layer");
		layerList.add(new ChildBoundsLayout(), "Guide Layer");
	}

	public final Object lookup(Class type) {
		if (type == AutoexposeHelper.class)
			return new ViewportAutoexposeHelper(this);
		return super.lookup(type);
	}
	
	public final ViewComponent getPrimaryLayer() {
		return resolve("Primary Layer");
	}
	
	public final DragTracker getDragTracker() {
		return new NullLayoutFigure();
	}
	
	/*
	 * Looks the key up in the layers first, then in the printable layers.
	 */
	public ViewComponent resolve(Object key) {
		HitTestContainer layer;
		// Before createModel has run, every key resolves to null.
		if (layers == null) {
			return null;
		} else if ((layer = layers.findChild(key)) != null) {
			return layer;
		} else {
			if (printLayers == null) {
				return null;
			} else {
				return printLayers.findChild(key);
			}
		}
	}
	
	public final Object getModel() {
		return ElementFactory.SENTINEL;
	}
	
	protected final ChildList getPrintLayers() {
		if (printLayers == null) {
			ToolContainer printable = new ToolContainer();
			printable.add(new LayoutContainer(), "Primary Layer");
			printable.add(new AntialiasRenderer(), "Connection Layer");
			printLayers = printable;
		}
		return printLayers;
	}
	
	protected final void syncGridSettings() {
		// Visibility defaults to false when the property is unset; origin and spacing are passed
		// on as read.
		boolean visible = false;
		GridEditorPanel grid = (GridEditorPanel)resolve("Grid Layer");
		Boolean visibleProperty = (Boolean)getCommandBuilder().getProperty("SnapToGrid.isVisible");
		if (visibleProperty != null)
			visible = visibleProperty.booleanValue();
		grid.setModel((IntPoint)getCommandBuilder().getProperty("SnapToGrid.GridOrigin"));
		grid.setCellSize((IntDimension)getCommandBuilder().getProperty("SnapToGrid.GridSpacing"));
		grid.setVisible(visible);
	}
	
	protected void register() {
		super.register();
		// Subclasses overriding addLayers may leave out the grid layer; syncGridSettings casts and
		// uses it without a null check, so it runs only here.
		if (resolve("Grid Layer") != null) {
			getCommandBuilder().addPropertyChangeListener(snapListener);
			syncGridSettings();
		}
	}
	
	protected void unregister() {
		getCommandBuilder().removePropertyChangeListener(snapListener);
		super.unregister();
	}
}
