package com.belretra.assortment.component;

import com.belretra.util.ApplicationConfig;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;

/**
 * Header used on the left of the Assortment Table.
 * This header should display the index of the row. It displays also the ability to
 * modify one or more cell as one selection
 */
public class RowHeader extends JList implements MouseListener, TableModelListener {

	/**
	 * Row count shown; the constructor sets it to the table's row count and tableChanged
	 * replaces it with the table's row count.
	 */
	int m_size = 42;
    private AbstractAssortmentTable table;

    public RowHeader(AbstractAssortmentTable _table) {
        this.table = _table;
        m_size = _table.getRowCount();
        setFixedCellWidth(50);
        // Cell height equals the table's row height so that each label lines up with its row.
        setFixedCellHeight(_table.getRowHeight());
        setCellRenderer(new RowHeaderRenderer(this, _table));
        setBackground(ApplicationConfig.getColorProperty("secondaryColor3"));
        setModel(new AbstractListModel() {
            public int getSize() {
            	return m_size;
            }
            public Object getElementAt(int index) {
                return new Integer(index+1);
            }
        });
        // Sharing the table's selection model keeps the row selection identical in the header and
        // the table.
        setSelectionModel(table.getSelectionModel());
        table.getModel().addTableModelListener(this);
        addMouseListener(this);

        //share the table's cut, copy and paste actions with the row header
        getActionMap().put("cut", table.getActionMap().get("cut"));
        getActionMap().put("copy", table.getActionMap().get("copy"));
        getActionMap().put("paste", table.getActionMap().get("paste"));
    }

    /**
     *Because of the assortment model, it is
     * different from the number of row of the normal model. The row in the assortment model is
     * dependant of choices (size and content)
     **/
    public void tableChanged(TableModelEvent e) {
        // Follows the table's row count rather than the model's, and changes only when the model
        // fires an event.
        int oldSize = m_size;
        m_size  = table.getRowCount();
        ListDataEvent event = new ListDataEvent(getModel(), ListDataEvent.CONTENTS_CHANGED, 0, Math.max(oldSize, m_size) - 1);
        ListDataListener[] listeners = ((AbstractListModel) getModel()).getListDataListeners();
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].contentsChanged(event);
        }
        invalidate();
        repaint();
    }

    public void mouseClicked(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {
        // The point is in header coordinates. Only its y is used, and it maps onto table rows
        // because the row heights match.
        int index = table.rowAtPoint(e.getPoint());
        if (index != -1) {
            Rectangle limitRect = table.getSelectionBounds();
            // With Shift, the range runs from the clicked row to the current selection bounds,
            // whose y and height are treated as row indices.
            if (e.isShiftDown() && limitRect != null) {
                if (index < limitRect.y) {
                    table.getSelectionModel().setSelectionInterval(index, limitRect.y + limitRect.height);
                }
                else {
                    table.getSelectionModel().setSelectionInterval(limitRect.y, index);
                }
            }
            else {
                table.getSelectionModel().setSelectionInterval(index, index);
            }
            // Selecting every column makes a click select whole rows.
            table.getColumnModel().getSelectionModel().setSelectionInterval(0, table.getColumnCount()-1);
        }
    }

    public void mouseReleased(MouseEvent e) {}

    /**
     * Basic class to render the header cells of RowHeader
     */
    static class RowHeaderRenderer extends JLabel implements ListCellRenderer {

        RowHeaderRenderer(RowHeader rowHeader, JTable table) {
            // The table must already have a header. Its colours and font are copied so that row
            // labels look like column labels.
            JTableHeader tableHeader = table.getTableHeader();
            setOpaque(true);
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(CENTER);
            setForeground(tableHeader.getForeground());
            setBackground(tableHeader.getBackground());
            setFont(tableHeader.getFont());
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            setText((value == null) ? "" : value.toString());
            return this;
        }
    }
}
