package esign;

import java.awt.Container;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * Edits the x and y coordinates of a point with two spinners.
 */
public class PointEditor
    extends PropertyBinding
{

  /**
   * Constructs a PointEditor.
   *
   * @param beanId            object identification.
   * @param xCoordLabelText   text to label the x coordinate
   * @param yCoordLabelText   text to label the y coordinate
   */
  public PointEditor(Object beanId, String xCoordLabelText,
                     String yCoordLabelText)
  {
    super(beanId);
    xLabelText = xCoordLabelText;
    yLabelText = yCoordLabelText;
  }

  @Override
  public final void attach(Container parent2, SelectionListPart part)
  {
    // The caller's constraints are changed in place and end at the column and row after the y
    // spinner.
    super.attach(parent2, part);
    GridBagConstraints constraints = part.getConstraints();

    // x
    xLabel = getLabelFactory().createLabel(parent2, xLabelText);
    parent2.add(xLabel, constraints);

    xSpinner = new JSpinner(createSpinnerModel());
    constraints.gridx++;
    constraints.insets.left = 5;
    parent2.add(xSpinner, constraints);
    // Steps back to the label column so the y row lines up under the x row.
    constraints.gridx--;

    // y
    constraints.gridy++;
    // The left inset is reset for the y label, and a top inset of 4 separates the rows.
    constraints.insets.left = 0;
    constraints.insets.top = 4;
    yLabel = getLabelFactory().createLabel(parent2, yLabelText);
    parent2.add(yLabel, constraints);

    ySpinner = new JSpinner(createSpinnerModel());
    constraints.gridx++;
    constraints.insets.left = 5;
    parent2.add(ySpinner, constraints);

    spinnerBinder.listenTo(xSpinner);
    spinnerBinder.listenTo(ySpinner);

  }

  /**
   * Creates the spinner model used for x and y coordinates.
   *
   * @return spinner model.
   */
  protected SpinnerModel createSpinnerModel()
  {
    // Values are unbounded Doubles with a step of 1.0. applySpinnerValue casts to Double, so an
    // override must keep Double values.
    return new SpinnerNumberModel(new Double(0.0), null, null,
        new Double(1.0));
  }

  @Override
  public void refresh()
  {
    // update both spinners
    spinnerBinder.beginNonUserChange();
    // The programmatic setValue calls are marked as non-user changes. finally ends that marking
    // even if find or the cast throws.
    try
    {
      Object obj = firstModel.lookup(getId());
      DoublePoint p = (DoublePoint) obj;
      // A missing point shows 0 and 0.
      if (p != null)
      {
        xSpinner.setValue(p.x);
        ySpinner.setValue(p.y);
      }
      else
      {
        xSpinner.setValue(0.0);
        ySpinner.setValue(0.0);
      }
    }
    finally
    {
      spinnerBinder.endNonUserChange();
    }
  }

  protected Object applySpinnerValue(JSpinner field, Object selectedObject,
                                     int fieldIndex)
  {
    // A copy is returned so the selected object itself is never modified. fieldIndex 0 sets x and
    // 1 sets y; any other index returns an unchanged copy.
    DoublePoint pt = (DoublePoint) selectedObject;
    if (pt == null)
    {
      // no point yet: start from the origin
      pt = new DoublePoint();
    }
    else
    {
      // do not change selected object
      pt = new DoublePoint(pt);
    }
    double spinnerValue = ((Double)field.getValue()).doubleValue();
    switch (fieldIndex)
    {
      case 0:
        pt.x = spinnerValue;
        break;
      case 1:
        pt.y = spinnerValue;
        break;
    }
    return pt;
  }

  public final void setEnabled(boolean value)
  {
    // Only xLabel is checked because all four components switch together. This must be called
    // after attach, since the components are null before it.
    if (xLabel.isEnabled() != value)
    {
      xLabel.setEnabled(value);
      xSpinner.setEnabled(value);
      yLabel.setEnabled(value);
      ySpinner.setEnabled(value);
    }
  }

  private String xLabelText;
  private String yLabelText;

  private JLabel xLabel;
  private JLabel yLabel;

  protected JSpinner xSpinner;
  protected JSpinner ySpinner;
  private UserChangeListener spinnerBinder = new ItemEventHandler(this);
}
