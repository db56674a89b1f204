/*
 * Item selection panel whose table is fed through a Glazed Lists chain. setTableItems replaces the
 * contents of rows, SortedList orders them by the column chosen in the header, FilterList keeps
 * items whose ItemTextFilterator strings match the text in filterField, and EventTableModel
 * exposes the result to itemTable. The constructor stores this model in tableModel itself, so
 * createTableModel and initColumns have nothing to add. createUI stacks a category combo box, the
 * table and the filter field.
 */
package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;
import ca.odell.glazedlists.swing.TextComponentMatcherEditor;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esign.CatalogManager;
import esign.TextFieldDecorator;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

final class FilterableTablePanel extends AccessoryProductItemSelection
{
	private BasicEventList rows = new BasicEventList();
	private EventTableModel eventTableModel;
	/**
	 * A null comparator leaves rows in insertion order until the comparator chooser sets one.
	 */
	private SortedList sortedRows = new SortedList(rows, null);
	private JTextField filterField = new JTextField(1);
	
	public FilterableTablePanel(CatalogManager dataSource, TableFormat format, ItemTextFilterator textFilterator)
	{
		super(dataSource);
		
		FilterList list = new FilterList(sortedRows, new TextComponentMatcherEditor(filterField, textFilterator));
		eventTableModel = new EventTableModel(list, format);
		// Set here so that createUI finds tableModel ready when it builds itemTable.
		tableModel = eventTableModel;
	}
	
	@Override
	protected TableModel createTableModel()
	{
		return null;
	}
	
	protected EventTableModel getTableModel()
	{
		return eventTableModel;
	}
	
	/**
	 * Override to do nothing, because the format is supplied during construction.
	 */
	@Override
	protected void initColumns()
	{
	}
	
	@Override
	protected JComponent createUI()
	{
		JPanel panel = new JPanel(new BorderLayout());
		FormLayout layout = new FormLayout("pref, 3dlu, left:pref:grow", "");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout, panel);
		CellConstraints cc = new CellConstraints();
		
		// category combo box
		categoryModel = new TreeNodeComboModel(this);
		comboBox = new JComboBox(categoryModel);
		comboBox.addActionListener(listener);
		comboBox.setRenderer(new IndentingCellRenderer(this));
		comboBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		comboBox.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		comboBox.setMaximumRowCount(8);
		builder.append(comboBox, 3);
		
		builder.nextLine();
		builder.appendRelatedComponentsGapRow();
		
		// item table
		itemTable = new ItemTable(this, tableModel);
		itemTable.setShowGrid(false);
		itemTable.getTableHeader().setReorderingAllowed(false);
		TableComparatorChooser tableSorter = new TableComparatorChooser(itemTable, sortedRows, TableComparatorChooser.SINGLE_COLUMN);
		// The table starts out sorted on its first column.
		tableSorter.fromString("column 0");
		JScrollPane scrollPane = new JScrollPane(itemTable);
		builder.appendRow("pref");
		builder.appendRow("pref:grow");
		builder.nextLine();
		// The scroll pane spans all three columns and the two rows just appended, and the second
		// of those rows grows with the panel.
		builder.add(scrollPane, cc.xywh(1, builder.getRow(), 3, 2));
		
		// filter field
		JComponent filterComponent = TextFieldDecorator.decorateWithIcon(filterField, loadImage("media/magnify_glass.png"));
		// Skips past both table rows before the filter field is added.
		builder.nextLine(2);
		builder.append(filterComponent, 3);
		
		return panel;
	}
	
	@Override
	protected void setTableItems(List items, boolean includeSubEntries)
	{
		// Clearing and refilling rows propagates through the sorted and filtered lists to the
		// table.
		rows.clear();
		rows.addAll(items);
	}
	
	/**
	 * Sets the node that will serve as the root to select items from.
	 */
	public void setRootNode(ProjectTreeNode root)
	{
		treeModel.setRoot(root);
		// categoryModel is created in createUI, so before the UI exists only the tree root
		// changes.
		if (categoryModel != null)
		{
			// Static query nodes are added ahead of the root's tree. Because clear resets the
			// selection, addNodes then selects the first node added.
			categoryModel.clear();
			for (int i = 0; i < staticQueries.size(); i++)
				categoryModel.addNodes((ProjectTreeNode) staticQueries.get(i), true);
			categoryModel.addNodes(root, true);
		}
	}
}
