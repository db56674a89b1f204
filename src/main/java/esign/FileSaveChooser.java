/*
 * File chooser that completes the chosen name with the filter's extension when the filter has
 * exactly one. In save dialogs it asks before overwriting an existing file. approveSelection
 * resolves the file through getChosenFile and shows a localized YES/NO warning formatted with
 * MessageFormat. Only if the user does not refuse does it fall through to the normal JFileChooser
 * approval.
 */
package esign;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.FileExtensionFilter;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public final class FileSaveChooser extends JFileChooser
{
  public FileSaveChooser(String dialog)
  {
    super(dialog);
  }

  public final File getChosenFile() {
    File file = getSelectedFile();
    FileFilter filter = getFileFilter();
    if ((filter instanceof FileExtensionFilter)) {
      FileExtensionFilter fileFilter = (FileExtensionFilter)filter;
      String[] extensions = fileFilter.getExtensions();

      // Filters with several extensions leave the name unchanged. The check ignores case, and the
      // lowercased extension is appended exactly as stored, with no separator added.
      if (extensions.length == 1) {
        String path = file.getAbsolutePath();
        if (!path.toLowerCase().endsWith(extensions[0].toLowerCase())) {
          file = new File(path + extensions[0].toLowerCase());
        }
      }
    }
    return file;
  }

  @Override
  public final void approveSelection() {
    File file = getChosenFile();

    // Dialog type 1 is JFileChooser.SAVE_DIALOG, so only save dialogs warn about existing files.
    if (getDialogType() == 1) {
      if (file.exists()) {
        Object[] args = {file.getName()};
        String message = ApplicationConfig.getLocalizedString("EFileChooser.overwrite.text");
        String pattern = MessageFormat.format(message, args);
        String title = ApplicationConfig.getLocalizedString("WARNING");

        Object[] options = {
                ApplicationConfig.getLocalizedString("YES"), 
                ApplicationConfig.getLocalizedString("NO") };
        String initialValue = ApplicationConfig.getLocalizedString("YES");
        // Option type 0 is YES_NO_OPTION and message type 2 is WARNING_MESSAGE.
        int choice = JOptionPane.showOptionDialog(this, pattern, title, 0, 2, 
                null, 
                options, 
                initialValue);
        // Result 1 is the NO button, which returns and keeps the chooser open; every other result
        // goes on to approve.
        switch (choice) {
          case 1:
            return;
        }
      }
    }
    super.approveSelection();
  }
}
