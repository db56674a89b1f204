/*
 * Opens a folder-only chooser at the path in the dialog's folder field and writes the chosen
 * folder's path back into that field.
 */
package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * Lets the user choose the folder of a new render project.
 */
final class BrowseListener implements ActionListener {
	private EditRenderProjectDialog dialog;

	BrowseListener(EditRenderProjectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser(dialog.folderField.getText());
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Cancelling or closing the chooser leaves the field's text as it was.
		if (chooser.showOpenDialog(dialog) == JFileChooser.APPROVE_OPTION)
			dialog.folderField.setText(chooser.getSelectedFile().getPath());
	}
}
