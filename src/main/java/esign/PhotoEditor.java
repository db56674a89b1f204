package esign;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class PhotoEditor extends SettingsPanel implements LabelProvider {

	protected PatternView viewer;
	protected PaletteRoot layoutManager;
	private EmptyItem model = new EmptyItem();

	/**
	 * Constructs the editor and registers the "Photo Editor" descriptor.
	 */
	public PhotoEditor() {
		setEditDomain(new EditPartContainer(this));
		TabLayout resolver = new TabLayout("Photo Editor",
			new ElementLabelProvider(), null, new ModelClassResolver(),
			Arrays.asList(new String[] { "default" }));
		// Each construction registers the resolver again under the same name.
		ObjectRegistry.getInstance().register("Photo Editor", resolver);
		new PropertySectionRegistry().populate(resolver);
	}

	/**
	 * Looks up an adapter for the given class.
	 * 
	 * @param key
	 *                   the class to be looked up
	 * @return the adapter, or whatever the superclass returns for other keys
	 */
	@Override
	public final Object lookup(Class key) {
		// A new part is made on every lookup.
		if (key == ComponentHolder.class) {
			return new SelectionListPart(this);
		}
		if(key == ZoomModel.class){
			return getViewer().getProperty(ZoomModel.class.toString());
		}
		return super.lookup(key);
	}



	protected final EmptyItem getModel() {
		return model;
	}

	protected final void setModel(EmptyItem model) {
		this.model = model;
	}


	@Override
	protected PaletteRoot createSettings() {
		// Created once and reused on later calls.
		if (layoutManager == null) {
			layoutManager = ShapesPaletteFactory.createShapesPalette();
		}
		return layoutManager;
	}

    /**
     * Sets the model as the contents of the graphical viewer.
     */
    @Override
    protected final void installEditPolicies(){
    	getViewer().setValue(model);
    }

	protected abstract Component createContentComponent();
	
    @Override
    protected final void initializeFromContainer(Container container) {
    	// The viewer must be set before onRootAttached, which reads it; contents are set last,
    	// after the root part and part factory exist.
    	ItemResolver highest = new DrawingPanel();
    	Component c = createContentComponent();
    	// The content component must be a CanvasPanel, or the cast on the next line fails.
    	highest.setView(c);
    	((CanvasPanel)c).getPainter().getCanvas().setOpaque(false);
    	setRootEditPart(highest);
		onRootAttached();
		initDispatcher();
		installEditPolicies();
    }


	
	/**
     * Sets up the root part and part factory of the graphical viewer and
     * registers the two actions created for the root part.
     */
    @Override
    protected void onRootAttached() {
    	super.onRootAttached();
		ItemResolver graphicalViewer = getViewer();
		DiagramRootPart rootPart = new DiagramRootPart();
        ((ViewPort) rootPart.getOwner()).disableCentering(false);
        
        List zoomOutActionNames = new ArrayList(3);
        zoomOutActionNames.add(ZoomModel.FIT_ALL_LABEL);
        zoomOutActionNames.add(ZoomModel.FIT_WIDTH_LABEL);
        zoomOutActionNames.add(ZoomModel.FIT_HEIGHT_LABEL);
        
        ZoomInAction zoomInAction = createZoomInAction(rootPart.getActionRegistry());
        ZoomOutAction zoomOutAction = createZoomOutAction(rootPart.getActionRegistry());
        // Both actions are keyed by their own ids; a repeated id replaces the earlier entry.
        getActionMap().put(zoomInAction.getId(), zoomInAction);
        getActionMap().put(zoomOutAction.getId(), zoomOutAction);

        // Set only after both actions have been built against rootPart's registry.
        graphicalViewer.setController(rootPart);
        graphicalViewer.setEditPartFactory(new PartFactory());
    }

    protected ZoomInAction createZoomInAction(ZoomModel zoomModel){
    	return new ZoomInAction(zoomModel);
    }
    
    protected ZoomOutAction createZoomOutAction(ZoomModel zoomModel){
    	return new ZoomOutAction(zoomModel);
    }

    protected final void initViewer(Container parent) {
        viewer = new ObjectTreePanel();
        viewer.createComponent(parent);
		viewer.setModel(getEditDomain());
		viewer.setEditPartFactory(new WrapperFactory());
        getSelectionManager().addSynchronizer(viewer);
    	// Contents are given after the edit domain, wrapper factory and selection synchronizer are
    	// in place.
    	viewer.setValue(model);
    }

	@Override
	public final String getLabel() {
		return "Photo Editor";
	}
	
}
