/*
 * Renames the project entry in the first selected table row. The user edits the name in a field
 * that rejects forbidden characters. The rename is refused if a file with that name already exists
 * in the project directory. Otherwise the owner transforms the source into the new file; on
 * success the source is deleted, and the reloaded entry replaces the old one in the list and is
 * selected.
 */
package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.swing.EventTableModel;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.parkettstudio.TextureFilePair;
import com.belretra.util.ApplicationConfig;

import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.PlainDocument;

public final class RenameProjectAction extends AbstractMenuAction {

	private ProjectPanel owner;

	public RenameProjectAction(ProjectPanel owner) {
		super("RenderProjectPanel.RenameAction");
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		// Only the first selected row is renamed; any other selected rows are ignored.
		int[] selRows = owner.table.getSelectedRows();
		if (selRows.length == 0) {
			return;
		}
		EventTableModel tableModel = (EventTableModel) owner.table.getModel();
		TextureFilePair entry = (TextureFilePair) tableModel.getElementAt(selRows[0]);
		if (entry.getFile() == null) {
			return; // name may not be null
		}
		String oldName = entry.getFile().getName();
		JTextField textField = new JTextField(oldName);
		((PlainDocument) textField.getDocument()).setDocumentFilter(new ForbiddenCharFilter());
		int confirm = JOptionPane.showConfirmDialog(owner.client.getMainFrame(), textField, UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		// The text is read even after Cancel; the confirm result is tested just below.
		String newName = textField.getText();
		if (confirm != JOptionPane.OK_OPTION ||
				newName == null ||
				newName.length() <= 0 ||
				newName.equalsIgnoreCase(oldName)) {
			return;
		}
		File inputTexFile = entry.getFile();
		// The new name stays in the same parent directory as the old file.
		File outputTexFile = new File(inputTexFile.getParentFile(), newName);
		// check for copy collisions
		File out = new File(owner.project.getDirectory(), outputTexFile.getPath());
		// The collision check uses the target path resolved against the project directory.
		if (out.exists()) {
			JOptionPane.showMessageDialog(owner.client.getMainFrame(),
					MessageFormat.format(ApplicationConfig.getLocalizedString("RenderProjectPanel.RenameAction.error_exists"), newName),
					ApplicationConfig.getLocalizedString("ERROR"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The source is deleted and the list updated only when transformFiles reports success; on
		// failure the old entry is left untouched.
		if (owner.transformFiles(entry.getSourceFile(), out)) {
			// delete original
			entry.getSourceFile().delete();
			// reload new entry
			TextureFilePair newEntry = owner.project.loadEntry(outputTexFile);
			// replace old entry with new entry
			int index = owner.projectEntries.indexOf(entry);
			// Setting the new entry at the old index keeps the list order.
			owner.projectEntries.set(index, newEntry);
			owner.selectEntry(newEntry);
		}
	}

}
