package com.belretra.eroom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.x3d.GroupNode;
import com.belretra.x3d.NamedNode;
import com.belretra.x3d.TransformNode;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The room in the 3D view: each wall is a transform under X3DRoot holding its shape and the models
 * of its doors and windows, and follows the wall when it moves.
 */
class Room3DTest {

	@Test
	void wallsDoorsAndWindowsAreBuiltInTheScene() throws Exception {
		RoomFixture room = new RoomFixture();
		room.closedWalls(6, 4);
		room.addComponent("Add Door", Door.class, 1.5, -0.1);
		room.addComponent("Add Window", Window.class, 4, -0.1);
		// 3D updates wait for the update timer while the plan has the focus
		RoomFixture.onEdt(room.viewer::updateRepresentationsImmediately);

		List<NamedNode> scene = Arrays.asList(((GroupNode) room.browser.getNodeByName("X3DRoot")).getChildren());
		Wall south = room.objects(Wall.class).get(0);
		TransformNode wallNode = south.findRepresentation3D().getNode();
		for (Wall wall : room.objects(Wall.class)) {
			assertTrue(scene.contains(wall.findRepresentation3D().getNode()), "every wall is in the scene");
		}
		assertEquals(south.getTranslation().x, wallNode.getTranslation().x, 1e-6);
		TransformNode doorNode = room.objects(Door.class).get(0).findRepresentation3D().getNode();
		assertNotNull(doorNode.getChildByName("DoorFrame"), "the door model is loaded");
		assertNotNull(room.objects(Window.class).get(0).findRepresentation3D().getNode());

		// moving the wall moves its transform
		south.move(0, -1);
		RoomFixture.onEdt(room.viewer::updateRepresentationsImmediately);
		assertEquals(south.getTranslation().z, wallNode.getTranslation().z, 1e-6);
		assertSame(wallNode, south.findRepresentation3D().getNode());
		room.dispose();
	}
}
