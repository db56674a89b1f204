package com.belretra.parkettstudio;

import com.belretra.util.Utilities;

import esign.FilePreview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Action handler for opening a file chooser for the logo file. The chooser
 * starts in the current working directory. The selected file is stored
 * relative to that directory where possible, otherwise as an absolute path.
 */
public final class FileChooserListener implements ActionListener {

    // Member Fields
    private ConfigurationDialog owner;

    /**
     * Creates a new FileChooserListener for the given owner.
     *
     * @param owner  the owning configuration dialog
     */
    public FileChooserListener(ConfigurationDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String stringValue = null;

        Object fileName = owner.logoField.getText();

        // The absolute path of an empty File is the current working directory.
        File dir = new File("");

        if (fileName != null) {
            stringValue = fileName.toString();
        }

        if (stringValue == null || stringValue.equals("")) {
            // current directory
            stringValue = dir.getAbsolutePath();
        } else {
            // file relative to the current directory, unless already absolute
            if (!new File(stringValue).isAbsolute()) {
                stringValue = dir.getAbsolutePath() + File.separator + stringValue;
            }
        }

        JFileChooser chooser = new JFileChooser(stringValue);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.addChoosableFileFilter(ConfigurationDialog.imageFileFilter());
        chooser.setAccessory(new FilePreview(chooser));

        int status = chooser.showOpenDialog(owner);

        if (status == JFileChooser.APPROVE_OPTION) {
            // A path relative to the working directory is kept when the file lies beneath it.
            // Otherwise the absolute path is stored. Cancel leaves the field unchanged.
            String relative = Utilities.relativeSubpath(dir, chooser.getSelectedFile());
            if (relative != null) {
                stringValue = relative;
            } else {
                stringValue = chooser.getSelectedFile().getAbsolutePath();
            }
            owner.logoField.setText(stringValue);
        }
    }
}
