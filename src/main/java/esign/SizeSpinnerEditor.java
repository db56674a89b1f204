/*
 * A property editor that shows a Dimension as two labelled spinners in a GridBagLayout. attach
 * places the width label and spinner on one row and the height pair on the row below, then
 * registers one shared change listener on both spinners. refresh copies the looked-up Dimension
 * into the spinners between beginNonUserChange and endNonUserChange, which marks the update as
 * programmatic. attach must run before refresh, because the spinners are created there.
 */
package esign;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.JSpinner;

public class SizeSpinnerEditor extends PropertyBinding {
    private String widthLabel;
    private String heightLabel;

    protected JSpinner widthSpinner;
    protected JSpinner heightSpinner;

    private UserChangeListener spinnerSync = new SizeChangeListener(this);

    public SizeSpinnerEditor(Object eventDispatcher, String widthLabelText, String heightLabelText) {
        super(eventDispatcher);
        widthLabel = widthLabelText;
        heightLabel = heightLabelText;
    }

    public final void attach(Container container, SelectionListPart context) {
        super.attach(container, context);
        // The constraints object comes from the context and is changed in place, so the row and
        // inset changes below carry over to whatever the context lays out next.
        GridBagConstraints constraints = context.getConstraints();

        container.add(getLabelFactory().createLabel(container, widthLabel), constraints);

        widthSpinner = new JSpinner();

        // The label sits in the starting column, and its spinner sits one column to the right with
        // a 5-pixel left gap.
        ++constraints.gridx;
        constraints.insets.left = 5;

        container.add(widthSpinner, constraints);

        // Returns to the label column on the next row. The top inset of 4 separates the two rows.
        --constraints.gridx;
        ++constraints.gridy;
        constraints.insets.left = 0;
        constraints.insets.top = 4;

        container.add(getLabelFactory().createLabel(container, heightLabel), constraints);

        heightSpinner = new JSpinner();

        ++constraints.gridx;
        constraints.insets.left = 5;

        container.add(heightSpinner, constraints);

        spinnerSync.listenTo(widthSpinner);
        spinnerSync.listenTo(heightSpinner);
    }

    public final void refresh() {
        spinnerSync.beginNonUserChange();
        try {
            Dimension d = (Dimension) firstModel.lookup(getId());
            widthSpinner.setValue(d.width);
            heightSpinner.setValue(d.height);
        } finally {
            spinnerSync.endNonUserChange();
        }
    }
}
