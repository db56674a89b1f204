package com.belretra.eroom.geom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Region outlines are stored as path data and read back through PathParser into a PathProducer.
 */
class PathProducerTest {

	@Test
	void pathDataIsReadBackAsWritten() throws Exception {
		String written = "M0.0 0.0 L4.0 0.0 L4.0 3.0 ZM1.0 1.0 Q2.0 2.0 3.0 1.0 C3.0 0.0 2.0 0.0 1.0 1.0 Z";
		assertEquals(written, PathProducer.createPath(written).toString());
		// relative, horizontal, vertical and smooth commands resolve against the current point
		assertEquals("M1.0 1.0 L3.0 1.0 L3.0 3.0 L2.0 3.0 Z", PathProducer.createPath("m1 1 h2 v2 l-1 0 z").toString());
		assertEquals("M0.0 0.0 C1.0 1.0 2.0 1.0 3.0 0.0 C4.0 -1.0 5.0 -1.0 6.0 0.0",
				PathProducer.createPath("M0 0 C1 1 2 1 3 0 S5 -1 6 0").toString());
		// a bad command is skipped up to the next moveto
		assertEquals("M5.0 5.0 L6.0 6.0", PathProducer.createPath("M0 0 X L1 1 M5 5 L6 6").toString());
		// a command letter or a sign may follow a number directly
		assertEquals("M0.0 0.0 L1.0 -1.0 L2.0 0.0", PathProducer.createPath("M0,0L1-1L2,0").toString());
	}

	@Test
	void removingALineBeforeACurveKeepsOnlyTheCurveEnd() throws Exception {
		Path path = PathProducer.createPath("M0 0 L1 0 Q2 1 3 0");
		path.remove(1, 1);
		assertEquals("M0.0 0.0 L3.0 0.0", path.toString());
	}

	@Test
	void arcsBecomeCurvesOnTheSideTheFlagsChoose() throws Exception {
		Path positive = PathProducer.createPath("M0 0 A1 1 0 0 1 2 0");
		Path negative = PathProducer.createPath("M0 0 A1 1 0 0 0 2 0");
		// the half circle from (0,0) to (2,0) is two quarter curves meeting at (1,-1) or (1,1)
		assertEquals(-1.0, positive.points[3].y, 1e-9);
		assertEquals(1.0, negative.points[3].y, 1e-9);
		assertEquals(2.0, positive.getCurrentPoint().x, 1e-12);
		// a rotated ellipse: radius 2 along y
		Path rotated = PathProducer.createPath("M0 0 A2 1 90 0 1 0 4");
		assertEquals(1.0, rotated.points[3].x, 1e-9);
		assertEquals(2.0, rotated.points[3].y, 1e-9);
	}
}
