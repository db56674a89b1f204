package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.gui.AdvancedTableFormat;

import com.belretra.util.ApplicationConfig;

import esign.PriceItem;

import java.util.Comparator;

/**
 * Konfiguriert die Tabelle zum Anzeigen aller Artikel im System.
 *  Spalten:
 * <ol>
 *   <li>Leistungsschlüssel</li>
 *   <li>Name</li>
 *   <li>Einheit</li>
 * </ol>
 */
public final class ServiceItemTableFormat
    implements AdvancedTableFormat {

  /**
   * Referenz zum QuoteCreator, um die Einheiten zu übersetzen.
   */
  private QuoteCreator owner;

  public ServiceItemTableFormat(QuoteCreator owner) {
    this.owner = owner;
  }

  /**
   * Liefert die Anzahl der Spalten.
   *
   * @return Anzahl der Spalten in der Tabelle.
   */
  public final int getColumnCount() {
    return 3;
  }

  /**
   * Liefert die Bezeichnung für den Spaltentitel.
   *
   * @param col Spalte, von der die Beschriftung geliefert werden soll.
   *
   * @return Bezeichnung für den Spaltentitel an der Position <code>col</code>.
   */
  public final String getColumnName(int col) {
    String columnName = null;
    // A column outside 0..2 gets a null title.
    switch (col) {
      case 0:
        columnName = ApplicationConfig.getLocalizedString("ProductItemSelectionDialog.tableHeader.serviceKey");
        break;
      case 1:
        columnName = ApplicationConfig.getLocalizedString("ProductItemSelectionDialog.tableHeader.name");
        break;
      case 2:
        columnName = ApplicationConfig.getLocalizedString("ProductItemSelectionDialog.tableHeader.unit");
        break;
    }
    return columnName;
  }

  /**
   * Liefert <code>String.class</code>.
   *
   * @param i Ignoriert.
   *
   * @return Objektklasse für die Zellen in der Spalte <code>i</code>.
   */
  public final Class getColumnClass(int i) {
    return String.class;
  }

  /**
   * Every column sorts by natural order, so every value must be Comparable. Column 0 yields the
   * definition object itself rather than a String.
   */
  public final Comparator getColumnComparator(int column) {
    return GlazedLists.comparableComparator();

  }

  /**
   * Liefert die Eigenschaft, die durch <code>column</code> referenziert wird.
   *
   * @param baseObject Besitzer der Eigenschaft.
   * @param column     Spalte, die den Eigenschaftstyp bestimmt.
   *
   * @return Eigenschaftswert.
   */
  public final Object getColumnValue(Object baseObject, int column) {
    final PriceItem item = (PriceItem) baseObject;
    Object value = null;
    // A column outside 0..2 yields null.
    switch (column) {
      case 0:
        value = item.getDefinition();
        break;
      case 1:
        value = item.getName();
        break;
      case 2:
        value = item.getProperty("unit");
        // An item without a "unit" property shows an empty cell. Otherwise the stored unit key is
        // replaced by its label from the unit catalog.
        if (value != null) {
          value = owner.formatter.getUnitFormat().translate((String) value);
        }
        break;
    }
    return value;
  }
}
