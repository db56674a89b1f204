/*
 * Asks the user for a name in a modal dialog. The OK button stays disabled until the field holds
 * text, which is checked after each key release. OK stores the field text and disposes the dialog,
 * while Cancel only disposes it, so getName afterwards returns the typed text or null.
 */
package com.belretra.x3d;

import com.belretra.util.ApplicationConfig;

import esign.AWTUtilities;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * A class to prompt the user for a name.
 */
public final class NameDialog extends Dialog
	implements ActionListener, KeyListener
{

	private TextField nameField;
	private String m_name = null;
	private Button okButton, cancelButton;

	public NameDialog(Frame parent)
	{
		super(parent, ApplicationConfig.getLocalizedString("ViewDialog.title"), true);

		Panel mainPanel = new Panel();
		mainPanel.setLayout(new BorderLayout());
		this.add(mainPanel);
		Label label = new Label(ApplicationConfig.getLocalizedString("ViewDialog.text"));
		// The blank text only sizes the field for pack; the setText call below overwrites it
		// before the dialog appears.
		this.nameField = new TextField("                      ");

		String okText = "OK";
		this.okButton = new Button(ApplicationConfig.getLocalizedString("OK"));
		String cancelText = "CANCEL";
		this.cancelButton = new Button(ApplicationConfig.getLocalizedString("CANCEL"));
		Panel iPanel1 = new Panel();
		Panel iPanel2 = new Panel();
		mainPanel.add(iPanel1, "North");
		mainPanel.add(iPanel2, "South");
		iPanel1.add(label);
		iPanel1.add(this.nameField);
		iPanel2.add(this.okButton);
		iPanel2.add(this.cancelButton);
		// OK starts disabled because the field is reset before showing; keyReleased enables it
		// once text is present.
		this.okButton.setEnabled(false);
		this.okButton.addActionListener(this);
		this.cancelButton.addActionListener(this);
		this.nameField.addActionListener(this);
		this.nameField.addKeyListener(this);
		this.pack();
		AWTUtilities.center(this);
		this.nameField.setText(m_name);
		// On a modal dialog show blocks until dispose, so the constructor returns only after OK or
		// Cancel.
		this.show();
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == this.cancelButton)
		{
			this.dispose();
			return;
		}
		// Enter in the text field also reaches this method with the field as source, which matches
		// neither branch, so it does nothing.
		if (source == this.okButton)
		{
			m_name = this.nameField.getText();
			this.dispose();
		}
	}

	@Override
	public final void keyPressed(KeyEvent e)
	{
	}

	@Override
	public final void keyReleased(KeyEvent e)
	{
		// Any non-empty text, spaces included, enables OK.
		if (this.nameField.getText().equals(""))
			this.okButton.setEnabled(false);
		else
			this.okButton.setEnabled(true);
	}

	@Override
	public final void keyTyped(KeyEvent e)
	{
	}

	/**
	 * Gets the name entered by the user.
	 *
	 * @return The name value, or null if the dialog was cancelled
	 */
	@Override
	public final String getName()
	{
		return this.m_name;
	}
}
