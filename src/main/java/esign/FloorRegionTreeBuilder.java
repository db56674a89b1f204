/*
 * Turns each floor region of the client into an invoice section filled with priced lines. For each
 * installed item it derives the billed amounts from the item's price unit and adds a line. When
 * the item's fill value selects a segment layout, that layout's supplier group produces bar lines,
 * which are merged into one summed line per region. Accessory lines follow. computeBasePrice
 * scales prices through an optional priceScale lookup.
 */
package esign;

import com.belretra.eroom.FloorRegion;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.parquet.pattern.PatternDefinition;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A price calculator which builds its invoice from the floor regions
 * of a ParkettstudioClient.
 */
public final class FloorRegionTreeBuilder extends PriceCalculator {
    private ParkettstudioClient client;

    public FloorRegionTreeBuilder(ParkettstudioClient client) {
        super(client.getCatalog(), new DefaultMessageResources(ApplicationConfig.instance));
        this.client = client;
    }

    public final void addRegions(Invoice invoice) {
        List regions = client.getRegions();
        for (int i = 0; i < regions.size(); ++i) {
            FloorRegion eRegion = (FloorRegion)regions.get(i);
            Section invRegion = new Section();
            invRegion.setName("<b>" + eRegion.getName() + "</b>");
            invRegion.setUserObject(eRegion);
            invoice.addSection(invRegion);
            List barPriceLines = new ArrayList();
            List items = eRegion.getInstalledItems();
            for (int j = 0; j < items.size(); ++j) {
                ItemStatistics itemStats = (ItemStatistics)items.get(j);
                PatternDefinition p;
                // Fill value 0 takes the layout of the installation's first leading segment, and 1
                // takes that of its first trailing segment. Value 2, or any other value, leaves no
                // layout, so such items add no bar lines.
                switch (itemStats.getFilledValue()) {
                case 0:
                    p = eRegion.getFloorInstallation().leadingSegment(0).getSlots().getLayout();
                    break;
                case 1:
                    p = eRegion.getFloorInstallation().trailingSegment(0).getSlots().getLayout();
                    break;
                case 2:

                    p = null;
                    break;
                default:
                    p = null;
                    break;
                }
                PriceItem item = (PriceItem)itemStats.getItem().getPayload();
                PricedLine line;

                String unit = (String)item.getProperty("unit");
                // Items with unit qm that are length based or selected are priced directly from
                // their installed and other totals, through a fixed priced line.
                if (unit.equals("qm") && (isLengthBased(item) || itemStats.isSelected())) {
                    BigDecimal basePrice = BigDecimal.valueOf(itemStats.getInstalledTotal());
                    BigDecimal otherPrice = BigDecimal.valueOf(itemStats.getOtherTotal());
                    line = createFixedPricedLine(item, basePrice, otherPrice, itemStats.isSelected());
                } else if (isStandardSheet(item)) {
                    // Standard sheets bill the largest count. Arrays.sort puts the returned array
                    // in ascending order, so {3, 7, 5} becomes {3, 5, 7} and 7 is used. An empty
                    // array throws ArrayIndexOutOfBoundsException.
                    int counts[] = itemStats.getCounts();
                    Arrays.sort(counts);
                    int maxCount = counts[counts.length - 1];
                    BigDecimal basePrice = BigDecimal.valueOf((double) maxCount);
                    BigDecimal otherPrice = BigDecimal.ZERO;
                    line = createPricedLine(item, basePrice, otherPrice);
                } else {
                    BigDecimal priceP[] = {
                        BigDecimal.ZERO, BigDecimal.ZERO
                    };
                    // Both amounts start at zero, so a price unit other than lfm, qm or stk bills
                    // nothing.
                    String priceUnit = getUnit(item);
                    if ("lfm".equals(priceUnit)) {
                        BigDecimal width = new BigDecimal((String)item.getProperty("width"));
                        // The total is multiplied by 1000 and divided by the width, at scale 0
                        // with rounding mode 0 (ROUND_UP). A total of 2.5 and a width of 200 give
                        // 2500 / 200 = 12.5, billed as 13.
                        priceP[0] = (new BigDecimal(itemStats.getInstalledTotal() * 1000D)).divide(width, 0, 0);
                        priceP[1] = (new BigDecimal(itemStats.getOtherTotal() * 1000D)).divide(width, 0, 0);
                    } else if ("qm".equals(priceUnit)) {
                        priceP[0] = new BigDecimal(itemStats.getInstalledCount());
                        priceP[1] = new BigDecimal(itemStats.getOtherCount());
                        // When both counts are zero, the amounts fall back to the total times
                        // 1,000,000 divided by the item area, rounded up. A total of 1.5 over an
                        // area of 250000 gives 6.
                        if (priceP[0].signum() == 0 && priceP[1].signum() == 0) {
                            priceP[0] = (new BigDecimal(itemStats.getInstalledTotal() * 1000000D)).divide(getArea(item), 0, 0);
                            priceP[1] = (new BigDecimal(itemStats.getOtherTotal() * 1000000D)).divide(getArea(item), 0, 0);
                        }
                    } else if ("stk".equals(priceUnit)) {
                        priceP[0] = new BigDecimal(itemStats.getInstalledCount());
                        priceP[1] = new BigDecimal(itemStats.getOtherCount());
                    }
                    line = createPricedLine(item, priceP[0], priceP[1]);
                }
                invRegion.addLine(line);
                if (p != null) {
                    // The group's items are copied into barPriceLines and then cleared, so the
                    // next item that uses this group starts with none.
                    ElementGroup group = document.find(p.getSupplierGroup());
                    group.applySegments(this, line, item, p.getKey());
                    barPriceLines.addAll(group.getItems());
                    group.clearItems();
                }
            }

            // Only the first bar line is added to the section. Its unit price becomes the sum of
            // the unit prices of all bar lines, so 4, 6 and 2.5 give 12.5, and its line total is
            // then recomputed.
            if (!barPriceLines.isEmpty()) {
                // the first bar line collects the sum of all bar lines
                Iterator iterator = barPriceLines.iterator();
                QuoteLine barLine = (PricedLine)iterator.next();
                BigDecimal total = barLine.getUnitPrice();
                while (iterator.hasNext()) {
                    total = total.add(((PricedLine)iterator.next()).getUnitPrice());
                }
                barLine.setUnitPrice(total);
                barLine.setLineTotal(barLine.getTotal());
                invRegion.addLine(barLine);
            }

            Map accessories = eRegion.getInstalledAccessories();
            PriceItem accessory;
            // The loop body takes the next accessory key, and the update clause then adds that
            // key's line. Each key yields one line, with its Double value as the amount and zero
            // as the other amount.
            for (Iterator accessoryIterator = accessories.keySet().iterator(); accessoryIterator.hasNext(); invRegion.addLine(createPricedLine(accessory, new BigDecimal(((Double)accessories.get(accessory)).doubleValue()), new BigDecimal(0))))
                accessory = (PriceItem)accessoryIterator.next();

        }

    }

    /**
     * Starts from the inherited base price. If the item has a priceScale table, the amount is
     * looked up. A null result, or one equal to ONE_HUNDRED, keeps the price. Any other result
     * multiplies the price, which is then divided by ONE_HUNDRED at two decimals with rounding
     * mode 4 (ROUND_HALF_UP).
     */
    @Override
    protected final BigDecimal computeBasePrice(PriceItem item, BigDecimal amount) {
        BigDecimal result = super.computeBasePrice(item, amount);
        Object o;
        if ((o = item.getProperty("priceScale")) != null) {
            LookupTable priceScale = (LookupTable)o;
            amount = priceScale.lookup(amount);
            if (amount != null && !amount.equals(ONE_HUNDRED))
                result = result.multiply(amount).divide(ONE_HUNDRED, 2, 4);
        }
        return result;
    }
}
