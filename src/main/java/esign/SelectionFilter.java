package esign;

/** 
 * A {@link esign.ItemFilter} implementation that tests if a 
 * part has a child for the model's context.
 * 
 */
final class SelectionFilter
    implements ItemFilter
{
    
    /** The model to test against. */
    private TransferImporter model;
    
    /** 
     * Constructor.
     * 
     * @param model
     *            the model to use for testing
     */
    SelectionFilter(TransferImporter model)
    {
        this.model = model;
    }
    
    /** 
     * Accepts a part if it finds a child for the model's context.
     * 
     * @param part the part to test
     * @return true if the part is accepted
     */
    @Override
    public final boolean accepts(EditPart part)
    {
    	 // The model's context is read on every call, so a change of context affects later tests
    	 // without building a new filter.
    	 if (part.findChild(model.getContext())!=null) {
    		 return true;
    	 }
    	 return false;
    }
}
