/*
 * Shows a modal export dialog in which the user picks a source (the whole assortment or one
 * visible table), an extent (complete or price data only) and a filter (unfiltered or changed
 * only). The constructor lays out these radio groups and calls populateDefaults, and
 * actionPerformed reacts to each button. The export button runs exportData, which offers
 * save-chooser file filters that depend on the radio choices. The filter the user finally selects
 * decides which writer runs: EDA, Datanorm articles, Datpreis or CSV. Warnings are gathered in a
 * vector and shown in an ErrorPanel once this dialog is disposed.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.AssortmentConstants;
import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Utilities;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.csv.CsvConstants;
import com.belretra.assortment.csv.CsvExportWriter;
import com.belretra.assortment.datanorm.DatanormConstants;
import com.belretra.assortment.datanorm.DatanormFileFilter;
import com.belretra.assortment.datanorm.DatanormParquetExportWriter;
import com.belretra.assortment.eda.EdaExportWriter;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.FileExtensionFilter;

import esign.FileSaveChooser;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class ExportDialog extends JDialog
		implements AssortmentConstants, CsvConstants, DatanormConstants, ActionListener {

	/**
	 * These radio buttons hold the dialog's only export settings; exportData reads their selection
	 * state at the moment Export is pressed.
	 */
	private JRadioButton sourceAssortmentButton;
	private JRadioButton sourceTableButton;
	/**
	 * Holds the names of the non-hidden tables; it is enabled only while sourceTableButton is
	 * selected.
	 */
	private JComboBox tableComboBox;
	private JRadioButton completeExtentButton;
	private JRadioButton priceDataExtentButton;
	private JRadioButton unfilteredButton;
	private JRadioButton changedFilterButton;
	private JButton cancelButton;
	private JButton exportButton;
	private JButton exportPropertiesButton;
	
	
	/**
	 * The dialog is modal to its owner, and the form is a grid with the group label in column 0
	 * and its options from column 1 on.
	 */
	public ExportDialog(Frame owner) {
		super(owner, true);
		
		setTitle(Utilities.getString("ExportDialog.title")); 
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		JPanel exportPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets.bottom = 0;
		gridBagConstraints.insets.right = 3;
		exportPanel.add(new JLabel(Utilities.getString("ExportDialog.source.label")), gridBagConstraints); 
		ButtonGroup sourceGroup = new ButtonGroup();
		
		sourceAssortmentButton = new JRadioButton();
		sourceAssortmentButton.addActionListener(this);
		setButtonText(sourceAssortmentButton, ".source.assortment");
		sourceGroup.add(sourceAssortmentButton);
		gridBagConstraints.gridx++;
		// REMAINDER makes the option end its grid row; gridwidth is reset to 1 before the next
		// label or combo row.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		exportPanel.add(sourceAssortmentButton, gridBagConstraints);
		sourceTableButton = new JRadioButton();
		sourceTableButton.addActionListener(this);
		setButtonText(sourceTableButton, ".source.table");
		sourceGroup.add(sourceTableButton);
		gridBagConstraints.gridy++;
		gridBagConstraints.gridwidth = 1;
		exportPanel.add(sourceTableButton, gridBagConstraints);
		tableComboBox = new JComboBox();
		gridBagConstraints.gridx++;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		exportPanel.add(tableComboBox, gridBagConstraints);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy++;
		gridBagConstraints.gridwidth = 1;
		exportPanel.add(new JLabel(Utilities.getString("ExportDialog.extent.label")), gridBagConstraints); 
		ButtonGroup extentGroup = new ButtonGroup();
		completeExtentButton = new JRadioButton();
		setButtonText(completeExtentButton, ".extent.complete");
		extentGroup.add(completeExtentButton);
		gridBagConstraints.gridx++;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		exportPanel.add(completeExtentButton, gridBagConstraints);
		priceDataExtentButton = new JRadioButton();
		setButtonText(priceDataExtentButton, ".extent.pricedata");
		extentGroup.add(priceDataExtentButton);
		gridBagConstraints.gridy++;
		exportPanel.add(priceDataExtentButton, gridBagConstraints);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy++;
		gridBagConstraints.gridwidth = 1;
		exportPanel.add(new JLabel(Utilities.getString("ExportDialog.filter.label")), gridBagConstraints); 
		ButtonGroup filterGroup = new ButtonGroup();
		unfilteredButton = new JRadioButton();
		setButtonText(unfilteredButton, ".filter.unfiltered");
		filterGroup.add(unfilteredButton);
		gridBagConstraints.gridx++;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		exportPanel.add(unfilteredButton, gridBagConstraints);
		changedFilterButton = new JRadioButton();
		setButtonText(changedFilterButton, ".filter.changed");
		filterGroup.add(changedFilterButton);
		gridBagConstraints.gridy++;
		exportPanel.add(changedFilterButton, gridBagConstraints);
		// Must run after every radio button and the combo box exist, because it selects defaults
		// and fills the combo.
		populateDefaults(exportPanel);
		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		exportPropertiesButton = new JButton();
		setButtonText(exportPropertiesButton, ".exportProperties");
		exportPropertiesButton.addActionListener(this);
		buttonPanel.add(exportPropertiesButton, BorderLayout.WEST);
		JPanel panel = new JPanel(new GridBagLayout());
		buttonPanel.add(panel, BorderLayout.EAST);
		// Fresh constraints keep the form grid's insets and widths from carrying over into the
		// button row.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets.right = 0;
		gridBagConstraints.insets.left = 20;
		exportButton = new JButton();
		setButtonText(exportButton, ".export");
		exportButton.addActionListener(this);
		panel.add(exportButton, gridBagConstraints);
		cancelButton = new JButton(Utilities.getString("CANCEL"));
		cancelButton.addActionListener(this);
		gridBagConstraints.gridx++;
		gridBagConstraints.insets.left = 5;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(cancelButton, gridBagConstraints);
		getContentPane().add(exportPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// pack() comes before setLocationRelativeTo so the final size is known when the dialog is
		// centred on the owner.
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
	}

	
	/* ##################################################################
	 * ########################################## method, set default */
	
	private void populateDefaults(JComponent panel) {
		// Selecting one button in each ButtonGroup guarantees that exportData always finds a
		// choice in every group; the disabled combo matches the default assortment source.
		panel.setBorder(new EmptyBorder(10, 30, 10, 30));
		sourceAssortmentButton.setSelected(true);
		completeExtentButton.setSelected(true);
		unfilteredButton.setSelected(true);
		DefaultAssortmentApp assortment = DefaultAssortmentApp.instance;
		AbstractAssortmentTable[] tables = assortment.getTables();
		for (int i = 0; i < tables.length; i++) {
			// Tables on hidden tabs are left out; exportData later maps the chosen name back to
			// its table by comparing names.
			if (!assortment.isHiddenTab(tables[i].getAssortmentId()))
				tableComboBox.addItem(tables[i].getName());
		}
		tableComboBox.setEnabled(false);
	}

	
	/* ##################################################################
	 * ################################################ ActionListener */

	@Override
	public void actionPerformed(ActionEvent event) {
		// Export closes the dialog whether or not exportData succeeds, since dispose() always
		// runs; the ErrorPanel is owned by the application frame because this dialog is already
		// gone.
		Object source = event.getSource();
		if (source == exportButton) {
			// Initial capacity 100, growing by 100 at a time.
			Vector<String> errors = new Vector<String>(100, 100);
			if (exportData(errors))
				setVisible(false);
			dispose();
			if (errors.size() > 0)
				new ErrorPanel(DefaultAssortmentApp.instance.getFrame(), errors,
					Utilities.getString("ExportDialog.warningsOccurs")); 
		} else if (source == cancelButton) {
			setVisible(false);
			dispose();
		} else if (source == exportPropertiesButton) {
			// Opens a properties dialog owned by this one, leaving the export dialog open.
			ExportPropertiesDialog dialog = new ExportPropertiesDialog(this);
			dialog.show();
		} else if (source == sourceAssortmentButton) {
			tableComboBox.setEnabled(false);
		} else if (source == sourceTableButton) {
			tableComboBox.setEnabled(true);
		}
	}
	
	
	/* ##################################################################
	 * ########################################### method, export data
	 * Datanorm, CSV (.csv), EDA (.eda), 
	 * @return returns true, if successfully exported */

	private boolean exportData(Vector<String> errors) {
		// The last used import/export folder is reused only if it still exists; otherwise the code
		// base folder is used, but only when AppFolders has no resolved path, else the chooser
		// gets null.
		String directory = ApplicationConfig.getProperty("LastVisitedMRU.ImportExport");
		if (directory != null) {
			File file = new File(directory);
			if (!file.exists())
				directory = null;
		}
		if (directory == null && !AppFolders.isPathResolved()) { 
			// fall back to the code base directory
			directory = ApplicationConfig.instance.getCodeBase().getFile();
		}
		FileSaveChooser dataFileChooser = new FileSaveChooser(directory);
		dataFileChooser.setDialogTitle(Utilities.getString("ExportDialog.title"));
		// Without the accept-all filter, the active filter is always one of those added below, and
		// that filter selects the export format.
		dataFileChooser.setAcceptAllFileFilterUsed(false);
		FileExtensionFilter edaFilter = null;
		// EDA is offered only for the whole assortment, CSV only for a single table, and exactly
		// one Datanorm variant follows from the extent; for example, table plus price data offers
		// CSV and Datpreis, with CSV preselected.
		if (sourceAssortmentButton.isSelected()) {
			edaFilter = new FileExtensionFilter("eda", Utilities.getString("ExportDialog.edaFiles")); 
			dataFileChooser.addChoosableFileFilter(edaFilter);
		}
		FileExtensionFilter csvFilter = null;
		AbstractAssortmentTable csvTable = null;
		if (sourceTableButton.isSelected()) {
			// csvTable stays null if no table name matches; a non-null csvTable also makes the
			// Datanorm writers use their per-table overloads.
			String tableName = tableComboBox.getSelectedItem().toString();
			AbstractAssortmentTable[] tables = DefaultAssortmentApp.instance.getTables();
			for (int i = 0; i < tables.length; i++) {
				if (tableName.equals(tables[i].getName())) {
					csvTable = tables[i];
					break;
				}
			}
			csvFilter = new FileExtensionFilter("csv", Utilities.getString("ExportDialog.csvFiles")); 
			dataFileChooser.addChoosableFileFilter(csvFilter);
		}
		DatanormFileFilter datpreisFilter = null;
		DatanormFileFilter articlesFilter = null;
		if (priceDataExtentButton.isSelected()) {
			datpreisFilter = new DatanormFileFilter("Datpreis");
			dataFileChooser.addChoosableFileFilter(datpreisFilter);
		} else {
			articlesFilter = new DatanormFileFilter("Datanorm");
			dataFileChooser.addChoosableFileFilter(articlesFilter);
		}
		// Exactly one of edaFilter and csvFilter is non-null, because the two source buttons share
		// a group and one of them is always selected.
		dataFileChooser.setFileFilter(edaFilter != null ? edaFilter : csvFilter);
		File dataFile = null;
		// If the user cancels, dataFile stays null and the method returns false without adding
		// errors, so no ErrorPanel appears.
		int returnVal = dataFileChooser.showSaveDialog(DefaultAssortmentApp.instance.getFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION)
			dataFile = dataFileChooser.getChosenFile();
		if (dataFile == null)
			return false;
		// The folder is remembered before writing, so it is kept even when the export later fails.
		ApplicationConfig.setProperty("LastVisitedMRU.ImportExport", 
			dataFile.getParent());
		FileOutputStream fileOutputStream = null;
		try {
			boolean success = true;
			// Filters are compared by equals() against the local instances, and a null local never
			// matches the active filter.
			if (dataFileChooser.getFileFilter().equals(edaFilter)) {
				// The EDA writer gets the File itself rather than a stream; any warning deletes
				// the written file and makes the export count as failed.
				EdaExportWriter eda = new EdaExportWriter();
				eda.export(unfilteredButton.isSelected(), 
						completeExtentButton.isSelected(), dataFile);
				errors.addAll(eda.getWarnings());
				if (errors.size() > 0) {
					dataFile.delete();
					success = false;
				}
			} else if (dataFileChooser.getFileFilter().equals(articlesFilter)) {
				fileOutputStream = new FileOutputStream(dataFile);
				DatanormParquetExportWriter datanormExport = new DatanormParquetExportWriter();
				if (csvTable == null)
					datanormExport.exportNewItems(changedFilterButton.isSelected(), fileOutputStream);
				else
					datanormExport.exportNewItems(csvTable, changedFilterButton.isSelected(), fileOutputStream);
				// Datanorm warnings are reported, but the file is kept and the export still counts
				// as successful.
				errors.addAll(datanormExport.getWarnings());
				fileOutputStream.close();
			} else if (dataFileChooser.getFileFilter().equals(datpreisFilter)) {
				fileOutputStream = new FileOutputStream(dataFile);
				DatanormParquetExportWriter datanormExport = new DatanormParquetExportWriter();
				if (csvTable == null)
					datanormExport.exportPriceChanges(changedFilterButton.isSelected(), fileOutputStream);
				else
					datanormExport.exportPriceChanges(csvTable, changedFilterButton.isSelected(), fileOutputStream);
				errors.addAll(datanormExport.getWarnings());
				fileOutputStream.close();
			} else if (dataFileChooser.getFileFilter().equals(csvFilter)) {
				fileOutputStream = new FileOutputStream(dataFile);
				// The CSV path collects no warnings, so only an IOException can make it fail.
				CsvExportWriter csvExport = new CsvExportWriter();
				csvExport.export(csvTable, unfilteredButton.isSelected(), 
					completeExtentButton.isSelected(), fileOutputStream);
				fileOutputStream.close();
			}
			return success;
		} catch (IOException e) {
			// The stream is closed on the error path, and an error while closing is ignored so
			// that the original message is still shown.
			try {
				if (fileOutputStream != null)
					fileOutputStream.close();
			} catch (IOException e2) {
			}
			JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), 
					Utilities.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
	
	
	/* ##################################################################
	 * ###################################################### helper */
	
	
	private void setButtonText(AbstractButton button, String keySuffix) {
		// Keys are built from the suffix, so ".export" reads "ExportDialog.export.text" and
		// "ExportDialog.export.mnemonic"; only the first character of a non-empty mnemonic string
		// is used.
		String key = "ExportDialog" + keySuffix + ".text"; 
		String text = Utilities.getString(key);
		button.setText(text);
		key = "ExportDialog" + keySuffix + ".mnemonic"; 
		text = Utilities.getString(key);
		if (text != null && text.length() > 0)
			button.setMnemonic(text.charAt(0));
	}
	
}
