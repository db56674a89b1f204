/*
 * Records a string property change made through reflection on one room object or on every object
 * of a multi-selection, so a Swing undo manager can reverse and reapply it. The constructor
 * captures the targets and the editor's getter and setter. beginEdit reads each target's old value
 * and writes the new one. undo writes the old values back and redo writes the new value again, and
 * both then refresh the selection's or the single target's representations. beginEdit must run
 * before changed or undo, since oldValues is null until then.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.MultiSelection;
import com.belretra.eroom.PropertiesPanel;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.editor.StringEditor;

import java.lang.reflect.Method;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.undo.AbstractUndoableEdit;

public class StringEditorUndoableEdit extends AbstractUndoableEdit {
	private static Logger log = Logger.getLogger("com.belretra.eroom.undoable.StringEditorUndoableEdit");
	
	private RoomObject[] targets;
	private MultiSelection selection;
	private Method setMethod;
	private Method getMethod;
	private String value;
	private String description;
	/**
	 * Filled by beginEdit, indexed the same as targets; an entry stays null if reading that target
	 * threw.
	 */
	private String[] oldValues = null;
	
	public StringEditorUndoableEdit(StringEditor editor, String value) {
		this.value = value;
		selection = editor.getMultiSelection();
		// With a multi-selection every selected object becomes a target; otherwise the editor's
		// single room object is the only target.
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
	}
	
	public String getPresentationName() {
		return description;
	}
	
	/**
	 * post: this should get the old value before performing the action
	 */
	public void beginEdit() {
		String[] params = new String[1];
		params[0] = value;		
		oldValues = new String[targets.length];	
							
		for(int i = 0; i < targets.length; i++) {
			RoomObject target = targets[i];
			try {
				// A null argument array makes invoke call the getter with no arguments; an
				// exception on one target is logged and the loop goes on to the next.
				oldValues[i] = (String)getMethod.invoke(target, null);
				setMethod.invoke(target, params);
			} catch(Exception e) {
				log.log(Level.SEVERE, "cannot invoke method", e);
			}
		}
	}
	
	public void endEdit() {
		
	}
		
	/**
	 * True as soon as any target's old value differs from the new one, e.g. value "A" with old
	 * values {"A", "B"} returns true at the second entry.
	 */
	public boolean changed() {
		for(int i = 0; i < oldValues.length; i++)
			if( !value.equals(oldValues[i]) )
				return true;
		return false;
	}
	
	public void undo() {
		// AbstractUndoableEdit.undo throws CannotUndoException when the edit cannot be undone, so
		// nothing is written in that case.
		super.undo();

		// One argument array is reused and refilled for each target before its setter call.
		String[] params = new String[1];
		for(int i = 0; i < targets.length; i++) {
			RoomObject target = targets[i];
			params[0] = oldValues[i];
			try {
				setMethod.invoke(target, params);
			} catch(Exception e) {
				log.log(Level.SEVERE, "cannot invoke method", e);
			}
		}
		
		if (selection != null) {
			selection.updateRepresentations();
		} else {
			targets[0].updateRepresentations();
		}
	}
	
	public void redo () {
		super.redo();
		String[] params = new String[1];
		params[0] = value;
		for(int i = 0; i < targets.length; i++) {
			RoomObject target = targets[i];
			try {
				setMethod.invoke(target, params);
			} catch(Exception e) {
				log.log(Level.SEVERE, "cannot invoke method", e);
			}
		}
		
		if (selection != null) {
			selection.updateRepresentations();
		} else {
			targets[0].updateRepresentations();
		}		
	}
}
