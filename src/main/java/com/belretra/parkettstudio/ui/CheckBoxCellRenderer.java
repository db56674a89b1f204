/*
 * Renders table cells that hold an ItemState as a centred check box. Colours come from the table's
 * selection state, the ticked and enabled state from the ItemState, and the focus border from the
 * look and feel.
 */
package com.belretra.parkettstudio.ui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public final class CheckBoxCellRenderer extends JCheckBox implements
	TableCellRenderer
{
	private static final Border noFocusBorder = new EmptyBorder( 1, 1, 1, 1 );

	public CheckBoxCellRenderer()
	{
		super();
		setHorizontalAlignment( CENTER );
		setVerticalAlignment( TOP );
		setBorderPainted( true );
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public final Component getTableCellRendererComponent(
		final JTable table,
		final Object value,
		final boolean isSelected,
		final boolean hasFocus,
		final int row,
		final int column )
	{
		if ( isSelected )
		{
			setForeground( table.getSelectionForeground() );
			super.setBackground( table.getSelectionBackground() );
		}
		else
		{
			setForeground( table.getForeground() );
			setBackground( table.getBackground() );
		}
		boolean enabled = table.isEnabled();
		boolean selected = false;
		// A null value shows an unticked box whose enabled state depends on the table alone.
		if ( value != null )
		{
			ItemState state = ( ItemState ) value;
			// The box is enabled only when both the table and the item are enabled.
			enabled &= state.enabled;
			selected = state.selected;
		}
		setEnabled( enabled );
		setSelected( selected );

		if ( hasFocus )
		{
			setBorder( UIManager.getBorder( "Table.focusCellHighlightBorder" ) );
		}
		else
		{
			setBorder( noFocusBorder );
		}

		// One instance is reused for every cell, so each visual property is set again on every
		// call.
		return this;
	}

}
