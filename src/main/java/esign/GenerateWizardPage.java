/*
 * A wizard page with one check box whose state is kept in the shared wizard properties under the
 * "Generate" key. initialize sets the header, description and icon; createContent builds the check
 * box and registers this page as its listener; activate restores the box from the properties and
 * hides the navigation panel; deactivate shows that panel again. createContent has to run before
 * activate, because activate uses the check box it creates.
 */
package esign;

import com.belretra.generic_client.B3DClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public final class GenerateWizardPage extends InfoPanel implements ActionListener
{

  /**
   * Generate page check box.
   */
  private JCheckBox generateCheckBox;

  /**
   * Default constructor.
   */
  public GenerateWizardPage()
  {
    super();
  }

  /**
   * {@inheritDoc}
   */
  public final void actionPerformed(final ActionEvent ae)
  {
    if (ae.getSource() == generateCheckBox)
    {
      // save the new value in the wizard properties
      Boolean b = new Boolean(generateCheckBox.isSelected());
      // Storing on every click lets the choice survive leaving the page and coming back, since
      // activate reads it again.
      model.properties.put("Generate", b);
    }
  }

  /**
   * {@inheritDoc}
   */
  public final void activate()
  {
    super.activate();

    Boolean b = (Boolean)model.properties.get("Generate");
    if (b == null)
    {
      // On the first visit nothing is stored yet, so true is both saved and shown.
      b = new Boolean(true);
      model.properties.put("Generate", b);
    }
    generateCheckBox.setSelected(b);

    // The navigation panel stays hidden only while this page is active; deactivate makes it
    // visible again.
    model.getNavigationPanel().setVisible(false);
  }

  /**
   * {@inheritDoc}
   */
  public final void deactivate()
  {
    model.getNavigationPanel().setVisible(true);
  }

  /**
   * {@inheritDoc}
   */
  protected final void initialize()
  {
    setContent(B3DClient.getString("Wizard.generate.header"),
               B3DClient.getString("Wizard.generate.description"),
               (ImageIcon)B3DClient.instance.getIcon(B3DClient.getString("Wizard.size.icon")),
               80);
  }

  /**
   * {@inheritDoc}
   */
  protected final JComponent createContent()
  {
    JPanel content = new JPanel();

    // generate button
    generateCheckBox = new JCheckBox(B3DClient.getString("Wizard.generate.generate"));
    generateCheckBox.addActionListener(this);
    content.add(generateCheckBox);

    return content;
  }
}
