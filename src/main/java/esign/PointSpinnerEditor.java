/*
 * Edits a Point property through two spinners laid out in a grid bag, one row for x and the row
 * below it for y, each with a label from the label factory. attach must run before refresh,
 * because refresh writes into the spinners that attach creates. refresh reads the point from the
 * first model under this editor's id and wraps its spinner updates in beginNonUserChange and
 * endNonUserChange on the listener that watches both spinners.
 */
package esign;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Point;

import javax.swing.JSpinner;

public class PointSpinnerEditor extends PropertyBinding
{

    private String yLabel;
    private String xLabel;
    protected JSpinner xSpinner;
    protected JSpinner ySpinner;
    private UserChangeListener binder;

    public PointSpinnerEditor(Object obj, String s, String s1)
    {
        super(obj);
        binder = new PointSpinnerListener(PointSpinnerEditor.this);
        xLabel = s;
        yLabel = s1;
    }

    @Override
    public final void attach(Container container, SelectionListPart selectionlistpart)
    {
        super.attach(container, selectionlistpart);
        // The constraints object comes from the part and is changed in place. After attach it
        // points one column right and one row down from where it started, with a left inset of 5
        // and a top inset of 4.
        GridBagConstraints gridbagconstraints = selectionlistpart.getConstraints();
        PointSpinnerEditor pointspinnereditor = PointSpinnerEditor.this;
        LabelFactory _tmp = getLabelFactory();
        Container _tmp1 = container;
        container.add(_tmp.createLabel(container, xLabel), gridbagconstraints);
        xSpinner = new JSpinner();
        gridbagconstraints.gridx++;
        gridbagconstraints.insets.left = 5;
        container.add(xSpinner, gridbagconstraints);
        // Steps back to the label column and down one row, clears the left inset and adds 4 pixels
        // above the y row.
        gridbagconstraints.gridx--;
        gridbagconstraints.gridy++;
        gridbagconstraints.insets.left = 0;
        gridbagconstraints.insets.top = 4;
        PointSpinnerEditor pointspinnereditor1 = PointSpinnerEditor.this;
        LabelFactory _tmp2 = getLabelFactory();
        Container _tmp3 = container;
        container.add(_tmp2.createLabel(container, yLabel), gridbagconstraints);
        ySpinner = new JSpinner();
        gridbagconstraints.gridx++;
        gridbagconstraints.insets.left = 5;
        container.add(ySpinner, gridbagconstraints);
        binder.listenTo(xSpinner);
        binder.listenTo(ySpinner);
    }

    @Override
    public final void refresh()
    {
        binder.beginNonUserChange();
        try
        {
            // The stored value must be a Point: null or another type throws here, and the finally
            // block still ends the non-user change.
            Point point = (Point)firstModel.lookup(getId());
            xSpinner.setValue(point.x);
            ySpinner.setValue(point.y);
            return;
        }
        finally
        {
            binder.endNonUserChange();
        }
    }
}
