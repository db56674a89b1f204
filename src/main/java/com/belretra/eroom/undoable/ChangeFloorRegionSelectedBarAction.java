package com.belretra.eroom.undoable;

import com.belretra.eroom.FloorRegion;
import com.belretra.util.AbstractUndoableAction;

import java.lang.reflect.InvocationTargetException;

/**
 * Undoable action for change of the selected bar of floor region.
 */
public class ChangeFloorRegionSelectedBarAction extends AbstractUndoableAction {

	private FloorRegion region;
	private int oldBar;
	private int newBar;
	
	/**
	 * Construct new undoable action object.
	 * 
	 * @param	ro		floor region object
     * @param	newBar	index of the bar in a floor region
	 */
	public ChangeFloorRegionSelectedBarAction(FloorRegion ro, int newBar) {
		region = ro;
		this.newBar = newBar;
	}

	/** 
	 * Locale sensitive undo description.
	 * 
	 * @return localized description of this action
	 */
	@Override
	public String getDescription() {
		return getString("ChangeFloorRegionSelectedBarAction.undoDescription");
	}

	/** 
	 * Undoes the changes made by this action.
	 * 
	 * @return	null
	 */
	@Override
	public Object undo() {
		// Restores the bar recorded on the first execute.
		region.setSelectedBar(oldBar);
		setUndone(true);
		return null;
	}

	/**
	 * Executes this action and optionally adds it
	 * to the queue of undoable actions. It stores
	 * old selected bar information for futher
     * undo operation.
	 * 
	 * @param addToQueue  if true the action will be added to the undo queue
	 */
	@Override
	public Object execute(boolean addToQueue) throws IllegalAccessException, InvocationTargetException {
		// Recorded only on the first run, so a redo keeps the bar from before the first execute.
		if (!isUndone()) {
			oldBar = region.getSelectedBar();
		}
		
		// Applied before queueing, so the region already holds the new bar when the action is
		// added.
		region.setSelectedBar(newBar);
		
		super.execute(addToQueue);
		
		setUndone(false);
		return null;
	}
}
