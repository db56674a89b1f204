/*
 * Lets the user pick the dialog's large image through a file chooser. The chooser starts at the
 * gallery path, or at the current entry under it, and offers a png filter plus a preview
 * accessory. An approved file is written back into imageField, relative to the gallery when
 * possible and absolute otherwise. The dialog then revalidates.
 */
package com.belretra.assortment.dialog;

import com.belretra.util.FileExtensionFilter;
import com.belretra.util.Utilities;

import esign.FilePreview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

public class BrowseInteriorImageAction implements ActionListener {

	private EditInteriorItemDialog dialog;

	public BrowseInteriorImageAction(EditInteriorItemDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String inputname = dialog.imageField.getText();
		File galleryDir = new File(dialog.project.getGalleryPath());
		String filename = null;
		if (inputname != null) {
			filename = inputname.toString();
		}
		String absoluteFilename;
		// An empty or missing field opens the chooser at the gallery root; otherwise the current
		// relative entry is appended, e.g. "rooms/a.png" becomes "<gallery>/rooms/a.png".
		if (filename == null || filename.equals("")) {
			absoluteFilename = galleryDir.getAbsolutePath();
		} else {
			absoluteFilename = galleryDir.getAbsolutePath()
					+ File.separator + filename;
		}
		JFileChooser fc = new JFileChooser(absoluteFilename);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.addChoosableFileFilter(new FileExtensionFilter("png"));

		FilePreview prev = new FilePreview(fc);
		fc.setAccessory(prev);

		int rv = fc.showOpenDialog(dialog);
		if (rv == JFileChooser.APPROVE_OPTION) {
			// When relativeSubpath yields null, the absolute path is stored instead, which
			// validateInputs then reports through its gallery-directory error.
			String resultPath = Utilities.relativeSubpath(galleryDir, fc
					.getSelectedFile());
			if (resultPath == null) {
				resultPath = fc.getSelectedFile().getAbsolutePath();
			}
			dialog.imageField.setText(resultPath);

			// A disabled interactive button means an interactive session is running (see
			// isInteractiveRunning), so the host reloads the newly chosen image.
			if (!dialog.interactiveButton.isEnabled()) {
				dialog.host.loadImage();
			}
			dialog.validateInputs();
		}
	}

}
