package com.belretra.eroom.undoable;

import com.belretra.eroom.Floor;
import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.editor.VoidEditor;

import java.lang.reflect.InvocationTargetException;

/**
 * Undoable action for change of the parquet of floors and floor regions.
 */
public class ChangeParquetAction extends VoidEditorAction {

	/**
	 * One sub-action per target at the same index. Built on the first execute and reused on redo.
	 */
	private UpdateFloorRegionAction[] regionActions;
	
	/**
	 * Construct new undoable action object.
	 * 
	 * @param	editor	editor without a value 
	 */
	public ChangeParquetAction(VoidEditor editor) {
		super(editor);
	}

	/** 
	 * Undoes the changes made by this action.
	 * 
	 * @return	null
	 */
	@Override
	public Object undo() {

		// Sub-actions are undone in reverse order of execution.
		for (int i=regionActions.length-1; i>=0; i--) {
			regionActions[i].undo();
		}
		
		if (selection != null) {
			selection.updateRepresentations();
		}
		
		setUndone(true);
		return null;
	}

	/** 
	 * Executes this action and optionally adds it
	 * to the queue of undoable actions. It updates
	 * the floor regions of every target room object.
	 * 
	 * @param addToQueue  if true the action will be added to the undo queue
	 */
	@Override
	public Object execute(boolean addToQueue) throws IllegalAccessException, InvocationTargetException {
		if (!isUndone()) {
			regionActions = new UpdateFloorRegionAction[targets.length];
			RoomObject ro;
			for (int i=0; i<targets.length; i++) {
				ro = targets[i];
				// Any target that is not a Floor is cast to FloorRegion.
				if (ro instanceof Floor) {
					regionActions[i] = new UpdateFloorRegionAction((Floor)ro);
				} else {
					regionActions[i] = new UpdateFloorRegionAction((FloorRegion)ro);
				}
			}
		}
		
		for (int i=0; i<regionActions.length; i++) {
			// Run with false so that only this action goes on the undo queue.
			regionActions[i].execute(false);
		}
		
		if (selection != null) {
			selection.updateRepresentations();
		}
		
		super.execute(addToQueue);
		setUndone(false);
		return null;
	}
}
