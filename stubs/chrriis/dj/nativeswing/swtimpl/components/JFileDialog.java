/*
 * Maps the settings onto a Swing JFileChooser that filters by lower-cased name endings and always
 * lists folders; with overwrite confirmation on, an existing save target brings up a JOptionPane
 * OK/Cancel showing only the file name, and cancelling leaves no selection, whereas DJ Native
 * Swing hands the setting to the native SWT dialog and its platform prompt.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Stand-in for DJ Native Swing's native file dialog (not served): the same settings shown in a
 * plain Swing JFileChooser. Extension patterns are lists like "*.xml;*.rps"; "**" accepts all.
 */
public class JFileDialog {
    public enum DialogType { OPEN_DIALOG_TYPE, SAVE_DIALOG_TYPE }

    public enum SelectionMode { SINGLE_SELECTION, MULTIPLE_SELECTION }

    private DialogType dialogType = DialogType.OPEN_DIALOG_TYPE;
    private SelectionMode selectionMode = SelectionMode.SINGLE_SELECTION;
    private String parentDirectory;
    private String title;
    private boolean confirmedOverwrite;
    private String[] extensions = {};
    private String[] descriptions = {};
    private int filterIndex;
    private String[] selectedFileNames;

    public void setDialogType(DialogType type) {
        dialogType = type;
    }

    public void setSelectionMode(SelectionMode mode) {
        selectionMode = mode;
    }

    public void setParentDirectory(String directory) {
        parentDirectory = directory;
    }

    public String getParentDirectory() {
        return parentDirectory;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setConfirmedOverwrite(boolean confirm) {
        confirmedOverwrite = confirm;
    }

    public void setExtensionFilters(String[] extensions, String[] descriptions, int selectedIndex) {
        this.extensions = extensions;
        this.descriptions = descriptions;
        this.filterIndex = selectedIndex;
    }

    /** Shows the dialog; afterwards the selected names are set, or null when cancelled. */
    public void show(Component parent) {
        JFileChooser chooser = new JFileChooser(parentDirectory);
        chooser.setDialogTitle(title);
        chooser.setMultiSelectionEnabled(selectionMode == SelectionMode.MULTIPLE_SELECTION);
        chooser.setAcceptAllFileFilterUsed(false);
        for (int i = 0; i < extensions.length; i++) {
            FileFilter filter = new PatternFilter(extensions[i], descriptions[i]);
            chooser.addChoosableFileFilter(filter);
            if (i == filterIndex)
                chooser.setFileFilter(filter);
        }
        selectedFileNames = null;
        int result = dialogType == DialogType.SAVE_DIALOG_TYPE
            ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
        if (result != JFileChooser.APPROVE_OPTION)
            return;
        File[] files = chooser.isMultiSelectionEnabled()
            ? chooser.getSelectedFiles() : new File[] { chooser.getSelectedFile() };
        if (dialogType == DialogType.SAVE_DIALOG_TYPE && confirmedOverwrite && files[0].exists()
            && JOptionPane.showConfirmDialog(parent, files[0].getName(), title,
                JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return;
        parentDirectory = files[0].getParent();
        selectedFileNames = new String[files.length];
        for (int i = 0; i < files.length; i++)
            selectedFileNames[i] = files[i].getName();
    }

    public String getSelectedFileName() {
        return selectedFileNames != null ? selectedFileNames[0] : null;
    }

    public String[] getSelectedFileNames() {
        return selectedFileNames;
    }

    private static final class PatternFilter extends FileFilter {
        private final String[] patterns;
        private final String description;

        PatternFilter(String pattern, String description) {
            this.patterns = pattern.split(";");
            this.description = description;
        }

        @Override
        public boolean accept(File f) {
            if (f.isDirectory())
                return true;
            String name = f.getName().toLowerCase();
            for (int i = 0; i < patterns.length; i++) {
                String p = patterns[i].toLowerCase();
                if (p.equals("**") || p.equals("*.*") || (p.startsWith("*") && name.endsWith(p.substring(1))))
                    return true;
            }
            return false;
        }

        @Override
        public String getDescription() {
            return description;
        }
    }
}
