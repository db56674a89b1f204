package esign;

public interface ModelListener2 {

   
    /**
     * One shared DefaultPart instance; every reference to EMPTY is the same object.
     */
    public static final ModelListener2 EMPTY = new DefaultPart();
    
    /**
     * Adds a listener to this ModelPart.
     *
     * @param listener the listener
     */
    public void addModelListener(ElementHandler listener);
    
    /**
     * Removes a listener from this ModelPart.
     *
     * @param listener the listener
     */
    public void removeModelListener(ElementHandler listener);
    
}
