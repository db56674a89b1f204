/*
 * Renders table cells right-aligned, showing each value as text produced by the dialog's
 * priceFormat.
 */
package esign;

import javax.swing.table.DefaultTableCellRenderer;

final class RightAlignedCellRenderer extends DefaultTableCellRenderer {
    private QuoteManagerDialog formatter;

    public RightAlignedCellRenderer(QuoteManagerDialog formatter) {
        super();
        this.formatter = formatter;
        // 4 is SwingConstants.RIGHT.
        setHorizontalAlignment(4);
    }

    @Override
    protected final void setValue(Object value) {
        super.setValue(formatter.priceFormat.format(value));
    }
}
