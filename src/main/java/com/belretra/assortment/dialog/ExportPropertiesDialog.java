/*
 * Presents a modal dialog with a CSV tab and a Datanorm tab for export settings, and records each
 * confirmed change as one undoable edit. Pressing OK validates the CSV input, then saves both tabs
 * inside a StateEdit whose snapshots come from storeState on this dialog. storeState and
 * restoreState read and write the same keys: assortment texture flags, per-column trader release
 * flags, four CsvExport properties and whatever DatanormPropertiesControl adds. Undo and redo hand
 * one of those snapshots back to restoreState, which applies only the keys it finds.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.AssortmentConstants;
import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Utilities;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.csv.CsvPropertiesControl;
import com.belretra.assortment.datanorm.DatanormPropertiesControl;
import com.belretra.assortment.model.Assortment;
import com.belretra.assortment.model.AssortmentTableColumn;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.util.ApplicationConfig;

import esign.TitleAreaDialog;
import esign.UndoRedoManager;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.undo.StateEdit;
import javax.swing.undo.StateEditable;

/**
 * Acts as its own button listener and as the StateEditable that the undo manager snapshots around
 * a save.
 */
public class ExportPropertiesDialog extends TitleAreaDialog implements
		AssortmentConstants, ActionListener, StateEditable {

	private JTabbedPane tabbedPane;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Created in createContent; save reads and commits these two controls.
	 */
	private CsvPropertiesControl csvControl;
	private DatanormPropertiesControl datanormControl;

	/**
	 * Modal dialog owned by a frame; all setup is shared with the dialog-owned constructor through
	 * initDialog.
	 */
	public ExportPropertiesDialog(JFrame frame) {
		super(frame, true);
		new Dimension(480 - 100, 400 - 60);

		initDialog(frame);
	}

	public ExportPropertiesDialog(JDialog dialog) {
		super(dialog, true);
		new Dimension(480 - 100, 400 - 60);

		initDialog(dialog);
	}

	/**
	 * Sets the header with onOpen before buildLayout, then packs so the window fits the built
	 * content, and only then centres it on the owner.
	 */
	private void initDialog(Window parent) {
		setTitle(ApplicationConfig
				.getLocalizedString(new StringBuffer().append(
						"ExportPropertiesDialog.title").toString()));
		onOpen();
		buildLayout();
		pack();
		setLocationRelativeTo(parent);
	}

	@Override
	protected final void onOpen() {
		String text = ApplicationConfig
				.getLocalizedString(new StringBuffer().append(
						"ExportPropertiesDialog.header.text").toString());
		String description = ApplicationConfig.getLocalizedString(new StringBuffer()
				.append("ExportPropertiesDialog.header.description")
				.toString());
		setHeader(text, description, loadIcon(ApplicationConfig.getLocalizedString(new StringBuffer()
				.append("ExportPropertiesDialog.header.icon").toString())), 80);
	}

	/**
	 * Tab order matters: the CSV tab is index 0, and save selects that index when CSV validation
	 * fails.
	 */
	@Override
	protected final JComponent createContent() {
		tabbedPane = new JTabbedPane();

		csvControl = new CsvPropertiesControl();
		JPanel csvPanel = csvControl.buildPanel();
		String csvTabText = Utilities.getString("ExportPropertiesDialog.tabCsv.label");
		tabbedPane.addTab(csvTabText, csvPanel);

		datanormControl = new DatanormPropertiesControl();
		JPanel datanormPanel = datanormControl.createPanel();
		String datanormTabText = Utilities
				.getString("ExportPropertiesDialog.tabDatanorm.label");
		tabbedPane.addTab(datanormTabText, datanormPanel);

		return tabbedPane;
	}

	/**
	 * Both buttons are wired to this dialog, so actionPerformed tells them apart by event source.
	 */
	@Override
	protected final JComponent createButtonPanel() {
		JPanel panel = new JPanel(new GridLayout(1, 2, 5, 5));

		String OK_TEXT = ApplicationConfig.getLocalizedString("OK");
		okButton = new JButton(OK_TEXT);
		okButton.addActionListener(this);

		panel.add(okButton);

		final String CANCEL_TEXT = ApplicationConfig.getLocalizedString("CANCEL");
		cancelButton = new JButton(CANCEL_TEXT);
		cancelButton.addActionListener(this);

		panel.add(cancelButton);

		return panel;
	}

	/**
	 * Detaches the listeners added in createButtonPanel before the superclass closes the dialog.
	 */
	@Override
	public void close() {
		okButton.removeActionListener(this);
		cancelButton.removeActionListener(this);

		super.close();
	}

	/**
	 * OK closes only when save returns true, so a validation warning leaves the dialog open for
	 * correction.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object o = e.getSource();

		if (o == okButton) {
			if (save(this)) {
				close();
			}
		} else if (o == cancelButton) {
			close();
		} else if (o == null) {
			final JCheckBox parentCheckBox = null;
			final JCheckBox childCheckBox = null;
			childCheckBox.setEnabled(parentCheckBox.isSelected());
		}
	}

	/**
	 * Returns false without touching any setting when CSV validation reports an error; otherwise
	 * commits both tabs and returns true.
	 */
	private boolean save(ExportPropertiesDialog caller) {
		final DefaultAssortmentApp app = DefaultAssortmentApp.instance;
		UndoRedoManager undoManager = app.getUndoManager();

		// A null result means valid input; any other string is shown to the user as the warning
		// text.
		String errorMsg = caller.csvControl.validate();
		if (errorMsg != null) {
			// show the CSV tab, which holds the invalid input
			caller.tabbedPane.setSelectedIndex(0);

			final int msgType = JOptionPane.WARNING_MESSAGE;
			final String title = Utilities.getString("WARNING");
			JOptionPane.showMessageDialog(app.getFrame(), errorMsg, title, msgType);

			return false;
		}

		// Groups the posted StateEdit under one compound undo entry that endEdit labels with the
		// localized undo text.
		undoManager.beginEdit();
		// Creating the StateEdit calls storeState at once, so it captures the settings as they
		// were before the controls write theirs.
		StateEdit edit = new StateEdit(this);

		caller.csvControl.save();
		caller.datanormControl.commitValues();

		// end calls storeState again to take the after-state, and keys whose values did not change
		// are dropped from the edit.
		edit.end();
		undoManager.postEdit(edit);
		final String UNDO_KEY = "ExportPropertiesDialog.undo.text";
		undoManager.endEdit(Utilities.getString(UNDO_KEY));

		return true;
	}

	/* begin implementation of StateEditable */

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.undo.StateEditable#restoreState(java.util.Hashtable)
	 */
	@Override
	public void restoreState(Hashtable<?, ?> hash) {
		// Applies whichever keys the snapshot holds; a key that is missing leaves the current
		// value as it is, so one method serves both undo (before-state) and redo (after-state).
		final DefaultAssortmentApp app = DefaultAssortmentApp.instance;
		Assortment assortment = app.getAssortment();
		AbstractAssortmentTable[] tables = app.getTables();

		Hashtable<Object, Object> ht = (Hashtable<Object, Object>) hash;

		String key;

		if (ht.containsKey(key = "bindTextures")) {
			assortment.setBindTextures((Boolean) ht.get(key));
		}

		if (ht.containsKey(key = "withTextures")) {
			assortment.setWithTextures((Boolean) ht.get(key));
		}

		// Every column of every table is probed, but only those whose keys storeState wrote will
		// match.
		for (int i = 0; i < tables.length; i++) {
			TableColumnModel columnModel = tables[i].getColumnModel();
			AssortmentTableModel model = tables[i].getAssortmentModel();

			for (int j = 0; j < columnModel.getColumnCount(); j++) {
				TableColumn column = columnModel.getColumn(j);
				String col = (String) column.getIdentifier();

				// Key form is table name, column identifier and a fixed suffix, e.g. table "main"
				// and column "price" give "main.price.releasedForTrader".
				key = new StringBuffer().append(tables[i].getName()).append(".")
						.append(col).append(".releasedForTrader").toString();
				if (ht.containsKey(key)) {
					model.setReleasedForTrader((Boolean) ht.get(key),
							model.getColumnIndex(col));
				}
			}
		}

		// restore CSV properties
		if (ht.containsKey(key = "CsvExport.ColumnSeparator")) {
			// Written back as a string, matching the type storeState read from ApplicationConfig.
			ApplicationConfig.setProperty(key, (String) ht.get(key));
		}

		if (ht.containsKey(key = "CsvExport.DecimalSeparator")) {
			ApplicationConfig.setProperty(key, (String) ht.get(key));
		}

		if (ht.containsKey(key = "CsvExport.TextLimiter")) {
			ApplicationConfig.setProperty(key, (String) ht.get(key));
		}

		if (ht.containsKey(key = "CsvExport.Header")) {
			ApplicationConfig.setProperty(key, (String) ht.get(key));
		}

		// restore Datanorm properties
		DatanormPropertiesControl.restoreState(hash);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.undo.StateEditable#storeState(java.util.Hashtable)
	 */
	@Override
	public void storeState(Hashtable<Object, Object> hash) {
		// Snapshot order does not matter, because every value sits under its own distinct key.
		final DefaultAssortmentApp app = DefaultAssortmentApp.instance;
		Assortment assortment = app.getAssortment();
		AbstractAssortmentTable[] tables = app.getTables();

		@SuppressWarnings("unchecked")
		Hashtable<Object, Object> ht = (Hashtable<Object, Object>) hash;
		String key;

		// store assortment properties
		key = "bindTextures";
		ht.put(key, assortment.isBindTextures());

		key = "withTextures";
		ht.put(key, assortment.isWithTextures());

		// store exporttable properties
		for (int i = 0; i < tables.length; i++) {
			TableColumnModel columnModel = tables[i].getColumnModel();
			AssortmentTableModel model = tables[i].getAssortmentModel();

			for (int j = 0; j < columnModel.getColumnCount(); j++) {
				AssortmentTableColumn column = (AssortmentTableColumn) columnModel
						.getColumn(j);
				// Only columns marked for export, either as optional or as required, get a release
				// flag in the snapshot.
				if (column.attributeEquals("export", "optionally")
						|| column.attributeEquals("export", "required")) {
					key = new StringBuffer().append(tables[i].getName()).append(".")
							.append(column.getIdentifier()).append(".releasedForTrader")
							.toString();
					// The flag is read through the model's index for this identifier, and
					// restoreState writes it back through the same lookup, so the two stay paired
					// even if the view order of the columns changes.
					int viewIndex = model.getColumnIndex((String) column.getIdentifier());
					ht.put(key, new Boolean(model.isReleasedForTrader(viewIndex)));
				}
			}
		}

		// store CSV properties
		if (ApplicationConfig.getProperty("CsvExport.ColumnSeparator") != null) {
			// Unset properties are left out, because a Hashtable cannot hold null values.
			key = "CsvExport.ColumnSeparator";
			ht.put(key, ApplicationConfig.getProperty(key));
		}

		if (ApplicationConfig.getProperty("CsvExport.DecimalSeparator") != null) {
			key = "CsvExport.DecimalSeparator";
			ht.put(key, ApplicationConfig.getProperty(key));
		}

		if (ApplicationConfig.getProperty("CsvExport.TextLimiter") != null) {
			key = "CsvExport.TextLimiter";
			ht.put(key, ApplicationConfig.getProperty(key));
		}

		if (ApplicationConfig.getProperty("CsvExport.Header") != null) {
			key = "CsvExport.Header";
			ht.put(key, ApplicationConfig.getProperty(key));
		}

		// store Datanorm properties
		DatanormPropertiesControl.storeState(hash);
	}

}
