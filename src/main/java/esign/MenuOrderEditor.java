/*
 * Edits the menu-order offset with a spinner and adds a Preview button beside it. attach first
 * lets the superclass place the spinner, then moves it into a new panel that takes the spinner's
 * old constraints.
 */
package esign;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class MenuOrderEditor extends SpinnerEditor
{
  private String previewLabel = "Preview";
  protected SelectionTextProvider spinnerModel = new SelectionTextProvider();
  
  public MenuOrderEditor()
  {
    super("Shape.MenuOrderOffset", "Menu Order");
  }
  
  @Override
  public final void attach(Container container, SelectionListPart part)
  {
    super.attach(container, part);
    GridBagConstraints constraints = part.getConstraints();
    // The spinner is removed from the container before being added to the panel, so it has only
    // one parent.
    container.remove(spinner);
    JPanel panel = new SpinnerPanel(this, new GridBagLayout());
    container.add(panel, constraints);
    GridBagConstraints panelConstraints;
    (panelConstraints = new GridBagConstraints()).gridx = 0;
    panelConstraints.gridy = 0;
    panelConstraints.weightx = 1.0D;
    // Here 2 is HORIZONTAL and 512 is BASELINE_LEADING, so the spinner stretches across column 0
    // and lines up on the baseline.
    panelConstraints.fill = 2;
    panelConstraints.anchor = 512;
    panel.add(spinner, panelConstraints);
    JButton button = new JButton(previewLabel);
    button.addActionListener(new SelectionListAction(this, container));
    // The button goes in the next column with no stretch or fill and a 5-pixel left gap.
    panelConstraints.gridx += 1;
    panelConstraints.weightx = 0.0D;
    panelConstraints.fill = 0;
    panelConstraints.insets.left = 5;
    panel.add(button, panelConstraints);
  }
}
