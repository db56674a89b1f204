package com.belretra.parkettstudio.ui;

import com.belretra.parquet.pattern.ItemSlots;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * Bean that holds a list model and a list selection model for a JList
 *
 */
public class ListSelectionHolder {

	private DefaultListModel listModel = new DefaultListModel();
	private ListSelectionModel selectionModel = new DefaultListSelectionModel();

	/**
	 * Constructs a new selection holder.
	 */
	public ListSelectionHolder() {
		// Only one contiguous range of rows can be selected at a time.
		selectionModel.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	}

	/**
	 * Liefert das Listenmodell.
	 */
	public final DefaultListModel getListModel() {
		return listModel;
	}

	/**
	 * Liefert das Selektionsmodell.
	 */
	public final ListSelectionModel getSelectionModel() {
		return selectionModel;
	}

	/**
	 * Registriert einen Listener am Selektionsmodell.
	 */
	public final void addListSelectionListener(ListSelectionListener listener) {
		selectionModel.addListSelectionListener(listener);
	}

	/**
	 * Liefert das erste selektierte Element oder <code>null</code>.
	 */
	public final ItemSlots getSelectedItem() {
		// Returns the topmost row of the selected range, or null when getMinSelectionIndex reports
		// -1 for an empty selection. Elements must be ItemSlots.
		int index = selectionModel.getMinSelectionIndex();
		return index == -1 ? null : (ItemSlots) listModel.getElementAt(index);
	}

	/**
	 * Erzeugt eine Liste mit dem Listen- und Selektionsmodell.
	 */
	public final JList createList() {
		// Every list created here shares both models, so all such lists show the same items and
		// selection.
		JList list = new JList(listModel);
		list.setSelectionModel(selectionModel);
		return list;
	}
}
