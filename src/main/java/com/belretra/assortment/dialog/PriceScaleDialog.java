/*
 * Modal dialog for editing price scales (LookupTable objects held by PriceScaleModel); each scale
 * has a key, a name and a table of KeyedDecimal rows pairing a less-than bound with a percentage.
 * Selecting a list entry makes PriceScaleSelectionListener write the fields and rows of the scale
 * being left back into it with saveToScale, then load the new one with showScale; confirm saves
 * the scale still shown. The table edits one shared EventList, entries, through EntryTableFormat,
 * and a blank KeyedDecimal is kept as its last row, which saveToScale drops before sorting.
 * Default scales are shown read-only, and scales in the in-use set cannot be removed.
 */
package com.belretra.assortment.dialog;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.gui.WritableTableFormat;
import ca.odell.glazedlists.swing.EventTableModel;

import com.belretra.assortment.PriceScaleModel;
import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.util.ApplicationConfig;

import esign.ComponentGroup;
import esign.TitleAreaDialog;
import esign.KeyedDecimal;
import esign.LookupTable;
import esign.StatusMessage;
import esign.UiItem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class PriceScaleDialog extends TitleAreaDialog {
    /**
     * Used by the paste handler to log import failures at SEVERE.
     */
    static Logger log = Logger.getLogger(PriceScaleDialog.class.getName());

    /* constructor parameters */
    protected PriceScaleModel model;

    /* scales that are in use and therefore may not be removed */
    protected Set scales;

    /* currently selected entry */
    protected LookupTable currentEntry;

    /* the component for the split pane */
    protected JSplitPane splitPane;

    /* the component for the list of price scales */
    protected JList list;

    /* add/remove buttons */
    private JButton addButton;
    protected JButton removeButton;

    /* key and name fields */
    protected JTextField keyField;
    protected JTextField nameField;

    /* entry table data */
    protected JTable table;
    /**
     * Working copy of the shown scale's rows, filled by showScale; the scale's own row list is
     * replaced from it only in saveToScale.
     */
    protected EventList entries;
    private EventTableModel tableModel;

    /**
     * Attached to the key and name documents only while an editable scale is shown, and detached
     * before another scale is loaded, so the setText calls in showScale do not validate against
     * the outgoing entry.
     */
    ValidateDocumentListener validateListener = new ValidateDocumentListener(this);

    /* list add/remove and table cut/copy/paste/delete actions */
    private AddPriceScaleAction addAction = new AddPriceScaleAction(this);
    private RemovePriceScaleAction removeAction = new RemovePriceScaleAction(this);
    /**
     * The cut, copy, paste and delete actions are single shared instances, so the enabled state
     * set when the popup opens also applies to the table's Delete key binding.
     */
    CutAction cutAction = new CutAction(this);
    CopyAction copyAction = new CopyAction(this);
    PasteAction pasteAction = new PasteAction(this);
    DeleteAction deleteAction = new DeleteAction(this);

    /* error messages */
    private StatusMessage  keyError =  new StatusMessage();
    private StatusMessage  nameError = new StatusMessage();
    /**
     * Passed whole to setStatuses after every validation, so both field messages are refreshed
     * together.
     */
    private StatusMessage errors[] = new StatusMessage[] {
        keyError, nameError
    };

    /**
     * Only stores the arguments; list, table and the fields stay null until createContent runs,
     * and the listeners and actions read them.
     */
    public PriceScaleDialog(Frame parent, PriceScaleModel model, Set scales) {
        super(parent, true);

        this.model = model;
        this.scales = scales;
    }

    /**
     * Grows the current size to at least 600 by 580 and keeps larger sizes; for example 500x700
     * becomes 600x700.
     */
    @Override
    protected final Dimension computePreferredSize() {
        Dimension dim = getSize();

        if (dim.width < 600) {
            dim.width = 600;
        }

        if (dim.height < 580) {
            dim.height = 580;
        }

        return dim;
    }

    @Override
    protected final WindowListener createWindowListener() {
        return new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Closing the window goes through cancel rather than this class's confirm, which
                // is where the shown scale gets saved.
                cancel();
            }

            // A proportional divider position depends on the pane's real size, so it is set once
            // the window opens rather than in createContent.
            @Override
            public void windowOpened(WindowEvent e) {
                // make sure the divider starts out 1/4 of the way from the left edge
                splitPane.setDividerLocation(0.25);
            }
        };
    }

    @Override
    protected final void onOpen() {
        setTitle(ApplicationConfig.getLocalizedString("PriceScaleDialog.title"));
        setHeader(
            ApplicationConfig.getLocalizedString("PriceScaleDialog.header.text"),
            ApplicationConfig.getLocalizedString("PriceScaleDialog.header.description"),
            loadIcon(ApplicationConfig.getLocalizedString("PriceScaleDialog.header.icon")),
            80
        );
    }

    /**
     * Builds a split pane with the scale list and the add/remove buttons on the left, and the key
     * field, name field and entry table on the right. It stores these components in fields that
     * the listeners and actions use later.
     */
    @Override
    protected final JComponent createContent() {
        GridBagConstraints gbc;

        JPanel content = new JPanel();
        content.setLayout(new BorderLayout());

        splitPane = new JSplitPane();
        splitPane.setBorder(BorderFactory.createEmptyBorder());
        content.add(splitPane, BorderLayout.CENTER);

        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));

        // The list uses PriceScaleModel's combo model directly, so scales added or removed through
        // that model appear in the list with no extra step.
        list = new JList(model.getModel());
        // Every selection change saves the outgoing scale and loads the incoming one; see
        // PriceScaleSelectionListener.
        list.addListSelectionListener(new PriceScaleSelectionListener(this));
        panel.add(new JScrollPane(list), BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new GridBagLayout());
        panel.add(buttonPanel, BorderLayout.SOUTH);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 2, 0);

        addButton = new JButton(ApplicationConfig.getLocalizedString("PriceScaleDialog.add.text"));
        addButton.setIcon(loadIcon(ApplicationConfig.getLocalizedString("PriceScaleDialog.add.icon")));
        addButton.setRolloverIcon(loadIcon(ApplicationConfig.getLocalizedString("PriceScaleDialog.add.rollovericon")));
        addButton.setHorizontalAlignment(SwingConstants.LEFT);
        addButton.addActionListener(addAction);

        buttonPanel.add(addButton, gbc);

        removeButton = new JButton(ApplicationConfig.getLocalizedString("PriceScaleDialog.remove.text"));
        removeButton.setIcon(loadIcon(ApplicationConfig.getLocalizedString("PriceScaleDialog.remove.icon")));
        removeButton.setRolloverIcon(loadIcon(ApplicationConfig.getLocalizedString("PriceScaleDialog.remove.rollovericon")));
        removeButton.setHorizontalAlignment(SwingConstants.LEFT);
        removeButton.addActionListener(removeAction);

        gbc.gridy++;
        buttonPanel.add(removeButton, gbc);

        splitPane.setLeftComponent(panel);

        panel = new JPanel(new GridBagLayout());

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.insets.left = 10;
        gbc.insets.right = 5;
        gbc.insets.bottom = 5;
        gbc.anchor = GridBagConstraints.WEST;

        JLabel label = new JLabel(ApplicationConfig.getLocalizedString("PriceScaleDialog.key"));

        gbc.gridy++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets.bottom = 0;
        panel.add(label, gbc);

        // A one-column preferred width keeps the field from widening the panel; its real width
        // comes from the horizontal fill and weightx 1.0.
        keyField = new JTextField(1);

        gbc.gridy++;
        gbc.weightx = 1.0;
        gbc.insets.bottom = 10;
        panel.add(keyField, gbc);

        label = new JLabel(ApplicationConfig.getLocalizedString("PriceScaleDialog.name"));

        gbc.gridy++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets.bottom = 0;
        panel.add(label, gbc);

        nameField = new JTextField(1);

        gbc.gridy++;
        gbc.weightx = 1.0;
        gbc.insets.bottom = 10;
        panel.add(nameField, gbc);

        // Created once and wrapped by the table model, so showScale and the edit code must change
        // this same list, not replace it, for the table to follow.
        entries = new BasicEventList();

        tableModel  = new EventTableModel(entries, new EntryTableFormat(this));
        table = new JTable(tableModel);
        // Registered for Object.class, so both columns use the BigDecimal editor and renderer
        // whatever their column class.
        table.setDefaultEditor(Object.class, new BigDecimalCellEditor());
        table.setDefaultRenderer(Object.class, new BigDecimalCellRenderer());
        table.addMouseListener(new TablePopupListener(this));
        // Wraps the table's own transfer handler so copying can be delegated to it while cut and
        // paste are handled by the wrapper.
        table.setTransferHandler(new CutPasteTableTransferHandler(this, table.getTransferHandler()));

        // The keystroke comes from the delete action's ACCELERATOR_KEY value, so the key binding
        // and the menu item's shortcut are the same.
        table.getInputMap().put((KeyStroke) deleteAction.getValue(Action.ACCELERATOR_KEY), "delete");
        table.getActionMap().put("delete", deleteAction);

        JScrollPane scrollPane = new JScrollPane(table);

        gbc.gridx = 0;
        gbc.gridy++;
        // The table row is the only one with weighty, so it takes all the vertical space left over
        // after the fields.
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        panel.add(scrollPane, gbc);

        splitPane.setRightComponent(panel);

        return content;
    }

    /**
     * Sets or clears both field messages for the shown scale and publishes them; with no scale
     * shown both are cleared. Key rules: empty gives no_key; a key that findByKey resolves to a
     * different scale gives duplicate_key; a match on the current scale itself is allowed.
     * Example: with scales keyed "0" and "1", editing "1" and typing "0" finds scale "0", which is
     * not currentEntry, so duplicate_key is shown.
     */
    final void validateInput() {
        if (currentEntry != null) {
            String key = keyField.getText();
            LookupTable existing = model.findByKey(key);

            if (key == null || key.equals("")) {
                keyError.setError(ApplicationConfig.getLocalizedString("PriceScaleDialog.error.no_key"));
            } else if (existing != null && existing != currentEntry) {
                keyError.setError(ApplicationConfig.getLocalizedString("PriceScaleDialog.error.duplicate_key"));

            } else {
                keyError.clear();
            }

            String name;

            // The name only has to be non-empty; duplicate names are not checked.
            if ((name = nameField.getText()) == null || name.equals("")) {
                nameError.setError(ApplicationConfig.getLocalizedString("PriceScaleDialog.error.no_name"));
            } else {
                nameError.clear();
            }
        } else {
            keyError.clear();
            nameError.clear();
        }

        setStatuses(errors);
    }

    /**
     * Starts with nothing shown: showScale(null) disables the fields and table and clears
     * currentEntry, and validateInput then clears both messages.
     */
    @Override
    protected final void afterLayout() {
        showScale((LookupTable) null);
        validateInput();
    }

    /**
     * Saving otherwise happens only on a selection change, so the scale still on screen is saved
     * here; default scales are read-only and skipped.
     */
    @Override
    public final void confirm() {
        if (currentEntry != null && !currentEntry.isDefault()) {
            saveToScale(currentEntry);
        }

        super.confirm();
    }

    /**
     * Appends a blank KeyedDecimal unless the last row already has a null key and a null value,
     * then returns the index of the last row. Example: 3 filled rows gets a fourth, blank row and
     * returns 3; a second call adds nothing and returns 3 again. An empty list gets one blank row
     * and returns 0.
     */
    protected final int ensureTrailingEmptyRow() {
        boolean add = true;

        if (entries.size() > 0) {
            KeyedDecimal entry = (KeyedDecimal) entries.get(entries.size() - 1);

            if (entry.getKey() == null && entry.getValue() == null) {
                add = false;
            }
        }

        if (add) {
            entries.add(new KeyedDecimal());
        }

        return entries.size() - 1;
    }

    /**
     * Loads a scale into the fields and table, or with null only disables them and leaves their
     * contents in place. Default scales are shown with the fields and table disabled. The previous
     * scale is not saved here, so callers that need that run saveToScale first.
     */
    protected final void showScale(LookupTable entry) {
        boolean enabled = true;

        if (entry != null) {
            enabled = !entry.isDefault();

            keyField.setText(entry.getKey());
            nameField.setText(entry.getName());

            entries.clear();
            // addAll copies references, so the KeyedDecimal objects in the table are the scale's
            // own; edits to a row change them in place even before saveToScale runs.
            entries.addAll(entry.getEntries());
            ensureTrailingEmptyRow();
        } else {
            enabled = false;
        }

        keyField.setEnabled(enabled);
        nameField.setEnabled(enabled);
        table.setEnabled(enabled);

        currentEntry = entry;
    }

    /**
     * Writes the field texts and the working rows back into the scale, storing empty text as null.
     * The scale's row list is replaced by the working list, rows with both key and value null
     * (such as the trailing blank row) are removed, and the remaining rows are sorted by
     * sortEntries.
     */
    protected final void saveToScale(LookupTable entry) {
        String key = keyField.getText();

        if (key != null && key.length() == 0) {
            key = null;
        }

        entry.setKey(key);

        String name = nameField.getText();

        if (name != null && name.length() == 0) {
            name = null;
        }

        entry.setName(name);

        entry.getEntries().clear();
        entry.getEntries().addAll(entries);

        // Walking from the end keeps the indices of rows not yet checked valid while rows are
        // removed.
        for (int i = entry.getEntries().size() - 1; i >= 0; i--) {
            KeyedDecimal ke = (KeyedDecimal) entry.getEntries().get(i);

            if (ke.getKey() == null && ke.getValue() == null) {
                entry.getEntries().remove(i);
            }
        }

        entry.sortEntries();
    }

    /**
     * Revalidates on every insert or removal in the key or name field; changedUpdate reports
     * attribute changes only, so it does nothing.
     */
    static class ValidateDocumentListener implements DocumentListener {
        private PriceScaleDialog dialog;

        ValidateDocumentListener(PriceScaleDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void changedUpdate(DocumentEvent de) {
        }

        @Override
        public void insertUpdate(DocumentEvent de) {
            dialog.validateInput();
        }

        @Override
        public void removeUpdate(DocumentEvent de) {
            dialog.validateInput();
        }
    }

    /**
     * Creates a scale with the first numeric key that is not yet used, starting from the list size
     * and counting up. Example: with 3 scales keyed "0", "1" and "3" it tries "3", which is taken,
     * then uses "4". Selecting the new scale fires the selection listener, which saves the
     * previous scale and loads this one; its name is null, so validation reports no_name.
     */
    static class AddPriceScaleAction implements ActionListener {
        private PriceScaleDialog dialog;

        AddPriceScaleAction(PriceScaleDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            DefaultComboBoxModel listModel = dialog.model.getModel();

            String key;
            int ct = listModel.getSize();

            while (true) {
                key = Integer.toString(ct);

                if (dialog.model.findByKey(key) == null) {
                    break;
                }

                ct++;
            }

            LookupTable entry = new LookupTable();

            entry.setKey(key);
            dialog.model.add(entry);
            dialog.list.setSelectedValue(entry, true);
        }
    }

    /**
     * Removes the selected non-default scales from the highest index down, so each removal leaves
     * the lower indices still to visit unchanged. Default scales are skipped without a message.
     * The first selected scale that is in the in-use set shows an error and stops the loop.
     * Example: with indices 1, 3 and 5 selected and scale 3 in use, 5 is removed, 3 reports the
     * error, and 1 stays.
     */
    static class RemovePriceScaleAction implements ActionListener {
        private PriceScaleDialog dialog;

        RemovePriceScaleAction(PriceScaleDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            DefaultComboBoxModel model = dialog.model.getModel();
            int[] sel = dialog.list.getSelectedIndices();

            for (int i = sel.length - 1; i >= 0; i--) {
                LookupTable entry = (LookupTable) model.getElementAt(sel[i]);

                if (!entry.isDefault()) {
                    if (dialog.scales.contains(entry)) {
                        String message = ApplicationConfig.getLocalizedString("PriceScaleDialog.remove.error");

                        message = MessageFormat.format(message, new Object[] {
                                entry.toString()
                            });

                        JOptionPane.showMessageDialog(
                            dialog, message, ApplicationConfig.getLocalizedString("ERROR"),
                            JOptionPane.ERROR_MESSAGE
                        );
                        break;
                    } else {
                        model.removeElementAt(sel[i]);
                    }
                }
            }
        }
    }

    /**
     * Forwards to the table's own "cut" action, and sends a new event whose source is the table
     * because that action takes its component from the event source; this reaches
     * CutPasteTableTransferHandler.exportToClipboard with MOVE.
     */
    static class CutAction extends AbstractMenuAction {
        private PriceScaleDialog dialog;

        CutAction(PriceScaleDialog dialog) {
            super("CutAction");
            this.dialog = dialog;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ActionMap map = dialog.table.getActionMap();

            map.get("cut").actionPerformed(
                new ActionEvent(dialog.table, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers())
            );
        }
    }

    /**
     * Same forwarding as CutAction, to the table's "copy" action.
     */
    static class CopyAction extends AbstractMenuAction {
        private PriceScaleDialog dialog;

        CopyAction(PriceScaleDialog dialog) {
            super("CopyAction");
            this.dialog = dialog;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ActionMap map = dialog.table.getActionMap();

            map.get("copy").actionPerformed(
                new ActionEvent(dialog.table, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers())
            );
        }
    }

    /**
     * Same forwarding as CutAction, to the table's "paste" action, which ends in
     * CutPasteTableTransferHandler.importData.
     */
    static class PasteAction extends AbstractMenuAction {
        private PriceScaleDialog dialog;

        PasteAction(PriceScaleDialog dialog) {
            super("PasteAction");
            this.dialog = dialog;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ActionMap map = dialog.table.getActionMap();

            map.get("paste").actionPerformed(
                new ActionEvent(dialog.table, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers())
            );
        }
    }

    static class DeleteAction extends AbstractMenuAction {
        private PriceScaleDialog dialog;

        DeleteAction(PriceScaleDialog dialog) {
            super("DeleteAction");
            this.dialog = dialog;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Also called directly by the transfer handler after a cut.
            deleteSelectedRows();
        }

        protected final void deleteSelectedRows() {
            /* the last row is the blank entry row and is never removed */
            int entryRow = dialog.table.getRowCount() - 1;
            // Selected rows are removed from the highest index down so the lower indices stay
            // valid. Example: with 4 rows and rows 1 and 3 selected, row 3 is the blank last row
            // and is kept, and row 1 is removed.
            int[] sel = dialog.table.getSelectedRows();

            for (int i = sel.length - 1; i >= 0; i--) {
                int row = sel[i];

                if (row != entryRow) {
                    dialog.entries.remove(row);
                }
            }
        }
    }

    /**
     * Order matters here. It saves the outgoing scale and detaches validation before showScale
     * rewrites the fields, then reattaches validation and validates only when the new scale is
     * editable. The listener is detached only when the outgoing scale was editable, which matches
     * the only case in which it was attached.
     */
    static class PriceScaleSelectionListener implements ListSelectionListener {
        private PriceScaleDialog dialog;

        PriceScaleSelectionListener(PriceScaleDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (dialog.currentEntry != null && !dialog.currentEntry.isDefault()) {
                dialog.saveToScale(dialog.currentEntry);

                dialog.keyField.getDocument().removeDocumentListener(dialog.validateListener);
                dialog.nameField.getDocument().removeDocumentListener(dialog.validateListener);
            }

            Object selection = dialog.list.getSelectedValue();
            LookupTable entry = (LookupTable) selection;

            dialog.showScale(entry);

            /* enable buttons as appropriate */
            boolean enabled = selection != null && !entry.isDefault();

            // Remove is enabled only when a non-default scale is selected; add always stays
            // enabled.
            dialog.removeButton.setEnabled(enabled);

            if (enabled) {
                dialog.keyField.getDocument().addDocumentListener(dialog.validateListener);
                dialog.nameField.getDocument().addDocumentListener(dialog.validateListener);
                dialog.validateInput();
            }
        }
    }

    /**
     * Maps each KeyedDecimal row to two columns: column 0 is its key (the less-than bound) and any
     * other column is its value (the percentage).
     */
    public static class EntryTableFormat implements WritableTableFormat {
        private String lessThanColumnName;
        private String percentageColumnName;
        private PriceScaleDialog dialog;

        protected EntryTableFormat(PriceScaleDialog dialog) {
            this.dialog = dialog;
            lessThanColumnName = ApplicationConfig.getLocalizedString("PriceScaleDialog.table.lessThanCondition");
            percentageColumnName = ApplicationConfig.getLocalizedString("PriceScaleDialog.table.percentage");
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            if (column == 0) {
                return lessThanColumnName;
            } else {
                return percentageColumnName;
            }
        }

        /**
         * Accepts null, a BigDecimal or a String. An empty string becomes null, numeric text
         * becomes a BigDecimal (for example "12.5"), and text that does not parse (for example
         * "abc") stays a String, so the edit is dropped and null is returned. An accepted edit on
         * the last row appends a new blank row, so there is always an empty row to type into.
         */
        private KeyedDecimal applyEdit(KeyedDecimal entry, Object edit, int column) {
            if (edit instanceof String) {
                String sv = (String) edit;

                if (sv.length() == 0) {
                    edit = null;
                } else {
                    try {
                        edit = new BigDecimal(sv);
                    } catch (NumberFormatException nfe) {
                        /* non-numeric text stays a string and is rejected below */
                    }
                }
            }

            if (edit == null || edit instanceof BigDecimal) {
                BigDecimal value = (BigDecimal) edit;

                if (column == 0) {
                    entry.setKey(value);
                } else {
                    entry.setValue(value);
                }

                /* if editing the last entry, add another blank entry */
                if (dialog.entries.indexOf(entry) == dialog.entries.size() - 1) {
                    dialog.entries.add(new KeyedDecimal());
                }

                return entry;
            }

            /* if we get here, it's a bad value edit, so ignore it */
            return null;
        }

        public Object setColumnValue(Object baseObject, Object editedValue, int column) {
            /* ignore inapplicable edits */
            return applyEdit((KeyedDecimal) baseObject, editedValue, column);
        }

        /**
         * Every cell reports itself editable; default scales are kept read-only because showScale
         * disables the whole table.
         */
        public boolean isEditable(Object object, int column) {
            return true;
        }

        public Object getColumnValue(Object object, int column) {
            KeyedDecimal e = (KeyedDecimal) object;

            if (column == 0) {
                return e.getKey();
            } else {
                return e.getValue();
            }
        }
    }

    /**
     * A right-button press first moves the selection to the clicked cell unless two or more rows
     * are already selected, so the menu acts on a multi-row selection and otherwise on the clicked
     * row. The menu is checked on both press and release because platforms differ in which event
     * is the popup trigger.
     */
    static class TablePopupListener extends MouseAdapter {
        private JPopupMenu popupMenu = null;
        private ComponentGroup contextMenu;
        private UiItem cutItem;
        private UiItem copyItem;
        private UiItem pasteItem;
        private UiItem deleteItem;
        private PriceScaleDialog dialog;

        public TablePopupListener(PriceScaleDialog dialog) {
            super();
            this.dialog = dialog;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
                // get the coordinates of the mouse click
                int row = dialog.table.rowAtPoint(e.getPoint());
                int col = dialog.table.columnAtPoint(e.getPoint());

                if (dialog.table.getSelectedRowCount() < 2) {
                    // select the entry under the mouse click
                    dialog.table.changeSelection(row, col, false, false);
                }
            }

            if (e.isPopupTrigger()) {
                showContextMenu(e);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                showContextMenu(e);
            }
        }

        /**
         * Builds the menu once, on first use, wrapping the four shared actions in UiItems; on
         * every showing their enabled state is set again from the current selection.
         */
        private void showContextMenu(MouseEvent e) {
            if (popupMenu == null) {
                JPopupMenu menu = new JPopupMenu();

                contextMenu = new ComponentGroup(menu);

                cutItem = new UiItem(new JMenuItem(dialog.cutAction), dialog.cutAction.getId());
                contextMenu.addChild(cutItem);

                copyItem = new UiItem(new JMenuItem(dialog.copyAction), dialog.copyAction.getId());
                contextMenu.addChild(copyItem);

                pasteItem = new UiItem(new JMenuItem(dialog.pasteAction), dialog.pasteAction.getId());
                contextMenu.addChild(pasteItem);

                deleteItem = new UiItem(new JMenuItem(dialog.deleteAction), dialog.deleteAction.getId());
                contextMenu.addChild(deleteItem);

                contextMenu.updateLayout(false);

                menu.addPopupMenuListener(new PopupMenuListener() {
                    @Override
                    public void popupMenuWillBecomeVisible(PopupMenuEvent pe) {
                    }

                    @Override
                    public void popupMenuWillBecomeInvisible(PopupMenuEvent pe) {
                        dialog.deleteAction.setEnabled(true);
                    }

                    @Override
                    public void popupMenuCanceled(PopupMenuEvent pe) {
                    }
                });

                popupMenu = menu;
            }

            // Paste stays available without a selection. Disabling deleteAction also disables the
            // table's Delete key binding, so it is enabled again when the menu closes.
            boolean haveSel = dialog.table.getSelectedRowCount() > 0;

            dialog.cutAction.setEnabled(haveSel);
            dialog.copyAction.setEnabled(haveSel);
            dialog.pasteAction.setEnabled(true);
            dialog.deleteAction.setEnabled(haveSel);

            contextMenu.updateLayout(true);

            // show the menu
            popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * Table cut/copy/paste implementation
     */
    public static class CutPasteTableTransferHandler extends TransferHandler {
        /**
         * The table's original handler, which builds the clipboard content for both copy and cut.
         */
        private TransferHandler defaultHandler;
        private PriceScaleDialog dialog;

        public CutPasteTableTransferHandler(PriceScaleDialog dialog, TransferHandler handler) {
            super();

            this.dialog = dialog;
            this.defaultHandler = handler;
        }

        /**
         * The original handler is always asked for a copy, with MOVE turned into COPY, and cut
         * rows are then removed here through deleteSelectedRows, which keeps the blank last row.
         * Export runs first so the rows are on the clipboard before they are deleted.
         */
        @Override
        public void exportToClipboard(JComponent source, Clipboard clipboard, int action) {
            defaultHandler.exportToClipboard(source, clipboard, (action == TransferHandler.MOVE) ? TransferHandler.COPY : action);

            if ((action == TransferHandler.MOVE) && (source == dialog.table)) {
                dialog.deleteAction.deleteSelectedRows();
            }
        }

        @Override
        public int getSourceActions(JComponent c) {
            // Includes MOVE so that the table's cut action calls exportToClipboard with MOVE.
            return TransferHandler.COPY_OR_MOVE;
        }

        /**
         * Pastes text into the table starting at the selected cell, or at 0,0 with nothing
         * selected. Any open cell edit is stopped first. Each line fills cells rightward from the
         * start column and drops cells beyond the last column. Example: "1\t5\r\n2\t7" pasted at
         * 0,0 sets (0,0)=1, (0,1)=5, (1,0)=2 and (1,1)=7; a line "\t5" sets the key to null and
         * the value to 5.
         */
        @Override
        public boolean importData(JComponent dest, Transferable t) {
            if (dest == dialog.table) {
                if (dialog.table.getCellEditor() != null) {
                    dialog.table.getCellEditor().stopCellEditing();
                }

                try {
                    String str = (String) t.getTransferData(DataFlavor.stringFlavor);
                    int row = dialog.table.getSelectedRow();
                    int col = dialog.table.getSelectedColumn();

                    if (str != null) {
                        JTable table = dialog.table;
                        int startCol = (col < 0) ? 0 : col;
                        int currentRow = (row < 0) ? 0 : row;

                        new BigDecimalCellEditor();

                        /* lines are separated by CR/LF, cells within a line by tabs */
                        StringTokenizer lines = new StringTokenizer(str, "\r\n", true);
                        int columnCount = table.getColumnCount();
                        int currentCol = startCol;

                        while (lines.hasMoreTokens()) {
                            String line = lines.nextToken();

                            // Delimiters come back as tokens: "\r" is ignored and each "\n" moves
                            // down one row, so "\r\n" counts as one line break and an empty line
                            // leaves a row untouched.
                            if (!line.equals("\r")) {
                                if (line.equals("\n")) {
                                    currentRow++;
                                    continue;
                                }

                                StringTokenizer cells = new StringTokenizer(line, "\t", true);

                                // Past the end, the blank last row is reused if there is one,
                                // otherwise a row is appended; currentRow jumps to that row's
                                // index.
                                if (currentRow >= dialog.table.getRowCount()) {
                                    currentRow = dialog.ensureTrailingEmptyRow();
                                }

                                while (cells.hasMoreTokens() && currentCol < columnCount) {
                                    String cell = cells.nextToken();

                                    if (cell.equals("\t")) {
                                        /* an empty cell */
                                        table.setValueAt(null, currentRow, currentCol++);
                                        continue;
                                    }

                                    // setValueAt goes through the table model to EntryTableFormat,
                                    // so pasted cells get the same parsing and blank-row append as
                                    // typed edits.
                                    table.setValueAt(BigDecimalCellEditor.fromString(cell), currentRow, currentCol++);

                                    /* skip the separator following the cell */
                                    if (cells.hasMoreTokens()) {
                                        cells.nextToken();
                                    }
                                }

                                // Each new line starts again at the column where the paste began.
                                currentCol = startCol;
                            }
                        }

                        // Makes sure a blank row follows the pasted rows.
                        dialog.ensureTrailingEmptyRow();
                    }
                } catch (Exception error) {
                    // Any failure, including clipboard content with no string flavor, is logged
                    // and ends the paste; cells already set stay set.
                    PriceScaleDialog.log.log(Level.SEVERE, "error while importing", error);
                }
            }

            return false;
        }
    }
}
