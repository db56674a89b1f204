package com.belretra.parkettstudio.ui;

import com.belretra.assortment.component.JFocusTable;

import esign.BasicTableRenderer;
import esign.Section;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table whose cells can span more than one column. It uses a
 * ProjectTreeTableModel to specify span information for every cell.
 */
public class SpanningTable extends JFocusTable {
	// the rowmodel specifying the spans
	private ProjectTreeTableModel rowModel;
	/**
	 * This editor is returned for rows whose user object is a QuoteSection; it is null until
	 * setCellEditor is called.
	 */
	private RichTextCellEditor cellEditor;
	/**
	 * Constructs a table with the given span model, data model and column model.
	 *
	 * @param rowModel the model specifying the spans
	 * @param dm the data model
	 * @param cm the column model
	 */
	public SpanningTable(ProjectTreeTableModel rowModel, TableModel dm, TableColumnModel cm) {
		super(dm, cm);
		this.rowModel = rowModel;

		setUI(new BasicTableRenderer());
	}

	/**
	 * Returns the minimum size, at least as high as the table header.
	 */
	@Override
	public Dimension getMinimumSize() {
		return ensureHeaderHeight(super.getMinimumSize());
	}

	/**
	 * Returns the preferred size, at least as high as the table header.
	 */
	@Override
	public Dimension getPreferredSize() {
		return ensureHeaderHeight(super.getPreferredSize());
	}

	/**
	 * Raises the height of <code>size</code> to the preferred height of the
	 * table header, if it is lower.
	 */
	private Dimension ensureHeaderHeight(Dimension size) {
		// Changes and returns the given Dimension; for example, height 0 with a 24 pixel header
		// becomes 24.
		int headerHeight = getTableHeader().getPreferredSize().height;
		if (size.height < headerHeight)
			size.height = headerHeight;
		return size;
	}

	/**
	 * Sets the data model for this table to <code>rm</code> and also uses it
	 * as the rowModel.
	 *
	 * @param rm
	 *            the new data source for this table
	 */
	public final void setRowModel(ProjectTreeTableModel rm) {
		// After this call, spans and data come from the same model.
		rowModel = rm;
		setModel(rm);
	}

	/**
	 * Returns a rectangle for the cell that lies at the intersection of
	 * <code>row</code> and <code>column</code>, widened over all columns
	 * the cell spans.
	 *
	 * @param	row	the row index where the desired cell is located
	 * @param	column	the column index where the desired cell is located
	 * @param	includeSpacing	if false, return the true cell bounds
	 * @return	the bounding rectangle of the cell
	 */
	@Override
	public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
		if (rowModel == null)
			return super.getCellRect(row, column, includeSpacing);

		// getColumnSpan maps a column to the column where its spanning cell starts, and
		// getRowSpan's value is used as the number of columns the cell covers. Starting at column
		// 2 with value 3 adds the widths of columns 3 and 4. The covered columns must exist, or
		// getColumn throws.
		int realColumn = rowModel.getColumnSpan(row, column);
		Rectangle sRect = super.getCellRect(row, realColumn, includeSpacing);

		if (rowModel.getRowSpan(row, realColumn) != 1) {
			for (int a = 1; a < rowModel.getRowSpan(row, realColumn); a++) {
				TableColumn nextColumn = getColumnModel().getColumn(realColumn + a);
				sRect.width += nextColumn.getWidth();
			}
		}

		return sRect;
	}

	/**
	 * Returns the index of the column that <code>point</code> lies in, mapped
	 * to the column its spanning cell starts at, or a negative value if
	 * <code>point</code> lies outside of all columns.
	 *
	 * @param	point the location of interest
	 * @return	the index of the column that <code>point</code> lies in
	 * @see	#rowAtPoint
	 */
	@Override
	public int columnAtPoint(Point point) {
		int xColumn = super.columnAtPoint(point);

		// A negative value means the point lies outside all columns and is returned unmapped.
		if (xColumn < 0)
			return xColumn;

		int row = super.rowAtPoint(point);
		return rowModel.getColumnSpan(row, xColumn);
	}

	public final ProjectTreeTableModel getRowModel() {
		return rowModel;
	}

	public final void setCellEditor(RichTextCellEditor cellEditor) {
		this.cellEditor = cellEditor;
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		// This cast fails unless the table model is a ProjectTreeTableModel. While no editor is
		// set, JTable does not start editing QuoteSection rows.
		if (((ProjectTreeTableModel) getModel()).getUserObjectAt(row) instanceof Section) {
			return cellEditor;
		}
		return super.getCellEditor(row, column);
	}
}
