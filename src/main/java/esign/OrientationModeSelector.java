/*
 * Combo field for the orientation mode that appends four fixed entries after those already in the
 * inherited model.
 */
package esign;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class OrientationModeSelector
	extends LabeledComboField {

	public OrientationModeSelector() {
		super("ObjectPlane.OrientationMode", "Orientation Mode");
	}

	@Override
	protected final ComboBoxModel createModel() {
		DefaultComboBoxModel model = (DefaultComboBoxModel) super.createModel();
		model.addElement("XZ");
		model.addElement("XY");
		model.addElement("YZ");
		model.addElement("Custom");
		return model;
	}

}
