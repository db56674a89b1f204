package com.belretra.eroom.undoable;

import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.editor.BooleanEditor;

import java.lang.reflect.InvocationTargetException;

/**
 * Undoable action for changing of the manual start point mode of floor region.
 */
public class ChangeFloorRegionManualStartPointAction extends BooleanEditorAction {

	/**
	 * Automatic alignment flag of each target, by index, saved in applyValue so undo can restore
	 * it. Every target is cast to FloorRegion.
	 */
	private boolean[] automaticAlignments;
	
	/**
	 * Construct new undoable action object.
	 * 
	 * @param	editor	editor without a value 
     * @param	newValue	new property value
	 */
	public ChangeFloorRegionManualStartPointAction(BooleanEditor editor, Boolean newValue) {
		super(editor, newValue);
	}

	/** 
	 * Undoes the changes made by this action.
	 * 
	 * @return	null
	 */
	@Override
	public Object undo() throws IllegalAccessException, InvocationTargetException {
		Boolean[] args = new Boolean[1];

		// Restores in reverse order of applyValue. The saved alignment flag is written after the
		// setter, so the flag is what remains.
		for (int i=targets.length-1; i>=0; i--) {
			RoomObject ro = targets[i];
			args[0] = new Boolean(oldValues[i].booleanValue());
			setMethod.invoke(ro, args);
            ((FloorRegion)ro).setAutomaticAlignment(automaticAlignments[i]);
		}
		
		if (selection != null) {
			selection.updateRepresentations();
		} else {
			// Without a selection only the first target is refreshed, so targets must not be
			// empty.
			targets[0].updateRepresentations();
		}
		
		setUndone(true);
		return null;
	}

	/** 
	 * Puts new value into the target room objects.
	 * Also it stores old value of property and
	 * information about automatic alignment floor region
	 * segment.
	 */
	@Override
	protected final void applyValue() throws IllegalAccessException, InvocationTargetException {
		Boolean value = new Boolean(newValue.booleanValue());
        Boolean[] args = {value};
		
		oldValues = new Boolean[targets.length];
		// Rebuilt on every apply, so its length always matches targets.
		automaticAlignments = new boolean[targets.length];
		FloorRegion region;
		for (int i=0; i<targets.length; i++) {
			RoomObject ro = targets[i];
			// The old value is read before the setter writes the new one.
			oldValues[i] = (Boolean)getMethod.invoke(ro, null);
			region = (FloorRegion)ro;
			automaticAlignments[i] = region.getAutomaticAlignment();
			setMethod.invoke(ro, args);
		}
	}
}
