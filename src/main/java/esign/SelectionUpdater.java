package esign;

import java.util.EventObject;

/**
 * Sets the index chosen in the combo box of a LabeledComboField on all edited objects.
 */
final class SelectionUpdater extends UserChangeListener {

	private final LabeledComboField owner;

	SelectionUpdater(LabeledComboField owner) {
		this.owner = owner;
	}

	@Override
	public final void onUserChange(EventObject event) {
		Object[] values = owner.collectValues(owner.getId());
		Object value = owner.toValue(owner.comboBox.getSelectedIndex());
		for (int i = 0; i < values.length; i++)
			values[i] = value;
		owner.setOptions(values);
	}
}
