package chrriis.dj.nativeswing.swtimpl.components;

import java.awt.Component;

import javax.swing.JFileChooser;

/** Stand-in for DJ Native Swing's native folder dialog (not served), over JFileChooser. */
public class JDirectoryDialog {
    private String selectedDirectory;
    private String title;

    public void setSelectedDirectory(String directory) {
        selectedDirectory = directory;
    }

    /** The chosen folder, or null when the dialog was cancelled. */
    public String getSelectedDirectory() {
        return selectedDirectory;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void show(Component parent) {
        JFileChooser chooser = new JFileChooser(selectedDirectory);
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        selectedDirectory = chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION
            ? chooser.getSelectedFile().getPath() : null;
    }
}
