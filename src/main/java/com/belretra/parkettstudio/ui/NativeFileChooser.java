/*
 * Shows NativeSwing's platform dialogs in place of the Swing dialog while keeping the JFileChooser
 * contract. showDialog reads the chooser's mode, dialog type, title, filters and multi-selection
 * flag and copies them onto a JFileDialog or JDirectoryDialog. After the dialog closes, it writes
 * the chosen file or files back into the chooser, so callers keep using getSelectedFile(s) and the
 * usual APPROVE_OPTION/CANCEL_OPTION results. Any setting the native dialogs cannot express throws
 * IllegalArgumentException. isNativeDisabled lets callers read a JVM system property to decide
 * whether to use this class at all.
 */
package com.belretra.parkettstudio.ui;

import chrriis.dj.nativeswing.swtimpl.components.JDirectoryDialog;
import chrriis.dj.nativeswing.swtimpl.components.JFileDialog;

import com.belretra.util.FileExtensionFilter;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * <code>JFileChooser</code>-Subklasse, bei der <code>NativeSwing</code>
 * zur Anzeige des Plattformspezifischen Dateidialogs benutzt wird.
 */
public final class NativeFileChooser extends JFileChooser {

    /**
     * Liefert <code>true</code>, wenn der <code>JVM</code>-Parameter
     * <em>disableNativeFileChooser</em> existiert und auf
     * <code>true</code> gesetzt ist.
     */
    public static boolean isNativeDisabled() {
        String disable = System.getProperty("disableNativeFileChooser");
        // Only the value "true", in any letter case, disables the chooser; an absent property or
        // any other value, such as "yes", returns false.
        if (disable != null && Boolean.parseBoolean(disable)) {
            // native file chooser unerwünscht
            return true;
        }
        return false;
    }
    
    /**
     * Beginnt mit dem Standardverzeichnis des Benutzers.
     */
    public NativeFileChooser() {
        // The cast picks the File constructor over the String one; a null File makes JFileChooser
        // start in the user's default directory.
        super((File) null);
    }
    
    /**
     * Beginnt mit dem Verzeichnis mit dem Pfad <code>currentDirectory</code>.
     */
    public NativeFileChooser(String currentDirectory) {
        super(currentDirectory);
    }
    
    /* JFileChooser
     */
    public final int showDialog(Component parent, String msg) {
        // FILES_ONLY uses the native file dialog and DIRECTORIES_ONLY the directory dialog;
        // FILES_AND_DIRECTORIES falls through to the exception at the end.
        if (getFileSelectionMode() == JFileChooser.FILES_ONLY) {
            // build native dialog
            JFileDialog dlg = new JFileDialog();
            dlg.setParentDirectory(getCurrentDirectory().getPath());
            if (getDialogType() == JFileChooser.OPEN_DIALOG) {
                dlg.setDialogType(JFileDialog.DialogType.OPEN_DIALOG_TYPE);
            }
            else if (getDialogType() == JFileChooser.SAVE_DIALOG) {
                dlg.setDialogType(JFileDialog.DialogType.SAVE_DIALOG_TYPE);
                // Save dialogs ask the user before overwriting an existing file; custom dialog
                // types are rejected.
                dlg.setConfirmedOverwrite(true);
            }
            else {
                throw new IllegalArgumentException("DialogType not supported: "
                                                   + getDialogType());
            }
            if (getDialogTitle() != null) {
                dlg.setTitle(getDialogTitle());
            }
            
            // set file filters
            final FileFilter acceptAllFileFilter = getAcceptAllFileFilter();
            final FileFilter[] choosableFilters = getChoosableFileFilters();
            final FileFilter currentFileFilter = getFileFilter();
            if (isMultiSelectionEnabled()) {
                dlg.setSelectionMode(JFileDialog.SelectionMode.MULTIPLE_SELECTION);
            }
            // A chooser with file hiding enabled is rejected, so callers must disable file hiding
            // before showing this chooser.
            if (isFileHidingEnabled()) {
                throw new IllegalArgumentException("FileHiding not supported");
            }

            // Extension filters are handed to the native dialog only if there is a current filter
            // or at least one choosable filter.
            if (currentFileFilter != null || choosableFilters.length > 0) {
                // all FileExtensionFilters
                ArrayList filters = new ArrayList(choosableFilters.length + 1);
                for (int i = 0; i < choosableFilters.length; ++i) {
                    // The accept-all filter is compared by identity and rewrapped as a
                    // FileExtensionFilter, so every element of filters can later be cast to that
                    // type.
                    if (choosableFilters[i] == acceptAllFileFilter) {
                        filters.add(new FileExtensionFilter(
                            "*", acceptAllFileFilter.getDescription()));
                    }
                    else if (choosableFilters[i] instanceof FileExtensionFilter) {
                        filters.add(choosableFilters[i]);
                    }
                    else {
                        throw new IllegalArgumentException("FileFilter type not supported: "
                                                           + choosableFilters[i]);
                    }
                }
                
                // currentFilter
                int currentFilterIndex = 0;
                if (currentFileFilter != null) {
                    if (currentFileFilter == acceptAllFileFilter) {
                        // filters is parallel to choosableFilters, so the accept-all entry has
                        // the same index in both.
                        int index = Arrays.asList(choosableFilters).indexOf(acceptAllFileFilter);
                        if (index == -1) {
                            filters.add(new FileExtensionFilter(
                                "*", acceptAllFileFilter.getDescription()));
                            currentFilterIndex = filters.size() - 1;
                        }
                        else {
                            currentFilterIndex = index;
                        }
                    }
                    else if (currentFileFilter instanceof FileExtensionFilter) {
                        // indexOf uses equals, so an equal but distinct filter among the
                        // choosables counts as found. A current filter not in the list is appended
                        // and selected; with two choosables that gives index 2.
                        int index = filters.indexOf(
                            (FileExtensionFilter) currentFileFilter);
                        if (index == -1) {
                            filters.add(currentFileFilter);
                            currentFilterIndex = filters.size() - 1;
                        }
                        else {
                            currentFilterIndex = index;
                        }
                    }
                    else {
                        // Apart from the accept-all filter, only FileExtensionFilter instances are
                        // accepted as the current filter; any other type throws.
                        throw new IllegalArgumentException(
                            "FileFilter type not supported: " + currentFileFilter);
                    }
                }
                
                // Two parallel arrays hold one entry per filter, the pattern and its description,
                // matching the index passed as the preselected filter.
                String[] selectExtensionString = new String[filters.size()];
                String[] selectDescriptionString = new String[filters.size()];
                for (int i = 0; i < filters.size(); ++i) {
                    selectExtensionString[i] = buildExtensionPattern(
                        (FileExtensionFilter) filters.get(i));
                    selectDescriptionString[i] = 
                        ((FileExtensionFilter) filters.get(i)).getDescription();
                }

                dlg.setExtensionFilters(selectExtensionString, 
                               selectDescriptionString, 
                               currentFilterIndex);
            }
            
            dlg.show(parent);
            // A null selected file name after show means the dialog was cancelled; the chooser's
            // selection is then left unchanged.
            if (dlg.getSelectedFileName() != null) {
                if (isMultiSelectionEnabled()) {
                    String[] selectedFileNames = dlg.getSelectedFileNames();
                    File[] selectedFiles = new File[selectedFileNames.length];
                    for (int i = 0; i < selectedFileNames.length; ++i) {
                        // Names are resolved against the directory the dialog ended in, which can
                        // differ from the one it was started in.
                        selectedFiles[i] = new File(dlg.getParentDirectory(),
                                                    selectedFileNames[i]);
                    }
                    setSelectedFiles(selectedFiles);
                }
                else {
                    // The multi-file selection is cleared first, so only the single new file is
                    // reported.
                    setSelectedFiles(null);
                    setSelectedFile(new File(dlg.getParentDirectory(),
                                             dlg.getSelectedFileName()));
                }
            }
            
            // return
            return (dlg.getSelectedFileName() != null)
                ? JFileChooser.APPROVE_OPTION
                : JFileChooser.CANCEL_OPTION;
        }
        else if (getFileSelectionMode() == JFileChooser.DIRECTORIES_ONLY) {
          // build dialog
          JDirectoryDialog dlg = new JDirectoryDialog();
          dlg.setSelectedDirectory(getCurrentDirectory().getPath());
          if (getDialogTitle() != null) {
            dlg.setTitle(getDialogTitle());
          }
          
          // set file filters
          if (isMultiSelectionEnabled()) {
            // Directory mode allows one directory only, so multi-selection throws before the
            // dialog is shown.
            throw new IllegalArgumentException("MultiSelection not supported"
                                               + " for directories");
          }
          
          dlg.show(parent);
          if (dlg.getSelectedDirectory() != null) {
            setSelectedFiles(null);
            setSelectedFile(new File(dlg.getSelectedDirectory()));
          }
          return dlg.getSelectedDirectory() != null
              ? JFileChooser.APPROVE_OPTION
              : JFileChooser.CANCEL_OPTION;
        }
        else {
          throw new IllegalArgumentException("FileSelectionMode not supported: "
                                             + getFileSelectionMode());
        }
    }
    
    /**
     * Erzeugt mögliche <em>swtimpl.FileFilter.extensionPattern</em>
     */
    private static final String buildExtensionPattern(FileExtensionFilter filter) {
        // Prefixes each extension with "*" and joins them with semicolons; extensions ".jpg" and
        // ".png" give "*.jpg;*.png".
        StringBuffer extensionPattern = new StringBuffer();
        String[] extensions = filter.getExtensions();
        for (int i = 0; i < extensions.length; ++i) {
            if (i > 0) {
                extensionPattern.append(";");
            }
            extensionPattern.append("*").append(extensions[i]);
        }
        return extensionPattern.toString();
    }
}
