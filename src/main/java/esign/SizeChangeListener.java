/*
 * Applies a width or height spinner change to every Dimension collected for the panel's id, then
 * writes them all back.
 */
package esign;

import java.awt.Dimension;
import java.util.EventObject;

final class SizeChangeListener extends UserChangeListener {
	private SizeSpinnerEditor panel;

	SizeChangeListener(SizeSpinnerEditor dimensionpanel) {
		super();
		panel = dimensionpanel;
	}

	@Override
	public final void onUserChange(EventObject eventobject) {
		Dimension dimension = new Dimension();
		dimension.width = ((Integer) panel.widthSpinner.getValue()).intValue();
		dimension.height = ((Integer) panel.heightSpinner.getValue()).intValue();

		Object dimensions[] = panel.collectValues(panel.getId());

		for (int i = 0; i < dimensions.length; i++) {
			Dimension d = (Dimension) dimensions[i];

			// Only the field for the spinner that fired is overwritten, so each item keeps its
			// other size; e.g. 100x50 and 200x80 with the width set to 150 become 150x50 and
			// 150x80.
			if (eventobject.getSource() == panel.widthSpinner) {
				d.width = dimension.width;
			} else if (eventobject.getSource() == panel.heightSpinner) {
				d.height = dimension.height;
			}
		}

		panel.applyValues(panel.getId(), dimensions, true);
	}
}
