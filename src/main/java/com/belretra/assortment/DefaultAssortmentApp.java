package com.belretra.assortment;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.component.DefaultAssortmentPanel;
import com.belretra.assortment.component.DefaultAssortmentTable;
import com.belretra.assortment.component.IAssortmentPanel;
import com.belretra.assortment.model.Assortment;
import com.belretra.assortment.model.AssortmentTableColumn;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.assortment.model.ColumnDependence;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.ApplicationConfigBuilder;
import com.belretra.util.LocaleProperties;
import com.belretra.util.Log;
import com.belretra.xml.Document;
import com.belretra.xml.Element;
import com.belretra.xml.Node;

import esign.AWTUtilities;
import esign.ComponentGroup;
import esign.SplashPanel;
import esign.UndoRedoManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.Collator;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;

/**
 * Main window of the assortment editor, one tab per panel in the "Assortment" config element. It
 * also keeps the texture database, the undo history and which table has focus. The static instance
 * is set in setupWindow, before the tabs and textures are built.
 */
public class DefaultAssortmentApp implements AssortmentConstants, FocusListener, ChangeListener {
	
	private static Logger log = Logger.getLogger(DefaultAssortmentApp.class.getName());
	
	public static DefaultAssortmentApp instance;
	protected TextureDatabase textures;
	private Assortment assortment;
	private ActionBuilder actionBuilder;
	private JFrame frame;
	private Locale locale;
	protected boolean noGui;
	private ComponentGroup menuManager = null;
	private Collator collator;
	private DecimalFormatSymbols decimalFormatSymbols;
	private JComponent focusedComponent;
	private AbstractAssortmentTable focusedTable;
	
	private JTabbedPane tabbedPane;
	private UndoRedoManager undoManager;
	
	protected boolean modifiedFlag;
	
	public DefaultAssortmentApp() {
		
	}
	
	public DefaultAssortmentApp(String[] args) {
		//default settings: set application config builder name to 'default'
		//and base name to ClassName of application.
		if (System.getProperty("ApplicationConfigBuilder") == null) {
			System.setProperty("ApplicationConfigBuilder", "default");
		}
		if (System.getProperty("ApplicationConfigBuilder.baseName") == null) {
			System.setProperty("ApplicationConfigBuilder.baseName", getApplicationName());
		}
		
		//initialize AppFolders class so that resolving paths is possible.
		AppFolders.initPaths();
		
		//check command line for default locale parameter
		String defaultLocale = ApplicationConfig.getArgument(args, "-defaultlocale");
		if (defaultLocale != null) {
			// Split at the first underscore: "nl_BE" gives language "nl" and country "BE". Any
			// later part stays in the country, e.g. "en_US_X" gives country "US_X".
			int pos = defaultLocale.indexOf("_");
			Locale defaultLocaleObj;
			if (pos != -1) {
				String language = defaultLocale.substring(0, pos);
				String country = defaultLocale.substring(pos + 1);
				defaultLocaleObj = new Locale(language, country);
			}
			else {
				defaultLocaleObj = new Locale(defaultLocale);
			}
			// Set before initialize(), which sets up localisation.
			Locale.setDefault(defaultLocaleObj);
			System.out.println("Setting default locale to " + Locale.getDefault());
		}
		
		//parse -nogui parameter: don't show GUI
		int nogui = ApplicationConfig.getArgumentIndex(args, "-nogui");
		if (nogui != -1) {
			noGui = true;
		}
		else {
			noGui = false;
		} 
		
		//perform further initalisation of application
		initialize();
	}
	
	/**
	 * Initialises application logic: logging, locale, textures,
	 * UI initialisation, loading Assorment and show main window.
	 */
	protected final void initialize() {
		// Logging is set up first, so the steps below are logged.
		initLogging();
		
		//set locale (Locale.getDefault() can be overridden by supplying
		//a -defaultlocale language_country (e.g. -defaultlocale nl_BE) parameter
		//on the commadline.
		LocaleProperties props = ApplicationConfig.instance.getResourceBundle();
		if (props == null) {
			Vector locales = ApplicationConfig.instance.getSupportedLocales(getApplicationName());
			locale = ApplicationConfig.instance.initializeLocalisation(getApplicationName(), locales);
		}
		else {
			locale = props.getLocale();
		}
		decimalFormatSymbols = new DecimalFormatSymbols(locale);
		
		Image windowIcon = null;
		SplashPanel splash = null;
		
		//set the system L&F
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e) {
			log.log(Level.SEVERE, "error setting look and feel", e);
		}
		if (!noGui) {
			//get icon for application window
			String iconImageName = ApplicationConfig.getProperty("DefaultAssortmentApp.iconImage");
			if (iconImageName != null) {
				windowIcon = AWTUtilities.getImage(iconImageName);
			}
			
			//get image of splash window
			String image = ApplicationConfig.getProperty("DefaultAssortmentApp.splashWindow.image");
			image = Utilities.replaceLocaleToken(image, locale.toString());
			
			Image splashImage = AWTUtilities.getImage(image);
			splash = new SplashPanel(splashImage, "", windowIcon);
			
			//set location of the text in splash screen
			int x = -1, y = -1;
			String pos = ApplicationConfig.getProperty("DefaultAssortmentApp.splashWindow.textx");
			// A missing or empty value leaves -1. parseInt throws on any other non-numeric text.
			// The text position is applied only when both x and y are given.
			if (pos != null && pos.length() > 0) {
				x = Integer.parseInt(pos);
			}
			pos = ApplicationConfig.getProperty("DefaultAssortmentApp.splashWindow.texty");
			if (pos != null && pos.length() > 0) {
				y = Integer.parseInt(pos);
			}
			if (x != -1 && y != -1) {
				splash.setTextLocation(x, y);
			}
			splash.setVisible(true);
			splash.toFront();
		}
		
		//do user feedback on splash screen: printout text
		if (splash != null) {
			splash.setText(Utilities.getString("DefaultAssortmentApp.init"));
		}
		
		//initialize window: arrange menu actions and other gui widgets
		setupWindow(splash);
		
		//user feedback: building gui
		if (splash != null) {
			splash.setText(Utilities.getString("DefaultAssortmentApp.initUI"));
		}
		
		//build tab pages according to configuration
		//includes loading of Assortment elements
		buildTabs();
		
		//undo manager that refreshes the action states after every edit
		undoManager = new UndoRedoManager() {
			public void undoableEditHappened(UndoableEditEvent uee) {
				super.undoableEditHappened(uee);
				updateActionStates();
			}
		};
		// Keeps at most 100 edits in the undo history.
		undoManager.setLimit(100);
		
		//load textures
		if (splash != null) {
			splash.setText(Utilities.getString("DefaultAssortmentApp.initTextures"));
		}
		loadTextures();
		
		//subclass can initialization after general App initialization
		if (splash != null) {
			splash.setText(Utilities.getString("DefaultAssortmentApp.initAssortment"));
		}
		onAfterInit();
		
		if (!noGui) {
			//show the menu
			if (menuManager != null) {
				menuManager.syncLayoutDeep(true);
			}
		
			// Assumes the first panel holds at least one table; focusing it here sets the initial
			// enabled states of the actions.
			setFocusedComponent(assortment.getTables()[0]);
		
			//window initialization: show and restore size
			splash.setVisible(false);
			if (windowIcon != null) {
				frame.setIconImage(windowIcon);
			}
			frame.pack();
			
			AWTUtilities.center(frame, null);  //center the window on screen
			
			//set the width, height and location of the frame
			//as in stored in the application config xml
			Rectangle rect = frame.getBounds();
			rect.width = getIntegerProperty("DefaultAssortmentApp.bounds.width", rect.width);
			rect.height = getIntegerProperty("DefaultAssortmentApp.bounds.height", rect.height);
			rect.x = getIntegerProperty("DefaultAssortmentApp.bounds.x", rect.x);
			rect.y = getIntegerProperty("DefaultAssortmentApp.bounds.y", rect.y);
		
			//ensure that frame is fully located on one screen
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Width and height are capped to the screen first, so that the offset step below only
			// needs to shift the position.
			if (rect.width > screenSize.width) {
				rect.width = screenSize.width;
			}
			if (rect.height > screenSize.height) {
				rect.height = screenSize.height;
			}
			// Moves the frame left so its right edge ends one pixel inside the screen. Example:
			// screen 1920 wide, x 1500, width 600 gives offset 1500+600+1-1920 = 181, so x becomes
			// 1319. The width was already capped, so x drops below 0 only when the width equals
			// the screen width, and the next check brings it back to 0.
			int offset = rect.x + rect.width + 1 - screenSize.width;
			if (offset > 0) {
				rect.x -= offset;
			}
			if (rect.x < 0) {
				rect.x = 0;
			}
			// Same rule as for x, applied to the height of the screen.
			offset = rect.y + rect.height + 1 - screenSize.height;
			if (offset > 0) {
				rect.y -= offset;
			}
			if (rect.y < 0) {
				rect.y = 0;
			}
			// The bounds are set before maximizing. Un-maximizing then returns to the stored or
			// centred bounds.
			frame.setBounds(rect);
		
			String maximized = ApplicationConfig.instance.getPropertyM("DefaultAssortmentApp.bounds.maximized");
			if ("true".equalsIgnoreCase(maximized)) {
				int state = frame.getExtendedState();
				// OR keeps any other state bits the frame already has.
				state = state | Frame.MAXIMIZED_BOTH;
				frame.setExtendedState(state);
			}
		
			frame.setVisible(true);
			frame.toFront();
		}
	}
	
	/**
	 * Factory method that creates a java.util.List object for the tabs that will
	 * be generated.
	 * @return New java.util.List object.
	 */
	protected List newPanelList() {
		return new ArrayList();
	}
	
	/**
	 * Only the first "Assortment" element is read. Every child node of it is cast to Element and
	 * becomes one panel. Panel index i in the Assortment matches child i in the config.
	 */
	private void buildTabs() {
		tabbedPane = new JTabbedPane();
		tabbedPane.setPreferredSize(new Dimension(800, 600));
		tabbedPane.addChangeListener(this);
		
		//assortment config is read from the application configuration
		Element doc = ApplicationConfig.instance.getDocumentElement("Assortment");
		String defaultPackage = "";
		Vector vector = doc.getElementsByName("Assortment");
		if (vector.size() > 0) {
			Element assortment_element = (Element)vector.elementAt(0);
			
			//read the package attribute of the element.  This package is used as
			//default for its child elements.
			defaultPackage = Utilities.getPackageAttribute(assortment_element, defaultPackage);
			
			Vector panelList = assortment_element.getChildNodes();
			this.assortment = new Assortment(panelList.size());
			assortment.setId(assortment_element.getAttribute("id"));
			assortment.setDefinitionVersion(assortment_element.getAttribute("version"));
			
			List panels = newPanelList();
			
			for (int index = 0; index < panelList.size(); index++) {
				Element panelElement = (Element)panelList.elementAt(index);
				IAssortmentPanel panel = (IAssortmentPanel)createPanel(panelElement.getAttribute("id"), panelElement.getAttribute("class"), Utilities.getPackageAttribute(panelElement, defaultPackage));
				if (panel == null) {
					throw new IllegalStateException("panel '" + panelElement.getAttribute("id") + "' could not be created");
				}
				assortment.setPanel(panel, index);
				
				// Hidden panels are still created, stored in the Assortment and loaded; they only
				// get no tab.
				if (!isHiddenTab(panelElement.getAttribute("id"))) {
					tabbedPane.addTab(Utilities.getString(panelElement.getAttribute("id") + ".text"), (JPanel)panel);
				}
				
				panel.load(panels, panelElement, defaultPackage);
			}
			
			assortment.setBaseFile(null);
			updateTitle(null);
			
			// Column order from the user file is restored after every panel has loaded its tables,
			// and before the panels receive the Assortment.
			applyTableConfiguration();
			
			initPanels(assortment);
		}
		
		// The frame is null in -nogui mode, so the tab pane is then built but not shown.
		if (frame != null) {
			frame.getContentPane().add(tabbedPane);
		}
	}
	
	/**
	 * Hidden tabs will not be added to the tabbed panel.
	 * @param id
	 * @return (default) false
	 */
	public boolean isHiddenTab(String id) {
		return false;
	}
	
	protected void initPanels(Assortment assortment) {
		IAssortmentPanel[] panels = assortment.getPanels();
		for (int i = 0; i < panels.length; i++) {
			panels[i].setAssortment(assortment);
		}
	}
	
	/**
	 * A null or empty class name, or "DefaultAssortmentPanel", gives the default panel, with no
	 * package prefix. Any other class needs a public constructor taking the id String. Returns
	 * null when the class cannot be found or built.
	 */
	private static Object createPanel(String id, String className, String packagename) {
		if (className == null || className.length() == 0 || className.equals("DefaultAssortmentPanel")) {
			return new DefaultAssortmentPanel(id);
		}

		if (packagename != null && packagename.length() > 0) {
			className = packagename + "." + className;
		}

		try {

			// invoke the constructor 
			return Class.forName(className).getConstructor(new Class[] { String.class }).newInstance(new Object[] { id });
		} catch (ClassNotFoundException ex) {
			log.warning("class '" + className + "' not found.");
		} catch (Exception ex) {
			log.log(Level.SEVERE, "error while creating action object '" + className + "'.", ex);
		}
		return null;
	}
	
	protected void initLogging() {
		//initialize Log with the configured log level
		String log_level = ApplicationConfig.instance.getPropertyM("LOG_LEVEL");
		// With no LOG_LEVEL configured, a fixed set of log flags is used.
		if (log_level == null) {
			Log.setLogFlags(7L);
		}
		else {
			Log.setLogLevel(log_level);
		}
		Log.setRedirectStandardError(true);  //redirect standard error to Log file
		Log.setLogThreadInfo(true);  //write thread info into logging
		Log.init();
		Log.redirectExceptions();  //redirect exceptions to log
	}
	
	protected void setupWindow(SplashPanel splash) {
		instance = this;
		if (!noGui) {
			frame = new AssortmentFrame(Utilities.getString("DefaultAssortmentApp.title"));
			
			JMenuBar menubar = new JMenuBar();
			frame.setJMenuBar(menubar);
			menuManager = new ComponentGroup(menubar);
			JToolBar tbar = new JToolBar(JToolBar.HORIZONTAL);
			tbar.setRollover(true);
			((AssortmentFrame)frame).setToolBar(tbar);
			ComponentGroup tbarmgr = new ComponentGroup(tbar);
			actionBuilder = new ActionBuilder(this);
			actionBuilder.build();
		}
		// Starts true for a view that is not editable, and false otherwise.
		modifiedFlag = !isEditable();
	}
	
	public final ComponentGroup getMenuManager() {
		return menuManager;
	}
	
	/**
	 * Subclasses should implement this method if they need additional
	 * initialisation after general App initialisation.
	 * By default, this does nothing.
	 */
	protected void onAfterInit() {
		//do nothing
	}
	
	private void loadTextures() {
		textures = new TextureDatabase();
		if (AppFolders.isPathResolved()) {
			//resolve texture file to full path
			String base_path = AppFolders.getBasePath(35);
			textures.resolveDirectories(base_path);
		}
		
		//build needed texture trees
		AbstractAssortmentTable[] tables = getTables();
		for (int i = 0; i < tables.length; i++) {
			AssortmentTableModel model = tables[i].getAssortmentModel();
			List ftids = model.getTextureColumnIds();
			if (ftids.size() != 0) {
				Texture template = new Texture();
				List properties = new ArrayList();
				for (int j = 0; j < ftids.size(); j++) {
					int texture_col = model.getColumnIndex((String)ftids.get(j));
					List deps = model.getColumn(texture_col).getDependencies();
					for (int a = 0; a < deps.size(); a++) {
						ColumnDependence dep = (ColumnDependence)deps.get(a);
						String col_name = dep.getName();
						// A column name shared by several texture columns is added once for each
						// of them.
						properties.add(col_name);
						template.setProperty(col_name, null);
					}
				}
				TextureTree tree = textures.findTreeFor(template);
				if (tree == null) {
					String description = model.getDescription();
					tree = new TextureTree(description, properties);
					textures.addTree(tree);
				}
			}
		}
		
		//load textures
		textures.clearImageCache();
		textures.removeAll();
		try {
			textures.load(textures.getTextureFile());
			// Not reached when loading fails, so the modified state is then left as it was.
			textures.setModified(false);  //we're unmodified after loading
		}
		catch (FileNotFoundException e) {
			log.severe("TextureDatabase file " + textures.getTextureFile() + " not found");
		}
		catch (IOException e) {
			log.log(Level.SEVERE, "error while loading textures", e);
		}
		
		// Runs after the load, so the editors are filled while the database holds the file's
		// textures.
		bindColumnEditors();
		
		//once the window is opened, pre-load the texture previews
		//in a background thread
		if (!noGui) {
			final DefaultAssortmentApp self = this;
			frame.addWindowListener(new WindowAdapter() {
				public void windowOpened(WindowEvent e) {
					// The listener removes itself, so previews are preloaded only on the first
					// open.
					self.getFrame().removeWindowListener(this);
					Thread previewLoader = new Thread(new Runnable() {
						public void run() {
							for (Texture texture: (List<Texture>)self.textures.getTextures()) {
								texture.getPreview();
							}
						}
					});
					// A daemon thread, so preview loading never keeps the JVM alive.
					previewLoader.setDaemon(true);
					previewLoader.start();
				}
			});
		}
	}
	
	/**
	 * Returns the TextureDatabase for this application.
	 * @return TextureDatabase.  null if not previously initialized.
	 */
	public final TextureDatabase getTextures() {
		return textures;
	}
	
	/**
	 * Works on TextureDatabase.getInstance(), not on this app's field. Errors are logged and shown
	 * in an error dialog; saveAndExit exits once that dialog is closed.
	 */
	public static void saveTextures() {
		try {
			TextureDatabase textures = TextureDatabase.getInstance();
			textures.save(textures.getTextureFile());
			textures.setModified(false);//we're unmodified after saving
		}
		catch (FileNotFoundException e) {
			log.severe(e.getMessage());
			JOptionPane.showMessageDialog(instance.getFrame(), e.getLocalizedMessage(), Utilities.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
		}
		catch (Exception e) {
			log.log(Level.SEVERE, "error while saving textures", e);
			JOptionPane.showMessageDialog(instance.getFrame(), e.getLocalizedMessage(), Utilities.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	private void bindColumnEditors() {
		AbstractAssortmentTable[] tables = getTables();
		for (int u = 0; u < tables.length; u++) {
			AssortmentTableModel model = tables[u].getAssortmentModel();
			List ftids = model.getTextureColumnIds();
			for (int j = 0; j < ftids.size(); j++) {
				int col = model.getColumnIndex((String)ftids.get(j));
				AssortmentTableColumn column = model.getColumn(col);
				tables[u].fillComboEditor(column, column.getCellEditor(), 0, 0);
			}
		}
	}
	
	/**
	 * The textures of the texture cells of all tables.
	 */
	public final HashSet getUsedTextures() {
		HashSet hs_used_textures = new HashSet();
		AbstractAssortmentTable[] tables = getTables();
		for (int u = 0; u < tables.length; u++) {
			AssortmentTableModel model = tables[u].getAssortmentModel();
			List ftids = model.getTextureColumnIds();
			for (int i = 0; i < ftids.size(); i++) {
				int col = model.getColumnIndex((String)ftids.get(i));
				// Every cell of every texture column counts as used, empty cells included. The set
				// compares by the textures' equals and hashCode.
				for (int j = 0; j < model.getRowCount(); j++) {
					hs_used_textures.add((Texture)model.getValueAt(j, col));
				}
			}
		}
		return hs_used_textures;
	}

	/**
	 * Removes all unused textures from the TextureDatabase.
	 * Also removes the textures that are now unused from the trees.
	 */
	public final void removeUnusedTextures() {
		//scan all tables for textures that are used
		HashSet hs_used_textures = getUsedTextures();
		
		//collect unused textures in the TextureDatabase
		//create an initial estimate for an estimated capacity of the ArrayList
		List textures = this.textures.getTextures();
		// Used only as a starting capacity. Example: 40 textures with 45 distinct used values
		// gives -5, so 10 is used instead.
		int estimated_capacity = textures.size() - hs_used_textures.size();
		if (estimated_capacity < 0) {
			estimated_capacity = 10;
		}
		
		//go over the list of all textures and find unused ones
		ArrayList uvTexturesToDelete = new ArrayList(estimated_capacity);
		for (int j = 0; j < textures.size(); j++) {
			Object jpiTexture = textures.get(j);
			if (!hs_used_textures.contains(jpiTexture)) {
				uvTexturesToDelete.add((Texture)jpiTexture);
			}
		}
		
		int deleted = 0;
		if (uvTexturesToDelete.size() > 0) {
			//do not delete shared textures which may be still used by
			//other assortments
			deleted = removeOwnedTextures(uvTexturesToDelete, true);
			// deleteUnused runs only when at least one texture was removed.
			if (deleted > 0) {
				//delete textures from the database
				this.textures.deleteUnused();
			}
		}
	}
	
	/**
	 * Remove textures from a list that are owned by the assortment.
	 * (owned textures are indicated by the owner assortment id which is set on
	 * the Texture object)
	 * The textures are removed from the TextureDatabase. 
	 * @param textures List that contains Textures objects.
	 * @param save Not used.
	 * @return Number of textures that were removed.
	 */
	private int removeOwnedTextures(List textures, boolean save) {
		int textures_removed = 0;
		for (Iterator it = textures.iterator(); it.hasNext();) {
			Texture texture = (Texture)it.next();
			// A null or empty owner means the texture is shared and is kept.
			boolean owned = (texture.getOwner() != null && texture.getOwner().length() > 0 && texture.getOwner().equals(assortment.getId()));
			if (owned) {
				//texture is owned by the assortment: remove from the database
				this.textures.remove(texture);
				textures_removed++;
			}
		}
		return textures_removed;
	}

	private static int getIntegerProperty(String name, int defaultValue) {
		int result = defaultValue;
		String value = ApplicationConfig.instance.getPropertyM(name);
		// A missing property gives the default. A non-numeric value makes parseInt throw.
		if (value != null) {
			result = Integer.parseInt(value);
		}
		return result;
	}
	
	/**
	 * This method reads the TableConfiguration file containing user customizations
	 * for the tables (such as changes to column order).
	 * The user settings are then configured.
	 */
	private void applyTableConfiguration() {
		AbstractAssortmentTable tables[] = getTables();
		Element root = ApplicationConfig.instance.getDocumentElement("TableConfiguration");
		Element table_configuration = root.getChildElement("TableConfiguration");
		Element table;
		if (table_configuration != null) {
			for (int i = 0; i < tables.length; i++) {
				table = table_configuration.getChildElement(tables[i].getAssortmentId());
				// Only DefaultAssortmentTable supports column order; other tables keep their
				// default order.
				if (table != null && tables[i] instanceof DefaultAssortmentTable) {
					((DefaultAssortmentTable)tables[i]).restoreColumnOrder(table);
				}
			}
		}
	}
	
	protected boolean shouldSaveTextures() {
		return true;
	}
	
	public boolean confirmClose() {
		// Only an explicit No keeps the application open. Yes, or closing the dialog, returns
		// true. Nothing is saved here.
		if (!undoManager.isAtInitialState()) {
			int answer = JOptionPane.showConfirmDialog(frame, Utilities.getString("CloseAction.save.confirmation"), Utilities.getString("MESSAGE"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (answer == JOptionPane.NO_OPTION) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Saves textures and exits application with exit code 0.
	 */
	public void saveAndExit() {
		if (shouldSaveTextures()) {
			saveTextures();
		}
		
		AbstractAssortmentTable[] tables = getTables();
		
		//Write the settings of the tables to the user config file.
		Element root = ApplicationConfig.instance.getDocumentElement("TableConfiguration");
		Document doc = root.getOwnerDocument();
		Element table_configuration = root.getChildElement("TableConfiguration");
		if (table_configuration == null) {
			table_configuration = doc.createElement("TableConfiguration");
			root.insertChild(table_configuration, -1);
		}
		else {
			//clear all element from it
			Vector vec = table_configuration.getChildNodes();
			// Removes from the end, so each removal leaves the indices of the nodes not yet
			// removed unchanged.
			for (int i = vec.size() - 1; i >= 0; i--) {
				Node elm = (Node)vec.get(i);
				table_configuration.removeChild(elm);
			}
		}
		
		for (int i = 0; i < tables.length; i++) {
			if (tables[i] instanceof DefaultAssortmentTable) {
				Element table = doc.createElement(tables[i].getAssortmentId());
				
				//store column move settings
				int changes = ((DefaultAssortmentTable)tables[i]).exportMovedColumns(table);
				
				//do not pollute user specific file with "empty" entries
				if (changes > 0) {
					table_configuration.insertChild(table, -1);
				}
			}
		}
		
		//save window format
		boolean maximized = ((frame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0);
		ApplicationConfig.instance.setPropertyM("DefaultAssortmentApp.bounds.maximized", "" + maximized);
		//only save location if window is not maximized
		if (!maximized) {
			Rectangle rect = frame.getBounds();
			ApplicationConfig.instance.setPropertyM("DefaultAssortmentApp.bounds.x", Integer.toString(rect.x));
			ApplicationConfig.instance.setPropertyM("DefaultAssortmentApp.bounds.y", Integer.toString(rect.y));
			ApplicationConfig.instance.setPropertyM("DefaultAssortmentApp.bounds.width", Integer.toString(rect.width));
			ApplicationConfig.instance.setPropertyM("DefaultAssortmentApp.bounds.height", Integer.toString(rect.height));
		}
		
		//write the user config file
		//(editable settings are stored in user file)
		ApplicationConfigBuilder builder = new ApplicationConfigBuilder();
		
		// The base name comes from getApplicationName(), so a subclass reads and writes its own
		// config files, e.g. "config/DefaultAssortmentApp_user.xdat".
		builder.configureUserSettings(ApplicationConfig.instance, "config/" + getApplicationName() +  "_user.xdat", "config/" + getApplicationName() + ".xdat");

		//stop the application
		System.exit(0);
	}
	
	/**
	 * Calls updateEnabled() on all AbstractMenuActions in the
	 * toolbars and menubars.
	 */
	public final void updateActionStates() {
		// Index 0 is the menu bar and index 1 the tool bar. Both are read from the frame, so this
		// needs the GUI.
		ActionMap[] actionMaps = new ActionMap[2];
		actionMaps[0] = frame.getJMenuBar().getActionMap();
		actionMaps[1] = ((AssortmentFrame)frame).getToolBar().getActionMap();
		for (int i = 0; i < actionMaps.length; i++) {
			if (actionMaps[i] != null) {
				Object keys[] = actionMaps[i].keys();
				if (keys != null) {
					for (int j = 0; j < keys.length; j++) {
						Action action = actionMaps[i].get(keys[j]);
						if (action instanceof AbstractMenuAction) {
							((AbstractMenuAction)action).updateEnabled();
						}
					}
				}
			}
		}
	}
	
	/**
	 * This method will be queried to check whether or not the view is
	 * in edit mode. (so it can be put in view mode).
	 * @return (default) true;
	 */
	public boolean isEditable() {
		return true;
	}
	
	/**
	 * Whether deleted records can be recovered.
	 * @return true by default.
	 */
	public boolean isRecoverable() {
		return true;
	}
	
	/**
	 * Returns the Assortment that contains the Elements for each tab.
	 * @return Assortment.  May be null if not yet initialized.
	 */
	public final Assortment getAssortment() {
		return assortment;
	}
	
	/**
	 * Returns an array of all tables present in the Assortment elements
	 * that are currently in this application.
	 * @return Array of AbstractAssortmentTable objects.
	 */
	public final AbstractAssortmentTable[] getTables() {
		return assortment.getTables();
	}
	
	/**
	 * Returns the assortment table with given Id.  The id is unique for each
	 * table that is used.
	 * @param id
	 * @return AbstractAssortmentTable instance.
	 */
	public final AbstractAssortmentTable getTable(String id) {
		return assortment.getTable(id);
	}
	
	/**
	 * Returns the name of this application.  The name is used in resource loading
	 * so it is used to determine which xdat files and properties file to load.
	 * @return String containing name of application.
	 */
	private String getApplicationName() {
		// Simple class name of the runtime class, e.g. "com.belretra.assortment.DefaultAssortmentApp"
		// gives "DefaultAssortmentApp". A subclass therefore gets its own config and resource
		// names.
		String name = getClass().getName();
		return name.substring(name.lastIndexOf(".") + 1);
	}
	
	public final JFrame getFrame() {
		return frame;
	}
	
	/**
	 * Returns the Locale that is used in this application.
	 * The returned value is determined from the application xdat file which is
	 * currently loaded.
	 * If an application does not contain a language specific xdat, it is
	 * equivalent to the Locale.getDefault().
	 * @return The Locale of the application.
	 */
	public final Locale getLocale() {
		return locale;
	}
	
	public final Collator getCollator() {
		// Created on first use for the application locale.
		if (collator == null) {
			collator = Collator.getInstance(locale);
		}
		return collator;
	}
	
	/**
	 * Cancels cell editing and closes popups in all tables.  This method
	 * is used when saving files to ensure that all data is output correctly.
	 */
	public final void cancelEditing() {
		assortment.cancelEditing();
	}
	
	/**
	 * Updates the title of the window using a file.
	 * @param file Assortment file
	 */
	public void updateTitle(java.io.File file) {
		String name = Utilities.getString("DefaultAssortmentApp.untitled_file");
		String title = Utilities.getString("DefaultAssortmentApp.title");
		if (frame != null) {
			frame.setTitle(title + " - " + name);
		}
	}
	
	public void focusGained(FocusEvent e) {
		if (e.getSource() instanceof JComponent) {
			setFocusedComponent((JComponent)e.getSource());
		}
	}

	public void focusLost(FocusEvent e) {
		
	}
	
	public void stateChanged(ChangeEvent e) {
		if (e.getSource().equals(tabbedPane)) {
			Object selectedTab = tabbedPane.getSelectedComponent();
			if (selectedTab instanceof IAssortmentPanel) {
				IAssortmentPanel panel = (IAssortmentPanel)selectedTab;
				AbstractAssortmentTable[] tables = panel.getTables();
				// Selecting a tab focuses the first table of that panel. Panels with no tables
				// leave the focus unchanged.
				if (tables != null && tables.length > 0) {
					setFocusedComponent(panel.getTables()[0]);
				}
			}
		}
	}
	
	private void setFocusedComponent(JComponent component) {
		// Same component again: no refresh of the actions.
		if (focusedComponent == component) {
			//component already focused.
			return;
		}
		
		if (component == null) {
			//no focused component
			focusedTable = null;
			focusedComponent = null;
			return;
		}
		
		//set the focused component
		focusedComponent = component;
		
		//set the focused table if the focused component is a table
		if (component instanceof AbstractAssortmentTable) {
			focusedTable = (AbstractAssortmentTable)component;
			
			//refresh actions (enable, disable)
			focusedTable.refreshActions();
		}
		
		//update the enabled states of the menu parts.
		updateActionStates();
	}
	
	/**
	 * Returns the table in this application that is currently focused
	 * by the user.
	 * @return AbstractAssortmentTable instance.
	 */
	public final AbstractAssortmentTable getFocusedTable() {
		return focusedTable;
	}
	
	/**
	 * Returns a DecimalFormatSymbols object that can be used to
	 * write numbers in a format that is suitable for the locale of this
	 * application (e.g. write numbers with , or . as decimal separator).
	 * @see DecimalFormat
	 * @return DecimalFormatSymbols.
	 */
	public final DecimalFormatSymbols getDecimalFormatSymbols() {
		return decimalFormatSymbols;
	}
	
	/**
	 * Returns the UndoRedoManager that manages the Undo and Redo functionality
	 * for all changes that are made to tables in this application.
	 * @return UndoRedoManager instance.
	 */
	public final UndoRedoManager getUndoManager() {
		return undoManager;
	}
	
	/**
	 * Returns the modified flag of the assortment that is currently
	 * loaded. 
	 * @return modified flag.
	 */
	public final boolean getModifiedFlag() {
		return modifiedFlag;
	}
	
	/**
	 * Sets the modified flag of the assortment that is currently
	 * loaded.
	 * @param modified The new value for the modified flag.
	 */
	public final void setModifiedFlag(boolean modified) {
		modifiedFlag = modified;
	}
	
	public static void main(String[] args) {
		DefaultAssortmentApp app = new DefaultAssortmentApp(args);
	}
	
}
