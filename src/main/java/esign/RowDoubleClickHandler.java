package esign;

import ca.odell.glazedlists.swing.EventTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Selects a quote on double click on its table row.
 */
final class RowDoubleClickHandler extends MouseAdapter
{
	/** The table. */
	private JTable table;
	
	/** The row number. */
	private int pressedRow;
	
	/** The selected quote. */
	private Invoice selectedItem;

/** The owning panel. */
private MasterDetailPanel owner;

	/**
	 * Constructor for RowDoubleClickHandler
	 * @param table The table
     * @param d The owning panel
	 */
    public RowDoubleClickHandler(MasterDetailPanel d, JTable table)
	{
		super();
        owner = d;
		this.table = table;
	}
	
	/**
	 * Does nothing.
	 */
	@Override
	public final void mouseEntered(MouseEvent evt) {}

	/**
	 * Does nothing.
	 */
	@Override
	public final void mouseExited(MouseEvent evt) {}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void mousePressed(MouseEvent evt)
	{
		// The row is taken at press time, so the release acts on the pressed row, not the row
		// under the release. Outside any row it is -1.
		pressedRow = table.rowAtPoint(evt.getPoint());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
    public final void mouseReleased(MouseEvent evt)
	{
		EventTableModel model = ((EventTableModel) table.getModel());
		
		// This also covers rows removed between press and release.
		if(pressedRow < 0 || pressedRow >= model.getRowCount())
		{
			return;	
		}

		// selectedItem is updated on every valid release, including single clicks and other
		// buttons.
		selectedItem = (Invoice) model.getElementAt(pressedRow);

		if(SwingUtilities.isLeftMouseButton(evt))
		{
			// Clicks of count two and higher all select the quote; owner.dataContext must be a
			// QuoteManagerDialog.
			if(evt.getClickCount() >= 2)
			{
                ((QuoteManagerDialog) owner.dataContext).selectQuote(selectedItem);
			}
		}
	}
}
