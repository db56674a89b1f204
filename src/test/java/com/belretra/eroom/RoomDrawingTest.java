package com.belretra.eroom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.eroom.command.AddDimensioningLineCmd;
import com.belretra.eroom.command.AddExpansionJointCmd;
import com.belretra.eroom.command.AddRegionCmd;
import com.belretra.eroom.command.AddRoundWallGroupCmd;
import com.belretra.eroom.command.AddWallCmd;
import com.belretra.util.KeyValuePair;

import esign.UnitValueField;
import esign.Vector2d;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drawing a room with the construction commands, as the user does with the mouse on the plan,
 * and taking each step back and forth with undo and redo.
 */
class RoomDrawingTest {
	RoomFixture room;

	@BeforeEach
	void open() throws Exception {
		room = new RoomFixture();
		// walls snap to a half metre grid
		room.viewer.setGrid(true, true, new Vector2d(0.5, 0.5));
	}

	@AfterEach
	void close() throws Exception {
		room.dispose();
	}

	@Test
	void wallsAreDrawnSnappedAndUndone() throws Exception {
		room.run(new AddWallCmd());
		room.click(0.02, 0.03);
		room.move(4, 0);
		room.click(3.98, 0.04);
		List<Wall> walls = room.objects(Wall.class);
		assertEquals(1, walls.size());
		assertEquals(4.0, walls.get(0).getWidthInternal(), 1e-9, "end points snapped to the grid");
		assertEquals(1, room.objects(DimensioningLine.class).size(), "a new wall is dimensioned");

		// a second wall started at the end of the first one is connected to it
		room.drawLine(new AddWallCmd(), 4, 0, 4, 3);
		walls = room.objects(Wall.class);
		assertEquals(2, walls.size());
		assertSame(walls.get(0), walls.get(1).getNeighbour(0));

		room.undo.undo();
		assertEquals(1, room.objects(Wall.class).size());
		room.undo.undo();
		assertTrue(room.objects(Wall.class).isEmpty());
		room.undo.redo();
		room.undo.redo();
		assertEquals(2, room.objects(Wall.class).size());
	}

	@Test
	void closedAndRoundWallGroupsMakeAFloor() throws Exception {
		room.closedWalls(5, 4);
		assertEquals(4, room.objects(Wall.class).size());
		List<Floor> floors = room.objects(Floor.class);
		assertEquals(1, floors.size(), "a closed group gets a floor");

		room.run(new AddRoundWallGroupCmd());
		room.click(10, 0);
		room.move(14, 0);
		room.click(14, 0);
		room.move(12, 2);
		room.click(12, 2);
		int round = room.objects(Wall.class).size() - 4;
		assertEquals(AddRoundWallGroupCmd.segmentCount - 1, round, "one wall per arc segment");
		room.undo.undo();
		assertEquals(4, room.objects(Wall.class).size());
		room.undo.redo();
		assertEquals(4 + round, room.objects(Wall.class).size());
	}

	@Test
	void doorsWindowsNichesRegionsLinesAndJoints() throws Exception {
		room.closedWalls(6, 4);
		Wall south = room.objects(Wall.class).get(0);

		// doors, windows and niches are put on the wall body, which lies outside the room
		room.addComponent("Add Door", Door.class, 1.5, -0.1);
		room.addComponent("Add Window", Window.class, 4, -0.1);
		room.addComponent("Add Niche", Niche.class, 3, 4.1);
		assertEquals(2, south.getWallComponents().size());
		assertSame(south, room.objects(Door.class).get(0).getWall());
		// the door's texture is chosen in its properties from the pictures of media/door
		Door door = room.objects(Door.class).get(0);
		RoomFixture.onEdt(() -> room.viewer.setSelectedObjects(door, true));
		JComboBox texture = (JComboBox) room.editor("Texture");
		RoomFixture.onEdt(() -> texture.setSelectedIndex(1));
		assertEquals(((KeyValuePair) texture.getItemAt(1)).getKey(), door.getDoorTexture());
		// the opening chosen by its label: outside right
		JComboBox opening = (JComboBox) room.editor("Opening");
		int outsideRight = 0;
		while (!"Outside right".equals(((KeyValuePair) opening.getItemAt(outsideRight)).getValue()))
			outsideRight++;
		int choice = outsideRight;
		RoomFixture.onEdt(() -> opening.setSelectedIndex(choice));
		assertFalse(door.isInner());
		assertTrue(door.isRight());
		assertEquals(1, room.objects(Niche.class).size());

		// a floor region is drawn on the selected floor
		AbstractButton addRegion = room.commands.addCommand(new AddRegionCmd());
		assertFalse(addRegion.isEnabled());
		Floor floor = room.objects(Floor.class).get(0);
		RoomFixture.onEdt(() -> room.viewer.setSelectedObjects(floor, true));
		room.push(addRegion);
		room.click(0, 0);
		room.click(3, 0);
		room.click(3, 4);
		room.pressRight(0, 4);
		room.release(0, 4);
		// the floor's own region keeps what is left around the new one: the rest of the room, the
		// door's threshold and the part of the niche beside it
		assertEquals(4, room.objects(FloorRegion.class).size(), "the new region and the rest of the floor's own");

		room.drawLine(new AddDimensioningLineCmd(), 0, -1, 6, -1);
		room.drawLine(new AddExpansionJointCmd(), 3, 0, 3, 4);
		DimensioningLine line = room.objects(DimensioningLine.class).get(room.objects(DimensioningLine.class).size() - 1);
		assertEquals(6.0, line.getWidthInternal(), 1e-9);
		assertEquals(1, room.objects(ExpansionJoint.class).size());

		// the joint's selection and the joint, the line, the region are undone
		room.undo.undo();
		room.undo.undo();
		assertTrue(room.objects(ExpansionJoint.class).isEmpty());
		room.undo.undo();
		room.undo.undo();
		assertEquals(1, room.objects(FloorRegion.class).size());
		room.undo.redo();
		assertEquals(4, room.objects(FloorRegion.class).size());
	}

	@Test
	void aDoorMovedPastTheWindowIsKeptInOrderAlongTheWall() throws Exception {
		room.closedWalls(8, 4);
		room.addComponent("Add Door", Door.class, 1.5, -0.1);
		room.addComponent("Add Window", Window.class, 4, -0.1);
		Wall south = room.objects(Wall.class).get(0);
		Door door = room.objects(Door.class).get(0);
		Window window = room.objects(Window.class).get(0);
		// the door goes along the wall to just beyond the window, the rightmost component
		double x = window.getFrontShape().x + window.getFrontShape().width + 0.1;
		RoomFixture.onEdt(() -> door.move(x - door.getFrontShape().x, 0));
		assertEquals(x, door.getFrontShape().x, 1e-9);
		assertEquals(List.of(window, door), south.getWallComponents());
	}

	@Test
	void moveDeleteAndEditInThePropertiesPanel() throws Exception {
		room.drawLine(new AddWallCmd(), 0, 0, 4, 0);
		Wall wall = room.objects(Wall.class).get(0);

		// select the wall and drag it one metre up by its body
		RoomFixture.onEdt(() -> room.viewer.setSelectedObjects(null, true));
		room.move(2, -0.1);
		room.press(2, -0.1);
		room.drag(2, 0.4);
		room.drag(2, 0.9);
		room.release(2, 0.9);
		assertSame(wall, room.viewer.getSelectedObject());
		assertEquals(1.0, wall.getPoint(0).y, 1e-9);
		room.undo.undo();
		assertEquals(0.0, wall.getPoint(0).y, 1e-9);

		// the properties panel shows the wall's length (refreshed by the update timer); typing a new
		// one changes the wall
		RoomFixture.onEdt(room.viewer::updateRepresentationsImmediately);
		UnitValueField length = (UnitValueField) room.editor("Length");
		assertEquals("4m", length.getText());
		room.type(length, "2.5");
		assertEquals(2.5, wall.getWidthInternal(), 1e-9);
		room.undo.undo();
		assertEquals(4.0, wall.getWidthInternal(), 1e-9);

		// the delete key removes the selection, undo brings it back
		RoomFixture.onEdt(() -> room.viewer.setSelectedObjects(wall, true));
		room.key(KeyEvent.VK_DELETE);
		assertFalse(room.viewer.getObjects().contains(wall));
		assertNull(room.viewer.getSelectedObject());
		room.undo.undo();
		assertTrue(room.viewer.getObjects().contains(wall));
	}
}
