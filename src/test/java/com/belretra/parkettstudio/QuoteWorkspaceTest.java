/*
 * Builds a quote through the quote workspace of the client that the ClientDriver extension shares.
 * @BeforeAll stores a customer with a unique last name and a sales representative in the quote
 * database, keeps both in static fields and switches to the quote workspace. The choose, fromPopup
 * and type helpers drive the selector dialogs, the table's popup menu and the quantity and price
 * cells. The main test adds a section, two typed lines and a catalogue line, checks their totals,
 * lays parquet in a room, stores the quote and checks the PDF, the room file and the stored
 * totals, then reloads the quote through the quote manager dialog. The second test only records
 * what that dialog lists.
 */
package com.belretra.parkettstudio;

import static com.belretra.parkettstudio.ClientDriver.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.actions.ShowCustomersAction;
import com.belretra.parkettstudio.ui.StoreQuoteAction;
import com.belretra.parkettstudio.ui.ProjectTreeTableModel;
import com.belretra.parkettstudio.ui.RolloverTextArea;
import com.belretra.parkettstudio.ui.SpanningTable;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;

import ca.odell.glazedlists.swing.EventTableModel;

import esign.Customer;
import esign.Identifier;
import esign.Invoice;
import esign.ItemInfo;
import esign.QuoteDatabase;
import esign.QuoteObjectSelectorDialog;
import esign.RegionInfo;
import esign.Section;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The quote workspace: customer and sales representative chosen from the quote database, a
 * section, typed lines and an accessory of the catalogue added to the quote with their totals and
 * tax, the quote stored, printed as PDF and opened again; the customer and quote manager of the
 * extras menu.
 */
@ExtendWith(ClientDriver.class)
class QuoteWorkspaceTest {
    private static Customer customer;
    private static ItemInfo salesRep;

    @BeforeAll
    static void start() throws Exception {
        QuoteDatabase database = client.getQuoteDatabase();
        // The nanoTime suffix makes the last name unique, so the loop finds this run's customer
        // even if earlier runs left customers behind.
        String name = "Meier" + System.nanoTime();
        assertTrue(database.getSession().addCustomer(new Customer(0, "K-7", "Mr", "Hans", name, "Holz GmbH",
            "Hauptstr. 1", "10115", "Berlin", "BE", "DE", "030 123", null, null, "hans@example.org", "regular")));
        // Keeps the last customer whose last name matches; if none matches, customer stays null.
        for (Object c : database.getSession().loadAllCustomers()) {
            if (name.equals(((Customer) c).getLastName()))
                customer = (Customer) c;
        }
        assertTrue(database.getFormatter().addSalesRepresentative(new ItemInfo(0, "Eva Berg", "sales", null, null)));
        List reps = database.getFormatter().getAllSalesRepresentatives();
        // The representative just added is taken as the last entry of the returned list.
        salesRep = (ItemInfo) reps.get(reps.size() - 1);
        UiRobot.edt(() -> client.setWorkspace("quote"));
    }

    /** Clicks the text that opens the selector dialog and chooses the object in it. */
    private static void choose(String textKey, Object chosen) throws Exception {
        // The text is found by matching its displayed text against the localized string of the
        // key; orElseThrow fails the call if no area shows it.
        RolloverTextArea text = UiRobot.find(client.quote.getUI(), RolloverTextArea.class).stream()
            .filter(t -> client.getString(textKey).equals(t.getText())).findFirst().orElseThrow();
        // The listener is registered before the action fires so that it is waiting when the dialog
        // opens; joining its thread makes choose return only after the object was selected and OK
        // clicked.
        Thread answer = UiRobot.whenShown(null, d -> {
            ((QuoteObjectSelectorDialog) d).selectObject(chosen);
            ((QuoteObjectSelectorDialog) d).okButton.doClick();
        });
        // The listener is called directly with a null event on the event thread, instead of
        // through a mouse click.
        UiRobot.edt(() -> text.actionListener.actionPerformed(null));
        answer.join();
    }

    @Test
    void quoteForTheChosenCustomerIsStoredAndPrintedAsPdf() throws Exception {
        // the retailer's VAT, which the lines take
        RegionInfo vat = new RegionInfo();
        vat.setKey("VAT");
        vat.setCountry("DE");
        vat.setPercent(new BigDecimal("19"));
        // The tax is registered before the lines are added; Retailer.country set to DE matches the
        // tax's country.
        client.getTaxCalculator().addTax(vat);
        ApplicationConfig.setProperty("Retailer.country", "DE");
        choose("QuoteCreator.SelectCustomerAction.text", customer);
        choose("QuoteCreator.SelectSalesRepresentativeAction.text", salesRep);
        JTable table = UiRobot.find(client.quote.getUI(), JTable.class).stream()
            .filter(t -> t instanceof SpanningTable).findFirst().orElseThrow();
        // The row count before the edits; the section and three lines later add exactly 4.
        int rows = table.getRowCount();
        fromPopup(table, 0, "QuoteCreator.AddSectionAction");
        ProjectTreeTableModel model = (ProjectTreeTableModel) table.getModel();
        // Finds the first Section row; the lines are then added below it at section + 1, + 2 and +
        // 3.
        int section = 0;
        while (!(model.getUserObjectAt(section) instanceof Section))
            section++;
        // two lines typed in (quantity and unit price), an accessory chosen from the catalogue
        fromPopup(table, section, "QuoteCreator.AddQuoteLineAction");
        // 12.5 × 38.50 = 481.25, which the check below reads from column 6.
        type(table, section + 1, "12.5", "38.50");
        fromPopup(table, section + 1, "QuoteCreator.AddQuoteLineAction");
        // 3 × 9.90 = 29.70, the line total checked again after reloading.
        type(table, section + 2, "3", "9.90");
        // Prepared before the menu action: it selects the table row whose first column is the item
        // number, confirms, then closes the picker.
        Thread pick = UiRobot.whenShown(null, d -> {
            JTable items = UiRobot.find(d, JTable.class).get(0);
            for (int r = 0; r < items.getRowCount(); r++)
                if ("SL-EI-60".equals(String.valueOf(items.getValueAt(r, 0))))
                    items.setRowSelectionInterval(r, r);
            UiRobot.button(d, client.getString("ProductItemSelectionDialog.ok")).doClick();
            UiRobot.button(d, client.getString("CLOSE")).doClick();
        });
        fromPopup(table, section + 2, "QuoteCreator.AddMaterialLineAction");
        pick.join();
        assertEquals(rows + 4, table.getRowCount());
        // compareTo ignores the scale, so 481.25 matches 481.250.
        assertEquals(0, new BigDecimal("481.25").compareTo((BigDecimal) table.getValueAt(section + 1, 6)));
        // the accessory's unit price is the catalogue's, its 2.4 m are one packing unit
        assertEquals(0, new BigDecimal("6.90").compareTo((BigDecimal) table.getValueAt(section + 3, 5)));

        // the quote's room with parquet laid, which the room file stored with the quote keeps
        UiRobot.edt(() -> new WallPolygonCmd(client, new double[][] { { 0, 4, 4, 0 }, { 0, 0, 3, 3 } }, true).start());
        // The pattern is created from catalogue item EI-1400, then parquet is laid and the
        // workspace is switched back so the store button is searched in the quote UI.
        PatternSelectionTest.addPattern("Half offset", client.getCatalog().getDataStore().findItem(new Identifier("EI-1400")));
        ConstructionTest.layParquet(0);
        UiRobot.edt(() -> client.setWorkspace("quote"));

        // The store button is identified by carrying a StoreQuoteAction listener rather than by
        // its text.
        AbstractButton store = UiRobot.find(client.quote.getUI(), AbstractButton.class).stream()
            .filter(b -> Arrays.stream(b.getActionListeners()).anyMatch(l -> l instanceof StoreQuoteAction))
            .findFirst().orElseThrow();
        // an error of storing (the room file not written) is closed, so the checks below tell it
        UiRobot.whenShown(client.getString("ERROR"), JDialog::dispose);
        UiRobot.edt(store::doClick);
        // The quote just stored gives the file names: its description names the PDF and its title
        // the room file, both resolved in the same AppFolders folder.
        Invoice quote = client.quote.readQuote();
        File pdf = new File(AppFolders.resolvePath(35, quote.getDescription()));
        File room = new File(AppFolders.resolvePath(35, quote.getTitle()));
        try {
            // Waits at most 200 × 100 ms = 20 s; length() is 0 for a missing file as well as for
            // an empty one.
            for (int i = 0; i < 200 && pdf.length() == 0; i++)
                Thread.sleep(100);
            assertTrue(pdf.length() > 0, pdf.getPath());
            assertTrue(room.isFile());
            Invoice stored = client.getQuoteDatabase().getQuoteManager().load(quote.getId());
            // For the totals below: 6.90 × 2.4 = 16.56, net 481.25 + 29.70 + 16.56 = 527.51, and
            // 527.51 × 1.19 = 627.7369, which rounds to 627.74.
            assertEquals(customer.getLastName(), stored.getCustomer().getLastName());
            // net 481.25 + 29.70 + 16.56, and 19 % VAT on it, in the currency's cents
            assertEquals("527.51 627.74", quote.getSubtotal() + " " + quote.getTotal());

            // a new quote, then the stored one opened again through Extras > Customers and quotes
            UiRobot.edt(client.quote::reloadQuote);
            // Selects the table row whose Invoice has the stored quote's id; a nested listener
            // answers the warning about the room's changes with No before the load button is
            // clicked.
            Thread open = UiRobot.whenShown(null, d -> {
                for (JTable t : UiRobot.find(d, JTable.class))
                    for (int r = 0; t.getModel() instanceof EventTableModel && r < t.getRowCount(); r++) {
                        Object q = ((EventTableModel) t.getModel()).getElementAt(r);
                        if (q instanceof Invoice && quote.getId().equals(((Invoice) q).getId()))
                            t.setRowSelectionInterval(r, r);
                    }
                // the room has changes, which are not saved
                UiRobot.whenShown(client.getString("WARNING"), w -> UiRobot.button(w, UIManager.getString("OptionPane.noButtonText")).doClick());
                UiRobot.button(d, client.getString("QuoteManagerDialog.loadButton.text")).doClick();
            });
            UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(ShowCustomersAction.class)).performAction());
            open.join();
            // Same row count as before storing, one region restored from the room file, and the
            // second line's total back at 29.70.
            assertEquals(rows + 4, table.getRowCount());
            assertEquals(1, client.getRegions().size());
            assertEquals(0, new BigDecimal("29.70").compareTo((BigDecimal) table.getValueAt(section + 2, 6)));
        } finally {
            // Deleted in finally so that a failed assertion does not leave files behind.
            pdf.delete();
            room.delete();
        }
    }

    /** Quantity and unit price typed into the line's cells. */
    private static void type(JTable table, int row, String quantity, String price) throws Exception {
        UiRobot.edt(() -> {
            // Column 1 holds the quantity and column 5 the unit price; both are set as BigDecimal
            // on the event thread.
            table.setValueAt(new BigDecimal(quantity), row, 1);
            table.setValueAt(new BigDecimal(price), row, 5);
        });
    }

    /** A right click on the row of the quote table and the item of the action in its menu. */
    private static void fromPopup(JTable table, int row, String id) throws Exception {
        UiRobot.edt(() -> {
            // A press marked as the popup trigger with button 3, 2 px inside the row's first cell,
            // opens the table's menu.
            java.awt.Rectangle cell = table.getCellRect(row, 0, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.META_MASK, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
        });
        // A second event-thread call, so the popup is already showing when its item is looked up
        // by the localized text of id + ".text".
        UiRobot.edt(() -> UiRobot.popupItem(client.getString(id + ".text")).doClick());
    }

    @Test
    void customerManagerListsTheCustomers() throws Exception {
        // Carries the result from the listener's thread to the test thread.
        AtomicReference<String> seen = new AtomicReference<>();
        Thread answer = UiRobot.whenShown(null, d -> {
            // Joins every table cell, then every list entry, showing customers by last name.
            String shown = UiRobot.find(d, JTable.class).stream().map(t -> {
                StringBuilder all = new StringBuilder();
                for (int r = 0; r < t.getRowCount(); r++)
                    for (int c = 0; c < t.getColumnCount(); c++)
                        all.append(t.getValueAt(r, c)).append(' ');
                return all.toString();
            }).reduce("", String::concat) + UiRobot.find(d, JList.class).stream().map(l -> {
                StringBuilder all = new StringBuilder();
                for (int i = 0; i < l.getModel().getSize(); i++) {
                    Object e = l.getModel().getElementAt(i);
                    all.append(e instanceof Customer ? ((Customer) e).getLastName() : e).append(' ');
                }
                return all.toString();
            }).reduce("", String::concat);
            // The dialog's class name goes first so the assertion can check which dialog opened.
            seen.set(d.getClass().getSimpleName() + ": " + shown);
            // Closing the dialog lets the performAction call return and the join below finish.
            d.dispose();
        });
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(ShowCustomersAction.class)).performAction());
        answer.join();
        // The collected text is the failure message, showing what the dialog listed.
        assertTrue(seen.get().startsWith("QuoteManagerDialog") && seen.get().contains(customer.getLastName()), seen.get());
    }
}
