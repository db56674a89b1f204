package com.belretra.parkettstudio.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 * A <code>CheckedListCellRenderer</code> wraps any <code>ListCellRenderer</code> and
 * adds a checkbox element to each list cell.
 */
public final class CheckedListCellRenderer extends JPanel implements ListCellRenderer {
	private ListCellRenderer delegate;
	private JCheckBox checkBox;
	private ListSelectionModel selectionModel;

	/**
	 * Constructs a new <code>CheckedListCellRenderer</code> wrapping over an existing
	 * <code>ListCellRenderer</code> instance.
	 *
	 * @param       delegate            the <code>ListCellRenderer</code> implementation to wrap over.
	 * @param       selectionModel      the <code>ListSelectionModel</code> instance housing the selection states of all items.
	 */
	public CheckedListCellRenderer(ListCellRenderer delegate, ListSelectionModel selectionModel) {
		checkBox=new JCheckBox();
		this.delegate=delegate;
		this.selectionModel=selectionModel;
		setLayout(new BorderLayout());
		// The panel and checkbox are transparent, so the space beside the delegate's component
		// shows what lies behind it.
		setOpaque(false);
		checkBox.setOpaque(false);
	}

	/**
	 * Sets the <code>ListCellRenderer</code> implementation to wrap over.
	 *
	 * @param       delegate            the <code>ListCellRenderer</code> implementation to wrap over.
	 */
	public final void setRenderer(ListCellRenderer delegate) {
		this.delegate=delegate;
	}

	@Override
	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Component c=delegate.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
		// The check state comes from the separate selection model, not from isSelected, so it is
		// tracked apart from the list's own selection.
		checkBox.setSelected(selectionModel.isSelectedIndex(index));
		// This one panel is reused for every cell. Clearing it first stops components from piling
		// up and replaces the delegate's component, which may differ from cell to cell.
		removeAll();
		add(checkBox,BorderLayout.WEST);
		add(c,BorderLayout.CENTER);
		return this;
	}
}
