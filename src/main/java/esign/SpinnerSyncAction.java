/*
 * Keeps the editor panel's camera text fields and its scaleSpinner and tiltSpinner in step, then
 * re-renders. With a real event, actionPerformed copies y of the parsed camera position into
 * scaleSpinner, applies the camera, updates the tilt from the camera roll, renders and refreshes
 * view and layers. As change listener it writes a spinner value back into the position or
 * orientation text, then calls actionPerformed with null, which skips the spinner updates so the
 * change is not fed back.
 */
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

        // A null event means the call came from stateChanged, whose spinner is the source of the
        // change and is left alone.
        if ((e != null) && (editorPanel.scaleSpinner != null)) {
            String str;
            Vector32 sizeObject;
            sizeObject = null;
            if (((str = editorPanel.controlPanel.cameraPositionField.getText()) != null) &&
                (str.length() > 0)) {
                try {
                    sizeObject = CoordinateText.parsePoint3f(str);
                } catch (NumberFormatException ex) {
                    sizeObject = null;
                }
            }
            if (sizeObject == null) {
                return;
            }

            // Detached around setValue so the resulting change event does not run stateChanged,
            // which would rewrite the text and call this method again.
            editorPanel.scaleSpinner.removeChangeListener(this);
            editorPanel.scaleSpinner.setValue(new Double(sizeObject.y));
            editorPanel.scaleSpinner.addChangeListener(this);
        }

        if (((ImageRenderer) editorPanel.photoModel).getImage() == null) {
            return;
        }

        editorPanel.applyCameraSettings();
        if ((e != null) && (editorPanel.tiltSpinner != null)) {
            editorPanel.setTiltDegrees(editorPanel.cameraModel.getRoll());
        }

        editorPanel.photoModel.renderFrame();
        editorPanel.setImageView(editorPanel.photoModel.getViewImage());

        editorPanel.refreshLayerManager();
    }

    @Override
    public final void stateChanged(final ChangeEvent e) {
        Object src = e.getSource();
        if (src == editorPanel.scaleSpinner) {
            String str;
            Vector32 sizeObject;
            Object x = editorPanel.scaleSpinner.getValue();
            sizeObject = null;
            if (((str = editorPanel.controlPanel.cameraPositionField.getText()) != null) &&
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

            sizeObject.y = ((Number) x).floatValue();
            editorPanel.controlPanel.cameraPositionField.setText(CoordinateText.formatPoint3f(sizeObject));
        } else if (src == editorPanel.tiltSpinner) {
            Object x;
            x = editorPanel.tiltSpinner.getValue();
            if ((x != null) && (x instanceof Number)) {
                float alpha;

                // The spinner holds degrees while the roll takes radians, e.g. 90 becomes about
                // 1.5708.
                alpha = (float) Math.toRadians(((Number) x).floatValue());
                editorPanel.cameraModel.setRoll(alpha);
                editorPanel.controlPanel.cameraOrientationField.setText(
                        CoordinateText.formatRotation(
                            editorPanel.cameraModel.getRotation()));
            }
        }
        actionPerformed(null);
    }

    private EditorPanel editorPanel;
}
