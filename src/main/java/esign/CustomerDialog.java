/*
 * Modal form for entering or editing one customer's name, address, contact data and memo, laid out
 * with a JGoodies FormLayout. createContent creates the text fields, so it must run before
 * afterLayout, validateInput or buildCustomer touch them. Given an existing Customer, the dialog
 * keeps its id and fills the fields after layout. Without one, the id stays -1 and OK starts
 * disabled. Each edit to the last-name field triggers validation, and the import button opens an
 * address picker loaded from the repository, whose choice is copied into the address fields.
 */
package esign;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;

import com.belretra.util.ApplicationConfig;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Dialog for creating and editing customers. */
public final class CustomerDialog extends TitleAreaDialog
		implements ActionListener, DocumentListener {

	/**
	 * Links the import button to its branch in actionPerformed, where the comparison ignores case.
	 */
	private String importActionCommand = "IMPORT_ADDRESS_TO_FORM";

	/**
	 * Null for a new customer. It is used only to pick the header and to prefill the fields.
	 */
	private Customer customer;
	private JTextField externalIdField;
	private JTextField titleField;
	private JTextField firstNameField;
	private JTextField lastNameField;
	private JTextField companyField;
	private JTextField streetField;
	private JTextField postalCodeField;
	private JTextField cityField;
	private JTextField stateField;
	private JTextField countryField;
	private JTextField phoneField;
	private JTextField faxField;
	private JTextField mobileField;
	private JTextField emailField;
	private JTextArea memoArea;
	/**
	 * Supplies the repository that the import list is loaded from.
	 */
	private ApplicationContext dataSource;

	/**
	 * Stays -1 for a new customer and is carried unchanged into each Customer that buildCustomer
	 * returns.
	 */
	private int customerId = -1;

	/**
	 * The only status that is checked. The validators array wraps it so it can be passed to
	 * setStatuses.
	 */
	private StatusMessage validation = new StatusMessage();
	private StatusMessage[] validators = { validation };

	public CustomerDialog(ButtonDialog owner, ApplicationContext dataSource) {
		super(owner, true);
		this.dataSource = dataSource;
	}

	public CustomerDialog(ButtonDialog owner, ApplicationContext dataSource,
			Customer customer) {
		super(owner, true);
		// The argument must not be null, because its id is read right away.
		customerId = customer.getId();
		this.dataSource = dataSource;
		this.customer = customer;
	}

	@Override
	protected final void onOpen() {
		setTitle(ApplicationConfig.getLocalizedString("CustomerDialog.title"));
		String text = null;
		String description = null;
		String imageName = null;
		// The header text, description and icon depend on whether an existing customer was
		// supplied. For an existing one, the text shows the first and last name in quotes.
		if (customer != null) {
			text = ApplicationConfig.getLocalizedString("CustomerDialog.header.text.existingObject")
					+ " \""
					+ customer.getFirstName()
					+ " "
					+ customer.getLastName() + "\"";
			description = ApplicationConfig
					.getLocalizedString("CustomerDialog.header.description.existingObject");
			imageName = "customer_large.gif";
		} else {
			text = ApplicationConfig.getLocalizedString("CustomerDialog.header.text.new");
			description = ApplicationConfig.getLocalizedString("CustomerDialog.header.description.new");
			imageName = "add_customer_large.gif";
		}
		setHeader(
				text,
				description,
				loadIcon("media/quotemanager/" + imageName),
				100);
	}

	@Override
	protected final JComponent createContent() {
		// All fields are created fresh here, and the other methods rely on these references.
		externalIdField = new JTextField();
		titleField = new JTextField();
		firstNameField = new JTextField();
		lastNameField = new JTextField();
		// Only the last name is watched, because it is the only field validateInput checks.
		lastNameField.getDocument().addDocumentListener(this);
		companyField = new JTextField();

		streetField = new JTextField();
		postalCodeField = new JTextField();
		cityField = new JTextField();
		stateField = new JTextField();
		countryField = new JTextField();

		phoneField = new JTextField();
		faxField = new JTextField();
		mobileField = new JTextField();
		emailField = new JTextField();

		memoArea = new JTextArea(3, 1);
		memoArea.setLineWrap(true);
		memoArea.setWrapStyleWord(true);
		// Gives the memo area the default label font instead of the text area's own default font.
		memoArea.setFont(new JLabel().getFont());
		JScrollPane scrollPane = new JScrollPane(memoArea);

		JButton importButton = new JButton(ApplicationConfig
				.getLocalizedString("CustomerDialog.infoLabel"), loadIcon("media/actions/import_wiz.gif"));
		importButton.setActionCommand(importActionCommand);
		importButton.addActionListener(this);
		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(importButton, BorderLayout.WEST);

		// There are eight columns: label, gap, field, gap, label, gap, field and right margin.
		// Content rows (p) alternate with gaps, the 19dlu gaps separate sections, and the last row
		// grows so the memo takes any spare height.
		FormLayout layout = new FormLayout(
				"right:max(60;pref), 3dlu, p:grow, 3dlu, right:80, 3dlu, p:grow, 15dlu",
				"p, 9dlu, p, 5dlu, p, 5dlu, p, 19dlu, p, 9dlu, p, 9dlu, p, 5dlu, p, 5dlu, p, 19dlu, "
						+ "p, 9dlu, p, 5dlu, p, 5dlu, p, 19dlu, p, 9dlu, fill:p:grow, ");
		// Makes columns 1 and 5 equal in width, and columns 3 and 7 equal in width, so both label
		// columns and both field columns line up.
		layout.setColumnGroups(new int[][]{ { 1, 5 }, { 3, 7 } });
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.addSeparator(ApplicationConfig
				.getLocalizedString("CustomerDialog.separator.general"), cc.xyw(1, 1, 8));
		builder.addLabel(
				ApplicationConfig.getLocalizedString("CustomerDialog.type.externalID"),
				cc.xy(1, 3));
		builder.add(externalIdField, cc.xyw(3, 3, 1));

		builder.addLabel(
				ApplicationConfig.getLocalizedString("GeneralForm.type.title"),
				cc.xy(5, 3));
		builder.add(titleField, cc.xyw(7, 3, 1));
		builder.addLabel(
				ApplicationConfig.getLocalizedString("GeneralForm.type.firstName"),
				cc.xy(1, 5));
		builder.add(firstNameField, cc.xyw(3, 5, 1));
		builder.addLabel(
				ApplicationConfig.getLocalizedString("GeneralForm.type.lastName"),
				cc.xy(5, 5));
		builder.add(lastNameField, cc.xyw(7, 5, 1));
		builder.addLabel(
				ApplicationConfig.getLocalizedString("GeneralForm.type.company"),
				cc.xy(1, 7));
		// Spanning five columns (3 to 7) lets a single wide field stretch across both field
		// columns and the label column between them.
		builder.add(companyField, cc.xyw(3, 7, 5));

		builder.addSeparator(
				ApplicationConfig.getLocalizedString("CustomerDialog.separator.addressData"),
				cc.xyw(1, 9, 8));
		builder.add(buttonPanel, cc.xyw(3, 11, 5));
		builder.addLabel(
				ApplicationConfig.getLocalizedString("GeneralForm.type.street"),
				cc.xy(1, 13));
		builder.add(streetField, cc.xyw(3, 13, 5));
		builder.addLabel(
				ApplicationConfig.getLocalizedString("GeneralForm.type.postalCode"),
				cc.xy(1, 15));
		builder.add(postalCodeField, cc.xy(3, 15));
		builder.addLabel(
				ApplicationConfig.getLocalizedString("GeneralForm.type.city"),
				cc.xy(5, 15));
		builder.add(cityField, cc.xy(7, 15));
		builder
				.addLabel(
						ApplicationConfig.getLocalizedString("GeneralForm.type.state"),
						cc.xy(1, 17));
		builder.add(stateField, cc.xy(3, 17));
		builder.addLabel(
				ApplicationConfig.getLocalizedString("GeneralForm.type.country"),
				cc.xy(5, 17));
		builder.add(countryField, cc.xy(7, 17));

		builder.addSeparator(
				ApplicationConfig.getLocalizedString("CustomerDialog.separator.contactData"),
				cc.xyw(1, 19, 8));
		builder.addLabel(
				ApplicationConfig.getLocalizedString("GeneralForm.type.phone"),
				cc.xy(1, 21));
		builder.add(phoneField, cc.xy(3, 21));
		builder.addLabel(
				ApplicationConfig.getLocalizedString("GeneralForm.type.fax"),
				cc.xy(5, 21));
		builder.add(faxField, cc.xy(7, 21));
		builder.addLabel(
				ApplicationConfig.getLocalizedString("GeneralForm.type.mobile"),
				cc.xy(1, 23));
		builder.add(mobileField, cc.xy(3, 23));
		builder.addLabel(
				ApplicationConfig.getLocalizedString("GeneralForm.type.email"),
				cc.xy(1, 25));
		builder.add(emailField, cc.xyw(3, 25, 5));

		builder.addSeparator(
				ApplicationConfig.getLocalizedString("CustomerDialog.separator.other"),
				cc.xyw(1, 27, 8));
		builder.addLabel(
				ApplicationConfig.getLocalizedString("GeneralForm.type.memo"),
				cc.xy(1, 29, "right, top"));
		builder.add(scrollPane, cc.xyw(3, 29, 5));

		return builder.getPanel();
	}

	@Override
	protected final void afterLayout() {
		// Setting the last-name text fires the document listener, so validation runs once when an
		// existing customer is loaded.
		if (customer != null) {
			externalIdField.setText(customer.getExternalId());
			titleField.setText(customer.getTitle());
			firstNameField.setText(customer.getFirstName());
			lastNameField.setText(customer.getLastName());
			companyField.setText(customer.getCompany());

			streetField.setText(customer.getStreet());
			postalCodeField.setText(customer.getPostalCode());
			cityField.setText(customer.getCity());
			stateField.setText(customer.getState());
			countryField.setText(customer.getCountry());

			phoneField.setText(customer.getPhone());
			faxField.setText(customer.getFax());
			mobileField.setText(customer.getMobile());
			emailField.setText(customer.getEmail());
			memoArea.setText(customer.getMemo());
		} else {
			// A new customer starts with an empty last name, so OK is disabled here. From then on,
			// each edit passes the validation result to setStatuses.
			okButton.setEnabled(false);
		}
	}

	/**
	 * Builds a new Customer from the current field texts and the stored id. The argument order
	 * must match the Customer constructor, which CustomerDao fills in the same column order.
	 */
	public final Customer buildCustomer() {
		return new Customer(customerId, externalIdField.getText(),
				titleField.getText(), firstNameField.getText(), lastNameField
						.getText(), companyField.getText(), streetField
						.getText(), postalCodeField.getText(), cityField
						.getText(), stateField.getText(), countryField
						.getText(), phoneField.getText(), faxField.getText(),
				mobileField.getText(), emailField.getText(), memoArea.getText());
	}

	private void validateInput() {
		// Null or empty text counts as missing. Whitespace-only text passes, so " " clears the
		// error.
		if ((lastNameField.getText() == null)
				|| lastNameField.getText().equals(""))
			validation.setError(
					ApplicationConfig.getLocalizedString("GeneralForm.validation.type.lastName"));
		else
			validation.clear();
		setStatuses(validators);
	}

	@Override
	public final void close() {
		// Detaches the listener before closing, so later document changes no longer call
		// validateInput.
		lastNameField.getDocument().removeDocumentListener(this);
		super.close();
	}

	@Override
	public final void insertUpdate(DocumentEvent e) {
		// Every kind of document change re-runs the same check.
		validateInput();
	}

	@Override
	public final void removeUpdate(DocumentEvent e) {
		validateInput();
	}

	@Override
	public final void changedUpdate(DocumentEvent e) {
		validateInput();
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equalsIgnoreCase(importActionCommand)) {
			CustomerDialog self = this;

			// Loads every entry from the repository on each click. The list is copied into a
			// Glazed Lists EventList and sorted with CustomerComparator before the picker shows
			// it.
			BuildingProjectDAO catalog = dataSource.getRepository();
			ArrayList customerList = catalog.findAll();

			EventList model = new BasicEventList();
			model.addAll(customerList);
			SortedList sortedModel = new SortedList(model, new CustomerComparator());
			AddressImportDialog dialog = new AddressImportDialog(self, sortedModel, 2);
			dialog.open();

			// The picker's result is read only after open() returns. A cancel, or a result that is
			// not an AddressInfo, leaves the fields unchanged.
			if (!dialog.hasBeenCanceled()) {
				Object content = dialog.getContent();

				if (content instanceof AddressInfo) {
					AddressInfo addressInfo = (AddressInfo) content;

					self.streetField.setText(addressInfo.getPostalCode());
					self.postalCodeField.setText(addressInfo.getCity());
					self.cityField.setText(addressInfo.getExternalId());
					self.stateField.setText(addressInfo.getState());
					self.countryField.setText(addressInfo.getCountry());
					// The picked entry's name is substituted into the localized pattern as
					// MessageFormat argument 0.
					self.setMessage(MessageFormat.format(ApplicationConfig.getLocalizedString("CustomerDialog.dataImported"), new Object[] { addressInfo.getName() }), 1);
				}
			}
			// The picker is closed on every path, whether or not anything was imported.
			dialog.close();

		}
	}
}
