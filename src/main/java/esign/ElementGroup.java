package esign;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A named group of {@link TotalRule}s that are applied to {@link PriceItem}s.
 */
public final class ElementGroup {
    private String id;
    private ArrayList segments; // List of TotalRule
    private ArrayList items; // List of PricedLine

    /**
     * The default TotalRule is first in the list, so it always runs before rules added later.
     */
    public ElementGroup (String id) {
        this.id = id;
        this.items = new ArrayList();
        this.segments = new ArrayList();

        // Every group starts with a default TotalRule
        TotalRule def = new TotalRule (0, 0.0);
        this.segments.add (def);
    } // end ElementGroup

    public final String getId () {
        return id;
    }

    /**
     * Runs the rules in insertion order. Rules that don't create a line chain their results, each
     * getting the previous total.
     */
    public final void applySegments (
        PriceCalculator pricer, PricedLine line, PriceItem pi, String lang) {
        BigDecimal total = line.getUnitPrice();

        for (Iterator it = segments.iterator(); it.hasNext();) {
            TotalRule seg = (TotalRule) it.next();

            if (seg.matchesIfActive (lang, pi)) {
                // Modify this item line itself
                line.setKind (seg.getResult());
                line.setSortOrder (seg.getResult());
                line.setOptional (seg.isMatched());
                pricer.refreshPricedLine (line);
            } // end if

            // A matching rule produces its own copied line and skips the chaining, so it never
            // changes the running total.
            if (seg.matchesTotal (lang, pi)) {
                // Add a separate line for this segment
                PricedLine pe = new PricedLine();
                line.copyTo (pe);
                // Id -1 marks the copy as a new line.
                pe.setId (-1);
                pe.setName (seg.getTitle());

                // Piece lines become area lines: amount times length times width, divided by
                // ONE_MILLION and rounded half up to two decimals. Both properties must be numeric
                // strings.
                if ("stk".equals (pe.getUnit())) {
                    pe.setUnit ("qm");

                    // Scale the quantity by the item's area
                    int len = Integer.valueOf ((String) pi.getProperty ("length")).intValue();
                    int wdt = Integer.valueOf ((String) pi.getProperty ("width")).intValue();
                    pe.setAmount (pe.getAmount().multiply (new BigDecimal (len * wdt))
                                .divide (PriceCalculator.ONE_MILLION, 2, BigDecimal.ROUND_HALF_UP));
                } // end if -- correct quantity of the line

                pe.setUnitPrice (seg.compute (lang, pi, BigDecimal.ZERO));
                pe.setLineTotal (pe.getTotal());

                items.add (pe);
                continue;
            } // end if

            total = seg.compute (lang, pi, total);
        } // end for -- each segment

        // The line total is recomputed after the final unit price is set, so the order of these two calls
        // matters.
        line.setUnitPrice (total);
        line.setLineTotal (line.getTotal());
    } // end void applySegments

    public final void addSegment (TotalRule segment) {
        segments.add (segment);
    } // end void addSegment

    /**
     * Removes all lines collected by {@link #applySegments}.
     */
    public final void clearItems() {
        // Created lines pile up across applySegments calls until this is called.
        items.clear();
    } //end void clearItems

    /**
     * Returns the live list, not a copy.
     */
    public final java.util.List getItems() {
        return items;
    } // end List getItems

    /**
     * Returns a dump of this group and its segments.
     */
    public final String toString() {
        StringBuffer buf = new StringBuffer (this.getClass().getSimpleName());
        buf.append (" ");
        buf.append (id);
        buf.append (":\n");

        for (Iterator it = segments.iterator(); it.hasNext();) {
            buf.append (it.next());
            buf.append ("\n");
        } // end for -- each segment

        return buf.toString();
    } // end String toString
} // end ElementGroup
