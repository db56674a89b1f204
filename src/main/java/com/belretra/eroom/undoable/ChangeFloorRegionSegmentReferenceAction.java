package com.belretra.eroom.undoable;

import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.editor.BooleanEditor;

import java.lang.reflect.InvocationTargetException;

/**
 * Undoable action for change of the reference segment of a floor region.
 */
public class ChangeFloorRegionSegmentReferenceAction extends BooleanEditorAction {

	/**
	 * Reference segment of each target, by index, captured in applyValue for undo.
	 */
	private int[] referenceSegments;
	
	/**
	 * Construct new undoable action object.
	 * 
	 * @param	editor	editor without a value 
     * @param	newValue	new property value
	 */
	public ChangeFloorRegionSegmentReferenceAction(BooleanEditor editor, Boolean newValue) {
		super(editor, newValue);
	}

	/** 
	 * Undoes the changes made by this action.
	 * 
	 * @return	null
	 */
	@Override
	public Object undo() {
		Boolean[] args = new Boolean[1];

		// Walks targets in reverse, restoring each region's saved reference segment.
		for (int i=targets.length-1; i>=0; i--) {
			RoomObject ro = targets[i];
			args[0] = new Boolean(oldValues[i].booleanValue());
            ((FloorRegion)ro).setReferenceSegment(referenceSegments[i]);
		}
		
		if (selection != null) {
			selection.updateRepresentations();
		} else {
			// Without a selection only the first target's representations are refreshed.
			targets[0].updateRepresentations();
		}
		
		setUndone(true);
		return null;
	}

	/** 
	 * Puts new value into the target room objects.
	 * Also it stores old value of property and
	 * the reference segment of each floor region.
	 */
	@Override
	protected final void applyValue() throws IllegalAccessException, InvocationTargetException {
		Boolean value = new Boolean(newValue.booleanValue());
        Boolean[] args = {value};
		
		oldValues = new Boolean[targets.length];
        referenceSegments = new int[targets.length];

		FloorRegion region;
		for (int i=0; i<targets.length; i++) {
			RoomObject ro = targets[i];
			oldValues[i] = (Boolean)getMethod.invoke(ro, null);

            region = (FloorRegion)ro;
            // Read before the setter runs, so the saved segment is the one from before this
            // change.
            referenceSegments[i] = region.getReferenceSegment();

            setMethod.invoke(ro, args);
		}
	}
}
