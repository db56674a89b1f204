/*
 * Shows a modal dialog that collects WebDAV server, login and proxy settings and uploads a fixed
 * set of local catalog files and folders to that server. The constructor builds the form, then
 * checks that every catalog item has an interior entry, and blocks the upload button if any are
 * missing. Pressing the start button runs StartUpdateAction. It connects through a
 * WebDavPublisher, writes a fresh web config, creates the remote directories, and uploads each
 * file or folder while a progress estimator counts the files. Closing the dialog writes the
 * entered settings back to ApplicationConfig so the next dialog starts with them.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.AssortmentManager;
import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.parkettstudio.InteriorManager;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;
import com.belretra.util.LocaleProperties;
import com.belretra.util.MessageResources;

import esign.CatalogManager;
import esign.ErrorReporter;
import esign.MessageTablePanel;
import esign.PatternGenerator;
import esign.ProblemReporter;
import esign.ProgressDialog;
import esign.ProgressMonitor;
import esign.ProgressTimeEstimator;
import esign.TitleAreaDialog;
import esign.WebDavPublisher;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.commons.httpclient.HttpException;

/**
 * Interaktiver Dialog, der ueber einen {@link InteractiveWebDAVHandler}
 * Dateien auf den Server laedt.
 */
public class SynchronizeServerDialog extends TitleAreaDialog {

	private JButton closeButton;
	JTextField urlField;
	JTextField usernameField;
	JPasswordField passwordField;
	private JCheckBox storePasswordCheckBox;
	JTextField proxyAddressField;
	JTextField proxyPortField;
	JCheckBox updateTexturesCheckBox;
	/**
	 * Static, so the textures choice made when one dialog closes becomes the starting state of the
	 * next dialog opened in the same run.
	 */
	private static boolean updateTexturesDefault = true;
	private MessageTablePanel itemTablePanel;
	private JButton startUpdateButton;
	private SynchronizeServerDialog.StartUpdateAction startUpdateAction = new StartUpdateAction();
	MessageFormat remainingSecondsFormat;
	MessageFormat remainingMinutesFormat;
	/**
	 * Created in createContent and shared by the report table, countInvalidItems and the upload
	 * task, so every problem from checking or uploading appears in the same table.
	 */
	ProblemReporter syncModel;
	
	/**
	 * Verzeichnisse, die auf dem Server angelegt werden
	 */
	protected String remoteDirectories[];
	/**
	 * Pfade zu den lokalen Dateien, die hochgeladen werden
	 */
	protected File localFiles[];
	/**
	 * Zielpfade auf dem Server, passend zu localFiles[i]
	 */
	protected String remotePaths[];

	/**
	 * Konstruktor
	 * 
	 * @param frame
	 *            uebergeordnetes Frame, wird in Beziehung zu diesem Dialog
	 *            gesetzt
	 */
	public SynchronizeServerDialog(JFrame frame) {
		super(frame, true);
		remainingSecondsFormat = new MessageFormat(
				ApplicationConfig
						.getLocalizedString("SynchronizeServerDialog.remaining.seconds"));
		remainingMinutesFormat = new MessageFormat(
				ApplicationConfig
						.getLocalizedString("SynchronizeServerDialog.remaining.minutes"));

		/*
		 * die folgenden Felder legen fest, welche Dateien von wo nach wohin
		 * hochgeladen werden
		 */
		remoteDirectories = new String[] { "catalog/x3d", "catalog/gallery", };

		// Parallel to remotePaths: entry i is uploaded to remotePaths[i], so both arrays must keep
		// the same length and order; index 0 is the x3d folder that the upload and
		// countFilesToUpdate skip unless the textures box is checked.
		localFiles = new File[] {
				new File(AppFolders.resolvePath(35, "x3d/")),
				new File(AppFolders
						.resolvePath(35, "gallery/")),
				new File(AppFolders
						.resolvePath(35, "ps_web-config.xml")),
				new File(
						AppFolders
								.resolvePath(35, "interiorcatalog.xml.gz")),
				new File(
						AppFolders.resolvePath(35, "catalog.xml.gz")),
				new File(
						AppFolders
								.resolvePath(35, "catalog.xml.gz_updated")), };
		remotePaths = new String[] { "catalog/x3d", "catalog/gallery",
				"catalog/ps-config.xml", "catalog/interiorcatalog.xml.gz",
				"catalog/catalog.xml.gz", "catalog/catalog.xml.gz_updated" };

		// The following calls must stay in this order: urlField, startUpdateButton and syncModel
		// are only assigned in createContent, and they are read here after buildLayout.
		setTitle(ApplicationConfig.getLocalizedString("SynchronizeServerDialog.title"));
		onOpen();
		buildLayout();
		String urlText = urlField.getText();
		// An empty saved URL leaves the upload button disabled; nothing in this class enables it
		// again when the field is edited.
		startUpdateButton.setEnabled(urlText != null && !urlText.equals(""));
		pack();
		setSize(600, 480);
		setLocationRelativeTo(frame);
		// checke Artikeldaten und update sie ggf. mit uebergebenem interior
		int countInvalidInteriors = countInvalidItems(new DefaultMessageResources(
				ApplicationConfig.instance), syncModel);
		// Runs after the enable check above, so a catalog with, say, 3 items lacking interiors
		// disables the button even when a URL is present.
		if (countInvalidInteriors > 0) {
			// bei ungueltigen Artikeln wird das Hochladen gesperrt
			startUpdateButton.setEnabled(false);
		}
	}

	@Override
	protected final void onOpen() {
		setHeader(ApplicationConfig.getLocalizedString("SynchronizeServerDialog.header.text"),
				ApplicationConfig.getLocalizedString("SynchronizeServerDialog.header.description"),
				loadIcon(ApplicationConfig.getLocalizedString("SynchronizeServerDialog.header.icon")),
				80);
	}

	@Override
	protected final JComponent createContent() {
		JPanel contentPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// gridy is incremented before each add, so the first row actually used is 1; the URL label
		// sits on row 1, the URL field on 2, and so on down to the report table on row 12.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets.right = 5;
		gridBagConstraints.insets.bottom = 2;

		JLabel label = new JLabel(ApplicationConfig.getLocalizedString("SynchronizeServerDialog.url"));
		gridBagConstraints.gridy++;
		gridBagConstraints.insets.bottom = 2;
		contentPanel.add(label, gridBagConstraints);

		urlField = new JTextField(ApplicationConfig.getProperty("WebDAV.LastVisitedMRU"));
		gridBagConstraints.weightx = 1.0D;
		// The URL field spans two columns, and the weightx of 1.0 set here stays in force for
		// every later component, because the same constraints object is reused.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridy++;
		gridBagConstraints.insets.bottom = 10;
		contentPanel.add(urlField, gridBagConstraints);

		label = new JLabel(ApplicationConfig.getLocalizedString("SynchronizeServerDialog.username"));
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridy++;
		gridBagConstraints.insets.bottom = 2;
		contentPanel.add(label, gridBagConstraints);

		usernameField = new JTextField(
				ApplicationConfig.getProperty("WebDAV.Username"));
		gridBagConstraints.gridy++;
		gridBagConstraints.insets.bottom = 10;
		contentPanel.add(usernameField, gridBagConstraints);

		label = new JLabel(ApplicationConfig.getLocalizedString("SynchronizeServerDialog.password"));
		gridBagConstraints.gridy++;
		gridBagConstraints.insets.bottom = 2;
		contentPanel.add(label, gridBagConstraints);

		passwordField = new JPasswordField(
				ApplicationConfig.getProperty("WebDAV.Password"));
		gridBagConstraints.gridy++;
		gridBagConstraints.insets.bottom = 10;
		contentPanel.add(passwordField, gridBagConstraints);

		storePasswordCheckBox = new JCheckBox(ApplicationConfig.getLocalizedString("SynchronizeServerDialog.storePassword"));
		char passwordChars[] = passwordField.getPassword();
		// Preselected whenever a password was stored before, so closing the dialog without
		// touching the box keeps storing it.
		storePasswordCheckBox.setSelected(passwordChars != null
				&& passwordChars.length > 0);
		// gridx moves to column 1 without changing gridy, so the checkbox sits on the same row as
		// the password field; the proxy label below resets gridx to 0.
		gridBagConstraints.gridx++;
		contentPanel.add(storePasswordCheckBox, gridBagConstraints);

		label = new JLabel(ApplicationConfig.getLocalizedString("SynchronizeServerDialog.proxy"));
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy++;
		gridBagConstraints.insets.bottom = 2;
		contentPanel.add(label, gridBagConstraints);

		proxyAddressField = new JTextField(
				ApplicationConfig.getProperty("WebDAV.ProxyAddress"));
		gridBagConstraints.gridy++;
		gridBagConstraints.insets.bottom = 10;
		contentPanel.add(proxyAddressField, gridBagConstraints);

		JPanel portPanel = new JPanel(new GridBagLayout());
		// The port label and field share one nested panel placed in column 1 beside the proxy
		// address field, so they take only a single cell of the outer grid.
		gridBagConstraints.gridx++;
		contentPanel.add(portPanel, gridBagConstraints);

		GridBagConstraints portGridBagConstraints = new GridBagConstraints();
		portGridBagConstraints.gridx = 0;
		portGridBagConstraints.gridy = 0;
		portGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		portGridBagConstraints.insets.right = 5;
		label = new JLabel(ApplicationConfig.getLocalizedString("SynchronizeServerDialog.proxyPort"));
		portPanel.add(label, portGridBagConstraints);

		proxyPortField = new JTextField(5);
		proxyPortField.setText(ApplicationConfig.getProperty("WebDAV.ProxyPort"));
		portGridBagConstraints.gridx++;
		portPanel.add(proxyPortField, portGridBagConstraints);

		label = new JLabel(ApplicationConfig.getLocalizedString("SynchronizeServerDialog.options"));
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy++;
		gridBagConstraints.insets.bottom = 2;
		contentPanel.add(label, gridBagConstraints);

		updateTexturesCheckBox = new JCheckBox(ApplicationConfig.getLocalizedString("SynchronizeServerDialog.updateTextures"));
		updateTexturesCheckBox.setSelected(updateTexturesDefault);
		gridBagConstraints.gridy++;
		gridBagConstraints.insets.bottom = 10;
		contentPanel.add(updateTexturesCheckBox, gridBagConstraints);

		label = new JLabel(ApplicationConfig.getLocalizedString("SynchronizeServerDialog.report"));
		gridBagConstraints.insets.bottom = 2;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy++;
		contentPanel.add(label, gridBagConstraints);

		syncModel = new ProblemReporter();
		itemTablePanel = new MessageTablePanel(syncModel);
		itemTablePanel.autoSizeColumns();

		JTable table = itemTablePanel.getTable();
		// Column 1 is widened to 400 pixels, presumably for the message text; autoSizeColumns runs
		// before this and does not override it.
		table.getColumnModel().getColumn(1).setPreferredWidth(400);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackground(table.getBackground());
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy++;
		gridBagConstraints.gridwidth = 3;
		// The report table covers rows 12 to 21 across columns 0 to 2, leaving column 4 free for
		// the start button on row 12 beside the table's top edge.
		gridBagConstraints.gridheight = 10;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets.top = 0;
		contentPanel.add(scrollPane, gridBagConstraints);

		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.insets = new Insets(0, 20, 2, 0);
		startUpdateButton = new JButton(ApplicationConfig.getLocalizedString("SynchronizeServerDialog.startUpdate.text"));
		startUpdateButton.addActionListener(startUpdateAction);
		gridBagConstraints.gridy = 12;
		contentPanel.add(startUpdateButton, gridBagConstraints);

		gridBagConstraints.gridy++;
		gridBagConstraints.weighty = 1.0D;
		// The glue on row 13 takes all extra vertical space, which keeps the start button pinned
		// to the top of the table.
		contentPanel.add(Box.createVerticalGlue(), gridBagConstraints);
		return contentPanel;
	}

	@Override
	protected final JComponent createButtonPanel() {
		JPanel buttonPanel = new JPanel(new GridLayout(1, 1, 5, 5));
		closeButton = new JButton(ApplicationConfig.getLocalizedString("SynchronizeServerDialog.close.text"));
		closeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionevent) {
				close();
			}
		});
		buttonPanel.add(closeButton);
		// Making Close the default button means Enter closes the dialog, and closing also saves
		// the settings.
		getRootPane().setDefaultButton(closeButton);
		return buttonPanel;
	}

	@Override
	public void close() {
		// Persists every field so the next dialog is prefilled from these properties; the password
		// is kept only when the store box is checked, otherwise an empty string replaces it.
		ApplicationConfig.setProperty("WebDAV.LastVisitedMRU", urlField.getText());
		ApplicationConfig.setProperty("WebDAV.Username", usernameField.getText());
		ApplicationConfig.setProperty("WebDAV.Password",
				(storePasswordCheckBox.isSelected()
						? new String(passwordField.getPassword())
						: ""));
		ApplicationConfig.setProperty("WebDAV.ProxyAddress", proxyAddressField.getText());
		ApplicationConfig.setProperty("WebDAV.ProxyPort", proxyPortField.getText());
		updateTexturesDefault = updateTexturesCheckBox.isSelected();
		// Detaches the upload action before the superclass close, so a late click cannot start an
		// upload from a dialog that is closing.
		startUpdateButton.removeActionListener(startUpdateAction);
		super.close();
	}

    /**
     * Writes the current currency and the VAT value of the assortment config into a separate
     * ps-config configuration and saves it as ps_web-config.xml. That is localFiles[2], which the
     * upload sends to catalog/ps-config.xml, so it is called just before the upload. The stack
     * trace printed on the way does not stop the method.
     */
    public static void saveMoneyConfig() {
		ApplicationConfig config = new ApplicationConfig();
		config.init("ps-config");
		config.setPropertyM("money-configuaration.currency",
				ApplicationConfig.instance.getCurrency());
		new RuntimeException(
				"VAT is not used anymore, use the TaxCalculator instead")
				.printStackTrace();
		config.setPropertyM("money-configuaration.tax",
				((AssortmentManager)DefaultAssortmentApp.instance).getConfig()
						.getPropertyM("VAT"));
		config.save("ps_web-config.xml", false);

    }

	/**
	 * prueft, ob alle Artikel des Katalogs einen Eintrag im Interior-Katalog
	 * besitzen. Fehlt ein Eintrag, so wird das Problem dem Benutzer mitgeteilt.
	 * 
	 * @param resources
	 *            eine MessageProvider, der die Nachrichten teilt
	 * @param problemReporter
	 *            ein Behaelter, dem die Information mitgeteilt wird
	 * @return Anzahl der Artikel ohne Eintrag
	 */
	private static int countInvalidItems(MessageResources resources,
			ErrorReporter problemReporter) {
		// Loads the catalog and interior data afresh. When interiorManager.load returns true,
		// localized item and recommended names are applied first. A load failure is reported as
		// fatal, but the missing items are still listed from whatever was loaded, so the method
		// always returns a count.
		CatalogManager catalogManager = new CatalogManager();
		InteriorManager interiorManager = new InteriorManager();
		try {
			catalogManager.load(AppFolders.resolvePath(35, "catalog.xml.gz"));
			boolean missingInteriors = interiorManager.load();
			if (missingInteriors) {
				LocaleProperties localizedNames = ((AssortmentManager) DefaultAssortmentApp.instance)
						.getConfig().getResourceBundle();
				interiorManager.applyItemNames(localizedNames);
				interiorManager.updateRecommendedNames(localizedNames,
						catalogManager.getDataStore());
			}
		} catch (final Exception e) {
			problemReporter.reportFatal(e);
		}
		final List missingItems = interiorManager
				.listMissingItems(catalogManager.getDataStore());
		// One summary message with the count, for example 4, is shown instead of one entry per
		// item.
		if (missingItems.size() > 0)
			problemReporter.showError(resources.formatSingle(
					"SynchronizeServerDialog.error.invalid_items", new Integer(
							missingItems.size())));
		return missingItems.size();
	}

	/**
	 * Counts the work units for the progress estimator using the same index-0 rule as the upload
	 * loop, so the total matches the uploads made. Example: textures off, a gallery folder holding
	 * 3 files plus a subfolder with 2, and four plain files give 5 + 4 = 9.
	 */
	protected final int countFilesToUpdate() {
		int toDo = 0;

		// Index 0 (x3d) nur, wenn die Texturen aktualisiert werden sollen
		for (int i = 0; i < localFiles.length; i++)
			if (i != 0 || updateTexturesCheckBox.isSelected())
				if (localFiles[i].isDirectory())
					toDo = (int) (toDo + countFiles(localFiles[i]));
				else
					toDo++;

		return toDo;
	}

	/**
	 * Counts regular files below folder recursively; directories themselves are not counted, so an
	 * empty folder adds 0.
	 */
	private long countFiles(File folder) {
		long value = 0L;
		File files[] = folder.listFiles();
		for (int i = 0; i < files.length; i++)
			if (files[i].isDirectory())
				value += countFiles(files[i]);
			else
				value++;

		return value;
	}

	public class StartUpdateAction implements ActionListener {

		/**
		 * Holds the enclosing dialog so the progress dialog and the WebDAV handler can be parented
		 * to it.
		 */
		final SynchronizeServerDialog dialog;

		@Override
		public void actionPerformed(ActionEvent actionevent) {
			// Builds the chain used by the task: the progress dialog drives a time estimator fed
			// with the localized remaining-time formats. The handler reports progress to that
			// estimator and results to syncModel, and the publisher sends all its requests through
			// the handler.
			ProgressDialog progressDialog = new ProgressDialog(dialog);
			progressDialog.setCancelable(true);
			ProgressTimeEstimator progressMonitor = new ProgressTimeEstimator(
					progressDialog, remainingSecondsFormat,
					remainingMinutesFormat);
			InteractiveWebDAVHandler webdavHandler;
			webdavHandler = new InteractiveWebDAVHandler(dialog);
			webdavHandler.dialog = progressMonitor;
			webdavHandler.resultHandler = syncModel;
			final WebDavPublisher publisher = new WebDavPublisher(webdavHandler);
			long timeStamp = System.currentTimeMillis();
			final ProgressTimeEstimator estimator = progressMonitor;

			progressDialog.execute(new PatternGenerator() {

				@Override
				public final void generate(ProgressMonitor progressmonitor) {
					int statusCode = 0;
					String heading = urlField.getText();
					if (!heading.endsWith("/"))
						heading = heading + "/";
					String proxyHost = proxyAddressField.getText();
					String proxyPortText = proxyPortField.getText();
					int proxyPort = -1;
					// A proxy is used only when both host and port are filled in and the port
					// parses; for input such as 8080x the port stays -1 and proxyHost becomes
					// null, so the connection is made directly.
					if (proxyHost != null && proxyHost.length() > 0
							&& proxyPortText != null
							&& proxyPortText.length() > 0)
						try {
							proxyPort = Integer.parseInt(proxyPortText);
						} catch (NumberFormatException nfe) {
							proxyPort = -1;
						}
					if (proxyPort == -1)
						proxyHost = null;
					statusCode = publisher.connect(heading,
							usernameField.getText(),
							new String(passwordField.getPassword()), proxyHost,
							proxyPort);
					// Any nonzero status from connect ends the task before any directory or file
					// is touched.
					if (statusCode != 0)
						return;
					File file = new File(AppFolders.resolvePath(35, "catalog.xml.gz_updated"));
					try {
						// The task starts with -1 units while the files are counted, which can
						// take a while for large folders, and is then restarted with the real
						// total.
						estimator.beginTask("", -1);
						long toDo = countFilesToUpdate();
						estimator.beginTask("", (int) toDo);
						// Regenerates the web config before uploading so that localFiles[2] holds
						// the current currency and tax values.
						saveMoneyConfig();
						// Markierungsdatei fuer die Dauer des Uploads
						file.createNewFile();
						int i = 0;
						do {
							if (i >= remoteDirectories.length)
								break;
							// Remote directories are created before any upload, so the folder
							// uploads into catalog/x3d and catalog/gallery have a target.
							publisher.createDirectories(remoteDirectories[i]);
							i++;
						} while (true);
						i = 0;
						do {
							if (i >= localFiles.length)
								break;
							// Same condition as countFilesToUpdate: the x3d folder at index 0 is
							// sent only when textures are to be updated, and each directory is
							// sent as a whole folder to its matching remote path.
							if (i != 0 || updateTexturesCheckBox.isSelected())
								if (localFiles[i].isDirectory())
									publisher.uploadFolder(localFiles[i],
											remotePaths[i]);
								else
                                    publisher.uploadFile(localFiles[i],
											remotePaths[i]);
							i++;
						} while (true);
						file.delete();
						estimator.done();
					} catch (HttpException e) {
						e.printStackTrace();
						syncModel.reportFatal(e);
						file.delete();
						estimator.done();
					} catch (IOException e) {
						e.printStackTrace();
						syncModel.reportFatal(e);
						file.delete();
						estimator.done();
					}
					// Reached after both a completed and an I/O-failed upload; those exceptions
					// are reported to the user.
					publisher.disconnect();
				}
			});
			// Measures the time until progressDialog.execute returns and prints it to standard
			// output.
			long timeEnd = System.currentTimeMillis();
			System.out.println((new StringBuilder())
					.append("finished [ ")
					.append(timeEnd - timeStamp)
					.append(" ms]")
					.toString());
		}

		public StartUpdateAction() {
			super();
			dialog = SynchronizeServerDialog.this;
		}
	}

}
