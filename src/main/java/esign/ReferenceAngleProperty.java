/*
 * A spinner editor for a shape's reference angle: the user edits whole degrees while the property
 * holds radians, and the control is enabled only when the shape's content type has its lowest bit
 * set.
 */
package esign;

import java.beans.PropertyChangeEvent;

import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class ReferenceAngleProperty extends SpinnerEditor {
    
    public ReferenceAngleProperty() {
        super("Shape.RefAngle", "Reference Angle");
    }
    
    @Override
    protected final SpinnerModel createSpinnerModel() {
        // The range is 0 to 359 in steps of 1, starting at 0, all in degrees.
        SpinnerModel sm = new SpinnerNumberModel(
            new Double(0.0),
            new Double(0.0),
            new Double(359.0), 
            new Double(1.0));
        return sm;
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String pname = evt.getPropertyName();
        // A content-type change can flip the enabled state, so it triggers a full refresh instead
        // of the default handling.
        if(pname.equals("Shape.ContentType")) {
            refresh();
        } else {
            super.propertyChange(evt);
        }
    }
    
    @Override
    public final void refresh() {
        super.refresh();
        int ct = ((DrawingShape) firstModel).getContentType();
        // Content type 3 has bit 0 set and enables the spinner; 2 does not, so it disables it.
        setEnabled((ct & 1) != 0x0);
    }
   
    @Override
    protected final Object toSpinnerValue(Object pvalue) {
        // The property value must be a Double in radians; Math.PI / 2 shows as 90.
        double d = ((Double)pvalue).doubleValue();
        return new Double(Math.toDegrees(d));
    }
    
    @Override
    protected final Object fromSpinnerValue(Object svalue) {
        double d = ((Double)svalue).doubleValue();
        return new Double(Math.toRadians(d));
    }

}
