package com.belretra.parkettstudio;

import com.belretra.assortment.Utilities;
import com.belretra.assortment.component.DecimalNumberField;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.KeyValuePair;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import esign.RegionInfo;
import esign.StatusMessage;
import esign.TaxCalculator;
import esign.TaxCategory;
import esign.TitleAreaDialog;

import java.awt.Dimension;
import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A dialog to modify tax information.
 *
 */
public final class EditTaxDialog extends TitleAreaDialog implements DocumentListener {
    /**
     * Display mode: Edit tax info, i.e. use key field as label only.
     */
    private static final int MODE_EDIT = 2;

    /**
     * Display mode: Add tax info, i.e. allow entry of key field.
     */
    private static final int MODE_ADD = 1;

    /**
     * The display mode.
     */
    private int mode;

    /**
     * The tax edited, <code>null</code> for a new one.
     */
    private RegionInfo tax;

    /**
     * The repository used to retrieve tax data.
     */
    private TaxCalculator taxRepository;

    /**
     * The field to use for key.
     */
    private JTextField keyField;

    /**
     * The field to use for name.
     */
    private JTextField nameField;

    /**
     * The field to use for description.
     */
    private JTextField descriptionField;

    /**
     * The field to use for tax rate.
     */
    private DecimalNumberField rateField;

    /**
     * The country selection field.
     */
    private JComboBox countryBox;

    /**
     * The region selection field.
     */
    private JTextField regionField;

    /**
     * The flag selection field.
     */
    private JCheckBox defaultCheckBox;

    /**
     * The category "Material" as retrieved from tax repository.
     */
    private TaxCategory materialCategory;

    /**
     * The check box for selection of "Material" category.
     */
    private JCheckBox materialCheckBox;

    /**
     * Flag: <code>true</code> after initialization: If the "Material" category
     * was selected for this tax. This is used to find out if the category link
     * has to be updated.
     */
    private boolean materialWasSelected;

    /**
     * The category "Service" as retrieved from tax repository.
     */
    private TaxCategory serviceCategory;

    /**
     * The check box for selection of "Service" category.
     */
    private JCheckBox serviceCheckBox;

    /**
     * Flag: <code>true</code> after initialization: If the "Service" category
     * was selected for this tax. This is used to find out if the category link
     * has to be updated.
     */
    private boolean serviceWasSelected;

    /**
     * The info referring to the key field.
     */
    private StatusMessage keyError;

    /**
     * The info referring to the name field.
     */
    private StatusMessage nameError;

    /**
     * The array for validation of input fields.
     */
    private StatusMessage[] errorFields;

    /**
     * Creates a new tax editor.
     *
     * @param parent the parent dialog
     * @param taxInfo   the tax info object to edit, <code>null</code> as a
     *            means for new
     * @param dropDownMode not used
     * @param taxRepository the repository used to retrieve tax data
     */
    public EditTaxDialog(JDialog parent, RegionInfo taxInfo, boolean dropDownMode,
                         TaxCalculator taxRepository) {
        // Modal child of the parent dialog.
        super(parent, true);
        this.keyError = new StatusMessage();
        this.nameError = new StatusMessage();
        // The array holds the same objects that validateInput updates, so setStatuses always sees
        // their current state, key first and then name.
        this.errorFields = new StatusMessage[] {this.keyError, this.nameError};
        // assign parameters
        this.tax = taxInfo; // null as a means for new
        this.taxRepository = taxRepository;
        // A null tax selects add mode, in which the key can be entered. Otherwise the dialog edits
        // the given tax and its key stays fixed.
        if (taxInfo == null)
            this.mode = MODE_ADD;
        else
            this.mode = MODE_EDIT;
    }

    /*
     * (non-Javadoc)
     *
     * @see esign.AbstractWindow#computePreferredSize()
     */
    @Override
    protected final Dimension computePreferredSize() {
        // Keeps the current size but enforces a minimum of 550x600, e.g. 400x700 becomes 550x700.
        Dimension ps = this.getSize();
        if (ps.width < 550)
            ps.width = 550;
        if (ps.height < 600)
            ps.height = 600;
        return ps;
    }

    /**
     * Returns the tax object currently edited.
     *
     * @return the tax info
     */
    public final RegionInfo getTax() {
        return this.tax;
    }

    /*
     * (non-Javadoc)
     *
     * @see esign.TitleAreaDialog#onOpen()
     */
    @Override
    protected final void onOpen() {
        // dialog title
        String s;
        if (this.mode == MODE_EDIT)
            s = ApplicationConfig.getLocalizedString("EditTaxDialog.changeTax.title");
        else
            s = ApplicationConfig.getLocalizedString("EditTaxDialog.addTax.title");
        this.setTitle(s);

        // dialog header
        setHeader(
                ApplicationConfig.getLocalizedString("EditTaxDialog.header.text"),
                ApplicationConfig.getLocalizedString("EditTaxDialog.header.description"),
                loadIcon(ApplicationConfig.getLocalizedString("EditTaxDialog.header.icon")),
                80);
    }

    /*
     * (non-Javadoc)
     *
     * @see esign.AbstractWindow#createContent()
     */
    @Override
    protected final JComponent createContent() {
        JPanel editor = new JPanel();
        // prepare layout manager
        FormLayout layout =
                new FormLayout(
                        "pref, 3dlu, fill:pref:grow",
                        "");
        // enable auto-add of rows
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, editor);
        this.keyField = new JTextField();
        // Only the key and name fields have document listeners, so only they trigger validation as
        // the user types.
        this.keyField.getDocument().addDocumentListener(this);
        builder.append(ApplicationConfig.getLocalizedString("EditTaxDialog.key"), this.keyField);
        this.nameField = new JTextField();
        this.nameField.getDocument().addDocumentListener(this);
        builder.append(ApplicationConfig.getLocalizedString("EditTaxDialog.name"), this.nameField);
        this.descriptionField = new JTextField();
        builder.append(
                ApplicationConfig.getLocalizedString("EditTaxDialog.description"), this.descriptionField);
        // The rate starts at 0 with two decimal places and keeps that value if an edited tax has
        // no percent.
        this.rateField = new DecimalNumberField(new BigDecimal("0"), 2, false, true, false);
        this.rateField.setHorizontalAlignment(JTextField.LEADING);
        builder.append(ApplicationConfig.getLocalizedString("EditTaxDialog.rate"), this.rateField);

        builder.appendSeparator();
        builder.nextLine();

        // country selection
        String[] countries = Locale.getISOCountries();
        // One entry per ISO country code, keyed by the two-letter code, with the localized country
        // name as the displayed value.
        List<KeyValuePair> countryList = new ArrayList<>(countries.length);
        for (int i = 0; i < countries.length; i++) {
            Locale l = new Locale("", countries[i]);
            String displayed = l.getDisplayCountry();
            // Without a localized name, the two-letter code itself is shown.
            if (displayed.length() == 0)
                displayed = l.getCountry();
            KeyValuePair pair = new KeyValuePair(l.getCountry(), displayed);
            countryList.add(pair);
        }
        // sort by displayed country name
        Collator collator =
                Collator.getInstance();
        // Sorted by displayed name with a collator for the default locale, so ordering follows
        // local alphabet rules.
        Collections.sort(countryList, new KeyValueCollatorComparator(this, collator));
        this.countryBox =
                new JComboBox<>(countryList.toArray(new KeyValuePair[countryList.size()]));
        builder.append(ApplicationConfig.getLocalizedString("EditTaxDialog.country"), this.countryBox);
        this.regionField = new JTextField();
        builder.append(ApplicationConfig.getLocalizedString("EditTaxDialog.region"), this.regionField);

        this.defaultCheckBox = new JCheckBox(ApplicationConfig.getLocalizedString("EditTaxDialog.default"));
        // The check box spans all three layout columns.
        builder.append(this.defaultCheckBox, 3);

        // separator for the categories
        builder.appendSeparator(ApplicationConfig.getLocalizedString("EditTaxDialog.categories"));
        builder.nextLine();

        // category selections
        this.materialCheckBox = new JCheckBox();
        // The category may be missing from the repository. The check box is still created, so
        // isChanged and afterLayout need no null check; it is just never added to the form.
        this.materialCategory = this.taxRepository.getCategory("material");
        if (this.materialCategory != null) {
            String s = this.materialCategory.getName();
            // An empty or null category name falls back to the category key.
            if (s == null || s.length() == 0)
                s = this.materialCategory.getKey();
            this.materialCheckBox.setText(s);
            builder.append(this.materialCheckBox, 3);
        }
        this.serviceCheckBox = new JCheckBox();
        this.serviceCategory = this.taxRepository.getCategory("service");
        if (this.serviceCategory != null) {
            String s = this.serviceCategory.getName();
            if (s == null || s.length() == 0)
                s = this.serviceCategory.getKey();
            this.serviceCheckBox.setText(s);
            builder.append(this.serviceCheckBox, 3);
        }

        return editor;
    }

    /**
     * Inspects the input data. Called from {@link #insertUpdate} and
     * {@link #removeUpdate} to verify the input data.
     */
    private void validateInput() {
        // In add mode the key must be non-empty and unused in the repository. The name is required
        // in both modes. All statuses are redrawn each time.
        String text;
        // verify key field
        if (this.mode != MODE_EDIT) {
            if ((text = this.keyField.getText()) == null || text.equals("")) {
                this.keyError.setError(ApplicationConfig.getLocalizedString("EditTaxDialog.error.no_key"));
            } else {
                // Any existing tax with this key counts as a duplicate.
                if (this.taxRepository.getTax(text) != null) {
                    // the tax with the same key already exists
                    this.keyError.setError(
                            ApplicationConfig.getLocalizedString("EditTaxDialog.error.duplicate_key"));
                } else {
                    this.keyError.clear();
                }
            }
        }
        // verify name field
        if ((text = this.nameField.getText()) == null || text.equals("")) {
            this.nameError.setError(ApplicationConfig.getLocalizedString("EditTaxDialog.error.no_name"));
        } else {
            this.nameError.clear();
        }
        // draw status in window
        this.setStatuses(this.errorFields);
    }

    /*
     * (non-Javadoc)
     *
     * @see esign.AbstractDialog#afterLayout()
     */
    @Override
    protected final void afterLayout() {
        // load actual tax data
        if (this.tax != null) {
            // Setting key and name text fires the document listeners, so validation already runs
            // while the data is being loaded.
            this.keyField.setText(this.tax.getKey());
            this.nameField.setText(this.tax.getName());
            this.descriptionField.setText(this.tax.getDescription());
            if (this.tax.getPercent() != null)
                this.rateField.setText(this.tax.getPercent().toString());
            this.selectCountry(this.tax.getCountry());
            this.regionField.setText(this.tax.getRegion());
            this.defaultCheckBox.setSelected(this.tax.isDefault());
            // load category links
            String[] keys = this.taxRepository.getCategoryKeysForTax(this.tax.getKey());
            // The initial link state is stored in the wasSelected flags; isChanged compares the
            // check boxes against these flags.
            if (keys != null && keys.length > 0) {
                for (int i = 0; i < keys.length; i++) {
                    if (this.materialCategory != null
                            && this.materialCategory.getKey().equals(keys[i])) {
                        this.materialCheckBox.setSelected(true);
                        this.materialWasSelected = true;
                    } else if (this.serviceCategory != null
                            && this.serviceCategory.getKey().equals(keys[i])) {
                        this.serviceCheckBox.setSelected(true);
                        this.serviceWasSelected = true;
                    }
                }
            }
        }

        // Suggests the first unused key of the form country_N, e.g. "DE_1", or "DE_2" if "DE_1"
        // already exists. The country comes from the default locale.
        if (this.mode == MODE_ADD) {
            String key;
            String country = Locale.getDefault().getCountry();
            // generate unique tax key
            int i = 1;
            do {
                key = country + "_" + (i++);
            } while (this.taxRepository.getTax(key) != null);
            this.keyField.setText(key);
            // The new tax's country defaults to the default locale's country, selected only if
            // that code is in the list.
            this.selectCountry(country);
        } else if (this.mode == MODE_EDIT) {
            // prevent change of tax symbol
            this.keyField.setEnabled(false);
        }

        // Explicit validation covers fields that never fired a document event, such as the
        // still-empty name of a new tax.
        this.validateInput();

        // clear the error message unless editing
        if (this.mode != MODE_EDIT)
            this.setErrorMessage(null);
    }

    /*
     * (non-Javadoc)
     *
     * @see esign.AbstractDialog#confirm()
     */
    @Override
    public final void confirm() {
        // A new RegionInfo is created only in add mode, and only here is the key taken from the
        // field.
        if (this.tax == null) {
            // we're in ADD mode
            this.tax = new RegionInfo();
            this.tax.setKey(this.keyField.getText());
        }

        // trimToNull only maps "" to null; whitespace-only input is stored unchanged.
        this.tax.setName(trimToNull(this.nameField.getText()));
        this.tax.setDescription(trimToNull(this.descriptionField.getText()));
        BigDecimal percent = null;
        String s;
        // An empty or unparsable rate is stored as a null percent without any message.
        if ((s = this.rateField.getText()) != null && s.length() > 0) {
            try {
                percent = Utilities.parseDecimal(s);
            } catch (Exception e) {
                // ignored
            }
        }
        this.tax.setPercent(percent);
        KeyValuePair pair = (KeyValuePair) this.countryBox.getSelectedItem();
        // With no country selected, the country is stored as null.
        this.tax.setCountry(pair != null ? (String) pair.getKey() : null);
        this.tax.setRegion(trimToNull(this.regionField.getText()));
        this.tax.setDefault(this.defaultCheckBox.isSelected());

        // delegate validated input data to super class
        super.confirm();
    }

    /**
     * Selects the given country in the country list viewer.
     *
     * @param countryCode the ISO2 letter country code to find
     */
    private void selectCountry(String countryCode) {
        if (countryCode != null) {
            // An unknown or null code leaves the current selection unchanged.
            for (int i = 0; i < this.countryBox.getItemCount(); i++) {
                if (countryCode.equals(((KeyValuePair) this.countryBox
                        .getItemAt(i))
                        .getKey())) {
                    this.countryBox.setSelectedIndex(i);
                    break;
                }
            }
        }
    }

    /**
     * Checks whether data in this dialog was changed and thus needs to be
     * updated.
     *
     * @return <code>true</code> only if data was changed
     */
    public final boolean isChanged() {
        // Compares only the category check boxes with their initial state; edits to text fields,
        // rate, country or default do not count.
        if (this.materialWasSelected != this.materialCheckBox.isSelected())
            return true;
        if (this.serviceWasSelected != this.serviceCheckBox.isSelected())
            return true;
        return false;
    }

    /**
     * Writes a link or unlink for each available category, whether it changed or not. Needs a
     * non-null tax, so in add mode it must follow confirm.
     */
    public final void saveCategoryLinks() {
        if (this.materialCategory != null) {
            // check category link for material
            if (this.materialCheckBox.isSelected()) {
                this.taxRepository.linkTaxToCategory(this.materialCategory.getKey(), this.tax.getKey());
            } else {
                this.taxRepository.unlinkTaxFromCategory(this.materialCategory.getKey(), this.tax
                        .getKey());
            }
        }
        if (this.serviceCategory != null) {
            // check category link for service
            if (this.serviceCheckBox.isSelected()) {
                this.taxRepository.linkTaxToCategory(this.serviceCategory.getKey(), this.tax.getKey());
            } else {
                this.taxRepository.unlinkTaxFromCategory(this.serviceCategory.getKey(), this.tax
                        .getKey());
            }
        }
    }

    /**
     * Returns <code>null</code> if the given string is empty, else the given
     * string.
     *
     * @param s the string to test
     * @return the corresponding string or <code>null</code>
     */
    private static String trimToNull(String s) {
        // Only the exact empty string becomes null; null and other strings are returned unchanged.
        if (s != null && s.length() == 0)
            s = null;
        return s;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public final void changedUpdate(DocumentEvent e) {
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public final void insertUpdate(DocumentEvent e) {
        // Validates again after every insertion into the key or name field.
        validateInput();
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public final void removeUpdate(DocumentEvent e) {
        validateInput();
    }
}
