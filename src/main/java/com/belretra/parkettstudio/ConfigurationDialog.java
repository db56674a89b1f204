/*
 * Builds a settings dialog whose tabs (general, construction, offer, price settings, retailer,
 * update) are filled from ApplicationConfig properties, static command fields and the client's
 * current views, and are written back only when OK is pressed. showDialog builds the layout,
 * restores the last selected tab, shows the dialog and returns whether applyAndClose ran with
 * true. The OK and Cancel buttons, the antialiasing box and the text template buttons all route
 * through actionPerformed. Until OK, edits live in state the dialog owns: a TaxCalculator that the
 * client's one is copied into, a GlazedLists list behind the tax table, and a template map behind
 * a sorted list model. applyAndClose then pushes every value into the client, the command classes
 * and ApplicationConfig in one pass, while the static helpers read and write stored price modes
 * and text templates without an open dialog.
 */
package com.belretra.parkettstudio;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.EventTableModel;

import com.belretra.eroom.ConfigurationObject;
import com.belretra.eroom.PropertiesPanel;
import com.belretra.eroom.command.AddRoundWallGroupCmd;
import com.belretra.eroom.command.AddWallCmd;
import com.belretra.parkettstudio.actions.UpdateAction;
import com.belretra.unit.LengthUnits;
import com.belretra.unit.UnitValue;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.FileExtensionFilter;
import com.belretra.util.UndoableActionGroup;
import com.belretra.x3d.java3d.Java3DBrowser;
import com.belretra.xml.Element;
import com.belretra.xml.Text;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sun.j3d.loaders.vrml97.impl.ImageTexture;

import esign.AWTUtilities;
import esign.ButtonDialog;
import esign.NumberField;
import esign.TaxCalculator;
import esign.UnitValueField;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Most widgets are created in createContent and its two tab helpers rather than in the
 * constructor, so every widget field stays null until the layout is built; applyAndClose and
 * actionPerformed read them without null checks and so must only run after that.
 */
public final class ConfigurationDialog extends ButtonDialog
        implements ActionListener {

    /**
     * The parkett studio client class.
     */
    private ParkettstudioClient client;

    /**
     * Percent format with at least two fraction digits.
     */
    NumberFormat percentFormat;

    /** Value of the <code>License.enable_pl</code> property. */
    private boolean licensePlEnabled;

    /**
     * Assigned only in createContent; showDialog reads it both before and after showing the dialog
     * to restore and record lastTabIndex.
     */
    private JTabbedPane tabbedPane;

    /**
     * Starts from PatternCellRendererPreferenceAction.showItemNumberEnabled(); on OK its state is
     * written to the ParkettstudioClient.showItemNumber property before that action's
     * performAction is called.
     */
    private JCheckBox showItemNumberBox;

    /** Default vertical space between grid lines. */
    private UnitValueField verticalSpaceField;

    /** Default horizontal space between grid lines. */
    private UnitValueField horizontalSpaceField;

    /**
     * Holder that convertInPlace fills with client.gridSpace.x in the converter's unit before it
     * seeds verticalSpaceField; it is not read back on OK, where the field's own value is used
     * instead.
     */
    private UnitValue verticalSpace = new UnitValue(LengthUnits.getSymbols());

    /**
     * Same role for client.gridSpace.y and horizontalSpaceField.
     */
    private UnitValue horizontalSpace = new UnitValue(LengthUnits.getSymbols());

    /**
     * Lists every symbol name of LengthUnits; on OK the selected name becomes the converter's
     * from-unit and the ParkettstudioClient.defaultUnit property.
     */
    private JComboBox unitComboBox;

    /**
     * Mirrors AddWallCmd.autoDimension; on OK the same value goes to that static field, to
     * client.createDimensioningLines and to a property.
     */
    private JCheckBox createDimensioningLinesBox;

    /**
     * Shows AddRoundWallGroupCmd.segmentCount minus one as a whole number limited to 2..50;
     * applyAndClose adds the one back.
     */
    private NumberField segmentsField;

    /** The switch, if antialiasing will be used. */
    private JCheckBox antialiasingBox;

    /** The switch, if antialiasing will not be used while adjusting. */
    private JCheckBox noAntialiasingWhileAdjustingBox;
    /**
     * Enabled only when the 3D viewer is a Java3DBrowser whose maximum anisotropic degree exceeds
     * 1; applyAndClose uses that enabled state as its guard before casting the viewer.
     */
    private JCheckBox anisotropicFilterBox;
    /**
     * Reflects and writes Gallery.textureSizeLimit; a missing or non-"true" value leaves it
     * unchecked.
     */
    private JCheckBox textureSizeLimitBox;

    /** The construction panel. */
    private PropertiesPanel constructionPanel;

    /** The configuration object. */
    private ConfigurationObject configObject;

    /** The currency field. */
    private JTextField currencyField;

    /**
     * Selected when Report.dpi is exactly "75"; writes "75" back when chosen.
     */
    private JRadioButton previewRadio;

    /**
     * Selected when Report.dpi is exactly "150". If the stored value is neither, no picture
     * quality radio is selected and OK leaves Report.dpi unchanged.
     */
    private JRadioButton standardRadio;

    /**
     * Selected only when Report.printLetterHead equals "true"; otherwise the without-letterhead
     * radio is selected.
     */
    private JRadioButton withLetterHeadRadio;

    private JRadioButton withoutLetterHeadRadio;

    private JButton logoBrowseButton;

    /**
     * Package-visible and initialised from Retailer.logo; applyAndClose stores its text through
     * the change-only setProperty helper.
     */
    JTextField logoField;

    /** The text template list. */
    private JList textTemplateList;

    /** The text template list model. It keeps the list of text templates. */
    private SortedKeyListModel textTemplateListModel;

    /** The button to add a new text template. */
    private JButton addTemplateButton;

    /** The button to edit an existing text template. */
    JButton editTemplateButton;

    /** The button to delete an existing text template. */
    JButton deleteTemplateButton;

    /**
     * Name-to-content map handed to SortedKeyListModel; this class never puts or removes entries
     * itself, so the duplicate checks in actionPerformed and the save loop in applyAndClose see
     * exactly what the model keeps in it.
     */
    private HashMap textTemplates;

    /**
     * Wired to addPriceListener; unlike the edit and delete buttons it starts enabled.
     */
    private JButton addTaxButton;

    /**
     * Starts disabled and is package-visible; this class never enables it directly.
     */
    JButton editTaxButton;

    /**
     * Starts disabled like the edit button and shares deletePriceAction with the table's delete
     * key.
     */
    JButton deleteTaxButton;

    /**
     * A <code>TaxCalculator</code>.
     */
    protected TaxCalculator priceSettings;

    /**
     * Indicates that some value within the calculation model has changed.
     */
    protected boolean priceSettingsChanged;

    /**
     * The table to show the taxes.
     */
    protected JTable taxTable;

    /**
     * The list of taxes.
     */
    protected EventList taxList;

    /**
     * The table model of the JTable.
     */
    private EventTableModel taxTableModel;

    /**
     * The three radios encode Prices.material as 0, 1 and 2 in this order; a stored value outside
     * 0..2 selects none, and OK then stores 0 because neither the commercial nor the sale-of-goods
     * radio is selected.
     */
    private JRadioButton privateRadio;
    private JRadioButton commercialRadio;
    private JRadioButton saleOfGoodsRadio;

    /**
     * Seeded from serviceSurcharge(); on OK its value is rounded half-up to three decimals before
     * being stored.
     */
    private NumberField serviceSurchargeField;

    /**
     * These listeners are built in field initialisers with this dialog as argument, so they exist
     * before the constructor body runs and before any widget they act on has been created.
     */
    private AddEntryListener addPriceListener =
            new AddEntryListener(this);
    EditRowListener editPriceAction =
            new EditRowListener(this);

    /**
     * Serves both as the delete button's listener and as the table's "delete" key action;
     * createContent casts its ACCELERATOR_KEY value to KeyStroke for the binding.
     */
    @SuppressWarnings("serial")
    private DeleteRowAction deletePriceAction = new DeleteRowAction(this);

    /**
     * GridBag panel with four columns: labels in column 0 with no horizontal weight, full-width
     * fields spanning columns 1 to 3, except the postal code row, which splits those columns into
     * postal code, city label and city field.
     */
    private JPanel retailerPanel;

    private JTextField retailerCompanyField;

    private JTextField retailerStreetField;

    private JTextField retailerPostalCodeField;

    private JTextField retailerCityField;

    private JTextField retailerStateField;

    private JTextField retailerCountryField;

    private JTextField retailerPhoneField;

    private JTextField retailerFaxField;

    private JTextField retailerEmailField;

    /**
     * The three update radios map to UPDATE_CHECK_INTERVAL_KEY values "-1", "7" and "30"; any
     * other stored value is shown as never and overwritten with "-1" on OK.
     */
    private JRadioButton neverUpdateRadio;

    private JRadioButton weeklyUpdateRadio;

    private JRadioButton monthlyUpdateRadio;

    /**
     * Also made the root pane's default button, so Enter triggers applyAndClose(true) through
     * actionPerformed.
     */
    private JButton okButton;

    private JButton cancelButton;

    /**
     * Written only by applyAndClose and returned by showDialog; it stays false unless OK was
     * pressed.
     */
    private boolean confirmed;

    /** The last selected tab index. Used to store state between opens. */
    private static int lastTabIndex = -1;

    /**
     * Creates a new <code>ConfigurationDialog</code>.
     *
     * @param owner  the frame from which the dialog is displayed.
     * @param client the parkett studio client.
     */
    public ConfigurationDialog(Frame owner, final ParkettstudioClient client) {
        super(owner, ApplicationConfig.getLocalizedString("ConfigurationDialog.title"), true);
        // With DO_NOTHING_ON_CLOSE the frame's close button does not hide the dialog by itself;
        // the WindowCloseAdapter added next receives the window events instead.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseAdapter(this));
        this.client = client;
        // Boolean.valueOf yields true only for "true" in any letter case, so a missing
        // License.enable_pl gives false and hides five of the six tabs.
        licensePlEnabled =
                Boolean.valueOf(ApplicationConfig.getProperty("License.enable_pl")).booleanValue();

        // Raises the maximum fraction digits to two when the locale's percent format allows fewer
        // and keeps a higher default; with a default of 0, 0.1925 would print as 19% instead of
        // 19.25%.
        percentFormat = NumberFormat.getPercentInstance();
        if (percentFormat.getMaximumFractionDigits() < 2) {
            percentFormat.setMaximumFractionDigits(2);
        }
    }

    /**
     * Negative indexes are ignored, so -1 from a tabbed pane without selection cannot clear a
     * stored index; the value is static and shared by every dialog created in the same JVM.
     */
    public static void setLastTabIndex(int index) {
        if (index >= 0) {
            lastTabIndex = index;
        }
    }

    /**
     * Returns <code>true</code> if some value within the calculation model
     * has changed.
     *
     * @return <code>true</code> if some value within the calculation model
     * has changed.
     */
    public final boolean isPriceSettingsChanged() {
        return priceSettingsChanged;
    }

    /**
     * Shows the dialog.
     *
     * @return <code>true</code> when the user has pressed the 'OK' button.
     */
    public final boolean showDialog() {
        // buildLayout must run first: tabbedPane is assigned only in createContent, so the restore
        // below needs the content to exist.
        buildLayout();
        // -1 is the initial value and means no earlier dialog recorded a tab.
        if (lastTabIndex != -1) {
            tabbedPane.setSelectedIndex(lastTabIndex);
        }
        // A group with an empty name is opened before the dialog is shown and closed after
        // setVisible returns, so it brackets everything done while the dialog is open.
        UndoableActionGroup dummyGroup = new UndoableActionGroup("");
        dummyGroup.beginGroup();
        // pack lays out the components, then setSize replaces the packed size with a fixed 500 by
        // 520 before the dialog is centred.
        pack();
        setSize(500, 520);
        AWTUtilities.center(this);
        // confirmed and the selected tab are read right after this call, so the method relies on
        // setVisible blocking until applyAndClose has hidden the dialog.
        setVisible(true);
        dummyGroup.endGroup();
        // Records the tab shown at close for the next dialog; tabbedPane is still readable after
        // dispose.
        lastTabIndex = tabbedPane.getSelectedIndex();
        return confirmed;
    }

    /**
     * Create the dialog content.
     *
     * @return the dialog content.
     * @see #buildLayout()
     */
    @Override
    protected final JComponent createContent() {
        // Tabs are created in a fixed order and all but the update tab are added only when
        // licensePlEnabled is true; the hidden panels are still fully built, and applyAndClose
        // writes their initial values back on OK.
        tabbedPane = new JTabbedPane();
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        createGeneralTab();

        constructionPanel =
                new PropertiesPanel();
        constructionPanel.setBorder(BorderFactory.createEmptyBorder());
        if (licensePlEnabled) {
            tabbedPane.addTab(ApplicationConfig.getLocalizedString("ConfigurationDialog.ConstructionTab"), constructionPanel);
        }
        // The configuration object becomes the panel's edit target and is written out through
        // saveToConfig on OK.
        configObject = new ConfigurationObject();
        constructionPanel.setTarget(configObject);

        createOfferTab();
        JPanel priceSettingsPanel;
        priceSettingsPanel = new JPanel();
        if (licensePlEnabled) {
            tabbedPane.addTab(ApplicationConfig.getLocalizedString("ConfigurationDialog.PriceSettingsTab"),
                    priceSettingsPanel);
        }
        // Tax edits work on this separate calculator that the client's calculator is copied into;
        // the client is updated only on OK and only when priceSettingsChanged is true, and the
        // flag is reset here so each build starts as unchanged.
        priceSettings = new TaxCalculator();
        client.getTaxCalculator().copyTo(priceSettings);
        priceSettingsChanged = false;

        // Column 1 holds labels or the table, column 3 grows with the dialog, and column 5 holds
        // the Add, Edit and Delete buttons.
        FormLayout layout2 = new FormLayout("pref, 3dlu, left:pref:grow, 3dlu, pref", "");
        DefaultFormBuilder builder2
                = new DefaultFormBuilder(layout2, priceSettingsPanel);
        builder2.setDefaultDialogBorder();

        CellConstraints cc2 = new CellConstraints();
        // Shows the configured currency read-only; OK still passes this text back to setCurrency.
        currencyField =
                new JTextField(ApplicationConfig.instance.getCurrency(), 5);
        currencyField.setEditable(false);
        builder2.append(ParkettstudioClient.getString("ConfigurationDialog.Currency"), currencyField);
        builder2.nextLine();
        builder2.appendSeparator(ParkettstudioClient.getString("ConfigurationDialog.taxes"));
        // The list starts with the calculator's taxes; EventTableModel shows its elements through
        // TaxTableFormat, so changes to taxList appear in the table.
        taxList = new BasicEventList();
        taxList.addAll(priceSettings.getTaxes());
        taxTableModel = new EventTableModel(taxList, new TaxTableFormat(this));
        taxTable = new JTable(taxTableModel);
        // Selection and double-click handling go to helpers that receive this dialog, while the
        // key binding below reuses deletePriceAction.
        taxTable.getSelectionModel().addListSelectionListener(new RowSelectionListener(this));
        taxTable.addMouseListener(new DoubleClickAdapter(this));
        // Binds the delete action's accelerator keystroke to the name "delete" in the table's
        // default input map, which applies while the table has focus.
        taxTable.getInputMap().put((KeyStroke)
                deletePriceAction.getValue(Action.ACCELERATOR_KEY), "delete");
        taxTable.getActionMap().put("delete", deletePriceAction);
        // Four rows are added for the table block: three pref rows for the buttons and a pref:grow
        // row so the table takes the extra height.
        builder2.appendRow("pref");
        builder2.appendRow("pref");
        builder2.appendRow("pref");
        builder2.appendRow("pref:grow");
        JScrollPane scrollPane = new JScrollPane(taxTable);
        builder2.nextLine();
        // The scroll pane spans columns 1 to 3 and four rows from the current row, leaving column
        // 5 of the first three rows free for the buttons.
        builder2.add(scrollPane, cc2.xywh(1, builder2.getRow(), 3, 4));

        addTaxButton = new JButton(ParkettstudioClient.getString("ADD"));
        addTaxButton.addActionListener(addPriceListener);
        // Moves to column 5 on the table's first row; each nextRow below steps down one row in the
        // same column.
        builder2.setColumn(5);
        builder2.add(addTaxButton);
        editTaxButton = new JButton(ParkettstudioClient.getString("EDIT"));
        editTaxButton.setEnabled(false);
        editTaxButton.addActionListener(editPriceAction);
        builder2.nextRow();
        builder2.add(editTaxButton);
        deleteTaxButton = new JButton(ParkettstudioClient.getString("DELETE"));
        deleteTaxButton.setEnabled(false);
        deleteTaxButton.addActionListener(deletePriceAction);
        builder2.nextRow();
        builder2.add(deleteTaxButton);

        // Skips past the remaining rows of the table block before the next separator.
        builder2.nextLine(2);
        builder2.appendSeparator(ParkettstudioClient.getString("ConfigurationDialog.materialPrices"));
        ButtonGroup group = new ButtonGroup();
        // The stored mode picks the radio: 0 private, 1 commercial, 2 sale of goods.
        int materialPriceMode = materialPriceMode();
        privateRadio = new JRadioButton(ParkettstudioClient.getString("ConfigurationDialog.materialPrices.private"));
        privateRadio.setSelected(materialPriceMode == 0);
        group.add(privateRadio);
        builder2.append(privateRadio, 3);
        builder2.nextLine();
        commercialRadio = new JRadioButton(ParkettstudioClient.getString("ConfigurationDialog.materialPrices.commercial"));
        commercialRadio.setSelected(materialPriceMode == 1);
        group.add(commercialRadio);
        builder2.append(commercialRadio, 3);
        builder2.nextLine();
        saleOfGoodsRadio = new JRadioButton(ParkettstudioClient.getString("ConfigurationDialog.materialPrices.saleOfGoods"));
        saleOfGoodsRadio.setSelected(materialPriceMode == 2);
        group.add(saleOfGoodsRadio);
        builder2.append(saleOfGoodsRadio, 3);

        builder2.nextLine();
        builder2.appendSeparator(ParkettstudioClient.getString("ConfigurationDialog.services"));
        serviceSurchargeField = new NumberField(5);
        serviceSurchargeField.setDecimal(serviceSurcharge());
        builder2.append(ParkettstudioClient.getString("ConfigurationDialog.serviceSurcharge"), serviceSurchargeField);
        
        // Each retailer field below is seeded from its Retailer.* property.
        retailerPanel = new JPanel(new GridBagLayout());
        retailerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        if (licensePlEnabled) {
            tabbedPane.addTab(ApplicationConfig.getLocalizedString("ConfigurationDialog.RetailerTab"), retailerPanel);
        }
        // One constraints object is reused for every cell, so each row resets gridx, weightx and
        // gridwidth before its label; otherwise values from the previous cell would carry over.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.gridwidth = 1;
        JLabel label = new JLabel(ParkettstudioClient.getString("ConfigurationDialog.Retailer.company"));
        label.setHorizontalAlignment(JLabel.RIGHT);
        retailerPanel.add(label, gbc);
        gbc.gridx++;
        gbc.weightx = 1;
        // Full-width fields span three grid columns so they line up with the postal code row,
        // which fills columns 1 to 3 with three separate cells.
        gbc.gridwidth = 3;
        retailerCompanyField = new JTextField(ApplicationConfig.getProperty("Retailer.company"), 100);
        retailerPanel.add(retailerCompanyField, gbc);
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0;
        gbc.gridwidth = 1;
        label = new JLabel(ParkettstudioClient.getString("ConfigurationDialog.Retailer.street"));
        label.setHorizontalAlignment(JLabel.RIGHT);
        retailerPanel.add(label, gbc);
        gbc.gridx++;
        gbc.weightx = 1;
        gbc.gridwidth = 3;
        retailerStreetField = new JTextField(ApplicationConfig.getProperty("Retailer.street"), 100);
        retailerPanel.add(retailerStreetField, gbc);
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0;
        gbc.gridwidth = 1;
        label = new JLabel(ParkettstudioClient.getString("ConfigurationDialog.Retailer.postalcode"));
        label.setHorizontalAlignment(JLabel.RIGHT);
        retailerPanel.add(label, gbc);
        gbc.gridx++;
        // gridwidth is still 1 from the label, so the postal code field takes only column 1 with a
        // small weight while the city field in column 3 takes the rest.
        gbc.weightx=0.2;
        retailerPostalCodeField = new JTextField(ApplicationConfig.getProperty("Retailer.postalcode"), 20);
        retailerPanel.add(retailerPostalCodeField, gbc);
        gbc.gridx++;
        gbc.weightx=0;
        label = new JLabel(ParkettstudioClient.getString("ConfigurationDialog.Retailer.city"));
        label.setHorizontalAlignment(JLabel.RIGHT);
        retailerPanel.add(label, gbc);
        gbc.gridx++;
        gbc.weightx = 1;
        retailerCityField = new JTextField(ApplicationConfig.getProperty("Retailer.city"), 80);
        retailerPanel.add(retailerCityField, gbc);
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0;
        gbc.gridwidth = 1;
        label = new JLabel(ParkettstudioClient.getString("ConfigurationDialog.Retailer.state"));
        label.setHorizontalAlignment(JLabel.RIGHT);
        retailerPanel.add(label, gbc);
        gbc.gridx++;
        gbc.weightx = 1;
        gbc.gridwidth = 3;
        retailerStateField = new JTextField(ApplicationConfig.getProperty("Retailer.state"), 100);
        retailerPanel.add(retailerStateField, gbc);
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0;
        gbc.gridwidth = 1;
        label = new JLabel(ParkettstudioClient.getString("ConfigurationDialog.Retailer.country"));
        label.setHorizontalAlignment(JLabel.RIGHT);
        retailerPanel.add(label, gbc);
        gbc.gridx++;
        gbc.weightx = 1;
        gbc.gridwidth = 3;
        retailerCountryField = new JTextField(ApplicationConfig.getProperty("Retailer.country"), 100);
        retailerPanel.add(retailerCountryField, gbc);
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0;
        gbc.gridwidth = 1;
        label = new JLabel(ParkettstudioClient.getString("ConfigurationDialog.Retailer.phone"));
        label.setHorizontalAlignment(JLabel.RIGHT);
        retailerPanel.add(label, gbc);
        gbc.gridx++;
        gbc.weightx = 1;
        gbc.gridwidth = 3;
        retailerPhoneField = new JTextField(ApplicationConfig.getProperty("Retailer.phone"), 100);
        retailerPanel.add(retailerPhoneField, gbc);
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 1;
        gbc.weightx=0;
        label = new JLabel(ParkettstudioClient.getString("ConfigurationDialog.Retailer.fax"));
        label.setHorizontalAlignment(JLabel.RIGHT);
        retailerPanel.add(label, gbc);
        gbc.gridx++;
        gbc.weightx = 1;
        gbc.gridwidth = 3;
        retailerFaxField = new JTextField(ApplicationConfig.getProperty("Retailer.fax"), 100);
        retailerPanel.add(retailerFaxField, gbc);
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0;
        gbc.gridwidth = 1;
        label = new JLabel(ParkettstudioClient.getString("ConfigurationDialog.Retailer.email"));
        label.setHorizontalAlignment(JLabel.RIGHT);
        retailerPanel.add(label, gbc);
        gbc.gridx++;
        gbc.weightx = 1;
        gbc.gridwidth = 3;
        retailerEmailField = new JTextField(ApplicationConfig.getProperty("Retailer.email"), 100);
        retailerPanel.add(retailerEmailField, gbc);

        // The update tab is the only one added regardless of licensePlEnabled.
        JPanel updatePanel = new JPanel();
        tabbedPane.addTab(ApplicationConfig.getLocalizedString("ConfigurationDialog.UpdateTab"),
                updatePanel);
        FormLayout layout = new FormLayout("pref, 3dlu, left:pref:grow, 3dlu, pref", "");
        DefaultFormBuilder builder
                = new DefaultFormBuilder(layout, updatePanel);
        builder.setDefaultDialogBorder();
        builder.appendSeparator(ParkettstudioClient.getString("ConfigurationDialog.update"));
        ButtonGroup updateGroup = new ButtonGroup();
        neverUpdateRadio = new JRadioButton(ApplicationConfig.getLocalizedString("ConfigurationDialog.update.never"));
        updateGroup.add(neverUpdateRadio);
        builder.append(neverUpdateRadio, 3);
        builder.nextLine();
        weeklyUpdateRadio = new JRadioButton(ApplicationConfig.getLocalizedString("ConfigurationDialog.update.week"));
        updateGroup.add(weeklyUpdateRadio);
        builder.append(weeklyUpdateRadio, 3);
        builder.nextLine();
        monthlyUpdateRadio = new JRadioButton(ApplicationConfig.getLocalizedString("ConfigurationDialog.update.month"));
        updateGroup.add(monthlyUpdateRadio);
        builder.append(monthlyUpdateRadio, 3);
        builder.nextLine();
        
        // Only the exact strings "7" and "30" select weekly or monthly; null, "-1" or any other
        // value selects never.
        String updateCheckInterval =
                ApplicationConfig.getProperty(UpdateAction.UPDATE_CHECK_INTERVAL_KEY);
        if ("7".equals(updateCheckInterval)) {
            weeklyUpdateRadio.setSelected(true);
        } else if ("30".equals(updateCheckInterval)) {
            monthlyUpdateRadio.setSelected(true);
        } else {
            neverUpdateRadio.setSelected(true);
        }
        
        return tabbedPane;
    }

    /**
     * Creates the general preferences tab.
     */
    private void createGeneralTab() {
        // As with the other licensed tabs, the panel is built even when it is not added to the
        // tabbed pane.
        JPanel generalPanel = new JPanel();
        if (licensePlEnabled) {
            tabbedPane.addTab(ApplicationConfig.getLocalizedString("ConfigurationDialog.GeneralTab"),
                    generalPanel);
        }
        FormLayout layout = new FormLayout("pref, 3dlu, left:pref:grow, 3dlu, pref", "");
        DefaultFormBuilder builder
                = new DefaultFormBuilder(layout, generalPanel);
        builder.setDefaultDialogBorder();

        unitComboBox = new JComboBox();
        String[] unitNames = LengthUnits.getSymbols().getSymbolNames();
        for (int i = 0; i < unitNames.length; i++) {
            unitComboBox.addItem(unitNames[i]);
        }
        // A non-editable JComboBox ignores an item that is not in its list, so a from-unit missing
        // from the symbol names leaves the first entry selected.
        unitComboBox.setSelectedItem(LengthUnits.getConverter().getFromUnit());
        builder.append(ParkettstudioClient.getString("ConfigurationDialog.DefaultUnit"), unitComboBox);
        builder.nextLine();

        showItemNumberBox = new JCheckBox(ParkettstudioClient.getString("ConfigurationDialog.ShowItemNumber"));
        showItemNumberBox.setSelected(ParkettstudioClient.PatternCellRendererPreferenceAction.showItemNumberEnabled());
        builder.append(showItemNumberBox, 3);
        builder.nextLine();

        builder.appendSeparator(ParkettstudioClient.getString("ConfigurationDialog.Grid"));

        // Both grid fields share the 1 mm minimum and the 0.5 m value passed to setDiffValue;
        // their action events reach actionPerformed, which matches no branch for them and ignores
        // them.
        verticalSpaceField = new UnitValueField(5);
        UnitValue minimum = new UnitValue(LengthUnits.getSymbols(), BigDecimal.valueOf(1), "mm");
        verticalSpaceField.setMinValue(minimum);
        UnitValue maximum = new UnitValue(LengthUnits.getSymbols(), BigDecimal.valueOf(0.5), "m");
        verticalSpaceField.setDiffValue(maximum);
        verticalSpaceField.addActionListener(this);
        // gridSpace.x is converted into verticalSpace in the converter's current unit; x feeds the
        // vertical field and y the horizontal one, and applyAndClose writes them back the same way
        // round.
        LengthUnits.getConverter().convertInPlace(new BigDecimal(client.gridSpace.x), verticalSpace);
        verticalSpaceField.setValue(verticalSpace);
        builder.append(ParkettstudioClient.getString("ConfigurationDialog.VerticalSpace"), verticalSpaceField);
        builder.nextLine();
        horizontalSpaceField = new UnitValueField(5);
        horizontalSpaceField.setMinValue(minimum);
        horizontalSpaceField.setDiffValue(maximum);
        horizontalSpaceField.addActionListener(this);
        LengthUnits.getConverter().convertInPlace(new BigDecimal(client.gridSpace.y), horizontalSpace);
        horizontalSpaceField.setValue(horizontalSpace);
        builder.append(ParkettstudioClient.getString("ConfigurationDialog.HorizontalSpace"), horizontalSpaceField);
        builder.nextLine();

        builder.appendSeparator(ParkettstudioClient.getString("ConfigurationDialog.Wall"));

        createDimensioningLinesBox = new JCheckBox(ParkettstudioClient.getString("ConfigurationDialog.CreateDimensioningLines"));
        createDimensioningLinesBox.setSelected(AddWallCmd.autoDimension);
        builder.append(createDimensioningLinesBox, 3);
        builder.nextLine();
        segmentsField = new NumberField(2);
        segmentsField.setDecimalPlaces(0);
        // The field shows one less than segmentCount: a segmentCount of 9 displays 8, and entering
        // 12 later sets segmentCount to 13.
        segmentsField.setValue(AddRoundWallGroupCmd.segmentCount - 1);
        segmentsField.setMinValue(2);
        segmentsField.setMaxValue(50);
        builder.append(ParkettstudioClient.getString("ConfigurationDialog.NumberOfSegments"), segmentsField);
        builder.nextLine();

        builder.appendSeparator(ParkettstudioClient.getString("ConfigurationDialog.quality2D"));
        antialiasingBox = new JCheckBox(ParkettstudioClient.getString("ConfigurationDialog.UseAntialiasing"));
        antialiasingBox.setSelected(client.roomView.isUseAntialiasing());
        // Listening lets actionPerformed enable the adjusting option only while antialiasing is
        // on; the setEnabled call below sets the matching start state.
        antialiasingBox.addActionListener(this);
        builder.append(antialiasingBox, 3);
        builder.nextLine();
        noAntialiasingWhileAdjustingBox = new JCheckBox(ParkettstudioClient.getString("ConfigurationDialog.NoAntialiasingWhileAdjusting"));
        noAntialiasingWhileAdjustingBox.setSelected(client.roomView.IsNoAntialiasingWhileAdjusting());
        noAntialiasingWhileAdjustingBox.setEnabled(antialiasingBox.isSelected());
        builder.append(noAntialiasingWhileAdjustingBox, 3);
        builder.nextLine();

        builder.appendSeparator(ParkettstudioClient.getString("ConfigurationDialog.quality3D"));
        anisotropicFilterBox = new JCheckBox(ParkettstudioClient.getString("ConfigurationDialog.UseAnisotropicFilter"));
        // Only a Java3DBrowser viewer takes this setting; any other viewer, or none, leaves the
        // box disabled so applyAndClose skips it.
        if (client.getViewer3D() != null && client.getViewer3D() instanceof Java3DBrowser) {
            Java3DBrowser browser = (Java3DBrowser) client.getViewer3D();
            anisotropicFilterBox.setSelected(ImageTexture.ab > 1);
            anisotropicFilterBox.setEnabled(browser.getMaxAnisotropicDegree() > 1);
        } else {
            anisotropicFilterBox.setEnabled(false);
        }
        builder.append(anisotropicFilterBox, 3);
        builder.nextLine();
        textureSizeLimitBox = new JCheckBox(ParkettstudioClient.getString("ConfigurationDialog.textureSizeLimit"));
        // Boolean.valueOf returns false for null, so a missing property leaves the box unchecked.
        String textureSizeLimitProp = ApplicationConfig.getProperty("Gallery.textureSizeLimit");
        textureSizeLimitBox.setSelected(Boolean.valueOf(textureSizeLimitProp));
        builder.append(textureSizeLimitBox, 3);
        builder.nextLine();
    }

    /**
     * Creates the offer tab.
     */
    private void createOfferTab() {
        JPanel offerPanel = new JPanel();
        if (licensePlEnabled) {
            tabbedPane.addTab(ApplicationConfig.getLocalizedString("ConfigurationDialog.OfferTab"),
                    offerPanel);
        }
        FormLayout layout = new FormLayout("pref, 3dlu, left:pref:grow, 3dlu, pref", "");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, offerPanel);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        builder.appendSeparator(ParkettstudioClient.getString("ConfigurationDialog.printMode"));
        ButtonGroup documentGroup = new ButtonGroup();
        withLetterHeadRadio = new JRadioButton(ParkettstudioClient.getString("ConfigurationDialog.printMode.withLetterHead"));
        documentGroup.add(withLetterHeadRadio);
        builder.append(withLetterHeadRadio, 3);
        builder.nextLine();
        withoutLetterHeadRadio = new JRadioButton(ParkettstudioClient.getString("ConfigurationDialog.printMode.withoutLetterHead"));
        documentGroup.add(withoutLetterHeadRadio);
        builder.append(withoutLetterHeadRadio, 3);
        builder.nextLine();
        // Only the exact text "true" counts; a missing value or "TRUE" selects the
        // without-letterhead option.
        if ("true".equals(ApplicationConfig.getProperty("Report.printLetterHead"))) {
            withLetterHeadRadio.setSelected(true);
        } else {
            withoutLetterHeadRadio.setSelected(true);
        }
        
        logoField = new JTextField(ApplicationConfig.getProperty("Retailer.logo"), 20);
        builder.append(ParkettstudioClient.getString("ConfigurationDialog.Retailer.logo"));
        // The logo field is placed at the builder's current cell, stretched horizontally and
        // centred vertically; nextColumn(2) then skips the gap column before the browse button is
        // appended.
        builder.add(logoField, cc.xy(builder.getColumn(), builder.getRow(), "fill, center"));
        builder.nextColumn(2);
        logoBrowseButton = new JButton(ParkettstudioClient.getString("ConfigurationDialog.Retailer.logo.browse"));
        logoBrowseButton.addActionListener(new FileChooserListener(this));
        builder.append(logoBrowseButton);
        
        builder.appendSeparator(ParkettstudioClient.getString("ConfigurationDialog.PictureQuality"));
        String dpi = ApplicationConfig.getProperty("Report.dpi");
        ButtonGroup group = new ButtonGroup();
        previewRadio = new JRadioButton(ParkettstudioClient.getString("ConfigurationDialog.PictureQuality.preview"));
        previewRadio.setSelected("75".equals(dpi));
        group.add(previewRadio);
        builder.append(previewRadio, 3);
        builder.nextLine();
        standardRadio = new JRadioButton(ParkettstudioClient.getString("ConfigurationDialog.PictureQuality.standard"));
        standardRadio.setSelected("150".equals(dpi));
        group.add(standardRadio);
        builder.append(standardRadio, 3);
        builder.nextLine();

        builder.appendSeparator(ParkettstudioClient.getString("ConfigurationDialog.textTemplates"));
        // Templates come back sorted by name from the TreeMap and are inserted one by one through
        // addSorted.
        textTemplates = new HashMap();
        
        textTemplateListModel = new SortedKeyListModel(textTemplates);
        TreeMap templates = loadTextTemplates();
        Iterator it = templates.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = (String) templates.get(key);
            textTemplateListModel.addSorted(key, value);
        }
        textTemplateList = new JList(textTemplateListModel);
        // A visible row count of 1 keeps the list's preferred height small; the pref:grow row
        // below gives it the remaining height.
        textTemplateList.setVisibleRowCount(1);
        textTemplateList.addListSelectionListener(new SelectionEnabler(this));

        // Same four-row block as on the price tab: list across columns 1 to 3, buttons in column
        // 5.
        builder.appendRow("pref");
        builder.appendRow("pref");
        builder.appendRow("pref");
        builder.appendRow("pref:grow");
        JScrollPane scrollPane = new JScrollPane(textTemplateList);
        builder.nextLine();
        builder.add(scrollPane, cc.xywh(1, builder.getRow(), 3, 4));

        addTemplateButton = new JButton(ParkettstudioClient.getString("ADD"));
        // The template buttons report to this dialog's actionPerformed; Edit and Delete start
        // disabled.
        addTemplateButton.addActionListener(this);
        builder.setColumn(5);
        builder.add(addTemplateButton);
        editTemplateButton = new JButton(ParkettstudioClient.getString("EDIT"));
        editTemplateButton.setEnabled(false);
        editTemplateButton.addActionListener(this);
        builder.nextRow();
        builder.add(editTemplateButton);
        deleteTemplateButton = new JButton(ParkettstudioClient.getString("DELETE"));
        deleteTemplateButton.setEnabled(false);
        deleteTemplateButton.addActionListener(this);
        builder.nextRow();
        builder.add(deleteTemplateButton);
    }

    /**
     * Styles the dialog content. Adds an empty border to the passed component.
     *
     * @param content the content to style.
     * @see #buildLayout()
     */
    @Override
    protected final void styleContent(JComponent content) {
        // Replaces any existing border of the content with 10 pixels of padding on every side.
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    /**
     * Creates the footer which holds the button panel on its right side.
     *
     * @return the dialog buttons.
     * @see #buildLayout()
     */
    @Override
    protected final JComponent createFooter() {
        // The button panel sits at the east edge so OK and Cancel appear on the right, with no
        // padding above.
        JPanel footerPanel = new JPanel(new BorderLayout());
        JComponent buttonPanel = createButtonPanel();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        footerPanel.add(buttonPanel, BorderLayout.EAST);
        return footerPanel;
    }

    /**
     * Create the content of the button panel.
     *
     * @return the dialog buttons.
     */
    @Override
    protected final JComponent createButtonPanel() {
        // GridLayout(1, 2) gives OK and Cancel equal width with 5 pixels between them.
        JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));
        okButton = new JButton(ApplicationConfig.getLocalizedString("OK"));
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        cancelButton = new JButton(ApplicationConfig.getLocalizedString("CANCEL"));
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        getRootPane().setDefaultButton(okButton);
        return buttonPanel;
    }

    /**
     * Closes the dialog and applies the changes, if <code>confirmed</code> is
     * <code>true</code>.
     *
     * @param confirmed if <code>true</code>, the changes will be applied.
     */
    public final void applyAndClose(boolean confirmed) {
        // With confirmed false none of the settings are touched; only the flag is recorded and the
        // dialog hidden and disposed.
        if (confirmed) {
            // The item-number property is written before performAction is called.
            ParkettstudioClient.PatternCellRendererPreferenceAction prefAction =
                    (ParkettstudioClient.PatternCellRendererPreferenceAction)
                            ParkettstudioClient.PatternCellRendererPreferenceAction.getInstance(ParkettstudioClient.PatternCellRendererPreferenceAction.class);
            boolean newSetting = showItemNumberBox.isSelected();
            ApplicationConfig.setProperty("ParkettstudioClient.showItemNumber", Boolean.toString(newSetting));
            prefAction.performAction();

            // Field values are converted back to plain doubles; this runs before setFromUnit
            // below, so it uses the converter as it was when the dialog opened.
            client.gridSpace.x =
                    LengthUnits.getConverter().convert(verticalSpaceField.getValue()).doubleValue();
            client.gridSpace.y =
                    LengthUnits.getConverter().convert(horizontalSpaceField.getValue()).doubleValue();
            // The grid view is refreshed after both coordinates are set, then both are stored as
            // decimal strings.
            client.gridView.refresh();
            ApplicationConfig.setProperty("ParkettstudioClient.gridSpaceX", Double.toString(client.gridSpace.x));
            ApplicationConfig.setProperty("ParkettstudioClient.gridSpaceY", Double.toString(client.gridSpace.y));

            LengthUnits.getConverter().setFromUnit((String) unitComboBox.getSelectedItem());
            ApplicationConfig.setProperty("ParkettstudioClient.defaultUnit", (String) unitComboBox.getSelectedItem());

            AddWallCmd.autoDimension = createDimensioningLinesBox.isSelected();
            client.createDimensioningLines = createDimensioningLinesBox.isSelected();
            ApplicationConfig.setProperty("ParkettstudioClient.WallCommand.createDimensioningLines",
                    "" + createDimensioningLinesBox.isSelected());
            // Adds back the one subtracted for display: a field value of 12 stores segmentCount 13
            // and writes "13" under numberOfPoints.
            AddRoundWallGroupCmd.segmentCount = 1 + (int) segmentsField.getValue();
            ApplicationConfig.setProperty("ParkettstudioClient.WallCommand.numberOfPoints",
                    "" + AddRoundWallGroupCmd.segmentCount);

            client.roomView.refreshSelectedObject();

            ApplicationConfig.instance.setCurrency(currencyField.getText());

            ApplicationConfig.setProperty("ParkettstudioClient.visualQuality2D.useAntialiasing",
                    "" + antialiasingBox.isSelected());
            ApplicationConfig.setProperty("ParkettstudioClient.visualQuality2D.noAntialiasingWhileAdjusting",
                    "" + noAntialiasingWhileAdjustingBox.isSelected());
            // Both antialiasing flags are stored and passed to the room view even when the
            // adjusting box was disabled, in which case it keeps its opened state.
            client.roomView.setAntialiasingOptions(antialiasingBox.isSelected(), noAntialiasingWhileAdjustingBox.isSelected());
            // The enabled state is true only when the viewer was a Java3DBrowser with a maximum
            // degree above 1 at build time, so the cast relies on the viewer not having changed
            // since; unchecking resets the degree to 1.0.
            if (anisotropicFilterBox.isEnabled()) {
                ApplicationConfig.setProperty("Setup3D.anisotropicFilter",
                        "" + anisotropicFilterBox.isSelected());
                Java3DBrowser browser = (Java3DBrowser) client.getViewer3D();
                float degree = anisotropicFilterBox.isSelected() ? browser.getMaxAnisotropicDegree() : 1.0F;
                Java3DBrowser.setAnisotropicFilterDegree(degree);
            }
            ApplicationConfig.setProperty("Gallery.textureSizeLimit",
                    "" + textureSizeLimitBox.isSelected());

            // The gallery's updateSettings is called after the texture size property is written.
            client.getGallery().updateSettings();

            // The construction values are saved even when that tab was not shown.
            configObject.saveToConfig();            
            // If neither quality radio is selected, Report.dpi keeps its old value.
            if (previewRadio.isSelected()) {
                ApplicationConfig.setProperty("Report.dpi", "75");
            } else if (standardRadio.isSelected()) {
                ApplicationConfig.setProperty("Report.dpi", "150");
            }

            // Old XML template entries are removed first, then each map entry is written under
            // TextTemplate0, TextTemplate1 and so on in HashMap iteration order, not name order;
            // loadTextTemplates sorts by name again when reading.
            clearTextTemplates();
            int num = 0;
            for (Iterator it = textTemplates.keySet().iterator(); it.hasNext();) {
                String name = (String) it.next();
                String content = (String) textTemplates.get(name);
                // For name "Intro" and content "Dear customer" the stored text is "Intro#SEP#Dear
                // customer".
                String templStr = name + "#SEP#" + content;
                ApplicationConfig.setProperty("TextTemplates.TextTemplate" + num, templStr);
                num++;
            }

            ApplicationConfig.setProperty("Report.printLetterHead", String.valueOf(withLetterHeadRadio.isSelected()));
            // Prices are stored and recomputed only when priceSettingsChanged is true; otherwise
            // the client's calculator is left as it was.
            if (priceSettingsChanged) {
                ParkettstudioClient.storeTaxCalculator(priceSettings);
                client.updatePrices();
            }
            // Maps the radios back to a mode number, falling back to 0 when the private radio, or
            // none, is selected.
            int materialPriceMode = 0;
            if (commercialRadio.isSelected()) {
                materialPriceMode = 1;
            } else {
                if (saleOfGoodsRadio.isSelected()) {
                    materialPriceMode = 2;
                }
            }
            ApplicationConfig.setProperty("Prices.material", Integer.toString(materialPriceMode));
            // Rounded half-up to three decimals, so 2.3456 is stored as "2.346" and 5 as "5.000".
            BigDecimal serviceSurcharge = new BigDecimal(serviceSurchargeField.getValue());
            serviceSurcharge = serviceSurcharge.setScale(3, BigDecimal.ROUND_HALF_UP);
            ApplicationConfig.setProperty("Prices.serviceSurcharge", serviceSurcharge.toString());
            // Retailer values go through the change-only helper, so untouched fields cause no
            // write.
            setProperty("Retailer.company", retailerCompanyField.getText());
            setProperty("Retailer.street", retailerStreetField.getText());
            setProperty("Retailer.postalcode", retailerPostalCodeField.getText());
            setProperty("Retailer.city", retailerCityField.getText());
            setProperty("Retailer.state", retailerStateField.getText());
            setProperty("Retailer.country", retailerCountryField.getText());
            setProperty("Retailer.phone", retailerPhoneField.getText());
            setProperty("Retailer.fax", retailerFaxField.getText());
            setProperty("Retailer.email", retailerEmailField.getText());
            setProperty("Retailer.logo", logoField.getText());
            
            // Inverse of the mapping in createContent: weekly "7", monthly "30", never "-1".
            String updateInterval;
            if (weeklyUpdateRadio.isSelected()) {
                updateInterval = "7";
            } else if (monthlyUpdateRadio.isSelected()) {
                updateInterval = "30";
            } else {
                updateInterval = "-1";
            }
            ApplicationConfig.setProperty(UpdateAction.UPDATE_CHECK_INTERVAL_KEY,
                    updateInterval);
        }
        // Both paths record the outcome, hide and dispose the dialog; showDialog returns this flag
        // once setVisible returns.
        this.confirmed = confirmed;
        setVisible(false);
        dispose();
    }

    /**
     * Returns the material price mode.
     *
     * @return 0 for private, 1 for commercial, 2 for sale of goods.
     */
    public static int materialPriceMode() {
        // A missing property means private prices (0); a present but non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        String pref = ApplicationConfig.getProperty("Prices.material");
        if (pref != null) {
            return Integer.parseInt(pref);
        } else {
            return 0;
        }
    }

    /**
     * Returns the service surcharge.
     *
     * @return the service surcharge.
     */
    public static BigDecimal serviceSurcharge() {
        // A missing property gives zero; otherwise the stored decimal text is parsed, so "2.346"
        // yields 2.346 with scale 3, and unparsable text throws NumberFormatException.
        String pref = ApplicationConfig.getProperty("Prices.serviceSurcharge");
        if (pref != null) {
            return new BigDecimal(pref);
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Treats null and empty alike on both sides and writes only when the text differs, so an unset
     * property with an empty field stays unset, while "A" replaced by "" is written as "".
     */
    private static void setProperty(String property, String value) {
        if (value == null) {
            value = "";
        }
        String oldValue = ApplicationConfig.getProperty(property);
        if (oldValue == null) {
            oldValue = "";
        }
        if (!value.equals(oldValue)) {
            ApplicationConfig.setProperty(property, value);
        }
    }

    /**
     * Handles the dialog buttons, the antialiasing switch and the text
     * template buttons.
     *
     * @param evt the action event.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Dispatches on the identity of the event source; any other source, such as the two grid
        // fields, falls through every branch and is ignored.
        if (evt.getSource() == okButton) {
            applyAndClose(true);
        } else if (evt.getSource() == cancelButton) {
            applyAndClose(false);
        } else if (evt.getSource() == antialiasingBox) {
            noAntialiasingWhileAdjustingBox.setEnabled(antialiasingBox.isSelected());
        } else if (evt.getSource() == addTemplateButton) {
            // A null result leaves the list unchanged; otherwise element 0 is used as the name and
            // element 1 as the content.
            TextModuleDialog dialog = new TextModuleDialog(this);
            String[] newEntry = dialog.getResult();
            if (newEntry != null) {
                // Names are unique keys; a duplicate only shows an error message and keeps the
                // existing template.
                if (!textTemplates.containsKey(newEntry[0])) {
                    textTemplateListModel.addSorted(newEntry[0], newEntry[1]);
                    textTemplateList.setSelectedValue(newEntry[0], true);
                    deleteTemplateButton.setEnabled(true);
                    editTemplateButton.setEnabled(true);
                } else {
                    JOptionPane.showMessageDialog(this,
                            ApplicationConfig.getLocalizedString("ConfigurationDialog.textTemplateAlreadyExists"),
                            ApplicationConfig.getLocalizedString("MESSAGE"),
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        } else if (evt.getSource() == editTemplateButton) {
            // Returns early when nothing is selected, since the selected value is needed as the
            // old name.
            int index = textTemplateList.getSelectedIndex();
            if (index == -1) {
                return;
            }
            String oldName = (String) textTemplateList.getSelectedValue();
            String oldContent = (String) textTemplates.get(oldName);
            TextModuleDialog dialog = new TextModuleDialog(this, oldName,
                    oldContent);
            String[] newEntry = dialog.getResult();
            if (newEntry != null) {
                // Keeping the same name, or choosing an unused one, is accepted; the old entry is
                // removed by index and name before the new one is inserted in sorted position, so
                // a rename can move it, while renaming onto another existing name shows the error
                // and changes nothing.
                if (oldName.equals(newEntry[0]) ||
                        !textTemplates.containsKey(newEntry[0])) {
                    textTemplateListModel.removeAt(index, oldName);
                    textTemplateListModel.addSorted(newEntry[0], newEntry[1]);
                    textTemplateList.setSelectedValue(newEntry[0], true);
                } else {
                    JOptionPane.showMessageDialog(
                            this,
                            ApplicationConfig.getLocalizedString("ConfigurationDialog.textTemplateAlreadyExists"),
                            ApplicationConfig.getLocalizedString("MESSAGE"),
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        } else if (evt.getSource() == deleteTemplateButton) {
            int index = textTemplateList.getSelectedIndex();
            if (index == -1) {
                return;
            }
            String name = (String) textTemplateList.getSelectedValue();
            textTemplateListModel.removeAt(index, name);
            int size = textTemplateListModel.getSize();
            if (size == 0) {
                deleteTemplateButton.setEnabled(false);
                editTemplateButton.setEnabled(false);
            } else {
                // After removal the same index points to the next entry; if the last entry was
                // removed, the index equals the new size and steps back one. With three entries,
                // deleting index 2 selects 1 and deleting index 0 selects the new index 0.
                index = (index == textTemplateListModel.getSize())
                        ? index - 1 : index;
                textTemplateList.setSelectedIndex(index);
            }
        }
    }

    /**
     * Reads the container's child elements into a TreeMap, so callers get templates sorted by
     * name, and returns an empty map when the container is missing. Each child's first node is
     * taken as text and split at the first "#SEP#": "Intro#SEP#Dear customer" gives name "Intro"
     * and content "Dear customer", and any later marker stays inside the content.
     */
    public static TreeMap loadTextTemplates() {
        TreeMap templates = new TreeMap();
        Element root = ApplicationConfig.instance.getDocumentElement("TextTemplates");
        Element container = root.getChildElement("TextTemplates");
        if (container != null) {
            Vector templateNodes = container.getChildElements();
            Enumeration e = templateNodes.elements();
            while (e.hasMoreElements()) {
                Element node = (Element) e.nextElement();
                Text t = (Text) node.getFirstChild();
                String value = t.getNodeValue();
                int index = value.indexOf("#SEP#");
                int maxIndex = index + "#SEP#".length();
                String name = value.substring(0, index);
                String content = value.substring(maxIndex);
                templates.put(name, content);
            }
        }
        return templates;
    }

    /**
     * Removes all text templates from the XML configuration.
     */
    private static void clearTextTemplates() {
        Element root = ApplicationConfig.instance.getDocumentElement("TextTemplates");
        Element container = root.getChildElement("TextTemplates");
        if (container != null) {
            // The child count is taken once before the loop and the first child is removed each
            // time, so the shrinking list is never indexed past its end.
            int count = container.getChildElements().size();
            for (int num = 0; num < count; num++) {
                container.removeChild(container.getChildAt(0));
            }
        }
    }

    /**
     * Creates a file filter for image files.
     *
     * @return a file filter for image files.
     */
    public static FileExtensionFilter imageFileFilter() {
        // A new filter is built on each call and accepts the four extensions listed.
        String[] image = new String[]{"jpg", "jpeg", "png", "gif"};
        FileExtensionFilter filefilter =
                new FileExtensionFilter(image);
        return filefilter;
    }

}
