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
		if (e.getSource() == editor.controls.clockwiseButton) {
			// A quarter turn, about pi/2 radians; the sign picks the direction.
			theta = 1.5707964f;
		} else {
			theta = -1.5707964f;
		}
		editor.rotator.rotate(theta, 0);
		AxisAngle2 aa = editor.rotator.getRotation();
		// The stored position is turned a quarter turn about the Y axis.
		Matrix4 m = Matrix4.fromRotation(new AxisAngle2(0, 1, 0, 1.5707964f));
		Vector32 pv = editor.rotator.getPosition();
		m.rotateVector(pv);
		editor.rotator.setPosition(pv);

		// The edit is created before the texts change and ended after, so it spans exactly these
		// two updates.
		editor.editSession.beginEdit();
		StateEditRecord edit = new StateEditRecord(new FieldStateEditable(editor));

		editor.controls.positionText.setText(CoordinateText.formatPoint3f(pv));
		editor.controls.rotationText.setText(CoordinateText.formatRotation(aa));

		edit.end();
		editor.editSession.postEdit(edit);

		// swap the two spinner values
		Object temp = editor.controls.firstSpinner.getValue();
		editor.controls.firstSpinner.setValue(editor.controls.secondSpinner.getValue());
		editor.controls.secondSpinner.setValue(temp);
		editor.editSession.fireUpdate(null);

		editor.presenter.setTransform(pv, aa);
		editor.presenter.recompute();
		editor.presenter.refresh();

		editor.applyState(editor.presenter.getState());
		editor.updateControls();
	}
}
