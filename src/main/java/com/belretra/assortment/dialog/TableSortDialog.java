/*
 * Edits up to three sort levels for the focused table, each a column and a direction. The combo
 * boxes list a blank entry followed by every column in column-model order, and loadSortState
 * preselects them from the model's current sort. On OK the non-blank levels, in row order, go to
 * the model's setSortingColumns; Cancel changes nothing.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.model.AssortmentTableColumn;
import com.belretra.assortment.model.TableSorter;
import com.belretra.util.ApplicationConfig;

import esign.TitleAreaDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Dialog that enables a user to apply a sort to an assortment table.
 */
public class TableSortDialog extends TitleAreaDialog implements ActionListener {

	private JButton okButton;
	private JButton cancelButton;

	private JComboBox[] sortBoxes;
	private JRadioButton[] ascendingRadios;
	private JRadioButton[] descendingRadios;

	private AbstractAssortmentTable table;

	/**
	 * Sole constructor.
	 * 
	 * @param parent  the owner frame
	 */
	public TableSortDialog(Frame parent) {
		super(parent);

		// onOpen sets table before buildLayout builds content that reads it.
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
		setTitle(MessageFormat.format(
				ApplicationConfig.getLocalizedString("TableSortDialog.title"),
				params));

		setHeader(MessageFormat.format(ApplicationConfig
				.getLocalizedString("TableSortDialog.header.text"), params),
				ApplicationConfig
				.getLocalizedString("TableSortDialog.header.description"),
				loadIcon(ApplicationConfig
				.getLocalizedString("TableSortDialog.header.icon")),
				80);
	}

	/**
	 * @see esign.TitleAreaDialog#createContent
	 */
	@Override
	protected final JComponent createContent() {
		sortBoxes = new JComboBox[3];
		ascendingRadios = new JRadioButton[3];
		descendingRadios = new JRadioButton[3];

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConstraints;

		for (int i = 0; i < 3; i++) {
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			// Each level uses three grid rows: label at row 3i, the box spanning rows 3i+1 and
			// 3i+2 beside the ascending and descending radios; for level 1 that is label row 3,
			// box rows 4 and 5.
			gridBagConstraints.gridy = i * 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets.bottom = 6;
			gridBagConstraints.insets.right = 3;

			panel.add(new JLabel(ApplicationConfig.getLocalizedString(
					"TableSortDialog.sorter" + (i + 1) + ".label")),
					gridBagConstraints);

			sortBoxes[i] =
				new JComboBox();
			
			gridBagConstraints.gridy += 1;
			gridBagConstraints.gridheight = 2;
			gridBagConstraints.anchor = GridBagConstraints.NORTH;
			panel.add(sortBoxes[i], gridBagConstraints);

			// Add ascending order selector
			ButtonGroup bg = new ButtonGroup();
			// Each level gets its own button group, so the directions of different levels are
			// independent.
			ascendingRadios[i] = new JRadioButton(ApplicationConfig
					.getLocalizedString("TableSortDialog.ascending"));
			bg.add(ascendingRadios[i]);
			gridBagConstraints.gridx += 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.anchor = GridBagConstraints.CENTER;
			gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
			gridBagConstraints.insets.top = 0;
			gridBagConstraints.insets.bottom = 0;

			panel.add(ascendingRadios[i], gridBagConstraints);

			// Add descending order selector
			descendingRadios[i] = new JRadioButton(ApplicationConfig
					.getLocalizedString("TableSortDialog.descending"));
			bg.add(descendingRadios[i]);
			gridBagConstraints.gridy += 1;
			gridBagConstraints.insets.bottom = 10;
			
			panel.add(descendingRadios[i], gridBagConstraints);

			// Ascending is the default until loadSortState sets otherwise.
			ascendingRadios[i].setSelected(true);
		}

		populateColumnBoxes();
		loadSortState();

		return panel;
	}

	private void populateColumnBoxes() {
		for (int i = 0; i < sortBoxes.length; i++) {
			// The blank first entry means no sort and shifts every column to position index + 1.
			sortBoxes[i].addItem("");
		}

		AssortmentTableColumn column;
		Enumeration en =
			table.getColumnModel().getColumns();

		while (en.hasMoreElements()) {
			column = (AssortmentTableColumn) en.nextElement();

			for (int i = 0; i < sortBoxes.length; i++) {
				sortBoxes[i].addItem(column.getName());
			}
		}
	}

	private void loadSortState() {
		TableSorter tableSorter = (TableSorter) table.getModel();
		
		for (int i = 0; i < tableSorter.getSortingColumnCount(); i++) {
			if (tableSorter.isSortAscending(i)) {
				ascendingRadios[i].setSelected(true);
			} else {
				descendingRadios[i].setSelected(true);
			}

			// Maps the sorting column's name to its column-model index plus one for the blank
			// entry; sort level i of the model fills dialog row i.
			sortBoxes[i].setSelectedIndex(table.getColumnModel()
					.getColumnIndex(
					tableSorter.getSortingColumnName(i)) + 1);
		}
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
			// Get info on selected columns
			int totalSortingColumns = 0;

			// Non-blank levels are counted first so the arrays are sized without gaps.
			for (int i = 0; i < 3; i++) {
				if (sortBoxes[i].getSelectedIndex() > 0) {
					totalSortingColumns++;
				}
			}

			String[] columns = new String[totalSortingColumns];
			boolean[] ascending = new boolean[totalSortingColumns];
			int counter = 0;

			for (int i = 0; i < 3; i++) {
				if (sortBoxes[i].getSelectedIndex() > 0) {
					// Blank rows are skipped, so boxes [Name, blank, Price] yield two entries,
					// Name then Price, each with the direction of its own row; the identifier, not
					// the shown name, is passed.
					columns[counter] = (String)
							table.getColumnModel().getColumn(
							sortBoxes[i].getSelectedIndex()
							- 1).getIdentifier();

					ascending[counter] = ascendingRadios[i].isSelected();
					counter++;
				}
			}

			// Set sort state and sort table
			TableSorter tableSorter = (TableSorter) table.getModel();
			// When all boxes are blank, empty arrays are passed.
			tableSorter.setSortingColumns(columns, ascending);

			setVisible(false);
			dispose();
		} else if (source == cancelButton) {
			setVisible(false);
			dispose();
		}
	}
}
