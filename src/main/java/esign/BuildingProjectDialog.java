/*
 * Modal dialog for creating or editing a building project's address record. The constructors
 * choose new or edit mode, onOpen sets the header, createContent builds the form, and afterLayout
 * either fills it from the existing record or disables OK. Edits to the name, street, postal code
 * and city fields re-run the name check, which feeds the dialog's status display, and the import
 * button copies a chosen customer's address into the form. buildBuilding reads the fields back
 * into a new record, and close detaches the document listeners.
 */
package esign;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;

import com.belretra.util.ApplicationConfig;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class BuildingProjectDialog extends TitleAreaDialog implements ActionListener, DocumentListener {
	/**
	 * New-record mode holds no existing record and sets id to -1, which buildBuilding passes into
	 * the returned record.
	 */
	public BuildingProjectDialog(ButtonDialog baseframe, ApplicationContext contextstore) {
		super(baseframe, true);
		importCommand = "IMPORT_ADDRESS_TO_FORM";
		nameValidator = new StatusMessage();
		validators = (new StatusMessage[] {
				nameValidator
		});
		buildingStore = contextstore;
		id = -1;
	}

	/**
	 * Edit mode keeps the record for prefilling and reuses its id, so the record built later
	 * carries the same id.
	 */
	public BuildingProjectDialog(ButtonDialog baseframe, ApplicationContext contextstore, AddressInfo securityaddressinfo) {
		super(baseframe, true);
		importCommand = "IMPORT_ADDRESS_TO_FORM";
		nameValidator = new StatusMessage();
		validators = (new StatusMessage[] {
				nameValidator
		});
		building = securityaddressinfo;
		buildingStore = contextstore;
		id = securityaddressinfo.getId();
	}

	@Override
	protected final void onOpen()
	{
		setTitle(ApplicationConfig.getLocalizedString("BuildingProjectDialog.title"));
		String s = "buildingproject_large.gif";
		// For an existing record, the header reads the prefix followed by the quoted name and " -
		// street", with the standard icon; a new record gets the add icon and generic texts
		// instead.
		if(building != null)
		{
			String s1 = (new StringBuilder()).append(ApplicationConfig.getLocalizedString("BuildingProjectDialog.header.text.existingObject")).append(" \"").append(building.getName()).append("\" - ").append(building.getStreet()).toString();
			String s2 = ApplicationConfig.getLocalizedString("BuildingProjectDialog.header.description.existingObject");
			setHeader(s1, s2, loadIcon((new StringBuilder()).append("media/quotemanager/").append(s).toString()), 100);
		} else
		{
			s = "add_buildingproject_large.gif";
			String s3 = ApplicationConfig.getLocalizedString("BuildingProjectDialog.header.text.new");
			String s4 = ApplicationConfig.getLocalizedString("BuildingProjectDialog.header.description.new");
			setHeader(s3, s4, loadIcon((new StringBuilder()).append("media/quotemanager/").append(s).toString()), 100);
		}
	}

	@Override
	protected final JComponent createContent()
	{
		externalIdField = new JTextField();
		nameField = new JTextField();
		// Only the name, street, postal code and city fields get this dialog as document listener;
		// the external id, state, country and memo fields change without re-validation.
		nameField.getDocument().addDocumentListener(this);
		streetField = new JTextField();
		streetField.getDocument().addDocumentListener(this);
		postalCodeField = new JTextField();
		postalCodeField.getDocument().addDocumentListener(this);
		cityField = new JTextField();
		cityField.getDocument().addDocumentListener(this);
		stateField = new JTextField();
		countryField = new JTextField();
		memoArea = new JTextArea(3, 1);
		memoArea.setLineWrap(true);
		memoArea.setWrapStyleWord(true);
		memoArea.setFont((new JLabel()).getFont());
		JScrollPane jscrollpane = new JScrollPane(memoArea);
		String s = ApplicationConfig.getLocalizedString("BuildingProjectDialog.infoLabel");
		JButton jbutton = new JButton(s, loadIcon("media/actions/import_wiz.gif"));
		jbutton.setActionCommand(importCommand);
		jbutton.addActionListener(this);

		// A preferred width of 30 keeps the button's label from dictating its width, while its
		// natural height is kept.
		jbutton.setPreferredSize(new Dimension(30, (int)jbutton.getPreferredSize().getHeight()));
		com.jgoodies.forms.layout.FormLayout formlayout = new FormLayout("right:max(60;pref), 3dlu, p:grow, 3dlu, right:30:grow, 3dlu, p:grow, 15dlu", "p, 9dlu, p, 19dlu, p, 9dlu, p, 9dlu, p, 5dlu, p, 5dlu, p, 19dlu, p, 9dlu, fill:p:grow, ");
		// Column groups give columns 1 and 5 (labels) and columns 3 and 7 (fields) equal widths,
		// so the two label and field pairs on a row line up.
		formlayout.setColumnGroups(new int[][] {
				{
						1, 5
				}, {
						3, 7
				}
		});
		PanelBuilder panelbuilder = new PanelBuilder(formlayout);
		panelbuilder.setDefaultDialogBorder();
		CellConstraints cellconstraints = new CellConstraints();
		panelbuilder.addSeparator(ApplicationConfig.getLocalizedString("BuildingProjectDialog.separator.general"), cellconstraints.xyw(1, 1, 8));
		panelbuilder.addLabel(ApplicationConfig.getLocalizedString("GeneralForm.type.name"), cellconstraints.xy(1, 3));
		panelbuilder.add(nameField, cellconstraints.xyw(3, 3, 1));
		panelbuilder.addLabel(ApplicationConfig.getLocalizedString("BuildingProjectDialog.type.externalID"), cellconstraints.xy(5, 3));
		panelbuilder.add(externalIdField, cellconstraints.xyw(7, 3, 1));
		panelbuilder.addSeparator(ApplicationConfig.getLocalizedString("BuildingProjectDialog.separator.addressData"), cellconstraints.xyw(1, 5, 8));
		panelbuilder.add(jbutton, cellconstraints.xyw(3, 7, 4));
		panelbuilder.addLabel(ApplicationConfig.getLocalizedString("GeneralForm.type.street"), cellconstraints.xy(1, 9));
		panelbuilder.add(streetField, cellconstraints.xyw(3, 9, 5));
		panelbuilder.addLabel(ApplicationConfig.getLocalizedString("GeneralForm.type.postalCode"), cellconstraints.xy(1, 11));
		panelbuilder.add(postalCodeField, cellconstraints.xy(3, 11));
		panelbuilder.addLabel(ApplicationConfig.getLocalizedString("GeneralForm.type.city"), cellconstraints.xy(5, 11));
		panelbuilder.add(cityField, cellconstraints.xy(7, 11));
		panelbuilder.addLabel(ApplicationConfig.getLocalizedString("GeneralForm.type.state"), cellconstraints.xy(1, 13));
		panelbuilder.add(stateField, cellconstraints.xy(3, 13));
		panelbuilder.addLabel(ApplicationConfig.getLocalizedString("GeneralForm.type.country"), cellconstraints.xy(5, 13));
		panelbuilder.add(countryField, cellconstraints.xy(7, 13));
		panelbuilder.addSeparator(ApplicationConfig.getLocalizedString("BuildingProjectDialog.separator.other"), cellconstraints.xyw(1, 15, 8));
		panelbuilder.addLabel(ApplicationConfig.getLocalizedString("GeneralForm.type.memo"), cellconstraints.xy(1, 17, "right, top"));
		panelbuilder.add(jscrollpane, cellconstraints.xyw(3, 17, 5));
		return panelbuilder.getPanel();
	}

	@Override
	protected final void afterLayout()
	{
		// An existing record fills every field; setting the listened-to fields fires the document
		// listeners and so runs the name check.
		if(building != null)
		{
			externalIdField.setText(building.getExternalId());
			nameField.setText(building.getName());
			streetField.setText(building.getStreet());
			postalCodeField.setText(building.getPostalCode());
			cityField.setText(building.getCity());
			stateField.setText(building.getState());
			countryField.setText(building.getCountry());
			memoArea.setText(building.getMemo());
		} else
		{
			// A new record starts with OK disabled, since its name is still empty.
			okButton.setEnabled(false);
		}
	}

	/**
	 * Builds a fresh record from the current field contents and the stored id; no check is made
	 * here, so the name check runs only through the document listeners.
	 */
	public final AddressInfo buildBuilding()
	{
		AddressInfo securityaddressinfo = new AddressInfo(id, externalIdField.getText(), nameField.getText(), streetField.getText(), postalCodeField.getText(), cityField.getText(), stateField.getText(), countryField.getText(), memoArea.getText());
		return securityaddressinfo;
	}

	@Override
	public final void close()
	{
		// Detaching the listeners added in createContent before the parent closes stops later text
		// changes from re-running validation on a closed dialog.
		nameField.getDocument().removeDocumentListener(this);
		streetField.getDocument().removeDocumentListener(this);
		postalCodeField.getDocument().removeDocumentListener(this);
		cityField.getDocument().removeDocumentListener(this);
		super.close();
	}

	private void validateName()
	{
		// An empty name sets the localized error on the single validator and any text clears it;
		// the whole validators array is then passed to setStatuses.
		if(nameField.getText() == null || nameField.getText().equals(""))
		{
			nameValidator.setError(ApplicationConfig.getLocalizedString("GeneralForm.validation.type.name"));
		} else
		{
			nameValidator.clear();
		}
		setStatuses(validators);
	}

	/**
	 * Each insert, removal or attribute change on a listened-to field re-runs the name check,
	 * whichever field it came from.
	 */
	@Override
	public final void insertUpdate(DocumentEvent documentevent)
	{
		validateName();
	}

	@Override
	public final void removeUpdate(DocumentEvent documentevent)
	{
		validateName();
	}

	@Override
	public final void changedUpdate(DocumentEvent documentevent)
	{
		validateName();
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent)
	{
		// Only the import button's command is handled, and the comparison ignores case.
		if(actionevent.getActionCommand().equalsIgnoreCase(importCommand))
		{
			// Loads every customer through the context's session and wraps them in an event list
			// sorted by PairComparator for the import dialog.
			CustomerDao customerdao = buildingStore.getSession();
			ArrayList arraylist = customerdao.loadAllCustomers();
			EventList eventlist = new BasicEventList();
			eventlist.addAll(arraylist);
			SortedList sortedlist = new SortedList(eventlist, new PairComparator());
			AddressImportDialog addressimportdialog = new AddressImportDialog(this, sortedlist, 3);
			addressimportdialog.open();
			// On confirm only a Customer selection is applied: its street, postal code, city,
			// state and country overwrite the form, while the name, external id and memo stay as
			// they were, and a message naming the customer is shown.
			if(!addressimportdialog.hasBeenCanceled())
			{
				Object obj = addressimportdialog.getContent();
				if(obj instanceof Customer)
				{
					Customer customer = (Customer)obj;
					streetField.setText(customer.getStreet());
					postalCodeField.setText(customer.getPostalCode());
					cityField.setText(customer.getCity());
					stateField.setText(customer.getState());
					countryField.setText(customer.getCountry());
					setMessage(MessageFormat.format(ApplicationConfig.getLocalizedString("BuildingProjectDialog.dataImported"), new Object[] {
							customer.getFirstName(), customer.getLastName()
					}), 1);
				}
			}
			// The import dialog is closed whether or not it was canceled.
			addressimportdialog.close();
		}
	}

	private JTextField externalIdField;

	private JTextField nameField;

	private JTextField streetField;

	private JTextField postalCodeField;

	private JTextField cityField;
	private JTextField stateField;
	private JTextField countryField;
	private JTextArea memoArea;
	/**
	 * Record being edited; it is null in new-record mode, which is what onOpen and afterLayout
	 * test.
	 */
	private AddressInfo building;
	private String importCommand;
	private ApplicationContext buildingStore;
	/**
	 * Id copied into built records: the edited record's id, or -1 for a new one.
	 */
	private int id;
	private StatusMessage nameValidator;
	private StatusMessage validators[];
}
