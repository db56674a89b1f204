/*
 * Runs QuoteDatabase against a scratch folder and checks that customers, quotes and building
 * projects survive a round trip through it. One database is started before all tests and shut down
 * after them, so every test shares its rows. The helper storedCustomer gives each test a customer
 * with its own last name. Quotes built by QuoteTest.quote are saved and loaded through the
 * QuoteDao and compared field by field. The last test also edits, saves again and deletes a stored
 * quote.
 */
package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.util.AppFolders;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuoteDatabaseTest {

    @TempDir
    static Path folder;
    /**
     * Static because it is started once in startDatabase and then used by every test.
     */
    static QuoteDatabase database;

    /** Points AppFolders (the installed layout's data folder) at the temp dir, so database/ is made there. */
    @BeforeAll
    static void startDatabase() throws Exception {
        setStatic("relativePath", "");
        setStatic("basePath", folder.toString());
        database = new QuoteDatabase();
        // If startup returns false, the BeforeAll method fails, and with it every test of the
        // class.
        assertTrue(database.startup(2), "schema from sql/QuoteDB-Install.sql");
    }

    @AfterAll
    static void stopDatabase() throws Exception {
        QuoteDatabase.shutdown();
        // Puts the static folder fields back to null, so later code does not keep using this temp
        // dir.
        setStatic("relativePath", null);
        setStatic("basePath", null);
    }

    /**
     * Writes a private static field of AppFolders by reflection; setAccessible lifts the access
     * check.
     */
    private static void setStatic(String name, String value) throws Exception {
        Field field = AppFolders.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Adds a customer with id 0, then searches all stored customers for the last name, because the
     * id the database assigns is only known after storing. Each test passes a different last name,
     * since rows from earlier tests stay in the shared database and a repeated name could return
     * another test's customer.
     */
    private static Customer storedCustomer(String lastName) {
        CustomerDao customers = database.getSession();
        assertTrue(customers.addCustomer(new Customer(0, "K-7", "Mr", "Hans", lastName, "Holz GmbH", "Hauptstr. 1",
            "10115", "Berlin", "BE", "DE", "030 123", null, null, "hans@example.org", "regular")));
        for (Object c : customers.loadAllCustomers()) {
            if (lastName.equals(((Customer) c).getLastName())) {
                return customers.findCustomer(((Customer) c).getId());
            }
        }
        throw new AssertionError("customer not stored");
    }

    @Test
    void storesAndLoadsQuoteAndCustomer() {
        Customer customer = storedCustomer("Meier");
        assertEquals("Berlin", customer.getCity());
        assertEquals("hans@example.org", customer.getEmail());

        Invoice quote = QuoteTest.quote(QuoteTest.taxes());
        quote.setCustomer(customer);
        quote.setDate(new Date());
        QuoteDao quotes = database.getQuoteManager();
        assertTrue(quotes.save(quote));
        // save assigns the id, which must be four digits, a dash and four more digits.
        assertTrue(quote.getId().matches("\\d{4}-\\d{4}"), quote.getId());

        Invoice loaded = quotes.load(quote.getId());
        assertEquals("Meier", loaded.getCustomer().getLastName());
        // Amounts are compared with compareTo, so a different scale after loading does not fail
        // the check.
        assertEquals(0, quote.getSubtotal().compareTo(loaded.getSubtotal()));
        assertEquals(0, quote.getTotal().compareTo(loaded.getTotal()));
        assertEquals(2, loaded.getSections().size());
        Section floor = (Section) loaded.getSections().get(0);
        assertEquals("Living room", floor.getName());
        QuoteLine line = (QuoteLine) floor.getLines().get(0);
        assertEquals("Oak parquet", line.getName());
        assertEquals(0, new BigDecimal("24.5").compareTo(line.getAmount()));
        assertEquals(0, new BigDecimal("39.90").compareTo(line.getUnitPrice()));
        // Flags 9 equal 1 | 8, the combination the total is computed from; the unrounded sum must
        // be the same after storing.
        assertEquals(0, quote.getTotalByFlags(9).compareTo(loaded.getTotalByFlags(9)));

        // The new id must appear among all the listed quotes.
        List ids = new ArrayList();
        for (Object q : quotes.list()) {
            ids.add(((Invoice) q).getId());
        }
        assertTrue(ids.contains(quote.getId()));
    }

    @Test
    void loadsQuoteSavedWithoutDate() {
        QuoteDao quotes = database.getQuoteManager();
        Invoice quote = QuoteTest.quote(QuoteTest.taxes());
        quote.setCustomer(storedCustomer("Weber"));
        assertTrue(quotes.save(quote));

        Invoice loaded = quotes.load(quote.getId());
        assertEquals(null, loaded.getDate());
        assertEquals(2, loaded.getSections().size());
    }

    @Test
    void deletingAMissingBuildingProjectReportsFailure() {
        // No project with id 4711 was ever stored, so delete must report false.
        AddressInfo project = new AddressInfo(4711, "B-1", "Villa", "Seeweg 2", "14109", "Berlin", "BE", "DE", null);
        assertFalse(database.getRepository().delete(project));
    }

    @Test
    void updatesStoredQuoteAndDropsRemovedRows() {
        QuoteDao quotes = database.getQuoteManager();
        Invoice quote = QuoteTest.quote(QuoteTest.taxes());
        quote.setCustomer(storedCustomer("Schulz"));
        quote.setDate(new Date());
        assertTrue(quotes.save(quote));
        String id = quote.getId();

        // The edits are made on the loaded copy: the first line is renamed, the second line and
        // the Extras section are removed, and a Stairs section is added.
        Invoice stored = quotes.load(id);
        Section floor = (Section) stored.getSections().get(0);
        ((QuoteLine) floor.getLines().get(0)).setName("Oak parquet, oiled");
        floor.removeLine((QuoteLine) floor.getLines().get(1));
        stored.removeSection((Section) stored.getSections().get(1));
        Section added = new Section();
        added.setName("Stairs");
        added.addLine(QuoteTest.line("T1", "Step", "12", "stk", "55", null));
        stored.addSection(added);
        // Saving a loaded quote must keep its id, so it updates the stored quote rather than
        // adding a new one.
        assertTrue(quotes.save(stored));
        assertEquals(id, stored.getId());

        Invoice reloaded = quotes.load(id);
        // After reloading, the removed line and section must be gone: two sections remain, the
        // first with one line.
        assertEquals(2, reloaded.getSections().size());
        Section first = (Section) reloaded.getSections().get(0);
        assertEquals(1, first.getLines().size());
        assertEquals("Oak parquet, oiled", ((QuoteLine) first.getLines().get(0)).getName());
        Section second = (Section) reloaded.getSections().get(1);
        assertEquals("Stairs", second.getName());
        assertEquals("Step", ((QuoteLine) second.getLines().get(0)).getName());

        assertTrue(quotes.delete(reloaded));
        // After delete, load returns null for the same id.
        assertEquals(null, quotes.load(id));
        // The database keeps its files under database/ in the data folder, here the temp dir.
        assertTrue(new File(folder.toFile(), "database/quotedb.script").isFile());
    }
}
