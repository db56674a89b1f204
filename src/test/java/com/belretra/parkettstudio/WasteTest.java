package com.belretra.parkettstudio;

import static com.belretra.parkettstudio.ClientDriver.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.actions.CalculateWasteAction;

import esign.Identifier;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The waste calculation of the view menu: the table of the floor regions of the room with their
 * areas and the waste of the parquet laid, or a message when the room has none.
 */
@ExtendWith(ClientDriver.class)
class WasteTest {

    /** What the dialog the action opens shows: its table's first row, or its message. */
    private static String calculate() throws Exception {
        AtomicReference<String> shown = new AtomicReference<>();
        Thread answer = UiRobot.whenShown(null, d -> {
            if (!UiRobot.find(d, JTable.class).isEmpty()) {
                JTable table = UiRobot.find(d, JTable.class).get(0);
                StringBuilder row = new StringBuilder(table.getRowCount() + ":");
                for (int c = 0; c < table.getColumnCount(); c++)
                    row.append(' ').append(table.getValueAt(0, c));
                shown.set(row.toString());
            } else {
                shown.set(String.valueOf(UiRobot.find(d, JOptionPane.class).get(0).getMessage()));
            }
            d.dispose();
        });
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(CalculateWasteAction.class)).performAction());
        answer.join();
        return shown.get();
    }

    @Test
    void wasteTableListsTheFloorRegionOfTheRoom() throws Exception {
        UiRobot.edt(() -> client.createNewDocument(false));
        assertEquals(client.getString("ParkettstudioClient.blend.canceled.message"), calculate());
        UiRobot.edt(() -> new WallPolygonCmd(client, new double[][] { { 0, 4, 4, 0 }, { 0, 0, 3, 3 } }, true).start());
        assertEquals(1, client.getRegions().size());
        String row = calculate();
        // one region, its perimeter of 14 m and its area of 12 m2
        assertTrue(row.startsWith("1: "), row);
        assertTrue(row.contains(" 14.0 ") && row.contains(" 12.0 "), row);

        // with parquet laid: the area of the boards installed and the waste over the region's area
        PatternSelectionTest.addPattern("Half offset", client.getCatalog().getDataStore().findItem(new Identifier("EI-0500")));
        ConstructionTest.layParquet(0);
        String[] laid = calculate().split(" ");
        assertTrue(Double.parseDouble(laid[5]) > 12 && Double.parseDouble(laid[6]) > 0, String.join(" ", laid));
    }
}
