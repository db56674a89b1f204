package com.belretra.assortment.dialog;

import ca.odell.glazedlists.gui.WritableTableFormat;

import com.belretra.util.ApplicationConfig;

import esign.KeyedDecimal;

import java.math.BigDecimal;

/**
 * Two columns: column 0 holds the entry key (the less-than condition) and every other column the
 * value.
 */
public class PriceScaleDialog$EntryTableFormat implements WritableTableFormat {
    private String lessThanColumnName;
    private String percentageColumnName;
    private PriceScaleDialog dialog;

    protected PriceScaleDialog$EntryTableFormat(PriceScaleDialog dialog) {
        this.dialog = dialog;
        lessThanColumnName = ApplicationConfig.getLocalizedString("PriceScaleDialog.table.lessThanCondition");
        percentageColumnName = ApplicationConfig.getLocalizedString("PriceScaleDialog.table.percentage");
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int column) {
        if (column == 0) {
            return lessThanColumnName;
        } else {
            return percentageColumnName;
        }
    }

    /**
     * Accepts null, an empty string (which clears the cell), a BigDecimal, or text that BigDecimal
     * can parse. It returns the edited entry, or null when the edit is rejected.
     */
    private KeyedDecimal applyEdit(KeyedDecimal entry, Object edit, int column) {
        if (edit instanceof String) {
            String sv = (String) edit;

            if (sv.length() == 0) {
                edit = null;
            } else {
                try {
                    // Parsing accepts forms such as "1.5" or "1E2" but not "1,5".
                    edit = new BigDecimal(sv);
                } catch (NumberFormatException nfe) {
                    /* non-numeric text stays a string and is rejected below */
                }
            }
        }

        if (edit == null || edit instanceof BigDecimal) {
            BigDecimal value = (BigDecimal) edit;

            if (column == 0) {
                entry.setKey(value);
            } else {
                entry.setValue(value);
            }

            /* if editing the last entry, add another blank entry */
            if (dialog.entries.indexOf(entry) == dialog.entries.size() - 1) {
                dialog.entries.add(new KeyedDecimal());
            }

            return entry;
        }

        /* if we get here, it's a bad value edit, so ignore it */
        return null;
    }

    public Object setColumnValue(Object baseObject, Object editedValue, int column) {
        /* ignore inapplicable edits */
        return applyEdit((KeyedDecimal) baseObject, editedValue, column);
    }

    /**
     * Every cell reports editable; edits to default scales are blocked only because the table is
     * disabled.
     */
    public boolean isEditable(Object object, int column) {
        return true;
    }

    public Object getColumnValue(Object object, int column) {
        KeyedDecimal e = (KeyedDecimal) object;

        if (column == 0) {
            return e.getKey();
        } else {
            return e.getValue();
        }
    }
}
