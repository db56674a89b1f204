package com.belretra.eroom.undoable;

import com.belretra.eroom.EroomViewer;
import com.belretra.eroom.Floor;
import com.belretra.eroom.FloorRegion;

import java.lang.reflect.InvocationTargetException;

/**
 * Undoable action for removing of a floor region.
 */
public class DeleteFloorRegionAction extends DeleteObjectAction {
	private FloorRegion region;
	private Floor floor;
	private EroomViewer viewer;
	
	/**
	 * Construct new undoable action object.
	 * 
	 * @param	region	floor region which has to be removed		
	 */
	public DeleteFloorRegionAction(FloorRegion region) {
		this.region = region;
	}

	/** 
	 * Locale sensitive undo description.
	 * 
	 * @return localized description of this action
	 */
	@Override
	public String getDescription() {
		return getString("DeleteFloorRegionAction.undoDescription");
	}

	/** 
	 * Undoes the changes made by this action.
	 * 
	 * @return	null
	 */
	@Override
	public Object undo() {
		// The region's points are registered with the floor before the region is added back
		// without checks.
		floor.registerPoints(region);
		floor.addWithoutCheck(region);
		setUndone(true);
		return null;
	}

	/**
	 * Executes this action and optionally adds it
	 * to the queue of undoable actions. It detaches
	 * dimensioning lines before remove.
	 * 
	 * @param addToQueue  if true the action will be added to the undo queue
	 */
	@Override
	public Object execute(boolean addToQueue) throws IllegalAccessException, InvocationTargetException {
		if (!isUndone()) {
			viewer = region.getRoom();
			// Room and floor are recorded on the first run and reused by undo and redo.
			floor = region.getFloor();
			// Detached only on the first run. Undo does not reattach them.
			detachDimensioningLines(region);
		}
		
		viewer.removeObject(region);
		
		
		super.execute(addToQueue);
		
		setUndone(false);
		return null;
	}
}
