/*
 * Builds a sample quote with its taxes and checks its sums and the tax lookup. The static helpers
 * are also used by QuoteDatabaseTest and ReportBuilderTest, so the values they give are the ones
 * those tests expect. quote fills two sections, asks TaxCalculator.findTax for each line's tax by
 * category and country, stores that tax on the line, and then sets subtotal and total from
 * getTotalByFlags.
 */
package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class QuoteTest {

    /** A line of amount x unit price whose total is kept as its line total, as the program does. */
    static QuoteLine line(String key, String name, String amount, String unit, String unitPrice, String taxKey) {
        QuoteLine line = new QuoteLine(-1, key, name, new BigDecimal(amount), unit, new BigDecimal(unitPrice),
            "EUR", null, null, taxKey);
        line.setLineTotal(line.getTotal());
        return line;
    }

    /**
     * There are three taxes: de and at are the defaults of their countries, and de7 is linked to
     * the category reduced. These links decide what findTax returns below.
     */
    static TaxCalculator taxes() {
        TaxCalculator taxes = new TaxCalculator();
        TaxCategory reduced = new TaxCategory();
        reduced.setKey("reduced");
        taxes.addCategory(reduced);
        taxes.addTax(tax("de", "DE", 19, true));
        taxes.addTax(tax("de7", "DE", 7, false));
        taxes.addTax(tax("at", "AT", 20, true));
        taxes.linkTaxToCategory("reduced", "de7");
        return taxes;
    }

    private static RegionInfo tax(String key, String country, int percent, boolean isDefault) {
        RegionInfo tax = new RegionInfo();
        tax.setKey(key);
        tax.setCountry(country);
        tax.setPercent(new BigDecimal(percent));
        tax.setDefault(isDefault);
        return tax;
    }

    /** The tax of a line: its total times the rate of the tax found for its category. */
    static void applyTax(QuoteLine line, RegionInfo tax) {
        line.setTaxCode(tax.getKey());
        // The tax is left unrounded; for example, 81.00 x 7 / HUNDRED gives 5.67. Rounding happens
        // only in the quote's subtotal and total.
        line.setTax(line.getLineTotal().multiply(tax.getPercent()).divide(RegionInfo.HUNDRED));
    }

    static Invoice quote(TaxCalculator taxes) {
        Invoice quote = new Invoice();
        Section floor = new Section();
        floor.setName("Living room");
        floor.addLine(line("P1", "Oak parquet", "24.5", "qm", "39.90", null));
        floor.addLine(line("S1", "Laying", "24.5", "qm", "12.00", null));
        Section extras = new Section();
        extras.setName("Extras");
        extras.addLine(line("A1", "Skirting", "18", "lfm", "4.50", null));
        quote.addSection(floor);
        quote.addSection(extras);
        for (Object section : quote.getSections()) {
            for (Object line : ((Section) section).getLines()) {
                // Only the skirting line, key A1, gets the reduced category, so it is taxed by de7
                // and the other lines by the default de.
                TaxCategory category = "A1".equals(((QuoteLine) line).getItemKey()) ? taxes.getCategory("reduced") : null;
                applyTax((QuoteLine) line, taxes.findTax(category, "DE", null));
            }
        }
        // rounded to the currency's two places, as the quote editor does
        quote.setSubtotal(quote.getTotalByFlags(1).setScale(2, java.math.RoundingMode.HALF_UP));
        // Flags 1 give the net sum and 1 | 8 give net plus tax, as the worked sums in the test
        // show.
        quote.setTotal(quote.getTotalByFlags(1 | 8).setScale(2, java.math.RoundingMode.HALF_UP));
        return quote;
    }

    @Test
    void computesNetTaxAndTotal() {
        Invoice quote = quote(taxes());
        // 24.5 x 39.90 = 977.55, 24.5 x 12.00 = 294.00, 18 x 4.50 = 81.00
        assertEquals(new BigDecimal("1352.55"), quote.getSubtotal());
        // 19 % of 1271.55 = 241.5945, 7 % of 81.00 = 5.67
        assertEquals(new BigDecimal("1599.8145"), quote.getTotalByFlags(9).stripTrailingZeros());
        // 1599.8145 rounded half up to two places is 1599.81.
        assertEquals(new BigDecimal("1599.81"), quote.getTotal());
        assertEquals("de7", ((QuoteLine) ((Section) quote.getSections().get(1)).getLines().get(0)).getTaxCode());
        // Flags 2 sum to zero for this quote, and flags 10 are rejected with
        // IllegalArgumentException.
        assertEquals(0, quote.getTotalByFlags(2).signum());
        assertThrows(IllegalArgumentException.class, () -> quote.getTotalByFlags(10));
    }

    @Test
    void findsTaxByCategoryCountryAndDefault() {
        TaxCalculator taxes = taxes();
        assertEquals("de7", taxes.findTax(taxes.getCategory("reduced"), "DE", null).getKey());
        assertEquals("de", taxes.findTax(null, "DE", null).getKey());
        // No reduced tax exists for AT, so findTax falls back to the country's default at; a
        // country with no taxes, such as CH, gives null.
        assertEquals("at", taxes.findTax(taxes.getCategory("reduced"), "AT", null).getKey());
        assertEquals(null, taxes.findTax(null, "CH", null));
        // a copy holds new tax objects with the same links
        TaxCalculator copy = new TaxCalculator();
        // copyTo fills the empty calculator. The copy's category must still lead to de7 with 7
        // percent, and an unknown key gives null.
        taxes.copyTo(copy);
        assertEquals("de7", copy.findTax(copy.getCategory("reduced"), "DE", null).getKey());
        assertEquals(new BigDecimal(7), copy.getTax("de7").getPercent());
        assertSame(null, copy.getTax("xx"));
    }
}
