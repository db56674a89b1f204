package com.belretra.eroom.undoable;

import com.belretra.eroom.FloorRegion;
import com.belretra.util.AbstractUndoableAction;

import java.lang.reflect.InvocationTargetException;

/**
 * Undoable action for change of the segments choice of a floor region.
 */
public class ChangeFloorRegionSegmentsChoiceAction extends AbstractUndoableAction {

	private FloorRegion region;
	private int oldSegment;
	private int newSegment;
    private int oldPoint;
    private int newPoint;
	
	/**
	 * Construct new undoable action object.
	 * 
	 * @param	ro	room object
     * @param	reference	new segments choice of the floor region
	 */
	public ChangeFloorRegionSegmentsChoiceAction(FloorRegion ro, int reference) {
		region = ro;
		newSegment = reference;
        // The point is taken when the action is built, not when it first executes.
        newPoint = region.getSelectedPoint();
	}

	/**
	 * Same as above, but the point to select is given explicitly.
	 */
	public ChangeFloorRegionSegmentsChoiceAction(FloorRegion ro, int reference, int point) {
		region = ro;
		newSegment = reference;
        newPoint = point;
	}

	/** 
	 * Locale sensitive undo description.
	 * 
	 * @return localized description of this action
	 */
	@Override
	public String getDescription() {
		return getString("ChangeFloorRegionSegmentsChoiceAction.undoDescription");
	}

	/** 
	 * Undoes the changes made by this action.
	 * 
	 * @return	null
	 */
	@Override
	public Object undo() {
		// Segment and point are restored together in one call.
		region.setSelectedSegment(oldSegment, oldPoint);
		setUndone(true);
		return null;
	}

	/**
	 * Executes this action and optionally adds it
	 * to the queue of undoable actions. It stores
	 * old segments choice and selected point for futher
     * undo operation.
	 * 
	 * @param addToQueue  if true the action will be added to the undo queue
	 */
	@Override
	public Object execute(boolean addToQueue) throws IllegalAccessException, InvocationTargetException {
		// Old state is recorded only on the first run. A redo after undo keeps it, so undo always
		// returns to the state before the first execute.
		if (!isUndone()) {
			oldSegment = region.getSegmentsChoice();
            oldPoint = region.getSelectedPoint();
		}
		
		region.setSelectedSegment(newSegment, newPoint);
		
		super.execute(addToQueue);
		
		setUndone(false);
		return null;
	}
}
