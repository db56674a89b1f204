package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Utilities;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.model.AssortmentTableColumn;
import com.belretra.util.Log;

import esign.UndoRedoManager;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Action to paste tab-separated text from the clipboard into the focused table.
 */
@SuppressWarnings("serial")
public class PasteAction extends AbstractMenuAction {
    /**
     * Constructor.
     * 
     * @param menuID String
     */
    public PasteAction(String menuID) {
        super(menuID);
    }

    /**
     * Perfoms the action.
     * 
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // Without a focused table there is nowhere to paste, so the action does nothing.
        AbstractAssortmentTable table = DefaultAssortmentApp.instance.getFocusedTable();
        if (table == null) {
            return;
        }

        // get the text from clipboard and measure its cells
        String text = getClipboardText();
        // The clipboard text always ends with a line break, so every line, including the last, is
        // counted. For example, "a\tb\tc\nd\te\tf\n" measures as 3 wide and 2 high.
        Dimension size = measureGrid(text);
        if (size.width == 0 || size.height == 0) {
            return;
        }

        // The bounds hold the selection extent minus one, so width 0 and height 0 mean a single
        // selected cell.
        Rectangle bounds = table.getSelectionBounds();
        // determine whether we can paste
        if ((bounds.width > 0 || bounds.height > 0)
            && (bounds.width < size.width - 1
                || bounds.height < size.height - 1
                || bounds.height + 1 > size.height && (bounds.height + 1) % size.height != 0
                || bounds.width + 1 > size.width && (bounds.width + 1) % size.width != 0)) {
            JOptionPane.showMessageDialog(DefaultAssortmentApp.instance.getFrame(),
                Utilities.getString(getId() + ".warning.HasWrongSize"),
                Utilities.getString("WARNING"),
                JOptionPane.WARNING_MESSAGE);
            return;
        }

        String[][] values = parseGrid(text, size);
        // The first pass only validates. Cells are written inside one undo edit only if every
        // value parses, so a bad cell leaves the table unchanged and records no edit.
        if (pasteCells(values, bounds, table, true)) {
            UndoRedoManager undoRedoManager = DefaultAssortmentApp.instance.getUndoManager();
            undoRedoManager.beginEdit();
            pasteCells(values, bounds, table, false);
            undoRedoManager.endEdit(Utilities.getString(getId() + ".undo.text"));
        } else {
            JOptionPane.showMessageDialog(DefaultAssortmentApp.instance.getFrame(),
                Utilities.getString(getId() + ".warning.HasWrongType"),
                Utilities.getString("WARNING"),
                JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * This reads the system clipboard on every call.
     */
    public void updateEnabled() {
        AbstractAssortmentTable table = DefaultAssortmentApp.instance.getFocusedTable();
        String text = getClipboardText();
        boolean enabled = table != null && text.length() > 0;
        if (enabled != isEnabled()) {
            setEnabled(enabled);
        }
    }

    /**
     * Checks whether the cells are pasteable, if check = true. If check = false, pastes each cell.
     * 
     * @param values String[][]
     * @param bounds Rectangle
     * @param table AbstractAssortmentTable
     * @param check boolean
     * @return boolean
     */
    protected static boolean pasteCells(String[][] values,
                                        Rectangle bounds,
                                        AbstractAssortmentTable table,
                                        boolean check) {

        int valueRows = values.length;
        // values has at least one row here because actionPerformed returns early when the height
        // is 0.
        int valueCols = values[0].length; // is always > 0, because we check earlier

        // The larger of the selection and the grid wins, so a selection that is a multiple of the
        // grid gets the values repeated.
        int rows = Math.max(bounds.height + 1, valueRows);
        int cols = Math.max(bounds.width + 1, valueCols);

        for (int c = 0; c < cols; c++) {
            int col = c;
            // Beyond the grid the values wrap around. With 2 value columns, c = 4 uses column 0.
            if (c + 1 > valueCols) {
                col = c % valueCols;
            }

            // The view column is mapped to the model column so that reordered columns get the
            // parser of the column actually shown at that position.
            if (c + bounds.x >= table.getColumnCount()) {
                break;
            }
            AssortmentTableColumn column = table.getAssortmentModel().getColumn(
                table.convertColumnIndexToModel(c + bounds.x));
            for (int r = 0; r < rows; r++) {
                int row = r;
                if (r + 1 > valueRows) {
                    row = r % valueRows;
                }

                int tRow = r + bounds.y;
                int tCol = c + bounds.x;

                if (check) {
                    if (!column.getCellParser().isParsable(values[row][col])) {
                        Log.log(column.getName());
                        Log.log("'" + values[row][col] + "'" + "check failed: " + r + ", " + c);
                        return false;
                    }
                } else {
                    try {
                        // Cells that are not editable are skipped silently. A value that fails to
                        // convert is logged, and the remaining cells are still written.
                        if (table.isCellEditable(tRow, tCol)) {
                            table.setValueAt(column.getCellParser().parse(values[row][col]), tRow, tCol);
                        }
                    } catch (Exception exc) {
                        Log.logDebug(exc);
                    }
                }

            }
        }

        return true;
    }

    /**
     * Returns the String[][] from a tab-separated text.
     * 
     * @param text String
     * @param size Dimension
     * @return String tab[][]
     */
    protected static String[][] parseGrid(String text, Dimension size) {
        String[][] result = new String[size.height][size.width];
        // StringTokenizer merges neighbouring tabs and drops a leading one, which would shift
        // empty cells to the left. Padding them with a space keeps each cell in its place, and
        // trim() later turns the space back into an empty string.
        if (text.startsWith("\t")) {
            text = " " + text;
        }
        text = com.belretra.util.Utilities.replace(text, "\n\t", "\n \t");

        // This repeats until no "\t\t" remains, in case a single replacement pass leaves adjacent
        // tabs behind.
        while (text.indexOf("\t\t") != -1) {
            text = com.belretra.util.Utilities.replace(text, "\t\t", "\t \t");
        }

        int rowNo = 0;
        StringTokenizer st = new StringTokenizer(text, "\n");
        while (st.hasMoreTokens()) {
            String s = st.nextToken();
            if (!s.endsWith("\t")) {
                s += "\t";
            }
            int colNo = 0;
            StringTokenizer st2 = new StringTokenizer(s, "\t");
            while (st2.hasMoreTokens()) {
                String s2 = st2.nextToken();
                // Cells beyond the width of the first line are dropped.
                if (colNo < result[rowNo].length) {
                    // trim() also removes a trailing carriage return from lines ending in "\r\n".
                    result[rowNo][colNo] = s2.trim();
                }
                colNo++;
            }
            rowNo++;
        }
        return result;
    }

    /**
     * Returns the text stored in the clipboard. If no text can be retieved, an empty string is
     * returned. A non-empty text always ends with a line break.
     * 
     * @return String
     */
    protected static String getClipboardText() {
        // A clipboard without text yields an empty string. Other failures are printed, and the
        // empty string is still returned.
        String data = "";
        try {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            Transferable contents = clipboard.getContents(null);
            data = (String) contents.getTransferData(DataFlavor.stringFlavor);
        } catch (UnsupportedFlavorException e) {
            // do nothing
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The trailing line break lets measureGrid count the last line. Without it, a single line
        // would measure 0 high.
        if (data.length() > 0 && !data.endsWith("\n")) {
            data += "\n";
        }
        return data;
    }

    /**
     * Measures width and height of the text. The width is the number of cells in the first text
     * line, the height is the count of lines.
     * 
     * @param text String
     * @return Dimension
     */
    protected static Dimension measureGrid(String text) {
        // The width counts the tabs of the first line plus one, added at its line break. The
        // height counts line breaks.
        Dimension result = new Dimension(0, 0);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (result.height == 0 && c == '\t') {
                result.width++;
            }

            if (c == '\n') {
                if (result.height == 0) {
                    result.width++;
                }

                result.height++;
            }
        }

        return result;
    }
}
