/*
 * Lets the user choose which columns of the focused assortment table are shown, by listing each
 * column with a visibility checkbox. The list and a flag for whether the column order differs from
 * the model order are built once when the content is created. OK compares each checkbox with its
 * column and applies all changes as one undoable compound edit. Restore defaults resets the column
 * order, and only tables of the default table type offer it.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.AssortmentConstants;
import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Utilities;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.component.DefaultAssortmentTable;
import com.belretra.assortment.model.AssortmentTableColumn;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.util.ApplicationConfig;

import esign.TitleAreaDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.undo.StateEdit;

/**
 * 
 * Dialog, der es erlaubt zu bestimmen, welche Spalte der Tabelle sichtbar ist.
 * Zu jedem Spaltennamen kann ein Haken gesetzt werden, wobei Haken bedeutet, dass
 * die Spalte sichtbar ist. Nicht sichtbar sind alle Spalten ohne Haken.
 *
 */
public class TableColumnViewDialog extends TitleAreaDialog
		implements AssortmentConstants, ActionListener {

	private JButton restoreDefaultsButton;
	private boolean canRestoreDefaults;
	private JButton okButton;
	private JButton cancelButton;
	private JTable columnTable;
	/**
	 * The focused table; it is assigned in createColumnTableModel, so it stays null until the
	 * content has been built.
	 */
	private AbstractAssortmentTable table;

	/**
	 * Konstruktor
	 * 
	 * @param frame
	 *            uebergeordnetes Frame, zu dem dieser Dialog zugeordnet wird
	 */
	public TableColumnViewDialog(Frame frame) {
		super(frame, true);
		onOpen();
		buildLayout();
		// Reads table, which is only set while buildLayout builds the content, so the title can
		// only be made after that call.
		final Object args[] = new Object[] { table.getName() };
		setTitle(MessageFormat.format(ApplicationConfig.getLocalizedString("TableColumnViewDialog.title"),
				args));
		pack();
		setLocationRelativeTo(frame);
	}

	@Override
	protected final void onOpen() {
		setHeader(ApplicationConfig.getLocalizedString("TableColumnViewDialog.header.text"),
				ApplicationConfig.getLocalizedString("TableColumnViewDialog.header.description"),
				loadIcon(ApplicationConfig.getLocalizedString("TableColumnViewDialog.header.icon")),
				80);
	}

	@Override
	protected final JComponent createContent() {
		JPanel contentPanel = new JPanel(new GridBagLayout());
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets.bottom = 6;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// Creating the model first also computes canRestoreDefaults, which the restore button
		// reads a few lines further down.
		TableModel model = createColumnTableModel();
		columnTable = new JTable(model);
		columnTable.getColumnModel().getColumn(0).setPreferredWidth(200);
		columnTable.getColumnModel().getColumn(1).setPreferredWidth(80);
		JScrollPane scrollPane = new JScrollPane(columnTable);
		scrollPane.setPreferredSize(new Dimension(250, 250));
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		contentPanel.add(scrollPane, gridBagConstraints);

		restoreDefaultsButton = new JButton(ApplicationConfig.getLocalizedString("TableColumnViewDialog.restoreTableDefaults"));
		restoreDefaultsButton.setEnabled(canRestoreDefaults);
		restoreDefaultsButton.addActionListener(this);
		gridBagConstraints.gridy++;
		gridBagConstraints.weightx = 0.0D;
		gridBagConstraints.weighty = 0.0D;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		// The restore button is only added for a DefaultAssortmentTable, because the restore
		// action casts the table to that type.
		if (table instanceof DefaultAssortmentTable)
			contentPanel.add(restoreDefaultsButton, gridBagConstraints);
		return contentPanel;
	}

	private TableModel createColumnTableModel() {
		String columnNames[] = new String[] {
				ApplicationConfig.getLocalizedString("TableColumnViewDialog.tableheader.column"),
				ApplicationConfig.getLocalizedString("TableColumnViewDialog.tableheader.visible") };

		final AbstractAssortmentTable assortmentTable = table = DefaultAssortmentApp.instance
				.getFocusedTable();
		AssortmentTableModel assortmentModel = assortmentTable
				.getAssortmentModel();
		int columnCount = assortmentModel.getColumnCount();
		final String columnNames2[] = columnNames;
		// One row per model column: column 0 holds the name and column 1 a Boolean. Because
		// getColumnClass reports the class of the row-0 value, JTable shows the Boolean column as
		// editable checkboxes.
		TableModel model = new DefaultTableModel(columnNames2, columnCount) {

			@Override
			public Class getColumnClass(int index) {
				return getValueAt(0, index).getClass();
			}
		};
		canRestoreDefaults = false;
		for (int i = 0; i < columnCount; i++) {
			int index = i;
			AssortmentTableColumn column = assortmentModel.getColumn(i);
			model.setValueAt(column.getName(), index, 0);
			// The checkbox starts from the column width rather than from isVisible, so a column of
			// width 0 starts unchecked.
			model.setValueAt(new Boolean(column.getWidth() > 0), index, 1);
			int viewIndex = assortmentTable.convertColumnIndexToView(i);
			// Any column whose view position differs from its model index, for example two swapped
			// columns, marks the order as changed and enables restoring the defaults.
			if (viewIndex != i)
				canRestoreDefaults = true;
		}

		return model;
	}

	@Override
	protected final JComponent createButtonPanel() {
		JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		okButton = new JButton(ApplicationConfig.getLocalizedString("OK"));
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		cancelButton = new JButton(ApplicationConfig.getLocalizedString("CANCEL"));
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		return buttonPanel;
	}

	@Override
	public void close() {
		okButton.removeActionListener(this);
		cancelButton.removeActionListener(this);
		super.close();
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
      Object source;
      if ((source = actionevent.getSource()) == okButton) {
         DefaultAssortmentApp application = DefaultAssortmentApp.instance;
         TableModel model = columnTable.getModel();
         AssortmentTableModel tableModel = table.getAssortmentModel();
         boolean editStarted = false;

         // Row r matches model column r, because the rows were filled in model order in
         // createColumnTableModel.
         for (int row = 0; row < model.getRowCount(); row++) {
            boolean visible = ((Boolean) model.getValueAt(row, 1)).booleanValue();
            AssortmentTableColumn column = tableModel.getColumn(row);

            if (visible != column.isVisible()) {
               // The compound edit is opened only on the first real change, so pressing OK without
               // changes adds nothing to the undo history.
               if (!editStarted) {
                  application.getUndoManager().beginEdit();
                  editStarted = true;
               }

               // StateEdit records the column state before setVisible, and end records it after,
               // so undo can restore the previous visibility of this column.
               StateEdit stateEdit = new StateEdit(column);
               column.setVisible(visible);
               stateEdit.end();
               application.getUndoManager().postEdit(stateEdit);
            }
         }

         // Closes the compound edit under one localized name and refreshes the table once, rather
         // than once per changed column.
         if (editStarted) {
            application.getUndoManager().endEdit(Utilities.getString("TableColumnViewDialog.undo.text"));
            tableModel.fireTableDataChanged();
         }

         close();
      }
      else if (source == cancelButton) {
         close();
      }
      else if (source == restoreDefaultsButton) {
         ((DefaultAssortmentTable) table).resetColumnOrder();
         // Once the order is reset there is nothing left to restore, so the button stays disabled
         // for the rest of this dialog.
         restoreDefaultsButton.setEnabled(false);
      }
	}

}
