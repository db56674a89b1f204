/*
 * Modal form for creating or editing a sales representative, with fields for type, first name,
 * last name and memo. onOpen sets the header, createContent builds the form and afterLayout fills
 * it from the object being edited. Each edit of the last name runs a required-field check whose
 * status goes to the dialog. collectRepresentative returns a new object built from the fields and
 * leaves the edited object unchanged.
 */
package esign;

import com.belretra.util.ApplicationConfig;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Modal dialog for creating or editing a sales representative. Changes are not
 * applied to sales representative object automatically; you must call
 * {@link #collectRepresentative()} to retrieve the modified object.
 */
public final class SalesRepresentativeDialog extends TitleAreaDialog implements
    DocumentListener {

	/**
	 * Null when a new representative is being created; otherwise the object whose values prefill
	 * the form.
	 */
	private ItemInfo salesRepresentative;

	private JTextField typeField;
	private JTextField firstNameField;
	private JTextField lastNameField;
	private JTextArea memoArea;

    /**
     * -1 marks a new representative; the edit constructor copies the existing id so
     * collectRepresentative keeps it.
     */
    private int id = -1;

	private StatusMessage lastNameValidator = new StatusMessage();

	/**
	 * Every check passes this whole array to setStatuses, so all validators are reported together.
	 */
	private StatusMessage[] validators = { this.lastNameValidator };

	public SalesRepresentativeDialog(final ButtonDialog modelDialog) {
		super(modelDialog, true);
		id = -1;
	}

	public SalesRepresentativeDialog(final ButtonDialog modalDialog,
			final ItemInfo salesRepresentative) {
		super(modalDialog, true);
		this.salesRepresentative = salesRepresentative;
        // The representative must not be null here, because getId is called on it.
        id = salesRepresentative.getId();
	}

	@Override
	protected final void onOpen() {
		setTitle(ApplicationConfig
				.getLocalizedString("SalesRepresentativeDialog.title"));

		String headerText;
		String descriptionText;
		String iconName;
		// The header quotes the first and last name, taken from getDescription and getHelp, e.g.
		// Anna and Berg give the localized prefix followed by "Anna Berg" in quotes.
		if (this.salesRepresentative != null) {
			StringBuilder builder = new StringBuilder();
			headerText = builder
					.append(
							ApplicationConfig
									.getLocalizedString("SalesRepresentativeDialog.header.text.existingObject"))
					.append(" \"").append(this.salesRepresentative
							.getDescription())
					.append(" ").append(this.salesRepresentative.getHelp())
					.append("\"").toString();
			descriptionText = ApplicationConfig
					.getLocalizedString("SalesRepresentativeDialog.header.description.existingObject");
			iconName = "salesrepresentative_large.gif";
		} else {
			headerText = ApplicationConfig
					.getLocalizedString("SalesRepresentativeDialog.header.text.new");
			descriptionText = ApplicationConfig
					.getLocalizedString("SalesRepresentativeDialog.header.description.new");
			iconName = "add_salesrepresentative_large.gif";
		}
		setHeader(headerText, descriptionText, loadIcon("media/quotemanager/"
				+ iconName), 100);
	}

	@Override
	protected final JComponent createContent() {
		this.typeField = new JTextField();
		this.firstNameField = new JTextField();
		this.lastNameField = new JTextField();
		this.lastNameField.getDocument().addDocumentListener(this);
		this.memoArea = new JTextArea(3, 1);
		this.memoArea.setFont(new JLabel().getFont());
		JScrollPane memoPane = new JScrollPane(this.memoArea);

		// Eight columns: labels in columns 1 and 5, fields in 3 and 7, gaps in between. The column
		// groups give 1 and 5 one width and 3 and 7 another. Odd rows hold content; even rows are
		// spacing.
		FormLayout layout = new FormLayout(
				"right:max(60;pref), 3dlu, p:grow, 3dlu, right:80, 3dlu, p:grow, 15dlu",
				"p, 9dlu, p, 5dlu, p, 19dlu, p, 9dlu, fill:p:grow, ");
		layout.setColumnGroups(new int[][] { { 1, 5 }, { 3, 7 } });
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints constraints = new CellConstraints();

		// rowIndex steps by 2 to skip the spacing rows: 1 separator, 3 type, 5 first and last
		// name, 7 separator, 9 memo.
		int rowIndex = 1;
		builder.addSeparator(ApplicationConfig
				.getLocalizedString("SalesRepresentativeDialog.separator.general"),
				constraints.xyw(1, rowIndex, 8));
		rowIndex += 2;
		builder.addLabel(ApplicationConfig
				.getLocalizedString("GeneralForm.type.title"), constraints.xy(
				1, rowIndex));
		builder.add(this.typeField, constraints.xyw(3, rowIndex, 1));
		rowIndex += 2;
		builder.addLabel(ApplicationConfig
				.getLocalizedString("GeneralForm.type.firstName"), constraints
				.xy(1, rowIndex));
		builder.add(this.firstNameField, constraints.xyw(3, rowIndex, 1));
		builder.addLabel(ApplicationConfig
				.getLocalizedString("GeneralForm.type.lastName"), constraints
				.xy(5, rowIndex));
		builder.add(this.lastNameField, constraints.xyw(7, rowIndex, 1));
		rowIndex += 2;
		builder.addSeparator(ApplicationConfig
				.getLocalizedString("SalesRepresentativeDialog.separator.other"),
				constraints.xyw(1, rowIndex, 8));
		rowIndex += 2;
		builder.addLabel(ApplicationConfig
				.getLocalizedString("GeneralForm.type.memo"), constraints.xy(1,
				rowIndex, "right, top"));
		// The memo spans columns 3 to 7, and its row is the last one in the layout, which grows.
		builder.add(memoPane, constraints.xyw(3, rowIndex, 5));

		return builder.getPanel();
	}

	@Override
	protected final void afterLayout() {
		if (this.salesRepresentative != null) {
			// Field mapping, which collectRepresentative reverses: title to type, description to
			// first name, help to last name, tooltip to memo. Setting a non-empty last name
			// notifies the listener added in createContent, so validation runs.
			this.typeField.setText(this.salesRepresentative.getTitle());
			this.firstNameField.setText(this.salesRepresentative
					.getDescription());
			this.lastNameField.setText(this.salesRepresentative.getHelp());
			this.memoArea.setText(this.salesRepresentative.getTooltip());
		} else {
			// A new representative starts with OK disabled, since its last name is empty.
			this.okButton.setEnabled(false);
		}
	}

	/**
	 * Retrieve the sales representative data from form. Note that changes are
	 * not applied automatically to the sales representative object passed to
	 * dialog on construction (if any); to do so, you need to modify the sales
	 * representative object with values returned from this method.
	 * 
	 * @return a new sales representative built from the form fields
	 */
	public final ItemInfo collectRepresentative() {
		// Constructor order is id, type, first name, last name, memo; the result is always a new
		// instance.
		ItemInfo representative = new ItemInfo(this.id, this.typeField.getText(),
				this.firstNameField.getText(), this.lastNameField.getText(),
				this.memoArea.getText());
		return representative;
	}

    private void validateLastName() {
        // An empty last name sets the localized error; any other text, including only spaces,
        // clears it.
        if (this.lastNameField.getText() == null || this.lastNameField.getText().equals("")) {

            this.lastNameValidator.setError(ApplicationConfig
                    .getLocalizedString("GeneralForm.validation.type.lastName"));
        } else {
            this.lastNameValidator.clear();
        }
        setStatuses(validators);
    }

	@Override
	public final void close() {
		// The listener is removed before closing so that later document changes no longer trigger
		// validation in a closed dialog.
		this.lastNameField.getDocument().removeDocumentListener(this);
		super.close();
	}

	@Override
	public final void insertUpdate(DocumentEvent event) {
		// Insert, remove and attribute changes all run the same last-name check.
		validateLastName();
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
		validateLastName();
	}

	@Override
	public final void changedUpdate(DocumentEvent event) {
		validateLastName();
	}
}
