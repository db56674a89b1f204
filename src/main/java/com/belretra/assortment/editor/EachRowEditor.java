/*
 * Sends each table cell editor call to an editor picked by row, using a table from row index to
 * editor and a plain text field editor for rows without one. isCellEditable and shouldSelectCell
 * choose the active editor, and every other method forwards to it, so they need one of those two
 * calls first, since before it activeEditor is null.
 */
package com.belretra.assortment.editor;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * This editor handles per row editors for {@link javax.swing.JTable} cells.
 * 
 */
public class EachRowEditor implements TableCellEditor {

	/**
	 * Keys are Integer row indexes from rowAtPoint or the selection anchor, so they are view rows.
	 */
	private Hashtable rowEditors; 
	private TableCellEditor activeEditor;
	private TableCellEditor defaultEditor;
	private JTable table;

	/**
	 * Constructs a <code>EachRowEditor</code>.
	 * create default editor
	 *
	 */
	public EachRowEditor(JTable table) {
		this.table = table;
		rowEditors = new Hashtable();
		defaultEditor = new DefaultCellEditor(new JTextField());
	}

	public final void setRowEditor(
		int row, TableCellEditor editor) {
		// Setting an editor again for the same row replaces the earlier one.
		rowEditors.put(new Integer(row), editor);
	}

	// --- Implementation of the TableCellEditor interface
	public Component getTableCellEditorComponent(
		JTable table, Object value, boolean isSelected, int r, int c) {

		return activeEditor.
			getTableCellEditorComponent(table, value, isSelected, r, c);
	}

	public Object getCellEditorValue() {
		return activeEditor.getCellEditorValue();
	}

	public boolean stopCellEditing() {
		return activeEditor.stopCellEditing();
	}

	public void cancelCellEditing() {
		activeEditor.cancelCellEditing();
	}

	public boolean isCellEditable(EventObject anEvent) {
		updateEditor(anEvent instanceof MouseEvent ? (MouseEvent) anEvent : null);
		return activeEditor.isCellEditable(anEvent);
	}
	
	public void addCellEditorListener(CellEditorListener l) {
		// The listener goes only to the editor active right now; once another row's editor becomes
		// active, that editor does not have it.
		activeEditor.addCellEditorListener(l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		activeEditor.removeCellEditorListener(l);
	}

	public boolean shouldSelectCell(EventObject anEvent) {
		updateEditor(anEvent instanceof MouseEvent ? (MouseEvent) anEvent : null);
		return activeEditor.shouldSelectCell(anEvent);
	}

	private void updateEditor(MouseEvent evt) {
		int row = 0;
		if (evt == null) {
			// Keyboard and other non-mouse events use the selection anchor; with no selection it
			// is -1, the lookup misses and the default editor is used.
			row = table.getSelectionModel().getAnchorSelectionIndex();
		} else {
			Point p = evt.getPoint();
			row = table.rowAtPoint(p);
		}
		activeEditor = (TableCellEditor) rowEditors.get(new Integer(row));		
		if (activeEditor == null) {
			activeEditor = defaultEditor;	
		}
	}

}
