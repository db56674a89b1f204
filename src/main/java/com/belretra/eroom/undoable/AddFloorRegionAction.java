/*
 * Undoable addition of a region to a floor, where adding may change the other regions too. The
 * first run snapshots the floor's region list and a clone of each region's path, adds the region,
 * then snapshots the list and paths again. Undo restores the first snapshot and redo restores the
 * second. Each region in a snapshot shares its index with its saved path.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.EroomViewer;
import com.belretra.eroom.Floor;
import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.geom.Path;
import com.belretra.util.AbstractUndoableAction;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

/**
 * Add floor region action.
 */
public class AddFloorRegionAction extends AbstractUndoableAction {
    private FloorRegion region;
    private Floor floor;

    /**
     * Region list before the add. Its path clones sit at the same indices in previousPaths.
     */
    private Vector previousRegions = new Vector();
    /**
     * Region list after the add, paired by index with currentPaths.
     */
    private Vector currentRegions = new Vector();

    private Vector previousPaths = new Vector();
    private Vector currentPaths = new Vector();

    public AddFloorRegionAction(Floor floor, FloorRegion region) {
        this.floor = floor;
        this.region = region;
    }

    public String getDescription() {
        return getString("AddFloorRegionAction.undoDescription");
    }

    public Object undo() {
        EroomViewer viewer = floor.getRoom();
        if (viewer != null) {
            // Selection is cleared before regions are removed, so nothing stays selected that is
            // no longer on the floor.
            viewer.setSelectedObjects(null, true);
        }

        FloorRegion current;
        for (int i = 0; i < currentRegions.size(); i++) {
            current = (FloorRegion) currentRegions.elementAt(i);
            // Only regions created by the add are removed. Regions that existed before are
            // restored below instead of removed. Removal goes through the viewer when the floor
            // belongs to one, and straight through the floor otherwise.
            if (!previousRegions.contains(current)) {
                if (viewer != null) {
                    viewer.removeObject(current);
                } else {
                    floor.remove(current);
                }
            }
        }

        Vector currentFloorRegions = floor.getFloorRegions();
        FloorRegion previous;
        for (int i = 0; i < previousRegions.size(); i++) {
            previous = (FloorRegion) previousRegions.elementAt(i);
            if (!currentFloorRegions.contains(previous)) {
                // addWithoutCheck re-inserts the old region as it was, and then its saved path is
                // put back.
                floor.addWithoutCheck(previous);
            }
            previous.setPath((Path) previousPaths.elementAt(i));
            previous.update();
        }
        setUndone(true);
        return null;
    }

    public Object execute(boolean firstRun) throws IllegalAccessException, InvocationTargetException {
        if (!isUndone()) {
            FloorRegion previous;
            previousRegions = new Vector(floor.getFloorRegions());
            for (int i = 0; i < previousRegions.size(); i++) {
                previous = (FloorRegion) previousRegions.elementAt(i);
                // Paths are cloned, so later edits to the live regions do not change the saved
                // snapshot.
                previousPaths.addElement(((FloorRegion) previous).getPath().
                        clone());
            }
            // Points are unregistered, the region is added, and then its points are registered
            // again, all in that order, on the first run only.
            floor.unregisterPoints(region);
            floor.add(region);
            floor.registerPoints(region);
            FloorRegion current;
            currentRegions = new Vector(floor.getFloorRegions());
            for (int i = 0; i < currentRegions.size(); i++) {
                current = (FloorRegion) currentRegions.elementAt(i);
                currentPaths.addElement(((FloorRegion) current).getPath().
                        clone());
            }
        } else {
            EroomViewer viewer = floor.getRoom();
            if (viewer != null) {
                viewer.setSelectedObjects(null, true);
            }

            Vector currentFloorRegions = floor.getFloorRegions();
            FloorRegion current;
            for (int i = 0; i < currentRegions.size(); i++) {
                current = (FloorRegion) currentRegions.elementAt(i);
                // Redo is the mirror of undo. It restores the after-add regions and paths, then
                // removes the old regions that the add replaced.
                if (!currentFloorRegions.contains(current)) {
                    floor.addWithoutCheck(current);
                }
                current.setPath((Path) currentPaths.elementAt(i));
                current.update();
            }
            FloorRegion previous;
            for (int i = 0; i < previousRegions.size(); i++) {
                previous = (FloorRegion) previousRegions.elementAt(i);
                if (!currentRegions.contains(previous)) {
                    if (viewer != null) {
                        viewer.removeObject(previous);
                    } else {
                        floor.remove(previous);
                    }
                }
            }
        }
        super.execute(firstRun);
        setUndone(false);
        return null;
    }
}
