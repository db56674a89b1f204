/*
 * Renders tax region rows for a Glazed Lists table in five columns: country, region, name, rate
 * and default flag. Column headers are localized by key. Cell values come from the RegionInfo
 * passed as the row object, and the rate is formatted with the dialog's percentFormat.
 */
package com.belretra.parkettstudio;

import ca.odell.glazedlists.gui.TableFormat;

import esign.RegionInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Internal table format implementation used to render tax regions in
 * {@link ConfigurationDialog}.
 */
public final class TaxTableFormat implements TableFormat {

    // Member Fields
    private ConfigurationDialog owner;

    /**
     * Creates a new TaxTableFormat for the given configuration dialog.
     *
     * @param owner the owning configuration dialog
     */
    protected TaxTableFormat(ConfigurationDialog owner) {
        this.owner = owner;
    }

    @Override
    public final int getColumnCount() {
        // Must match the cases handled in getColumnName and getColumnValue.
        return 5;
    }

    @Override
    public final String getColumnName(int column) {
        String key;
        switch (column) {
        case 0:
            key = "ConfigurationDialog.tax.country";
            break;
        case 1:
            key = "ConfigurationDialog.tax.region";
            break;
        case 2:
            key = "ConfigurationDialog.tax.name";
            break;
        case 3:
            key = "ConfigurationDialog.tax.rate";
            break;
        case 4:
            key = "ConfigurationDialog.tax.default";
            break;
        default:
            // An index outside 0 to 4 gets an empty header rather than an exception.
            return "";
        }
        return ParkettstudioClient.getString(key);
    }

    @Override
    public final Object getColumnValue(Object baseObject, int column) {
        // Stays null for a missing field, an unknown column or a non-default region, so those
        // cells show empty.
        String result = null;
        RegionInfo ri = (RegionInfo)baseObject;

        switch (column) {
        case 0:
            if (ri.getCountry() != null) {
                // The country is treated as a region code, and its name is given in the JVM's
                // default locale.
                Locale locale = new Locale("", ri.getCountry());
                result = locale.getDisplayCountry();
                // Falls back to the raw code when no display name is available.
                if (result.length() == 0) {
                    result = ri.getCountry();
                }
            }
            break;
        case 1:
            result = ri.getRegion();
            break;
        case 2:
            result = ri.getName();
            break;
        case 3:
            BigDecimal tax = ri.getPercent();
            if (tax != null) {
                // Divides by RegionInfo.HUNDRED to four decimal places, rounding halves up, before
                // percentFormat renders the value.
                tax = tax.divide(RegionInfo.HUNDRED, 4, RoundingMode.HALF_UP);
                result = owner.percentFormat.format(tax);
            }
            break;
        case 4:
            // Only the default region shows the localized yes text.
            if (ri.isDefault()) {
                result = ParkettstudioClient.getString("YES");
            }
            break;
        }
        return result;
    }
}
