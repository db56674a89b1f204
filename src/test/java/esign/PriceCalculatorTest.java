/*
 * Checks how PriceCalculator turns catalogue products into QuoteLine objects and how it combines
 * lines. Each test gets a fresh CatalogManager and pricer from setUp, adds products through the
 * product helper and calls createLineItem with a requested amount. It then checks the rounded
 * amount, unit price, total, sort order and optional flag. The last two tests pass pairs of lines
 * to mergeLineItems, which folds the second line into the first. Price mode and adjustment are
 * held by the pricer, so they only affect lines priced after they are set.
 */
package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Quote lines made from catalogue products: unit prices, rounding to pieces and packs, merging. */
class PriceCalculatorTest {

    private CatalogManager catalog;
    private PriceCalculator pricer;

    /**
     * Registers a product with unit qm and three prices: privateP 40.00 stored as a String,
     * commerceP 30.00 stored as a BigDecimal, and a base value of 20.00. A null packingUnit leaves
     * out packing unit, length and width altogether, which the tests use for products that are not
     * rounded to pieces or packs.
     */
    private ValueItem product(String key, String packingUnit, String length, String width) {
        ValueItem item = new ValueItem(key);
        item.setName(key + " name");
        item.setDescription(0, key + " text");
        item.setProperty("unit", "qm");
        if (packingUnit != null) {
            item.setProperty("packingUnit", packingUnit);
            item.setProperty("length", length);
            item.setProperty("width", width);
        }
        item.setProperty("privateP", "40.00");
        item.setProperty("commerceP", new BigDecimal("30.00"));
        item.setValue(new BigDecimal("20.00"));
        // Every product goes into the data store of the same catalogue the pricer was built on.
        catalog.getDataStore().addItem(item);
        return item;
    }

    @BeforeEach
    void setUp() {
        // The message resources below are built from ApplicationConfig.instance, so localisation
        // is initialised first, before every test.
        ApplicationConfig.initializeLocalisation("config/ParkettstudioClient", Locale.ENGLISH);
        catalog = new CatalogManager();
        pricer = new PriceCalculator(catalog, new DefaultMessageResources(ApplicationConfig.instance));
    }

    @Test
    void roundsAreaToWholePiecesAndTakesPriceByMode() {
        // pieces of 1200 x 200 mm = 0.24 m2: 10.3 m2 are 42.9 pieces, rounded to 43 = 10.32 m2
        QuoteLine line = pricer.createLineItem(product("P1", "2.5", "1200", "200"), new BigDecimal("10.3"));
        // With a packing unit and pieces of 0.24 m2, the line is expected to be optional and to
        // have sort order 1.
        assertTrue(line.isOptional());
        assertEquals(1, line.getSortOrder());
        assertEquals(new BigDecimal("10.32"), line.getAmount());
        assertEquals(new BigDecimal("40.00"), line.getUnitPrice());
        // The total is compared by value, so its scale does not matter: 10.32 x 40.00 = 412.80.
        assertEquals(0, new BigDecimal("412.80").compareTo(line.getLineTotal()));

        // The default mode gives privateP 40.00 and mode 1 gives commerceP 30.00. refreshUnitPrice
        // returns true only when it changed the price, so a second call in the same mode returns
        // false.
        pricer.setMaterialPriceMode(1);
        assertTrue(pricer.refreshUnitPrice(line));
        assertEquals(new BigDecimal("30.00"), line.getUnitPrice());
        assertFalse(pricer.refreshUnitPrice(line));
        // Mode 3 is outside the accepted range and is rejected.
        assertThrows(IllegalArgumentException.class, () -> pricer.setMaterialPriceMode(3));
    }

    @Test
    void roundsStandardSheetsUpToPacksAndPricesOthersFromBasePrice() {
        // 929 x 929 sheets are bought in packs of 2.5: 10.1 becomes 5 packs = 12.50
        QuoteLine sheet = pricer.createLineItem(product("S1", "2.5", "929", "929"), new BigDecimal("10.1"));
        assertFalse(sheet.isOptional());
        assertEquals(new BigDecimal("12.50"), sheet.getAmount());

        // without a packing unit: base price plus the adjustment in percent, amount to two places
        pricer.setAdjustment(new BigDecimal(10));
        QuoteLine service = pricer.createLineItem(product("W1", null, null, null), new BigDecimal("3.456"));
        assertEquals(0, service.getSortOrder());
        // 3.456 is cut to two places as 3.46.
        assertEquals(new BigDecimal("3.46"), service.getAmount());
        assertEquals(new BigDecimal("22.00"), service.getUnitPrice());
        // products without a packing unit are named by their description
        assertEquals("W1 text", service.getName());
    }

    @Test
    void mergesLinesOfSameUnitAndAmountIntoOne() {
        // Without an adjustment each unit price is the base 20.00, so both lines are 2 x 20.00.
        QuoteLine a = pricer.createLineItem(product("W1", null, null, null), new BigDecimal("2"));
        QuoteLine b = pricer.createLineItem(product("W2", null, null, null), new BigDecimal("2"));
        a.setTaxCode("de");
        b.setTaxCode("de");
        // Different products with the same unit and amount merge into one line. Its unit price is
        // 20.00 + 20.00 = 40.00, its total is 2 x 40.00 = 80, and its name joins both
        // descriptions.
        assertTrue(pricer.mergeLineItems(a, b));
        assertEquals("W1 text, W2 text", a.getName());
        assertEquals(new BigDecimal("40.00"), a.getUnitPrice());
        assertEquals(0, new BigDecimal("80").compareTo(a.getLineTotal()));

        // lines with other tax codes are not merged
        QuoteLine c = pricer.createLineItem(product("W3", null, null, null), new BigDecimal("1"));
        c.setTaxCode("at");
        assertFalse(pricer.mergeLineItems(a, c));
    }

    @Test
    void mergesLinesOfTheSameProductByAddingAmounts() {
        ValueItem item = product("W1", null, null, null);
        QuoteLine a = pricer.createLineItem(item, new BigDecimal("2"));
        QuoteLine b = pricer.createLineItem(item, new BigDecimal("3"));
        // a line read back from a stored quote holds its own copy of the item key
        b.setItemKey(new String(b.getItemKey()));
        a.setTaxCode("de");
        b.setTaxCode("de");
        // The keys are equal in content but are different String objects, so the merge must match
        // them by content. The amounts then add up to 2 + 3 = 5 at the unchanged price of 20.00,
        // for a total of 100.
        assertTrue(pricer.mergeLineItems(a, b));
        assertEquals("qm", a.getUnit());
        assertEquals(0, new BigDecimal("5").compareTo(a.getAmount()));
        assertEquals(new BigDecimal("20.00"), a.getUnitPrice());
        assertEquals(0, new BigDecimal("100").compareTo(a.getLineTotal()));
    }
}
