/*
 * Makes a floor's region recomputation undoable by recording the floor's region list and a clone
 * of each region's path before and after Floor.updateRegions. The first execute takes both records
 * around that call. undo clears the selection, removes regions that exist only afterwards, re-adds
 * missing earlier regions and puts back their earlier paths. A later execute does the mirror image
 * with the after records and removes regions that existed only before. Each path vector lines up
 * with its region vector by index. Removal goes through the viewer when the floor has one,
 * otherwise straight through the floor.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.EroomViewer;
import com.belretra.eroom.Floor;
import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.geom.Path;
import com.belretra.util.AbstractUndoableAction;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

public class UpdateFloorRegionAction extends AbstractUndoableAction {
	/**
	 * Holds the single region from the region constructor; stays null when built from a floor and
	 * is passed to updateRegions as it is.
	 */
	private Vector regions;
	private Floor floor;
	/**
	 * Path vectors below match these region vectors entry by entry.
	 */
	private Vector floorRegionsBefore = new Vector();
	private Vector floorRegionsAfter = new Vector();
	private Vector pathsBefore = new Vector(); // paths old floor regions
	private Vector pathsAfter = new Vector(); // paths new floor regions

	public UpdateFloorRegionAction(FloorRegion region) {
		this.regions = new Vector(1);
		this.regions.add(region);
		this.floor = region.getFloor();
	}
	
	public UpdateFloorRegionAction(Floor floor) {
		this.floor = floor;
	}
	
	public String getDescription() {
		return getString("UpdateFloorRegionAction.undoDescription");
	}
	
	public Object undo() {
		EroomViewer room = floor.getRoom();
		if(room != null)
			room.setSelectedObjects(null, true);
		
		// remove newly added regions
		for(int i = 0; i < floorRegionsAfter.size(); i++) {
			FloorRegion fr = (FloorRegion)floorRegionsAfter.elementAt(i);
			// Regions found in both lists are kept; only those added by updateRegions are removed.
			if( !floorRegionsBefore.contains(fr) ) {
				if(room != null)
					room.removeObject(fr);
				else
					floor.remove(fr);
			}
		}

		// restore paths
		Vector floorRegions = floor.getFloorRegions();
		for(int i = 0; i < floorRegionsBefore.size(); i++) {
			FloorRegion fr = (FloorRegion)floorRegionsBefore.elementAt(i);
			// Earlier regions removed by updateRegions are re-added with addWithoutCheck before
			// their old path is set.
			if(!floorRegions.contains(fr))
				floor.addWithoutCheck(fr);
			fr.setPath( (Path)pathsBefore.elementAt(i) );
			fr.update();			
		}
		setUndone(true);
		return null;
	}
	
	/**
	 * post: this should get the old value before performing the action
	 */
	public Object execute(boolean undoable) throws IllegalAccessException, InvocationTargetException {
		if(!isUndone()) {
			// A new Vector holds the floor's regions as they stand before updateRegions changes
			// the floor's own list.
			floorRegionsBefore = new Vector(floor.getFloorRegions());
			for(int i = 0; i < floorRegionsBefore.size(); i++) {
				FloorRegion fr = (FloorRegion)floorRegionsBefore.elementAt(i);
				// Stores getPath().clone() rather than the live path object.
				pathsBefore.addElement(fr.getPath().clone());
			}
			
			floor.updateRegions(regions, true);
			
			floorRegionsAfter = new Vector(floor.getFloorRegions());
			for(int i = 0; i < floorRegionsAfter.size(); i++) {
				FloorRegion fr = (FloorRegion)floorRegionsAfter.elementAt(i);
				pathsAfter.addElement(fr.getPath().clone());
			}
		} else {
			EroomViewer room = floor.getRoom();
			if(room != null) {
				room.setSelectedObjects(null, true);
			}
			Vector floorRegions = floor.getFloorRegions();
			// Regions are re-added and given their after paths first; regions present only in the
			// before list are removed in the loop below.
			for(int i = 0; i < floorRegionsAfter.size(); i++) {
				FloorRegion fr = (FloorRegion)floorRegionsAfter.elementAt(i);
				if(!floorRegions.contains(fr))
					floor.addWithoutCheck(fr);
				fr.setPath( (Path)pathsAfter.elementAt(i) );
				fr.updateParquet();
			}
			for(int i = 0; i < floorRegionsBefore.size(); i++) {
				FloorRegion fr = (FloorRegion)floorRegionsBefore.elementAt(i);
				if(!floorRegionsAfter.contains(fr)) {
					if(room != null)
						room.removeObject(fr);
					else
						floor.remove(fr);
				}
			}
		}

		super.execute(undoable);
		setUndone(false);
		return null;
	}	
}
