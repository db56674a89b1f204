package com.belretra.eroom;

import static com.belretra.util.ComponentTree.button;
import static com.belretra.util.ComponentTree.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;
import com.belretra.eroom.command.AddWallCmd;
import com.belretra.eroom.command.AssignAccessoryCmd;
import com.belretra.eroom.command.ExchangeElementsCmd;
import com.belretra.eroom.command.UpdateLightmapsCmd;
import com.belretra.eroom.command.UpdateRegionsCmd;
import com.belretra.eroom.dialog.AccessoryDialog;
import com.belretra.util.ComponentTree;
import com.belretra.parquet.pattern.BasicItem;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.util.KeyValuePair;

import esign.CatalogManager;
import esign.CategoryNode;
import esign.CategoryTree;
import esign.FloorLayoutTest;
import esign.Identifier;
import esign.PatternFactory;
import esign.PatternLayer;
import esign.PriceItem;
import esign.UnitValueField;
import esign.ValueItem;
import esign.Vector2d;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Laying parquet in a floor region from its properties: the pattern, the reference edge and the
 * start point, each step undone and redone.
 */
class ParquetTest {
	@TempDir
	static Path folder;

	RoomFixture room;
	FloorRegion region;

	@BeforeEach
	void drawRoom() throws Exception {
		room = new RoomFixture();
		room.viewer.setGrid(true, true, new Vector2d(0.5, 0.5));
		// four walls drawn one after the other; the last one closes the room, which gets a floor
		double[][] corners = {{0, 0}, {4, 0}, {4, 3}, {0, 3}, {0, 0}};
		for (int i = 0; i < 4; i++) {
			room.run(new AddWallCmd());
			room.click(corners[i][0], corners[i][1]);
			room.move(corners[i + 1][0], corners[i + 1][1]);
			room.click(corners[i + 1][0], corners[i + 1][1]);
		}
		region = room.objects(FloorRegion.class).get(0);
		// a regular third pattern of oak boards 0.6 m by 0.1 m, offered by the selection tab
		File texture = folder.resolve("oak.png").toFile();
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, Color.ORANGE.getRGB());
		ImageIO.write(image, "png", texture);
		BasicItem oak = new BasicItem("oak");
		oak.setNominal(0.6);
		oak.setWidth(0.1);
		oak.setAlternates(new String[] {texture.toURI().toString()});
		ItemSlots pattern = new ItemSlots();
		pattern.setLayout(PatternFactory.buildDefinition("Regular_1_3i", "regular third"));
		for (int i = 0; i < pattern.getItemCount(); i++) {
			pattern.setItemAt(i, oak);
		}
		room.patterns.addElement(pattern);
	}

	@AfterEach
	void close() throws Exception {
		room.dispose();
	}

	@Test
	void parquetIsLaidAlongTheReferenceEdgeFromTheStartPoint() throws Exception {
		assertEquals(12.0, Math.abs(region.getArea()), 1e-9);
		RoomFixture.onEdt(() -> room.viewer.setSelectedObjects(region, true));
		RoomFixture.onEdt(room.viewer::updateRepresentationsImmediately);

		// the region takes the first pattern, and "Lay parquet" lays it
		assertEquals(0, region.getMainPatternsChoice());
		layParquet();
		// the boards cover the region inside the 1 cm border along each wall
		assertEquals(3.98 * 2.98, covered(), 0.02);

		// edge 2 becomes the reference edge: the boards run along it
		RoomFixture.onEdt(() -> ((JComboBox) room.editor( "Edge")).setSelectedIndex(1));
		RoomFixture.onEdt(() -> button(room.properties, "Reference edge").doClick());
		assertEquals(1, region.getReferenceSegment());
		layParquet();
		assertEquals(1, region.getBoden().getReferenceSegment());
		assertEquals(3.98 * 2.98, covered(), 0.02);

		// a manual start point half a metre in
		RoomFixture.onEdt(() -> button(room.properties, "Manual start point").doClick());
		assertFalse(region.getAutomaticAlignment());
		// the start fields are enabled when the panel refreshes
		RoomFixture.onEdt(room.viewer::updateRepresentationsImmediately);
		UnitValueField startX = (UnitValueField) room.editor( "Start X");
		double firstX = region.getStartPoint().x;
		room.type(startX, "0.5");
		assertEquals(0.5, region.getStartPoint().x, 1e-9);
		layParquet();
		assertEquals(3.98 * 2.98, covered(), 0.02);

		// undo takes back the laying, then the start point; redo brings them back
		room.undo.undo();
		room.undo.undo();
		assertEquals(firstX, region.getStartPoint().x, 1e-3);
		room.undo.redo();
		assertEquals(0.5, region.getStartPoint().x, 1e-9);
		room.undo.redo();
		waitForLaying();
		assertEquals(3.98 * 2.98, covered(), 0.02);
	}

	@Test
	void elementsAreExchangedRegionsAndLightmapsUpdatedAndAccessoriesAssigned() throws Exception {
		// oak and beech boards of one make in the catalogue, each with its texture
		CatalogManager catalog = CatalogManager.getInstance();
		CategoryTree tree = catalog.getCatalogState();
		CategoryNode floors = new CategoryNode("WoodenFloor");
		CategoryNode boards = new CategoryNode("Boards");
		floors.addCategory(boards);
		tree.attachCategory(tree.getRoot().getDefinition(), floors);
		CategoryNode accessories = new CategoryNode("Accessory");
		tree.attachCategory(tree.getRoot().getDefinition(), accessories);
		for (String key : new String[] {"oak", "beech"}) {
			ValueItem board = new ValueItem(key);
			board.setName(key + " board");
			board.setDescription(0, key + " board");
			for (String[] p : new String[][] {{"manufacturer", "M"}, {"length", "0.6"}, {"width", "0.1"},
					{"height", "0.01"}, {"fixingID", "1"}, {"textureL", "0.6"}, {"textureW", "0.1"}, {"texture", "t-" + key}}) {
				board.setProperty(p[0], p[1]);
			}
			catalog.getDataStore().addItem(board);
			tree.link(new Identifier("Boards"), new Identifier(key));
			Texture texture = new Texture("t-" + key);
			texture.getFileNames().add(key + ".png");
			TextureDatabase.getInstance().add(texture);
		}
		ValueItem skirting = new ValueItem("SKIRT-1");
		skirting.setName("Skirting board");
		skirting.setDescription(0, "Skirting board");
		catalog.getDataStore().addItem(skirting);
		ValueItem corner = new ValueItem("CORNER-1");
		corner.setName("Corner piece");
		catalog.getDataStore().addItem(corner);
		accessories.addCategory(new CategoryNode("Skirtings"));
		tree.link(new Identifier("Skirtings"), new Identifier("SKIRT-1"));
		tree.link(new Identifier("Skirtings"), new Identifier("CORNER-1"));

		RoomFixture.onEdt(() -> room.viewer.setSelectedObjects(region, true));
		RoomFixture.onEdt(room.viewer::updateRepresentationsImmediately);
		layParquet();
		RoomFixture.onEdt(room.viewer::updateRepresentationsImmediately);

		// a click on a board in the middle of the room selects it; the properties offer the boards
		// of the same make
		int board = near(2.0, 1.5);
		double[] first = centre(board);
		room.click(first[0], first[1]);
		assertEquals(board, region.getSelectedBar());
		RoomFixture.onEdt(room.viewer::updateRepresentationsImmediately);
		JComboBox element = (JComboBox) room.editor( "Element");
		assertEquals(2, element.getItemCount());
		// the board is given beech in its properties
		for (int i = 0; i < element.getItemCount(); i++) {
			if ("beech board".equals(((KeyValuePair) element.getItemAt(i)).getValue())) {
				int beech = i;
				RoomFixture.onEdt(() -> element.setSelectedIndex(beech));
			}
		}
		assertEquals("beech", ((Bar) region.getBars().get(0)).getItemnumber());
		// the exchange elements command gives the next clicked board the selected one's material
		AbstractButton exchange = room.commands.addCommand(new ExchangeElementsCmd());
		RoomFixture.onEdt(() -> room.viewer.setSelectedObjects(null, true));
		RoomFixture.onEdt(() -> room.viewer.setSelectedObjects(region, true));
		room.push(exchange);
		double[] second = centre(near(2.0, 2.0));
		room.click(second[0], second[1]);
		assertEquals(2, region.getBars().size());
		room.undo.undo();
		assertEquals(1, region.getBars().size());

		// updating the regions lays them again and keeps the exchanged board
		room.run(new UpdateRegionsCmd());
		waitForLaying();
		assertEquals("beech", ((Bar) region.getBars().get(0)).getItemnumber());
		// updating the lightmaps renders one for the floor
		room.run(new UpdateLightmapsCmd());
		assertNotNull(room.objects(Floor.class).get(0).getLightmap());

		// the accessories of the selected edge are assigned in the accessory dialog
		AbstractButton assign = room.commands.addCommand(new AssignAccessoryCmd(catalog));
		RoomFixture.onEdt(() -> room.viewer.setSelectedObjects(null, true));
		RoomFixture.onEdt(() -> room.viewer.setSelectedObjects(region, true));
		int edge = region.getSegmentsChoice();
		SwingUtilities.invokeLater(() -> assign.doClick());
		AccessoryDialog shown = waitFor(AccessoryDialog.class);
		// a click on the header of the identifiers sorts the accessories by them, a second click reverses them
		JTable table = ComponentTree.all(shown, JTable.class).get(0);
		MouseEvent click = new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false);
		RoomFixture.onEdt(() -> table.getTableHeader().dispatchEvent(click));
		assertEquals(corner, table.getValueAt(0, 0));
		RoomFixture.onEdt(() -> table.getTableHeader().dispatchEvent(click));
		assertEquals(skirting, table.getValueAt(0, 0));
		RoomFixture.onEdt(() -> {
			shown.paste(new PriceItem[] {skirting});
			button(shown, "OK").doClick();
		});
		assertEquals("SKIRT-1", ((Part) region.getAccessories(edge).get(0)).getIdentifier());
		room.undo.undo();
		assertTrue(region.getAccessories(edge).isEmpty());
	}

	/** The index of the board whose centre is nearest to the point. */
	private int near(double x, double y) {
		int best = -1;
		double distance = Double.MAX_VALUE;
		for (int i = 0; centre(i) != null; i++) {
			double d = Math.hypot(centre(i)[0] - x, centre(i)[1] - y);
			if (d < distance) {
				distance = d;
				best = i;
			}
		}
		return best;
	}

	/** The centre of the board with the given index. */
	private double[] centre(int index) {
		int n = 0;
		for (Object row : rows()) {
			for (Object o : (List) row) {
				if (n++ == index) {
					double[][] c = ((PatternLayer) o).coordinates;
					double x = 0, y = 0;
					for (int i = 0; i < c[0].length; i++) {
						x += c[0][i] / c[0].length;
						y += c[1][i] / c[0].length;
					}
					return new double[] {x, y};
				}
			}
		}
		return null;
	}

	/** Presses "Lay parquet" in the properties and waits for the room's update thread. */
	private void layParquet() throws Exception {
		RoomFixture.onEdt(() -> button(room.properties, "Lay parquet").doClick());
		waitForLaying();
	}

	/** The laying is queued on the room's update thread; a task queued after it runs when it is done. */
	private void waitForLaying() throws Exception {
		CountDownLatch laid = new CountDownLatch(1);
		room.viewer.updateThread.invoke(laid::countDown);
		assertTrue(laid.await(30, TimeUnit.SECONDS), "the laying did not end");
		assertNotNull(rows());
	}

	private List rows() {
		return region.getBoden().getItemRows();
	}

	private double covered() {
		return FloorLayoutTest.covered(region.getBoden());
	}
}
