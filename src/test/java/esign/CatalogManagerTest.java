/*
 * Round-trips a catalog through CatalogManager's file format. A data store of ValueItems and a
 * CategoryTree whose categories link to them are saved, and the file is read back through
 * GZIPInputStream. It is then loaded into a new manager and compared field by field. The loaded
 * catalog is saved again, read as plain text and compared line by line. A second test expects the
 * data store to reject a duplicate key and loading a file of version 2.0 to fail.
 */
package esign;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Date;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CatalogManagerTest {

    @TempDir
    Path folder;

    /**
     * Gives each item property values of four types (String, BigDecimal, Boolean, Integer), so the
     * reload checks that each value keeps its type.
     */
    private static ValueItem product(String key, String name, String price) {
        ValueItem item = new ValueItem(key);
        item.setName(name);
        item.setDescription(0, name + " - short");
        item.setValue(new BigDecimal(price));
        item.setUnit("qm");
        // A fixed creation date gives the same saved text on every run.
        item.setCreationDate(new Date(1234567890000L));
        item.setProperty("packingUnit", "2.5");
        item.setProperty("privateP", new BigDecimal(price));
        item.setProperty("calcQuantity", Boolean.TRUE);
        item.setProperty("pieces", Integer.valueOf(12));
        return item;
    }

    @Test
    void savesAndLoadsCatalogFile() throws Exception {
        CatalogManager catalog = new CatalogManager();
        catalog.getDataStore().addItem(product("P1", "Oak", "39.90"));
        catalog.getDataStore().addItem(product("P2", "Beech", "29.50"));
        CategoryNode floors = new CategoryNode("WoodenFloor");
        floors.setName("Wooden floors");
        CategoryNode oak = new CategoryNode("Oak");
        floors.addCategory(oak);
        CategoryTree tree = catalog.getCatalogState();
        // floors is hung under the root's definition, and oak comes along as its child.
        tree.attachCategory(tree.getRoot().getDefinition(), floors);
        // WoodenFloor links to P2 and its subcategory Oak links to P1; getParents checks both
        // links after loading.
        tree.link(new Identifier("WoodenFloor"), new Identifier("P2"));
        tree.link(new Identifier("Oak"), new Identifier("P1"));

        String file = new File(folder.toFile(), "catalog.xml.gz").getPath();
        // The file is read back through GZIPInputStream below, so this save is expected to write
        // gzip.
        catalog.saveFile(catalog.createXStream(), file);
        String xml;
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(file))) {
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The root carries version 1.0, the format that the second test's 2.0 file is newer than.
        assertEquals(true, xml.startsWith("<CatalogContainer version=\"1.0\""), xml);

        CatalogManager loaded = new CatalogManager();
        loaded.load(file);
        assertEquals(2, loaded.getDataStore().getItemCount());
        ValueItem oakItem = (ValueItem) loaded.getDataStore().findItem(new Identifier("P1"));
        assertEquals("Oak", oakItem.getName());
        // Setters and getters pair up as follows: description 0 reads back through
        // getLocalizedName(0), the value through getBasePrice and the unit through getCode.
        assertEquals("Oak - short", oakItem.getLocalizedName(0));
        assertEquals(new BigDecimal("39.90"), oakItem.getBasePrice());
        assertEquals("qm", oakItem.getCode());
        assertEquals("2.5", oakItem.getProperty("packingUnit"));
        assertEquals(new BigDecimal("39.90"), oakItem.getProperty("privateP"));
        assertEquals(Boolean.TRUE, oakItem.getProperty("calcQuantity"));
        assertEquals(Integer.valueOf(12), oakItem.getProperty("pieces"));
        CategoryTree loadedTree = loaded.getCatalogState();
        assertEquals("Wooden floors", loadedTree.getCategory(new Identifier("WoodenFloor")).getName());
        assertEquals(new Identifier("WoodenFloor"), loadedTree.getParent(new Identifier("Oak")).getDefinition());
        // getParents gives the categories an item is linked to, one for each item here.
        assertArrayEquals(new Identifier[] {new Identifier("Oak")}, loadedTree.getParents(new Identifier("P1")));
        assertArrayEquals(new Identifier[] {new Identifier("WoodenFloor")}, loadedTree.getParents(new Identifier("P2")));

        // what was loaded saves to the same lines (property order may differ)
        String again = new File(folder.toFile(), "again.xml").getPath();
        // again.xml is read below as plain bytes, unlike the first file.
        loaded.saveFile(loaded.createXStream(), again);
        // Sorting both lists makes the comparison ignore line order, since property order may
        // change between saves; each line must still appear as often in both.
        assertEquals(sortedLines(xml), sortedLines(new String(java.nio.file.Files.readAllBytes(new File(again).toPath()), StandardCharsets.UTF_8)));
    }

    private static java.util.List<String> sortedLines(String text) {
        java.util.List<String> lines = new java.util.ArrayList<>(java.util.Arrays.asList(text.split("\n")));
        java.util.Collections.sort(lines);
        return lines;
    }

    @Test
    void refusesDuplicateKeysAndNewerFormats() throws Exception {
        CatalogManager catalog = new CatalogManager();
        catalog.getDataStore().addItem(product("P1", "Oak", "1"));
        // A second item under key P1 must throw and leave the first item in place, as the next
        // line checks.
        assertThrows(IllegalArgumentException.class, () -> catalog.getDataStore().addItem(product("P1", "Other", "2")));
        assertEquals("Oak", ((ValueItem) catalog.getDataStore().findItem(new Identifier("P1"))).getName());

        File file = new File(folder.toFile(), "v2.xml");
        // 2.0 is newer than the 1.0 format written above, and load is expected to throw rather
        // than return quietly.
        java.nio.file.Files.write(file.toPath(), "<CatalogContainer version=\"2.0\"/>".getBytes(StandardCharsets.UTF_8));
        assertThrows(RuntimeException.class, () -> new CatalogManager().load(file.getPath()));
    }
}
