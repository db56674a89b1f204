/*
 * Abstract base for editor actions that resolves the affected room objects from the editor's
 * multi-selection or single room object. It also stores a description looked up in PropertiesPanel
 * by the editor's parameter. Subclasses supply execute and undo using targets and selection.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.MultiSelection;
import com.belretra.eroom.PropertiesPanel;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.editor.VoidEditor;
import com.belretra.util.AbstractUndoableAction;

import java.util.List;

public abstract class VoidEditorAction extends AbstractUndoableAction {
	/**
	 * Package-visible so subclasses in this package can read the targets and the selection.
	 */
	RoomObject[] targets;
	MultiSelection selection;
	private String description;
	
	public VoidEditorAction(VoidEditor editor) {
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
	}
	
	public String getDescription() {
		return description;
	}
}
