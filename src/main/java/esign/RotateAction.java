/*
 * Turns the camera a quarter turn about the vertical axis, its sign set by which button fired the
 * action. It then updates the camera fields and swaps the floor width and length spinners inside
 * one undoable edit, and finally re-renders the photo view and layer manager.
 */
package esign;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class RotateAction extends AbstractAction {

	private EditorPanel editor;

	RotateAction(EditorPanel ep) {
		super();
		editor = ep;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		float theta = 0;
		if (e.getSource() == editor.controlPanel.rotateButton) {
			// 1.5707964 is pi/2 as a float, a quarter turn; any source other than rotateButton
			// turns the other way.
			theta = 1.5707964f;
		} else {
			theta = -1.5707964f;
		}
		editor.cameraModel.rotate(theta, 0);
		AxisAngle2 aa = editor.cameraModel.getRotation();
		// The position vector is rotated about the y axis by the same angle, so the camera orbits
		// as it turns.
		Matrix4 m = Matrix4.fromRotation(new AxisAngle2(0, 1, 0, theta));
		Vector32 pv = editor.cameraModel.getPosition();
		m.rotateVector(pv);
		editor.cameraModel.setPosition(pv);

		// The field updates and the spinner swap both sit between beginEdit and endEdit, so undo
		// restores them together.
		editor.undoManager.beginEdit();
		StateEditRecord edit = new StateEditRecord(new FieldStateEditable(editor));

		editor.controlPanel.cameraPositionField.setText(CoordinateText.formatPoint3f(pv));
		editor.controlPanel.cameraOrientationField.setText(CoordinateText.formatRotation(aa));

		edit.end();
		editor.undoManager.postEdit(edit);

		// swap the two spinner values
		Object temp = editor.controlPanel.floorWidthSpinner.getValue();
		editor.controlPanel.floorWidthSpinner.setValue(editor.controlPanel.floorLengthSpinner.getValue());
		editor.controlPanel.floorLengthSpinner.setValue(temp);
		editor.undoManager.endEdit(null);

		// Rendering uses the rotated position and the orientation read after the camera turned.
		editor.photoModel.renderTo(pv, aa);
		editor.photoModel.prepareRender();
		editor.photoModel.renderFrame();

		editor.setImageView(editor.photoModel.getViewImage());
		editor.refreshLayerManager();
	}
}
