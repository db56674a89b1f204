package com.belretra.assortment.dialog;

import com.belretra.util.Utilities;

import esign.FilePreview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Opens a file chooser for the preview image. A pick inside the gallery is stored as a relative
 * path; a pick outside becomes a thumbnail.
 */
public class EditCategoryDialog$BrowsePreviewAction
  implements ActionListener
{
  private EditCategoryDialog dialog;

  public EditCategoryDialog$BrowsePreviewAction(EditCategoryDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String path = this.dialog.previewField.getText();

    File studioDir = new File(this.dialog.studio.getGalleryDir());
    String startPath = path == null ? null : path.toString();
    // Joins the relative preview path onto the gallery directory so the chooser opens there.
    if ((startPath != null) && (!startPath.equals("")))
      startPath = studioDir.getAbsolutePath() + File.separator + startPath;
    else {
      startPath = studioDir.getAbsolutePath();
    }

    JFileChooser fc = new JFileChooser(startPath);
    // 0 is JFileChooser.FILES_ONLY.
    fc.setFileSelectionMode(0);
    fc.addChoosableFileFilter(EditCategoryDialog.imageFileFilter());
    fc.setAccessory(new FilePreview(fc));

    int res = fc.showOpenDialog(this.dialog);
    // 0 is JFileChooser.APPROVE_OPTION; a cancel leaves the field untouched.
    if (res == 0) {
      File selected = fc.getSelectedFile();
      String newpath = Utilities.relativeSubpath(studioDir, selected);
      if (newpath == null)
      {
        // outside the gallery directory: create a thumbnail inside it
        newpath = fc.getSelectedFile().getAbsolutePath();
        newpath = this.dialog.createThumbnail(newpath);
      }
      this.dialog.previewField.setText(newpath);
      // setText does not fire focusLost, so the preview and validation are refreshed here.
      this.dialog.refreshPreview();
    }
  }
}
