/*
 * A spinner number model that records each value change as an undoable edit on its owner's undo
 * manager when that manager exists and is enabled; otherwise it acts as a plain
 * SpinnerNumberModel.
 */
package esign;

import javax.swing.SpinnerNumberModel;

// 可撤销的微调按钮模型
public final class UndoableSpinnerModel extends SpinnerNumberModel {

	private EditorPanel owner;

	/**
	 * Uses the superclass defaults: value 0, no bounds, step 1.
	 */
	public UndoableSpinnerModel(EditorPanel owner){
		this.owner = owner;
	}

	public UndoableSpinnerModel(EditorPanel owner,int value, int minimum, int maximum, int stepSize) {
		super(value, minimum, maximum, stepSize);
		this.owner = owner;
	}

	public UndoableSpinnerModel(EditorPanel owner,double value, double minimum, double maximum, double stepSize) {
		super(value, minimum, maximum, stepSize);
		this.owner = owner;
	}

	@Override
	public final void setValue(Object value) {
        if(owner==null || owner.undoManager==null ||!owner.undoManager.isEnabled() ) {
            super.setValue(value);
        } else {
            // The record is created before the change and ended after it, so it spans the
            // transition; it is posted only when its size is above zero.
            StateEditRecord undoable = new StateEditRecord(new SpinnerStateEditable(this));
            super.setValue(value);
            undoable.end();

            if (undoable.size() > 0) {
                owner.undoManager.postEdit(undoable);
            }
        }
	}

}
