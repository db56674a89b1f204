/*
 * Builds one shared instance when the class loads. It turns the "LicenseVerifier" property into
 * groups of verifier objects, then checks licenses on demand and may end the process.
 * verifyLicenses first compares the optional "LicenseManager.finalDate" with the current time,
 * then walks the groups in order. Within a group, the first verifier returning 1 satisfies it, and
 * the first group left unsatisfied stops the walk. In steady mode a failure opens a license dialog
 * built from the verifiers' request panels, while other modes show a localized error dialog.
 * checkLicense sets the frame and close message, which closeApplication applies before an optional
 * exit.
 */
package com.belretra.license;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.ApplicationConfigBuilder;
import com.belretra.util.Log;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class LicenseManager {
    /**
     * Set only by the static initializer, and every static helper reaches the manager's state
     * through it.
     */
    private static LicenseManager instance;
    /**
     * Fallback parent for error dialogs; checkLicense sets it for one check and clears it again
     * afterwards.
     */
    private Frame frame;
    /**
     * A Vector of Vectors of LicenseVerifier, and an empty outer Vector means licensing is
     * disabled, so verifyLicenses returns 1.
     */
    private Vector verifierGroups = new Vector();
    private RevokeHandler revokeHandler = null;

    /**
     * When non-null, closeApplication passes it to configureUserSettings before logging and
     * exiting.
     */
    private String closeMessage;
    /**
     * When false, closeApplication logs but does not call System.exit, so the caller keeps running
     * after it returns.
     */
    private static boolean exitOnClose = true;

    // created after exitOnClose is set, so a failing constructor still exits
    static {
        instance = new LicenseManager();
    }

    private LicenseManager() {

        // Both properties are set to "false" before any verifier is created, so each process
        // starts with them cleared.
        setDemoMode(false);
        ApplicationConfig.setProperty("TimeVerifier.licensed", "false");

        File dir = new File(".");
        if (!dir.canWrite()) {
            String msg = "<html>You are not allowed to write to this Directory:" + "<BR>" + dir.getAbsolutePath();
            showErrorDialog(null, msg, null);
            closeApplication();
        }

        String verClasses = ApplicationConfig.getProperty("LicenseVerifier");
        // A missing property means one group holding the single default verifier.
        if (verClasses == null) {
            verClasses = "MaschineVerifier";
        }
        verClasses = verClasses.trim();
        // The check ignores case, and returning here leaves verifierGroups empty.
        if (verClasses.equalsIgnoreCase("NOVERIFICATION")) {
            return;
        }

        // groups are separated by '&', alternatives within a group by '|'
        StringTokenizer lvc = new StringTokenizer(verClasses, "&");
        // Example: "A|B&C" yields groups [A, B] and [C], so a license needs A or B, and also C;
        // StringTokenizer skips empty tokens, so "A&&C" still gives two groups.
        while (lvc.hasMoreTokens()) {
            Vector verifierGroup = new Vector();
            verifierGroups.addElement(verifierGroup);
            StringTokenizer verGroupTokenizer = new StringTokenizer(lvc.nextToken(), "|");
            while (verGroupTokenizer.hasMoreTokens()) {
                verifierGroup.addElement(this.createVerifier(verGroupTokenizer.nextToken()));
            }
        }

        // Prints to standard output in the same syntax, with a '|' after each class name and a '&'
        // after each group.
        printVerifierClasses();
    }

    public static LicenseManager getInstance() {
        return instance;
    }

    public final RevokeHandler getRevokeHandler() {
        return revokeHandler;
    }
    public final void setRevokeHandler(RevokeHandler revokeHandler) {
        this.revokeHandler = revokeHandler;
    }
    public final Frame getFrame() {
        return frame;
    }
    /**
     * Loads the class by name and calls its no-argument constructor, and any failure is logged and
     * passed to closeApplication.
     */
    private LicenseVerifier createVerifier(String name) {
        LicenseVerifier verifier = null;
        try {
            // A bare class name gets the package prefix, so "MaschineVerifier" loads
            // com.belretra.license.MaschineVerifier.
            if (name.indexOf(".") < 0)
                name = "com.belretra.license." + name;

            Class createClass = Class.forName(name);
            verifier = (LicenseVerifier)createClass.newInstance();
        } catch (Exception x) {
            Log.exception(x);
            closeApplication();
        }
        return verifier;
    }

    final void closeApplication() {
        if (this.closeMessage != null) {
            ApplicationConfigBuilder appConfigBuilder = new ApplicationConfigBuilder();
            appConfigBuilder.configureUserSettings(ApplicationConfig.instance, null, this.closeMessage);
        }

        new LicenseEvent(this);

        Log.error("Application closed by LicenseManager");
        if (exitOnClose) {
            System.exit(0);
        }
    }

    /**
     * Prefers the localized "Product<id>.title" for the installed product ID, otherwise uses
     * "Application.title" with " (<id>)" appended. For example, ID "7" with no product title and
     * an application title "Foo" gives "Foo (7)". A null or empty ID skips both the product lookup
     * and the suffix.
     */
    public static String getProductTitle(ApplicationConfig config) {
        String title = null;
        String productString = config.getPropertyM("License.installedProductID");
        if (productString != null && productString.length() > 0) {
            title = config.getLocalizedStringM("Product" + productString + ".title", true);
        }
        if (title == null) {
            title = config.getLocalizedStringM("Application.title");
            if (title != null && productString != null && productString.length() > 0) {
                title += " (" + productString + ")";
            }
        }
        return title;
    }

    /**
     * The frame and message are stored first so that dialogs and closeApplication can use them
     * during the check; only the frame is cleared afterwards.
     */
    public static void checkLicense(Frame frame, String closeMessage) {
        instance.frame = frame;
        instance.closeMessage = closeMessage;
        instance.verifyLicenses(true);
        instance.frame = null;
    }

    /**
     * Asks verifiers group by group, in configured order, and returns the first non-null answer;
     * it returns null if none answers or licensing is disabled.
     */
    public static String getOption(String name) {
        String option = null;
        for (int i = 0; i < instance.verifierGroups.size(); ++i) {
            Vector verifierGroup = (Vector) instance.verifierGroups.elementAt(i);
            for (int j = 0; j < verifierGroup.size(); ++j) {
                LicenseVerifier verifier = (LicenseVerifier) verifierGroup.elementAt(j);
                option = verifier.getOption(name);
                if (option != null) {
                    return option;
                }
            }
        }
        return option;
    }

    final void setDemoMode(boolean demo) {
        // Stored as the string "true" or "false".
        ApplicationConfig.setProperty("LicenseManager.isDemo", demo + "");
    }

    static void showError(Component c, String msg) {
        showErrorDialog(c, msg, null);
    }

    /**
     * Logs the message, then shows a dialog with one localized OK button, and a non-null date is
     * appended to the title with no separator.
     */
    static void showErrorDialog(Component c, String msg, String date) {
        Log.log(msg);
        if (c == null) {
            c = instance.frame;
        }

        String title = ApplicationConfig.getLocalizedString("ERROR");

        if (date != null) {
            title += date;
        }

        String btnLbl[] = new String[] {ApplicationConfig.getLocalizedString("OK")};
        JOptionPane.showOptionDialog(c, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, 
                null, btnLbl, ApplicationConfig.getLocalizedString("OK"));
    }

    // result: 0 no license, 1 licensed, 2 revoked, 3 expired
    final int verifyLicenses(boolean steady) {

        if (verifierGroups.size() == 0) {
            Log.debug("Licensing disabled");
            return 1;
        }

        int result = 1;

        try {
            //check for final date
            long now = System.currentTimeMillis();
            // Parsed as a US short date (month/day/year), and a date already passed or a text that
            // fails to parse sets result to 0 so no verifier is asked.
            String finaldate = ApplicationConfig.getProperty("LicenseManager.finalDate");
            if (finaldate != null && finaldate.trim().length() > 0) {
                try {
                    Log.debug("final date: " + finaldate);
                    DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);
                    Date date = df.parse(finaldate);

                    if (date.getTime() < now) {
                        result = 0;
                    }
                } catch (Exception ex) {
                    Log.debug("Invalid Date Format");
                    Log.debugException(ex);
                    result = 0;
                }
            }

            if (result == 1) {

                Vector verifiers = new Vector();
                int licenseResult;

                for (int k = 0; k < verifierGroups.size(); ++k) {
                    Vector verifierGroup = (Vector) verifierGroups.elementAt(k);

                    // Ends as the last nonzero code the group produced, and stays 0 only if every
                    // verifier asked returned 0.
                    licenseResult = 0;
                    for (int i = 0; i < verifierGroup.size(); ++i) {
                        LicenseVerifier verifier = (LicenseVerifier) verifierGroup.elementAt(i);
                        // Steady mode passes false to the verifier, and the other mode passes
                        // true.
                        int ret = verifier.checkLicenseState(!steady);
                        Log.debug("LV" + k + "." + i + ": " + ret);
                        if (ret != 0) {
                            licenseResult = ret;
                        }
                        // A verifier returning 1 is not collected, so the dialog only gets panels
                        // from verifiers that did not grant a license.
                        if (ret == 1) {
                            break;
                        }
                        verifiers.addElement(verifier);
                    }

                    // Example: group codes 1 then 2 leave result at 1 after the first group and
                    // set it to 2 after the second, which then ends the loop.
                    if (licenseResult != 1 &&
                            (licenseResult != 0 ||
                            (result != 2 && result != 3))) {
                        result = licenseResult;
                    }

                    if (result != 1) {
                        break;
                    }
                }
                // In steady mode the dialog replaces the error messages below, which run only when
                // steady is false.
                if (steady && result != 1) {
                    showLicenseDialog(verifiers);
                }

                Log.debug("LIZENSIERT: " + result);

            } else {
                // A passed or unreadable final date shows its message and closes the application.
                String msg = ApplicationConfig.getLocalizedString("LicenseManager.finalDate.message");
                showErrorDialog(null, msg, null);
                closeApplication();
            }

            // Outside steady mode each failure code maps to its own localized message, and the
            // code is still returned to the caller.
            if (result == 0 && !steady) {
                String msg = ApplicationConfig.getLocalizedString("LicenseManager.noValidLicense.message");
                showErrorDialog(null, msg, null);
            } else if (result == 2 && !steady) {
                String msg = ApplicationConfig.getLocalizedString("LicenseManager.revokedLicense.message");
                showErrorDialog(null, msg, null);
            } else if (result == 3 && !steady) {
                String msg = ApplicationConfig.getLocalizedString("LicenseManager.expiredLicense.message");
                showErrorDialog(null, msg, null);
            }
        } catch (Exception e) {
            Log.exception(e);
            String msg = "Error in licensing module";
            showErrorDialog(null, msg, null);
            closeApplication();
        }
        return result;
    }

    /**
     * Adds one request panel per collected verifier, in the order they were checked, before
     * opening the dialog.
     */
    private static void showLicenseDialog(Vector verifiers) {
        LicenseDialog licenseDialog = new LicenseDialog();
        for (int i = 0; i < verifiers.size(); ++i) {
            LicenseVerifier verifier = (LicenseVerifier) verifiers.elementAt(i);
            licenseDialog.addPanel(verifier.getRequestPanel());
        }
        licenseDialog.open();
    }

    private void printVerifierClasses() {
        for (int i = 0; i < verifierGroups.size(); ++i) {
            Vector verifierGroup = (Vector) verifierGroups.elementAt(i);
            for (int j = 0; j < verifierGroup.size(); ++j) {
                System.out.print(verifierGroup.elementAt(j).getClass().getName() + "|");
            }
            System.out.print("&");
        }
        System.out.println();
    }


    static public interface RevokeHandler {
        // called when a license has been revoked
        public boolean onRevoke(String license);
    }
}
