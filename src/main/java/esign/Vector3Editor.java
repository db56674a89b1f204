package esign;

import java.awt.Container;
import java.awt.GridBagConstraints;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class Vector3Editor extends PropertyBinding
{

  /**
   * Header text for X row.
   */
  private String xLabel;

  /**
   * Header text for Y row.
   */
  private String yLabel;
  
  /**
   * Header text for Z row.
   */
  private String zLabel;

  /**
   * X spinner control.
   */
  protected JSpinner spinnerX;

  /**
   * Y spinner control.
   */
  protected JSpinner spinnerY;

  /**
   * Z spinner control.
   */
  protected JSpinner spinnerZ;

  /**
   * Listens to spinner controls for changes and updates the tree model when necessary.
   */
  private UserChangeListener spinnerBinding =
    new SourceEventHandler(this);

  /**
   * Main constructor.
   */
  public Vector3Editor(final Object attrib,
                       final String xLabel,
                       final String yLabel,
                       final String zLabel)
  {
    super(attrib);
    this.xLabel = xLabel;
    this.yLabel = yLabel;
    this.zLabel = zLabel;
  }

  /**
   * {@inheritDoc}
   */
  public final void attach(final Container parent, final SelectionListPart section)
  {
    super.attach(parent, section);
    GridBagConstraints settings = section.getConstraints();

    // create an X label
    parent.add(getLabelFactory().createLabel(parent, xLabel), settings);

    // create a X spinner control
    spinnerX = new JSpinner(createSpinnerModel());
    // The same constraints object is reused, so each gridx++ moves one cell right. Labels and
    // spinners alternate across six cells.
    settings.gridx++;
    // Set once, this left inset applies to every later cell as well.
    settings.insets.left = 5;
    parent.add(spinnerX, settings);

    // create a Y label
    settings.gridx++;
    parent.add(getLabelFactory().createLabel(parent, yLabel), settings);

    // create a Y spinner control
    spinnerY = new JSpinner(createSpinnerModel());
    settings.gridx++;
    parent.add(spinnerY, settings);

    // create a Z label
    settings.gridx++;
    parent.add(getLabelFactory().createLabel(parent, zLabel), settings);

    // create a Z spinner control
    spinnerZ = new JSpinner(createSpinnerModel());
    settings.gridx++;
    parent.add(spinnerZ, settings);

    // attach the spinner binding
    spinnerBinding.listenTo(spinnerX);
    spinnerBinding.listenTo(spinnerY);
    spinnerBinding.listenTo(spinnerZ);
  }

  /**
   * Creates spinner model.
   */
  protected SpinnerModel createSpinnerModel()
  {
    // The model is unbounded with a step of 1.0 and holds Double values, which convertValue casts
    // to.
    return new SpinnerNumberModel(new Double(0.0), null, null, new Double(1.0));
  }

  /**
   * {@inheritDoc}
   */
  public final void refresh()
  {
    // Spinner updates coming from the model are marked as non-user changes so they are not written
    // back. finally clears the mark even if an update throws.
    spinnerBinding.beginNonUserChange();
    try
    {
      // update the spinner value
      updateSpinners(firstModel.lookup(getId()));
    }
    finally
    {
      spinnerBinding.endNonUserChange();
    }
  }

  /**
   * Updates the spinner values.
   */
  protected void updateSpinners(final Object value)
  {
    Vector3 m = (Vector3) value;
    if (m != null)
    {
      spinnerX.setValue(m.x);
      spinnerY.setValue(m.y);
      spinnerZ.setValue(m.z);
    }
    else
    {
        // A missing vector shows as zeros.
        spinnerX.setValue(0.0);
        spinnerY.setValue(0.0);
        spinnerZ.setValue(0.0);
    }
  }

  /**
   * Converts a spinner value into an Vector3 object.
   */
  protected Object convertValue(final JSpinner spinner,
                                final Object oldValue,
                                final int index)
  {
    Vector3 m = (Vector3) oldValue;
    if (m == null)
    {
      m = new Vector3();
    }
    else
    {
      // The old vector is copied so the stored value is not changed in place. Only the component
      // for index 0, 1 or 2 (x, y, z) is replaced; any other index returns an unchanged copy.
      m = new Vector3(m);
    }

    double d = ((Double) spinner.getValue()).doubleValue();
    switch (index)
    {
      case 0:
        m.x = d;
        break;

      case 1:
        m.y = d;
        break;

      case 2:
        m.z = d;
        break;
    }

    return m;
  }

}
