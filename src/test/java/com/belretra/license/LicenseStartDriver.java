/*
 * Runs the licence check on its own "start" thread while the main thread polls the AWT windows to
 * act in the dialog. Once the licence dialog shows, the main thread prints its title, the
 * read-only request code fields and every button with its enabled state, then acts on args[0].
 * Exit codes report the outcome. 2 means a waited-for window did not show within 60 seconds, 3
 * means checkLicense returned and "licensed" was printed, and 4 means the process was still alive
 * 20 seconds after the close. waitFor and answerMessages both poll Window.getWindows every 200 ms.
 * Swing components are changed or clicked on the event thread.
 */
package com.belretra.license;

import static com.belretra.util.ComponentTree.all;

import com.belretra.util.ApplicationConfig;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the licence check as the client's start does (settings of config/ParkettstudioClient, then
 * LicenseManager.checkLicense) and acts as a user in the licence dialog, printing what it sees.
 * args[0]: "close" closes the dialog at once; "wrongkey" first types a wrong key and presses the
 * unlock button; "mail" and "fax" first request a licence. Further args are settings key=value.
 * Closing the dialog ends the program as the licence check does.
 */
public final class LicenseStartDriver {

    /**
     * Typed one character at a time into the key field in the "wrongkey" case.
     */
    static final String WRONG_KEY = "0123-4567-89AB-CDEF-0123-4567-89AB-CDEF";

    private static <T extends Window> T waitFor(Class<T> type) throws InterruptedException {
        // Polls every 200 ms for up to 60 seconds for a showing window of the given type.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
        }
        System.out.println("timeout waiting for " + type.getSimpleName());
        // The return after exit only satisfies the compiler.
        System.exit(2);
        return null;
    }

    /** prints and answers the message dialogs shown within the given time; stops after the first if once */
    private static void answerMessages(long millis, boolean once) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(200)) {
            for (Window w : Window.getWindows()) {
                List<JOptionPane> panes = w instanceof JDialog && w.isShowing()
                        ? all((JDialog) w, JOptionPane.class) : List.of();
                if (!panes.isEmpty()) {
                    System.out.println("message " + panes.get(0).getMessage());
                    // The first button in the option pane's component tree is clicked to dismiss
                    // it.
                    AbstractButton ok = all(panes.get(0), AbstractButton.class).get(0);
                    SwingUtilities.invokeAndWait(ok::doClick);
                    if (once) {
                        return;
                    }
                }
            }
        }
    }

    private static void printButtons(LicenseDialog dialog) throws Exception {
        // Button texts and enabled states are read on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            for (AbstractButton b : all(dialog, AbstractButton.class)) {
                System.out.println("button " + b.getText() + (b.isEnabled() ? "" : " (disabled)"));
            }
        });
    }

    private static void click(AbstractButton button) {
        // invokeLater keeps the driver thread free when a click opens a modal dialog.
        SwingUtilities.invokeLater(button::doClick);
    }

    private static void request(LicenseRequest panel, boolean byMail) throws Exception {
        // The request button is found by its localised label, so the label must match this key's
        // text.
        String text = ApplicationConfig.getLocalizedString("MaschineVerifier.requestLicense.button.text");
        for (AbstractButton b : all(panel, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                click(b);
            }
        }
        AdditionalDataDialog data = waitFor(AdditionalDataDialog.class);
        // These are filled into the data dialog's first text fields in component order, so the
        // order must match the dialog's layout.
        String[] values = {"Parkett Müller", "Müller", "Anna", "anna@example.org", "0711 1234", "0711 1235",
            "Dielenweg 3", "70173", "Stuttgart", "BW", "Germany", "K-4711", "Meier"};
        String option = ApplicationConfig.getLocalizedString(byMail ? "AdditionalDataDialog.mail" : "AdditionalDataDialog.fax");
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> fields = all(data, JTextField.class);
            for (int i = 0; i < values.length; i++) {
                fields.get(i).setText(values[i]);
            }
            for (JRadioButton b : all(data, JRadioButton.class)) {
                // Only the radio button whose text matches the chosen option stays selected.
                b.setSelected(b.getText().equals(option));
            }
        });
        click(data.okButton);
    }

    public static void main(String[] args) throws Exception {
        // as the client's start (AbstractB3DClient) sets them
        System.setProperty("ApplicationConfigBuilder", "default");
        System.setProperty("ApplicationConfigBuilder.baseName", "ParkettstudioClient");
        // Every argument after the first must contain '=', since the text before it becomes the
        // key and the rest the value.
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            ApplicationConfig.setProperty(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        // The print and exit 3 are reached only if checkLicense returns.
        new Thread(() -> {
            LicenseManager.checkLicense(null, "config/ParkettstudioClient.xdat");
            System.out.println("licensed");
            System.exit(3);
        }, "start").start();

        LicenseDialog dialog = waitFor(LicenseDialog.class);
        LicenseRequest panel = all(dialog, LicenseRequest.class).get(0);
        // Among these fields, read-only ones are printed as the request code, and the last one is
        // used as the key field.
        List<JTextField> fields = all(panel, JTextField.class);
        System.out.println("title " + dialog.getTitle());
        for (JTextField field : fields) {
            if (!field.isEditable()) {
                System.out.println("request code " + field.getText());
            }
        }
        printButtons(dialog);

        if ("wrongkey".equals(args[0])) {
            JTextField keyField = fields.get(fields.size() - 1);
            SwingUtilities.invokeAndWait(() -> {
                keyField.requestFocusInWindow();
                for (char c : WRONG_KEY.toCharArray()) {
                    // One KEY_TYPED event per character builds the text; a KEY_RELEASED for the
                    // last character 'F' follows, so listeners on key release see the whole key.
                    keyField.dispatchEvent(new KeyEvent(keyField, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                            KeyEvent.VK_UNDEFINED, c));
                }
                keyField.dispatchEvent(new KeyEvent(keyField, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                        KeyEvent.VK_F, 'F'));
            });
            System.out.println("typed " + keyField.getText() + (dialog.getOkButton().isEnabled() ? "" : " (unlock disabled)"));
            click(dialog.getOkButton());
            // Waits up to 30 seconds for one message and dismisses it.
            answerMessages(30000, true);
            System.out.println("dialog " + (dialog.isShowing() ? "still open" : "closed"));
            printButtons(dialog);
        } else if ("mail".equals(args[0])) {
            request(panel, true);
            answerMessages(30000, true);
        } else if ("fax".equals(args[0])) {
            request(panel, false);
            // The fax request writes this PDF in the working folder; the loop waits up to 60
            // seconds for it to exist and for the cursor to return to default.
            File pdf = new File("licenserequest.pdf");
            for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                    && !(pdf.exists() && dialog.getCursor().getType() == Cursor.DEFAULT_CURSOR); ) {
                Thread.sleep(200);
            }
            // Then dismisses every message that shows within 2 seconds.
            answerMessages(2000, false);
        }

        // A WINDOW_CLOSING event on the event thread acts like the user closing the dialog, which
        // should end the program.
        SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        // If the program is still alive after 20 seconds, closing did not end it, and exit code 4
        // reports that.
        Thread.sleep(20000);
        System.out.println("still running");
        System.exit(4);
    }
}
