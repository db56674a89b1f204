package com.belretra.eroom.undoable;

import com.belretra.eroom.EroomViewer;
import com.belretra.eroom.RoomObject;
import com.belretra.util.AbstractUndoableAction;

import java.lang.reflect.InvocationTargetException;

/**
 * Undoable action for room objects selection.
 */
public class ChangeSelectionAction extends AbstractUndoableAction {

	private RoomObject[] newSelection;
	private RoomObject[] oldSelection;
	
	private EroomViewer viewer;

	/**
	 * Construct new action object.
	 * This constructor should be used when you want
	 * to create undoable action for existing selection change.
	 * 
	 * @param	erv	editorial room viewer
	 * @param	selection	new selection
	 */
	public ChangeSelectionAction(EroomViewer erv, RoomObject[] selection) {
		super();
		this.viewer = erv;
		this.newSelection = selection;
		// Captured at construction. With the one-argument constructor, the action must be built
		// before the viewer's selection changes.
		this.oldSelection = viewer.getSelectedObjectsList();
	}

	/**
	 * Construct new action object.
	 * This constructor should be used when you want
	 * to create undoable action for not already changed
	 * selection.
	 * 
	 * @param	erv	editorial room viewer
	 * @see #execute(boolean)
	 */
	public ChangeSelectionAction(EroomViewer erv) {
		// A null selection makes the first execute take the viewer's current selection instead of
		// applying one.
		this(erv, null);
	}

	/** 
	 * Locale sensitive undo description.
	 * 
	 * @return localized description of this action
	 */
	@Override
	public String getDescription() {
		return getString("ChangeSelectionAction.undoDescription");
	}

	/** 
	 * Undoes the changes made by this action.
	 * 
	 * @return	null
	 */
	@Override
	public Object undo() {
		// Reapplies the selection seen when the action was built.
		viewer.setSelectedObjectsList(oldSelection, true);
		setUndone(true);
		return null;
	}

	/**
	 * Executes this action and optionally adds it
	 * to the queue of undoable actions. This action
	 * store previous selection so it could be undone.
	 * Two constructors of this class imply two different
	 * uses of selection and this method depends on.
	 * 
	 * @param addToQueue  if true the action will be added to the undo queue
	 * @see #ChangeSelectionAction(EroomViewer, RoomObject[])
	 * @see #ChangeSelectionAction(EroomViewer)
	 */
	@Override
	public Object execute(boolean addToQueue) throws IllegalAccessException, InvocationTargetException {

		boolean apply = true;
		if (!isUndone()) {
			// On the first run with no selection given, the viewer already shows the new
			// selection. It is recorded and not reapplied. A redo applies it.
			if (newSelection == null) {
				newSelection = viewer.getSelectedObjectsList();
				apply = false;
			}
		}
		
		if (apply) {
			viewer.setSelectedObjectsList(newSelection, true);
		}
		
		super.execute(addToQueue);

		
		setUndone(false);
		return null;
	}
}
