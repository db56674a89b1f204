package com.belretra.parkettstudio.ui;

import esign.QuoteManagerDialog;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Subklasse von {@link JTable}, die abwechselnd gefärbte Zeilen anzeigt.
 * Die Hintergrundfarbe selektierter Zeilen wird nicht verändert.
 */
final class ColoredRowTable
    extends JTable {

  /** Farbe für jede zweite Zeile. */
  private static Color alternateRowColor = QuoteManagerDialog.halfTransparentBlue;

  /**
   * Erzeugt ein neues {@link ColoredRowTable}-Objekt mit den angegebenen Daten
   * für {@link JTable}.
   *
   * @param dm DataModel für die Daten der Tabelle.
   * @param cm Wird ignoriert; das ColumnModel wird mithilfe von
   *   <code>dm</code> erstellt.
   * @param sm SelectionModel der Tabelle.
   */
  public ColoredRowTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
    // With a null column model, JTable creates a default one and builds its columns from dm.
    super(dm, null, sm);
  }

  /**
   * Überschreibt {@link JTable#prepareRenderer}, um jede zweite Zeile
   * farbig zu hinterlegen.
   *
   * @param renderer Renderer der Zelle.
   * @param row      Zeile der Zelle.
   * @param col      Spalte der Zelle.
   *
   * @return Vorbereitete Komponente.
   */
  @Override
  public final Component prepareRenderer(TableCellRenderer renderer, int row,
                                         int col) {
    Component comp = super.prepareRenderer(renderer, row, col);

    return colorRow(comp, row);
  }

  /**
   * Überschreibt {@link JTable#prepareEditor}, um jede zweite Zeile
   * farbig zu hinterlegen.
   *
   * @param editor Editor der Zelle.
   * @param row    Zeile der Zelle.
   * @param col    Spalte der Zelle.
   *
   * @return Vorbereitete Komponente.
   */
  @Override
  public final Component prepareEditor(TableCellEditor editor, int row, int col) {
    // Editors get the same row color as renderers, so an edited cell keeps its row's background.
    Component comp = super.prepareEditor(editor, row, col);

    return colorRow(comp, row);
  }

  /**
   * Setzt den Hintergrund von <code>c</code> auf eine unterschiedliche Farbe,
   * wenn <code>row</code> ungerade ist.
   *  Die Hintergrundfarbe wird nicht geändert,
   * wenn die Zeile selektiert ist.
   *
   * @param c   Komponente der Zelle.
   * @param row Zeile der Zelle.
   *
   * @return Veränderte Komponente zur Darstellung von <code>c</code>.
   */
  private Component colorRow(final Component c, int row) {
    if (! isRowSelected(row)) {
      // Row 0 is white and rows 1, 3, 5 get alternateRowColor. The color is set on every call
      // because renderer components are shared and keep the last background. Selected rows keep
      // the selection color set by super.
      c.setBackground(row % 2 == 0 ? Color.WHITE : alternateRowColor);
    }
    return c;
  }

}
