package com.belretra.parkettstudio;

import static com.belretra.parkettstudio.ClientDriver.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient.PatternCellRendererPreferenceAction;
import com.belretra.parkettstudio.ui.InstalledItemCellRenderer;
import com.belretra.parkettstudio.ui.PatternItemTableModel;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.util.ApplicationConfig;

import esign.CategoryNode;
import esign.CategoryTree;
import esign.FileTreeNode;
import esign.Identifier;
import esign.Item;
import esign.PatternFactory;
import esign.PriceItem;
import esign.TextureItem;
import esign.ValueItem;

import com.belretra.parkettstudio.ui.AccessoryProductItemSelection;

import java.awt.Component;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.io.File;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The selection workspace: a product of the catalogue searched in the product list, a pattern of
 * the pattern folder chosen, the product laid in its slots, the pattern added to the room's
 * patterns, the item numbers shown by the preference.
 */
@ExtendWith(ClientDriver.class)
class PatternSelectionTest {

    @BeforeAll
    static void start() throws Exception {
        UiRobot.edt(() -> client.setWorkspace("selection"));
    }

    /** A pattern of the pattern folder (its file returned) and an oak board of the catalogue with its texture. */
    static File oakBoard() throws Exception {
        File file = new File(client.getPatternManager().getDirectory(), "regular-third.xml");
        assertTrue(client.getPatternManager().savePattern(PatternFactory.buildDefinition("Regular_1_3i", "Regular third"), file));
        CategoryTree tree = client.getCatalog().getCatalogState();
        if (tree.getCategory(new Identifier("WoodenFloor")) == null)
            tree.attachCategory(tree.getRoot().getDefinition(), new CategoryNode("WoodenFloor"));
        ValueItem board = new ValueItem("T-OAK-1");
        board.setName("Oak board");
        for (String[] p : new String[][] { { "manufacturer", "M" }, { "length", "600" }, { "width", "100" },
                { "height", "10" }, { "fixingID", "geklebt" }, { "texture", "t-oak" }, { "alignment", "laengs" }, { "unit", "m2" } })
            board.setProperty(p[0], p[1]);
        if (client.getCatalog().getDataStore().findItem(new Identifier("T-OAK-1")) == null)
            client.getCatalog().getDataStore().addItem(board);
        tree.link(new Identifier("WoodenFloor"), new Identifier("T-OAK-1"));
        Texture texture = new Texture("t-oak");
        texture.getFileNames().add("oak.png");
        TextureDatabase.getInstance().add(texture);
        return file;
    }

    /**
     * In the selection workspace: the pattern of the folder chosen, the oak board laid in its
     * slots and the pattern added to the room's patterns (returned).
     */
    static ItemSlots addOakPattern() throws Exception {
        return addPattern(null, client.getCatalog().getDataStore().findItem(new Identifier("T-OAK-1")));
    }

    /**
     * In the selection workspace: the pattern of the folder with the name (null: the last one)
     * chosen, the product laid in its slots and the pattern added to the room's patterns (returned).
     */
    static ItemSlots addPattern(String name, PriceItem product) throws Exception {
        JTree patterns = UiRobot.find(client.selection.getUI(), JTree.class).get(0);
        UiRobot.edt(() -> {
            // the pattern folder is read again
            client.getPatternManager().refresh();
            ((DefaultTreeModel) patterns.getModel()).reload();
            for (int row = 0; row < patterns.getRowCount(); row++)
                patterns.expandRow(row);
            for (int row = 0; row < patterns.getRowCount(); row++) {
                TreePath path = patterns.getPathForRow(row);
                if (patterns.getModel().isLeaf(path.getLastPathComponent()) && (name == null
                        || name.equals(client.getPatternManager().resolveDisplayName((FileTreeNode) path.getLastPathComponent()))))
                    patterns.setSelectionPath(path);
            }
        });
        JTable slots = UiRobot.find(client.selection.getUI(), JTable.class).stream()
            .filter(t -> t.getModel() instanceof PatternItemTableModel).findFirst().orElseThrow();
        assertTrue(slots.getRowCount() > 0, patterns.getRowCount() + " " + patterns.getSelectionPath());
        UiRobot.edt(() -> client.selection.applyItemToRows(IntStream.range(0, slots.getRowCount()).toArray(), product));
        AbstractButton add = UiRobot.find(client.selection.getUI(), AbstractButton.class).stream()
            .filter(b -> client.getString("PatternSelection.AddPatternAction.text").equals(b.getText())
                || client.getString("PatternSelection.AddPatternAction.text").equals(b.getToolTipText()))
            .findFirst().orElseThrow();
        UiRobot.edt(add::doClick);
        return (ItemSlots) client.getListSelectionHolder().getListModel().lastElement();
    }

    @Test
    void chosenPatternWithTheProductIsAddedToTheRoomsPatterns() throws Exception {
        // the products of the catalogue's groups and their sub-groups, searched and listed by name
        JList products = UiRobot.find((java.awt.Container) client.getItemListPanel().getUI(), JList.class).get(0);
        JTextField search = UiRobot.find((java.awt.Container) client.getItemListPanel().getUI(), JTextField.class).get(0);
        JComboBox groups = UiRobot.find((java.awt.Container) client.getItemListPanel().getUI(), JComboBox.class).get(0);
        UiRobot.edt(() -> {
            IntStream.range(0, groups.getItemCount()).filter(i -> ((Item) groups.getItemAt(i)).getDefinition()
                .getIdentifier().equals("Parkett")).forEach(groups::setSelectedIndex);
            search.setText("oak");
            search.postActionEvent();
        });
        List<String> names = IntStream.range(0, products.getModel().getSize()).mapToObj(i -> ((JLabel) products.getCellRenderer()
            .getListCellRendererComponent(products, products.getModel().getElementAt(i), i, false, false)).getText()).toList();
        assertTrue(names.contains("Oak 3-strip plank") && names.contains("Oak strip parquet"), names.toString());
        UiRobot.edt(() -> products.setSelectedIndex(names.indexOf("Oak 3-strip plank")));

        // a pattern the working folder ships, with the product chosen in the list
        int before = client.getListSelectionHolder().getListModel().size();
        ItemSlots added = addPattern("Half offset", client.getItemListPanel().getSelectedItem());
        assertEquals(before + 1, client.getListSelectionHolder().getListModel().size());
        assertEquals("EI-1400", ((TextureItem) added.itemAt(0)).getProperties().getDefinition().getIdentifier());

        // a product chosen in the list fills the selected slot
        JTable slots = UiRobot.find(client.selection.getUI(), JTable.class).stream()
            .filter(t -> t.getModel() instanceof PatternItemTableModel).findFirst().orElseThrow();
        UiRobot.edt(() -> slots.setRowSelectionInterval(0, 0));
        UiRobot.edt(() -> IntStream.range(0, products.getModel().getSize()).filter(i -> ((PriceItem) products.getModel()
            .getElementAt(i)).getDefinition().getIdentifier().equals("EI-0500")).forEach(products::setSelectedIndex));
        assertEquals("EI-0500", ((PatternItemTableModel) slots.getModel()).itemAt(0).getDefinition().getIdentifier());
        // no group the combo offers puts an accessory or a service (no texture) into the slot
        for (int i = 0; i < groups.getItemCount(); i++) {
            int group = i;
            UiRobot.edt(() -> groups.setSelectedIndex(group));
            assertTrue(((PatternItemTableModel) slots.getModel()).itemAt(0).getProperty("texture") != null,
                groups.getSelectedItem() + " " + ((PatternItemTableModel) slots.getModel()).itemAt(0).getDefinition());
        }

        // the preference shows the item numbers in the pattern lists
        PatternCellRendererPreferenceAction preference = (PatternCellRendererPreferenceAction) BaseAction
            .getInstance(PatternCellRendererPreferenceAction.class);
        JList list = UiRobot.find(client.selection.getUI(), JList.class).stream()
            .filter(l -> l.getCellRenderer() instanceof InstalledItemCellRenderer).findFirst().orElseThrow();
        ApplicationConfig.setProperty("ParkettstudioClient.showItemNumber", "false");
        UiRobot.edt(preference::performAction);
        assertFalse(rendered(list, added).contains("[EI-1400]"));
        ApplicationConfig.setProperty("ParkettstudioClient.showItemNumber", "true");
        UiRobot.edt(preference::performAction);
        assertTrue(rendered(list, added).contains("[EI-1400]"));
    }

    /** The texts the pattern list's renderer shows for the pattern. */
    private static String rendered(JList list, ItemSlots pattern) {
        Component c = list.getCellRenderer().getListCellRendererComponent(list, pattern, 0, false, false);
        StringBuilder texts = new StringBuilder();
        for (JLabel l : UiRobot.find((java.awt.Container) c, JLabel.class))
            texts.append(l.getText()).append(' ');
        return texts.toString();
    }

    /** The accessory picker as its own program (as the README starts it) on the catalogue file of its working folder. */
    @Test
    void accessoryPickerProgramShowsTheAccessoriesOfTheCatalogueFile() throws Exception {
        Process picker = ClientProcess.java(new File(".").toPath(), AccessoryProductItemSelection.class.getName()).start();
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(picker.getInputStream()));
            String line;
            StringBuilder seen = new StringBuilder();
            while ((line = out.readLine()) != null && !line.contains("MB Total Memory"))
                seen.append(line).append('\n');
            assertTrue(line != null && seen.toString().contains("setting items...finished"), seen.toString());
            assertFalse(seen.toString().contains("can't load"), seen.toString());
        } finally {
            picker.destroy();
        }
        // its window: a group of the accessories chosen shows its items with their check boxes
        UiRobot.edt(() -> AccessoryProductItemSelection.main(new String[0]));
        Frame frame = Arrays.stream(Frame.getFrames()).filter(f -> "test".equals(f.getTitle()) && f.isShowing()).findFirst().orElseThrow();
        try {
            JTable items = UiRobot.find(frame, JTable.class).get(0);
            UiRobot.edt(() -> UiRobot.find(frame, JTree.class).get(0).setSelectionRow(0));
            assertEquals(1, items.getRowCount());
            UiRobot.edt(() -> items.prepareRenderer(items.getCellRenderer(0, 1), 0, 1));
        } finally {
            frame.dispose();
        }
    }
}
