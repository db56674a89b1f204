/*
 * Provides a non-modal dialog that searches the cells of the focused assortment table and can
 * replace what it finds. Every button press goes to actionPerformed, which copies the field and
 * checkbox values into static options and then calls find, replaceCurrent or replaceAll. A search
 * walks the cells row by row, starting from the selection. splitRegions cuts the search range into
 * rectangles whose width and height are the offsets of the last column and row rather than counts,
 * and these are passed in order to the model's findCell until one gives a hit. That hit is stored
 * in matchPoint, which replaceCurrent and selectMatch then read, so a replace always acts on the
 * cell most recently found.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Utilities;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.model.AssortmentTableColumn;
import com.belretra.assortment.model.TableSorter;
import com.belretra.util.Log;

import esign.UndoRedoManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * SearchReplaceDialog allows searching for and replacing values in the AssortmentTable.
 */
public class SearchReplaceDialog extends JDialog implements ActionListener {
    /**
     * Static, so the option choices carry over from one dialog instance to the next; readOptions
     * writes them and the constructor reads them back into the checkboxes.
     */
    private static boolean caseSensitive = false,
          wholeCell = true;
    /**
     * Static as well, so a newly opened dialog starts with the previous texts, unless a single
     * selected cell overrides the search text.
     */
    private static String searchText = "",
          replaceText = "";

    /**
     * Starts as the constructor argument and only ever changes from false to true, when the
     * replace button is pressed in search mode.
     */
    private boolean replaceMode;
    private JTextField searchField,
          replaceField;
    private JLabel replaceLabel;
    private JCheckBox caseSensitiveBox,
          wholeCellBox;
    private JPanel buttonPanel;
    private JButton searchButton,
          closeButton,
          replaceButton,
          replaceAllButton;

    /**
     * Captured once at construction, so every later search and replace targets this table even if
     * focus moves to another one.
     */
    private AbstractAssortmentTable table;
    /**
     * Set only when findInRegions gets a hit; if the search text is unchanged, find begins one
     * cell past the selection so it doesn't return the same match again.
     */
    private String lastSearchText = null;
    /**
     * Holds the last multi-cell selection seen by getSearchRange(true), so later searches stay
     * inside it after selectMatch has narrowed the table selection to one cell; while it is null,
     * the whole table is searched.
     */
    private Rectangle selection;
    /**
     * Cell in view coordinates (x = view column, y = row) of the latest hit; replaceCurrent and
     * selectMatch rely on it.
     */
    private Point matchPoint;

    /**
     * Create a new SearchReplaceDialog
     * @param frame the owner of this dialog
     * @param replaceMode true to open the dialog with the replace controls shown
     */
    public SearchReplaceDialog(Frame frame, boolean replaceMode) {
        super(frame, false);

        this.replaceMode = replaceMode;
        // The table comes from the application's focus state, so it must be non-null when the
        // dialog is built; its name also goes into the title.
        table = DefaultAssortmentApp.instance.getFocusedTable();

        Object[] args = { table.getName() };
        setTitle(MessageFormat.format(Utilities.getString("SearchReplaceDialog" + (this.replaceMode ? ".replace" : ".search") + ".title"), args));

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel main = new JPanel(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets.bottom = 0;
        c.insets.right = 3;

        searchField = new JTextField(searchText, 30);
        // A width and height of 0 mean exactly one selected cell; its current value then replaces
        // the remembered search text.
        Rectangle sel = table.getSelectionBounds();
        if (sel.width == 0 && sel.height == 0) {
            Object value = table.getValueAt(sel.y, sel.x);
            if (value != null)
                searchField.setText(value.toString());
        }
        main.add(createLabel(".searchTo", searchField), c);
        c.gridy++;
        c.insets.bottom = 10;
        main.add(searchField, c);
        c.gridy++;
        c.weightx = 1;
        c.insets.bottom = 0;

        replaceField = new JTextField(replaceText, 30);
        replaceLabel = createLabel(".replaceWith", replaceField);
        main.add(replaceLabel, c);
        c.gridy++;
        c.insets.bottom = 10;
        main.add(replaceField, c);
        // The replace controls are always created and only hidden, so switching to replace mode
        // later just makes them visible and repacks.
        if (!this.replaceMode) {
            replaceLabel.setVisible(false);
            replaceField.setVisible(false);
        }

        caseSensitiveBox = createCheckBox(".caseSensitive");
        c.gridy++;
        c.insets.bottom = 0;
        caseSensitiveBox.setSelected(caseSensitive);
        main.add(caseSensitiveBox, c);

        wholeCellBox = createCheckBox(".wholeCell");
        c.gridy++;
        c.insets.bottom = 5;
        wholeCellBox.setSelected(wholeCell);
        main.add(wholeCellBox, c);

        main.setBorder(new EmptyBorder(10, 30, 10, 30));

        JPanel direction = new JPanel(new BorderLayout());

        buttonPanel = new JPanel(new GridBagLayout());
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets.top = 10;
        c.insets.bottom = 5;
        c.insets.right = 0;

        searchButton = createButton(".searchButton");
        buttonPanel.add(searchButton, c);

        closeButton = new JButton(Utilities.getString("CLOSE"));
        closeButton.addActionListener(this);
        c.insets.top = 5;
        c.gridy++;
        buttonPanel.add(closeButton, c);

        // The resource key depends on the mode, so in search mode this button shows a label for
        // switching to replace mode rather than for replacing.
        replaceButton = createButton((this.replaceMode ? ".replace" : ".search") + ".replaceButton");
        c.gridy++;
        buttonPanel.add(replaceButton, c);

        replaceAllButton = createButton(".replace.replaceAllButton");
        c.insets.bottom = 10;
        c.gridy++;
        buttonPanel.add(replaceAllButton, c);
        if (!this.replaceMode)
            replaceAllButton.setVisible(false);

        // Pressing Enter in either text field triggers a search.
        getRootPane().setDefaultButton(searchButton);

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        direction.add(buttonPanel, BorderLayout.CENTER);

        getContentPane().add(main, BorderLayout.CENTER);
        getContentPane().add(direction, BorderLayout.EAST);
        pack();
        setLocationRelativeTo(frame);
    }

    /**
     * Shows the text for the given key and, when the mnemonic resource is non-empty, its first
     * character as the mnemonic; setLabelFor makes that mnemonic move focus to the field.
     */
    private static JLabel createLabel(String key, JComponent labelFor) {
        JLabel label = new JLabel(Utilities.getString("SearchReplaceDialog" + key + ".text"));
        String mnemonic = Utilities.getString("SearchReplaceDialog" + key + ".mnemonic");
        if (mnemonic != null && mnemonic.length() > 0)
            label.setDisplayedMnemonic(mnemonic.charAt(0));
        label.setLabelFor(labelFor);
        return label;
    }

    /**
     * Same resource-key pattern as createLabel, but uses setMnemonic, since a checkbox takes the
     * key press itself.
     */
    private static JCheckBox createCheckBox(String key) {
        JCheckBox button = new JCheckBox(Utilities.getString("SearchReplaceDialog" + key + ".text"));
        String mnemonic = Utilities.getString("SearchReplaceDialog" + key + ".mnemonic");
        if (mnemonic != null && mnemonic.length() > 0)
            button.setMnemonic(mnemonic.charAt(0));
        return button;
    }

    /**
     * Not static because it registers this dialog as the button's listener, so every created
     * button ends up in actionPerformed.
     */
    private JButton createButton(String key) {
        JButton button = new JButton(Utilities.getString("SearchReplaceDialog" + key + ".text"));
        String mnemonic = Utilities.getString("SearchReplaceDialog" + key + ".mnemonic");
        if (mnemonic != null && mnemonic.length() > 0)
            button.setMnemonic(mnemonic.charAt(0));
        button.addActionListener(this);
        return button;
    }

    /**
     * Action handler for this dialog. This method handles button actions within
     * the dialog.
     *
     * @param ev action event
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
        Object source = ev.getSource();

        // readOptions has to run first in every branch, because find, replaceCurrent and
        // replaceAll read only the static fields, not the widgets.
        if (source == searchButton) {
            readOptions();
            if (find(true, false))
                selectMatch();

        } else if (source == closeButton) {
            // Focus goes back to the table so the user can keep editing where the last match was
            // selected.
            setVisible(false);
            dispose();
            table.requestFocus();

        } else if (source == replaceButton) {
            readOptions();
            // In search mode this press only reveals the replace controls and relabels the button;
            // nothing is replaced until the next press.
            if (!replaceMode) {
                replaceMode = true;
                replaceLabel.setVisible(true);
                replaceField.setVisible(true);

                String replaceKey = "SearchReplaceDialog.replace.replaceButton.";
                replaceButton.setText(Utilities.getString(replaceKey + "text"));
                String replaceMnemonic = Utilities.getString(replaceKey + "mnemonic");
                if (replaceMnemonic != null && replaceMnemonic.length() > 0)
                    replaceButton.setMnemonic(replaceMnemonic.charAt(0));

                replaceAllButton.setVisible(true);
                pack();

            } else {
                // Identical texts would change nothing, so no edit is made and no undo entry is
                // recorded; otherwise the current match is replaced and the next one is found.
                if (!searchText.equals(replaceText)) {
                    replaceCurrent(true);
                    if (find(true, false))
                        selectMatch();
                }
            }

        } else if (source == replaceAllButton) {
            readOptions();
            if (!searchText.equals(replaceText))
                replaceAll();
        }
    }

    /**
     * Get search text, replacement text, case-sensitivity and whole-cell option from dialog components.
     */
    private void readOptions() {
        replaceText = replaceField.getText();
        searchText = searchField.getText();
        caseSensitive= caseSensitiveBox.isSelected();
        wholeCell = wholeCellBox.isSelected();
    }

    /**
     * Scans the range once from its top-left cell to its bottom-right, with all replacements
     * grouped into a single undo edit, and then reports the count. Cells that fail to parse or
     * aren't editable are skipped silently, because replaceCurrent(false) shows no warning.
     */
    private void replaceAll() {
        UndoRedoManager undoManager = DefaultAssortmentApp.instance.getUndoManager();
        int replacements = 0;
        Rectangle range = getSearchRange(false);
        // The dialog title says "all" or "selection" depending on whether the range is the whole
        // table, for example columns 0..4 and rows 0..9 for a 5x10 table.
        boolean wholeTable = range.x == 0 && range.y == 0 && range.width == table.getColumnCount() - 1 && range.height == table.getRowCount() - 1;
        Point point = new Point(range.x, range.y);

        // Starting at the range origin without wrapping makes splitRegions return the whole range
        // as one region.
        Rectangle[] regions = splitRegions(range, point, false);
        Point match = findInRegions(regions, true);
        if (match != null) {
            undoManager.beginEdit();
            for (; match != null; match = findInRegions(splitRegions(range, nextPoint(match, range), false), true)) {
                if (replaceCurrent(false)) replacements++;
                // At the bottom-right cell nextPoint would wrap back to the origin and start the
                // scan over, so the loop stops here.
                if (match.x == range.x + range.width && match.y == range.y + range.height) break;
            }
            undoManager.endEdit(Utilities.getString("SearchReplaceDialog.undo.replaceAll"));
            selectMatch();
        }

        String title = Utilities.getString("SearchReplaceDialog.replaceAll.finished" + (wholeTable ? "All" : "Sel"));
        String countText = MessageFormat.format(Utilities.getString("SearchReplaceDialog.replaceAll.count"), String.valueOf(replacements));
        JOptionPane.showMessageDialog(this, title + " " + countText);
    }

    /**
     * Replaces the text in the cell at matchPoint. When undoable is true this is its own undo step
     * and a parse failure shows a warning; replaceAll passes false and does its own grouping.
     * Returns whether the cell changed.
     */
    private boolean replaceCurrent(boolean undoable) {
        TableSorter tableSorter = (TableSorter) table.getModel();
        if (matchPoint == null)
            return false;

        Point point = (Point) matchPoint.clone();
        AssortmentTableColumn column = (AssortmentTableColumn) table.getColumnModel().getColumn(point.x);
        // The column is converted from its view index to its model index for the model calls; the
        // row index is passed to the model as it is.
        point.x = table.getColumnModel().getColumn(point.x).getModelIndex();

        // The cell is checked again because it may have been edited, or may not be editable, since
        // it was found.
        if (!tableSorter.isCellEditable(point.y, point.x) || AssortmentTableColumn.compareValues(searchText, tableSorter.getValueAt(point.y, point.x), wholeCell, caseSensitive) != 0)
            return false;

        Object parsedReplaceValue;
        // In whole-cell mode the replacement text becomes the entire new value, and the column's
        // parser turns it into the cell's type; a parser exception counts as an illegal value.
        if (wholeCell)
            try {
                parsedReplaceValue = column.getCellParser().parse(replaceText);
            } catch (Exception e) {
                parsedReplaceValue = null;
            }
        else {
            String cellValue = tableSorter.getValueAt(point.y, point.x).toString();
            int found;
            // Without case sensitivity both strings are lower-cased in the application locale
            // before searching, and the offset found is used on the original cell text.
            if (caseSensitive)
                found = cellValue.indexOf(searchText);
            else {
                Locale locale = DefaultAssortmentApp.instance.getLocale();
                found = cellValue.toLowerCase(locale).indexOf(searchText.toLowerCase(locale));
            }
            if (found < 0) {
                Log.debug("SearchReplaceDialog.replace(..): '" + searchText + "' not found in '" + cellValue + "'");
                return false;
            }

            // Only the first occurrence is replaced; for example, cell "Red Apple", search "apple"
            // and replace "Pear" give found = 4 and the new text "Red Pear".
            StringBuffer buf = new StringBuffer();
            buf.append(cellValue.substring(0, found));
            buf.append(replaceText);
            buf.append(cellValue.substring(found + searchText.length()));

            try {
                parsedReplaceValue = column.getCellParser().parse(buf.toString());
            } catch (Exception e) {
                parsedReplaceValue = null;
            }
        }

        // A null parse result means the replacement can't be stored in this column, so the cell is
        // left unchanged.
        if (parsedReplaceValue == null) {
            if (undoable)
                JOptionPane.showMessageDialog(DefaultAssortmentApp.instance.getFrame(), Utilities.getString("SearchReplaceDialog.illegalReplaceWithValue"), DefaultAssortmentApp.instance.getFrame().getTitle(), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        UndoRedoManager undoManager = DefaultAssortmentApp.instance.getUndoManager();
        if (undoable)
            undoManager.beginEdit();

        tableSorter.setValueAt(parsedReplaceValue, point.y, point.x);

        if (undoable)
            undoManager.endEdit(Utilities.getString("SearchReplaceDialog.undo.replace"));

        return true;
    }

    /**
     * Finds the next match from the current selection, wrapping around the range, and reports in a
     * dialog when nothing matches. The hit itself is stored in matchPoint by findInRegions.
     */
    private boolean find(boolean forward, boolean includeCurrentCell) {
        Rectangle range = getSearchRange(true);

        Rectangle selection = table.getSelectionBounds();
        Point point = new Point(selection.x, selection.y);
        if (lastSearchText != null && lastSearchText.equals(searchText))
            point = nextPoint(point, range);

        Rectangle[] regions = splitRegions(range, point, true);
        Point match = findInRegions(regions, false);
        if (match == null) {
            // The message says "selection" or "document" depending on whether a remembered
            // multi-cell selection limits the search.
            JOptionPane.showOptionDialog(
                  DefaultAssortmentApp.instance.getFrame(),
                  Utilities.getString("SearchReplaceDialog.notFoundIn" + (this.selection == null ? "Document" : "Selection")),
                  DefaultAssortmentApp.instance.getFrame().getTitle(),
                  JOptionPane.DEFAULT_OPTION,
                  JOptionPane.INFORMATION_MESSAGE,
                  null,
                  new Object[] { Utilities.getString("CLOSE") },
                  Utilities.getString("CLOSE"));
            return false;
        }

        return true;
    }

    /**
     * Steps one cell in row order and wraps around the inclusive range; for example, with columns
     * 2..5 and rows 1..5, (5,3) becomes (2,4) and (5,5) becomes (2,1).
     */
    private static Point nextPoint(Point point, Rectangle range) {
        Point result = new Point(point.x + 1, point.y);
        if (result.x > range.x + range.width) {
            result.x = range.x;
            result.y++;
            if (result.y > range.y + range.height)
                result.y = range.y;
        }
        return result;
    }

    /**
     * With full set to true, a current multi-cell selection is copied and remembered, and
     * otherwise the remembered one is used; with full set to false, only a current multi-cell
     * selection counts. In either case the whole table is the fallback.
     */
    private Rectangle getSearchRange(boolean full) {
        Rectangle range = null;
        Rectangle selection = table.getSelectionBounds();
        if (full) {
            // A zero width and height mean a single cell, which is treated as no selection rather
            // than as a one-cell range.
            if (selection.width != 0 || selection.height != 0)
                range = this.selection = (Rectangle) selection.clone();
            else
                range = this.selection;
        } else
            if (selection.width != 0 || selection.height != 0)
                range = selection;

        if (range == null)
            range = new Rectangle(0, 0, table.getColumnCount() - 1, table.getRowCount() - 1);

        return range;
    }

    /**
     * Split the search range into the regions to search, starting at the given point
     * and, if wrapping, continuing from the start of the range up to the point.
     *
     * @param range search range
     * @param point start point
     * @param includingCurrent true to add the regions before the start point
     * @return regions in search order
     */
    private static Rectangle[] splitRegions(Rectangle range, Point point, boolean includingCurrent) {
        // Regions cover the range in row order, starting at the point; widths and heights are
        // inclusive offsets, so 0 means one column or row. For example, with range (0,0,4,9),
        // point (2,3) and wrapping, the regions are columns 2-4 of row 3, rows 4-9, rows 0-2, and
        // then columns 0-1 of row 3.
        Rectangle[] regions;

        if (point.x == range.x)   // Start point in first column of range
            if (point.y == range.y) {
                // Start at the origin: the whole range
                regions = new Rectangle[1];
                regions[0] = (Rectangle) range.clone();
            }
            else {
                // Rows from the start point down, then the rows above
                regions = new Rectangle[(includingCurrent) ? 2 : 1];
                // From the point's row to the bottom; the height comes out to the remaining row
                // count minus one, matching the inclusive convention.
                regions[0] = new Rectangle(range.x, point.y, range.width, range.height - (point.y - range.y));
                if (includingCurrent)
                    regions[1] = new Rectangle(range.x, range.y, range.width, point.y - range.y - 1);
            }

        else {  // Start point not in first column of range
            // With a single row there are no full rows, only the rest of that row and, when
            // wrapping, its start.
            if (range.height == 0)   // The range contains only the current row.
                regions = new Rectangle[(includingCurrent) ? 2 : 1];
            else
            if (point.y == range.y) {
                // Top row of selection
                regions = new Rectangle[(includingCurrent) ? 3 : 2];
                // When the point is on the top row, every row below it forms the middle region and
                // there are no rows above.
                regions[1] = new Rectangle(range.x, point.y + 1, range.width, range.height - (point.y - range.y) - 1);
            }
            else
            if (point.y == range.y + range.height) {
                // Bottom row of selection
                regions = new Rectangle[(includingCurrent) ? 3 : 1];
                if (includingCurrent)
                    regions[1] = new Rectangle(range.x, range.y, range.width, point.y - range.y - 1);
            }
            else {
                // Middle row of selection
                regions = new Rectangle[(includingCurrent) ? 4 : 2];
                regions[1] = new Rectangle(range.x, point.y + 1, range.width, range.height - (point.y - range.y) - 1);
                if (includingCurrent)
                    regions[2] = new Rectangle(range.x, range.y, range.width, point.y - range.y - 1);
            }

            // The partial row from the point to the range's right edge, always first; the matching
            // start of the row, up to the column before the point, is always last when wrapping.
            regions[0] = new Rectangle(point.x, point.y, range.width - (point.x - range.x), 0);
            if (includingCurrent)
                regions[regions.length - 1] = new Rectangle(range.x, point.y, point.x - range.x - 1, 0);
        }

        return regions;
    }

    /**
     * Find text in a table region.
     *
     * @param regions rectangles to search in
     * @param forward flag passed on to the model's cell search
     * @return first matching cell, or null
     */
    private Point findInRegions(Rectangle[] regions, boolean forward) {
        // Returns at the first region that yields a hit, so the order of regions decides which
        // match wins.
        TableSorter tableSorter = (TableSorter) table.getModel();
        // Whole-cell mode and an empty search text both ask findCell for string comparison;
        // otherwise the search is for text inside a cell.
        boolean stringCompare = wholeCell || searchText.length() == 0;

        for (int i = 0; i < regions.length; i++) {
            Point result = tableSorter.findCell(searchText, regions[i], stringCompare, caseSensitive, forward);
            if (result != null) {
                // The search text and hit are only recorded on success, so a failed search leaves
                // the previous matchPoint in place.
                lastSearchText = searchText;
                matchPoint = result;
                return result;
            }
        }
        return null;
    }

    /**
     * Needs a non-null matchPoint, so it is called only after a successful find or findInRegions.
     * It selects just the matched cell, and then sets the rectangle returned by getSelectionBounds
     * to that single cell.
     */
    private void selectMatch() {
        Point point = matchPoint;
        table.changeSelection(point.y, point.x, false, false);
        Rectangle selection = table.getSelectionBounds();
        selection.x = point.x;
        selection.y = point.y;
        selection.width = 0;
        selection.height = 0;
    }
}
