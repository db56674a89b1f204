package esign;

import java.awt.Container;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * Editor that changes a property value with a labelled JSpinner.
 */
public class SpinnerEditor extends PropertyBinding {

	/**
	 * the text of the label
	 */
	private String labelText;

	/**
	 * the label showing the text
	 */
	protected JLabel label;

	/**
	 * the widget allowing to configure the value
	 */
	protected JSpinner spinner;

	/**
	 * Constructor
	 */
	public SpinnerEditor(final Object id, final String labelText) {
		super(id);
		this.labelText = labelText;
	}

	@Override
	public void attach(final Container parent, final SelectionListPart provider) {
		super.attach(parent, provider);

		// The provider's constraints object is changed in place. The label goes at the current
		// gridx and the spinner one column to the right with a left inset of 5, and these settings
		// carry over to later components.
		GridBagConstraints constraints = provider.getConstraints();
		LabelFactory labelFactory = getLabelFactory();

		// Create the label first
		this.label = labelFactory.createLabel(parent, labelText);
		parent.add(label, constraints);

		// create the spinner control
		spinner = new JSpinner(createSpinnerModel());
		constraints.gridx++;
		constraints.insets.left = 5;
		parent.add(spinner, constraints);
		// Registered only after the spinner exists, so user edits reach the binder.
		binder.listenTo(spinner);
	}

	/**
	 * Hook to allows subclasses change the model
	 */
	protected SpinnerModel createSpinnerModel() {
		return new SpinnerNumberModel();
	}

	/**
	 * Listener bound to the spinner.
	 */
	protected UserChangeListener binder = new SpinnerEditListener(this);

	@Override
	public void refresh() {
		/*
		 * Retrieve the shape's value & setup the spinner. Ensure notification
		 * of the spinner is disabled during this process.
		 */
		binder.beginNonUserChange();
		try {
			loadSpinnerValue();
		} finally {
			binder.endNonUserChange();
		}
	}

	/**
	 * obtains the current value from the property and stores it into the
	 * spinner. This method is called in {@link #refresh()}.
	 */
	protected void loadSpinnerValue() {
		Object value = firstModel.lookup(getId());
		spinner.setValue(toSpinnerValue(value));
	}

	/**
	 * Subclasses may apply a non-identity function on values obtained from the
	 * underlying property to convert to the spinner value type.
	 */
	protected Object toSpinnerValue(final Object value) {
		return value;
	}

	/**
	 * Subclasses may apply a non-identity function on values obtained from the
	 * spinner to convert to the property value type.
	 */
	protected Object fromSpinnerValue(final Object value) {
		return value;
	}

	/**
	 * The enabled state is tracked through the label, so attach must have run first.
	 */
	public void setEnabled(final boolean enabled) {
		if (label.isEnabled() != enabled) {
			label.setEnabled(enabled);
			spinner.setEnabled(enabled);
		}
	}
}
