package com.belretra.eroom.undoable;

import com.belretra.eroom.Floor;
import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.geom.Path;
import com.belretra.eroom.geom.PathUtilities;
import com.belretra.util.AbstractUndoableAction;

import esign.Vector2d;

import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Undoable action for snapping of a floor point to another point.
 */
public class ChangeFloorSnappingAction extends AbstractUndoableAction {
	
	private Floor floor;
	private Vector2d oldPoint;
	private Vector2d newPoint;
	private Vector regions;
	private Vector movedRegions;
	private Hashtable savedPaths;
	private boolean replaceSkipped;

	/**
	 * Create undoable action object for replacing
	 * a point of the floor with another one.
	 * The replacement is skipped on the first execution.
	 * 
	 * @param	floor	modified floor
	 * @param	oldPoint	point that should be replaced
	 * @param	newPoint	point that will replace old point
	 */
	public ChangeFloorSnappingAction(Floor floor, Vector2d oldPoint, Vector2d newPoint) {
		super();
		this.floor = floor;
		this.oldPoint = oldPoint;
		this.newPoint = newPoint;
		// The first execute only records linked regions and their paths. The point is replaced
		// only when the action runs again after an undo.
		replaceSkipped = true;
	}

	/** 
	 * Locale sensitive undo description.
	 * 
	 * @return localized description of this action
	 */
	@Override
	public String getDescription() {
		return getString("ChangeFloorSnappingAction.undoDescription");
	}

	/** 
	 * Undoes the changes made to the floor and restores
	 * the saved paths of the linked floor regions.
	 * 
	 * @return  always null
	 */
	@Override
	public Object undo() {
		Hashtable linkedRegions = floor.getLinkedRegions();
		// Re-links the original vector to oldPoint and refills it from the copy made on the first
		// execute.
		linkedRegions.put(oldPoint, regions);
		regions.addAll(movedRegions);
		Vector actualRegions = (Vector)linkedRegions.get(newPoint);
		FloorRegion region;
		Path regionPath;
		for (Enumeration e = regions.elements(); e.hasMoreElements(); ) {
			region = (FloorRegion)e.nextElement();
			regionPath = region.getPath();
			// The path is rebuilt from the saved clone, then the region's point list is refreshed
			// from that path.
			regionPath.reset();
			regionPath.append(((Path)savedPaths.get(region)).getPathIterator(),true);
			PathUtilities.getPoints(regionPath, region.getPoints());
			// Regions moved back to oldPoint leave newPoint's list, and both lists are then
			// updated.
			actualRegions.removeElement(region);
		}
		floor.updateRegions(regions, false);
		floor.updateRegions(actualRegions, false);
		
		setUndone(true);
		return null;
	}

	/**
	 * Executes this action and optionally adds it
	 * to the queue of undoable actions.
	 * 
	 * @param addToQueue  if true the action will be added to the undo queue
	 */
	@Override
	public Object execute(boolean addToQueue) throws IllegalAccessException, InvocationTargetException {

		boolean commit = true;
		
		if (!isUndone()) {
			regions = (Vector)floor.getLinkedRegions().get(oldPoint);
			// A separate copy of the list. Undo adds it back into regions.
			movedRegions = new Vector(regions);
			savedPaths = new Hashtable(regions.size());
			FloorRegion region;
			Path regionPath;
			for (Enumeration e = regions.elements(); e.hasMoreElements(); ) {
				region = (FloorRegion)e.nextElement();
				regionPath = region.getPath();
				// Cloned so that later edits to the region's path leave the saved copy unchanged.
				savedPaths.put(region, regionPath.clone());
			}
			commit = !replaceSkipped;
		} 
		
		if (commit) {
			floor.replacePoint(oldPoint, newPoint);
			Hashtable linkedRegions = floor.getLinkedRegions();
			Vector actualRegions = (Vector)linkedRegions.get(newPoint);
			floor.updateRegions(actualRegions, false);
		}
		
		super.execute(addToQueue);
		
		setUndone(false);
		return null;
	}
}
