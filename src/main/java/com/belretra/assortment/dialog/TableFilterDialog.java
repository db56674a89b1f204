/*
 * Edits the row filters of the focused table as up to five rows of column, operator and value,
 * joined all by AND or all by OR. When the content is built, the rows are filled from the filters
 * already on the table's columns and from the model's OR flag. Nothing reaches the table until OK.
 * On OK every value is parsed first; then, inside one undoable compound edit, all column filters
 * are cleared, the rows are reapplied, row indexes are rebuilt and the model is told its data
 * changed. Column box positions index getFilterColumns(), and operator box position 0 means no
 * filter.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Utilities;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.model.AssortmentTableColumn;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.assortment.model.ColumnFilter;
import com.belretra.assortment.model.TableSorter;
import com.belretra.assortment.renderer.TextureCellRenderer;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;

import esign.TitleAreaDialog;
import esign.UndoRedoManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.undo.StateEdit;

/**
 * Dialog that enables a user to apply filters to an assortment table.
 */
public class TableFilterDialog extends TitleAreaDialog implements ActionListener {

	private JButton okButton;
	private JButton cancelButton;
	private JButton removeAllButton;

	/**
	 * One entry per filter row, five rows; index i of all three arrays belongs to the same row.
	 */
	private JComboBox[] columnBoxes;
	private JComboBox[] operatorBoxes;
	private JTextField[] valueFields;

	/**
	 * Neither is selected at creation; loadExistingFilters picks one from the model's OR flag.
	 */
	private JRadioButton andRadio;
	private JRadioButton orRadio;

	/**
	 * The table that had focus when the dialog was built; every read and write goes to it.
	 */
	private AbstractAssortmentTable table;

	/**
	 * Sole constructor.
	 * 
	 * @param parent  the owner frame
	 */
	public TableFilterDialog(Frame parent) {
		super(parent);

		// onOpen sets table, which the content built by buildLayout reads, so it has to run first.
		onOpen();
		buildLayout();

		// Set size and location
		setSize(528, 540);
		
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Initialises the dialog when opened.
	 */
	@Override
	protected final void onOpen() {
		table = DefaultAssortmentApp.instance.getFocusedTable();

		Object[] params = {table.getName()};

		// Localize strings
		setTitle(MessageFormat.format(ApplicationConfig
				.getLocalizedString("TableFilterDialog.title"), params));

		setHeader(MessageFormat.format(ApplicationConfig
				.getLocalizedString("TableFilterDialog.header.text"), params),
				ApplicationConfig
				.getLocalizedString("TableFilterDialog.header.description"),
				loadIcon(ApplicationConfig
				.getLocalizedString("TableFilterDialog.header.icon")),
				80);
	}

	/**
	 * @see esign.TitleAreaDialog#createContent
	 */
	@Override
	protected final JComponent createContent() {
		columnBoxes = new JComboBox[5];
		operatorBoxes = new JComboBox[5];
		valueFields = new JTextField[5];

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConstraints;

		for (int i = 0; i < 5; i++) {
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = i;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets.bottom = 6;
			gridBagConstraints.insets.right = 3;

			// Each row is labelled with its number 1 to 5 filled into the localized pattern, and
			// its three controls take grid columns 2, 3 and 4.
			panel.add(new JLabel(MessageFormat.format(
					ApplicationConfig.getLocalizedString(
					"TableFilterDialog.filter.label"), String.valueOf(i + 1))),
					gridBagConstraints);

			columnBoxes[i] = new JComboBox();
			gridBagConstraints.gridx += 1;
			panel.add(columnBoxes[i], gridBagConstraints);

			operatorBoxes[i] = new JComboBox();
			gridBagConstraints.gridx += 1;
			panel.add(operatorBoxes[i], gridBagConstraints);

			valueFields[i] = new JTextField(15);
			gridBagConstraints.gridx += 1;
			gridBagConstraints.weightx = 1;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			panel.add(valueFields[i], gridBagConstraints);
		}

		// The AND/OR choice sits below the five rows, in grid row 5, spanning their width.
		JPanel linkPanel = new JPanel(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;

		panel.add(linkPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();

		// Build linking panel
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets.bottom = 0;
		linkPanel.add(new JLabel(ApplicationConfig.getLocalizedString(
				"TableFilterDialog.link.before.text")), gridBagConstraints);
		// One button group makes AND and OR exclusive, so a single link applies to all rows.
		ButtonGroup bg = new ButtonGroup();
		andRadio = new JRadioButton(ApplicationConfig.getLocalizedString(
				"TableFilterDialog.link.and"));
		bg.add(andRadio);
		gridBagConstraints.gridx += 1;
		linkPanel.add(andRadio, gridBagConstraints);
		orRadio = new JRadioButton(ApplicationConfig.getLocalizedString(
				"TableFilterDialog.link.or"));
		bg.add(orRadio);
		gridBagConstraints.gridx += 1;
		linkPanel.add(orRadio, gridBagConstraints);
		gridBagConstraints.gridx += 1;
		linkPanel.add(new JLabel(ApplicationConfig.getLocalizedString(
				"TableFilterDialog.link.after.text")), gridBagConstraints);
		

		// The boxes must hold their items before loadExistingFilters selects indexes in them.
		populateFilterBoxes();
		loadExistingFilters();

		return panel;
	}

	private void populateFilterBoxes() {
		// Populate the column selectors. Columns drawn with a TextureCellRenderer are not offered
		// as filter targets.
		List columns = getFilterColumns();
		// Every column box gets the same list in the same order, so a box position is an index
		// into getFilterColumns().
		for (int c = 0; c < columns.size(); c++) {
			for (int i = 0; i < columnBoxes.length; i++) {
				columnBoxes[i].addItem(((AssortmentTableColumn) columns.get(c)).getName());
			}
		}

		// Populate the operator selectors
		String operator;
		int i;
		int j;

		// Starting at -1 puts the no-filter entry at position 0, so position p stands for
		// OPERATOR_NAMES[p - 1]; for example position 3 maps to OPERATOR_NAMES[2].
		for (i = -1; i < ColumnFilter.OPERATOR_NAMES.length; i++) {
			operator = ApplicationConfig.getLocalizedString(
					"TableFilterDialog.operator."
					+ (i == -1 ? "WithoutFilter"
					: ColumnFilter.OPERATOR_NAMES[i]));

			for (j = 0; j < operatorBoxes.length; j++) {
				operatorBoxes[j].addItem(operator);
			}
		}
	}

	private void loadExistingFilters() {
		int counter = 0;
		Enumeration en = table.getColumnModel().getColumns();

		// Go through all table columns
		AssortmentTableColumn column;

		// Each condition of each filter fills one dialog row, in column-model order, so a column
		// holding one filter with two conditions uses two consecutive rows.
		while (en.hasMoreElements()) {
			column = (AssortmentTableColumn) en.nextElement();
			ColumnFilter[] filters = column.getFilters();

			// Go through each filter
			for (int i = 0; i < filters.length; i++) {

				// Go through all conditions in that filter
				for (int j = 0; j < filters[i].getConditionCount(); j++) {
					columnBoxes[counter].setSelectedIndex(
							getFilterColumns().indexOf(column));						
					// Adding one skips the no-filter entry, the inverse of the mapping made in
					// populateFilterBoxes.
					operatorBoxes[counter].setSelectedIndex(
							filters[i].getOperator(j) + 1);				
					if (filters[i].getValue(j) != null)
					valueFields[counter].setText(
							filters[i].getValue(j).toString());		
					counter++;
				}
			}
		}	
		if (((TableSorter) table.getModel()).isOrFilter()) {
			orRadio.setSelected(true);
		} else {
			andRadio.setSelected(true);
		}
	}

	/**
	 * @see esign.TitleAreaDialog#createFooter
	 */
	@Override
	protected final JComponent createFooter() {
		JComponent footerPanel = super.createFooter();

		JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Clears only the dialog's rows; the table's filters change on OK, which clears every
		// column before reapplying the rows.
		removeAllButton = new JButton(ApplicationConfig.getLocalizedString(
				"TableFilterDialog.removeAllFilters"));

		removeAllButton.addActionListener(this);
		buttonPanel.add(removeAllButton);

		// The remove-all button goes on the left side of the footer built by the superclass.
		footerPanel.add(buttonPanel, BorderLayout.WEST);

		return footerPanel;
	}

	/**
	 * @see esign.TitleAreaDialog#createButtonPanel
	 */
	@Override
	protected final JComponent createButtonPanel() {
		JPanel panel = new JPanel(new GridLayout(1, 2, 5, 5));

		okButton = new JButton(ApplicationConfig
				.getLocalizedString("OK"));
		okButton.addActionListener(this);
		panel.add(okButton);

		cancelButton = new JButton(ApplicationConfig
				.getLocalizedString("CANCEL"));
		cancelButton.addActionListener(this);
		panel.add(cancelButton);

		setOKButton(okButton);
		// OK is the default button, so Enter submits the dialog.
		getRootPane().setDefaultButton(okButton);

		return panel;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed
	 */
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		Object source = actionEvent.getSource();

		if (source == okButton) {
			// A value that does not parse is reported and keeps the dialog open, before any filter
			// is changed.
			for (int i = 0; i < operatorBoxes.length; i++) {
				// Only rows with an operator chosen are parsed; a null result stops OK here,
				// before the undo edit begins, so no filter and no undo history is touched.
				if (operatorBoxes[i].getSelectedIndex() > 0
						&& getComparisonValue(valueFields[i], ((AssortmentTableColumn) getFilterColumns()
								.get(columnBoxes[i].getSelectedIndex())).getIdentifier()) == null) {
					return;
				}
			}
			UndoRedoManager undoManager = DefaultAssortmentApp.instance.getUndoManager();
			TableSorter tableSorter = (TableSorter) table.getModel();

			// Everything up to endEdit forms one compound edit, so a single undo restores the old
			// filters. Each StateEdit records its object's state when created, which is why both
			// are made before applying and before the columns are cleared.
			undoManager.beginEdit();

			// Set filter state of the table model to undoable
			StateEdit tableFilterStateEdit = new StateEdit(tableSorter);

			// Set filter state of each column to undoable
			StateEdit[] columnFilterStateEdits = createColumnStateEdits();

			// Apply filters to the table model
			if (andRadio.isSelected()) {
				applyAndFilters(tableSorter);
			} else if (orRadio.isSelected()) {
				applyOrFilters(tableSorter);
			}

			// End all state edits
			for (int i = 0; i < columnFilterStateEdits.length; i++) {
				columnFilterStateEdits[i].end();
				undoManager.postEdit(columnFilterStateEdits[i]);
			}

			// Rows are reindexed against the new filters before the model's StateEdit ends, so its
			// recorded after-state includes the rebuilt indexes.
			tableSorter.rebuildRowIndexes();

			tableFilterStateEdit.end();
			undoManager.postEdit(tableFilterStateEdit);

			undoManager.endEdit(Utilities.getString("TableFilterDialog.undo.text"));

			// Update table
			tableSorter.fireTableDataChanged();

			setVisible(false);
			dispose();
		} else if (source == cancelButton) {
			setVisible(false);
			dispose();
		} else if (source == removeAllButton) {

			// Remove all filters by resetting all selectors to their default
			// state
			for (int i = 0; i < 5; i++) {
				// Operator position 0 is the no-filter entry, so these rows are skipped on OK;
				// column position 0 is simply the first filter column.
				columnBoxes[i].setSelectedIndex(0);
				operatorBoxes[i].setSelectedIndex(0);
				valueFields[i].setText("");
			}
		}
	}

	private void applyOrFilters(TableSorter tableSorter) {
		AssortmentTableColumn column;
		int operator;

		// Add filter conditions to columns
		for (int i = 0; i < operatorBoxes.length; i++) {
			// With OR each row becomes its own ColumnFilter, so two rows on Price give Price two
			// separate filters.
			operator = operatorBoxes[i].getSelectedIndex() - 1;
			if (operator >= 0) {
				column = (AssortmentTableColumn) getFilterColumns().get(columnBoxes[i].getSelectedIndex());

				column.addFilter(new ColumnFilter(
						ColumnFilter.OPERATOR_NAMES[operator],
						getComparisonValue(valueFields[i],
						column.getIdentifier())));
			}
		}

		// Enable OR filtering
		tableSorter.setOrFilter(operatorBoxes.length > 0);
	}

	/**
	 * With AND, rows on the same column join as conditions of one filter: the first row on a
	 * column creates it and later rows add to filters[0]. OK cleared every column just before, so
	 * filters[0] is always one made in this pass; for example Price > 10 and Price < 50 become one
	 * filter with two conditions.
	 */
	private void applyAndFilters(TableSorter tableSorter) {
		AssortmentTableColumn column;
		ColumnFilter[] filters;
		int operator;

		// Add filter conditions to columns
		for (int i = 0; i < operatorBoxes.length; i++) {
			operator = operatorBoxes[i].getSelectedIndex() - 1;
			
			if (operator >= 0) {
				// The selected position in the column box is mapped to the matching column.
				column = (AssortmentTableColumn) getFilterColumns().get(columnBoxes[i].getSelectedIndex());

				filters = column.getFilters();

				// Add condition to an existing filter if possible
				if (filters.length > 0) {
					filters[0].addCondition(ColumnFilter.OPERATOR_NAMES[operator],
							getComparisonValue(valueFields[i], 	column.getIdentifier()));
				} else {
					column.addFilter(new ColumnFilter(
							ColumnFilter.OPERATOR_NAMES[operator],
							getComparisonValue(valueFields[i], 	column.getIdentifier())));
				}
			}
		}

		// Disable OR filtering
		tableSorter.setOrFilter(false);
	}

	/**
	 * Each StateEdit is created before clearFilters, so it records the column's old filters for
	 * undo; swapping these two steps would record empty filters. Covers every column, including
	 * those not offered in the boxes.
	 */
	private StateEdit[] createColumnStateEdits() {
		StateEdit[] stateEdits = new StateEdit[table.getColumnModel()
		                                              .getColumnCount()];

		int i;
		AssortmentTableColumn column;

		// Set undoable states and clear filters
		for (i = 0; i < stateEdits.length; i++) {
			column = (AssortmentTableColumn)
					table.getColumnModel().getColumn(i);

			stateEdits[i] = new StateEdit(column);
			column.clearFilters();
		}

		return stateEdits;
	}

	/**
	 * The columns of the column boxes, in their order: every column not drawn with a
	 * TextureCellRenderer.
	 */
	private List getFilterColumns() {
		// Rebuilt on every call from the current column model, so box positions line up with it
		// only while the table's columns stay the same.
		List columns = new ArrayList();
		Enumeration en = table.getColumnModel().getColumns();
		while (en.hasMoreElements()) {
			AssortmentTableColumn column = (AssortmentTableColumn) en.nextElement();
			if (!(column.getCellRenderer() instanceof TextureCellRenderer)) {
				columns.add(column);
			}
		}
		return columns;
	}

	/**
	 * The value is parsed with the cell parser of the column that has this identifier in the
	 * assortment model. The identifier must be a String, because of the cast. If parsing throws, a
	 * warning is logged and shown, and null is returned.
	 */
	private Object getComparisonValue(JTextField valueField,
			Object columnIdentifier) {
		AssortmentTableModel model = table.getAssortmentModel();

		// The column is looked up by identifier in the assortment model rather than taken from the
		// column model, and its cell parser turns the text into the comparison value.
		AssortmentTableColumn column = model.getColumn(model
				.getColumnIndex((String) columnIdentifier));

		Object value = null;

		try {
			value = column.getCellParser().parse(valueField.getText());
		} catch (Exception exception) {
			// Any exception counts as an invalid value; the user also sees a warning naming the
			// column.
			Log.warn("TableFilterDialog.getComparisonValue(): "
					+ "Don't no how to handle filter value");
			JOptionPane.showMessageDialog(this, ApplicationConfig.getLocalizedString("TableFilterDialog.invalidValue") + " " + column.getName(),
					ApplicationConfig.getLocalizedString("WARNING"), JOptionPane.WARNING_MESSAGE);
		}

		return value;
	}
}
