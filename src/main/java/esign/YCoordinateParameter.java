package esign;

import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 *  A spinner that allows the user to modify the value of the Y coordinate of one of the control points.
 */
public class YCoordinateParameter extends CheckedSpinnerEditor
{    
    public YCoordinateParameter()
    {
        super("Shape.Y_C", "Y");
    }  
    
    protected final SpinnerModel createSpinnerModel()
    {
        // No minimum or maximum; starts at 0.0 and moves by 0.1 per step.
        return new SpinnerNumberModel(new Double(0.0), null, null, new Double(0.1));
    }
    
    protected final SetPropertyValueCommand newCommand(String propertyName) 
    {
        // Each edit of the property is wrapped in a ControlPointsCommand.
        return new ControlPointsCommand(propertyName);
    }   
}
