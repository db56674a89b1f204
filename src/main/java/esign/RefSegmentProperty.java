/*
 * Edits a shape's reference segment index with a spinner plus a checkbox, where an unchecked box
 * stands for the stored value -1. attach moves the spinner into a new row with the checkbox before
 * it. The value conversions map -1 to an unchecked box and back. refresh enables the row only when
 * content type bit 1 is set, and loadSpinnerValue limits the index by the path's point count.
 */
package esign;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class RefSegmentProperty extends SpinnerEditor {

	private JCheckBox checkBox;
	
	public RefSegmentProperty() {
		super("Shape.RefSegment", "Reference Segment");
	}

	@Override
	public final void attach(Container panel, SelectionListPart entry) {
		super.attach(panel, entry);
		GridBagConstraints constraints = entry.getConstraints();
		// The spinner placed by super.attach is taken out and re-added inside the new panel, which
		// reuses the entry's constraints.
		panel.remove(spinner);
		JPanel newPanel = new SpinnerHostPanel(this, new GridBagLayout());
		panel.add(newPanel, constraints);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		checkBox = new JCheckBox(" ");
		checkBox.setMargin(new Insets(0, -1, 0, 0));
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.BASELINE_LEADING;
		newPanel.add(checkBox, constraints);
		constraints.gridx++;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		newPanel.add(spinner, constraints);
		checkBox.addActionListener(binder);
	}

	@Override
	protected final SpinnerModel createSpinnerModel() {
		SpinnerModel model = super.createSpinnerModel();
		((SpinnerNumberModel)model).setMinimum(0);
		return model;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// A content type change can flip bit 1, so enablement is re-evaluated.
		if (event.getPropertyName().equals("Shape.ContentType")) {
			refresh();
		} else {
			super.propertyChange(event);
		}
	}

	@Override
	public final void refresh() {
		super.refresh();
		// firstModel must be a DrawingShape, or the cast fails.
		setEnabled((((DrawingShape) firstModel).getContentType() & 1) != 0);
	}

	@Override
	protected final void loadSpinnerValue() {
		super.loadSpinnerValue();
		int size = ((DrawingShape) firstModel).getPath().getPointCount();
		SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
		// The upper bound is the last segment index, so 4 segments allow 0 to 3.
		model.setMaximum(size - 1);
	}

	@Override
	protected final Object toSpinnerValue(Object value) {
		// -1 means no reference segment: uncheck and disable the spinner
		if (value != null && ((Integer)value).intValue() == -1) {
			if (checkBox.isSelected()) {
				checkBox.setSelected(false);
			}
			if (spinner.isEnabled()) {
				spinner.setEnabled(false);
			}
			// A stored -1 shows 0 in the disabled spinner. The setSelected and setEnabled calls
			// above run only when the state actually changes.
			return new Integer(0);
		} else {
			if (!checkBox.isSelected()) {
				checkBox.setSelected(true);
			}
			if (!spinner.isEnabled()) {
				spinner.setEnabled(true);
			}
			return super.toSpinnerValue(value);
		}
	}

	@Override
	protected final Object fromSpinnerValue(Object value) {
		// An unchecked box yields -1 whatever the spinner shows: spinner 2 with the box unchecked
		// gives -1.
		if (!checkBox.isSelected()) {
			return new Integer(-1);
		} else {
			return super.fromSpinnerValue(value);
		}
	}

	@Override
	public final void setEnabled(boolean enabled) {
		// This acts only when the label's state differs. The spinner is enabled only if the box is
		// also checked.
		if (label.isEnabled() != enabled) {
			label.setEnabled(enabled);
			spinner.setEnabled(enabled && checkBox.isSelected());
			checkBox.setEnabled(enabled);
		}
	}

}
