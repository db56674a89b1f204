package esign;

public interface ConnectionRouter {

   
    /**
     * One shared NullRouter instance; every reference to EMPTY is the same object.
     */
    public static final ConnectionRouter EMPTY = new NullRouter();
    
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
