package esign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to the fields of a property editor and reports only the changes a user makes: changes
 * made between beginNonUserChange and endNonUserChange (while the editor shows the model's value)
 * are not passed on.
 */
public abstract class UserChangeListener implements ChangeListener, ActionListener {

	private int nonUserChanges;

	public final void listenTo(JSpinner spinner) {
		spinner.addChangeListener(this);
	}

	public final void listenTo(JComboBox comboBox) {
		comboBox.addActionListener(this);
	}

	/**
	 * A text field reports on Enter and when it loses the focus.
	 */
	public final void listenTo(final JTextField field) {
		field.addActionListener(this);
		field.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				fire(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, field.getText()));
			}
		});
	}

	public final void beginNonUserChange() {
		nonUserChanges++;
	}

	public final void endNonUserChange() {
		nonUserChanges--;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		fire(e);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		fire(e);
	}

	private void fire(EventObject e) {
		if (nonUserChanges == 0)
			onUserChange(e);
	}

	/**
	 * Takes a value the user entered over to the model.
	 */
	public abstract void onUserChange(EventObject event);
}
