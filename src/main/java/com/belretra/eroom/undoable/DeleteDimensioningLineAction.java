package com.belretra.eroom.undoable;

import com.belretra.eroom.DimensioningLine;
import com.belretra.eroom.EroomViewer;

import java.lang.reflect.InvocationTargetException;

/**
 * Undoable action for removing of a dimensioning line.
 */
public class DeleteDimensioningLineAction extends DeleteObjectAction {
	
	private DimensioningLine line;
	private EroomViewer viewer;
	
	/**
	 * Construct new undoable action object.
	 * 
	 * @param	line	dimensioning object which has to be removed		
	 */
	public DeleteDimensioningLineAction(DimensioningLine line) {
		// The room is looked up on the first execute, not here.
		this.line = line;
	}

	/** 
	 * Locale sensitive undo description.
	 * 
	 * @return localized description of this action
	 */
	@Override
	public String getDescription() {
		return getString("DeleteDimensioningLineAction.undoDescription");
	}

	/** 
	 * Undoes the changes made by this action.
	 * 
	 * @return	null
	 */
	@Override
	public Object undo() {
		// Re-added to the room recorded on the first execute.
		viewer.addObject(line);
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
			viewer = line.getRoom();
		}
		
		viewer.removeObject(line);
		
		super.execute(addToQueue);
		
		setUndone(false);
		return null;
	}
}
