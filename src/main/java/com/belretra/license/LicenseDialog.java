package com.belretra.license;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.FormLayout;

import esign.AbstractGradientPanel;
import esign.ComponentSizes;
import esign.PanelClipPaintUI;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * LicenseDialog license dialog<br>
 * 
 */
class LicenseDialog extends AbstractGradientPanel {
	private ArrayList panels = new ArrayList();
	private JTextField codeField;
	private LicenseCommand command;

	/**
	 * creates a LicenseDialog as modal Dialog with the LicenseManager parent
	 * frame
	 * 
	 */
	public LicenseDialog() {
		super(LicenseManager.getInstance().getFrame());
		setModal(true);
	}

	@Override
	protected final void onOpen() {
		final String titleKey = "LicenseDialog.title";
		setTitle(ApplicationConfig.getLocalizedString(titleKey));

		final String headerKey = "LicenseDialog.title";
		setHeader(ApplicationConfig.getLocalizedString(headerKey), "",
				null, 80);
	}

	@Override
	protected final JButton getDefaultButton() {
		return okButton;
	}

	/**
	 * creates the content pane
	 * 
	 * @return the creates content pane
	 */
	@Override
	protected final JComponent createContent() {
		JPanel rootPanel = (JPanel) getContentPane();
		rootPanel.setUI(new PanelClipPaintUI(false));

		JPanel panel = new JPanel(null);
		panel.setOpaque(false);

		FormLayout layout = new FormLayout("12dlu, fill:default:grow");
		PanelBuilder builder = new PanelBuilder(layout, panel);
		builder.setDefaultDialogBorder();
		okButton = super.getDefaultButton();

		// add the extra panels
		for (Iterator it = panels.iterator(); it.hasNext();) {
			RequestPanel extraPanel = (RequestPanel) it.next();
			addRow(panel, extraPanel.getComponent(), null);
		}

		return builder.getPanel();
	}

	/**
	 * Creates the dialogs button panel. If the property
	 * <em>LicenseManager.allowDemo</em> is <code>TRUE</code> then also the
	 * demo button will be added.
	 * 
	 */
	@Override
	protected final JComponent createButtonPanel() {
		JComponent buttonPanel = super.createButtonPanel();

		boolean showDemo = "TRUE".equalsIgnoreCase(ApplicationConfig
				.getProperty("LicenseManager.allowDemo"));

		if (showDemo) {
			String key = "LicenseDialog.demo.button.text";
			JButton b = new JButton(ApplicationConfig.getLocalizedString(key));
			b.addActionListener(new LicenseDialog$DemoAction(this));
			buttonPanel.add(b);
		}

		return buttonPanel;
	}

	final JButton getOkButton() {
		return okButton;
	}

	final ComponentSizes getDialogModel() {
		return sizeLimits;
	}

	/**
	 * Set field there the Code got from the User
	 * 
	 * @param field
	 *            the TextField the User had entered the code
	 */
	public final void setCodeField(JTextField field) {
		codeField = field;
		command = null;
	}

	public final LicenseCommand getCommand() {
		return command;
	}

	public final String getCode() {
		String value = null;

		if (codeField != null) {
			value = codeField.getText();
		}

		return value;
	}

	final void addPanel(RequestPanel panel) {
		if (panel == null) {
			return;
		}

		panel.setDialog(this);
		panels.add(panel);
	}

	/**
	 * Close the dialog if the LicenseManager has verified the licenses
	 * successfully.
	 * 
	 */
	public final void closeIfLicensed() {
		if (LicenseManager.getInstance().verifyLicenses(false) == 1) {
			close();
		}
	}

	/**
	 * Invoked when OK button has been pressed. Parses the entered code and
	 * lets all request panels accept their input.
	 * 
	 */
	@Override
	public final void confirm() {
		command = null;

		if (codeField != null) {
			String code = codeField.getText().trim();
			command = LicenseCommand.parse(code);

			if (command != null) {
				Date now = new Date();
				boolean valid = now.after(command.creationDate) &&
						!command.isExpired();

				if (valid) {
					Log.log("License Code entered");
				} else {
					if (command.isExpired()) {
						Log.log("expired");
					} else {
						Log.log("out of range");
					}

					command = null;
				}
			}
		}

		for (Iterator it = panels.iterator(); it.hasNext();) {
			RequestPanel nextPanel = (RequestPanel) it.next();
			nextPanel.accept();
		}

		closeIfLicensed();
	}

	@Override
	public final void cancel() {
		for (Iterator it = panels.iterator(); it.hasNext();) {
			it.next();
		}

		super.cancel();
		LicenseManager.getInstance().closeApplication();
	}
}
