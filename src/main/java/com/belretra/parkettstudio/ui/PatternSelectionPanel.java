/*
 * Builds and drives a Swing screen for choosing a parquet pattern definition from a tree. The
 * screen shows the definition's item slots in a table with a small preview, beside a list of saved
 * slot sets. getUI builds the component hierarchy once and registers this object as listener of
 * the tree and of the client's list selection holder. A tree selection loads a PatternDefinition
 * into the table model through displayItems. A list selection loads an ItemSlots through
 * displayPattern, which then selects the matching tree node while suppressSelectionEvents is true
 * so the tree handler does not reload the definition. validateAndMarkRows validates slot sets,
 * tries a corrected copy, fills the preview canvas and sets row markers. Methods that touch the
 * table, tree, checkbox or buttons need getUI to have run first, because those fields stay null
 * until then.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.TextureDatabase;
import com.belretra.assortment.dialog.CatalogItemTableCellRenderers.NameRenderer;
import com.belretra.assortment.dialog.CatalogItemTableCellRenderers.PropertyTextureRenderer;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.parkettstudio.ParkettstudioClient.PatternCellRendererPreferenceAction;
import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternDefinition;
import com.belretra.parquet.pattern.BasicItem;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;
import com.belretra.util.IMarker;
import com.belretra.util.Marker;

import esign.Canvasdraw;
import esign.CatalogManager;
import esign.FileTreeNode;
import esign.ItemContainer;
import esign.Identifier;
import esign.MessageLog;
import esign.ParquetValidator;
import esign.PatternManager;
import esign.PriceItem;
import esign.TextFieldDecorator;
import esign.TextureItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * One instance receives both tree selection events from the definition tree and list selection
 * events from the pattern list, telling them apart only by the overloaded valueChanged parameter
 * type.
 */
public final class PatternSelectionPanel implements ListSelectionListener, TreeSelectionListener
{
    // reference set by constructor
    protected ParkettstudioClient    client;
    
	/**
	 * Its getUI component becomes the right side of the outer split pane built in getUI.
	 */
	protected ItemListPanel          detailView;

    // created in getUI()
    private   JComponent             rootPanel;
    /**
     * Backed by treeModel, whose root is the pattern manager's root node; single selection only.
     */
    protected AutoExpandTree         patternTree;
    private   DefaultTreeModel       treeModel;
    protected JTextField             searchField;
    protected JButton                searchButton;
    protected JTable                 itemTable;
    /**
     * Holds the rows shown in itemTable; displayItems, displayPattern, applyItemToRows and
     * validateAndMarkRows all read or change it and fire its update events.
     */
    protected PatternItemTableModel  itemTableModel;
    /**
     * Explicit column model so each column maps to a fixed model index 0 to 3 with its own header
     * and renderer.
     */
    private   DefaultTableColumnModel itemColumnModel;
    protected JPanel                 previewPanel;
    protected JCheckBox              previewCheckBox;
    /**
     * Set by validateAndMarkRows from the first validation, before any correction; displayItems
     * reruns previewAction while this is false and the preview checkbox is selected.
     */
    private   boolean               patternValid = true;
    /**
     * Registered both as item listener of previewCheckBox and as table model listener of
     * itemTableModel, so checkbox toggles and row changes reach the same object.
     */
    private   PatternSelectionListener previewSyncListener = new PatternSelectionListener(this);
    /**
     * Preview canvas that validateAndMarkRows fills with labels and items and then lays out;
     * configured in the constructor.
     */
    protected Canvasdraw             patternInfoView;
    /**
     * Enabled and disabled only by updateButtonStates, depending on the current definition and the
     * selected list entry.
     */
    private   JButton                insertButton, deleteButton, moveButton;
    protected JList                  patternList;
    private   JSplitPane             splitPane;
    protected JSplitPane             leftSplitPane, rightSplitPane;
    
    // Actions
    private   SearchAction           searchAction     = new SearchAction(this);
    /**
     * Each action gets a back reference to this panel; the field names do not follow the class
     * names, so check the class before wiring a field to a button.
     */
    protected AssignItemAction       copyAction       = new AssignItemAction(this);
    protected RemoveAssignmentAction pasteAction      = new RemoveAssignmentAction(this);
    /**
     * Run by displayItems with a null event whenever the preview is on and patternValid is false.
     */
    protected ResetPatternAction     previewAction    = new ResetPatternAction(this);
    protected ShowItemAction         saveAction       = new ShowItemAction(this);
    /**
     * insertButton triggers this AddPatternAction.
     */
    private   AddPatternAction       insertAction     = new AddPatternAction(this);
    /**
     * deleteButton triggers this UpdatePatternAction.
     */
    private   UpdatePatternAction    deleteAction     = new UpdatePatternAction(this);
    /**
     * moveButton triggers this DeletePatternAction.
     */
    private   DeletePatternAction    moveAction       = new DeletePatternAction(this);
    
    /**
     * True only while displayPattern changes the tree selection in code;
     * valueChanged(TreeSelectionEvent) then returns early, valueChanged(ListSelectionEvent) treats
     * the list as having no selection, and updateSelectedItem skips writing to table rows.
     */
    protected boolean suppressSelectionEvents = false;

	/**
	 * Only stores references and sets up the preview canvas; no Swing component other than the
	 * canvas exists until getUI runs.
	 */
	public PatternSelectionPanel(ParkettstudioClient client, ItemListPanel itemView)
	{
		this.client = client;
        detailView  = itemView;
        
        patternInfoView = new Canvasdraw();
		// The canvas alignment and mode constants are used as given by Canvasdraw.
		patternInfoView.setAlignment(Canvasdraw.MODE_SKIP);
		patternInfoView.setMode(Canvasdraw.MODE_TEXTURE);
	}
	
	/**
	 * Builds the hierarchy on the first call and caches it in rootPanel, so later calls return the
	 * same component. The left side is a vertical split of the definitions panel over a second
	 * vertical split holding the properties panel and the pattern list panel. The right side is
	 * the detail view. Before returning, the first leaf is selected if nothing is selected yet,
	 * which already loads a definition into the table.
	 */
	public final JComponent getUI()
	{
		if (this.rootPanel == null)
		{
            this.splitPane = new JSplitPane();
            this.splitPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

            // Client colors may be null; each color is applied only when non-null, otherwise the
            // look-and-feel default stays.
            Color panelColor  = this.client.getColor(JPanel.class);
            Color buttonColor = this.client.getColor(JButton.class);
            if (panelColor != null)
                this.splitPane.setBackground(panelColor);
            // May be null when the look and feel does not define this key; the headings then keep
            // their default foreground.
            Color labelColor = UIManager.getColor("InternalFrame.activeTitleForeground");

            // *** LEFT SIDE CONTROLS ***
            // pattern definition
            GradientPanel definitionsPanel = new GradientPanel(new GridBagLayout());
            if (panelColor != null)
                definitionsPanel.setBackground(panelColor);
            // Definitions panel grid: heading in row 0 spanning three columns, tree in row 1,
            // search field and button in row 2.
            GridBagConstraints c = new GridBagConstraints();
            c.gridx      = 0;
            c.gridy      = 0;
            c.gridwidth  = 3;
            c.gridheight = 1;
            c.weightx    = 1.0;
            c.weighty    = 0.0;
            c.insets.left   = 5;
            c.insets.right  = 0;
            c.insets.top    = 5;
            c.insets.bottom = 5;
            c.anchor     = GridBagConstraints.WEST;
            c.fill       = GridBagConstraints.BOTH;

            JLabel definitionsLabel = new JLabel(ApplicationConfig.getLocalizedString("PatternSelection.patternDefinitions"));
            // One bold font is derived here and reused for all three panel headings.
            Font font = definitionsLabel.getFont().deriveFont(Font.BOLD);
            if (font != null)
                definitionsLabel.setFont(font);
            if (labelColor != null)
                definitionsLabel.setForeground(labelColor);
            definitionsPanel.add(definitionsLabel, c);
            // Passing true makes the model decide leaf status by whether a node allows children,
            // not by its child count.
            this.treeModel = new DefaultTreeModel(this.client.getPatternManager().getRoot(), true);
            this.patternTree = new AutoExpandTree(this, this.treeModel);
            // Single selection keeps getSelectionPath pointing at the only selected node, which
            // valueChanged and searchPattern rely on.
            this.patternTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            this.patternTree.addTreeSelectionListener(this);
            final ImageIconCache context = ImageIconCache.getInstance();
            TreeNodeRenderer renderer = new TreeNodeRenderer(this.client.getPatternManager(), context);
            this.patternTree.setCellRenderer(renderer);
            JScrollPane scrollPane = new JScrollPane(this.patternTree);
            // Only the tree row gets vertical weight, so it takes all extra height of the panel.
            c.gridy++;
            c.weighty     = 1.0;
            c.insets.left = 0;
            c.insets.top  = 0;
            c.insets.bottom = 5;
            definitionsPanel.add(scrollPane, c);
            definitionsPanel.setBottomComponent(scrollPane);

            // One-column field that the grid stretches horizontally; its preferred size is used as
            // minimum so the grid does not collapse it when the panel is narrow.
            this.searchField = new JTextField(1);
            JComponent deco = TextFieldDecorator.decorateWithIcon(
                this.searchField, new ImageIcon("media/magnify_glass.png"));

            Dimension dim = this.searchField.getPreferredSize();
            this.searchField.setMinimumSize(dim);
            // The decorated field goes into column 0 of row 2 with weightx still 1.0, while the
            // button in column 1 gets weightx 0, so extra width goes to the field.
            c.gridy++;
            c.gridwidth = 1;
            c.weighty   = 0.0;
            definitionsPanel.add(deco, c);

            this.searchButton = new JButton();
            if (buttonColor != null) this.searchButton.setBackground(buttonColor);
            ParkettstudioClient.configureButton(this.searchButton, this.searchAction.getId());
            this.searchButton.addActionListener(this.searchAction);
            c.gridx++;
            c.weightx = 0.0;
            definitionsPanel.add(this.searchButton, c);

            // 'enter' key in search field triggers the search button
            this.searchField.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0), "enter");

            // Enter is bound through the field's WHEN_FOCUSED input map to the action key "enter",
            // so it only acts while the search field has focus.
            this.searchField.getActionMap().put("enter", new ClickButtonAction(this));

            // pattern properties
            GradientPanel propertiesPanel = new GradientPanel(new GridBagLayout());
            if (panelColor != null)
                propertiesPanel.setBackground(panelColor);
            // Fresh constraints for the properties panel: heading at (0,0), preview checkbox at
            // (1,0), table in row 1 spanning both columns, preview panel in row 2.
            c = new GridBagConstraints();
            c.gridx      = 0;
            c.gridy      = 0;
            c.gridwidth  = 1;
            c.gridheight = 1;
            c.weightx    = 1.0;
            c.weighty    = 0.0;
            c.insets.left   = 5;
            c.insets.right  = 0;
            c.insets.top    = 5;
            c.anchor     = GridBagConstraints.WEST;
            c.fill       = GridBagConstraints.BOTH;
            JLabel propertiesLabel = new JLabel(
                ApplicationConfig.getLocalizedString("PatternSelection.patternProperties"));
            if (font != null)
                propertiesLabel.setFont(font);
            if (labelColor != null)
                propertiesLabel.setForeground(labelColor);
            propertiesPanel.add(propertiesLabel, c);

            this.previewCheckBox = new JCheckBox(ApplicationConfig.getLocalizedString("PatternSelection.preview.text"));
            if (buttonColor != null) this.previewCheckBox.setBackground(buttonColor);
            this.previewCheckBox.setContentAreaFilled(false);
            this.previewCheckBox.setToolTipText(
                ApplicationConfig.getLocalizedString("PatternSelection.preview.tooltip"));
            // The preview starts enabled, and the selection is made before the listener is added
            // on the next line.
            this.previewCheckBox.setSelected(true);
            this.previewCheckBox.addItemListener(this.previewSyncListener);
            c.gridx++;
            c.insets.left = 5;
            propertiesPanel.add(this.previewCheckBox, c);
           
            // item table
            this.itemTableModel = new PatternItemTableModel(this);
            
            // Then customize the column and column model
            this.itemColumnModel = new DefaultTableColumnModel();

            // Column 0 keeps the table's default renderer.
            TableColumn col = new TableColumn(0);
            col.setHeaderValue(ApplicationConfig.getLocalizedString("PatternSelection.table.tableHeader.slot"));
            this.itemColumnModel.addColumn(col);
            col = new TableColumn(1);
            col.setHeaderValue(ApplicationConfig.getLocalizedString("PatternSelection.table.tableHeader.image"));
            // Column 1 draws the texture looked up for the row's "texture" property in the
            // client's texture database.
            col.setCellRenderer(new PropertyTextureRenderer(
                                    "texture", ParkettstudioClient.getTextureDatabase()));
            this.itemColumnModel.addColumn(col);
            col = new TableColumn(2);
            col.setHeaderValue(ApplicationConfig.getLocalizedString("PatternSelection.table.tableHeader.name"));
            NameRenderer nameRenderer = new NameRenderer();
            nameRenderer.setTooltipEnabled(true);
            col.setCellRenderer(nameRenderer);
            this.itemColumnModel.addColumn(col);
            col = new TableColumn(3);
            col.setHeaderValue(ApplicationConfig.getLocalizedString("PatternSelection.table.tableHeader.status"));
            MarkerCellRenderer statusRenderer = new MarkerCellRenderer();
            statusRenderer.enableTooltips(true);
            col.setCellRenderer(statusRenderer);
            this.itemColumnModel.addColumn(col);
            
            // The table is given both the model and the explicit column model, so it does not
            // create columns from the model.
            this.itemTable = new FillViewportTable(this, this.itemTableModel, this.itemColumnModel);

            // limit the slot column to the width of its header
            JTable table = this.itemTable;
            // These checks and the width calculation work on the local table reference to the slot
            // column at index 0.
            if (table == null)
                throw new IllegalArgumentException("table can't be null");
            if (0 > table.getColumnCount())
                throw new IllegalArgumentException("invalid col " + 0);
            JTableHeader tableHeader = table.getTableHeader();
            TableCellRenderer defaultHeaderRenderer = null;
            if (tableHeader != null)
                defaultHeaderRenderer = tableHeader.getDefaultRenderer();
            TableColumnModel columnModel = table.getColumnModel();
            TableColumn slotColumn = columnModel.getColumn(0);
            int maxWidth = -1;
            // A header renderer set on the column wins; otherwise the table header's default
            // renderer is used.
            TableCellRenderer headerRenderer = slotColumn.getHeaderRenderer();
            if (headerRenderer == null)
                headerRenderer = defaultHeaderRenderer;
            if (headerRenderer != null)
            {
                // Row -1 and column 0 ask the renderer for the header cell of the slot column.
                Component headerComponent = headerRenderer.getTableCellRendererComponent(table,
                    slotColumn.getHeaderValue(), false, false, -1, 0);
                // Maximum width is the header's preferred width plus 5 pixels; for a header 38
                // pixels wide the column can grow to 43 pixels at most.
                maxWidth = headerComponent.getPreferredSize().width + 5;
            }
            // When neither renderer exists, maxWidth stays -1 and the column width is left
            // unlimited.
            if (maxWidth >= 0)
                slotColumn.setMaxWidth(maxWidth);
            
            this.itemTable.setShowGrid(false);
            // Row selection changes go to a SelectionRefreshListener and mouse events to a
            // TableContextMenuListener, both holding this panel.
            this.itemTable.getSelectionModel().addListSelectionListener(new SelectionRefreshListener(this));
            this.itemTable.addMouseListener(new TableContextMenuListener(this));
            // Table model changes also reach previewSyncListener, next to the checkbox events
            // registered above.
            this.itemTableModel.addTableModelListener(this.previewSyncListener);
            
            scrollPane = new JScrollPane(this.itemTable);
            c.gridx       = 0;
            c.gridy ++;
            c.gridwidth   = 2;
            c.weighty     = 1.0;
            c.insets.bottom = 5;
            c.insets.left = 0;
            propertiesPanel.add(scrollPane, c);
            propertiesPanel.setBottomComponent(scrollPane);
            
            // Preferred, minimum and maximum size are all 100 by 100, and fill NONE below keeps
            // the grid from stretching it.
            this.previewPanel = new PaintPanel(this);
            this.previewPanel.addMouseListener(new RowClickListener(this));
            this.previewPanel.setPreferredSize(new Dimension(100,100));
            this.previewPanel.setMinimumSize(new Dimension(100,100));
            this.previewPanel.setMaximumSize(new Dimension(100,100));
            c.gridy ++;
            c.weighty = 0.0;
            c.fill    = GridBagConstraints.NONE;
            propertiesPanel.add(this.previewPanel, c);
           
            // pattern list field
            GradientPanel patternsPanel = new GradientPanel(new GridBagLayout());
            if (panelColor != null)
                patternsPanel.setBackground(panelColor);
            c = new GridBagConstraints();
            c.gridx      = 0;
            c.gridy      = 0;
            c.gridwidth  = 1;
            c.gridheight = 1;
            c.weightx    = 1.0;
            c.weighty    = 0.0;
            c.insets.left   = 5;
            c.insets.right  = 0;
            c.insets.top    = 5;
            c.anchor     = GridBagConstraints.WEST;
            c.fill       = GridBagConstraints.NONE;
            JLabel patternsLabel = new JLabel(ApplicationConfig.getLocalizedString("PatternSelection.patterns"));
            if (font != null)
                patternsLabel.setFont(font);
            if (labelColor != null)
                patternsLabel.setForeground(labelColor);
            patternsPanel.add(patternsLabel, c);

            // The three buttons follow the heading in columns 1 to 3, with 10 pixels before the
            // first button and 5 pixels after the last one.
            c.insets.left = 10;
            c.anchor      = GridBagConstraints.EAST;
                
            this.insertButton = new JButton();
            if (buttonColor != null) this.insertButton.setBackground(buttonColor);
            ParkettstudioClient.configureButton(this.insertButton, this.insertAction.getId());
            this.insertButton.addActionListener(this.insertAction);
            c.gridx++;
            patternsPanel.add(this.insertButton, c);

            this.deleteButton = new JButton();
            if (buttonColor != null) this.deleteButton.setBackground(buttonColor);
            ParkettstudioClient.configureButton(this.deleteButton, this.deleteAction.getId());
            this.deleteButton.addActionListener(this.deleteAction);
            c.gridx++;
            c.insets.left = 0;
            patternsPanel.add(this.deleteButton, c);

            this.moveButton = new JButton();
            if (buttonColor != null) this.moveButton.setBackground(buttonColor);
            ParkettstudioClient.configureButton(this.moveButton, this.moveAction.getId());
            this.moveButton.addActionListener(this.moveAction);
            c.gridx++;
            c.insets.right = 5;
            patternsPanel.add(this.moveButton, c);

            // The list and its model come from the client's selection holder, which
            // refreshPatterns and updateButtonStates also use; registering here routes list
            // selection changes to valueChanged(ListSelectionEvent).
            ListSelectionHolder selectionHolder = this.client.getListSelectionHolder();
            selectionHolder.addListSelectionListener(this);
            this.patternList = selectionHolder.createList();
            // The renderer is created here and then handed to the shared
            // PatternCellRendererPreferenceAction through addRenderer; the cast expects the list
            // to still return this same renderer.
            this.patternList.setCellRenderer(new InstalledItemCellRenderer(
                this.client.getPatternManager(), context));
            ((PatternCellRendererPreferenceAction) PatternCellRendererPreferenceAction.getInstance(
                ParkettstudioClient.PatternCellRendererPreferenceAction.class)).
                addRenderer((InstalledItemCellRenderer)this.patternList.getCellRenderer());
            // Row 1 of the patterns panel spans all four columns and takes all extra height.
            JScrollPane listPane = new JScrollPane(this.patternList);
            c.gridx      = 0;
            c.gridy++;
            c.gridwidth  = 4;
            c.weightx    = 1.0;
            c.weighty    = 1.0;
            c.insets.bottom = 0;
            c.insets.right= 0;
            c.anchor     = GridBagConstraints.WEST;
            c.fill       = GridBagConstraints.BOTH;
            patternsPanel.add(listPane, c);
            patternsPanel.setBottomComponent(listPane);
            
            // Resize weight 0.66 gives the definitions panel about two thirds of any extra height;
            // the nested split splits the rest evenly. With 300 extra pixels, about 198 go to the
            // definitions panel and 51 each to the properties and pattern list panels.
            this.leftSplitPane  = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            this.leftSplitPane.setBorder(BorderFactory.createEmptyBorder());
            
            this.leftSplitPane.setResizeWeight(0.66);
            this.leftSplitPane.setTopComponent(definitionsPanel);

            this.rightSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            this.leftSplitPane.setBottomComponent(this.rightSplitPane);
            this.rightSplitPane.setBorder(BorderFactory.createEmptyBorder());

            this.rightSplitPane.setResizeWeight(0.5);
            this.rightSplitPane.setTopComponent(propertiesPanel);
            this.rightSplitPane.setBottomComponent(patternsPanel);

            this.splitPane.setLeftComponent(this.leftSplitPane);
            // Calls the detail view's getUI, so that view builds its own components here.
            this.splitPane.setRightComponent(this.detailView.getUI());
            
            // show any pattern, if available
            TreePath path = this.patternTree.getSelectionPath();
            // Nothing is selected on first build, so the first leaf found depth-first from the
            // root is selected; this fires valueChanged(TreeSelectionEvent) and loads that
            // definition into the table.
            if (path == null)
            {
                path = findLeafPath(this.treeModel.getRoot());
                if (path != null)
                {
                    this.patternTree.setSelectionPath(path);
                    this.patternTree.scrollPathToVisible(path);
                }
            }
            // Assigned only after the whole build succeeded, so an exception above leaves
            // rootPanel null and the next call starts the build again.
            this.rootPanel = this.splitPane;
		}
		return this.rootPanel;
	}
    
    /**
     * Resolves the item textures of all listed patterns and shows a new preview pattern.
     */
    public final void refreshPatterns()
    {
        // Each entry is cast to ItemSlots, so the list model must hold only ItemSlots.
        ListSelectionHolder selectionHolder = this.client.getListSelectionHolder();
        // update pattern list items
        for (int i=0; i<selectionHolder.getListModel().getSize(); i++)
        {
            // The same object is updated in place and then put back at index i so the list model
            // sees the change.
            final ItemSlots pattern = (ItemSlots)selectionHolder.getListModel().get(i);
            resolveItemTextures(pattern);
            // store the updated pattern in the list model
            selectionHolder.getListModel().set(i,pattern);
        }
        // finally update preview pattern
        final ItemSlots preview = createEmptyPattern();
        // The preview is a new slot set written from the current table rows, resolved against the
        // catalog and then loaded back into the table by displayPattern.
        resolveItemTextures(preview);
        displayPattern(preview);
    }

    /**
     * Mutates the given slot set: each non-null slot is looked up in the catalog by its key and
     * replaced. Empty slots stay empty, and slots whose key no longer exists in the catalog become
     * empty.
     */
    private void resolveItemTextures(final ItemSlots pattern)
    {
        // look up the items of the pattern in the catalog
        CatalogManager catalogMgr = this.client.getCatalog();
        // Catalog data store and texture database are fetched once for the whole loop.
        ItemContainer  dataStore     = catalogMgr.getDataStore();
        TextureDatabase mapping = ParkettstudioClient.getTextureDatabase();

        // Iterates by slot index, so the slot count must not change while the loop runs.
        for (int i=0; i<pattern.getItemCount(); i++)
        {
            final InstallableItem item = pattern.rawItemAt(i);
            if (item != null)
            {
                // A new Identifier is built from the slot item's key for each lookup.
                final PriceItem priceItem = dataStore.findItem(new Identifier(item.getKey()));
                final TextureItem newItem;
                // A found catalog item is turned into a TextureItem with its texture resolved
                // through the texture database.
                if (priceItem != null)
                    // resolve texture for item
                    newItem = PatternItemTableModel.createTextureItem(priceItem, mapping);
                else
                    newItem = null;
                pattern.setItemAt(i,newItem);
            }
        }
    }

    /**
     * Walks the tree depth-first from node and returns the path from the model root to the first
     * node whose isLeaf is true. Returns null when the walk finds no such node.
     */
    private TreePath findLeafPath(Object node)
    {
        FileTreeNode treeNode =  null;
        // The loop condition also checks treeNode, so the walk stops right after the first leaf.
        for (final Enumeration e = new TreeDepthFirstEnumeration(this, this.patternTree.getModel(),node);
             e.hasMoreElements() && treeNode == null; )
        {
            // Every enumerated element is cast to FileTreeNode.
            FileTreeNode current = (FileTreeNode) e.nextElement();
            if (current.isLeaf())
                treeNode = current;
        }
        if (treeNode != null)
            return new TreePath(this.treeModel.getPathToRoot(treeNode));
        return null;
    }
    
    /**
     * Loads a definition into the table, or null when the tree has no selection, then selects the
     * first row if there is one. If the preview is on and the last validation failed, it runs
     * previewAction before refreshing the buttons.
     */
    private void displayItems(PatternDefinition item)
    {
        // show the items of the pattern
        this.itemTableModel.setPattern(item);
        // Row selection happens after the model is loaded, so it refers to the new rows.
        if (this.itemTableModel.getRowCount() > 0)
            // initially select first line
            this.itemTable.setRowSelectionInterval(0,0);
            
        // patternValid is the outcome of the last validateAndMarkRows call, not of the definition
        // just loaded.
        if (this.previewCheckBox.isSelected() && !this.patternValid)
            // pattern is dirty, so we have to validate
            this.previewAction.actionPerformed(null);
            
        updateButtonStates();
    }

    /**
     * Loads a slot set into the table, selects its first row, then reflects the set's definition
     * in the tree. Used for list selections and for the preview built by refreshPatterns.
     */
    public final void displayPattern(ItemSlots item)
    {
        this.itemTableModel.loadSlots(item);
        if (this.itemTableModel.getRowCount() > 0)
            // initially select first line
            this.itemTable.setRowSelectionInterval(0,0);
        
        // The definition is read back from the table model after loadSlots, so the tree follows
        // whatever definition the model took from the slot set.
        PatternDefinition pattern = this.itemTableModel.getPattern();
        // A definition without a tree node clears the tree selection instead of selecting a path.
        FileTreeNode node = this.client.getPatternManager().findNode(pattern);
        
        // The flag covers both setSelectionPath and clearSelection, whose tree events would
        // otherwise make valueChanged(TreeSelectionEvent) reload the bare definition and replace
        // the slots just loaded.
        this.suppressSelectionEvents = true;
        if (node != null)
        {
            TreePath path = new TreePath(this.treeModel.getPathToRoot(node));
            this.patternTree.setSelectionPath(path);
            this.patternTree.scrollPathToVisible(path);
        }
        else
            this.patternTree.clearSelection();
        // Reset before updateButtonStates, which runs no matter which tree branch was taken.
        this.suppressSelectionEvents = false;
        
        updateButtonStates();
    }

	/**
	 * Copies the table's current rows into the given slot set, using the client's texture
	 * database.
	 */
	public final void initPatternItems(ItemSlots pattern)
	{
		this.itemTableModel.writeTo(pattern, ParkettstudioClient.getTextureDatabase());
	}

	/**
	 * The returned slot set is not blank: it holds the table's current rows, written in by
	 * initPatternItems.
	 */
	public final ItemSlots createEmptyPattern()
	{
		ItemSlots result = new ItemSlots();
		initPatternItems(result);
		return result;
	}

	/**
	 * Writes newItem into every selected row and fires one update event from the smallest selected
	 * row to the last row. For rows {4, 2, 7} in a ten-row table, three rows change and rows 2 to
	 * 9 are refreshed. A null or empty array changes nothing. Row indexes go to setItemAt as
	 * given.
	 */
	public final void applyItemToRows(int[] selectedRows, PriceItem newItem)
	{
		if (selectedRows == null || selectedRows.length == 0)
			return;
		// The smallest index is tracked because the selected rows need not be in order.
		int firstRow = selectedRows[0];
		for (int i=0; i<selectedRows.length; i++)
		{
			if (selectedRows[i] < firstRow)
				firstRow = selectedRows[i];
			this.itemTableModel.setItemAt(newItem, selectedRows[i]);
		}
		// update view
		this.itemTableModel.fireTableRowsUpdated(firstRow,this.itemTableModel.getRowCount()-1);
	}

	/**
	 * Builds a severity 0 text marker whose message shows the 1-based slot number; index 2 gives
	 * "3". validateAndMarkRows removes any marker, including this one, from a row that passes
	 * validation.
	 */
	final IMarker createReferenceMarker(int index)
    {
        Marker marker = new Marker("com.belretra.util.textmarker");
        marker.setIntAttribute("severity", 0);
        String message = MessageFormat.format(ApplicationConfig.getLocalizedString("PatternSelection.status.reference"),
                                              Integer.toString(index+1));
        marker.setAttribute("message", message);
        return marker;
    }
    
    /**
     * Searches the tree depth-first for the first node after initial whose display name contains
     * the text, ignoring case. If none is found it searches once more from the top, and it shows a
     * message only when that full pass also fails.
     */
    protected final void searchPattern(TreePath initial, String pattern)
    {
        // get a list of all nodes, starting from initial path
        String realPattern = pattern;
        // With initial set, the enumeration is first advanced past that node so the search resumes
        // after it; if the node is not found, the skip uses up every node and the wrap-around
        // search runs.
        TreePath path = initial;
        // The enumeration always starts at the model root, even when initial is given.
        Enumeration enumeration = new TreeDepthFirstEnumeration(this,this.treeModel, this.treeModel.getRoot());
        if (path != null)
        {
            // skip all tree nodes until the current node is encountered
            Object currentNode = path.getLastPathComponent();
            while (enumeration.hasMoreElements())
            {
                Object next = enumeration.nextElement();
                if (next == currentNode)
                    break;
            }
        }
        // Both the search text and each display name are lowercased before comparing; an empty
        // text matches the first node after initial that has a non-null name.
        realPattern = realPattern.toLowerCase();
        PatternManager patternMgr = this.client.getPatternManager();
        // path is reused to hold the match, so it is cleared before searching.
        path = null;
        while (enumeration.hasMoreElements())
        {
            FileTreeNode node = (FileTreeNode) enumeration.nextElement();
            String name = patternMgr.resolveDisplayName(node);
            if (name != null)
            {
                name = name.toLowerCase();
                // Matches a substring anywhere in the name, not only at its start.
                if (name.indexOf(realPattern) != -1)
                {
                    // pattern match
                    path = new TreePath(this.treeModel.getPathToRoot(node));
                    break;
                }
            }
        }
        // Selecting the match fires valueChanged(TreeSelectionEvent), which loads that definition
        // into the table.
        if (path != null)
        {
            // search match found
            this.patternTree.setSelectionPath(path);
            this.patternTree.scrollPathToVisible(path);
        }
        else
        {
            // search failed, search again from start of tree
            if (initial != null)
                searchPattern(null,pattern);
            else
            {
                // The second call passes null for initial, so recursion goes at most one level
                // deep; for nodes A, B (initial), C and the text "a", C fails and the restart
                // finds A.
                JFrame frame = this.client.getMainFrame();
                JOptionPane.showMessageDialog(frame,
                                              MessageFormat.format(ApplicationConfig.getLocalizedString("PatternSelection.SearchPatternDefinitionAction.stringNotFound"),
                                                                   pattern),
                                              ApplicationConfig.getLocalizedString("MESSAGE"),
                                              JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }
    
    /**
     * The add button needs a definition in the table; the other two buttons also need a selected
     * entry in the pattern list. setEnabled is called only when the state actually changes.
     */
    private void updateButtonStates()
    {
        // check add button availability
        PatternDefinition currentPattern = this.itemTableModel.getPattern();
        boolean enable = currentPattern != null;
        if (this.insertButton.isEnabled() != enable)
            this.insertButton.setEnabled(enable);

        // check delete button availability
        ListSelectionHolder selectionHolder = this.client.getListSelectionHolder();
        ItemSlots selectedPattern = selectionHolder.getSelectedItem();
        enable = selectedPattern != null && currentPattern != null;
        if (this.deleteButton.isEnabled() != enable)
            this.deleteButton.setEnabled(enable);
        if (this.moveButton.isEnabled() != enable)
            this.moveButton.setEnabled(enable);
    }
    
	/**
	 * Ignored while displayPattern is changing the tree itself; otherwise the selected node's
	 * definition is loaded through the pattern manager and shown.
	 */
	@Override
	public final void valueChanged(TreeSelectionEvent e)
	{
        if (this.suppressSelectionEvents)
            // no selection events please...
            return;
        
		TreePath path = this.patternTree.getSelectionPath();
		if (path != null)
		{
            // Every tree node is cast to FileTreeNode.
            FileTreeNode node = (FileTreeNode) path.getLastPathComponent();
            PatternDefinition pattern = this.client.getPatternManager().loadPattern(node);
            displayItems(pattern);
		}
        else
            // nothing selected
            displayItems((PatternDefinition)null);
	}

    /**
     * Loads the selected list entry into the table, or only refreshes the buttons when no entry
     * counts as selected.
     */
    @Override
    public final void valueChanged(ListSelectionEvent e)
    {
        // Events during an ongoing selection change are dropped; only the final event is handled.
        if (e.getValueIsAdjusting())
            // selection still changing
            return;
        
        // selection change in the pattern list
        ListSelectionHolder selectionHolder = this.client.getListSelectionHolder();
        // While suppressed, the list selection is treated as empty, so only the button states are
        // refreshed.
        ItemSlots selectedPattern = null;
        if (!this.suppressSelectionEvents)
            selectedPattern = selectionHolder.getSelectedItem();
        if (selectedPattern != null)
        {
            // a valid pattern is selected
            displayPattern(selectedPattern);
        }
        else
        {
            // no entry is selected in pattern list
            updateButtonStates();
        }
    }

	/**
	 * Unless suppressed, a non-null item is written into all selected table rows. After that, the
	 * pattern manager matches patterns against the item wrapped as a TextureItem, or against null,
	 * and a change event is fired for the root node of the tree.
	 */
	public final void updateSelectedItem(PriceItem closeItem)
	{
        // The inner if binds to the outer one, so both conditions must hold before rows are
        // changed.
        if (!this.suppressSelectionEvents)
            if (closeItem != null)
                applyItemToRows(this.itemTable.getSelectedRows(), closeItem);
            
        // A null item stays null here and is passed on as such to findMatchingPatterns.
        TextureItem selectedItem = null;
        if (closeItem != null)
            selectedItem = new TextureItem(closeItem, null, null);
        
        // update the patterns matching the selected item
        PatternManager patternMgr = this.client.getPatternManager();
        // Runs whether or not rows were updated above.
        patternMgr.findMatchingPatterns(selectedItem);
        
        // force update of the view
        this.treeModel.nodeChanged(this.client.getPatternManager().getRoot());
	}
	
	/**
	 * Returns the names of the given items that are valid in the slot of the selected row,
	 * with all following slots left empty.
	 */
	public final List findMatchingItems(List combinableItems)
	{
		// Returns null, not an empty list, when no table row is selected.
		int rowIndex = this.itemTable.getSelectedRow();
		if (rowIndex == -1)
			// no row selected
			return null;
		// The selected view row is turned into a slot index through the table model.
		rowIndex = this.itemTableModel.rowIndexAt(rowIndex);
		// The slot set starts as the table's current rows, so slots before the selected one keep
		// their items. With five slots and row 1 selected, slot 0 is kept, slot 1 takes each
		// candidate and slots 2 to 4 stay empty.
		final ItemSlots item = createEmptyPattern();
		// leave only selected slot empty
		item.setItemAt(rowIndex, null);
        // The matcher is obtained while the selected slot is empty but the following slots still
        // hold their items.
        final PatternManager patternMgr = this.client.getPatternManager();
        final ParquetValidator validator = patternMgr.getMatcher(item);
		
		// The later slots are cleared after the matcher was obtained, so only earlier slots and
		// the candidate are checked.
		for (int i=rowIndex+1; i<item.getItemCount(); i++)
			// set all following slots to empty
			item.setItemAt(i,null);

		// build list of combinations
		TextureItem tableItem = new TextureItem(null,null,null);
		// One TextureItem is reused for every candidate; only its properties change between
		// checks.
		item.setItemAt(rowIndex, tableItem);
		// Only names of candidates that pass are collected, in input order; the list must hold
		// only PriceItem objects.
		List result = new ArrayList();
		for (int i=0; i<combinableItems.size(); i++)
		{
			PriceItem priceItem = (PriceItem) combinableItems.get(i);
			// The candidate is copied into the shared slot item before the validity check.
			tableItem.setProperties(priceItem);
			// check whether item matches alone in given slot
            if (validator.isValid(item, false, null))
            {
				result.add(priceItem.getName());
            }
		}
		return result;
	}

    /**
     * Validates a slot set with its matcher, collecting messages into a log. Any logged message is
     * shown in an information dialog, even when the set is valid. Returns the validator's result.
     */
    protected final boolean validatePattern(ItemSlots currentPattern)
    {
        final PatternManager patternMgr = this.client.getPatternManager();
        final ParquetValidator validator = patternMgr.getMatcher(currentPattern);
        final MessageLog log=new MessageLog();
        final boolean valid = validator.validate(currentPattern,-1, log, 
                new DefaultMessageResources(ApplicationConfig.instance));
        if (log.size() > 0)
            // show the validation messages
            ErrorDialogs.showTableDialog(
                this.client.getMainFrame(), 
                null, 
                log, null,
                ApplicationConfig.getLocalizedString("MESSAGE"), 
                JOptionPane.INFORMATION_MESSAGE);
        return valid;
    }
    
    /**
     * Validates the pattern, tries to make it valid by removing invalid items,
     * updates the pattern preview and marks the invalid rows of the item table.
     */
    protected final void validateAndMarkRows(ItemSlots items)
    {
        final PatternManager patternMgr = this.client.getPatternManager();
        final ParquetValidator validator = patternMgr.getMatcher(items);
        final int newElementCount;
        if (items.getLayout() != null)
            newElementCount = items.getLayout().getElementCount();
        else
            newElementCount = 0;
        // flags of valid slots, filled in by the validator
        final boolean[] checkedFlag = new boolean[newElementCount];
        // validate all items by default
        for (int i=checkedFlag.length-1; i >= 0; i--)
            checkedFlag[i] = true;
        // patternValid records this first result on the unchanged slots, even if the correction
        // below succeeds.
        boolean valid = validator.isValid(items, false, checkedFlag);
        this.patternValid = valid;
        if (!valid)
        {
            // try to make the current items pattern valid by removing invalid elements step by step
            ItemSlots currentPattern;
            // Correction works on a copy, so the caller's slot set is not changed.
            PatternDefinition correctedLayout = items.getLayout();
            if (correctedLayout != null)
            {
                // A second flag array is used so that checkedFlag keeps the first result for the
                // row markers below.
                final boolean[] checkedCorrectedFlag = new boolean[correctedLayout.getElementCount()];
                // validate all items by default
                for (int i=checkedCorrectedFlag.length-1; i >= 0; i--)
                    checkedCorrectedFlag[i] = true;
                final ItemSlots correctedItem = new ItemSlots();
                items.copyTo(correctedItem, false);
                boolean correctedValid;
                boolean removed;
                // Each pass empties every slot flagged as failing and resets its flag to true;
                // passes repeat until one removes nothing. A pass that finds the copy valid
                // removes nothing and ends the loop.
                do
                {
                    // assume correction is done
                    removed = false;
                    // validate all items
                    correctedValid = validator.isValid(correctedItem, false, checkedCorrectedFlag);
                    if (!correctedValid)
                    {
                        // remove the items that failed validation
                        for (int i=checkedCorrectedFlag.length-1; i >= 0; i--)
                        {
                            if (!checkedCorrectedFlag[i])
                            {
                                correctedItem.setItemAt(i,null);
                                checkedCorrectedFlag[i] = true;
                                removed = true;
                            }
                        }
                    }
                }
                while (removed);
                // Only a valid corrected copy is refilled.
                if (correctedValid)
                {
                    // refill removed slots from their equivalent slots
                    for (int i=0; i<correctedLayout.getElementCount(); i++)
                    {
                        // Slots that were filled in the original but emptied by correction may be
                        // refilled from their equivalent slot; slots that were empty from the
                        // start stay empty.
                        if (correctedItem.rawItemAt(i) == null && items.rawItemAt(i) != null)
                        {
                            // -1 means the layout has no equivalent slot, so the slot stays empty.
                            final int sourceIndex = correctedLayout.findEquivalentIndex(i);
                            if (sourceIndex != -1)
                            {
                                if (correctedItem.rawItemAt(sourceIndex) != null)
                                {
                                    // copy the item of the equivalent slot without its unit
                                    BasicItem restoredItem = new BasicItem(correctedItem.rawItemAt(sourceIndex));
                                    restoredItem.setUnit(null);
                                    correctedItem.setItemAt(i, restoredItem);
                                }
                            }
                        }
                    }
                }
                // A correction that never reaches a valid state is dropped, and the pattern then
                // counts as invalid for the preview.
                if (correctedValid)
                    // make corrected pattern the result pattern
                    currentPattern = correctedItem;
                else
                    currentPattern = null;
            }
            else
                // no layout to check
                currentPattern = null;
            // On success the corrected copy replaces the method's own items reference; the
            // caller's object is not swapped.
            if (currentPattern != null)
            {
                // continue with the corrected pattern
                items = currentPattern;
                valid = true;
            }
        }
        // Only a valid or corrected pattern reaches the canvas; another copy is handed to
        // prepareItems, which can still reject it.
        if (valid)
        {
            // validation ok
            final ItemSlots copy = new ItemSlots();
            items.copyTo(copy,false);
            valid = PatternManager.prepareItems(copy);
            if (valid)
            {
                // assign labels to the preview
                final Map map = Canvasdraw.numberItems(copy);
                this.patternInfoView.setLabels(map);
                // fill preview with current pattern
                this.patternInfoView.addItem(copy);
            }
            // show labels only for more than one item
            this.patternInfoView.setShowLabels(copy.getItemCount() > 1);
        }
        // The markers use the flags from the first validation, so rows emptied by correction are
        // still marked even though the preview shows the corrected pattern.
        final boolean[] hiddenFlags = checkedFlag;
        if (hiddenFlags.length != 0)
        {
            // Marks the first row whose marker changes so one update event can cover it and all
            // later rows. With flags {true, false, true} and markers {none, none, present}, row 1
            // gets a marker, row 2 loses its marker, and rows 1 to the last row are refreshed.
            int firstChangedRow = -1;
            for (int i=0; i<hiddenFlags.length; i++)
            {
                Marker rowMarker;
                // An unmarked row is marked with severity 2 only when it failed; a marked row
                // loses its marker only when it passed; every other row is left as it is.
                if (this.itemTableModel.getStartMarker(i) == null)
                {
                    if (hiddenFlags[i])
                        // valid row without marker stays unchanged
                        continue;
                    // mark invalid row
                    rowMarker = new Marker("com.belretra.util.textmarker");
                    rowMarker.setIntAttribute("severity", 2);
                }
                else
                {
                    if (!hiddenFlags[i])
                        // invalid row keeps its marker
                        continue;
                    // remove marker of valid row
                    rowMarker = null;
                }
                // decoration changed
                if (firstChangedRow == -1)
                    // remember first changed row
                    firstChangedRow = i;
                // set new marker decoration or remove it
                this.itemTableModel.setStartMarker(rowMarker, i);
            }
            // update view
            if (firstChangedRow != -1)
                this.itemTableModel.fireTableRowsUpdated(firstChangedRow,this.itemTableModel.getRowCount()-1);
        }
        // The canvas is laid out with the inverted final result, and the preview panel is
        // repainted, even when no items were added to the canvas.
        this.patternInfoView.layout(!valid);
        this.previewPanel.repaint();
    }

}
