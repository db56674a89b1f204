package com.belretra.eroom.undoable;

import com.belretra.eroom.EroomViewer;
import com.belretra.eroom.Floor;
import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.Wall;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

/**
 * Undoable action for removing of a floor.
 */
public class DeleteFloorAction extends DeleteObjectAction {
	private Floor floor;
	private Wall wall;
	private EroomViewer viewer;
	
	/**
	 * Construct new undoable action object.
	 * 
	 * @param	floor	undoable floor which has to be removed		
	 */
	public DeleteFloorAction(Floor floor) {
		this.floor = floor;
	}

	/** 
	 * Locale sensitive undo description.
	 * 
	 * @return localized description of this action
	 */
	@Override
	public String getDescription() {
		return getString("DeleteFloorAction.undoDescription");
	}

	/** 
	 * Undoes the changes made by this action.
	 * 
	 * @return	null
	 */
	@Override
	public Object undo() {
		// The floor is attached to its wall again before it is put back in the room.
		wall.setFloor(floor);
		viewer.addObject(floor);
		setUndone(true);
		return null;
	}

	/**
	 * Executes this action and optionally adds it
	 * to the queue of undoable actions. It removes
	 * the floor regions of the floor before remove
	 * and keeps the wall of the floor for undo.
	 * 
	 * @param addToQueue  if true the action will be added to the undo queue
	 */
	@Override
	public Object execute(boolean addToQueue) throws IllegalAccessException, InvocationTargetException {
		FloorRegion region;
		DeleteFloorRegionAction floorRegionAction;

		if (!isUndone()) {
			viewer = floor.getRoom();
			wall = floor.getWall();
			
			// Iterates over a copy, so the loop is unaffected if deleting a region changes the
			// floor's list.
			Vector regions = new Vector(floor.getFloorRegions());
			for (int i=0; i<regions.size(); i++) {
				region = (FloorRegion)regions.elementAt(i);
				floorRegionAction = new DeleteFloorRegionAction(region);
				// Each region deletion is queued as its own undoable action, and only on the first
				// run. Undoing this action therefore does not bring the regions back.
				floorRegionAction.execute(true);
			}
		}
		
		viewer.removeObject(floor);
		
		super.execute(addToQueue);
		
		setUndone(false);
		return null;
	}
}
