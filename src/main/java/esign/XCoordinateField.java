/*
 * A spinner editor labelled "X" for property "Shape.X_C". It edits an unbounded double that starts
 * at 0 and steps by 0.1, and it issues its edits as ControlPointsCommand.
 */
package esign;

import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class XCoordinateField extends CheckedSpinnerEditor {
    public XCoordinateField() {
        super("Shape.X_C", "X");
    }

    protected final SpinnerModel createSpinnerModel() {
        // Null minimum and maximum leave the value unbounded in both directions.
        return new SpinnerNumberModel(new Double(0), null, null, new Double(0.1));
    }

    protected final SetPropertyValueCommand newCommand(String propertyId) {
        return new ControlPointsCommand (propertyId);
    }
}
