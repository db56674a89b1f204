package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.belretra.parquet.pattern.PatternModel;

import java.awt.Color;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

/**
 * The gallery's scene tree: a rebuild hands the floors of the old items on to the new ones.
 */
class NodeTreeTest {

	private static RectangleShape2 shape(Color color, int x) {
		RectangleShape2 shape = new RectangleShape2();
		shape.setDefaultColor(color);
		shape.setShape(new Rectangle(x, 0, 10, 10));
		shape.updateClipArea();
		return shape;
	}

	@Test
	void rebuildCarriesTheFloorOnToTheGroundAndItsClones() {
		NodeTree tree = new NodeTree();
		tree.initializeRoot();
		PatternModel floor = ((SceneItem) tree.getLeafNodes().get(0)).getFloorInstallation();

		EmptyItem scene = new EmptyItem();
		RectangleShape2 ground = shape(Color.red, 0);
		ground.setId(DrawingShape.GROUND_ID);
		RectangleShape2 clone = shape(null, 2);
		clone.setMaterialParent(DrawingShape.PARENT_ID);
		ground.addChild(clone, -1);
		RectangleShape2 wall = shape(new Color(0, 128, 255), 20);
		scene.addChild(ground, -1);
		scene.addChild(wall, -1);
		tree.rebuildFrom(scene);

		// the clone is no leaf of its own: it follows the ground's floor
		assertEquals(2, tree.getLeafNodes().size());
		SceneItem groundItem = (SceneItem) tree.getLeafNodes().get(0);
		assertSame(ground, groundItem.getSource());
		assertSame(floor, groundItem.getFloorInstallation());
		SceneItem cloneItem = (SceneItem) groundItem.getClones().get(0);
		assertSame(clone, cloneItem.getSource());
		assertSame(floor, cloneItem.getFloorInstallation());
		assertNull(((SceneItem) tree.getLeafNodes().get(1)).getFloorInstallation());
		assertEquals("ff0000_0080ff", tree.getKey());

		// a colour item renders as a flat area of its colour; a floor item without a floor does not
		SceneItem wallItem = (SceneItem) tree.getLeafNodes().get(1);
		assertNull(wallItem.createRenderable(false));
		wall.setContentType(4);
		RenderData data = wallItem.createRenderable(false);
		assertEquals(0.5, data.color[1], 0.01);
		assertEquals(1.0, data.color[2], 0.01);

		// without a scene the tree falls back to the ground item, detached from its shape
		tree.rebuildFrom(null);
		assertEquals(1, tree.getLeafNodes().size());
		assertSame(groundItem, tree.getLeafNodes().get(0));
		assertNull(groundItem.getSource());
	}
}
