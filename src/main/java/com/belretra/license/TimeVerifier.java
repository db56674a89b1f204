/*
 * Enforces a trial period. checkLicenseState finds or creates a timestamp record for the installed
 * product, rejects clocks set earlier than the stored times, and compares elapsed time with the
 * allowed days, showing the reminder dialog while the trial lasts. The stamp comes from the
 * TimeVerifier.timeStampFile path or from a scan of candidate files in the home folder, and the
 * chosen path is written back to that property. processCommand, called from the request panel,
 * applies trial-extension commands to the stamp and the allowed-days property.
 */
package com.belretra.license;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * One verifier type.
 * This verifier implementation will handle the days demo expiration
 */
class TimeVerifier extends AbstractVerifier
{
    /**
     * Set by the request panel from processCommand's result. In interactive mode the reminder
     * dialog is shown only once this is true.
     */
    boolean requestAccepted;

    /**
     * Becomes 1 when the reminder dialog is canceled; checkLicenseState then returns 1 at once on
     * every later call.
     */
    private int userLicensed = 0;

    public TimeVerifier()
    {
    }

    /**
     *
     * Checks the state of timestamp and its expiration
     *
     * @return  1 if the user has chosen to continue with the trial, 0 otherwise
     */
    @Override
    public final int checkLicenseState(boolean interactive) throws LicenseException
    {
        if (userLicensed == 1) return userLicensed;

        TimeVerifier$TimeStamp refTimeStamp;
        String finalDate = null;
        String allowed = null;
        String d;
        String sReferenceTime;

        // When set, this fixed path is used, and both the home-folder scan and stamp creation are
        // skipped.
        d = ApplicationConfig.getProperty("TimeVerifier.timeStampFile");
        // The time of the last passed check, written near the end of checkLicenseState and used to
        // detect a clock set back.
        sReferenceTime = ApplicationConfig.getProperty("TimeVerifier.referenceTime");

        String prds;
        ArrayList products = splitList(prds = ApplicationConfig.getProperty("License.validProductIDs"));
        String currentProduct;

        // A missing or unlisted installed id falls back to the first valid product id.
        if ((currentProduct = ApplicationConfig.instance.getPropertyM("License.installedProductID")) == null || !products.contains(currentProduct))
        {
            if (products.size() > 0)
            {
                Log.log("Warning: Product installation is not complete, assuming default edition");
            }
            currentProduct = (String) products.get(0);
        }
        allowed = ApplicationConfig.getProperty("TimeVerifier.allowedDays");

        if (d == null)
        {
            refTimeStamp = null;
            String cp = currentProduct;
            Vector files = getFiles();

            // Takes the first file that loads, matches the product and has a set time; stamps for
            // other products are passed over.
            for (int i = 0; i < files.size(); i++)
            {
                File f = (File) files.elementAt(i);

                if (f.exists())
                {
                    TimeVerifier$TimeStamp t = new TimeVerifier$TimeStamp(this, f);

                    if (t.load())
                    {
                        if (cp.equals(t.productId) && t.timestamp != -1)
                        {
                            refTimeStamp = t;
                            break;
                        }
                    }
                }
            }
        }
        else
        {
            refTimeStamp = new TimeVerifier$TimeStamp(this, new File(d));
            // A failed load leaves timestamp at -1, which is reported further down as a deleted
            // stamp.
            refTimeStamp.load();
        }
        // A new stamp is written only on a first run: no configured path, no stamp found and no
        // reference time recorded. Once a reference time exists, a missing stamp returns 0 instead
        // of restarting the trial.
        if (d == null && refTimeStamp == null && sReferenceTime == null) // regenerate timestamp
        {
            refTimeStamp = new TimeVerifier$TimeStamp(this);
            refTimeStamp.timestamp = System.currentTimeMillis();
            refTimeStamp.productId = currentProduct;
            // selectWritableFile throws LicenseException when no candidate qualifies, and that
            // exception propagates out of this method.
            refTimeStamp.file = selectWritableFile();
            refTimeStamp.save();
            Log.debug("Wrote new Timestamp");
        }
        if (refTimeStamp == null)
        {
            Log.log("Error: TVCLNull");
            return 0;
        }
        if (d == null)
        {
            // Records the found path so later checks and processCommand read that file directly.
            ApplicationConfig.setProperty("TimeVerifier.timeStampFile", refTimeStamp.file.toString());
        }
        long time = System.currentTimeMillis();

        // An optional hard end date in the US short format (month/day/year). If that date has
        // passed or cannot be parsed, the check returns 0.
        if ((finalDate = ApplicationConfig.getProperty("TimeVerifier.finalDate")) != null && finalDate.trim().length() > 0)
        {
            try
            {
                Log.debug("final date: " + finalDate);
                DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);
                Date final_date = df.parse(finalDate);
                if (final_date.getTime() < time)
                {
                    return 0;
                }
            }
            catch (Exception e)
            {
                Log.debug("Invalid Date Format");
                Log.logFatal(e);
                return 0;
            }
        }
        long referenceTime;
        long timestamp = refTimeStamp.timestamp;

        if (timestamp == -1L)
        {
            LicenseManager.showError(null, ApplicationConfig.getLocalizedString("TimeVerifier.timeStampDeleted.message"));
            return 0;
        }
        // A clock earlier than the last passed check fails the check.
        if (sReferenceTime != null)
        {
            referenceTime = Long.parseLong(sReferenceTime);
            if (referenceTime > time)
            {
                LicenseManager.showError(null, ApplicationConfig.getLocalizedString("TimeVerifier.referenceTimeError.message"));
                return 0;
            }
            else
                Log.debug("Reference Time is OK!");
        }
        // A stamp in the future also means the clock was set back.
        if (timestamp > time)
        {
            LicenseManager.showError(null, ApplicationConfig.getLocalizedString("TimeVerifier.referenceTimeError.message"));
            return 0;
        }
        // Only reached when all clock checks pass, so the reference time never moves backwards
        // through this line.
        ApplicationConfig.setProperty("TimeVerifier.referenceTime", "" + time);
        Log.debug("Timestamp: " + timestamp);
        if (allowed == null)
        {
            allowed = "30";
        }
        // 86,400,000 ms per day, which still fits in int arithmetic before widening.
        long days = 1000 * 60 * 60 * 24;

        Log.debug("Allowed days to run: " + allowed);
        // For example, allowed 30 gives timestamp + 2,592,000,000 ms.
        long expiration = timestamp + days * Long.parseLong(allowed);

        // After expiry nothing is shown, and userLicensed, which is 0 here, is returned.
        if (expiration > time)
        {
            // An interactive check shows the dialog only after the request panel has accepted a
            // command. A non-interactive check always shows it.
            if (interactive && !requestAccepted)
            {
                // do nothing
            }
            else
            {
                // Rounds to the nearest day: 1.5 days left gives 2, and 0.4 gives 0.
                int daysLeft = (int) Math.round((double) (expiration - time) / days);
                TimeVerifier$TimeDialog dialog = new TimeVerifier$TimeDialog(this, LicenseManager.getInstance().getFrame(), daysLeft);

                dialog.open();
                // Cancel, from the continue button or the timeout, marks the user as licensed for
                // this object and in the TimeVerifier.licensed property.
                if (dialog.hasBeenCanceled())
                {
                    ApplicationConfig.setProperty("TimeVerifier.licensed", "true");
                    userLicensed = 1;
                }
            }
        }
        return userLicensed;
    }
    /**
     * This method encapsulates processing of request or activate time verifier commands
     *
     * @param cmd       command to process
     * @param code      license key to write to timestamp (shown in code entry page)
     *
     * @return          <b>true</b> if commands are recognized, <b>false</b> otherwise
     */
    protected final boolean processCommand(LicenseCommand cmd, String code)
    {
        // Re-encodes the code's bytes as lowercase hex, two digits per byte, so equal codes
        // compare equal in the stamp. If hexToBytes throws ParseException, the code is kept as
        // given.
        try // convert licence code into a lowercase hex string
        {
            byte[] licBytes = LicenseCommand.hexToBytes(code);
            String hexDigits = "0123456789abcdef";
            StringBuffer hex = new StringBuffer(licBytes.length << 1);
            int separatorAt = -1;

            for (int i = 0; i < licBytes.length; i++)
            {
                if (i == separatorAt)
                {
                    hex.append('-');
                    separatorAt--;
                }
                // The mask keeps the high nibble despite sign extension. For example, byte -85
                // (0xAB) gives 0xFFFFFFAB >>> 4 & 0xf = 0xa.
                hex.append(hexDigits.charAt(licBytes[i] >>> 4 & 0xf));
                hex.append(hexDigits.charAt(licBytes[i] & 0xf));
            }
            code = "" + hex;
        }
        catch (ParseException e)
        {
            Log.log("Error: TVEParseException");
        }

        // A command whose first part starts with TR extends the trial, TA is accepted with no
        // change, and anything else returns false.
        String[] pa = cmd.commandParts;

            if (pa[0].startsWith("TR"))
            {
                long time = System.currentTimeMillis();
                String n = null;

                // With three or more parts, R takes the day count from the third part, and A
                // computes the days until the US short date in the third part. Any other second
                // part leaves n null.
                if (pa.length > 2)
                {
                    if (pa[1].startsWith("R")) n = pa[2];
                    else if (pa[1].startsWith("A"))
                    {
                        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);

                        try
                        {
                            Date dt = df.parse(pa[2]);
                            long remaining = dt.getTime() - time;

                            // Integer division truncates, so 2.7 days remaining gives "2".
                            if (remaining > 0) n = remaining / (1000 * 60 * 60 * 24) + "";
                            else Log.log("Error: TVETRPExpired");
                        }
                        catch (ParseException e)
                        {
                            Log.log("Error: TVETRParseException");
                        }
                    }
                }
                else
                {
                    // May be null, in which case nothing is written, though true is still
                    // returned.
                    n = ApplicationConfig.getProperty("TimeVerifier.allowedDays");
                }

                if (n != null)
                {
                    boolean ok = false;
                    String d = ApplicationConfig.getProperty("TimeVerifier.timeStampFile");

                    if (d != null)
                    {
                        TimeVerifier$TimeStamp ts;

                        if ((ts = new TimeVerifier$TimeStamp(this, new File(d))).load())
                        {
                            // Each license code may extend the trial once; a code already stored
                            // in the stamp is refused.
                            if (ts.extraTokens != null && ts.extraTokens.contains(code))
                            {
                                Log.log("Error: TVETRCExists");
                            }
                            else
                            {
                                if (ts.extraTokens == null) ts.extraTokens = new ArrayList();
                                ts.extraTokens.add(code);
                                // Restarts the trial from now under the new day count.
                                ts.timestamp = time;
                                if (ts.save()) ok = true;
                                else
                                {
                                    Log.log("Error: TVETRSNotSaved");
                                }
                            }
                        }
                        else
                        {
                            Log.log("Error: TVETRSNotLoaded");
                        }
                    }
                    else
                    {
                        Log.log("Error: TVETRSUndefined");
                    }
                    if (ok)
                    {
                        // The reference time and allowed days change only after the stamp has been
                        // saved.
                        ApplicationConfig.setProperty("TimeVerifier.referenceTime", "" + time);
                        ApplicationConfig.setProperty("TimeVerifier.allowedDays", n);
                        Log.log("Setting allowed days to " + n);
                    }
                }
                // Returns true for any TR command, even when nothing was changed.
                return true;
            }
            else if (pa[0].startsWith("TA")) return true;
            else return false;
    }
    /**
     * Builds candidate stamp paths in the user's home folder: the first name list only where the
     * file separator is a backslash, then the second list on every platform. Order matters,
     * because checkLicenseState and selectWritableFile both take the first match.
     */
    private static Vector getFiles()
    {
        Vector files = new Vector();
        String[] n1 = new String[]
                      {
                      "win128.sys", "eviewer.sys", "eviewer.dll",
                      "eviewer.cfg",
                      "e3d.dll", "e3d.cfg", "e3d.sys",
                      "directxe.sys", "directxe.cfg", "directxe.dll",
                      "regsign.sys", "regsign.dll", "regsign.cfg",
                      "win128.dll"
                      };
        String[] n2 = new String[]
                      {
                      ".gl3d", ".sync", ".3drb", ".3drt", ".b3e", ".gl2d",
                      ".tme", ".3tme", ".apa"
                      };
        String[] n3 = new String[]
                      {
                      "c:\\windows\\command", "c:\\windows\\system",
                      "c:\\windows\\profiles", "c:\\windows\\cookies",
                      "c:\\winnt\\command", "c:\\winnt\\system",
                      "c:\\winnt\\profiles", "c:\\winnt\\cookies",
                      "c:\\win98\\command", "c:\\win98\\system",
                      "c:\\win98\\profiles", "c:\\win98\\cookies",
                      "c:\\win95\\command", "c:\\win95\\system",
                      "c:\\win95\\profiles", "c:\\win95\\cookies"
                      };
        File habitat = new File(System.getProperty("user.home"));

        if ("\\".equals(File.separator))
        {
            for (int i = 0; i < n1.length; i++)
            {
                files.addElement(new File(habitat, n1[i]));
            }
        }
        for (int i = 0; i < n2.length; i++)
        {
            files.addElement(new File(habitat, n2[i]));
        }
        return files;
    }
    /**
     * Selects one of the writabble files that hold timestamp
     *
     * @return one of registry files
     *
     * @throws LicenseException if none file is available for writing
     */
    private File selectWritableFile() throws LicenseException
    {
        // Returns the first candidate whose folder accepts a test file and which does not exist
        // yet. All candidates share the home folder, so the write test gives the same answer for
        // each.
        Vector files = getFiles();

        for (int i = 0; i < files.size(); i++)
        {
            File f = (File) files.elementAt(i);
            File parent = f.getParentFile();
            boolean writable = false;

            try
            {
                // The probe file is created and removed only to test write access to the folder.
                File tmpFile = new File(parent, "WRITE.B3D");
                FileOutputStream fos;
                fos = new FileOutputStream(tmpFile);
                fos.close();
                tmpFile.delete();
                writable = true;
            }
            catch (Exception e)
            {
                Log.debug("WRITE TEST FAILED FOR: " + parent);
            }
            if (writable && !f.exists())
            {
                return f;
            }
        }
        // Reached when the folder is not writable or every candidate already exists.
        throw new LicenseException("TimeVerifier: could not select File");
    }

    /**
     * Returns the request panel that should indicate which actions can be sent
     *
     * @return  request panel that contains request or activate buttons with
     *          optional description
     */
    @Override
    public final RequestPanel getRequestPanel()
    {
        String text = ApplicationConfig.getLocalizedString("TimeVerifier.requestPanel.text");

        // A missing localized text becomes an empty label.
        if (text == null) text = "";
        return new TimeVerifier$ReqPanel(this, text);
    }

}
