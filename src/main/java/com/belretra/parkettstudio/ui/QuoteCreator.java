/*
 * Builds a Swing quote editor around an Invoice and keeps the quote's taxes and totals in step
 * with the pricing and tax settings. The constructor syncs pricing settings and installs an empty
 * quote filled with floor region sections. setQuote fills in missing line taxes and totals and,
 * once getUI has built the widgets, pushes the quote into them, while readQuote copies widget
 * values back. rootPanel acts as the flag for whether widgets exist: setQuote and readQuote check
 * it, but refreshAll, refreshScale, pasteItems and addFloorItem use widgets directly and so need
 * getUI to have run first. Table edits reach the quote through a ProjectTreeTableModel watched by
 * a TaxTableModelListener, and applyLinePrice caches each line's resolved tax region key in the
 * line's tax code.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.eroom.FloorRegion;
import com.belretra.parkettstudio.ConfigurationDialog;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.ApplicationConfig;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esign.AddressInfo;
import esign.CatalogManager;
import esign.CategoryTree;
import esign.Customer;
import esign.FloorRegionTreeBuilder;
import esign.Identifier;
import esign.ItemInfo;
import esign.NamedMarker;
import esign.PriceItem;
import esign.Invoice;
import esign.QuoteLine;
import esign.Section;
import esign.RegionInfo;
import esign.ReportBuilder;
import esign.TaxCalculator;
import esign.TaxCategory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.StyledEditorKit;

import org.jdesktop.swingx.JXDatePicker;

/**
 * User interface for creating quotes. A quote is a list of sections and
 * lines (floor areas, materials, services etc.) together with their pricing,
 * taxes and totals, plus meta information like customer, building project,
 * sales representative and date.
 */
public final class QuoteCreator {
    static Logger log = Logger.getLogger(QuoteCreator.class.getName());
    
    /**
     * Supplies the tax calculator, catalog, colours, main frame, photo support and pixel size; the
     * no-argument constructor leaves it, formatter and pricer null, and createEmptyQuote,
     * applyLinePrice and getUI all dereference them.
     */
    protected ParkettstudioClient client;
    /**
     * The quote being edited; setQuote replaces it and readQuote writes the widget values into it
     * before returning it.
     */
    protected Invoice quote;
    protected ReportBuilder formatter;
    /**
     * Adds region sections to new quotes, creates line items, refreshes unit prices and holds the
     * material price mode and service surcharge set by syncPricingSettings.
     */
    protected FloorRegionTreeBuilder pricer;
    /**
     * Stays null until getUI finishes building every widget, so a non-null value means all UI
     * fields below are usable.
     */
    private JComponent rootPanel;

    protected JComboBox priceListCombo;
    /**
     * Kept as a TreeMap, so the combo box receives its keys in sorted key order.
     */
    protected TreeMap priceLists;
    /**
     * Created by buildToolBar; the photo button is created in every case but only added to the
     * tool bar when the client offers photo support.
     */
    JToggleButton toggle2DButton, toggle3DButton, togglePhotoButton;
    JComboBox scaleCombo;
    /**
     * Set by updateScaleOptions to the truncated reciprocal of the client's pixel size; scale
     * options below this value are disabled.
     */
    int scaleFactor;
    private JPanel drawingPanel;
    private JPanel logoPanel;
    /**
     * The retailer address, contact and logo widgets are rebuilt from the current settings by
     * refreshAll.
     */
    private RolloverTextArea retailerAddressArea;
    private RolloverTextArea retailerContactArea;
    private String imagePath;
    private JLabel imageLabel;
    private RolloverTextArea shortRetailerAddressArea;
    
    /**
     * Each Rollover area shows either the formatted chosen value or a localized prompt, and
     * clicking it runs its chooser listener.
     */
    protected RolloverTextArea customerAction;
    /**
     * The chosen customer, building project and sales rep are held here and only written into the
     * quote by readQuote.
     */
    protected Customer customer;
    private JLabel quoteIdLabel;
    private JXDatePicker datePicker;
    
    protected RolloverTextArea buildingProjectAction;
    protected AddressInfo buildingProject;
    protected RolloverTextArea salesRepAction;
    protected ItemInfo salesRep;

    /**
     * Rich text area whose content readQuote stores as the quote's notes and setQuote restores
     * from them.
     */
    private RichTextPane subTotalField;
    protected SpanningTable quoteTable;
    protected JLabel subTotalLabel;
    
    protected List lineItems = new ArrayList();
    /**
     * Four label and amount pairs built hidden in getUI; the summary area gets one row per array
     * slot, so resizing these arrays changes the row count.
     */
    protected JLabel extraLabels[] = new JLabel[4];
    protected JLabel extraAmounts[] = new JLabel[4];
    protected JLabel grandTotalLabel;
    /**
     * Rich text area at the page bottom whose content readQuote stores as the quote's code.
     */
    private RichTextPane grandTotalField;

    /**
     * These action objects are created during field initialization with a back reference to this,
     * so they exist before any constructor body runs.
     */
    private StoreQuoteAction storeQuoteListener = new StoreQuoteAction(this);
    private PreviewQuoteAction previewQuoteListener = new PreviewQuoteAction(this);
    private RemoveUnusedRowsAction refreshLinesListener = new RemoveUnusedRowsAction(this);
    private RetailerSettingsListener retailerSettingsListener = new RetailerSettingsListener(this);
    
    AddMaterialLineAction addMaterialLineAction = new AddMaterialLineAction(this);
    AddServiceLineAction addServiceLineAction = new AddServiceLineAction(this);
    AddQuoteLineAction addQuoteLineAction = new AddQuoteLineAction(this);
    AddSectionAction addSectionAction = new AddSectionAction(this);
    ResetQuantityAction resetQuantityAction = new ResetQuantityAction(this);
    MergeQuoteLinesAction mergeQuoteLinesAction = new MergeQuoteLinesAction(this);
    CutMenuAction cutAction = new CutMenuAction(this);
    QuoteCopyAction copyAction = new QuoteCopyAction(this);
    QuotePasteAction pasteAction = new QuotePasteAction(this);
    DeleteRowsAction deleteAction = new DeleteRowsAction(this);

    /**
     * Registered on the table model; setQuote moves it from the old model to the new one, and it
     * is asked to update the tax lines after recalculation.
     */
    private TaxTableModelListener quoteModelListener = new TaxTableModelListener(this);

    public QuoteCreator() {
    }

    /**
     * Pricing settings are synced before the first quote is built so the pricer already carries
     * the configured mode and surcharge; rootPanel is still null here, so setQuote only fills in
     * taxes and totals.
     */
    public QuoteCreator(ParkettstudioClient client) {
        this.client = client;
        this.formatter = new ReportBuilder(client);
        this.pricer = new FloorRegionTreeBuilder(client);

        syncPricingSettings();
        
        setQuote(createEmptyQuote());
    }

    /**
     * Returns a new invoice into which the pricer has added its region sections; the current quote
     * is left unchanged.
     */
    public final Invoice createEmptyQuote() {
        Invoice q = new Invoice();
        pricer.addRegions(q);
        return q;
    }

    /**
     * Replaces the current quote with a new empty one; edits not stored elsewhere are dropped.
     */
    public final void reloadQuote() {
        setQuote(createEmptyQuote());
    }

    /**
     * Copies the values of the editor fields into the quote, if the user
     * interface has been built, and returns the quote.
     */
    public final Invoice readQuote() {
        // Before getUI runs, datePicker and the text panes are null, so copying is skipped and the
        // quote is returned as it stands.
        if (rootPanel != null) {
            quote.setCustomer(customer);
            quote.setBuildingProject(buildingProject);
            quote.setSalesRepresentative(salesRep);
            quote.setDate(datePicker.getDate());
            quote.setNotes(subTotalField.getRichText());
            quote.setCode(grandTotalField.getRichText());
        }
        return quote;
    }

    /**
     * Order matters: date default, missing line taxes, missing totals, then the widgets; the
     * totals are computed only after every line has had its tax filled in.
     */
    public final void setQuote(Invoice quote) {
        this.quote = quote;

        /**
         * Set today's date as default if quote contains no date at all.
         */
        if (quote.getDate() == null) {
            quote.setDate(new Date());
        }

        // With force false, lines that already carry a tax keep it, so a loaded quote keeps its
        // stored taxes.
        applyLines(quote, false);
        
        // A subtotal or total already present in the quote is kept as stored and not recomputed.
        if (quote.getSubtotal() == null) {
            applySubTotal(quote);
        }
        if (quote.getTotal() == null) {
            applyGrandTotal(quote);
        }

        if (rootPanel != null) {
            // The field is replaced even when the quote has no customer, so a previous quote's
            // customer does not carry over; the same holds for the building project and sales rep.
            customer = quote.getCustomer();
            customerAction.setText(customer != null ?
                formatter.formatCustomerAddress(customer) :
                getString("QuoteCreator.SelectCustomerAction.text"));
            updateQuoteId();
            datePicker.setDate(this.quote.getDate());

            buildingProject = quote.getBuildingProject();
            buildingProjectAction.setText(buildingProject != null ?
                formatter.formatPartyAddress(buildingProject) :
                getString("QuoteCreator.SelectBuildingProjectAction.text"));

            salesRep = this.quote.getSalesRepresentative();
            salesRepAction.setText(salesRep != null ?
                ReportBuilder.formatFullName(salesRep) :
                getString("QuoteCreator.SelectSalesRepresentativeAction.text"));

            subTotalField.setRichText(quote.getNotes());
            subTotalLabel.setText(formatter.formatAmount(quote.getSubtotal()));
            grandTotalLabel.setText(formatter.formatAmount(quote.getTotal()));
            grandTotalField.setRichText(quote.getCode());

            // The listener is detached from the old model before the model is swapped and attached
            // to the new one, so only the shown quote's edits trigger tax updates and the listener
            // is never registered twice.
            quoteTable.getModel().removeTableModelListener(quoteModelListener);
            ProjectTreeTableModel quoteModel = new ProjectTreeTableModel(this.quote);
            quoteTable.setRowModel(quoteModel);
            quoteTable.getModel().addTableModelListener(quoteModelListener);
            // Refreshes the tax summary for the newly shown quote right away instead of waiting
            // for a table edit.
            quoteModelListener.updateTaxLines();
        }
    }

    /**
     * Computes the tax of the quote's lines. Unless forced, only lines
     * without a tax amount are updated.
     */
    protected final void applyLines(Invoice quote, boolean force) {
        // Walks every line of every section; refreshAll passes force true so every tax is
        // recomputed after prices or settings change.
        for (Iterator itr = quote.getSections().iterator(); itr.hasNext();) {
            Section section = (Section) itr.next();
            for (Iterator li = section.getLines().iterator(); li.hasNext();) {
                QuoteLine line = (QuoteLine) li.next();
                if (force || line.getTax() == null) {
                    applyLinePrice(line);
                }
            }
        }
    }
    
    /**
     * Compute and store the tax portion of a quote line regarding the retailer's
     * location etc.
     */
    protected final void applyLinePrice(QuoteLine line) {
        // Finds a tax region for the line, either from the stored tax code or by category and
        // retailer location, then computes the line's tax from that region's percent.
        TaxCalculator taxCalculator = client.getTaxCalculator();
        CatalogManager catalog = client.getCatalog();

        /**
         * Check if the line already refers to a tax region.
         * In case there is one just use its percentual value.
         */
        String p = line.getTaxCode();
        // The tax code holds the tax region key stored by an earlier run, so a line that already has
        // one skips the category lookup.
        RegionInfo region = p != null ? taxCalculator.getTax(p) : null;

        // Region is null both when the line has no tax code and when the calculator no longer
        // knows the stored key.
        if (region == null) {
            /**
             * Check if this line reflects a price item. Then we
             * search for a tax category by the item's code.
             */
            TaxCategory taxCategory = null;

            // Lines without an item key, or whose item is not found, go on to the location lookup
            // with a null tax category.
            if (line.getItemKey() != null) {
                Identifier id = new Identifier(line.getItemKey());
                PriceItem item = catalog.getDataStore().findItem(id);
                if (item != null) {
                    /* Defaults to result of base item config */
                    String code = item.getCode();

                    // An item without its own code is classified by catalog membership;
                    // WoodenFloor is tested first, so an item under both categories is treated as
                    // material.
                    if (code == null || code.length() == 0) {
                        /* Search for floor coverings */
                        if (isInCategory(catalog.getCatalogState(), new Identifier("WoodenFloor"), id)) {
                            code = "material";
                        }
                        else if (isInCategory(catalog.getCatalogState(), new Identifier("Service"), id)) {
                            code = "service";
                        }
                    }

                    // The code stays null when the item has no code and is in neither category,
                    // and then the category stays null.
                    if (code != null) {
                        taxCategory = taxCalculator.getCategory(code);
                    }
                }
            }

            /**
             * Look up the tax by the category and the retailer's country and state.
             */
            String country = ApplicationConfig.getProperty("Retailer.country");
            // The state may be null and is passed to findTax as is.
            String state = ApplicationConfig.getProperty("Retailer.state");

            // Only a missing country falls back to the default locale's country code, such as "DE"
            // for a German locale; an empty string is passed on unchanged.
            if (country == null || country.length() == 0) {
                if (country == null) {
                    country = Locale.getDefault().getCountry();
                }
            }

            // findTax receives the category found above, which can be null.
            region = taxCalculator.findTax(taxCategory, country, state);

            // The key found is stored in the tax code for the next run. When nothing is found the tax code
            // is cleared and the tax below stays null.
            if (region != null) {
                line.setTaxCode(region.getKey());
            } else {
                line.setTaxCode(null);
            }
        }

        // A null tax, from no region or a region without percent, makes the line count as untaxed,
        // so the next setQuote recomputes it and sumTaxByRegion skips it.
        BigDecimal tax = null;

        if (region != null && region.getPercent() != null) {
            /* Tax is the line amount times the rate in percent */
            BigDecimal percent = region.getPercent();
            // The rate is rounded to 4 places HALF_UP before multiplying: 19 gives 0.1900 and 7.5
            // gives 0.0750. A line amount of 200.00 then yields a tax of 38.000000, which is left
            // at scale 6. The line's total must not be null here.
            BigDecimal factor = percent.divide(RegionInfo.HUNDRED, 4, RoundingMode.HALF_UP);
            tax = line.getLineTotal().multiply(factor);
        }

        line.setTax(tax);
    }

    /**
     * Returns true when cid is one of the direct parents of did or an ancestor of any of them; did
     * itself is never compared, and an item with no parents yields false. The ancestor array of
     * each parent must not be null.
     */
    private static boolean isInCategory(CategoryTree catalogState, Identifier cid, Identifier did) {
        Identifier[] parentIds = catalogState.getParents(did);

        if (parentIds != null) {
            for (int k = 0; k < parentIds.length; k++) {
                NamedMarker[] categories = catalogState.getAncestors(parentIds[k]);

                for (int j = 0; j < categories.length; j++) {
                    Identifier _cid = categories[j].getDefinition();
                    if (cid.equals(_cid)) {
                        return true;
                    }
                }

                /**
                 * The parent itself may be the category looked for.
                 */
                if (cid.equals(parentIds[k])) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sums the tax amounts of all lines, keyed by the lines' tax region key.
     */
    public static Map sumTaxByRegion(Invoice quote) {
        // Lines whose tax is null are skipped, and lines with a null tax code are summed under the
        // null key. For example, two lines with key K and taxes 10.00 and 5.50 give K mapped to
        // 15.50.
        HashMap map = new HashMap();

        for (Iterator itr = quote.getSections().iterator(); itr.hasNext();) {
            Section section = (Section)itr.next();
            for (Iterator li = section.getLines().iterator(); li.hasNext();) {
                QuoteLine line = (QuoteLine)li.next();
                if (line.getTax() == null) {
                    continue;
                }
                BigDecimal previous = (BigDecimal)map.get(line.getTaxCode());
                BigDecimal sum = previous == null ? line.getTax() : previous.add(line.getTax());
                map.put(line.getTaxCode(), sum);
            }
        }

        return map;
    }

    /**
     * Takes the quote's total for flag value 1 and rounds it HALF_UP to the formatter's decimal
     * places; with 2 places, 123.456 becomes 123.46. The total returned must not be null.
     */
    protected final void applySubTotal(Invoice q) {
        BigDecimal total = q.getTotalByFlags(1);
        total = total.setScale(formatter.getDecimalPlaces(), RoundingMode.HALF_UP);
        q.setSubtotal(total);
    }

    /**
     * Same as applySubTotal but with flag value 9; the rounded result is stored as the quote's
     * total.
     */
    protected final void applyGrandTotal(Invoice q) {
        BigDecimal total = q.getTotalByFlags(9);
        total = total.setScale(formatter.getDecimalPlaces(), RoundingMode.HALF_UP);
        q.setTotal(total);
    }

    ////////////////////////////////////////////////////////////////////////
    // User Interface
    ////////////////////////////////////////////////////////////////////////

    public final JComponent getUI() {
        // The panel is built once and cached; later calls return the same component. getUI fills
        // customer, project, sales rep, quote id, date, notes and code with prompts or empty
        // values, and they show the quote's data only after the next setQuote.
        if (rootPanel == null) {
            JPanel root = new JPanel(new BorderLayout());

            /**
             * Empty space around the content.
             */
            root.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

            // Either colour may be null, and then the Swing defaults stay in place.
            Color bg = client.getColor(JPanel.class);
            Color fg = client.getColor(JButton.class);

            if (bg != null) {
                root.setBackground(bg);
            }

            /**
             * Tool bar
             */
            JToolBar toolBar = new JToolBar();
            toolBar.setFloatable(false);
            if (bg != null) {
                toolBar.setBackground(bg);
            }
            buildToolBar(toolBar, fg);
            root.add(toolBar, BorderLayout.NORTH);

            /**
             * Embed page scroll pane
             */
            Color docBg = new JTextArea().getBackground();

            /* Page panel */
            drawingPanel = new BorderedPanel(this);
            drawingPanel.setBackground(docBg);
            // Margins are given in points (15 top and bottom, 70 left, 30 right), converted to
            // centimetres and then to pixels at screen resolution.
            drawingPanel.setBorder(createCmBorder(
                ReportBuilder.pointsToCentimetres(15),
                ReportBuilder.pointsToCentimetres(70),
                ReportBuilder.pointsToCentimetres(15),
                ReportBuilder.pointsToCentimetres(30)));

            /* Frame holding the page and its gray edge */
            JPanel frame = new JPanel(new GridBagLayout());

            GridBagConstraints constraints = new GridBagConstraints();

            constraints.gridx = 0;
            constraints.gridy = 0;
            frame.add(Box.createVerticalStrut(5), constraints);
            constraints.gridy++;
            // The page spans grid rows 1 and 2 while the gray edge sits in column 1 row 2 only, so
            // the edge starts 5 pixels below the page top and 5 pixels to its right.
            constraints.gridheight = 2;
            frame.add(drawingPanel, constraints);
            constraints.gridheight = 1;

            /* Right column: Fixed width empty space */
            constraints.gridx++;
            frame.add(Box.createRigidArea(new Dimension(5, 5)), constraints);
            JPanel edge = new JPanel();
            edge.setBackground(Color.GRAY);
            edge.setMinimumSize(new Dimension(5, 5));
            edge.setPreferredSize(new Dimension(5, 5));

            constraints.gridy++;
            constraints.fill = GridBagConstraints.VERTICAL;
            frame.add(edge, constraints);
            
            /**
             * Scroll by one line of text vertically and by the font size horizontally.
             */
            JScrollPane scrollPane = new JScrollPane(frame);
            // One vertical scroll step equals the frame font's line height; one horizontal step
            // equals its point size.
            scrollPane.getVerticalScrollBar().setUnitIncrement(frame.getFontMetrics(frame.getFont()).getHeight());
            JScrollBar bar = scrollPane.getHorizontalScrollBar();
            bar.setUnitIncrement(frame.getFont().getSize());
            root.add(scrollPane, BorderLayout.CENTER);

            // Column 4 is the one that grows; the left block uses columns 1 to 3 (label, colon,
            // value) and the right block columns 5 to 7, which the code reaches with
            // getColumnCount() - 2.
            FormLayout layout = new FormLayout(
                "left:pref, default, left:default, left:pref:grow, left:pref, default, left:pref" /* 7 columns */);
            DefaultFormBuilder builder = new DefaultFormBuilder(layout, drawingPanel);
            CellConstraints cc = new CellConstraints();

            // createFont scales by 1.3 and truncates, so these give 14 and 11 points.
            Font font11 = createFont(Font.PLAIN, 11);
            Font font9 = createFont(Font.PLAIN, 9);
            Font metaFont = font11;

            /* Retailer logo panel */
            JPanel logoPanel = new JPanel();
            EmptyBorder border = createCmBorder(
                ReportBuilder.pointsToCentimetres(6),
                ReportBuilder.pointsToCentimetres(6),
                ReportBuilder.pointsToCentimetres(6),
                ReportBuilder.pointsToCentimetres(6));
            logoPanel.setBorder(new CompoundBorder(new LineBorder(Color.BLACK), border));

            // The logo panel has a growing text column on the left and the logo image in column 2
            // on the right.
            FormLayout lpLayout = new FormLayout("left:pref:grow, default");
            DefaultFormBuilder lpBuilder = new DefaultFormBuilder(lpLayout, logoPanel);
            CellConstraints lpCC = new CellConstraints();

            retailerAddressArea = new RolloverTextArea(formatter.formatRetailerAddress(false));
            retailerAddressArea.setFont(metaFont);
            retailerAddressArea.actionListener = retailerSettingsListener;
            lpBuilder.appendRow("fill:pref:grow");
            lpBuilder.add(retailerAddressArea);

            retailerContactArea = new RolloverTextArea(formatter.getRetailerContact());
            retailerContactArea.setFont(font9);
            retailerContactArea.actionListener = retailerSettingsListener;
            lpBuilder.appendRow("18pt");
            lpBuilder.appendRow("fill:pref:grow");
            // nextRow(2) skips the 18pt gap row, so the contact text lands in the row after it.
            lpBuilder.nextRow(2);
            lpBuilder.add(retailerContactArea);
            
            imageLabel = new JLabel();
            setImagePath(ReportBuilder.getRetailerLogo());
            lpBuilder.appendRow("fill:pref:grow");
            // The image spans column 2 from row 1 through every row appended so far, covering both
            // text rows and the gap.
            lpBuilder.add(imageLabel, lpCC.xywh(2, 1, 1, lpBuilder.getRowCount()));

            this.logoPanel = logoPanel;
            // Letterhead visibility comes from the settings here and is applied again by
            // refreshAll.
            this.logoPanel.setVisible(ReportBuilder.isPrintLetterHead());
            this.logoPanel.setBackground(docBg);

            builder.appendRow("fill:pref:grow");
            // The logo block spans all 7 columns starting at the builder's current cell.
            builder.add(this.logoPanel, cc.xyw(builder.getColumn(), builder.getRow(), builder.getColumnCount()));

            /* Retailer address */
            shortRetailerAddressArea = new RolloverTextArea(formatter.formatRetailerAddress(true));
            // 7 points scaled by 1.3 and truncated gives a 9 point font.
            Font fs = createFont(Font.PLAIN, 7);
            shortRetailerAddressArea.setFont(fs);
            shortRetailerAddressArea.actionListener = retailerSettingsListener;
            builder.appendRow("18pt");
            builder.appendRow("default");
            builder.nextRow(2);
            builder.add(shortRetailerAddressArea, cc.xyw(builder.getColumn(), builder.getRow(), 4));

            /* Customer address */
            customerAction = new RolloverTextArea(getString("QuoteCreator.SelectCustomerAction.text"));
            customerAction.setToolTipText(getString("QuoteCreator.SelectCustomerAction.tooltip"));
            customerAction.setFont(metaFont);
            customerAction.actionListener = new ChooseCustomerListener(this);
            builder.appendRow("default");
            builder.nextRow();
            // The customer address covers columns 1 to 3, the left block's width.
            builder.add(customerAction, cc.xyw(builder.getColumn(), builder.getRow(), 3));

            /* Quote label */
            JTextArea headerField = new JTextArea(getString("Quote.title"));
            Font headerFont = createFont(Font.BOLD, 18);
            headerField.setFont(headerFont);
            headerField.setEditable(false);
            headerField.setFocusable(false);
            builder.appendRow("5pt");
            builder.appendRow("default");
            // nextLine moves to the first column of the next row, while nextRow keeps the current
            // column; the layout below depends on which one is used.
            builder.nextLine(2);
            builder.add(headerField, cc.xyw(builder.getColumn(), builder.getRow(), 3));

            /* Quote facts */
            builder.appendRow("5pt");
            builder.appendRow("center:default");
            builder.nextLine(2);
            JLabel label = createLabel(getString("Quote.id"), metaFont);
            builder.add(label);
            builder.nextColumn();
            builder.add(createLabel(": ", metaFont));
            builder.nextColumn();
            quoteIdLabel = createLabel(getString("QuoteCreator.noQuoteId"), metaFont);
            builder.add(quoteIdLabel);
            // With 7 columns this moves to column 5, the label column of the right block.
            builder.setColumn(builder.getColumnCount() - 2);
            builder.add(createLabel(getString("Quote.date"), metaFont));
            builder.nextColumn();
            builder.add(createLabel(": ", metaFont));
            datePicker = new JXDatePicker();
            // The today link is fixed to the time getUI ran.
            datePicker.setLinkDate(System.currentTimeMillis(), getString("QuoteCreator.todayLink"));
            // The picker is given the SHORT, MEDIUM and LONG date formats of the default locale.
            datePicker.setFormats(new DateFormat[] {
                DateFormat.getDateInstance(DateFormat.SHORT),
                DateFormat.getDateInstance(DateFormat.MEDIUM),
                DateFormat.getDateInstance(DateFormat.LONG)
            });
            builder.nextColumn();
            builder.add(datePicker);

            /* Building project and Sales Rep */
            builder.appendRow("5pt");
            builder.appendRow("top:default");
            builder.nextLine(2);
            builder.add(createLabel(getString("Quote.buildingProject"), metaFont));
            builder.nextColumn();
            builder.add(createLabel(": ", metaFont));
            builder.nextColumn();
            buildingProjectAction = new RolloverTextArea(getString("QuoteCreator.SelectBuildingProjectAction.text"));
            buildingProjectAction.setToolTipText(getString("QuoteCreator.SelectBuildingProjectAction.tooltip"));
            buildingProjectAction.setFont(metaFont);
            buildingProjectAction.actionListener = new ChooseBuildingProjectListener(this);
            builder.add(buildingProjectAction);
            builder.setColumn(builder.getColumnCount() - 2);
            builder.add(createLabel(getString("Quote.salesRepresentative"), metaFont));
            builder.nextColumn();
            builder.add(createLabel(": ", metaFont));
            builder.nextColumn();
            salesRepAction = new RolloverTextArea(getString("QuoteCreator.SelectSalesRepresentativeAction.text"));
            salesRepAction.setToolTipText(getString("QuoteCreator.SelectSalesRepresentativeAction.tooltip"));
            salesRepAction.setFont(metaFont);
            salesRepAction.actionListener = new ChooseSalesRepListener(this);
            builder.add(salesRepAction);

            /* Text area */
            subTotalField = new RichTextPane();
            subTotalField.setFont(metaFont);
            // One navigation filter instance is shared by this pane and the closing text pane
            // below.
            TransferFocusNavigationFilter nf = new TransferFocusNavigationFilter();
            subTotalField.setNavigationFilter(nf);
            builder.appendRow("5pt");
            builder.appendRow("pref");
            builder.nextLine(2);
            builder.add(subTotalField, cc.xyw(builder.getColumn(), builder.getRow(), builder.getColumnCount()));

            /* Header */
            quoteTable = new QuoteTableBuilder().build(this, quote);
            quoteTable.setTransferHandler(new ClipboardTransferHandler(this));
            // getUI adds the listener itself because setQuote only moves it between models once
            // rootPanel exists.
            quoteTable.getModel().addTableModelListener(quoteModelListener);
            quoteTable.addMouseListener(new TablePopupMouseListener(this));

            /**
             * Bind the delete action's accelerator key to the table.
             */
            KeyStroke ks = (KeyStroke) deleteAction.getValue(Action.ACCELERATOR_KEY);
            quoteTable.getInputMap().put(ks, "delete");
            quoteTable.getActionMap().put("delete", deleteAction);

            builder.appendRow("5pt");
            builder.appendRow("fill:pref:grow");
            builder.nextLine(2);
            // The header gets its own full-width row because the table is laid out without a
            // scroll pane of its own.
            builder.add(quoteTable.getTableHeader(), cc.xyw(builder.getColumn(), builder.getRow(), builder.getColumnCount()));

            /* Body */
            builder.appendRow("fill:pref:grow");
            builder.nextLine();
            builder.add(quoteTable, cc.xyw(builder.getColumn(), builder.getRow(), builder.getColumnCount()));

            /* Summary */
            builder.appendRow("5pt");
            builder.appendRow("pref");
            builder.nextLine(2);
            // From column 1, moving 4 columns reaches column 5 for the label and 2 more reaches
            // column 7 for the right-aligned amount.
            builder.nextColumn(4);
            builder.add(createLabel(getString("Quote.subTotal"), metaFont));
            builder.nextColumn(2);

            subTotalLabel = createLabel(formatter.formatAmount(quote.getSubtotal()), metaFont);
            builder.add(subTotalLabel, cc.xy(builder.getColumn(), builder.getRow(), "right, center"));

            /* Extras */
            for (int k = 0; k < extraLabels.length; k++) {
                builder.appendRow("pref");
                builder.nextLine();
                builder.nextColumn(4);
                extraLabels[k] = createLabel("", metaFont);
                builder.add(extraLabels[k]);
                builder.nextColumn(2);
                extraAmounts[k] = createLabel(formatter.formatAmount(BigDecimal.ZERO), metaFont);
                builder.add(extraAmounts[k], cc.xy(builder.getColumn(), builder.getRow(), "right, center"));
                extraLabels[k].setVisible(false);
                extraAmounts[k].setVisible(false);
            }

            /* Spacer */
            builder.appendRow("pref");
            // nextRow keeps the cursor in column 7, so the spacer sits under the amount column.
            builder.nextRow();
            SpacerPanel spacer = new SpacerPanel();
            builder.add(spacer, cc.xy(builder.getColumn(), builder.getRow(), "fill, center"));

            /* Grand Total */
            builder.appendRow("pref");
            builder.nextLine();
            builder.nextColumn(4);
            builder.add(createLabel(getString("Quote.grandTotal"), metaFont));
            builder.nextColumn(2);
            grandTotalLabel = createLabel(formatter.formatAmount(quote.getTotal()), metaFont);
            builder.add(grandTotalLabel, cc.xy(builder.getColumn(), builder.getRow(), "right, center"));

            /* Spacer */
            builder.appendRow("pref");
            builder.nextRow();
            spacer = new SpacerPanel();
            builder.add(spacer, cc.xy(builder.getColumn(), builder.getRow(), "fill, center"));

            /* Closing text area */
            grandTotalField = new RichTextPane();
            grandTotalField.setFont(metaFont);
            grandTotalField.setNavigationFilter(nf);
            builder.appendRow("5pt");
            builder.appendRow("pref");
            builder.nextLine(2);
            builder.add(grandTotalField, cc.xyw(builder.getColumn(), builder.getRow(), builder.getColumnCount()));

            // Assigned last, so rootPanel is non-null only once every widget above exists.
            this.rootPanel = root;
        }

        return rootPanel;
    }

    /**
     * Fills the tool bar from left to right: new quote, store, preview, refresh lines, style
     * buttons, price list combo with its insert button, visualization toggles and the scale combo.
     */
    private void buildToolBar(JToolBar toolBar, Color fg) {
        JButton button;

        button = new JButton(loadIcon(getString("QuoteCreator.NewQuoteAction.icon")));
        button.setToolTipText(getString("QuoteCreator.NewQuoteAction.tooltip"));
        if (fg != null) {
            button.setBackground(fg);
        }
        // The new quote button runs a RefreshAction.
        button.addActionListener(new RefreshAction(this));
        toolBar.add(button);

        toolBar.addSeparator();

        button = new JButton();
        ParkettstudioClient.configureButton(button, "QuoteCreator.StoreQuoteAction");
        if (fg != null) {
            button.setBackground(fg);
        }
        button.addActionListener(storeQuoteListener);
        toolBar.add(button);

        button = new JButton();
        ParkettstudioClient.configureButton(button, "QuoteCreator.PreviewQuoteAction");
        if (fg != null) {
            button.setBackground(fg);
        }
        button.addActionListener(previewQuoteListener);
        toolBar.add(button);

        button = new JButton(loadIcon(getString("QuoteCreator.RefreshQuoteLinesAction.icon")));
        button.setToolTipText(getString("QuoteCreator.RefreshQuoteLinesAction.tooltip"));
        if (fg != null) {
            button.setBackground(fg);
        }
        button.addActionListener(refreshLinesListener);
        toolBar.add(button);

        toolBar.addSeparator();

        /**
         * Add style buttons.
         */
        addStyleButtons(toolBar, false, fg);

        toolBar.addSeparator();

        priceListCombo = new JComboBox();
        // The combo must be filled from the settings before it is added to the tool bar.
        reloadPriceLists();
        toolBar.add(priceListCombo);

        button = new JButton(getString("QuoteCreator.InsertTextTemplateAction.text"));
        button.setToolTipText(getString("QuoteCreator.InsertTextTemplateAction.tooltip"));
        if (fg != null) {
            button.setBackground(fg);
        }
        button.setFocusable(false);
        button.addActionListener(new ApplyStyleAction(this));
        toolBar.add(button);

        toolBar.addSeparator();

        /**
         * Add 2D / 3D / photo visualization buttons.
         */
        toggle2DButton = new JToggleButton(loadIcon(getString("QuoteCreator.Toggle2DAction.icon")));
        toggle2DButton.setToolTipText(getString("QuoteCreator.Toggle2DAction.tooltip"));
        if (fg != null) {
            toggle2DButton.setBackground(fg);
        }
        // Only the 2D toggle gets a change listener; the 3D and photo toggles get none here.
        toggle2DButton.addChangeListener(new EnableOnSelectListener(this));
        toolBar.add(toggle2DButton);

        /* Toolbar spacing */
        toolBar.add(Box.createHorizontalStrut(2));

        toggle3DButton = new JToggleButton(loadIcon(getString("QuoteCreator.Toggle3DAction.icon")));
        toggle3DButton.setToolTipText(getString("QuoteCreator.Toggle3DAction.tooltip"));
        if (fg != null) {
            toggle3DButton.setBackground(fg);
        }
        toolBar.add(toggle3DButton);

        /* Toolbar spacing */
        toolBar.add(Box.createHorizontalStrut(2));

        togglePhotoButton = new JToggleButton(loadIcon(getString("QuoteCreator.TogglePhotoAction.icon")));
        togglePhotoButton.setToolTipText(getString("QuoteCreator.TogglePhotoAction.tooltip"));
        if (fg != null) {
            togglePhotoButton.setBackground(fg);
        }
        if (client.getPhotoSupport() != null) {
            toolBar.add(togglePhotoButton);
        }

        /**
         * Add scale options to the image control bar.
         */
        toolBar.add(Box.createHorizontalStrut(2));

        scaleCombo = new JComboBox();
        scaleCombo.setToolTipText(getString("QuoteCreator.Scale2DAction.tooltip"));
        if (fg != null) {
            scaleCombo.setBackground(fg);
        }
        // The combo starts disabled, and its options are marked enabled or disabled by
        // updateScaleOptions.
        scaleCombo.setEnabled(false);
        scaleCombo.setRenderer(new DisabledAwareListCellRenderer());
        // Eight fixed scales are added first and the fit to page option with scale -1 last;
        // updateScaleOptions relies on that last position.
        int scales[] = {10, 20, 33, 50, 75, 100, 150, 200};
        for (int k = 0; k < scales.length; k++) {
            scaleCombo.addItem(new ScaleOption(scales[k], "1 : " + scales[k]));
        }
        scaleCombo.addItem(new ScaleOption(-1, getString("QuoteCreator.Scale2DAction.fitToPage")));
        toolBar.add(scaleCombo);

        /**
         * Add a spring at the end to left align all buttons
         */
        toolBar.add(Box.createHorizontalGlue());

        toolBar.add(Box.createHorizontalGlue());
    }

    /**
     * The StyledEditorKit actions act on the text component that has or last had focus, so with
     * focusable false a click does not pull focus away from the pane being styled.
     */
    public final void addStyleButtons(JToolBar toolBar, boolean focusable, Color fg) {
        JButton button;

        button = new JButton(getString("QuoteCreator.BoldAction.text"));
        button.setToolTipText(getString("QuoteCreator.BoldAction.tooltip"));
        button.setFont(button.getFont().deriveFont(Font.BOLD));
        if (fg != null) {
            button.setBackground(fg);
        }
        if (!focusable) {
            button.setFocusable(false);
        }
        button.addActionListener(new StyledEditorKit.BoldAction());
        toolBar.add(button);

        button = new JButton(getString("QuoteCreator.ItalicAction.text"));
        button.setToolTipText(getString("QuoteCreator.ItalicAction.tooltip"));
        button.setFont(button.getFont().deriveFont(Font.ITALIC));
        if (fg != null) {
            button.setBackground(fg);
        }
        if (!focusable) {
            button.setFocusable(false);
        }
        button.addActionListener(new StyledEditorKit.ItalicAction());
        toolBar.add(button);
        JButton italicButton = button;

        // The label is underlined through HTML markup, and its maximum size is limited to the
        // italic button's preferred size so it does not grow wider in the tool bar.
        button = new JButton("<html><u>" + getString("QuoteCreator.UnderlineAction.text") + "</u></html>");
        button.setToolTipText(getString("QuoteCreator.UnderlineAction.tooltip"));
        /* The underline button is limited to the italic button's size */
        Dimension prefSize = italicButton.getPreferredSize();
        button.setMaximumSize(prefSize);
        if (fg != null) {
            button.setBackground(fg);
        }
        if (!focusable) {
            button.setFocusable(false);
        }
        button.addActionListener(new StyledEditorKit.UnderlineAction());
        toolBar.add(button);
    }

    /**
     * Creates an Arial font with the given style and 1.3 times the given size.
     */
    private static Font createFont(int style, int size) {
        // The size is truncated after scaling, so 11 gives 14, 9 gives 11 and 18 gives 23.
        return new Font("Arial", style, (int)(size*1.3));
    }

    private static JLabel createLabel(String text, Font font) {
        JLabel label = new JLabel(text);
        label.setFont(font);
        return label;
    }

    /**
     * Pixel sizes come from the screen resolution reported by the main frame's toolkit, so the
     * margins match centimetres on screen.
     */
    private EmptyBorder createCmBorder(double top, double left, double bottom, double right) {
        Toolkit toolkit = client.getMainFrame().getToolkit();
        int resolution = toolkit.getScreenResolution();
        return new EmptyBorder(
            centimeterAsPixel(top, resolution), centimeterAsPixel(left, resolution),
            centimeterAsPixel(bottom, resolution), centimeterAsPixel(right, resolution));
    }

    private void setImagePath(String newImagePath) {
        // A null or empty path clears the icon; the same path as before keeps the current icon
        // without reloading it, and the new path is remembered in every case.
        if (newImagePath == null || newImagePath.length() <= 0) {
            imageLabel.setIcon(null);
        } else if (!newImagePath.equals(imagePath)) {
            ImageIcon ii = new ImageIcon(newImagePath);
            imageLabel.setIcon(ii);
        }

        this.imagePath = newImagePath;
    }

    /**
     * Converts centimetres at a dots-per-inch resolution using 2.54 cm per inch and rounds to the
     * nearest pixel; 1 cm at 96 dpi gives 37.8, rounded to 38.
     */
    protected static int centimeterAsPixel(double centimeter, int resolution) {
        return (int)Math.round(centimeter * resolution * 100 / 254);
    }

    /**
     * With a pixel size of 0.03125, scaleFactor is 32, so scales 10 and 20 are disabled and index
     * 2 (scale 33) becomes the default. A pixel size of 0 makes the cast yield Integer.MAX_VALUE,
     * which disables every fixed scale.
     */
    private void updateScaleOptions() {
        /* Update document scale options */
        this.scaleFactor = (int)(1.0 / client.getPixelSize());
        int defaultScale = -1;
        ScaleOption previousOption = (ScaleOption)scaleCombo.getSelectedItem();
        // The loop stops before the last item, so the fit to page option's enabled flag is never
        // changed here.
        for (int k = 0; k < scaleCombo.getItemCount() - 1; k++) {
            ScaleOption option = (ScaleOption)scaleCombo.getItemAt(k);
            option.enabled = scaleFactor <= option.scale;
            if (defaultScale == -1 && option.enabled) {
                defaultScale = k;
            }
        }
        /* Keep the current scale if it is still enabled */
        if (previousOption != null && previousOption.enabled) {
            return;
        }
        if (defaultScale != -1) {
            scaleCombo.setSelectedIndex(defaultScale);
        } else {
            scaleCombo.setSelectedIndex(scaleCombo.getItemCount()-1);
        }
    }

    private static ImageIcon loadIcon(String icon) {
        // Icons are loaded through the application's resource lookup rather than from a file path.
        return new ImageIcon(ApplicationConfig.instance.getResource(icon));
    }

    protected static String getString(String key) {
        return ApplicationConfig.getLocalizedString(key);
    }

    /**
     * Public entry point for recomputing the scale options after the client's pixel size changes.
     */
    public final void refreshScale() {
        updateScaleOptions();
    }

    protected final void updateQuoteId() {
        // Shows the quote's id, or a localized placeholder while the quote has none.
        quoteIdLabel.setText(quote.getId() != null ? quote.getId() : getString("QuoteCreator.noQuoteId"));
    }

    /**
     * Needs getUI to have run, since it writes to the retailer widgets and reads the table model.
     * It reloads settings, reprices lines, then recomputes every line tax; with reload true each
     * line's stored tax region key is dropped first.
     */
    public final void refreshAll(boolean reload) {
        updateScaleOptions();
        reloadPriceLists();

        retailerAddressArea.setText(formatter.formatRetailerAddress(false));
        retailerContactArea.setText(formatter.getRetailerContact());
        setImagePath(ReportBuilder.getRetailerLogo());
        logoPanel.setVisible(ReportBuilder.isPrintLetterHead());
        shortRetailerAddressArea.setText(formatter.formatRetailerAddress(true));

        // Settings are synced before the loop so refreshUnitPrice sees the current mode and
        // surcharge.
        syncPricingSettings();

        boolean update = false;

        /* Recalculate each line according to the current pricing settings */
        for (Iterator itr = quote.getSections().iterator(); itr.hasNext();) {
            Section section = (Section) itr.next();
            for (Iterator li = section.getLines().iterator(); li.hasNext();) {
                QuoteLine line = (QuoteLine) li.next();

                // Only lines whose unit price changed take their total as the new line total. The
                // table is refreshed only if at least one line changed.
                if (pricer.refreshUnitPrice(line)) {
                    update = true;
                    line.setLineTotal(line.getTotal());
                }

                // Clearing the tax code makes applyLinePrice look up the tax region again instead of
                // reusing the stored key.
                if (reload) {
                    line.setTaxCode(null);
                }
            }
        }

        // The table is told to repaint all rows only when at least one unit price changed.
        if (update) {
            ProjectTreeTableModel model = (ProjectTreeTableModel) quoteTable.getModel();
            model.fireTableDataChanged();
        }

        // Forced, so every line's tax is recomputed from the refreshed totals, and after a reload
        // the tax regions are looked up fresh.
        applyLines(quote, true);
        quoteModelListener.updateTaxLines();
    }

    private void syncPricingSettings() {
        // Copies the configured material price mode and service surcharge into the pricer only
        // when they differ.
        int materialPriceMode = ConfigurationDialog.materialPriceMode();
        if (pricer.getMaterialPriceMode() != materialPriceMode) {
            pricer.setMaterialPriceMode(materialPriceMode);
        }

        // Update the service surcharge when this has changed
        BigDecimal surcharge = ConfigurationDialog.serviceSurcharge();
        // getAdjustment must not be null; BigDecimal equals also compares scale, so 5.0 and 5.00
        // count as different and the surcharge is set again.
        if (!pricer.getAdjustment().equals(surcharge)) {
            pricer.setAdjustment(surcharge);
        }
    }

    /**
     * Replaces the map with a fresh load and refills the combo from scratch, so no stale entries
     * remain.
     */
    private void reloadPriceLists() {
        priceLists = ConfigurationDialog.loadTextTemplates();
        priceListCombo.removeAllItems();
        Iterator itr = priceLists.keySet().iterator();
        while (itr.hasNext()) {
            priceListCombo.addItem(itr.next());
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // Updates / Copy'n'Paste
    ////////////////////////////////////////////////////////////////////////

    static int insertItem(ProjectTreeTableModel model, int row, Object value) {
        List childNodes = null;

        if (value instanceof Section) {
            if (row > 0 && row < model.getRowCount() - 1) {
                childNodes = model.getSiblingsAt(row);
            }
            if (childNodes != null) {
                int step = row + childNodes.size();
                for (int k = 0; k < childNodes.size(); k++) {
                    model.removeRow(step--);
                }
            }
        }

        row = model.insertRow(row, value);

        if (childNodes != null) {
            int rownum = row;
            int _rownum;
            for (int k = 0; k < childNodes.size(); k++) {
                if ((_rownum = model.insertRow(rownum, childNodes.get(k))) != -1) {
                    rownum = _rownum;
                }
            }
        }

        return row;
    }

    /**
     * Inserts copies of the given lines and sections at the selected row,
     * replacing a selection of several rows.
     */
    public final void pasteItems(Object[] items) {
        ProjectTreeTableModel model = (ProjectTreeTableModel) quoteTable.getModel();
        if (items.length == 0) {
            return;
        }

        /* Start at the selected row */
        int row, _row;
        row = quoteTable.getSelectedRow();

        /* Delete selected range when applying a paste */
        if (quoteTable.getSelectedRowCount() > 1) {
            // With rows 0 to 2 selected and a line as the first item, row 0 is toggled out of the
            // selection and row becomes 1; rows 1 and 2 are deleted, and row goes back to 0.
            if ((row = quoteTable.getSelectedRow()) == 0 && !(items[0] instanceof Section)) {
                quoteTable.changeSelection(row, 0, true, false);
                ++row;
            }
            deleteAction.deleteSelectedRows();
            // After deleting the range, the paste starts one row above the first deleted row.
            --row;
        }

        for (int k = 0; k < items.length; k++) {
            Object userObject = items[k];

            if (userObject instanceof QuoteLine) {
                QuoteLine oldLine = (QuoteLine) userObject;
                QuoteLine newLine = new QuoteLine();
                oldLine.copyTo(newLine);
                newLine.setId(-1);
                userObject = newLine;
            } else if (userObject instanceof Section) {
                Section oldSection = (Section) userObject;
                Section newSection = new Section();
                newSection.setId(oldSection.getId());
                newSection.setName(oldSection.getName());
                newSection.setId(-1);
                userObject = newSection;
            }

            if ((_row = insertItem(model, row, userObject)) != -1) {
                row = _row;
            }
        }
    }

    /**
     * Inserts a line for the given price item at the selected row. Inside a
     * floor region section the quantity is taken from the region's area or
     * admeasurement, depending on the item's unit.
     */
    protected final boolean addFloorItem(PriceItem baseItem, BigDecimal boxedQuantity) {
        ProjectTreeTableModel model = (ProjectTreeTableModel) quoteTable.getModel();

        /* A row must be selected */
        int row;
        // Without a selected row nothing is inserted and false is returned.
        if ((row = quoteTable.getSelectedRow()) == -1) {
            return false;
        }

        /* Get Quantity from region selection, when a section exists and can be resolved */
        Section section = findSection(model.getPathAt(row));
        if (section != null && section.getUserObject() != null
                && section.getUserObject() instanceof FloorRegion) {
            FloorRegion region = (FloorRegion) section.getUserObject();
            String q = (String) baseItem.getProperty("unit");
            // "qm" takes the absolute region area and "lfm" the admeasurement; other units keep
            // the passed quantity. BigDecimal(double) keeps the exact binary value, so 12.5 stays
            // 12.5 but 0.1 becomes a long decimal expansion.
            if ("qm".equals(q)) {
                boxedQuantity = new BigDecimal(Math.abs(region.getArea()));
            } else if ("lfm".equals(q)) {
                boxedQuantity = new BigDecimal(region.getAdmeasurement());
            }
        }

        // With neither a region quantity nor a passed quantity, the line gets a quantity of 1.
        if (boxedQuantity == null) {
            boxedQuantity = new BigDecimal(1);
        }

        Object userObject = pricer.createLineItem(baseItem, boxedQuantity);
        row = insertItem(model, row, userObject);

        // The selection moves to the new row only when no multi-row selection exists, so a range
        // selection is left as it was.
        if (quoteTable.getSelectedRowCount() < 2) {
            quoteTable.changeSelection(row, 0, false, false);
        }

        return true;
    }

    /**
     * Scans the path from its deepest element toward the root and returns the nearest Section, or
     * null when the path contains none or is empty.
     */
    static Section findSection(Object[] targetPath) {
        for (int k = targetPath.length - 1; k >= 0; k--) {
            if (targetPath[k] instanceof Section) {
                return (Section) targetPath[k];
            }
        }
        return null;
    }
}
