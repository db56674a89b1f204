package com.belretra.eroom.undoable;

import com.belretra.eroom.Wall;
import com.belretra.util.AbstractUndoableAction;

import java.lang.reflect.InvocationTargetException;

/**
 * Undoable action for change of the selected point of the wall.
 */
public class ChangeWallSelectedPointAction extends AbstractUndoableAction {

	private Wall wall;
	private int oldPoint;
	private int newPoint;
	
	/**
	 * Construct new undoable action object.
	 * 
	 * @param	ro		wall object
	 * @param	point	new selected point of the wall
	 */
	public ChangeWallSelectedPointAction(Wall ro, int point) {
		wall = ro;
		newPoint = point;
	}
	
	/** 
	 * Locale sensitive undo description.
	 * 
	 * @return localized description of this action
	 */
	@Override
	public String getDescription() {
		return getString("ChangeWallSelectedPointAction.undoDescription");
	}

	/** 
	 * Undoes the changes made by this action.
	 * 
	 * @return	null
	 */
	@Override
	public Object undo() {
		// Restores the point recorded on the first execute.
		wall.setSelectedPoint(oldPoint);
		setUndone(true);
		return null;
	}

	/**
	 * Executes this action and optionally adds it
	 * to the queue of undoable actions. It stores
	 * old selected point information for futher
     * undo operation.
	 * 
	 * @param addToQueue  if true the action will be added to the undo queue
	 */
	@Override
	public Object execute(boolean addToQueue) throws IllegalAccessException, InvocationTargetException {
		if (!isUndone()) {
			// Recorded only on the first run, so a redo keeps the point from before the first
			// execute.
			oldPoint = wall.getSelectedPoint();
		}
		
		// Set before queueing, so the wall holds the new point when the action is added.
		wall.setSelectedPoint(newPoint);
		
		super.execute(addToQueue);
		
		setUndone(false);
		return null;
	}
}
