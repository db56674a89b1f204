package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.parquet.pattern.PatternModel;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Border strips around a floor.
 */
class FrieseGeneratorTest {

    /**
     * A 4 m by 3 m floor with a 0.3 m border: the main field is 3.4 m by 2.4 m (8.16 m²) and
     * each side gets one mitred strip, (4 + 3.4) / 2 * 0.3 = 1.11 m² along the long walls and
     * (3 + 2.4) / 2 * 0.3 = 0.81 m² along the short ones. The outline is nudged out by 0.0005.
     */
    @Test
    void stripsAreLaidAroundTheMainField() {
        PatternModel model = new PatternModel();
        model.addLeading(FloorLayoutTest.segment(PatternFactory.buildDefinition("Regular_1_2i", "main"),
                FloorLayoutTest.item("oak", 0.49, 0.07)));
        model.addTrailing(FloorLayoutTest.segment(PatternFactory.buildDefinition("Paralleli", "frieze"),
                FloorLayoutTest.item("walnut", 0.49, 0.07)));
        FloorLayout floor = new FloorLayout();
        floor.setBasePolygon(PolygonArea.fromPolygon(new double[][] { { 0, 0 }, { 4, 0 }, { 4, 3 }, { 0, 3 } }));
        assertTrue(floor.applyPattern(model));
        floor.setBorderOffset(0.3);
        assertEquals(0, floor.build());

        List rows = floor.getItemRows();
        assertEquals(5, rows.size());
        double[] areas = new double[5];
        for (int i = 0; i < 5; i++) {
            List row = (List) rows.get(i);
            String key = i < 4 ? "walnut" : "oak";
            for (Object o : row) {
                PatternLayer piece = (PatternLayer) o;
                assertEquals(key, piece.item.getKey());
                areas[i] += Math.abs(FloorLayoutTest.area(piece.coordinates));
            }
        }
        assertEquals(1.11, areas[0], 0.002);
        assertEquals(0.81, areas[1], 0.002);
        assertEquals(1.11, areas[2], 0.002);
        assertEquals(0.81, areas[3], 0.002);
        assertEquals(8.16, areas[4], 0.01);
        assertEquals(12.0, areas[0] + areas[1] + areas[2] + areas[3] + areas[4], 0.001);
    }

    /** A border width without a frieze pattern leaves the main pattern to fill the whole floor. */
    @Test
    void borderWithoutFriezePatternFillsTheFloor() {
        PatternModel model = new PatternModel();
        model.addLeading(FloorLayoutTest.segment(PatternFactory.buildDefinition("Regular_1_2i", "main"),
                FloorLayoutTest.item("oak", 0.49, 0.07)));
        FloorLayout floor = new FloorLayout();
        floor.setBasePolygon(PolygonArea.fromPolygon(new double[][] { { 0, 0 }, { 4, 0 }, { 4, 3 }, { 0, 3 } }));
        assertTrue(floor.applyPattern(model));
        floor.setBorderOffset(0.3);
        floor.build();
        assertEquals(1, floor.getItemRows().size());
        assertEquals(12.0, floor.getArea(), 1e-9);
    }
}
