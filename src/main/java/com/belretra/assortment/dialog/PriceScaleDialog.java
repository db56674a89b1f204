package com.belretra.assortment.dialog;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.EventTableModel;

import com.belretra.assortment.PriceScaleModel;
import com.belretra.util.ApplicationConfig;

import esign.TitleAreaDialog;
import esign.KeyedDecimal;
import esign.LookupTable;
import esign.StatusMessage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Modal dialog for editing price scales: the scale list is on the left, and the selected scale's
 * key, name and entry table are on the right. Default scales are shown but their fields and table
 * stay disabled.
 */
public class PriceScaleDialog extends TitleAreaDialog {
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
    protected EventList entries;
    private EventTableModel tableModel;

    /**
     * This one listener is attached to the key and name documents only while an editable scale is
     * selected.
     */
    PriceScaleDialog$ValidateDocumentListener validateListener = new PriceScaleDialog$ValidateDocumentListener(this);

    /* list add/remove and table cut/copy/paste/delete actions */
    private PriceScaleDialog$AddPriceScaleAction addAction = new PriceScaleDialog$AddPriceScaleAction(this);
    private PriceScaleDialog$RemovePriceScaleAction removeAction = new PriceScaleDialog$RemovePriceScaleAction(this);
    PriceScaleDialog$CutAction cutAction = new PriceScaleDialog$CutAction(this);
    PriceScaleDialog$CopyAction copyAction = new PriceScaleDialog$CopyAction(this);
    PriceScaleDialog$PasteAction pasteAction = new PriceScaleDialog$PasteAction(this);
    PriceScaleDialog$DeleteAction deleteAction = new PriceScaleDialog$DeleteAction(this);

    /* error messages */
    private StatusMessage  keyError =  new StatusMessage();
    private StatusMessage  nameError = new StatusMessage();
    /**
     * Both states go to setStatuses together on every validation, so a cleared error also clears
     * its message.
     */
    private StatusMessage errors[] = new StatusMessage[] {
        keyError, nameError
    };

    /**
     * scales holds the scales in use. The remove action refuses to delete any scale found in it.
     */
    public PriceScaleDialog(Frame parent, PriceScaleModel model, Set scales) {
        super(parent, true);

        this.model = model;
        this.scales = scales;
    }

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
                // Closing the window goes through cancel, not confirm, so the saveToScale step in
                // confirm is skipped.
                cancel();
            }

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

        // The list shows the model's own list model, so adds and removes there appear in the list
        // at once.
        list = new JList(model.getModel());
        list.addListSelectionListener(new PriceScaleDialog$PriceScaleSelectionListener(this));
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

        // gridy is advanced before each add, so grid row 0 stays empty and the key label lands in
        // row 1.
        gbc.gridy++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets.bottom = 0;
        panel.add(label, gbc);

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

        // The table edits this list. The selected scale's entry list is replaced from it only in
        // saveToScale.
        entries = new BasicEventList();

        tableModel  = new EventTableModel(entries, new PriceScaleDialog$EntryTableFormat(this));
        table = new JTable(tableModel);
        table.setDefaultEditor(Object.class, new PriceScaleDialog$BigDecimalCellEditor());
        table.setDefaultRenderer(Object.class, new PriceScaleDialog$BigDecimalCellRenderer());
        table.addMouseListener(new PriceScaleDialog$TablePopupListener(this));
        // The table's original handler is wrapped so export still goes through it, while pasted
        // text is parsed here into decimals.
        table.setTransferHandler(new PriceScaleDialog$CutPasteTableTransferHandler(this, table.getTransferHandler()));

        // Binding the delete action's accelerator in the table's focused input map lets the key
        // work while the table has focus.
        table.getInputMap().put((KeyStroke) deleteAction.getValue(Action.ACCELERATOR_KEY), "delete");
        table.getActionMap().put("delete", deleteAction);

        JScrollPane scrollPane = new JScrollPane(table);

        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        panel.add(scrollPane, gbc);

        splitPane.setRightComponent(panel);

        return content;
    }

    /**
     * Checks the key and name only while a scale is shown. The key must be non-empty and not used
     * by another scale, and the name must be non-empty. With no scale, both errors are cleared.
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

    @Override
    protected final void afterLayout() {
        // Starts with no scale, which disables the fields and the table.
        showScale((LookupTable) null);
        validateInput();
    }

    @Override
    public final void confirm() {
        // Default scales are never written back, matching their disabled fields.
        if (currentEntry != null && !currentEntry.isDefault()) {
            saveToScale(currentEntry);
        }

        super.confirm();
    }

    /**
     * Keeps exactly one blank row (null key and null value) at the end for new input and returns
     * its index. With 3 filled rows it adds one and returns 3. If the last of 3 rows is already
     * blank it returns 2. An empty list gets one row and 0 is returned.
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
     * Loads a scale into the fields and table; a default scale is loaded read-only. With null,
     * everything is disabled but the previous text and rows stay visible. currentEntry is set
     * last.
     */
    protected final void showScale(LookupTable entry) {
        boolean enabled = true;

        if (entry != null) {
            enabled = !entry.isDefault();

            keyField.setText(entry.getKey());
            nameField.setText(entry.getName());

            entries.clear();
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
     * Writes the fields and rows back into the scale. Empty text becomes null, blank rows are
     * dropped, and the remaining entries are sorted.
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

        // The loop runs backwards so a removal does not shift indices still to be checked.
        for (int i = entry.getEntries().size() - 1; i >= 0; i--) {
            KeyedDecimal ke = (KeyedDecimal) entry.getEntries().get(i);

            if (ke.getKey() == null && ke.getValue() == null) {
                entry.getEntries().remove(i);
            }
        }

        entry.sortEntries();
    }
}
