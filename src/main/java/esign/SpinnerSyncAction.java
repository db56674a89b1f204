package esign;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the position text field and the height and angle spinners
 * of the editor panel in sync and applies their values.
 */
final class SpinnerSyncAction extends AbstractAction
             implements ChangeListener {

    SpinnerSyncAction(final EditorPanel s) {
        editorPanel = s;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {

        // A null event means stateChanged already wrote the spinner value into the field, so
        // copying the field back into the spinner is skipped.
        if ((e != null) && (editorPanel.heightSpinner != null)) {
            String str;
            Vector32 sizeObject;
            sizeObject = null;
            if (((str = editorPanel.form.positionField.getText()) != null) &&
                (str.length() > 0)) {
                try {
                    sizeObject = CoordinateText.parsePoint3f(str);
                } catch (NumberFormatException ex) {
                    sizeObject = null;
                }
            }
            // An empty or unparsable position leaves the spinner unchanged and also skips the
            // rendering below.
            if (sizeObject == null) {
                return;
            }

            // The listener is detached while setting the value, or the change would fire
            // stateChanged and re-enter this action.
            editorPanel.heightSpinner.removeChangeListener(this);
            editorPanel.heightSpinner.setValue(new Double(sizeObject.y));
            editorPanel.heightSpinner.addChangeListener(this);
        }

        // Without an image there is nothing to render, so the update steps are skipped.
        if (((ImageRenderer) editorPanel.renderer).getImage() == null) {
            return;
        }

        editorPanel.prepareUpdate();
        if ((e != null) && (editorPanel.angleSpinner != null)) {
            editorPanel.applyAngle(editorPanel.placement.getAngle());
        }

        editorPanel.renderer.update();
        editorPanel.applyResult(editorPanel.renderer.getResult());

        editorPanel.updateControls();
    }

    @Override
    public final void stateChanged(final ChangeEvent e) {
        Object src = e.getSource();
        if (src == editorPanel.heightSpinner) {
            String str;
            Vector32 sizeObject;
            Object x = editorPanel.heightSpinner.getValue();
            sizeObject = null;
            if (((str = editorPanel.form.positionField.getText()) != null) &&
                (str.length() > 0) &&
                (x != null) && (x instanceof Number)) {
                try {
                    sizeObject = CoordinateText.parsePoint3f(str);
                } catch (NumberFormatException ex) {
                    sizeObject = null;
                }
            }
            if (sizeObject == null) {
                return;
            }

            // Only y takes the spinner height; x and z stay as typed.
            sizeObject.y = ((Number) x).floatValue();
            editorPanel.form.positionField.setText(CoordinateText.formatPoint3f(sizeObject));
        } else if (src == editorPanel.angleSpinner) {
            Object x;
            x = editorPanel.angleSpinner.getValue();
            if ((x != null) && (x instanceof Number)) {
                float alpha;

                // The spinner holds degrees and the placement takes radians, e.g. 90 becomes about
                // 1.5708.
                alpha = (float) Math.toRadians(((Number) x).floatValue());
                editorPanel.placement.setAngle(alpha);
                editorPanel.form.rotationField.setText(
                        CoordinateText.formatRotation(
                            editorPanel.placement.getRotation()));
            }
        }
        // Passing null re-renders without writing back to the spinners.
        actionPerformed(null);
    }

    private EditorPanel editorPanel;
}
