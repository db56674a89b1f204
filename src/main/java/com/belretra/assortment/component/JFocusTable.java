package com.belretra.assortment.component;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table that hands the keyboard focus to the cell editor as soon as editing starts, so a typed
 * key goes into the editor.
 */
public class JFocusTable extends JTable {

	public JFocusTable() {
		setSurrendersFocusOnKeystroke(true);
	}

	public JFocusTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm);
		setSurrendersFocusOnKeystroke(true);
	}

	@Override
	public boolean editCellAt(int row, int column, EventObject e) {
		boolean editing = super.editCellAt(row, column, e);
		Component editor = getEditorComponent();
		if (editing && editor != null) {
			editor.requestFocusInWindow();
		}
		return editing;
	}
}
