package com.belretra.eroom.undoable;

import com.belretra.eroom.EroomViewer;
import com.belretra.eroom.ExpansionJoint;

import java.lang.reflect.InvocationTargetException;

/**
 * Undoable action for removing of an expansion joint.
 */
public class DeleteExpansionJointAction extends DeleteObjectAction {
	private ExpansionJoint joint;
	private EroomViewer viewer;
	
	/**
	 * Construct new undoable action object.
	 * 
	 * @param	joint	expansion joint which has to be removed		
	 */
	public DeleteExpansionJointAction(ExpansionJoint joint) {
		// The room is looked up on the first execute, not here.
		this.joint = joint;
	}

	/** 
	 * Locale sensitive undo description.
	 * 
	 * @return localized description of this action
	 */
	@Override
	public String getDescription() {
		return getString("DeleteExpansionJointAction.undoDescription");
	}

	/** 
	 * Undoes the changes made by this action.
	 * 
	 * @return	null
	 */
	@Override
	public Object undo() {
		// Re-added to the room recorded on the first execute.
		viewer.addObject(joint);
		setUndone(true);
		return null;
	}

	/**
	 * Executes this action and optionally adds it
	 * to the queue of undoable actions.
	 * 
	 * @param addToQueue  if true the action will be added to the undo queue
	 */
	@Override
	public Object execute(boolean addToQueue) throws IllegalAccessException, InvocationTargetException {
		if (!isUndone()) {
			// The room is remembered from the first run and reused by undo and every redo.
			viewer = joint.getRoom();
		}
		
		viewer.removeObject(joint);
		
		super.execute(addToQueue);
		
		setUndone(false);
		return null;
	}
}
