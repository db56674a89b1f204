/*
 * Scale editor in which null stands for unit scale: a null value shows 1.0 in every spinner. A
 * null model starts from (1,1,1), and an edited vector equal to (1,1,1) is returned as null.
 */
package esign;

import javax.swing.JSpinner;

/**
 * 3-Vector spinbox
 */
public class ScalePropertySection extends Vector3Editor {
	public ScalePropertySection() {
		super("Node.Scale", "S.X", "S.Y", "S.Z");
	}

	@Override
	protected final void updateSpinners(final Object value) {
		Vector3 v = (Vector3) value;
		if (v != null)
			super.updateSpinners(value);
		else {
			spinnerX.setValue(1.0);
			spinnerY.setValue(1.0);
			spinnerZ.setValue(1.0);
		}
	}

	@Override
	protected final Object convertValue(final JSpinner spinner, Object model, final int index) {
		if (model == null)
			model = new Vector3(1.0, 1.0, 1.0);

		Vector3 v = (Vector3) super.convertValue(spinner, model, index);
		if (v != null && v.x == 1.0 && v.y == 1.0 && v.z == 1.0)
			v = null;

		return v;
	}
}
