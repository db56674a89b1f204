package esign;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** Combination of a JCheckBox and a SpinnerNumberModel.
 * The user can enable or disable the spinnernumbermodel by means
 * of the checkbox.
 */
public class CheckedSpinnerEditor extends SpinnerEditor
{

  /** CheckBox which enables or disables the component.
   */
  private JCheckBox toggleBox;

  /** Create a new CheckedSpinnerEditor.
   * @param object Underlying object.
   * @param selection Selection the object is attached to.
   */
  public CheckedSpinnerEditor(Object object, String selection)
    {
    super(object, selection);
    }

  /**
   * The superclass adds the spinner to the container. Here it is moved into a panel with the
   * checkbox, and the panel takes the spinner's place under the part's constraints. toggleBox
   * stays null until this runs, so the value conversions below need attach first.
   */
  @Override
  public final void attach(Container container, SelectionListPart part)
    {
    super.attach(container, part);

    GridBagConstraints gbc = part.getConstraints();

    // remove spinner, because we need to use another container
    container.remove(spinner);

    // create a new container used to layout checkbox and spinner
    JPanel panel = new CheckedSpinnerPanel(this, new GridBagLayout());
    container.add(panel, gbc);

    // configure constraints
    gbc = new GridBagConstraints();
    gbc.gridx = gbc.gridy = 0;

    // insert checkbox
    toggleBox = new JCheckBox(" ");
    // Insets are top, left, bottom, right, so only the left margin is pulled in by one pixel.
    toggleBox.setMargin(new Insets(0, -1, 0, 0));
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.BASELINE_LEADING;
    panel.add(toggleBox, gbc);

    // insert spinner
    gbc.gridx++;
    // Only the spinner gets extra width; the checkbox keeps its preferred size.
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(spinner, gbc);
    // Toggling the box is reported to binder as an action event.
    toggleBox.addActionListener(binder);
    }

  /** Apply a new value to the spinner model.
   * If the new value is <code>null</code> the component is disabled.
   * Otherwise the specified value is applied to the spinner.
   * @param value New value for the spinner.
   * @return Fixed value. If the new value was <code>null</code> and the
   *   spinner was disabled, the spinner's previous value is returned.
   * @see #fromSpinnerValue(Object)
   */
  @Override
  protected Object toSpinnerValue(final Object value)
    {
    // A null value shows as an unchecked box and a disabled spinner. The spinner keeps its last
    // number, which is returned so the model is left unchanged. The state checks skip calls that
    // would not change anything.
    if (value == null)
      {
      if (toggleBox.isSelected()) toggleBox.setSelected(false);
      if (spinner.isEnabled()) spinner.setEnabled(false);
      return spinner.getModel().getValue();
      }
    if (!toggleBox.isSelected()) toggleBox.setSelected(true);
    if (!spinner.isEnabled()) spinner.setEnabled(true);
    return super.toSpinnerValue(value);
    }

  /** Return the current value of the spinner model.
   * If the spinner model is disabled, <code>null</code> is returned.
   * Otherwise the inherited method is called.
   * @param value Current value of the spinner model.
   * @return Current value of the spinner model, or <code>null</code> if
   *   the spinner model is disabled.
   */
  @Override
  protected Object fromSpinnerValue(final Object value)
    {
    // With the box unchecked the result is null whatever the spinner holds, which matches
    // toSpinnerValue(null).
    if (!toggleBox.isSelected()) return null;
    return super.fromSpinnerValue(value);
    }

  @Override
  public final void setEnabled(final boolean enabled)
    {
    // The label's state decides whether anything changes. The spinner is enabled only when the
    // editor is enabled and the box is checked.
    if (label.isEnabled() != enabled)
      {
      label.setEnabled(enabled);
      spinner.setEnabled(enabled && toggleBox.isSelected());
      toggleBox.setEnabled(enabled);
      }
    }
}
