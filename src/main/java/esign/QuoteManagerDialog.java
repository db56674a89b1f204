package esign;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;
import ca.odell.glazedlists.swing.TextComponentMatcherEditor;

import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.ApplicationConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

/**
 * Quote Manager Dialog
 *
 */
public final class QuoteManagerDialog extends ButtonDialog implements TableModelListener
{
    @SuppressWarnings("unused")
    static Logger log = Logger.getLogger("com.belretra.commerce.quote.ui.QuoteManagerDialog");

    /**
     * Row color passed to the table renderers.
     */
    public static final Color halfTransparentBlue = new Color(221, 238, 255);

    /**
     * Name of the localized quote tab string.
     */
    private final String quoteTabTitle;

    /**
     * Name of the localized sales rep tab string.
     */
    final String salesRepTabTitle;

    /**
     * Name of the localized customer tab string.
     */
    final String customerTabTitle;

    /**
     * Name of the localized building project tab string.
     */
    final String buildingProjectTabTitle;

    /** Application context. */
    private ApplicationContext context;

    /** Parkettstudio RPC interface. */
    ParkettstudioClient client;

    /** Quote persistence manager. */
    QuoteDao quoteManager;

    /** For formatting money. */
    DecimalFormat priceFormat;

    /** This panel contains the quotes grouped by sales representative. */
    MasterDetailPanel salesRepPanel;

    /** This panel contains the quotes grouped by customer. */
    MasterDetailPanel customerPanel;

    /** This panel contains the quotes grouped by building project. */
    MasterDetailPanel buildingProjectPanel;

    /** Stores tabs. */
    JTabbedPane tabbedPane;

    /** Automatically sorted list of quotes. */
    private SortedList sortedQuotes;

    /** Table model. */
    EventTableModel tableModel;

    /** Displays all quotes. */
    JTable quoteTable;

    /** Text filter. */
    private JTextField filterField;

    /** Combo box with sales rep filter items. */
    FilterComboBox salesRepFilter;

    /** Combo box with customer filter items. */
    FilterComboBox customerFilter;

    /** Combo box with building project filter items. */
    FilterComboBox buildingProjectFilter;

    /** Opens the selected quote. */
    private JButton openButton;

    /** Deletes the selected quote. */
    private JButton deleteButton;

    /** Open the pdf of the selected quote. */
    private JButton pdfButton;

    /** Opens a quote. */
    LoadQuoteAction openAction;

    /** Deletes a quote. */
    DeleteQuoteAction deleteAction;

    /** Opens a pdf of a quote. */
    OpenPdfAction pdfAction;

    /** Shows the details of a quote. */
    ShowDetailsAction editAction;

    /** Selects a quote in the filter view. */
    SelectInFilterAction printAction;

    /**
     * Load an image and convert it via {@link #toGrayIcon(ImageIcon)}.
     *
     * @param path
     *            the path of the image
     * @return icon the converted icon
     */
    public static ImageIcon loadGrayIcon(String path)
    {
        ImageIcon imageIcon = new ImageIcon(path);
        return toGrayIcon(imageIcon);
    }

    /**
     * Returns a new icon whose image is converted by the grayscale filter.
     *
     * @param imageIcon
     *            the icon to convert
     * @return the converted icon
     */
    private static ImageIcon toGrayIcon(ImageIcon imageIcon)
    {
        // The result always wraps a new image; the icon passed in is not changed by this method.
        final Image sourceImage = imageIcon.getImage();
        Image scaledImage = GrayscaleFilter.toGrayscale(sourceImage);
        return new ImageIcon(scaledImage);
    }

    /**
     * Constructor.
     *
     * @param parent
     *            parent frame
     * @param context
     *            application context
     * @param parkettstudioClient
     *            ParkettStudio webservice client
     */
    public QuoteManagerDialog(JFrame parent, ApplicationContext context, ParkettstudioClient parkettstudioClient)
    {
        super(
                parent,
                true);

        // selectQuote finds the quote tab by comparing tab titles with quoteTabTitle, so this must
        // stay the exact title given to addTab.
        quoteTabTitle = ApplicationConfig.getLocalizedString("QuoteManagerDialog.quoteTab");
        salesRepTabTitle = ApplicationConfig.getLocalizedString("QuoteManagerDialog.salesrepresentativeTab");
        customerTabTitle = ApplicationConfig.getLocalizedString("QuoteManagerDialog.customerTab"); //$NON-NLS-1$
        buildingProjectTabTitle = ApplicationConfig.getLocalizedString("QuoteManagerDialog.buildingProjectTab");

        // The actions only receive the dialog here; the fields they may read, such as
        // quoteManager, are assigned further down.
        openAction = new LoadQuoteAction(this);
        deleteAction = new DeleteQuoteAction(this);
        pdfAction = new OpenPdfAction(this);
        editAction = new ShowDetailsAction(this);
        printAction = new SelectInFilterAction(this);

        this.context = context;
        client = parkettstudioClient;
        // The manager is looked up once; refreshQuotes reloads through this same instance.
        quoteManager = context.getQuoteManager();
        // The text filter gets the same price format as the client, so typed text is matched
        // against prices in that format.
        this.priceFormat = parkettstudioClient.getDecimalFormat();
    }

    /**
     * Sets the preferred size and the title of the dialog.
     */
    @Override
    protected final void onOpen()
    {
        setPreferredSize(new Dimension(850, 600));

        // dynamic strings
        setTitle(ApplicationConfig.getLocalizedString("QuoteManagerDialog.title"));
    }

    /**
     * Creates the GUI.
     *
     * @return the content pane
     */
    @Override
    protected final JComponent createContent()
    {
        // tab panel
        final JPanel tabsPanel = new JPanel(new BorderLayout());

        // create table model
        final ArrayList dataList = quoteManager.list();
        // The DAO list is copied into an event list so that later changes to it produce events for
        // the sorted list, the filters and the table.
        final EventList eventList = new BasicEventList();
        eventList.addAll(dataList);
        // sortedQuotes is the single source for the quote tab and all three master-detail tabs, so
        // a change made through it reaches every view at once.
        sortedQuotes = new SortedList(eventList, new DateComparator());

        // Tabs are added as quote, customer, sales rep, building project. The mnemonics and
        // tooltips below are set by index and depend on this order.
        tabbedPane = new JTabbedPane();
        // quote tab
        tabbedPane
                .addTab(
                        quoteTabTitle,
                        new ImageIcon("media/quotemanager/quote.gif"),
                        createTablePanel(sortedQuotes));

        // customer tab
        tabbedPane.addTab(
                customerTabTitle,
                new ImageIcon("media/quotemanager/customer.gif"),
                customerPanel = new MasterDetailPanel(
                        this,
                        context,
                        3,
                        sortedQuotes,
                        true),
                ApplicationConfig.getLocalizedString("QuoteManagerDialog.customerTab.tooltip"));

        // sales rep tab
        tabbedPane.addTab(
                salesRepTabTitle,
                new ImageIcon("media/quotemanager/salesrepresentative.gif"),
                salesRepPanel = new MasterDetailPanel(
                        this,
                        context,
                        1,
                        sortedQuotes,
                        true),
                ApplicationConfig.getLocalizedString("QuoteManagerDialog.salesrepresentativeTab.tooltip"));

        // building project tab
        tabbedPane.addTab(
                buildingProjectTabTitle,
                new ImageIcon("media/quotemanager/buildingproject.gif"),
                buildingProjectPanel = new MasterDetailPanel(
                        this,
                        context,
                        2,
                        sortedQuotes,
                        true),
                ApplicationConfig.getLocalizedString("QuoteManagerDialog.buildingProjectTab.tooltip"));
        tabbedPane.setFocusable(false);

        // mnemonics
        tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);
        // Alt+1 to Alt+4 select tabs by position, not by title.
        tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
        tabbedPane.setMnemonicAt(2, KeyEvent.VK_3);
        tabbedPane.setMnemonicAt(3, KeyEvent.VK_4);

        // tooltips
        tabbedPane.setToolTipTextAt(0, ApplicationConfig.getLocalizedString("QuoteManagerDialog.quoteTab.tooltip"));
        // These calls replace the tooltips given to addTab. Index 1 is the customer tab, 2 sales
        // rep and 3 building project, matching the addTab order.
        tabbedPane.setToolTipTextAt(
                1,
                ApplicationConfig.getLocalizedString("QuoteManagerDialog.customerTab.tooltip"));
        tabbedPane.setToolTipTextAt(
                2,
                ApplicationConfig.getLocalizedString("QuoteManagerDialog.salesrepresentativeTab.tooltip"));
        tabbedPane.setToolTipTextAt(
                3,
                ApplicationConfig.getLocalizedString("QuoteManagerDialog.buildingProjectTab.tooltip"));

        tabsPanel.add(tabbedPane);

        return tabsPanel;
    }

    /**
     * Creates a panel that shows a table.
     * @param quotes the list of quotes
     * @return the table panel
     */
    private JPanel createTablePanel(SortedList quotes)
    {
        final JPanel container = new JPanel(new BorderLayout());

        // search panel
        final JPanel searchPanel = new JPanel(new BorderLayout());
        final JPanel comboViewPanel = new JPanel(new GridLayout(1, 3));

        // table panel
        final JPanel tablePanel = new JPanel(new BorderLayout());

        // action buttons; the original icon is shown on rollover
        openButton = new JButton(openAction);
        // The rollover icon must be taken before setIcon. Otherwise it would be the grayscale
        // icon, and buttons would stay gray on hover.
        openButton.setRolloverIcon(openButton.getIcon());
        openButton.setIcon(toGrayIcon(loadIcon("media/actions/open.gif")));
        // The three actions start disabled because no row is selected yet.
        openAction.setEnabled(false);
        deleteButton = new JButton(deleteAction);
        deleteButton.setRolloverIcon(deleteButton.getIcon());
        deleteButton.setIcon(toGrayIcon(loadIcon("media/actions/delete_edit.gif")));
        deleteAction.setEnabled(false);
        pdfButton = new JButton(pdfAction);
        pdfButton.setRolloverIcon(pdfButton.getIcon());
        pdfButton.setIcon(toGrayIcon(loadIcon("media/actions/pdf.gif")));
        pdfAction.setEnabled(false);
        final JPanel buttonPanel = new JPanel(new BorderLayout());
        final JPanel buttonSubPanel = new JPanel();
        buttonPanel.add(buttonSubPanel, BorderLayout.WEST);
        buttonPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
        buttonSubPanel.add(openButton);
        buttonSubPanel.add(deleteButton);
        buttonSubPanel.add(pdfButton);

        // filter combo boxes (1 = sales representative, 3 = customer, 2 = building project)
        salesRepFilter = new FilterComboBox(
                1,
                ApplicationConfig.getLocalizedString("QuoteManagerDialog.filter.allSalesRepresentatives"));
        // The filter numbers match those given to the master-detail panels for the same grouping.
        customerFilter = new FilterComboBox(
                3,
                ApplicationConfig.getLocalizedString("QuoteManagerDialog.filter.allCustomers"));
        buildingProjectFilter = new FilterComboBox(
                2,
                ApplicationConfig.getLocalizedString("QuoteManagerDialog.filter.allBuildingProjects"));

        filterField = new JTextField();

        // Each matcher uses the same number as the combo box it reads, so both refer to the same
        // grouping.
        ComboBoxMatcherEditor matcher1 = new ComboBoxMatcherEditor(
                salesRepFilter,
                1);
        ComboBoxMatcherEditor matcher2 = new ComboBoxMatcherEditor(
                customerFilter,
                3);
        ComboBoxMatcherEditor matcher3 = new ComboBoxMatcherEditor(
                buildingProjectFilter,
                2);

        // panel for filter boxes
        final JPanel panel1 = new JPanel(new BorderLayout());
        final JPanel panel2 = new JPanel(new BorderLayout());
        final JPanel panel3 = new JPanel(new BorderLayout());

        // The grid fills left to right: customer, sales rep, building project. The side borders
        // leave 5 px gaps between the three cells.
        panel2.add(customerFilter);
        panel2.setBorder(BorderFactory.createEmptyBorder(
                0,
                5,
                0,
                5));
        panel1.add(salesRepFilter);
        panel1.setBorder(BorderFactory.createEmptyBorder(
                0,
                5,
                0,
                0));
        panel3.add(buildingProjectFilter);
        panel3.setBorder(BorderFactory.createEmptyBorder(
                0,
                0,
                0,
                5));

        comboViewPanel.add(panel2);
        comboViewPanel.add(panel1);
        comboViewPanel.add(panel3);
        comboViewPanel.setBorder(BorderFactory.createEmptyBorder(
                10,
                0,
                0,
                0));

        // The decorated component is placed in the layout; filterField itself is what the text
        // filter listens to.
        JComponent filterTextField = TextFieldDecorator.decorateWithIcon(
                filterField,
                loadIcon("media/magnify_glass.png"));

        // filter list
        final FilterList result5 = new FilterList(
                quotes,
                matcher1);
        // Filters are chained: sales rep, then customer, then building project, then free text. A
        // quote is shown only if it passes all four, and the sort order of quotes is kept.
        final FilterList result6 = new FilterList(
                result5,
                matcher2);
        final FilterList result4 = new FilterList(
                result6,
                matcher3);
        final FilterList result = new FilterList(
                result4,
                new TextComponentMatcherEditor(
                        filterField,
                        new QuoteTextFilterator(priceFormat)));
        // The table shows the end of the chain, so row indices refer to the filtered and sorted
        // list.
        tableModel = new EventTableModel(
                result,
                new QuoteManagerTableFormat());
        // Every table model event, including a change of filter, rebuilds the combo items through
        // tableChanged.
        tableModel.addTableModelListener(this);

        // create table
        quoteTable = new ViewportTable(this, tableModel);
        // Two separate mouse listeners are added, one for the popup and one for double clicks.
        quoteTable.addMouseListener(new TablePopupListener(this));
        quoteTable.addMouseListener(new DoubleClickAdapter(this));

        quoteTable.getSelectionModel().addListSelectionListener(new SelectionButtonsListener(this));

        // set renderer
        quoteTable.setDefaultRenderer(
                Object.class,
                new AlternatingRowRenderer(
                        halfTransparentBlue,
                        null,
                        quoteTable.getDefaultRenderer(Object.class)));

        // Each renderer wraps the table's current default for its type. It must be read before
        // setDefaultRenderer replaces it.
        quoteTable.setDefaultRenderer(
                java.util.Date.class,
                new AlternatingRowRenderer(
                        halfTransparentBlue,
                        null,
                        quoteTable.getDefaultRenderer(java.util.Date.class)));
        quoteTable.setDefaultRenderer(
                BigDecimal.class,
                new AlternatingRowRenderer(
                        halfTransparentBlue,
                        null,
                        new RightAlignedCellRenderer(this)));

        // adjust columns table
        TableColumn column = null;
        // Column 4 gets 40 px and every other column 100 px. Adding or reordering columns in
        // QuoteManagerTableFormat shifts which column is narrow.
        for (int i = 0; i < quoteTable.getColumnCount(); i++)
        {
            column = quoteTable.getColumnModel().getColumn(i);
            if (i == 4)
            {
                column.setPreferredWidth(40);
            } else
            {
                column.setPreferredWidth(100);
            }
        }

        // customize table
        quoteTable.getTableHeader().setReorderingAllowed(false);
        quoteTable.setShowGrid(false);
        // Single selection matches getSelectedQuote, which reads only one row.
        quoteTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // set comparator for sorting
        new TableComparatorChooser(quoteTable, quotes, true);

        // add components
        tablePanel.add(new JScrollPane(quoteTable), BorderLayout.CENTER);
        tablePanel.add(buttonPanel, BorderLayout.SOUTH);

        // border
        tablePanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        searchPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        // add filter components to the search panel
        searchPanel.add(filterTextField, BorderLayout.CENTER);
        searchPanel.add(comboViewPanel, BorderLayout.SOUTH);

        // add to container
        container.add(searchPanel, BorderLayout.NORTH);
        container.add(tablePanel, BorderLayout.CENTER);

        // prepare for updates
        salesRepFilter.setSourceList(result);
        customerFilter.setSourceList(result);
        buildingProjectFilter.setSourceList(result);
        // This must come after setSourceList. The event reaches tableChanged, which fills the
        // combos for the first time.
        tableModel.fireTableDataChanged();

        return container;
    }

    /**
     * Creates the button panel and adds buttons to it.
     *
     * @return the container of the buttons
     */
    @Override
    protected final JComponent createButtonPanel()
    {
        // The base panel creates both buttons. Here OK is relabelled to close, and cancel is
        // removed from the panel.
        JComponent container = super.createButtonPanel();

        // strings
        okButton.setText(ApplicationConfig.getLocalizedString("QuoteManagerDialog.closeDialog"));

        // no cancel button
        container.remove(cancelButton);

        return container;
    }

    /**
     * Returns the quote that is currently selected.
     *
     * @return currently selected quote
     */
    protected final Invoice getSelectedQuote()
    {
        // Returns null when nothing is selected. The row index is used directly on the filtered
        // and sorted model.
        Invoice returnQuote = null;
        int rowIndex = quoteTable.getSelectedRow();
        if (rowIndex != -1)
        {
            returnQuote = (Invoice) tableModel.getElementAt(rowIndex);
        }
        return returnQuote;
    }

    /**
     * This method reloads the quotes from the quote manager.
     */
    public final void refreshQuotes()
    {
        // Clearing and refilling the shared sorted list sends both changes through the filter
        // chain and to the master-detail panels.
        sortedQuotes.clear();
        final ArrayList dataList = quoteManager.list();
        sortedQuotes.addAll(dataList);
    }

    /**
     * This method selects a quote in the list.
     *
     * @param quote
     *            quote to select
     */
    public final void selectQuote(Invoice quote)
    {
        // Filters are reset to index 0 and the text filter is emptied before searching, so that
        // the quote can be found in the model.
        salesRepFilter.setSelectedIndex(0);
        customerFilter.setSelectedIndex(0);
        buildingProjectFilter.setSelectedIndex(0);

        filterField.setText("");

        // Quotes are matched by getId, not by reference. If none matches, the selection is
        // unchanged; if several match, the last one stays selected.
        for (int i = 0; i < tableModel.getRowCount(); i++)
        {
            final Invoice thisQuote = (Invoice) tableModel.getElementAt(i);
            if (thisQuote.getId() == quote.getId())
            {
                quoteTable.changeSelection(
                        i,
                        0,
                        false,
                        false);
            }
        }
        // The tab is chosen by title, so this works whatever position the quote tab has.
        for (int j = 0; j < tabbedPane.getTabCount(); j++)
        {
            if (tabbedPane.getTitleAt(j).equals(quoteTabTitle))
            {
                tabbedPane.setSelectedIndex(j);
            }
        }
    }

    /**
     * Redraw filter boxes
     *
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     * @param e
     *            event
     */
    @Override
    public final void tableChanged(TableModelEvent e)
    {
        // Runs on every model event, so the combo items always reflect the current rows.
        salesRepFilter.rebuildItems();
        buildingProjectFilter.rebuildItems();
        customerFilter.rebuildItems();
    }
}
