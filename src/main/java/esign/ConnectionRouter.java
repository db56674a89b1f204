package esign;

public interface ConnectionRouter {

   
    /**
     * One shared DefaultPart instance; every reference to EMPTY is the same object.
     */
    public static final ConnectionRouter EMPTY = new DefaultPart();
    
    /**
     * Adds a listener to this router.
     *
     * @param listener the listener
     */
    public void addModelListener(ElementHandler listener);
    
    /**
     * Removes a listener from this router.
     *
     * @param listener the listener
     */
    public void removeModelListener(ElementHandler listener);
    
}
