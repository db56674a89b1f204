package esign;

/**
 * Default context holding an optional model and a registry.
 */
public final class DefaultContext implements Annotated {
    // model in this context (or null if not defined)
    private ModelBinding model;

    // registered contextual objects
    private SelectionService registry = new SelectionService();

    /**
     * Constructor
     */
    public DefaultContext(AbstractEditorController manager) {
    }

    /**
     * Context model (if any)
     * 
     * @return Model
     */
    public final ModelBinding getModel() 
    {
        // May be null when no model has been set.
        return model;
    }

    /**
     * Define model for this context (if any).
     * 
     * @param model
     */
    public final void setModel(ModelBinding model) {
        this.model = model;
    }

    /**
     * Lookup of an object by class; this context provides none.
     * 
     * @param key
     *            class of object to lookup
     */
    @Override
    public final Object lookup(Class key) {
        // Always null; this context offers no lookups by class.
        return null;
    }

    /**
     * Context registry.
     * 
     * @return the registry
     */
    public final SelectionService getRegistry() {
        // Created with the context and never replaced, so never null.
        return registry;
    }
}
