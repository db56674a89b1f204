package esign;

/**
 * RectangleShape. 
 */
public class RectangleShape extends RoomLayout {

    /**
     * Construct a new RectangleShape.
     */
    public RectangleShape() {
        super();
        // Element 0 is the even edge and element 1 the odd edge, which matches elementCount 2.
        evenEdges.addElement(new StepSettings(0));
        oddEdges.addElement(new StepSettings(1));
        elementCount = 2;
    }


    /**
     * @return always true
     */
    @Override
    protected boolean isEditable() {
        return true;
    }


    @Override
    protected void computeWallPolygon() {
        // Half spacings. Example: spacing 4 and 6 give rows {-3,-3,3,3} and {-2,2,2,-2}.
        double x = getElement(0).spacing / 2.0;
        double y = getElement(1).spacing / 2.0;
        wallPoints = new double[][]{ 
        		{-y,-y,y,y}, 
        		{-x,x,x,-x} 
        };
    }

    /**
     * Empty implementation.
     * 
     * @param index index of the element that changed
     */
    @Override
    public void onElementChanged(int index) {
    }
}
