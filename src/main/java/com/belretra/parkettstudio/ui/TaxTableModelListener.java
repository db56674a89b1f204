package com.belretra.parkettstudio.ui;

import esign.NamedEntry;
import esign.QuoteLine;
import esign.TaxCalculator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Keeps the totals of the quote in line with its lines: the subtotal, one line for each tax
 * (marked A, B, ... on the lines it applies to) and the grand total.
 */
final class TaxTableModelListener implements TableModelListener {
    private QuoteCreator owner;

    TaxTableModelListener(QuoteCreator owner) {
        this.owner = owner;
    }

    @Override
    public final void tableChanged(TableModelEvent e) {
        // an edited line takes its total again; it and new lines take their tax
        if (e.getType() == TableModelEvent.UPDATE && e.getFirstRow() >= 0 && e.getFirstRow() == e.getLastRow()) {
            Object line = ((ProjectTreeTableModel) e.getSource()).getUserObjectAt(e.getFirstRow());
            if (line instanceof QuoteLine) {
                ((QuoteLine) line).setLineTotal(((QuoteLine) line).getTotal());
                ((QuoteLine) line).setTax(null);
                owner.quoteTable.repaint();
            }
        }
        owner.applyLines(owner.quote, false);
        updateTaxLines();
    }

    /** Sums the taxes by region and shows them with the totals. */
    final void updateTaxLines() {
        TaxCalculator taxes = owner.client.getTaxCalculator();
        Map sums = QuoteCreator.sumTaxByRegion(owner.quote);
        List lines = new ArrayList();
        for (Iterator it = sums.entrySet().iterator(); it.hasNext();) {
            Map.Entry sum = (Map.Entry) it.next();
            NamedEntry line = new NamedEntry(sum.getKey() != null ? taxes.getTax((String) sum.getKey()) : null);
            line.title = String.valueOf((char) ('A' + lines.size()));
            owner.formatter.formatTaxLine(line);
            line.hint = owner.formatter.formatAmount((BigDecimal) sum.getValue());
            lines.add(line);
        }
        owner.lineItems = lines;
        owner.applySubTotal(owner.quote);
        owner.applyGrandTotal(owner.quote);
        if (owner.subTotalLabel == null)
            return;
        owner.subTotalLabel.setText(owner.formatter.formatAmount(owner.quote.getSubtotal()));
        for (int i = 0; i < owner.extraLabels.length; i++) {
            NamedEntry line = i < lines.size() ? (NamedEntry) lines.get(i) : null;
            owner.extraLabels[i].setText(line != null ? line.description : "");
            owner.extraAmounts[i].setText(line != null ? line.hint : "");
            owner.extraLabels[i].setVisible(line != null);
            owner.extraAmounts[i].setVisible(line != null);
        }
        owner.grandTotalLabel.setText(owner.formatter.formatAmount(owner.quote.getTotal()));
    }
}
