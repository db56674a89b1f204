package com.belretra.eroom.undoable;

import com.belretra.eroom.MultiSelection;
import com.belretra.eroom.PropertiesPanel;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.editor.ColorEditor;
import com.belretra.util.AbstractUndoableAction;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Undoable action for changing of any color property.
 */
public class ColorEditorAction extends AbstractUndoableAction {

	/**
	 * Either every object of the editor's multi-selection or only its single room object.
	 */
	private RoomObject[] objects;
	private MultiSelection multiSelection;
	private Method getMethod;
	private Method setMethod;
	private Color color;
	private Color[] oldColors = null;
	private String description;
	
	/**
	 * Construct new undoable action object.
	 * 
	 * @param	editor	color editor without a value 
	 * @param	color	new color value
	 */
	public ColorEditorAction(ColorEditor editor, Color color) {
		super();
		
		multiSelection = editor.getMultiSelection();
		
		if (multiSelection != null) {
			List list = multiSelection.getObjects();
			int size = list.size();
			// Copied into an array at construction, so later changes to the selection list leave
			// the targets unchanged.
			objects = new RoomObject[size];
			RoomObject oneRO;
			for (int i=0; i<size; i++) {
				oneRO = (RoomObject)list.get(i);
				objects[i] = oneRO;
			}
			
		} else {
			objects = new RoomObject[] {editor.getRoomObject()};
		}

		description = PropertiesPanel.getString(editor.getParameter());
		getMethod = editor.getGetMethod();
		setMethod = editor.getSetMethod();
		this.color = color;
	}

	/** 
	 * Locale sensitive undo description.
	 * 
	 * @return localized description of this action
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/** 
	 * Undoes the changes made by this action.
	 * 
	 * @return	null
	 */
	@Override
	public Object undo() throws IllegalAccessException, InvocationTargetException {
		Color[] args = new Color[1];

		for (int i=objects.length-1; i>=0; i--) {
			RoomObject ro = objects[i];
			// Each restore passes a new Color built from the saved RGB value. Objects are restored
			// in reverse order.
			args[0] = new Color(oldColors[i].getRGB(), true);
			setMethod.invoke(ro, args);
		}
		
		if (multiSelection != null) {
			multiSelection.updateRepresentations();
		} else {
			// Without a multi-selection there is exactly one object.
			objects[0].updateRepresentations();
		}
		
		setUndone(true);
		return null;
	}

	/**
	 * Executes this action and optionally adds it
	 * to the queue of undoable actions. It stores
	 * old color information for futher
     * undo operation.
	 * 
	 * @param addToQueue  if true the action will be added to the undo queue
	 */
	@Override
	public Object execute(boolean addToQueue) throws IllegalAccessException, InvocationTargetException {
		
		// The first run saves each object's color before setting the new one. A redo only sets,
		// keeping the colors saved on the first run.
		if (!isUndone()) {
			Color value = new Color(color.getRGB());
			Color[] args = {value};
			
			oldColors = new Color[objects.length];
			for (int i=0; i<objects.length; i++) {
				RoomObject ro = objects[i];
				// The old color is read before the setter overwrites it.
				oldColors[i] = (Color)getMethod.invoke(ro, null);
				setMethod.invoke(ro, args);
			}
		} else {
			Color value = new Color(color.getRGB());
			Color[] args = {value};
			
			for (int i=0; i<objects.length; i++) {
				RoomObject ro = objects[i];
				setMethod.invoke(ro, args);
			}
		}

		if (multiSelection != null) {
			multiSelection.updateRepresentations();
		} else {
			objects[0].updateRepresentations();
		}
		
		super.execute(addToQueue);
		
		setUndone(false);
		return null;
	}
}
