/*
 * Three-spinner editor for a Vector3 rotation that shows degrees while the value is held in
 * radians.
 */
package esign;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class RotationEulerEditor extends Vector3Editor {
	public RotationEulerEditor() {
		super("Node.RotationEuler", "R.H", "R.P", "R.B");
	}

	@Override
	protected final SpinnerModel createSpinnerModel() {
		// Each spinner runs from -360 to 360 degrees in steps of one.
		return new SpinnerNumberModel(0.0D, -360D, 360D, 1.0D);
	}

	@Override
	protected final void updateSpinners(Object obj) {
		if (obj != null) {
			Vector3 direction = (Vector3) obj;

			// Each radian component is shown in degrees; a null value is left to the superclass.
			spinnerX.setValue(Math.toDegrees(direction.x));
			spinnerY.setValue(Math.toDegrees(direction.y));
			spinnerZ.setValue(Math.toDegrees(direction.z));
		} else {
			super.updateSpinners(obj);
		}
	}

	@Override
	protected final Object convertValue(JSpinner jspinner, Object obj, int i) {
		Vector3 result = (Vector3) super.convertValue(jspinner, obj, i);
		if (result != null) {
			// Only the component at index i is converted to radians; e.g. 90 in spinner 1 gives a
			// y of about 1.5708.
			switch (i) {
			case 0:
				result.x = Math.toRadians(result.x);
				break;

			case 1:
				result.y = Math.toRadians(result.y);
				break;

			case 2:
				result.z = Math.toRadians(result.z);
				break;
			}
			// A rotation that is zero on all three axes is returned as null.
			if ((result.x == 0) && (result.y == 0) && (result.z == 0)) {
				result = null;
			}
		}
		return result;
	}
}
