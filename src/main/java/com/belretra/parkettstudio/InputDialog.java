package com.belretra.parkettstudio;

import com.belretra.generic_client.B3DClient;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * This dialog implements a simple user prompt for a name.
 */
public final class InputDialog extends JDialog implements ActionListener {
	private JTextField inputField;
	private JButton okButton;
	private JButton cancelButton;
	private String result;

	/**
	 * Creates and displays a new input dialog.
	 *
	 * @param client the client instance
	 * @param name the resource key prefix of the dialog title
	 */

	private InputDialog(B3DClient client, String name) {
		// Modal dialog; the title resource key is the given name plus ".title".
		super(client.getMainFrame(), B3DClient.getString(name + ".title"), true);

		InputDialog dialog = this;

		dialog.okButton = new JButton(B3DClient.getString("OK"));
		dialog.cancelButton = new JButton(B3DClient.getString("CANCEL"));
		dialog.inputField = new JTextField(20);

		JPanel contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(7, 7, 7, 7));

		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		// Label and input share row 1, in columns 1 and 2.
		c.gridx = 1;
		c.gridy = 1;
		c.insets.top = 5;
		c.insets.right = 10;
		c.insets.bottom = 5;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		contentPane.setLayout(gridBag);

		// new name label
		contentPane.add(new JLabel(B3DClient.getString("DynamicMenuInputDialog.text")), c);

		c.gridx++;

		contentPane.add(dialog.inputField, c);

		c.gridx = 1;
		c.gridy++;
		// The button row starts in column 1 and spans three columns beneath the label and field.
		c.gridwidth = 3;

		JPanel panel = new JPanel();
		panel.add(dialog.okButton);
		panel.add(dialog.cancelButton);
		contentPane.add(panel, c);

		dialog.getContentPane().add(contentPane);
		// add listeners
		dialog.okButton.addActionListener(this);
		dialog.cancelButton.addActionListener(this);

		// finally show dialog and wait for Ok/Cancel
		dialog.pack();
		dialog.setResizable(false);

		esign.AWTUtilities.center(dialog, client.getMainFrame());
		// show() on a modal dialog blocks until dispose, so the constructor returns only after OK,
		// Cancel or closing the window.
		dialog.show();
	}

	/**
	 * Shows a new dialog and returns the entered text or <code>null</code>.
	 *
	 * @param client The client instance to show the dialog for
	 * @param name the resource key prefix of the dialog title
	 * @return the user's input or <code>null</code>
	 */

	public static String showInputDialog(B3DClient client, String name) {
		// The result is read right after the blocking constructor. It is null after Cancel or a
		// window close, and "" when OK is pressed with an empty field.
		return (new InputDialog(client, name)).result;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == this.cancelButton) {
			this.dispose();
		} else if (source == this.okButton) {
			// The result is stored before dispose, so it is set by the time the constructor
			// returns.
			this.result = this.inputField.getText();
			this.dispose();
		}
	}

}
