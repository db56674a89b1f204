/*
 * Builds the accessory picker of the dialog on top of AccessoryProductItemSelection. createUI
 * fills the inherited categoryModel, comboBox and itemTable fields and lays out the category combo
 * box, a sortable item table and a search row. The table reads an AccessorySelectionTableModel and
 * shows two columns, identifier and name. The search button gets its action from setSearchAction,
 * and SearchAction reads searchField.
 */
package com.belretra.eroom.dialog;

import com.belretra.parkettstudio.ui.AccessoryProductItemSelection;
import com.belretra.parkettstudio.ui.IndentingCellRenderer;
import com.belretra.parkettstudio.ui.ItemTableModel;
import com.belretra.parkettstudio.ui.SortableTable;
import com.belretra.parkettstudio.ui.TreeNodeComboModel;

import esign.CatalogManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Accessory part of the accessory dialog: a combo box with the static queries (used items, search
 * results) and the accessory categories, a table of identifier and name, and a search field.
 */
class AccessorySelection extends AccessoryProductItemSelection {

	JButton searchButton = new JButton();
	JTextField searchField = new JTextField(15);

	AccessorySelection(CatalogManager catalog) {
		super(catalog);
	}

	@Override
	protected TableModel createTableModel() {
		return new AccessorySelectionTableModel(this, 0);
	}

	/**
	 * Column 0 shows the identifier, column 1 the name, both read through getRealValueAt.
	 */
	@Override
	protected void initColumns() {
		for (int i = 0; i < 2; i++) {
			TableColumn column = new TableColumn(i);
			column.setHeaderValue(getString(i == 0 ? "AccessorySelection.identifier" : "AccessorySelection.name"));
			column.setCellRenderer(new DefaultTableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					// The value JTable passes in is ignored. The view row is mapped through the
					// SortableTable and the view column is mapped to the model, so the text always
					// comes from getRealValueAt of the unsorted model, even after the rows are
					// sorted.
					Object text = ((AccessorySelectionTableModel) tableModel).getRealValueAt(((SortableTable) table.getModel()).viewToModel(row), table.convertColumnIndexToModel(column));
					return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
				}
			});
			columnModel.addColumn(column);
		}
	}

	/**
	 * Replaces the table's contents with the given items through the ItemTableModel.
	 */
	@Override
	protected void setTableItems(List items, boolean booleanMode) {
		((ItemTableModel) tableModel).setItems(items);
	}

	@Override
	protected JComponent createUI() {
		JPanel panel = new JPanel(new BorderLayout(5, 5));

		// The combo box lists the category tree. IndentingCellRenderer draws its entries, and the
		// inherited listener reacts when one is chosen.
		categoryModel = new TreeNodeComboModel(this);
		comboBox = new JComboBox(categoryModel);
		comboBox.addActionListener(listener);
		comboBox.setRenderer(new IndentingCellRenderer(this));
		comboBox.setMaximumRowCount(8);
		panel.add(comboBox, BorderLayout.NORTH);

		// The JTable reads through the SortableTable wrapper, so the row indexes it reports are
		// view rows. installSortListener connects the sorter to this table.
		SortableTable sorter = new SortableTable(tableModel);
		itemTable = new JTable(sorter, columnModel);
		sorter.installSortListener(itemTable);
		itemTable.setShowGrid(false);
		itemTable.getTableHeader().setReorderingAllowed(false);
		JScrollPane pane = new JScrollPane(itemTable);
		// The viewport takes the table's background so the empty area below the last row matches
		// the rows.
		pane.getViewport().setBackground(itemTable.getBackground());
		panel.add(pane, BorderLayout.CENTER);

		// Enter in the field clicks the search button
		JPanel searchPanel = new JPanel(new BorderLayout(5, 5));
		searchField.addActionListener(new SearchTriggerAction(this));
		searchPanel.add(searchField, BorderLayout.CENTER);
		searchPanel.add(searchButton, BorderLayout.EAST);
		panel.add(searchPanel, BorderLayout.SOUTH);
		return panel;
	}

	void setSearchAction(Action action) {
		// The Action also supplies the button's text and icon, so the button needs no other setup.
		searchButton.setAction(action);
	}

	JTable getTable() {
		return itemTable;
	}

	ComboBoxModel getComboBoxModel() {
		return categoryModel;
	}
}
