package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.parquet.pattern.BasicItem;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternDefinition;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternModel;
import com.belretra.parquet.pattern.PatternSegment;

import com.belretra.x3d.java3d.ViewlessJava3DBrowser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

/**
 * Laying patterns on room outlines: pieces placed, cut at the outline, offcuts reused, waste.
 */
public class FloorLayoutTest {

    /** 4 m by 3 m with a 2 m by 1 m corner cut away: 10 m². */
    static final double[][] L_ROOM = { { 0, 0 }, { 4, 0 }, { 4, 2 }, { 2, 2 }, { 2, 3 }, { 0, 3 } };

    static BasicItem item(String key, double length, double width) {
        BasicItem item = new BasicItem(key);
        item.setNominal(length);
        item.setWidth(width);
        item.setAlternates(new String[] { key + ".jpg" });
        return item;
    }

    static PatternSegment segment(PatternDefinition layout, BasicItem item) {
        ItemSlots slots = new ItemSlots();
        slots.setLayout(layout);
        for (int i = 0; i < slots.getItemCount(); i++)
            slots.setItemAt(i, item);
        PatternSegment segment = new PatternSegment();
        segment.setSlots(slots);
        return segment;
    }

    static FloorLayout lay(double[][] outline, PatternDefinition layout, BasicItem item) {
        PatternModel model = new PatternModel();
        model.addLeading(segment(layout, item));
        FloorLayout floor = new FloorLayout();
        floor.setBasePolygon(PolygonArea.fromPolygon(outline));
        assertTrue(floor.applyPattern(model));
        assertEquals(0, floor.build());
        return floor;
    }

    static List pieces(FloorLayout floor) {
        List all = new ArrayList();
        for (Object row : floor.getItemRows())
            all.addAll((List) row);
        return all;
    }

    /** whole bars, cut bars, pieces taken from offcuts */
    static int[] kinds(FloorLayout floor) {
        int[] kinds = new int[3];
        for (Object o : pieces(floor))
            kinds[((PatternLayer) o).kind]++;
        return kinds;
    }

    /** The area the laid pieces cover. */
    public static double covered(FloorLayout floor) {
        double sum = 0;
        for (Object o : pieces(floor))
            sum += Math.abs(area(((PatternLayer) o).coordinates));
        return sum;
    }

    static double area(double[][] c) {
        double a = 0;
        for (int i = 0, n = c[0].length; i < n; i++)
            a += c[0][i] * c[1][(i + 1) % n] - c[0][(i + 1) % n] * c[1][i];
        return a / 2;
    }

    /** Material used, as the waste calculation of the client sums it. */
    static double used(FloorLayout floor) {
        double sum = 0;
        for (Object o : floor.getInstalledItems()) {
            ItemStatistics s = (ItemStatistics) o;
            sum += s.getInstalledTotal() + s.getOtherTotal();
        }
        return sum;
    }

    @Test
    void eachBuiltInTypeCoversTheLShapedRoom() {
        for (int type = 0; type < 10; type++) {
            String key = FloorLayout.patternName(type);
            assertEquals(type, PatternFactory.indexOfKey(key));
            FloorLayout floor = lay(L_ROOM, PatternFactory.buildDefinition(key, key), item("oak", 0.49, 0.07));
            assertEquals(10.0, floor.getArea(), 1e-9, key);
            assertEquals(10.0, covered(floor), 0.001, key);
            int[] kinds = kinds(floor);
            assertTrue(kinds[0] > 100, key);
            // the outline is not a multiple of 0.49, so bars are cut, and each cut bar is counted whole
            assertTrue(kinds[1] > 0, key);
            assertTrue(used(floor) > 10.0, key);
        }
    }

    /** With a 3D view, boards whose texture file is missing are laid in the floor's grey. */
    @Test
    void boardsWithoutTextureFileAreLaidIn3D() throws Exception {
        ViewlessJava3DBrowser browser = new ViewlessJava3DBrowser();
        browser.createPanel(new File("x3d/Room.wrl").toURI().toString());
        browser.updateView();
        PatternModel model = new PatternModel();
        BasicItem missing = item("missing", 0.6, 0.1);
        model.addLeading(segment(PatternFactory.buildDefinition("Regular_1_3i", "r"), missing));
        FloorLayout floor = new FloorLayout();
        floor.setBrowser(browser);
        floor.setBasePolygon(PolygonArea.fromPolygon(new double[][] { { 0, 0 }, { 2, 0 }, { 2, 0.3 }, { 0, 0.3 } }));
        assertTrue(floor.applyPattern(model));
        assertEquals(0, floor.build());
        assertEquals(0.6, covered(floor), 1e-4);
        // the item keeps its texture for the next laying, when the texture cache has let it go
        assertEquals("missing.jpg", missing.splitFile(null)[0]);
    }

    /**
     * Regular 1/3, bars 0.6 by 0.1, room 2 m by 0.3 m, counted by hand: the top row lays three
     * bars and cuts a fourth (0.2 laid, its 0.4 rest less 0.006 saw cut kept); the middle row
     * needs 0.4 at both ends, more than the 0.394 rest, so it cuts two more bars; the bottom row
     * starts with 0.2 taken from the kept rest and lays three bars. 11 bars are bought for 0.6 m².
     */
    @Test
    void regularThirdReusesTheOffcut() {
        FloorLayout floor = lay(new double[][] { { 0, 0 }, { 2, 0 }, { 2, 0.3 }, { 0, 0.3 } },
                PatternFactory.buildDefinition("Regular_1_3i", "r"), item("oak", 0.6, 0.1));
        int[] kinds = kinds(floor);
        assertEquals(8, kinds[0]);
        assertEquals(3, kinds[1]);
        assertEquals(1, kinds[2]);
        assertEquals(0.6, covered(floor), 1e-4);
        assertEquals(0.66, used(floor), 1e-9);
    }

    /**
     * PatternFactory's half brick through the general element layout: rows of 0.5 m bars, every
     * other row shifted by 0.25 m, along the longest (bottom) wall. Counted by hand: the lower 1 m
     * (x 0..3) has 5 rows of 6 whole bars and 5 rows of 5 whole bars plus two 0.25 pieces; the
     * upper 1 m (x 0..1) has 5 rows of 2 whole bars and 5 rows of 1 whole bar plus two 0.25
     * pieces: 70 whole, 20 cut, 90 bars of 0.05 m² bought for 4 m².
     */
    @Test
    void halfBrickOnLShapedRoomCountedByHand() {
        FloorLayout floor = lay(new double[][] { { 0, 0 }, { 3, 0 }, { 3, 1 }, { 1, 1 }, { 1, 2 }, { 0, 2 } },
                PatternFactory.createHalfBrickPattern("half"), item("oak", 0.5, 0.1));
        int[] kinds = kinds(floor);
        assertEquals(70, kinds[0]);
        assertEquals(20, kinds[1]);
        assertEquals(0, kinds[2]);
        assertEquals(4.0, covered(floor), 1e-4);
        assertEquals(4.5, used(floor), 1e-9);
    }

    /**
     * The boxed category turns every other block of bars a quarter turn (PatternLayoutGenerator);
     * the blocks fit only when the turn goes the way the pattern definitions assume: 2 m by 1 m
     * of 0.5 by 0.1 bars is exactly 40 whole bars, nothing cut, nothing overlapping.
     */
    @Test
    void boxedBlocksFitWithoutGapsOrOverlaps() {
        FloorLayout floor = lay(new double[][] { { 0, 0 }, { 2, 0 }, { 2, 1 }, { 0, 1 } },
                PatternFactory.boxedPattern("boxed"), item("oak", 0.5, 0.1));
        int[] kinds = kinds(floor);
        assertEquals(40, kinds[0]);
        assertEquals(0, kinds[1]);
        assertEquals(2.0, covered(floor), 1e-6);
    }

    /**
     * A 4 m by 3 m room with a 0.5 m by 0.2 m niche and a 0.5 m square pillar, laid inside a border
     * with a height for each point: the mask has entries for the outer ring only and drops the
     * niche's four corner points from the border outline, the pillar keeps its heights.
     */
    @Test
    void borderWithHeightsAroundAPillarAndAMaskedNiche() {
        double[][] outer = { { 0, 0 }, { 1, 0 }, { 1, -0.2 }, { 1.5, -0.2 }, { 1.5, 0 }, { 4, 0 }, { 4, 3 }, { 0, 3 } };
        double[][] pillar = { { 2, 1 }, { 2.5, 1 }, { 2.5, 1.5 }, { 2, 1.5 } };
        PatternModel model = new PatternModel();
        model.addLeading(segment(PatternFactory.buildDefinition("Regular_1_3i", "r"), item("oak", 0.6, 0.1)));
        FloorLayout floor = new FloorLayout();
        floor.setBasePolygon(PolygonArea.fromPolygons(new double[][][] { outer, pillar }));
        double[][][] rings = floor.getBasePolygon().toPolygons();
        boolean[] niche = new boolean[rings[0].length];
        for (int i = 0; i < niche.length; i++)
            niche[i] = rings[0][i][1] < 0.1 && rings[0][i][0] > 0.9 && rings[0][i][0] < 1.6;
        double[] heights = new double[rings[0].length + rings[1].length];
        Arrays.fill(heights, 0.01);
        floor.setHeights(heights);
        floor.setCornerMask(niche);
        floor.setBorderOffset(0.05);
        assertTrue(floor.applyPattern(model));
        floor.build();
        assertEquals(11.85, covered(floor), 0.001);
    }

    /**
     * A 4 m by 3 m room whose outline starts at its 0.5 m by 0.2 m niche, laid inside a 5 cm
     * border: the mask drops the niche's four corner points, the first four of the outline, so
     * the pattern fills the rectangle inside the border.
     */
    @Test
    void borderWithTheMaskedNicheAtTheStartOfTheOutline() {
        double[][] outline = { { 1, 0 }, { 4, 0 }, { 4, 3 }, { 0, 3 }, { 0, 0 }, { 0.5, 0 }, { 0.5, -0.2 }, { 1, -0.2 } };
        PatternModel model = new PatternModel();
        model.addLeading(segment(PatternFactory.buildDefinition("Regular_1_3i", "r"), item("oak", 0.6, 0.1)));
        FloorLayout floor = new FloorLayout();
        floor.setBasePolygon(PolygonArea.fromPolygon(outline));
        double[][] ring = floor.getBasePolygon().toPolygons()[0];
        boolean[] niche = new boolean[ring.length];
        for (int i = 0; i < niche.length; i++)
            niche[i] = ring[i][1] < 0.1 && ring[i][0] > 0.4 && ring[i][0] < 1.1;
        assertTrue(niche[0]);
        floor.setCornerMask(niche);
        floor.setBorderOffset(0.05);
        assertTrue(floor.applyPattern(model));
        floor.build();
        assertEquals(3.9 * 2.9, covered(floor), 0.01);
    }

    /**
     * Layers of overlapping elements are merged. Two equal stacked layers on 1 m by 0.5 m: each
     * bar of the first is covered by one of the second and dropped, 10 bars are left. An irregular
     * pattern whose second layer is shifted by 0.25 m and 0.05 m: bars are cut where they overlap
     * and the parts cut off are recorded as blends, as the log shows.
     */
    @Test
    void overlappingLayersAreMergedWithoutDuplicates() {
        double[][] room = { { 0, 0 }, { 1, 0 }, { 1, 0.5 }, { 0, 0.5 } };
        PatternDefinition twice = PatternFactory.createStackedBrickPattern("twice");
        twice.addElement(PatternFactory.createStackedBrickPattern("second").getElement(0));
        FloorLayout floor = lay(room, twice, item("oak", 0.5, 0.1));
        assertEquals(10, pieces(floor).size());
        assertEquals(0.5, covered(floor), 1e-9);

        PatternDefinition irregular = PatternFactory.createIrregularPattern("irregular");
        irregular.setIntersect(true);
        PatternElement shifted = PatternFactory.createIrregularPattern("second").getElement(0);
        shifted.setStartPoint(new DoublePoint(0.25, 0.05));
        irregular.addElement(shifted);
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) { logged.add(record.getMessage()); }
            public void flush() {}
            public void close() {}
        };
        Logger log = Logger.getLogger("com.belretra.parquet.PatternParquet");
        log.addHandler(handler);
        try {
            floor = lay(room, irregular, item("oak", 0.5, 0.1));
        } finally {
            log.removeHandler(handler);
        }
        assertEquals(0.5, covered(floor), 1e-9);
        assertTrue(logged.contains("adding blend due to merging different patternElements"), logged.toString());
    }
}
