package esign;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * This class represents a field on the property form linked with the
 * SelectionListPart with a model that is a simple boolean value. This type of
 * field is used when the user can choose between two possible values, mutually
 * exclusive.
 */
public class CheckBoxPropertyField extends PropertyBinding {
	private String labelText; // The label displayed on the property form
	private JLabel label; // The label object displayed on the property form
	protected JCheckBox checkBox;
	private ActionListener actionListener;

	/**
	 * Constructor for the CheckBoxPropertyField class.
	 * 
	 * @param id
	 *            Object - Field ID
	 * @param labelText
	 *            String - Field Text
	 */
	public CheckBoxPropertyField(Object id, String labelText) {
		super(id);
		// One listener is created here and added to the check box that each attach creates.
		this.actionListener = new CheckBoxActionListener(this);
		this.labelText = labelText;
	}

	/**
	 * Adds the label and the check box to the given container.
	 */
	@Override
	public final void attach(Container c, SelectionListPart listener) {
		super.attach(c, listener);

		GridBagConstraints gridbagconstraints = listener.getConstraints();
		// The label goes in the current column and the check box in the next one. gridx, fill and
		// insets.left are changed on the constraints object obtained from the listener.
		label = getLabelFactory().createLabel(c, labelText);
		c.add(label, gridbagconstraints);

		checkBox = new JCheckBox(" ");
		checkBox.setMargin(new Insets(0, -1, 0, 0));
		gridbagconstraints.gridx++;
		gridbagconstraints.fill = GridBagConstraints.NONE;
		gridbagconstraints.insets.left = 5;
		c.add(checkBox, gridbagconstraints);
		checkBox.addActionListener(actionListener);
	}

	@Override
	public void refresh() {
		// Expects a Boolean value; a null value throws here. attach must run first so that
		// checkBox exists.
		Boolean value = (Boolean) firstModel.lookup(getId());
		checkBox.setSelected(value.booleanValue());
	}

	public final void setEnabled(boolean flag) {
		// Only the label's state is tested, and the label and check box are switched together.
		// attach must run first.
		if (label.isEnabled() != flag) {
			label.setEnabled(flag);
			checkBox.setEnabled(flag);
		}
	}
}
