package com.belretra.parkettstudio.ui;

import esign.SortingTableModel;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Die zum Sortieren erforderliche Maus-Logik auf Spaltenköpfen. Der eigentliche
 * Anstoss des Sortierens übernimmt der SortingTableModel, aber um auch zu wissen,
 * was geklickt wurde, wird die Klick-Aktion hier abgefangen.
 */
final class ColumnHeaderSortListener extends MouseAdapter {
	private JTable table;
	private SortingTableModel header;
	private SortableTable owner;
	ColumnHeaderSortListener(SortableTable owner, JTable table, SortingTableModel header) {
		this.owner = owner;
		this.table = table;
		this.header = header;
	}
	public final void mouseClicked(MouseEvent evt) {
		TableColumnModel columnModel = table.getColumnModel();
		// A click beside every column gives -1, which still maps to -1 and is ignored below.
		int viewColumn = columnModel.getColumnIndexAtX(evt.getX());
		int column = table.convertColumnIndexToModel(viewColumn);

		if (column != -1) {
			int shiftPressed = evt.getModifiers() & InputEvent.SHIFT_MASK;
			// On a new column a plain click sorts ascending and Shift-click descending.
			boolean ascending = (shiftPressed == 0);

			// A second click on the sorted column flips the direction, whether or not Shift is
			// held.
			if (owner.sortColumn == column) {
				// Erneuter Klick auf dieselbe Spalte kehrt die Richtung um
				ascending = !(owner.ascending);
			}

			 // notiere die momentane Selektion, damit sie nach dem Sortieren
			 // nicht verloren geht
			 int[] selection = table.getSelectedRows();
			 // Wandle die Selektion in Daten-Modell-Indizes um, damit sie am
			 // Schluss wieder stimmt
			 for (int i = 0; i < selection.length; ++i) {
				 // View rows change with the sort, so the selection is kept as model rows until
				 // the sort is done.
				 selection[i] = owner.viewToModel(selection[i]);
			 }
			header.sortByColumn(column, ascending);

			 // Setze die alte Selektion, wobei die alten
			 // DatenmodellReihenNummern
			 // nun neu berechnet werden müssen
			 for (int i = 0; i < selection.length; ++i) {
				 selection[i] = owner.modelToView(selection[i]);
				 // The first row replaces the selection and later rows are added to it. The lead
				 // cell moves to column 0.
				 table.changeSelection(selection[i], 0, i > 0, false);
			 }
		}
	}
}
