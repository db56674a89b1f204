package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.parquet.pattern.BasicItem;
import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternDefinition;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.util.MessageResources;

import java.io.File;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Pattern definitions: saved and loaded as pattern files, validated against items, evaluated.
 */
class PatternFactoryTest {

    static final MessageResources MESSAGES = new MessageResources("test", false) {
        public String lookupMessage(Locale locale, String key) {
            return key + " {0} {1}";
        }
    };

    static BasicItem item(String key, double length, double width) {
        BasicItem item = new BasicItem(key);
        item.setNominal(length);
        item.setWidth(width);
        return item;
    }

    static ItemSlots slots(PatternDefinition layout, InstallableItem... items) {
        ItemSlots slots = new ItemSlots();
        slots.setLayout(layout);
        for (int i = 0; i < items.length; i++)
            slots.setItemAt(i, items[i]);
        return slots;
    }

    @Test
    void patternFileIsSavedLoadedAndValidated(@TempDir Path dir) {
        PatternDefinition herringbone = PatternFactory.buildHerringbonePattern("herringbone_objectflor");
        assertTrue(new PatternManager(dir.toFile()).savePattern(herringbone, new File(dir.toFile(), "hb.xml")));

        PatternManager manager = new PatternManager(dir.toFile());
        PatternDefinition loaded = manager.findPattern("herringbone_objectflor");
        assertNotNull(loaded);
        assertTrue(loaded.isSameAs(herringbone));
        // elements 0 and 2 still share one settings object, so they still take one item
        assertSame(loaded.getElement(0).getConstraints(), loaded.getElement(2).getConstraints());

        // the size condition admits 0.914 by 0.102 bars; the square must match their width
        ItemSlots slots = slots(loaded, item("plank", 0.914, 0.102), item("square", 0.102, 0.102));
        MessageLog log = new MessageLog();
        assertTrue(manager.getMatcher(slots).validate(slots, 0, log, MESSAGES));
        assertEquals(0, log.size());

        slots.setItemAt(0, item("short", 0.7, 0.102));
        log = new MessageLog();
        assertFalse(manager.getMatcher(slots).validate(slots, 0, log, MESSAGES));
        assertTrue(log.toText().toString().contains("Parquet.invalid_item_size_condition"), log.toText().toString());
    }

    /**
     * The source gives the values: with e0.length 0.914 and e1.length 0.102 the end point lies at
     * x 1.016 and the control point at (0.508, 0.204).
     */
    @Test
    void evaluationPutsItemSizesIntoTheElements() {
        PatternDefinition herringbone = PatternFactory.buildHerringbonePattern("hb");
        InstallableItem[] items = slots(herringbone, item("plank", 0.914, 0.102), item("square", 0.102, 0.102)).copyItems();
        assertTrue(herringbone.resolve(null));
        assertTrue(herringbone.evaluate(items, null));
        PatternElement first = herringbone.getElement(0);
        assertEquals(1.016, first.getEndPoint().x, 1e-9);
        assertEquals(0.508, first.getControlPoint().x, 1e-9);
        assertEquals(0.204, first.getControlPoint().y, 1e-9);
        // the hidden third element starts half a plank left, one width up
        assertEquals(-0.457, herringbone.getElement(2).getStartPoint().x, 1e-9);
        assertEquals(0.102, herringbone.getElement(2).getStartPoint().y, 1e-9);

        // evaluated again with other items, the same expressions give the new sizes
        items = slots(herringbone, item("plank", 1.219, 0.152), item("square", 0.152, 0.152)).copyItems();
        assertTrue(herringbone.evaluate(items, null));
        assertEquals(1.371, first.getEndPoint().x, 1e-9);
    }

    @Test
    void beneluxIrregularRowsStackOnTheRowsBelow() {
        PatternDefinition benelux = PatternFactory.createBeneluxIrregular("benelux");
        InstallableItem[] items = { item("e0", 0.45, 0.1), item("e1", 0.45, 0.2), item("e2", 0.45, 0.3),
                item("e3", 0.45, 0.4), item("e4", 0.45, 0.5) };
        assertTrue(benelux.evaluate(items, null));
        // each row starts where the one below ends: 0.1 + 0.2*9/10 + 0.3*4/5, then + 0.4*2/3
        assertEquals(0.52, benelux.getElement(3).getStartPoint().y, 1e-9);
        assertEquals(0.52 + 0.8 / 3, benelux.getElement(4).getStartPoint().y, 1e-9);
    }

    @Test
    void elementsSharingSettingsShareTheirItem() {
        PatternDefinition herringbone = PatternFactory.buildHerringbonePattern("hb");
        assertEquals(0, herringbone.findIdenticalIndex(2));
        assertEquals(-1, herringbone.findIdenticalIndex(1));
        BasicItem plank = item("plank", 0.914, 0.102);
        ItemSlots slots = slots(herringbone, plank, item("square", 0.102, 0.102));
        assertSame(plank, slots.itemAt(2));
        assertEquals(0, herringbone.buildIndexMap(false)[2]);

        // a copy keeps the sharing, but not the settings objects themselves
        PatternDefinition copy = new PatternDefinition();
        herringbone.copyTo(copy);
        assertSame(copy.getElement(0).getConstraints(), copy.getElement(2).getConstraints());
        assertFalse(copy.getElement(0).getConstraints() == herringbone.getElement(0).getConstraints());
        assertTrue(copy.isSameAs(herringbone));

        // each tile of the mixed length pattern is one element, laid and counted once
        PatternDefinition mixed = new PatternFactory().createMixedLengthPattern("mixed", false);
        assertEquals(mixed.getElementCount(), new java.util.HashSet<Object>(mixed.getElements()).size());
    }
}
