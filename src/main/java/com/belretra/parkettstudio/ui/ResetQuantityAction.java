package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;

import esign.PricedLine;

import java.awt.event.ActionEvent;

/**
 * Diese Klasse implementiert einen Menübefehl, der die Schalterstellungen oder
 * Mengen wieder auf ihre Vorgabewerte setzt.
 */
public final class ResetQuantityAction
    extends AbstractMenuAction {

  /** Referenz auf die Generatoranwendung. */
  private QuoteCreator quoteCreator;

  /**
   * Erzeugt ein neues ResetQuantityAction-Objekt.
   *
   * @param quoteCreator Anwendung, deren Angebotstabelle bearbeitet wird.
   */
  public ResetQuantityAction(QuoteCreator quoteCreator) {
    super("QuoteCreator.ResetQuantityAction");
    this.quoteCreator = quoteCreator;
  }

  /**
   * Setzt die Schalterstellungen der ausgewählten Instanzen auf die
   * Vorgabewerte.
   *
   * @param e Ignoriert.
   */
  @Override
  public final void actionPerformed(ActionEvent e) {
    // Only PricedLine rows are reset. Section rows in the selection are skipped.
    final ProjectTreeTableModel model =
        (ProjectTreeTableModel) quoteCreator.quoteTable.getModel();
    final int selectedRows[] = quoteCreator.quoteTable.getSelectedRows();
    if (selectedRows.length == 0) {
      return;
    }
    for (int i = selectedRows.length - 1; i >= 0; i--) {
      Object obj = model.getUserObjectAt(selectedRows[i]);
      if (obj instanceof PricedLine) {
        quoteCreator.pricer.refreshPricedLine((PricedLine) obj);
      }
    }
    // One update event covers the range from the first to the last selected index. JTable returns
    // selected rows in ascending order, and any unselected rows in between are repainted too.
    model.fireTableRowsUpdated(selectedRows[0],
                               selectedRows[selectedRows.length - 1]);
  }
}
