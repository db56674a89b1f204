/*
 * Checks that a drawn room comes back intact into an empty room by two routes. One route saves and
 * reads the XStream format that EroomViewerConverter sets up. The other writes the legacy XML with
 * writeXML and turns it into that same format with EroomLegacyFormatTransformer. Both tests build
 * one room with drawRoom and note the first wall's internal width. They then dispose the source
 * fixture, load into a fresh RoomFixture and compare with assertSameRoom. Each XStream is built on
 * the viewer it loads into, so reading needs the target viewer's converter, not the source's.
 */
package com.belretra.eroom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.eroom.command.AddDimensioningLineCmd;
import com.belretra.eroom.command.AddExpansionJointCmd;
import com.belretra.eroom.xml.EroomLegacyFormatTransformer;
import com.belretra.eroom.xml.EroomViewerConverter;
import com.belretra.xml.Document;
import com.belretra.xml.Parser;
import com.belretra.xml.XMLWriter;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;

import esign.DoubleRectangle;
import esign.Vector2d;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A room saved in the eroom format and read back into an empty room, and a room in the legacy
 * format read through the legacy transformer.
 */
class RoomXmlTest {

	@Test
	void roomSurvivesSaveAndLoad() throws Exception {
		RoomFixture room = drawRoom();
		double length = room.objects(Wall.class).get(0).getWidthInternal();
		// XStream would name the root after the class by default, so the "<eroom>" start checked
		// next shows the converter's own setup is in use.
		String xml = xstream(room.viewer).toXML(room.viewer);
		assertTrue(xml.startsWith("<eroom>"), xml);
		room.dispose();

		RoomFixture loaded = new RoomFixture();
		// The return value is ignored: the converter bound to loaded.viewer fills that viewer, and
		// assertSameRoom inspects it.
		xstream(loaded.viewer).fromXML(xml);
		assertSameRoom(loaded, length);
		loaded.dispose();
	}

	@Test
	void legacyRoomIsReadThroughTheTransformer() throws Exception {
		RoomFixture room = drawRoom();
		double length = room.objects(Wall.class).get(0).getWidthInternal();
		ByteArrayOutputStream legacy = new ByteArrayOutputStream();
		XMLWriter out = new XMLWriter(legacy);
		room.viewer.writeXML(out);
		// Flushing is needed before the byte buffer is read below, or buffered output would be
		// missing.
		out.flush();
		room.dispose();
		assertTrue(legacy.toString("UTF-8").contains("<EroomConfiguration"));

		Document document = new Document();
		// The legacy bytes are parsed into a Document tree, which the transformer walks to write
		// the XStream form.
		Parser.parse(new ByteArrayInputStream(legacy.toByteArray()), document);
		StringWriter converted = new StringWriter();
		EroomLegacyFormatTransformer transformer = new EroomLegacyFormatTransformer();
		// the room refers to no pattern of a pattern model
		transformer.setPatternReferences(new HashMap());
		transformer.transform(document, new PrettyPrintWriter(converted));

		RoomFixture loaded = new RoomFixture();
		xstream(loaded.viewer).fromXML(converted.toString());
		assertSameRoom(loaded, length);
		loaded.dispose();
	}

	private static XStream xstream(EroomViewer viewer) {
		XStream xstream = new XStream();
		// XStream's type permissions block unlisted classes on fromXML; "**" allows every class in
		// this package tree, subpackages included.
		xstream.allowTypesByWildcard(new String[] {"com.belretra.**"});
		// Registers converters bound to this viewer, so a load fills this viewer.
		new EroomViewerConverter(viewer).setupXStream(xstream);
		return xstream;
	}

	/** A rectangular room with a door, a window, a niche, a region with an accessory and an exchanged bar. */
	private static RoomFixture drawRoom() throws Exception {
		RoomFixture room = new RoomFixture();
		room.viewer.setGrid(true, true, new Vector2d(0.5, 0.5));
		// A closed 6 by 4 rectangle of walls; assertSameRoom expects exactly 4 walls.
		room.closedWalls(6, 4);
		// Door and window sit at y -0.1 just outside the wall at y 0, the niche at 4.1 outside the
		// wall at y 4; all three count as wall components.
		room.addComponent("Add Door", Door.class, 1.5, -0.1);
		room.addComponent("Add Window", Window.class, 4, -0.1);
		room.addComponent("Add Niche", Niche.class, 3, 4.1);
		// Spans x 0 to 6, so the longest dimensioning line after loading must measure 6.
		room.drawLine(new AddDimensioningLineCmd(), 0, -1, 6, -1);
		room.drawLine(new AddExpansionJointCmd(), 3, 0, 3, 4);
		// the floor's own region gets an accessory on an edge and an exchanged element
		FloorRegion region = room.objects(FloorRegion.class).get(0);
		// List.of is immutable, so it is wrapped in an ArrayList the region can change.
		region.setAccessories(1, new java.util.ArrayList(List.of(new Part("SKIRT-1", 1))));
		// The rectangle's width 1.2 and the item number are what assertSameRoom checks on the
		// loaded bar.
		region.add(new Bar(7, "OAK-12", 2, new DoubleRectangle(0.5, 0.25, 1.2, 0.1)));
		return room;
	}

	private static void assertSameRoom(RoomFixture room, double length) {
		List<Wall> walls = room.objects(Wall.class);
		assertEquals(4, walls.size());
		assertEquals(length, walls.get(0).getWidthInternal(), 1e-9);
		for (Wall wall : walls) {
			// Each wall's two neighbours must be walls of the loaded room, which shows the wall
			// links were rebuilt.
			assertTrue(walls.contains(wall.getNeighbour(0)) && walls.contains(wall.getNeighbour(1)), "a closed group");
		}
		// Door, window and niche: three wall components.
		assertEquals(3, room.objects(WallComponent.class).size());
		assertEquals(1, room.objects(Door.class).size());
		assertEquals(1, room.objects(ExpansionJoint.class).size());
		Floor floor = room.objects(Floor.class).get(0);
		FloorRegion region = (FloorRegion) floor.getFloorRegions().get(0);
		assertEquals("SKIRT-1", ((Part) region.getAccessories(1).get(0)).getIdentifier());
		Bar bar = (Bar) region.getBars().get(0);
		assertEquals("OAK-12", bar.getItemnumber());
		assertEquals(1.2, bar.getBarBounds().width, 1e-9);
		// The maximum is taken so the check does not depend on how many dimensioning lines the
		// room holds.
		assertEquals(6.0, room.objects(DimensioningLine.class).stream()
				.mapToDouble(DimensioningLine::getWidthInternal).max().getAsDouble(), 1e-6);
	}
}
