package com.belretra.eroom;

import com.belretra.eroom.representation.DimensioningLine2D;
import com.belretra.eroom.representation.Door2D;
import com.belretra.eroom.representation.Door3D;
import com.belretra.eroom.representation.ExpansionJoint2D;
import com.belretra.eroom.representation.ExpansionJoint3D;
import com.belretra.eroom.representation.Floor2D;
import com.belretra.eroom.representation.FloorRegion2D;
import com.belretra.eroom.representation.FloorRegion3D;
import com.belretra.eroom.representation.Niche2D;
import com.belretra.eroom.representation.Representation3D;
import com.belretra.eroom.representation.Wall2D;
import com.belretra.eroom.representation.Wall3D;
import com.belretra.eroom.representation.Window2D;
import com.belretra.eroom.representation.Window3D;

/**
 * Factory class for creating <code>Representation</code> objects on demand.
 * The current <code>RepresentationFactory</code> must be invoked as every time
 * when a new <code>RoomObject</code> is added to the environment objects.
 */
public class RepresentationFactory {
	
	/**
	 * Created lazily by the first getInstance call unless setInstance has already replaced it.
	 */
	private static RepresentationFactory instance;
	private boolean createRepresentation2D = true;
	private boolean createRepresentation3D = true;
	/**
	 * Only affects FloorRegion objects, and only while createRepresentation3D is also true.
	 */
	private boolean createFloorRegion3D = true;
	
	/**
	 * Returns the current instance of the factory class. Use 
	 * <code>setInstance</code> to replace the factory class with a derived
	 * version or other instance.
	 */
	public static RepresentationFactory getInstance() {
		if (instance == null)
			instance = new RepresentationFactory();
		return instance;
	}
	
	/**
	 * Sets a new instance of the factory class.
	 */
	public static void setInstance(RepresentationFactory newInstance) {
		if (newInstance == null)
			throw new IllegalArgumentException("newInstance must not be null");
		instance = newInstance;
	}

	/**
	 * Creates all appropriate <code>Representation</code> objects for the 
	 * given <code>RoomObject</code>.
	 */
	public void createRepresentations(RoomObject object) {
		// Only the first matching branch runs, so an object of several of these types gets the
		// representations of the earliest one. Objects of any other type get no representations.
		if (object instanceof Wall) {
			Wall wall = (Wall) object;
			if (createRepresentation2D)
				wall.addRepresentation(new Wall2D(wall));
			if (createRepresentation3D)
				wall.addRepresentation(new Wall3D(wall));
		}
		else if (object instanceof DimensioningLine) {
			DimensioningLine line = (DimensioningLine) object;
			if (createRepresentation2D)
				line.addRepresentation(new DimensioningLine2D(line));
		}
		else if (object instanceof Window) {
			Window window = (Window) object;
			if (createRepresentation2D)
				window.addRepresentation(new Window2D(window));
			if (createRepresentation3D)
				window.addRepresentation(new Window3D(window));
		}
		else if (object instanceof Door) {
			Door door = (Door) object;
			if (createRepresentation2D)
				door.addRepresentation(new Door2D(door));
			if (createRepresentation3D)
				door.addRepresentation(new Door3D(door));
		}
		else if (object instanceof Niche) {
			Niche niche = (Niche) object;
			if (createRepresentation2D)
				niche.addRepresentation(new Niche2D(niche));
		}
		else if (object instanceof Floor) {
			Floor floor = (Floor) object;
			if (createRepresentation2D)
				floor.addRepresentation(new Floor2D(floor));
		}
		else if (object instanceof FloorRegion) {
			FloorRegion region = (FloorRegion) object;
			if (createRepresentation2D)
				region.addRepresentation(new FloorRegion2D(region));
			// A 3D floor region needs both flags. Clearing either one skips it while the 2D one is
			// still created.
			if (createRepresentation3D && createFloorRegion3D)
				region.addRepresentation(new FloorRegion3D(region));
		}
		else if (object instanceof Bar) {
			// bars get no representations
		}
		else if (object instanceof ExpansionJoint) {
			ExpansionJoint joint = (ExpansionJoint) object;
			if (createRepresentation2D)
				joint.addRepresentation(new ExpansionJoint2D(joint));
			if (createRepresentation3D)
				joint.addRepresentation(new ExpansionJoint3D(joint));
		}
	}
	
	/** 
	 * Returns <code>true</code> when 2D representations will be created.
	 */
	public boolean isCreateRepresentation2D() {
		return createRepresentation2D;
	}
	
	/**
	 * Defines whether 2D representation shall be created or not.
	 * @param createRepresentation2D the new flag value
	 */
	public void setCreateRepresentation2D(boolean createRepresentation2D) {
		this.createRepresentation2D = createRepresentation2D;
	}
	
	/** 
	 * Returns <code>true</code> when 3D representations will be created.
	 */
	public boolean isCreateRepresentation3D() {
		return createRepresentation3D;
	}
	
	/**
	 * Defines whether 3D representation shall be created or not.
	 * @param createRepresentation3D the new flag value
	 */
	public void setCreateRepresentation3D(boolean createRepresentation3D) {
		this.createRepresentation3D = createRepresentation3D;
	}

	public boolean isCreateFloorRegion3D() {
		return createFloorRegion3D;
	}
	
	public void setCreateFloorRegion3D(boolean value) {
		createFloorRegion3D = value;
	}
	
	/**
	 * Manages representations for a given object. A missing 3D representation
	 * is created and registered when the current factory settings require it,
	 * an existing one is unregistered and removed when they do not.
	 * @param object the <code>RoomObject</code> for which the representations
	 * 		are managed
	 */
	public void manageRepresentations(RoomObject object) {
		if (object instanceof FloorRegion) {
			FloorRegion region = (FloorRegion) object;
			EroomViewer room = region.getRoom();
			
			// If several 3D representations are attached, only the last one found is checked here
			// and removed below.
			Representation3D repr3D = region.findRepresentation3D();
			boolean exists3D = (repr3D != null);
			boolean shall3D = createRepresentation3D && createFloorRegion3D;
			
			// Nothing changes when the existing state already matches the settings, so repeated
			// calls have no further effect.
			if (shall3D != exists3D) {
				if (shall3D) {
					repr3D = new FloorRegion3D(region);
					region.addRepresentation(repr3D);
					// A region that is not yet in a room keeps the new representation without
					// registering it.
					if (room != null)
						room.registerRepresentation(repr3D);
				}
				else {
					if (room != null)
						room.unregisterRepresentation(repr3D);
					
					// Only clears the array slot; the representation array keeps its length.
					region.removeRepresentation(repr3D);
				}
			}
		}
		else
			throw new IllegalArgumentException("only FloorRegion objects are currently supported");
	}
}
