/*
 * Opens the help document named by the localized HelpMenuEntry.file string. A launch failure is
 * logged rather than shown to the user.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.actions.BaseAction;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Utilities;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ShowHelpTopicsAction extends BaseAction {

	private static Logger log = Logger.getLogger("com.belretra.parkettstudio.actions.ShowHelpTopicsAction");

	public ShowHelpTopicsAction() {
		super("B3DClientMenu.help.dynamicEntry1");
	}

	@Override
	public final void performAction() {
		ApplicationConfig ac = ApplicationConfig.instance;
		String helpFile = ac.getLocalizedStringM("HelpMenuEntry.file");
		openHelpFile(helpFile);

	}

	private static String openHelpFile(String pathURL) {
		try {
			// The never-taken throw keeps the IOException catch below legal for the compiler,
			// whatever launchDocument2 declares.
			if (false) {
				throw (IOException) null;
			}
			Utilities.launchDocument2(pathURL);
		} catch (IOException ioe) {
			log.log(Level.SEVERE, "cannot launch file " + pathURL, ioe);
		}

		// Always returns null, and performAction ignores the result.
		return null;
	}
}
