/*
 * Builds a PDF report of the gallery's current image and opens it with the system viewer. It fills
 * a parameter map with the letterhead flag, the retailer data and the image, compiles the report
 * design when needed, fills the report and exports it to a temporary PDF. Progress is shown in
 * four units on a progress-bar monitor. Report errors are only logged, while a failed launch shows
 * a message dialog instead.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.AddressFormat;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Utilities;

import esign.ProgressMonitor;
import esign.ReportBuilder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

public class PrintImageAction extends BaseAction {

	private static Logger log = Logger.getLogger("com.belretra.parkettstudio.ui.PrintImageAction");

	/**
	 * Formatierer für Adressen
	 */
	private AddressFormat addressFormat = new AddressFormat();

	public PrintImageAction() {
		super("Gallery.PrintImageAction");
		// Formatted addresses use a newline as their line separator.
		addressFormat.setLineSeparator("\n");
	}

	/**
	 * @see com.belretra.generic_client.actions.BaseAction#performAction()
	 */
	@Override
	public final void performAction() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
		Gallery gallery = client.getGallery();
		if (gallery == null) {
			return;
		}
		// With no image there is nothing to print, so no monitor is started.
		if (gallery.imagePanel.image == null) {
			return;
		}
		ReportBuilder builder = new ReportBuilder(client);
		ProgressMonitor monitor = client.createProgressBarMonitor(true);
		// The four units are spent as 1 before, 2 after compiling and 1 after the export.
		monitor.beginTask("", 4);
		try {
			monitor.worked(1);

			// temporäre Datei generieren:
			// ------------------------------------------------------------------
			File tempFile = File.createTempFile("photo", ".pdf");
			// The PDF stays available for the viewer and is removed only when the JVM exits.
			tempFile.deleteOnExit();
			String pathname = tempFile.getAbsolutePath();

			// Report erzeugen:
			// ------------------------------------------------------------------
			boolean printLetterHead = ReportBuilder.isPrintLetterHead();
			String key = "License.enable_pl";
			// The letterhead is printed only if the license property parses as true; a missing
			// property gives false.
			if (!Boolean.valueOf(ApplicationConfig.getProperty(key)).booleanValue()) {
				printLetterHead = false;
			}
			HashMap parameters = new HashMap();
			parameters.put("PRINT_LETTERHEAD", new Boolean(printLetterHead));
			parameters.put("RETAILER_ADDRESS", builder.formatRetailerAddress(false));
			parameters.put("RETAILER_CONTACT", builder.getRetailerContact());
			parameters.put("RETAILER_LOGO", ReportBuilder.getRetailerLogo());
			ParkettstudioClient client2 = (ParkettstudioClient) B3DClient.instance;
			Gallery gallery2 = client2.getGallery();
			BufferedImage image = gallery2.imagePanel.image;
			// Only a strictly wider image counts as landscape; a square image goes to
			// IMAGE_PORTRAIT.
			if (image.getWidth() > image.getHeight()) {
				parameters.put("IMAGE_LANDSCAPE", image);
			} else {
				parameters.put("IMAGE_PORTRAIT", image);
			}

			File source = new File("report/gallery.jrxml");
			File compiledFile = new File(AppFolders.resolvePath(35, "report/gallery.jasper"));
			// Recompiles when no compiled file exists or the design file is newer than it,
			// creating the target folder first.
			if (!compiledFile.exists() || source.lastModified() > compiledFile.lastModified()) {
				log.info("compiling report " + source);
				if (!compiledFile.getParentFile().exists()) {
					compiledFile.getParentFile().mkdirs();
				}
				JasperCompileManager.compileReportToFile(source.getPath(), compiledFile.getPath());
			}
			monitor.worked(2);
			JasperPrint jasperPrint = null;
			try {
				jasperPrint = JasperFillManager.fillReport(compiledFile.getPath(), parameters, new JREmptyDataSource());
			} catch (JRException e) {
				// When filling fails because of an IOException, the report is recompiled once and
				// filled again. A second failure, or an error with any other cause, reaches the
				// outer handler, which only logs it.
				if (e.getCause() instanceof IOException) {
					log.info("error while filling report, re-compiling report once more (cause: "
							+ e.getCause().getLocalizedMessage() + ")");
					JasperCompileManager.compileReportToFile(source.getPath(), compiledFile.getPath());
					jasperPrint = JasperFillManager.fillReport(compiledFile.getPath(), parameters, new JREmptyDataSource());
				} else {
					throw e;
				}
			}
			JasperExportManager.exportReportToPdfFile(jasperPrint, pathname);
			monitor.worked(1);

			// Report anzeigen/ausdrucken:
			// ------------------------------------------------------------------
			try {
				Utilities.launchDocument2(pathname);
			} catch (IOException e) {
				log.log(Level.SEVERE, "can't launch acrobat reader", e);
				JFrame parent = B3DClient.instance.getMainFrame();
				String msg = ApplicationConfig.getLocalizedString("ParkettstudioClient.acrobat.notfound.message");
				String options = ApplicationConfig.getLocalizedString("MESSAGE");
				JOptionPane.showMessageDialog(parent, msg, options, JOptionPane.PLAIN_MESSAGE);
				// This path ends the monitor itself because it returns before the final done.
				monitor.done();
				return;
			}
		} catch (Exception e) {
			log.log(Level.SEVERE, "Can't create report", e);
		}
		monitor.done();
	}
}
