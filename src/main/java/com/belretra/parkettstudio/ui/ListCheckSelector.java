/*
 * Adds check-box style multi-selection to a JList through a ListSelectionModel of its own, kept
 * apart from the list's normal selection. The list's existing renderer is wrapped so it draws
 * checks from that model. A press within the check-box width of a cell, or the space key on the
 * focused list, toggles that row, and every change in the model repaints the affected cells.
 */
package com.belretra.parkettstudio.ui;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public final class ListCheckSelector extends MouseAdapter implements ActionListener, ListSelectionListener
{
	// empty instance of a JCheckBox to know the preferred size
	private int checkBoxWidth;
	private javax.swing.JList list;
	private ListSelectionModel selectionModel;

	public ListCheckSelector(final JList list)
	{
		super();
		this.selectionModel = new javax.swing.DefaultListSelectionModel();
		// The width of a default JCheckBox defines the clickable zone at the left edge of each
		// cell.
		this.checkBoxWidth = new javax.swing.JCheckBox().getPreferredSize().width;
		this.list = list;

		this.list.setCellRenderer( new CheckedListCellRenderer( this.list.getCellRenderer(), this.selectionModel ) );
		this.list.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), JComponent.WHEN_FOCUSED );
		this.list.addMouseListener(this);
		this.selectionModel.addListSelectionListener(this);
	}


	public final ListSelectionModel getSelectionModel()
	{
		return this.selectionModel;
	}


	private void toggleRow(int row)
	{
		// A negative row, such as the -1 that getSelectedIndex returns when nothing is selected,
		// is ignored.
		if(row < 0)
		{
			return;
		}
		if ( this.selectionModel.isSelectedIndex( row ) )
		{
			this.selectionModel.removeSelectionInterval( row, row );
		}
		else
		{
			this.selectionModel.addSelectionInterval( row, row );
		}
	}


	/**
	 * For mouse adapter
	 */
	public final void mousePressed( final java.awt.event.MouseEvent e )
	{
		int row = this.list.locationToIndex( e.getPoint() );
		if(row < 0)
		{
			return;
		}
		java.awt.Rectangle r = list.getCellBounds( row, row );
		// For example, with a check box 20 pixels wide and a cell starting at x 0, presses from x
		// 0 to 20 toggle the row and presses further right do nothing.
		if(e.getX() > r.x + this.checkBoxWidth)
		{
			return;
		}
		toggleRow( row );
	}


	/**
	 * For list selection listener.
	 */
	public final void valueChanged( final javax.swing.event.ListSelectionEvent e )
	{
		this.list.repaint( this.list.getCellBounds( e.getFirstIndex(), e.getLastIndex() ) );
	}


	/**
	 * For keyboard action.
	 */
	public final void actionPerformed( final java.awt.event.ActionEvent e )
	{
		toggleRow( this.list.getSelectedIndex() );
	}
}
