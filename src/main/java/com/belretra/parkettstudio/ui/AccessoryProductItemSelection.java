/*
 * Lets the user pick accessory items from a category tree and an item table. setBaseCategory turns
 * a category subtree from the catalog state into ProjectTreeNode objects. Selecting a tree node
 * (valueChanged) or a query node (setQueryNode) fills the table with items from the
 * RuleResultCollector, and a category's calcQuantity property decides whether column 1 holds a use
 * switch or an editable decimal quantity. getUI builds the split pane lazily, so the tree and
 * table fields stay null until it is first called. executeSearchQuery walks the whole tree and
 * keeps the items whose identifier or name contains every search word.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.util.ApplicationConfig;

import esign.CategoryNode;
import esign.CategoryTree;
import esign.CatalogManager;
import esign.Identifier;
import esign.NamedMarker;
import esign.PriceItem;
import esign.RuleResultCollector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.NumberFormatter;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Shows a category tree built from the current base category and a table
 * with the items of the selected category.
 */
public class AccessoryProductItemSelection implements TreeSelectionListener
{
    /**
     * Reports a base category that cannot be found in the catalog state.
     */
    private static Logger log = Logger.getLogger("com.belretra.parkettstudio.ui.AccessoryProductItemSelection");

    /**
     * Its catalog state is the source from which setBaseCategory builds the tree; the same manager
     * is passed to the collector.
     */
    private CatalogManager catalog;

    /**
     * Turns a list of category definitions into the items that are shown or searched; it is built
     * from the same catalog in the constructor.
     */
    private RuleResultCollector queryBuilder;

    /**
     * The last base category that produced a tree; it stays unchanged when setBaseCategory fails.
     */
    private Identifier baseCategory;

    /**
     * Definition of the category last shown through showProduct.
     */
    private Identifier currentCategory;

    /** Queries which are stable for all base categories eg. search. */
    protected ArrayList staticQueries = new ArrayList();

    /** Main UI component. */
    private JComponent ui;

    /** Category tree. */
    private JTree categoryTree;

    /** Tree model. */
    protected DefaultTreeModel treeModel;

    /** Tree selection model. */
    private DefaultTreeSelectionModel treeSelectionModel;

    /** Query combo box. */
    protected JComboBox comboBox;

    /** Model holding the query nodes. */
    protected TreeNodeComboModel categoryModel;

    /** Listener for queries. */
    protected ActionListener listener = new QueryNodeSelectionListener(this);

    /** Item table to show queries results. */
    protected JTable itemTable;

    /** Table model. */
    protected TableModel tableModel;

    /** Column model for item table. */
    protected DefaultTableColumnModel columnModel;

    /** Constructor */
    public AccessoryProductItemSelection(final CatalogManager catalog)
    {
        this.catalog = catalog;

        // init structure
        treeModel = new DefaultTreeModel(new ProjectTreeNode(new CategoryNode()));
        // The tree starts with an empty CategoryNode root until setBaseCategory replaces it.
        // Single selection is needed because valueChanged reads only the one selection path.
        treeSelectionModel = new DefaultTreeSelectionModel();
        treeSelectionModel.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);

        // init item table
        tableModel = createTableModel();
        columnModel = new DefaultTableColumnModel();
        // Must run after the column model exists. It creates two columns, model indices 0 and 1,
        // and setTableItems later replaces the header, renderer and editor of index 1.
        initColumns();
        queryBuilder = new RuleResultCollector(catalog);
    }

    /** Creates the table model. */
    protected TableModel createTableModel()
    {
        // Subclasses may return another model, but setTableItems only updates a QuantityTableModel
        // and ignores any other type.
        return new QuantityTableModel();
    }

    /** Initializes the table columns. */
    protected void initColumns()
    {
        // col 0: item
        TableColumn column = new TableColumn(0);
        // Column 0 gets its header text and text renderer once. Column 1 is left bare here because
        // its look depends on the mode chosen in setTableItems.
        String key = "AccessoryProductItemSelection.item";
        column.setHeaderValue(ApplicationConfig.getLocalizedString(key));
        column.setCellRenderer(new TextCellRenderer());
        columnModel.addColumn(column);

        // col 1: quantity
        column = new TableColumn(1);
        columnModel.addColumn(column);
    }

    /** Returns the base category. */
    public Identifier getBaseCategory()
    {
        return baseCategory;
    }

    /**
     * Sets the base category and reconstructs the category node tree based on
     * this base category.
     */
    public void setBaseCategory(final Identifier category)
    {
        ProjectTreeNode productNode;
        // Builds the whole subtree first. If the category is missing from the catalog state
        // nothing changes: neither the stored base category nor the tree root.
        productNode = buildCategoryNode(catalog.getCatalogState(), category);
        if (productNode == null)
        {
            log.severe("unable to create Category hierarchy");
            return;
        }
        baseCategory = category;
        // Replacing the root fires a structure change, so the tree redraws with the new hierarchy.
        treeModel.setRoot(productNode);

        // add the root queries
        if (categoryModel != null)
        {
            // The combo model is refilled only when a subclass has set categoryModel: static
            // queries come first with flag true, then the new category tree with flag false.
            categoryModel.clear();
            ProjectTreeNode queryNode;
            for (int i = 0; i < staticQueries.size(); i++)
            {
                queryNode = (ProjectTreeNode) staticQueries.get(i);
                categoryModel.addNodes(queryNode, true);
            }
            categoryModel.addNodes(productNode, false);
        }
    }

    /** Adds a stable query root node. */
    public void addStaticQuery(ProjectTreeNode queryNode)
    {
        // Takes effect on the next setBaseCategory call, because that is when the combo model is
        // refilled.
        staticQueries.add(queryNode);
    }

    /** Builds the category node hierarchy. */
    protected ProjectTreeNode buildCategoryNode(final CategoryTree tree, final Identifier key)
    {
        // Recursive. An unknown key returns null, and the caller skips that child instead of
        // failing the parent.
        NamedMarker categoryMarker = tree.getCategory(key);
        if (categoryMarker == null)
            return null;
        ProjectTreeNode categoryNode = new ProjectTreeNode(categoryMarker);
        int childCount = tree.getCategoryCount(key);
        if (childCount > 0)
        {
            // The range ends at childCount - 1 and the loop reads childCount keys, so 3 children
            // use indices 0 to 2.
            Identifier[] childKeys = tree.getCategoryKeys(key, 0, childCount - 1);
            ProjectTreeNode childNode;
            for (int i = 0; i < childCount; i++)
            {
                childNode = buildCategoryNode(tree, childKeys[i]);
                if (childNode != null)
                    categoryNode.add(childNode);
            }
            // Children are sorted only after all of them are added; the ordering rule lives in
            // ProjectTreeNode.sort.
            categoryNode.sort();
        }
        return categoryNode;
    }

    /** Sets the selected query node. */
    public void setQueryNode(ProjectTreeNode queryNode)
    {
        // Dispatches on the node's payload. A catalog marker is shown like a tree selection, while
        // a List or an ItemSupplier's items go straight to the table in switch mode. A null
        // payload or any other type leaves the table unchanged.
        Object userObject = queryNode.getUserObject();
        if (userObject == null)
            return;

        if (userObject instanceof NamedMarker)
        {
            showProduct((NamedMarker) userObject);
        }
        else if (userObject instanceof List)
        {
            setTableItems((List) userObject, true);
        }
        else if (userObject instanceof ItemSupplier)
        {
            setTableItems(((ItemSupplier) userObject).getItems(), true);
        }
    }

    /** Shows the selected product. */
    private void showProduct(final NamedMarker marker)
    {
        // Remembers the definition, then asks the collector for the items of a one-element
        // category list.
        currentCategory = marker.getDefinition();
        ArrayList categories = new ArrayList();
        categories.add(currentCategory);
        // Boolean.valueOf gives true only for the text "true" in any letter case, which selects
        // the switch column. A missing property or any other text selects the decimal quantity
        // column.
        boolean uiMode = Boolean.valueOf((String) marker.getProperty("calcQuantity")).booleanValue();
        setTableItems(queryBuilder.collectShapes(categories), uiMode);
    }

    /** Sets the table items. */
    protected void setTableItems(final List items, final boolean booleanMode)
    {
        // Column 1's header, renderer and editor are replaced on every call so that they match the
        // mode stored in the model below.
        if (tableModel instanceof QuantityTableModel)
        {
            // column 2
            TableColumn column = columnModel.getColumn(1);
            if (booleanMode)
            {
                String key = "AccessoryProductItemSelection.use";
                column.setHeaderValue(ApplicationConfig.getLocalizedString(key));
                column.setCellRenderer(new AccessorySwitchCellRenderer(this));
                column.setCellEditor(new CheckBoxCellEditor(this));
            }
            else
            {
                // column 2: quantity
                String key = "AccessoryProductItemSelection.quantity";
                column.setHeaderValue(ApplicationConfig.getLocalizedString(key));
                column.setCellRenderer(new DecimalCellRenderer(this));

                // init editor
                String max = "1234";
                // The editor width is the length of this sample string plus 3, so 4 + 3 = 7 text
                // columns.
                int len = max.length();
                int columns = 0;
                columns = len + 3;
                DecimalFormat format = new DecimalFormat();
                NumberFormatter formatter = new NumberFormatter(format);
                // Values are committed as Double as soon as an edit parses, without waiting for
                // Enter or loss of focus.
                formatter.setValueClass(Double.class);
                formatter.setCommitsOnValidEdit(true);
                JFormattedTextField field = new JFormattedTextField(formatter);
                field.setColumns(columns);
                field.setHorizontalAlignment(SwingConstants.TRAILING);
                column.setCellEditor(new DecimalCellEditor(this, field));
            }

            // Width fitting needs the JTable, which exists only after getUI; before that the
            // columns keep their widths.
            if (itemTable != null)
                fitColumnsToItems(items);

            QuantityTableModel quantityTableModel = (QuantityTableModel) tableModel;
            // Items and mode are written straight into the model's fields. A full data-changed
            // event then makes the table reread every row.
            quantityTableModel.items = items;
            quantityTableModel.booleanMode = booleanMode;
            quantityTableModel.fireTableDataChanged();
        }
    }

    /** Resizes the columns based on the items. */
    protected void fitColumnsToItems(final List items)
    {
        int l, l1;
        // An empty list leaves all column widths as they are.
        if (items.size() > 0)
        {
            // There is one slot per table column, but only slot 0 is filled, so only the item
            // column is sized.
            PriceItem[] defaults = new PriceItem[itemTable.getColumnCount()];
            for (int i = 0; i < defaults.length; i++)
                defaults[i] = null;

            // col 0: item with the longest text
            PriceItem item = (PriceItem) items.get(0);
            defaults[0] = item;
            String name = item.getLocalizedName(0);
            l = name.length();
            // Scans from the last item down to index 1, because item 0 is the starting candidate.
            // A name replaces the candidate only if it is strictly longer. For example, lengths 5,
            // 9, 9 pick index 2, because index 1 only ties it.
            for (int i = items.size() - 1; i > 0; i--)
            {
                item = (PriceItem) items.get(i);
                name = item.getLocalizedName(0);
                l1 = name.length();
                if (l1 > l)
                {
                    l = l1;
                    defaults[0] = item;
                }
            }

            fitColumnsToValues(defaults, null);
        }
    }

    /** Fits column width to value and resizes row height. */
    protected final void fitColumnsToValues(final Object[] rowValues, final boolean[] float_column)
    {
        JTableHeader header = itemTable.getTableHeader();
        TableCellRenderer defaultHeaderRenderer;
        if (header != null)
            defaultHeaderRenderer = header.getDefaultRenderer();
        TableColumnModel columnModel = itemTable.getColumnModel();
        // Starts from the current row height. The height can grow to fit the tallest rendered
        // sample but never shrinks here.
        int rowHeight = itemTable.getRowHeight();

        for (int column = columnModel.getColumnCount() - 1; column >= 0; column--)
        {
            // Columns without a sample value keep their width.
            if (rowValues[column] != null)
            {
                TableColumn col = columnModel.getColumn(column);
                TableCellRenderer renderer = col.getCellRenderer();
                if (renderer != null)
                {
                    // Renders the sample as an unselected, focused cell in row 0 and adds 5 pixels
                    // of padding. A preferred width of 140 becomes 145.
                    Component c = renderer.getTableCellRendererComponent(itemTable, rowValues[column], false, true, 0, column);
                    Dimension dimension = c.getPreferredSize();
                    dimension.width += 5;
                    col.setPreferredWidth(dimension.width);
                    rowHeight = Math.max(rowHeight, dimension.height);
                }
            }
        }
        itemTable.setRowHeight(rowHeight);
    }

    //
    // Search query
    //

    public List executeSearchQuery(final String query)
    {
        // A set stores an item found under several categories only once.
        HashSet resultSet = new HashSet();

        ArrayList stringsArray = new ArrayList();
        // Splits the query on whitespace into lower-case words.
        StringTokenizer t = new StringTokenizer(query);
        while (t.hasMoreTokens())
        {
            String tt = t.nextToken().toLowerCase();
            stringsArray.add(tt);
        }

        // A blank query returns null rather than an empty list, so callers must handle null.
        if (stringsArray.size() == 0)
            return null;

        String[] strings = new String[stringsArray.size()];
        stringsArray.toArray(strings);

        // iterate over categories and add items that match the query string
        ProjectTreeNode rootNode = (ProjectTreeNode) treeModel.getRoot();
        // Walks every node of the current tree in preorder, root included, and queries the
        // collector once per category node.
        Enumeration e = rootNode.preorderEnumeration();
        ProjectTreeNode node;
        NamedMarker marker;
        ArrayList categories = new ArrayList();
        String[] names = null;
        while (e.hasMoreElements())
        {
            node = (ProjectTreeNode) e.nextElement();
            marker = node.getProject();
            if (marker != null)
            {
                // Holds one definition per query and is cleared afterwards. The same list is
                // reused as the returned result.
                categories.add(marker.getDefinition());
                List items = queryBuilder.collectShapes(categories);
                PriceItem item;
                for (int i = 0; i < items.size(); i++)
                {
                    item = (PriceItem) items.get(i);
                    if (names == null || names.length != 2)
                        names = new String[2];
                    // An item matches only when every word is a substring of its lower-cased
                    // identifier or name. For example, "oak oil" matches when the identifier
                    // contains "oak" and the name contains "oil".
                    names[0] = item.getDefinition().getIdentifier().toLowerCase();
                    names[1] = item.getName().toLowerCase();
                    // check if one of the word matches one of the names
                    boolean match = true; // all words match
                    for (int j = 0; j < strings.length; j++)
                    {
                        boolean found = false; // word not found in property
                        // list
                        for (int k = 0; k < names.length; k++)
                        {
                            if (names[k].contains(strings[j]))
                            {
                                found = true;
                                break;
                            }
                        }
                        // Stops checking further words at the first word that is not found.
                        match = match & found;
                        // break when this word is not found in the names
                        if (!match)
                            break;
                    }

                    // if yes add it to the table
                    if (match)
                    {
                        resultSet.add(item);
                    }
                }
                categories.clear();
            }
        }

        // The result order follows HashSet iteration, not the tree order.
        categories.addAll(resultSet);
        return categories;
    }

    protected static String getString(final String key)
    {
        return ApplicationConfig.getLocalizedString(key);
    }

    protected static ImageIcon loadImage(final String key)
    {
        return new ImageIcon(ApplicationConfig.instance.getResource(key));
    }

    /**
     * Returns the UI component.
     * 
     * @return The main UI component.
     */
    public JComponent getUI()
    {
        // Built once, on the first call; later calls return the same panel.
        if (ui == null)
            ui = createUI();
        return ui;
    }

    /** Creates the UI component. */
    protected JComponent createUI()
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // split pane: tree | table
        JSplitPane splitPane = new JSplitPane();
        splitPane.setBorder(BorderFactory.createEmptyBorder());
        panel.add(splitPane, BorderLayout.CENTER);

        // tree
        categoryTree = new JTree(treeModel);
        categoryTree.setSelectionModel(treeSelectionModel);
        CategoryTreeRenderer ctr = new CategoryTreeRenderer();
        ctr.setOpenIcon(null);
        categoryTree.setCellRenderer(ctr);
        categoryTree.setShowsRootHandles(false);
        // The root, which is the base category itself, is hidden, so the first visible level is
        // its children.
        categoryTree.setRootVisible(false);
        categoryTree.setVisibleRowCount(1);
        // Tree selections reach valueChanged, which fills the table.
        categoryTree.addTreeSelectionListener(this);
        JScrollPane treeScrollPane = new JScrollPane(categoryTree);
        splitPane.setLeftComponent(treeScrollPane);

        // table/item section
        itemTable = new JTable(tableModel, columnModel);
        itemTable.setShowGrid(false);
        JScrollPane pane = new JScrollPane(itemTable);
        splitPane.setRightComponent(pane);
        // Paints the empty viewport area below the rows in the table background color.
        pane.getViewport().setBackground(itemTable.getBackground());

        // pre-selection
        Object root = treeModel.getRoot();
        int childCount;
        // Selecting the first child fires valueChanged at once, so a tree already built by
        // setBaseCategory shows that child's items immediately. When the root has no children,
        // nothing is selected.
        if (root != null && (childCount = treeModel.getChildCount(root)) > 0)
        {
            ProjectTreeNode childNode = (ProjectTreeNode) treeModel.getChild(root, 0);
            treeSelectionModel.setSelectionPath(new TreePath(childNode.getPath()));
        }

        return panel;
    }

    //
    // implementing TreeSelectionListener
    //

    /** Shows selected category. */
    @Override
    public void valueChanged(TreeSelectionEvent e)
    {
        // Reads the path from the selection model rather than the event, and does nothing when the
        // selection was cleared.
        TreePath path = treeSelectionModel.getSelectionPath();
        if (path != null)
        {
            ProjectTreeNode node = (ProjectTreeNode) path.getLastPathComponent();
            NamedMarker marker = node.getProject();
            showProduct(marker);
        }
    }

    private static CatalogManager loadCatalog(String name)
    {
        // Load errors are printed and swallowed, so the caller gets the manager even when loading
        // failed.
        CatalogManager cm = new CatalogManager();
        System.out.print("loading...");
        long start = System.currentTimeMillis();
        try
        {
            cm.load(name);
        }
        catch (Exception ex)
        {
            System.out.print("can't load: " + ex);
        }
        long end = System.currentTimeMillis();
        // Prints the load time as end minus start in milliseconds.
        System.out.println("finished [ " + (end - start) + " ms]");
        return cm;
    }

    /** Shows the selection in a test frame. */
    public static void main(String[] args)
    {
        // the client's settings and texts, read when ApplicationConfig is first touched
        System.setProperty("ApplicationConfigBuilder", "default");
        System.setProperty("ApplicationConfigBuilder.baseName", "ParkettstudioClient");
        JFrame frame = new JFrame("test");

        CatalogManager cm = loadCatalog("catalog.xml.gz");
        // The UI is built before the base category is set. The first-child preselection therefore
        // runs on the empty root, and the real tree replaces it after the frame is shown.
        AccessoryProductItemSelection main1 = new AccessoryProductItemSelection(cm);
        JComponent comp = main1.getUI();
        frame.getContentPane().add(comp);
        frame.pack();
        frame.setVisible(true);

        System.out.print("setting items...");
        long start = System.currentTimeMillis();
        main1.setBaseCategory(new Identifier("Accessory"));
        long end = System.currentTimeMillis();
        System.out.println("finished [ " + (end - start) + " ms]");

        // Requests a collection first so that garbage counts less toward used memory, which is
        // total minus free. Dividing by 1048576 gives MB, so 52428800 bytes print as 50.
        System.gc();
        double free = Runtime.getRuntime().freeMemory();
        double total = Runtime.getRuntime().totalMemory();
        double used = total - free;
        System.out.println("[" + new Double(used / 1048576.0).intValue() + " MB used, " + new Double(free / 1048576.0).intValue() + " MB Free Memory, " + new Double(total / 1048576.0).intValue() + " MB Total Memory]");
    }
}
