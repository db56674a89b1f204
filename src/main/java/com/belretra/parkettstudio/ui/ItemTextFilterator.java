package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.TextFilterator;

import esign.PriceItem;

import java.util.List;

/**
 * A TextFilterator that returns the identifier, optionally the manufacturer,
 * the name and the translated unit of a PriceItem. It can be used
 * to filter PriceItems by these strings.
 */
public final class ItemTextFilterator implements TextFilterator {
    public ItemTextFilterator (ProductItemSelectionDialog catalog, QuoteCreator owner, boolean includeManufacturer) {
        this.owner           = owner;
        this.includeManufacturer = includeManufacturer;
    }
    /**
     * Adds, in order: the identifier, the manufacturer when enabled and present, the name, and the
     * unit when present.
     */
    public final void getFilterStrings (List list, Object o) {
        PriceItem priceItem = (PriceItem) o;
        list.add(priceItem.getDefinition().getIdentifier());
        if (includeManufacturer) {
            Object manufacturer = priceItem.getProperty("manufacturer");
            if (manufacturer != null) {
                // The manufacturer property must be a String, or the cast throws.
                list.add((String)manufacturer);
            }
        }
        list.add(priceItem.getName());
        
        String unit = (String)priceItem.getProperty("unit");
        if (unit != null) {
            // The unit is translated through the owner's renderer, so filtering matches the
            // translated text, not the raw property.
            list.add(owner.formatter.getUnitFormat().translate(unit));
        }
    }
    private QuoteCreator owner;
    private boolean includeManufacturer;
}
