/*
 * Checks a remote update list, downloads a chain of update files and starts an external installer
 * before exiting the application. performUpdateCheck drives the flow. It records the check time
 * and downloads the XML list and a data file. isUpdatePermitted then decides from the licensed
 * serial number whether updating is allowed, and also rewrites or deletes a local config file as a
 * side effect. Next the list is parsed into UpdateEntry objects, and selectUpgradePath picks a
 * chain of version steps whose files are fetched through downloadFile. downloadFile runs a
 * DownloadTask in a ProgressDialog and reads its result from a one-element status array that the
 * task shares. checkIfDue starts the same check in background mode once the configured number of
 * days has passed.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.LicenseProductSelector;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.ApplicationConfigBuilder;
import com.belretra.util.Utilities;

import esign.ProgressDialog;
import esign.ProgressTimeEstimator;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UpdateAction extends BaseAction
{
  static Logger log = Logger.getLogger(
  		"com.belretra.parkettstudio.actions.UpdateAction");

  /**
   * Config key of the XML update list URL; the directory part of that URL is also the base for the
   * data file and every update file.
   */
  private static String 
  	UPDATE_URL_KEY = "Update.url";
	/**
	 * Config key holding the number of whole days between automatic checks; checkIfDue parses it
	 * as an int and skips checking when it is missing, unparsable or not positive.
	 */
	public static String 
  	UPDATE_CHECK_INTERVAL_KEY = "Update.checkEvery";
	/**
	 * Config key holding the last check time as epoch milliseconds, written by recordCheckTime.
	 */
	private static String 
  	LAST_CHECK_KEY = "Update.lastCheck";

	/**
	 * Patterns for the remaining-time text of ProgressTimeEstimator, built once in the constructor
	 * from localized strings.
	 */
	private MessageFormat 
		remainingSecondsFormat,
  	remainingMinutesFormat;
	/**
	 * Created on first use by getLoginService and reused afterwards.
	 */
	private LoginDialogService 
  	loginService;

	/**
	 * When true, performUpdateCheck reads the "_test" variant of the update list.
	 */
	boolean 
		betaUpdates;

	/**
	 * Result codes that DownloadTask stores in the status array; every caller continues only on
	 * STATUS_DONE.
	 */
	static int
  	STATUS_DONE = 1,
	  STATUS_FAILED = -1;
	/**
	 * Initial value of the status array; if no result is stored, downloadFile returns it and
	 * callers treat it as failure.
	 */
	private static int
		STATUS_PENDING = 0;

  public UpdateAction()
  {
    super("UpdateAction");

    remainingSecondsFormat = new MessageFormat(
		ApplicationConfig.getLocalizedString("Update.remaining.seconds"));

    remainingMinutesFormat = new MessageFormat(
		ApplicationConfig.getLocalizedString("Update.remaining.minutes"));
  }

	protected static String getString(String name)
	{
		return ApplicationConfig.getLocalizedString(name);
	}

	/**
	 * The same service instance is reused, but its owner is reset on every call, so it follows the
	 * window of the most recent caller.
	 */
	protected final LoginDialogService getLoginService(Window owner)
	{
		if (loginService == null)
			loginService = new LoginDialogService();
		loginService.setOwner(owner);
		return loginService;
	}

  @Override
  public final JMenuItem createMenuItem()
  {
    // A null item means no menu entry is shown for this action.
    if (!isPresentable()) return null;
    else
			return new UpdateMenuItem(this, this);
  }

  @Override
  public final void performAction()
  {
		// Menu-triggered checks run in foreground mode, so the user is also told when no update
		// exists.
		performUpdateCheck(false);
  }

	/**
	 * inBackground only suppresses the "not found" message; the other dialogs still appear, and
	 * any failed download ends the check silently.
	 */
	private void performUpdateCheck(boolean inBackground)
	{
		ParkettstudioClient client =
			(ParkettstudioClient) B3DClient.instance;

	  String updateURL = ApplicationConfig.getProperty(UPDATE_URL_KEY);
	  // The last ".xml" gets "_test" inserted before it, e.g. "dir/updates.xml" becomes
	  // "dir/updates_test.xml"; a URL without ".xml" stays unchanged.
	  if (betaUpdates)
	  {
		  int lastSlash;
		  if ((lastSlash = updateURL.lastIndexOf(".xml")) != -1)
		  {
			  updateURL = updateURL.substring(0, lastSlash) + "_test" +
				  updateURL.substring(lastSlash);
		  }

		  log.info("Using Beta Updates: " + updateURL);
	  }

	  // base URL of the update list, used for the data file and the update files
	  String baseURL;
	  {
		  int lastSlash;
		  // Keeps everything up to and including the last '/', e.g. "a/b/updates.xml" gives
		  // "a/b/"; without a slash the whole URL becomes the base.
		  if ((lastSlash = updateURL.lastIndexOf('/')) != -1)
			  baseURL = updateURL.substring(0, lastSlash + 1);
		  else
			  baseURL = updateURL;
	  }
	  String dataURL = baseURL + "updates_ex.dat";
  	
		File tempFolder = new File(
			AppFolders.resolvePath(35, "downloads"));
		// mkdir creates only the last folder level, so the parent must already exist.
		if (!tempFolder.exists())
			tempFolder.mkdir();

		// The time is recorded before any download, so a failed or cancelled check still restarts
		// the interval.
		recordCheckTime();

		File temp = new File(tempFolder, "updates.xml");
		int status = downloadFile(updateURL, temp, false, 
			ApplicationConfig.getLocalizedString("Update.checking"));
		if (status != STATUS_DONE) return;

		File tempData = new File(tempFolder, "updates.dat");
		status = downloadFile(dataURL, tempData, false, 
			ApplicationConfig.getLocalizedString("Update.checking"));
		if (status != STATUS_DONE) return;

		// This call also deletes the data file and updates the local config, so those effects
		// happen whether or not updating is allowed.
		if (!isUpdatePermitted(tempData))
		{
			JOptionPane.showMessageDialog(client.getFrame(),
				ApplicationConfig.getLocalizedString("Update.not_permitted"),
	  		ApplicationConfig.getLocalizedString("MESSAGE"),
	  		JOptionPane.INFORMATION_MESSAGE);
			return;
		}

  	String appVersion = ApplicationConfig.getProperty("VERSION");
  	VersionNumber lastVersion = null;
  	// A missing or unparsable VERSION falls back to "0", so the chain is chosen as if version 0
  	// were installed.
  	try { lastVersion = new VersionNumber(appVersion); } catch (Exception ex) { }
  	if (lastVersion == null)
  	{
  		log.severe("Cannot parse application version:" + appVersion);
  		lastVersion = new VersionNumber("0");
  	}

		ArrayList applicableUpdates;
		// null means the XML list could not be parsed, and an empty list means no chain starts at
		// the installed version; both get the same message.
		if ((applicableUpdates = loadApplicableUpdates(temp, 
				lastVersion, client.getLocale())) == null ||
				applicableUpdates.size() == 0)
		{
			if (!inBackground)
			{
				JOptionPane.showMessageDialog(client.getFrame(),
					ApplicationConfig.getLocalizedString("Update.not_found"),
  				ApplicationConfig.getLocalizedString("MESSAGE"),
  				JOptionPane.INFORMATION_MESSAGE);
			}
			return;
		}
							
		int response = JOptionPane.showConfirmDialog(client.getFrame(),
			ApplicationConfig.getLocalizedString("Update.found"),
  		ApplicationConfig.getLocalizedString("MESSAGE"),
  		JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
  	// Any answer other than Yes, including closing the dialog, cancels the update.
  	if (response != JOptionPane.YES_OPTION) return;

		// download update files
		UpdateEntry ue;
		for (int i = 0; i < applicableUpdates.size(); ++i)
		{
			ue = (UpdateEntry) applicableUpdates.get(i);
			File updFile = new File(tempFolder, ue.file);
			// A file already present under its final name is reused, so a batch that stopped
			// partway resumes with the next missing file.
			if (updFile.exists()) continue;
			
			File parentFolder = updFile.getParentFile();
			// File names may contain subfolders, so missing parent folders are created below the
			// downloads folder.
			if (!parentFolder.equals(tempFolder) && !parentFolder.exists())
				parentFolder.mkdirs();

			String fileURL = baseURL + ue.file;
			// The download goes to an "_incomplete" name with resume allowed, and is renamed only
			// after success, so the existence check above sees only files this loop finished.
			File incompleteFile = new File(tempFolder, ue.file + "_incomplete");
			status = downloadFile(fileURL, incompleteFile, true,
				ApplicationConfig.getLocalizedString("Update.download"));
			if (status != STATUS_DONE)
				return; // some error

			// If the rename fails, the whole update stops before the installer runs.
			if (!incompleteFile.renameTo(updFile))
			{
				log.severe("Can't rename from '" + incompleteFile +
					"' to '" + updFile + "'");
				return;
			}
		}

		// run the update installer
		runInstaller(applicableUpdates, tempFolder);
	}

	/**
	 * Stores the current time as epoch milliseconds in the config, which checkIfDue reads back.
	 */
	private static void recordCheckTime()
	{
		final Date now = new Date();
		final long checkTime = now.getTime();
		ApplicationConfig.setProperty(LAST_CHECK_KEY,
			Long.toString(checkTime));
	}

	/**
	 * Returns false only if the data file's first line matching the license serial is either the
	 * serial alone or holds "noupdate"; a missing license or unreadable data file leaves it true.
	 * A "revoked" token collects the serial, and then the global config is copied to the
	 * user-local config with revocation lines added; if nothing was revoked, the local copy is
	 * deleted. The data file is deleted in every case.
	 */
	private boolean isUpdatePermitted(File updateDataFile)
	{
		byte[] bline;
		String line;

		String serialNumber = null;

		// load serial number from license file
		File licenseFile = new File(
			AppFolders.resolvePath(35, "license.exw"));

		// check license file
		if (licenseFile.exists())
		{
			try
			{
				final FileInputStream fis = new FileInputStream(licenseFile);
				bline = Utilities.readAll(fis);
				fis.close();
				// The whole file content, uncut, is used as the serial number in the comparison
				// below.
				serialNumber = new String(bline);
			}
			catch (Exception ex)
			{
				log.log(Level.WARNING, "Can't read '" + licenseFile + "'", ex);
			}
		}

		final ArrayList revoked = new ArrayList();
		boolean permitted = true;

		if (serialNumber != null)
		{
			BufferedReader br = null;
			try
			{
				br = new BufferedReader(new FileReader(updateDataFile));
				ArrayList tokens = new ArrayList();
				while ((line = br.readLine()) != null)
				{
					// extract tokens
					tokens.clear();
					final StringTokenizer st = new StringTokenizer(line);
					while (st.hasMoreTokens())
						tokens.add(st.nextToken());

					// StringTokenizer splits on whitespace, so blank lines give no tokens and are
					// skipped.
					if (tokens.isEmpty()) continue;
					String updSerialNumber = (String) tokens.get(0);
					// A line whose first token starts with '#' is ignored.
					if (updSerialNumber.charAt(0) == '#')
						continue; // comment line

					if (serialNumber.equalsIgnoreCase(updSerialNumber))
					{
						// For a serial "ABC-1": the line "ABC-1" alone blocks updating; "ABC-1
						// revoked" keeps updating allowed but records the revocation; "ABC-1
						// noupdate revoked" does both.
						if (tokens.size() < 2)
							permitted = false;
						else
						{
							for (int i = 1; i < tokens.size(); ++i)
							{
								final String token = (String) tokens.get(i);
								if (token.equalsIgnoreCase("revoked"))
								{
									if (!revoked.contains(serialNumber))
										revoked.add(serialNumber);
								}
								else if (token.equalsIgnoreCase("noupdate"))
								{
									permitted = false;
								}
							}
						}
						// Only the first line matching the serial is evaluated.
						break;
					}
				}

			}
			catch (FileNotFoundException ex)
			{
				log.log(Level.SEVERE, "cannot find file", ex);
			}
			catch (IOException ex)
			{
				log.log(Level.SEVERE, "error while reading", ex);
			}
			finally
			{
				if (br != null)
				{
					try
					{
						br.close();
					}
					catch (IOException ex) { }
				}
			}
		}

		PrintWriter pw = null;
		BufferedReader br = null;

    final String baseName = System.getProperty(
    	"ApplicationConfigBuilder.baseName");
    File userConfigFile = new File(AppFolders.resolvePath(35,
    	"config/" + baseName + "_local.xml"));

		// revoked can hold at most the one license serial number.
		if (revoked.size() > 0)
		{
			// The template is resolved against the working directory, while the local copy is
			// resolved through AppFolders.
			final File configFile = new File("config/" + baseName + ".xml");

			try
			{
				boolean written = false;
				br = new BufferedReader(new FileReader(configFile));
				pw = new PrintWriter(new FileWriter(userConfigFile));
				while ((line = br.readLine()) != null)
				{
					// Revocation lines go in front of the first line containing
					// "<controlTextColor>", or are appended at the end if no such line exists.
					if (!written && line.contains("<controlTextColor>"))
					{
						writeRevocations(pw, revoked);
						written = true;
					}
					pw.println(line);
				}
				if (!written)
					writeRevocations(pw, revoked);
			}
			catch (IOException ex)
			{
				log.log(Level.SEVERE, "error while copying", ex);
			}
			finally
			{
				if (br != null)
				{
					try
					{
						br.close();
					}
					catch (IOException ex) { }
				}
				if (pw != null)
					pw.close();
				// The local copy takes the template's timestamp; this also runs after a failed
				// copy.
				userConfigFile.setLastModified(
					configFile.lastModified());
			}
	  }
	  else
	  {
	  	// delete config file if it exists
	  	if (userConfigFile.exists())
	  	{
	  		userConfigFile.delete();
	  	}
	  }

  	// delete update file
  	if (!updateDataFile.delete())
  		updateDataFile.deleteOnExit();

		return permitted;
	}

	/**
	 * Writes one line per revoked serial, formatted by ParkettstudioClient.formatRevocation into a
	 * builder that is reused and cleared after each entry.
	 */
	private static void writeRevocations(PrintWriter pw, List revoked)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < revoked.size(); ++i)
		{
			final String rs = ParkettstudioClient
					.formatRevocation((String) revoked.get(i), sb);
			pw.println(rs);
			sb.setLength(0);
		}
	}

	/**
	 * Check if its necessary to do an update check and do it in the background.
	 */
	public final void checkIfDue()
	{
		// With no stored time, this only records the current time; lastCheckStr stays null, so
		// parsing fails and no check runs on this call.
		String lastCheckStr = ApplicationConfig.getProperty(LAST_CHECK_KEY);
		if (lastCheckStr == null || lastCheckStr.length() == 0)
			recordCheckTime();

		String checkIntervalStr = ApplicationConfig.getProperty(UPDATE_CHECK_INTERVAL_KEY);
		long lastCheck = -1;
		int checkIntervalDays = -1;
		try
		{
			lastCheck = Long.parseLong(lastCheckStr);
			checkIntervalDays = Integer.parseInt(checkIntervalStr);
		}
		catch (NumberFormatException ex) { }

		// Both values must parse and be positive, otherwise no automatic check runs.
		if (lastCheck > 0 && checkIntervalDays > 0)
		{
			// Both dates are cut to midnight, so days are counted by calendar date: a last check
			// on day 10 at 23:00 with an interval of 3 is due from day 13 at 00:00.
			final Calendar c0 = startOfDay(new Date(lastCheck));
			final Calendar c1 = startOfDay(new Date());

			c0.add(Calendar.DAY_OF_MONTH, checkIntervalDays);

			if (c1.compareTo(c0) >= 0)
				performUpdateCheck(true);
		}
	}

	private static Calendar startOfDay(Date date)
	{
		final Calendar c;
		c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.setTimeInMillis(c.getTimeInMillis()); // updates time given changed fields
		return c;
	}

	/**
	 * Download a file in the background with progress bar.
	 */
	private int downloadFile(final String srcURL, final File targetFile,
			final boolean allowResume, String title)
	{
		final ParkettstudioClient client =
			(ParkettstudioClient) B3DClient.instance;

		// A one-element array lets DownloadTask hand its result back; the value read after runTask
		// returns is the result.
		final int[] status = new int[] { STATUS_PENDING };
		final ProgressDialog dialog = new ProgressDialog(client.getFrame());
    dialog.setCancelable(true);
    final ProgressTimeEstimator
    	estimator = new ProgressTimeEstimator(dialog,
      	remainingSecondsFormat, remainingMinutesFormat);

  	final DownloadTask pt = new DownloadTask(this,
      	estimator, srcURL, targetFile, allowResume, title, dialog, status);
  	dialog.runTask(pt);

  	return status[0];
	}

  /**
   * Returns null when the file cannot be parsed, otherwise the chain chosen by selectUpgradePath,
   * which may be empty.
   */
  private ArrayList loadApplicableUpdates(final File updateFile,
		  VersionNumber lastVersion, Locale userLocale)
  {
  	// read and parse the update file
		Document doc = null;
  	try
  	{
    	DocumentBuilderFactory docFactory =
	      DocumentBuilderFactory.newInstance();
	    // the update file comes from the network: do not resolve external entities
	    docFactory.setFeature(
	    	"http://xml.org/sax/features/external-general-entities", false);
	    docFactory.setFeature(
	    	"http://xml.org/sax/features/external-parameter-entities", false);
	    docFactory.setFeature(
	    	"http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    DocumentBuilder docBuilder =
	    	docFactory.newDocumentBuilder();
	    doc = docBuilder.parse(updateFile);
  	}
    catch (Exception exc)
    {
    	log.log(Level.SEVERE,
    		"Error while parsing '" + updateFile + "'", exc);
    }

  	if (doc == null) return null;

    final ArrayList updateElements = parseUpdateElements(doc, userLocale);

  	return selectUpgradePath(updateElements, lastVersion);
  }

  private ArrayList parseUpdateElements(Document doc,
		  Locale userLocale)
  {
  	// Locale.toString gives forms such as "de_CH", so a file's locale attribute must match that
  	// exact form; "de" does not match "de_CH".
  	final String userLanguage = userLocale.toString();

  	final Element docElement = doc.getDocumentElement();
    // getElementsByTagName finds update elements at any depth below the root.
    final NodeList nodeList = docElement.getElementsByTagName("update");

    final ArrayList updateElements =
    	new ArrayList(nodeList.getLength());
    String value;
    for (int i = 0; i < nodeList.getLength(); ++i)
    {
      final Element elem = (Element) nodeList.item(i);

      UpdateEntry ue = new UpdateEntry(this);

  		// DOM getAttribute returns an empty string for an absent attribute, which is treated as
  		// missing.
  		if ((value = elem.getAttribute("to")).length() == 0)
  		{
    		log.severe("missing 'to' attribute");
  		}
  		else
			{
        try
        {
  				ue.toVersion = new VersionNumber(value);
        }
        catch (NumberFormatException nex)
        {
    			log.log(Level.SEVERE,
    				"error while parsing 'to' attribute", nex);
        }
			}

  		if ((value = elem.getAttribute("from")).length() == 0)
  		{
    		log.severe("missing 'from' attribute");
  		}
  		else
			{
        try
        {
    			ue.fromVersion = new VersionNumber(value);
        }
        catch (NumberFormatException nex)
        {
    			log.log(Level.SEVERE,
    				"error while parsing 'from' attribute", nex);
        }
			}

	    // Entries lacking a valid from or to version are dropped.
	    if (ue.toVersion == null || ue.fromVersion == null)
	    	continue;

	    String defaultFile = null;

	    final NodeList nodeList2 = elem.getElementsByTagName("file");
	    for (int j = 0; j < nodeList2.getLength(); ++j)
	    {
	    	final Element elem2 = (Element) nodeList2.item(j);
	    	final String localeStr = elem2.getAttribute("locale");
	    	final String fileStr = elem2.getAttribute("name");

	    	// A file element without a locale is the fallback, and the last such element wins; a
	    	// locale match ends the loop and takes precedence.
	    	if (localeStr.length() == 0)
	    	{
	    		defaultFile = fileStr;
	    		continue;
	    	}
  			if (localeStr.equals(userLanguage))
	    	{
  				ue.file = fileStr;
	    		break;
	    	}
  		}

  		if (ue.file == null)
	    	ue.file = defaultFile; // remember default value

	    // Entries with neither a matching nor a default file are dropped.
	    if (ue.file == null) continue;

	    if (!isPlainFileName(ue.file))
	    {
	    	log.severe("invalid 'name' attribute: " + ue.file);
	    	continue;
	    }

      updateElements.add(ue);
    }

    return updateElements;
	}

	/**
	 * File names are passed to the installer inside a quoted cmd.exe command
	 * line, so they must not contain quotes, variable references or control
	 * characters.
	 */
	private static boolean isPlainFileName(String name)
	{
		if (name.length() == 0) return false;
		for (int i = 0; i < name.length(); ++i)
		{
			final char c = name.charAt(i);
			if (c == '"' || c == '%' || c < 0x20 || c == 0x7f)
				return false;
		}
		return true;
	}

	/**
	 * Picks a chain greedily. From the current version v0 it takes the entry with from ≤ v0 < to
	 * and the highest to, preferring the higher from on a tie, then repeats from that to. Example:
	 * with 1.0 installed and entries 1.0→1.5, 0.5→2.0 and 1.5→2.5, the chain is 0.5→2.0, then
	 * 1.5→2.5. v0 rises on every step, so the loop ends.
	 */
	private static ArrayList selectUpgradePath(ArrayList updateElements,
				VersionNumber lastVersion)
	{
		// now select the most efficient upgrade path
		final ArrayList applicableUpdates = new ArrayList();
		VersionNumber
			v0 = lastVersion;
		VersionNumber
		  vMax, vTo;
		UpdateEntry maxElement, ue;
		do
		{
			maxElement = null;
			vMax = v0;
			for (int i = 0; i < updateElements.size(); ++i)
			{
				ue = (UpdateEntry) updateElements.get(i);
				vTo = ue.toVersion;
				if (vTo.compareTo(v0) > 0)
				{
					if (ue.fromVersion.compareTo(v0) <= 0) // qualifies
					{
						if (maxElement == null ||
								vTo.compareTo(maxElement.toVersion) > 0 ||
								(vTo.compareTo(maxElement.toVersion) == 0 &&
								ue.fromVersion.compareTo(maxElement.fromVersion) > 0))
						{
							maxElement = ue;
							vMax = vTo;
						}
					}
				}
			}
			if (maxElement != null)
			{
				applicableUpdates.add(maxElement);
				v0 = vMax;
			}
		}
		while (maxElement != null);

		return applicableUpdates;
  }
      
  /**
   * The last entry's file is the program that is run, and the earlier files are passed as numbered
   * /I arguments. Three entries a, b, c with product 2 give: "<path of c>" /I0="a" /I1="b" /E=2
   * /F=true.
   */
  private static void runInstaller(ArrayList applicableUpdates, File tempFolder)
  {
    final ArrayList cmd = new ArrayList();
	  UpdateEntry ue;

		// the last applicable update is the main installer
		ue = (UpdateEntry) applicableUpdates.get(applicableUpdates.size()-1);
		File installerPath = new File(tempFolder, ue.file);
		cmd.add(installerPath.getAbsolutePath());

    for (int i = 0; i < applicableUpdates.size() - 1; ++i)
		{
    	ue = (UpdateEntry) applicableUpdates.get(i);
      cmd.add("/I" + i + "=\"" + ue.file + '"');
		}

		// pass the selected product index to the installer
		LicenseProductSelector lps = new LicenseProductSelector();
		final int selectedProductIndex =
			lps.getSelectedProductIndex(ApplicationConfig.instance);
		// -1 means no product is selected, and the /E argument is left out.
		if (selectedProductIndex != -1)
			cmd.add("/E=" + selectedProductIndex);
		
	  cmd.add("/F=true");

	  // assemble a single quoted command string for cmd.exe
	  StringBuffer sb = new StringBuffer();
    for (int i = 0; i < cmd.size(); ++i)
    {
    	if (i == 0)
	      sb.append('"').append((String) cmd.get(i)).append('"');
    	else
	      sb.append(' ').append((String) cmd.get(i));
    }
    cmd.clear();
		cmd.add("cmd");
		cmd.add("/c");
		// cmd /c is given the whole command line wrapped in one more pair of quotes around the
		// quoted installer path and its arguments.
		cmd.add('\"' + sb.toString() + '\"');

		log.severe("running '" + cmd + "'");

		final ProcessBuilder 
    	pb = new ProcessBuilder(cmd);
		// The installer runs with the downloads folder as its working directory, where the
		// relative /I file names resolve.
		pb.directory(tempFolder);

		try
		{
	  	// User settings are saved before the installer starts, because the application exits right
	  	// afterwards.
	  	new ApplicationConfigBuilder();
	  	ApplicationConfigBuilder.configureUserSettings(ApplicationConfig.instance,
	  		"config/ParkettstudioClient_user.xdat", "config/ParkettstudioClient.xdat");
	  	
	  	// The installer is started and the application exits without waiting for it; if start
	  	// throws, the exit is skipped and the application keeps running.
	  	pb.start();
			// exit this application
			System.exit(0);
		}
	  catch (IOException exc)
	  {
	  	log.log(Level.SEVERE, "Cannot install updates", exc);
	  }
	}
}
