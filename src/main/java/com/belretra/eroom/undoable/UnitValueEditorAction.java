/*
 * Applies a UnitValue to a property of one room object or of every object in a multi-selection
 * through reflected getter and setter calls, as an undoable action. The two-argument constructor
 * leaves execute to record the old values and write the new one. The three-argument form takes a
 * single old value from the caller and sets hasNewValue, so the first execute writes nothing. undo
 * writes copies of the old values back and marks the action undone, and a later execute writes the
 * new value again. Every path ends by refreshing representations.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.MultiSelection;
import com.belretra.eroom.PropertiesPanel;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.editor.UnitValueEditor;
import com.belretra.unit.UnitValue;
import com.belretra.util.AbstractUndoableAction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class UnitValueEditorAction extends AbstractUndoableAction {
	private RoomObject[] targets;
	private MultiSelection selection;
	private Method setMethod;
	private Method getMethod;
	private UnitValue value;
	private String description;
	private UnitValue[] oldValues = null;
	/**
	 * True only after the three-argument constructor; the first execute then neither reads nor
	 * writes any target.
	 */
	private boolean hasNewValue;
	
	public UnitValueEditorAction(UnitValueEditor editor, UnitValue value, UnitValue oldValue) {
		// The delegated constructor sets hasNewValue to false, so it must be set to true after
		// that call; oldValues holds one entry, so undo covers exactly one target.
		this(editor, value);
		oldValues = new UnitValue[1];
		oldValues[0] = oldValue;
		hasNewValue = true;
	}
	
	public UnitValueEditorAction(UnitValueEditor editor, UnitValue value) {
		selection = editor.getMultiSelection();
		if(selection != null) {
			List l = selection.getObjects();
			int count = l.size();
			targets = new RoomObject[count];
			for(int i = 0; i < count; i++) {
				targets[i] = (RoomObject)l.get(i);
			}			
		}
		else {
			targets = new RoomObject[1];
			targets[0] = editor.getRoomObject();
		}
		description = PropertiesPanel.getString(editor.getParameter());
		getMethod = editor.getGetMethod();
		setMethod = editor.getSetMethod();
		// execute and undo hand the setter a copy() result rather than the stored instance.
		this.value = value.copy();
		hasNewValue = false;
	}

	public String getDescription() {
		return description;
	}
	
	public Object undo() throws IllegalAccessException, InvocationTargetException {
		UnitValue[] params = new UnitValue[1];
		// Old values are written back from the last target to the first, the reverse of the order
		// in which execute applied them.
		for(int i = targets.length - 1; i >= 0; i--) {
			RoomObject target = targets[i];
			params[0] = oldValues[i].copy();
			setMethod.invoke(target, params);
		}

		if (selection != null) {
			selection.updateRepresentations();
		} else {
			targets[0].updateRepresentations();
		}

		setUndone(true);
		return null;
	}
	
	/**
	 * post: this should get the original value before performing the action
	 */
	public Object execute(boolean undoable) throws IllegalAccessException, InvocationTargetException {
		// Three cases: a first run that records old values and applies, a first run with a
		// caller-supplied old value that applies nothing, and a run after undo that reapplies.
		if (!isUndone()) {
			if (!hasNewValue) {
				UnitValue newValue = value.copy();
				// One argument array with a single new instance is passed to every target in this
				// run.
				UnitValue[] params = { newValue };
				oldValues = new UnitValue[targets.length];

				for (int i = 0; i < targets.length; i++) {
					RoomObject target = targets[i];
					oldValues[i] = (UnitValue)getMethod.invoke(target, null);
					// The getter's result is replaced by its copy() before the setter runs, so
					// undo does not restore the object the setter was given.
					oldValues[i] = oldValues[i].copy();
					setMethod.invoke(target, params);
				}
			}
		} else {
			UnitValue newValue = value.copy();
			UnitValue[] params = { newValue };
			for(int i = 0; i < targets.length; i++) {
				RoomObject target = targets[i];
				setMethod.invoke(target, params);
			}			
		}
		
		if (selection != null) {
			selection.updateRepresentations();
		} else {
			targets[0].updateRepresentations();
		}
		
		// Runs after the targets changed; clearing the undone flag afterwards lets the next undo
		// proceed.
		super.execute(undoable);
		setUndone(false);
		return null;
	}	
}
