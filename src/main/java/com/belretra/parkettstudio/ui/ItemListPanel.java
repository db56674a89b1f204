package com.belretra.parkettstudio.ui;

import com.belretra.generic_client.B3DClient;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.parkettstudio.TextureViewer;

import esign.CategoryTree;
import esign.Identifier;
import esign.Item;
import esign.PriceItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The products of the catalogue beside the pattern selection: a product group is chosen in the
 * combo box, its products are listed (filtered by the search text); a double click shows a
 * product's textures; a product chosen in the list fills the pattern's selected slots.
 */
public final class ItemListPanel implements ActionListener, ListSelectionListener {
    ParkettstudioClient dataSource;
    JComboBox comboBox;
    DefaultListModel itemModel = new DefaultListModel();
    JList itemList;
    JTextField searchField;
    JButton clearButton;
    TextureViewer textureViewer;
    private JPanel ui;
    private Identifier group;

    public ItemListPanel(ParkettstudioClient client) {
        this.dataSource = client;
    }

    public final JComponent getUI() {
        if (ui == null) {
            comboBox = new JComboBox();
            comboBox.setRenderer(new GroupRenderer());
            comboBox.addItemListener(new ComboSelectionListener(this));

            itemList = new JList(itemModel);
            itemList.setCellRenderer(new PriceItemListCellRenderer(ParkettstudioClient.getTextureDatabase(), false));
            itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            itemList.addMouseListener(new DoubleClickListener(this));
            itemList.addListSelectionListener(this);

            searchField = new JTextField();
            searchField.getDocument().addDocumentListener(new SearchFieldListener(this));
            searchField.addActionListener(this);
            clearButton = new JButton();
            B3DClient.configureButton(clearButton, "ItemListPanel.ClearAction");
            clearButton.setEnabled(false);
            clearButton.addActionListener(this);

            JPanel search = new JPanel(new BorderLayout());
            search.add(searchField, BorderLayout.CENTER);
            search.add(clearButton, BorderLayout.EAST);
            JPanel top = new JPanel(new BorderLayout());
            top.add(comboBox, BorderLayout.NORTH);
            top.add(search, BorderLayout.SOUTH);
            ui = new JPanel(new BorderLayout());
            ui.add(top, BorderLayout.NORTH);
            ui.add(new JScrollPane(itemList), BorderLayout.CENTER);
            refreshContent();
        }
        return ui;
    }

    /**
     * Lists the groups of the floor products (the categories under WoodenFloor; accessories and
     * services are no slot's products) again and shows the first.
     */
    public final void refreshContent() {
        CategoryTree tree = dataSource.getCatalog().getCatalogState();
        DefaultComboBoxModel groups = new DefaultComboBoxModel();
        Identifier root = new Identifier("WoodenFloor");
        int count = Math.max(0, tree.getCategoryCount(root));
        Identifier[] keys = count > 0 ? tree.getCategoryKeys(root, 0, count - 1) : new Identifier[0];
        for (int i = 0; i < keys.length; i++)
            groups.addElement(tree.getCategory(keys[i]));
        group = null;
        itemModel.clear();
        groups.setSelectedItem(null);
        comboBox.setModel(groups);
        if (groups.getSize() > 0)
            comboBox.setSelectedIndex(0);
    }

    /** Lists the products of the group whose names contain the text. */
    public final void search(String text) {
        getUI();
        searchField.setText(text);
        if (group != null)
            selectGroup(group);
    }

    /** Shows the product: its group, and the product selected in the list. */
    public final void showItem(Identifier key) {
        getUI();
        CategoryTree tree = dataSource.getCatalog().getCatalogState();
        Identifier[] groups = tree.getParents(key);
        for (int i = 0; groups != null && i < groups.length; i++) {
            // the group of the combo box is the product's category or one above it
            for (Item g = tree.getCategory(groups[i]); g != null; g = tree.getParent(g.getDefinition())) {
                for (int j = 0; j < comboBox.getItemCount(); j++) {
                    if (((Item) comboBox.getItemAt(j)).getDefinition().equals(g.getDefinition())) {
                        searchField.setText("");
                        comboBox.setSelectedIndex(j);
                        selectGroup(g.getDefinition());
                        selectItem(key);
                        return;
                    }
                }
            }
        }
    }

    /** The selected slot of the pattern changed: its product is shown in the list. */
    public final void updateSelection() {
        PatternSelectionPanel patterns = dataSource.getSelectionPanel();
        int row = patterns.itemTable.getSelectedRow();
        PriceItem item = row != -1 ? patterns.itemTableModel.itemAt(row) : null;
        if (item != null)
            showItem(item.getDefinition());
    }

    /** Lists the products of the group whose names contain the search text. */
    final void selectGroup(Identifier key) {
        group = key;
        itemModel.clear();
        addItems(dataSource.getCatalog().getCatalogState(), key, searchField.getText().toLowerCase());
    }

    /** Adds the products of the group and of its sub-groups whose names contain the text. */
    private void addItems(CategoryTree tree, Identifier key, String text) {
        Identifier[] keys = tree.getAllChildKeys(key);
        for (int i = 0; keys != null && i < keys.length; i++) {
            PriceItem item = dataSource.getCatalog().getDataStore().findItem(keys[i]);
            if (item != null && item.getName() != null && item.getName().toLowerCase().indexOf(text) != -1)
                itemModel.addElement(item);
        }
        int count = Math.max(0, tree.getCategoryCount(key));
        Identifier[] groups = count > 0 ? tree.getCategoryKeys(key, 0, count - 1) : new Identifier[0];
        for (int i = 0; i < groups.length; i++)
            addItems(tree, groups[i], text);
    }

    /** Selects the product with the key in the list. */
    final void selectItem(Identifier key) {
        for (int i = 0; i < itemModel.getSize(); i++) {
            if (((PriceItem) itemModel.getElementAt(i)).getDefinition().equals(key)) {
                itemList.setSelectedIndex(i);
                itemList.ensureIndexIsVisible(i);
            }
        }
    }

    /** The selected product, or null. */
    public final PriceItem getSelectedItem() {
        return itemList != null ? (PriceItem) itemList.getSelectedValue() : null;
    }

    /** The list scrolls to its selection (ScrollToSelectionListener) while it autoscrolls. */
    final boolean isAutoScroll() {
        return itemList != null && itemList.getAutoscrolls();
    }

    /** A choice of the panel changed (ItemChangeListener): the group's products are listed again. */
    final void onItemChanged() {
        if (group != null)
            selectGroup(group);
    }

    /** The search field (enter) filters the list; the clear button empties it. */
    @Override
    public final void actionPerformed(ActionEvent e) {
        if (e.getSource() == clearButton)
            searchField.setText("");
        if (group != null)
            selectGroup(group);
    }

    /** The product chosen in the list fills the selected slots and marks the patterns it fits. */
    @Override
    public final void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting())
            dataSource.getSelectionPanel().updateSelectedItem(getSelectedItem());
    }

    /** Shows a product group by its name, or by its key if it has none. */
    private static final class GroupRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
            Item group = (Item) value;
            String name = group == null ? null : group.getName() != null && group.getName().length() > 0 ? group.getName()
                : group.getDefinition().getIdentifier();
            return super.getListCellRendererComponent(list, name, index, selected, focus);
        }
    }
}
