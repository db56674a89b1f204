package esign;

import com.belretra.util.ApplicationConfig;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Ask the user for a username/password
 */
public final class LoginDialog extends JDialog implements ActionListener
{
  private JTextField usernameField;
  private JPasswordField passwordField;
  private JButton okButton;
  private JButton cancelButton;
  /**
   * This becomes true only through the cancel button. With the close button turned off, cancel is
   * the only way to get the null results.
   */
  private boolean cancelled;

  /**
   * Constructor for the LoginDialog object
   *
   * @param parent  the owner frame
   */
  public LoginDialog(Frame parent)
  {
    super(parent, true);
    setTitle(ApplicationConfig.getLocalizedString("UserPasswordDialog.title"));
    // disable close button
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

    JLabel label;
    JPanel contentPane;
    JPanel buttonPane;

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    // A single constraints object is reused for every add, so gridx, gridy and gridwidth must be
    // reset or advanced before each component.
    constraints.gridx = 1;
    constraints.gridy = 1;
    constraints.insets.bottom = 5;
    constraints.insets.right = 10;
    constraints.anchor = GridBagConstraints.WEST;

    contentPane = new JPanel();
    contentPane.setLayout(gridbag);
    contentPane.setBorder(new EmptyBorder(15, 15, 15, 15));
    setContentPane(contentPane);

    // instruction to login
    label = new JLabel(ApplicationConfig.getLocalizedString("UserPasswordDialog.text"));
    // The instruction spans both columns. The width is set back to 1 so the later label and field
    // pairs take one cell each.
    constraints.gridwidth = 2;
    contentPane.add(label, constraints);
    constraints.gridwidth = 1;
    constraints.gridy++;


    // username label
    constraints.gridx = 1;
    label = new JLabel(ApplicationConfig.getLocalizedString("UserPasswordDialog.username.label"));
    contentPane.add(label, constraints);
    constraints.gridx++;
    usernameField = new JTextField(15);
    contentPane.add(usernameField, constraints);

    constraints.gridy++;

    // password label
    constraints.gridx = 1;
    label = new JLabel(ApplicationConfig.getLocalizedString("UserPasswordDialog.password.label"));
    contentPane.add(label, constraints);
    constraints.gridx++;
    passwordField = new JPasswordField(15);
    contentPane.add(passwordField, constraints);

    constraints.gridy++;

    // buttons
    buttonPane = new JPanel();

    okButton = new JButton(ApplicationConfig.getLocalizedString("OK"));
    okButton.addActionListener(this);
    buttonPane.add(okButton);
    // Pressing Enter in either field triggers OK.
    getRootPane().setDefaultButton(okButton);

    cancelButton = new JButton(ApplicationConfig.getLocalizedString("CANCEL"));
    cancelButton.addActionListener(this);
    buttonPane.add(cancelButton);

    // The button row goes into column 2 of the last row, since gridx is still 2 from the password
    // field.
    contentPane.add(buttonPane, constraints);

    pack();
    AWTUtilities.center(this, parent);
    // The dialog is modal, so this blocks until dispose is called. The constructor returns only
    // after the user has answered.
    show();
  }

  /**
   * Gets the password attribute of the LoginDialog object
   *
   * @return   The password value, or null if cancelled
   */
  public final String getPassword()
  {
    // The password is returned as a String made from the field's characters.
    if (!cancelled) return passwordField.getText();
    return null;
  }

  /**
   * Gets the username attribute of the LoginDialog object
   *
   * @return   The username value, or null if cancelled
   */
  public final String getUsername()
  {
    if (!cancelled)
    {
      return usernameField.getText();
    }
    return null;
  }

  /**
   * Closes the dialog, marking it cancelled when the cancel button was pressed
   *
   * @param e  the action event
   */
  @Override
  public final void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    // OK just closes the dialog. cancelled stays false, so the getters return the entered text.
    if (source == okButton) dispose();
    if (source == cancelButton)
    {
      cancelled = true;
      dispose();
    }
  }
}
