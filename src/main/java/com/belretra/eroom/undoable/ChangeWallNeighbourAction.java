package com.belretra.eroom.undoable;

import com.belretra.eroom.Wall;
import com.belretra.eroom.command.AddFloorCmd;
import com.belretra.util.AbstractUndoableAction;

import java.lang.reflect.InvocationTargetException;

/**
 * Undoable action for change of wall neighbour.
 */
public class ChangeWallNeighbourAction extends AbstractUndoableAction {

	private Wall wall;
	private Wall oldNeighbour;
	private Wall newNeighbour;
	private int side;
	/**
	 * True when the caller supplies the old neighbour. The first execute then assumes the
	 * connection is already made and does not apply it.
	 */
	private boolean neighbourGiven;
	
	/**
	 * Construct new undoable action object.
	 * 
	 * @param	ro		wall object
	 * @param	side	side of the wall to attach neighbour to
	 * @param	neighbour	new neighbour of the wall
	 */
	public ChangeWallNeighbourAction(Wall ro, int side, Wall neighbour) {
		wall = ro;
		this.side = side;
		newNeighbour = neighbour;
		neighbourGiven = false;
	}
	
	public ChangeWallNeighbourAction(Wall wall, int side, Wall newNeighbour, Wall oldNeighbour) {
		this.wall = wall;
		this.side = side;
		this.newNeighbour = newNeighbour;
		this.oldNeighbour = oldNeighbour;
		neighbourGiven = true;
	}
	
	/** 
	 * Locale sensitive undo description.
	 * 
	 * @return localized description of this action
	 */
	@Override
	public String getDescription() {
		return getString("ChangeWallNeighbour.undoDescription");
	}

	/** 
	 * Undoes the changes made by this action.
	 * 
	 * @return	null
	 */
	@Override
	public Object undo() {
		AddFloorCmd addCmd = wall.getAddFloorCmd();
		// The add-floor command is detached while reconnecting and put back afterwards, so the
		// change is made with no command attached.
		wall.setAddFloorCmd(null);
		if (oldNeighbour == null) {
			wall.disconnect(side);
		} else {
			wall.connectTo(oldNeighbour, side);
		}
		wall.setAddFloorCmd(addCmd);
		setUndone(true);
		return null;
	}

	/**
	 * Executes this action and optionally adds it
	 * to the queue of undoable actions. It stores
	 * old wall neighbour information for futher
     * undo operation.
	 * 
	 * @param addToQueue  if true the action will be added to the undo queue
	 */
	@Override
	public Object execute(boolean addToQueue) throws IllegalAccessException, InvocationTargetException {

		boolean apply = true;
		if (!isUndone()) {
			// The old neighbour is read from the wall only when the caller did not give one.
			if (!neighbourGiven) {
				oldNeighbour = wall.getNeighbour(side);
			}
			if (neighbourGiven) {
				apply = false;
			}
		} 
		
		if (apply) {
			AddFloorCmd addCmd = wall.getAddFloorCmd();
			wall.setAddFloorCmd(null);
			// A null new neighbour disconnects that side instead of connecting.
			if (newNeighbour == null) {
				wall.disconnect(side);
			} else {
				wall.connectTo(newNeighbour, side);
			}
			wall.setAddFloorCmd(addCmd);
		}
		
		super.execute(addToQueue);
		
		setUndone(false);
		return null;
	}
}
