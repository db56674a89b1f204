/*
 * Modal dialog for picking an existing customer (type 3) or building project (type 2) whose
 * address is to be imported. The combo's first entry is a localised placeholder, or a disabled "no
 * data" entry when there are no items. Choosing a real item clears the warning, enables the import
 * button and shows the address in a read-only preview. Choosing the placeholder again shows a
 * warning and disables import. getContent returns the current combo selection.
 */
package esign;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.EventComboBoxModel;

import com.belretra.util.AddressFormat;
import com.belretra.util.ApplicationConfig;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public final class AddressImportDialog extends TitleAreaDialog implements
		ActionListener {
	private SortedList items;
	private JComboBox combo;
	private JTextArea previewArea;
	private StatusMessage validationMessage = new StatusMessage();
	/**
	 * The single message is wrapped in an array so setStatuses can receive it on every combo
	 * change.
	 */
	private StatusMessage[] validationTargets = { validationMessage };
	/**
	 * Selects texts: 3 gives customer wording and 2 gives building-project wording. Any other
	 * value leaves the count label and header text empty. It is also passed to ListItemRenderer.
	 */
	private int type;
	/**
	 * Kept as a field because actionPerformed compares the selection with this exact string to
	 * detect the placeholder.
	 */
	private final String chooseItemText = ApplicationConfig
			.getLocalizedString("AddressImportDialog.combo.chooseItem");

	public AddressImportDialog(ButtonDialog owner, SortedList items, int type) {
		super(owner, true);

		this.items = items;
		this.type = type;
	}

	@Override
	protected final JComponent createContent() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		JPanel comboPanel = new JPanel(new GridLayout(2, 1));
		JPanel centerComboPanel = new JPanel(new BorderLayout());
        
		JPanel previewPanel = new JPanel();
		previewArea = new JTextArea();
		previewArea.setEditable(false);
		// Copies the dialog background and a label's font so the read-only preview reads as label
		// text rather than an input field.
		previewArea.setBackground(getBackground());
		previewArea.setFont(new JLabel().getFont());
		previewPanel.add(previewArea);
		previewPanel.setPreferredSize(new Dimension(getWidth(), 100));
		previewPanel.setBorder(BorderFactory.createTitledBorder(ApplicationConfig.getLocalizedString("AddressImportDialog.preview.title")));

		JLabel countLabel = new JLabel();
		if (type == 3) {
			countLabel.setText(ApplicationConfig
					.getLocalizedString("AddressImportDialog.info.existingCustomers"));
		} else if (type == 2) {
			countLabel
					.setText(ApplicationConfig
							.getLocalizedString("AddressImportDialog.info.existingBuildingProjects"));
		}
		combo = new JComboBox();
		EventList comboEventList = new BasicEventList();
		// With no items, only the "no data" string is listed and the combo is disabled, so the
		// import button can never be enabled.
		if (items == null || items.size() == 0) {
			comboEventList.add(0, ApplicationConfig
					.getLocalizedString("AddressImportDialog.combo.noDataAvaliable"));
			combo.setEnabled(false);
		} else {
			// The placeholder sits at index 0, ahead of the items in their SortedList order.
			comboEventList.add(0, chooseItemText);
			comboEventList.addAll(items);
		}
		EventComboBoxModel comboModel = new EventComboBoxModel(comboEventList);
		combo.setModel(comboModel);
		combo.setSelectedIndex(0);
		combo.setRenderer(new ListItemRenderer(type));
		// The listener is added after setSelectedIndex(0), so the initial selection does not run
		// actionPerformed.
		combo.addActionListener(this);
		
		contentPanel.setBorder(new EmptyBorder(0, 0, 50, 0));

		comboPanel.add(combo);
		
		centerComboPanel.add(countLabel, BorderLayout.CENTER);

		centerComboPanel.add(comboPanel, BorderLayout.SOUTH);
        
		contentPanel.add(centerComboPanel, BorderLayout.CENTER);
		contentPanel.add(previewPanel, BorderLayout.SOUTH);
		return contentPanel;
	}

	protected final Object getContent() {
		return combo.getSelectedItem();
	}

	@Override
	protected final void onOpen() {
		String headerText = "";
		if (type == 3) {
			headerText = ApplicationConfig
					.getLocalizedString("AddressImportDialog.header.text.importCustomerAddress");
		} else if (type == 2) {
			headerText = ApplicationConfig
					.getLocalizedString("AddressImportDialog.header.text.importBuildingProjectAddress");
		}
		// headerText stays empty when type is neither 3 nor 2.
		setPreferredSize(new Dimension(400, 350));
		setTitle(ApplicationConfig.getLocalizedString("AddressImportDialog.title"));
		setHeader(headerText, ApplicationConfig
						.getLocalizedString("AddressImportDialog.header.description"), loadIcon("media/quotemanager/import_data_large.gif"), 100);
	}

	@Override
	protected final void afterLayout() {
		// Import starts disabled; only actionPerformed enables it, once a non-placeholder item is
		// selected.
		okButton.setEnabled(false);
	}

	@Override
	protected final JComponent createButtonPanel() {
		JPanel panel = new JPanel(new GridLayout(1, 2, 5, 5));
		okButton = createOkButton();
		okButton.setText(ApplicationConfig
				.getLocalizedString("AddressImportDialog.importButton.text"));
		okButton.addActionListener(new ConfirmActionListener(this));
		panel.add(okButton);
		// The cancel button is added only when createCancelButton returns one.
		if ((cancelButton = createCancelButton()) != null) {
			cancelButton
					.addActionListener(new ForwardingActionListener(this));
			panel.add(cancelButton);
		}
		getRootPane().setDefaultButton(okButton);
		return panel;
	}

	@Override
	public final void close() {
		super.close();
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// The comparison uses equals against the placeholder string, so any other entry counts as
		// a valid choice.
		if (combo.getSelectedItem().equals(chooseItemText)) {
			validationMessage
					.setWarning(ApplicationConfig
							.getLocalizedString("AddressImportDialog.validation.pleaseChoose"));
			okButton.setEnabled(false);
			previewArea.setText("");
		} else {
			validationMessage.clear();
			okButton.setEnabled(true);
		}
		setStatuses(validationTargets);

		// Only AddressInfo and Customer items produce a preview; other selections leave the
		// preview text unchanged. Both name arguments are empty, so the preview shows street,
		// postal code, city, state and country separated by "\n".
		Object item = combo.getSelectedItem();
		AddressFormat addressFormat = new AddressFormat();
		addressFormat.setLineSeparator("\n");
		String preview = "";
		if (item instanceof AddressInfo) {
			AddressInfo addressInfo = (AddressInfo) item;
			preview = addressFormat
					.formatAddress(
							"",
							"",
							addressInfo.getStreet(),
							addressInfo.getPostalCode(),
							addressInfo.getCity(),
							addressInfo.getState(),
							addressInfo.getCountry());

			previewArea.setText(preview);
		} else if (item instanceof Customer) {
			Customer customer = (Customer) item;
			preview = addressFormat.formatAddress(
							"",
							"",
							customer.getStreet(), customer.getPostalCode(),
							customer.getCity(), customer.getState(),
							customer.getCountry());
			previewArea.setText(preview);
		}
	}
}
