/*
 * Adds a price scale through the Extras dialog and then undoes it. The action is queued on the
 * event thread, and the dialog is filled in by the order of its text fields and table cells. The
 * manager's price scale model is then searched for the new key. A single undo through the
 * manager's undo manager must remove the whole scale again.
 */
package com.belretra.assortment;

import static com.belretra.assortment.AssortmentFixture.editor;
import static com.belretra.assortment.AssortmentFixture.onEdt;
import static com.belretra.util.ComponentTree.all;
import static com.belretra.util.ComponentTree.button;
import static com.belretra.util.ComponentTree.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.belretra.assortment.action.EditPriceScalesAction;
import com.belretra.assortment.dialog.PriceScaleDialog;
import com.belretra.util.ApplicationConfig;

import esign.KeyedDecimal;
import esign.LookupTable;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Extras, Price scales: a scale is added with its entries in the dialog, and the change is undone.
 */
class PriceScaleTest {

    @Test
    void addAScaleWithEntriesAndUndoIt() throws Exception {
        // The editor is cast to AssortmentManager for its price scale model and undo manager, and
        // it is also the event source.
        AssortmentManager manager = (AssortmentManager) editor();
        SwingUtilities.invokeLater(() -> new EditPriceScalesAction("EditPriceScalesAction")
                .actionPerformed(new ActionEvent(manager, ActionEvent.ACTION_PERFORMED, "")));
        PriceScaleDialog dialog = waitFor(PriceScaleDialog.class);
        onEdt(() -> {
            // Add starts a new scale; going by the assertions, the first text field sets its key
            // and the second its name.
            button(dialog, ApplicationConfig.getLocalizedString("PriceScaleDialog.add.text")).doClick();
            all(dialog, JTextField.class).get(0).setText("bulk");
            all(dialog, JTextField.class).get(1).setText("Bulk discount");
            JTable entries = all(dialog, JTable.class).get(0);
            // Two entries are typed as strings: row 0 maps 100 to 5 and row 1 maps 500 to 10, with
            // the key in column 0 and the value in column 1.
            entries.setValueAt("100", 0, 0);
            entries.setValueAt("5", 0, 1);
            entries.setValueAt("500", 1, 0);
            entries.setValueAt("10", 1, 1);
            button(dialog, ApplicationConfig.getLocalizedString("OK")).doClick();
        });
        // Lets the events queued by OK run before the model is read.
        onEdt(() -> { });
        LookupTable scale = manager.getPriceScaleModel().findByKey("bulk");
        assertNotNull(scale);
        assertEquals("Bulk discount", scale.getName());
        assertEquals(2, scale.getEntries().size());
        // Entries keep the order they were typed in, so the second entry holds 500 and 10, stored
        // as BigDecimal.
        assertEquals(new BigDecimal("500"), ((KeyedDecimal) scale.getEntries().get(1)).getKey());
        assertEquals(new BigDecimal("10"), ((KeyedDecimal) scale.getEntries().get(1)).getValue());

        // Undo runs on the event thread, and afterwards the key must no longer be found.
        onEdt(() -> manager.getUndoManager().undo());
        assertNull(manager.getPriceScaleModel().findByKey("bulk"));
    }
}
