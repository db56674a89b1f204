package com.belretra.parkettstudio;

import com.belretra.assortment.TextureDatabase;
import com.belretra.eroom.CommandPanel;
import com.belretra.eroom.Door;
import com.belretra.eroom.EroomCameraListener;
import com.belretra.eroom.EroomListener;
import com.belretra.eroom.EroomViewer;
import com.belretra.eroom.Niche;
import com.belretra.eroom.PropertiesPanel;
import com.belretra.eroom.Window;
import com.belretra.eroom.command.AddClosedWallGroupCmd;
import com.belretra.eroom.command.AddDimensioningLineCmd;
import com.belretra.eroom.command.AddExpansionJointCmd;
import com.belretra.eroom.command.AddRegionCmd;
import com.belretra.eroom.command.AddRoundWallGroupCmd;
import com.belretra.eroom.command.AddWallCmd;
import com.belretra.eroom.command.AddWallComponentCmd;
import com.belretra.eroom.command.Command;
import com.belretra.eroom.xml.EroomLegacyFormatTransformer;
import com.belretra.eroom.xml.EroomViewerConverter;
import com.belretra.generic_client.ActionBuilder;
import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.SingletonAction;
import com.belretra.parkettstudio.ui.BrowserPanel;
import com.belretra.parkettstudio.ui.DockingLayout;
import com.belretra.parkettstudio.ui.ErrorDialogs;
import com.belretra.parkettstudio.ui.Gallery;
import com.belretra.parkettstudio.ui.InstalledItemCellRenderer;
import com.belretra.parkettstudio.ui.ItemListPanel;
import com.belretra.parkettstudio.ui.ListSelectionHolder;
import com.belretra.parkettstudio.ui.PatternSelectionPanel;
import com.belretra.parkettstudio.ui.QuoteCreator;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.unit.LengthUnits;
import com.belretra.unit.UnitSymbols;
import com.belretra.repository.RepositoryManager;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.ApplicationConfigBuilder;
import com.belretra.util.DefaultMessageResources;
import com.belretra.util.FileExtensionFilter;
import com.belretra.x3d.ViewCamera;
import com.belretra.x3d.ViewpointNode;
import com.belretra.x3d.X3DBrowser;
import com.belretra.xml.Document;
import com.belretra.xml.DocumentConverter;
import com.belretra.xml.Parser;
import com.belretra.xml.SimpleDocument;
import com.belretra.xml.Version;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;

import esign.CatalogManager;
import esign.DrawingCanvas;
import esign.FileSaveChooser;
import esign.GenerateWizardPage;
import esign.Identifier;
import esign.InstallableItemConverter;
import esign.Invoice;
import esign.MessageLog;
import esign.PatternConverter;
import esign.PatternFactory;
import esign.PatternListConverter;
import esign.PatternManager;
import esign.PatternSegmentConverter;
import esign.ProgressMonitor;
import esign.QuoteDatabase;
import esign.ReportBuilder;
import esign.RoomLayout;
import esign.ScaledImagePanel;
import esign.ShapeWizardPage;
import esign.ShapeWizardStep;
import esign.TaxCalculator;
import esign.ThreadSafeProgressMonitor;
import esign.TimedProgressBar;
import esign.UiItem;
import esign.Vector2d;
import esign.VrmlWriter;
import esign.WizardDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The floor planner: a client window with the workspaces gallery, selection (parquet patterns and
 * products), construction (the room plan in 2D and 3D), quote and browser, and the menus built
 * from the settings.
 */
public class ParkettstudioClient extends B3DClient implements EroomListener {
    static Logger log = Logger.getLogger("com.belretra.parkettstudio.ParkettstudioClient");

    /** The workspaces, in the order of their tabs. */
    static final String[] WORKSPACES = { "gallery", "selection", "construction", "quote", "browser" };

    WorkspaceLayout layoutManager;
    Gallery gallery;
    PatternSelectionPanel selection;
    DockingLayout construction;
    QuoteCreator quote;
    BrowserPanel browser;
    /** The products of the catalogue, beside the patterns of the selection workspace. */
    ItemListPanel catalogPanel;
    /** Construction and quote come with the planner module (License.enable_pl). */
    boolean constructionEnabled;
    /** Hands the file arguments of a later start to the running client. */
    private static MutexCallback mutexCallback;

    /** Starts the update check once the window is open; dropped then. */
    WindowListener windowOpenListener;

    /** The room plan: the 2D canvas, the room model with its properties panel and commands. */
    private DrawingCanvas canvas;
    EroomViewer roomView;
    private PropertiesPanel propertiesPanel;
    private CommandPanel commandPanel;
    /** The 3D view of the room. */
    private X3DBrowser viewer3D;
    private JPanel perspective;
    private ViewCamera camera;

    private CatalogManager catalog;
    private PatternManager patternManager;
    private ListSelectionHolder listSelectionHolder = new ListSelectionHolder();
    private QuoteDatabase quoteDatabase;
    private TaxCalculator taxCalculator;

    /** Started with -arcon: the client plans the floor of a room of the ArCon CAD program. */
    static boolean arConMode;
    /** The time of the catalogue file that was read. */
    private long catalogTime;
    /** The grid of the room plan follows the view menu and the settings. */
    GridSettingsListener gridView;
    /** The floor region command, which the room wizard starts after drawing the walls. */
    Command followUpCommand;
    private GalleryBatchRenderer galleryBatchRenderer;
    /** Writes the picture of a favourite beside it once it is loaded. */
    Thread exportThread;
    /** The menu or tool bar item whose button a ui.RelayAction fires. */
    public UiItem trigger;

    /** The patterns chosen for the room (the list of the selection workspace). */
    DefaultListModel workspaceItems = listSelectionHolder.getListModel();

    /** The grid of the room plan, in metres. */
    Vector2d gridSpace = new Vector2d(0.5, 0.5);
    /** Walls drawn by the wizard get dimensioning lines. */
    boolean createDimensioningLines;

    /** The size and resolution of the room plan image in the printed quote. */
    int imageWidth = 800;
    int imageHeight = 600;
    double imageOptions = 0.5;
    boolean swapImageSize;
    private boolean exporting;

    private File currentFile;

    /**
     * The client without the start's steps (arguments, splash window, licence check); the start
     * runs onInitialize and initialize on it after the check.
     */
    ParkettstudioClient() {
    }

    public ParkettstudioClient(String[] args) {
        super(args);
    }

    /**
     * Starts the floor planner: resolves the folders, hands the file arguments to a client that
     * already runs (and ends then), runs the installer's maintenance and opens the client.
     * Maintenance: "-maintenance OPS" (b backs up the assortment, u merges the settings of
     * maintenance/, a restores the assortment) and "/E=INDEX" (selects the licensed product).
     */
    public static void main(String[] args) {
        // the settings are read for this class as soon as ApplicationConfig is first touched
        if (System.getProperty("ApplicationConfigBuilder") == null)
            System.setProperty("ApplicationConfigBuilder", "default");
        if (System.getProperty("ApplicationConfigBuilder.baseName") == null)
            System.setProperty("ApplicationConfigBuilder.baseName", "ParkettstudioClient");
        AppFolders.initPaths();

        ApplicationMutex mutex = new ApplicationMutex("ParkettstudioClient", received -> {
            if (mutexCallback != null)
                mutexCallback.onArgsReceived(received);
            else
                log.warning("arguments of another start while starting: " + received);
        });
        if (!mutex.tryAcquire(args)) {
            log.info("arguments handed to the running client");
            return;
        }

        arConMode = ApplicationConfig.getArgumentIndex(args, "-arcon") != -1;
        readSettings(args);

        ParkettstudioClient client = new ParkettstudioClient(args);
        mutexCallback = new MutexCallback(client);
        if (arConMode)
            new ArConImport(client).open();
        List files = toFileList(args);
        if (files != null)
            EventQueue.invokeLater(new ListLoader(client, files));
    }

    /**
     * Runs the installer's maintenance, which works on the settings files, and reads the client's
     * settings from them, with the licence serials the update check revoked (the local settings).
     */
    public static void readSettings(String[] args) {
        String operations = ApplicationConfig.getArgument(args, "-maintenance");
        if (operations != null && !new AssortmentMaintenance().runOperations(operations))
            log.severe("maintenance '" + operations + "' failed");
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("/E="))
                AssortmentMaintenance.chooseLicenseProduct(args[i].substring(3));
        }
        ApplicationConfig.instance = new ApplicationConfig();
        ApplicationConfigBuilder.configure(ApplicationConfig.instance, "ParkettstudioClient");
        ApplicationConfig.instance.getConfiguration().load(AppFolders.resolvePath(35, "config/ParkettstudioClient_local.xml"));
    }

    public static ParkettstudioClient getInstance() {
        return (ParkettstudioClient) instance;
    }

    /** The files among the arguments (options and their values left out), or null if none. */
    public static List toFileList(String[] args) {
        List files = new ArrayList();
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("-")) {
                i++; // the option's value
                continue;
            }
            File f = new File(args[i]);
            if (f.isFile())
                files.add(f);
        }
        return files.isEmpty() ? null : files;
    }

    /** Opens the first document of the list and imports the modules (.rps) in it. */
    public static void populateItems(ParkettstudioClient client, List files) {
        boolean opened = false;
        for (int i = 0; i < files.size(); i++) {
            File f = (File) files.get(i);
            if (f.getName().toLowerCase().endsWith(".rps"))
                client.importModule(f);
            else if (!opened)
                opened = client.openFile(f);
        }
    }

    public static TextureDatabase getTextureDatabase() {
        if (TextureDatabase.getInstance() == null) {
            TextureDatabase textures = new TextureDatabase();
            if (AppFolders.isPathResolved())
                textures.resolveDirectories(AppFolders.getBasePath(35));
            // the textures of the products (read as the assortment manager reads them)
            try {
                if (new File(textures.getTextureFile()).exists())
                    textures.load(textures.getTextureFile());
            } catch (IOException e) {
                log.log(Level.SEVERE, "error while loading textures", e);
            }
        }
        return TextureDatabase.getInstance();
    }

    /** A copy of the image in the screen's format, which draws fastest. */
    public static BufferedImage toCompatibleImage(GraphicsConfiguration gc, Image image) {
        BufferedImage result = gc.createCompatibleImage(image.getWidth(null), image.getHeight(null),
            Transparency.TRANSLUCENT);
        Graphics2D g = result.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return result;
    }

    /** Stores the tax settings as the settings' "Taxes" value (XML). */
    public static void storeTaxCalculator(TaxCalculator calculator) {
        ApplicationConfig.setProperty("Taxes", calculator.createXStream().toXML(calculator));
        ParkettstudioClient client = getInstance();
        if (client != null && client.taxCalculator != null) {
            client.taxCalculator.clear();
            calculator.copyTo(client.taxCalculator);
        }
    }

    /** The settings line that marks a licence serial number revoked. */
    public static String formatRevocation(String serialNumber, StringBuilder sb) {
        return sb.append("<RevokedLicense>").append(serialNumber).append("</RevokedLicense>").toString();
    }

    @Override
    public boolean onRevoke(String license) {
        String revoked = ApplicationConfig.getProperty("RevokedLicense");
        return revoked != null && license.indexOf(revoked.toUpperCase()) != -1;
    }

    /** After the licence check: the product's modules and the data the workspaces show. */
    @Override
    protected void onInitialize() {
        new LicenseProductSelector().selectDefaultProduct(ApplicationConfig.instance);
        constructionEnabled = Boolean.valueOf(ApplicationConfig.getProperty("License.enable_pl")).booleanValue();
        createDimensioningLines = Boolean.valueOf(
            ApplicationConfig.getProperty("ParkettstudioClient.WallCommand.createDimensioningLines")).booleanValue();
        // lengths are entered in metres, centimetres or millimetres; the settings choose the unit shown
        UnitSymbols lengths = LengthUnits.getSymbols();
        lengths.clear();
        lengths.addSymbol("m", 3);
        lengths.addSymbol("cm", 1);
        lengths.addSymbol("mm", 0);
        String unit = ApplicationConfig.getProperty("ParkettstudioClient.defaultUnit");
        LengthUnits.getConverter().setFromUnit(unit != null ? unit : "m");
        String s;
        if ((s = ApplicationConfig.getProperty("ParkettstudioClient.gridSpaceX")) != null)
            gridSpace.x = Double.parseDouble(s);
        if ((s = ApplicationConfig.getProperty("ParkettstudioClient.gridSpaceY")) != null)
            gridSpace.y = Double.parseDouble(s);
        if ((s = ApplicationConfig.getProperty("ParkettstudioClient.WallCommand.numberOfPoints")) != null)
            AddRoundWallGroupCmd.segmentCount = Integer.parseInt(s);

        getTextureDatabase();
        catalog = new CatalogManager();
        loadCatalog();
        patternManager = new PatternManager(new File(AppFolders.resolvePath(35, "patterns")));
        // checks the patterns laid in the floor regions (PatternFactory.instance)
        new PatternFactory();
        taxCalculator = new TaxCalculator();
        if ((s = ApplicationConfig.getProperty("Taxes")) != null)
            ((TaxCalculator) taxCalculator.createXStream().fromXML(s)).copyTo(taxCalculator);
    }

    /** The main window, its workspaces and the room editor. */
    @Override
    protected void initialize() {
        super.initialize();
        mainFrame.addWindowFocusListener(new ClientWindowFocusListener(this));
        windowOpenListener = new ClientWindowListener(this);
        mainFrame.addWindowListener(windowOpenListener);
    }

    @Override
    protected void onPostInit() {
        // the room plan in 2D, the room in 3D
        canvas = new DrawingCanvas();
        viewer3D = createBrowser();
        // the 3D view with the zoom slider under it (its toolbar needs the view's width), which the
        // wheel over the view moves
        perspective = new JPanel(new BorderLayout());
        perspective.add(viewer3D.createPanel(new File("x3d/Room.wrl").toURI().toString()), BorderLayout.CENTER);
        perspective.add(createZoomSlider(), BorderLayout.SOUTH);
        x3dControl = new com.belretra.generic_client.X3DControl(viewer3D, this);
        camera = new ViewCamera(viewer3D, (ViewpointNode) viewer3D.getNodeByName("X3DView"));
        viewer3D.setCamera(camera);
        addListener(camera);
        viewer3D.getComponent().addMouseWheelListener(new ZoomWheelListener(this));
        roomView = new EroomViewer(canvas, viewer3D);
        roomView.setUndoManager(undoManager);
        roomView.setEroomListener(this);
        propertiesPanel = new PropertiesPanel();
        roomView.setPropertiesPanel(propertiesPanel);
        // the floor regions offer the patterns chosen for the room in the selection workspace
        roomView.setPatterns(workspaceItems);
        roomView.setPatternManager(patternManager);
        roomView.setDefaultViewCommand(3);
        roomView.setAntialiasingOptions(
            !"false".equals(ApplicationConfig.getProperty("ParkettstudioClient.visualQuality2D.useAntialiasing")),
            "true".equals(ApplicationConfig.getProperty("ParkettstudioClient.visualQuality2D.noAntialiasingWhileAdjusting")));
        commandPanel = new CommandPanel(roomView);
        commandPanel.addCommand(new AddWallCmd());
        commandPanel.addCommand(new AddClosedWallGroupCmd());
        commandPanel.addCommand(new AddRoundWallGroupCmd());
        commandPanel.addCommand(new AddWallComponentCmd("Add Door", Door.class, null));
        commandPanel.addCommand(new AddWallComponentCmd("Add Window", Window.class, null));
        commandPanel.addCommand(new AddWallComponentCmd("Add Niche", Niche.class, null));
        followUpCommand = new AddRegionCmd();
        commandPanel.addCommand(followUpCommand);
        commandPanel.addCommand(new AddDimensioningLineCmd());
        commandPanel.addCommand(new AddExpansionJointCmd());

        // the workspaces
        ActionListener[] listeners = new ActionListener[WORKSPACES.length];
        for (int i = 0; i < WORKSPACES.length; i++)
            listeners[i] = WORKSPACES[i].equals("construction") ? (ActionListener) new ConstructionActionListener(this)
                : new ScriptActionListener(this, WORKSPACES[i]);
        layoutManager = new WorkspaceLayout(WORKSPACES, listeners);
        gallery = new Gallery(this);
        catalogPanel = new ItemListPanel(this);
        selection = new PatternSelectionPanel(this, catalogPanel);
        construction = new DockingLayout(this);
        quote = new QuoteCreator(this);
        browser = new BrowserPanel(this);
        if (!constructionEnabled) {
            layoutManager.tabs.getButton("construction").setVisible(false);
            layoutManager.tabs.getButton("quote").setVisible(false);
        }

        // the status bar
        JPanel statusBar = new JPanel(new BorderLayout());
        statusBarLabel = new JLabel(" ");
        progressListener = new TimedProgressBar();
        statusBar.add(statusBarLabel, BorderLayout.CENTER);
        statusBar.add(progressListener, BorderLayout.EAST);

        mainFrame.getContentPane().add(layoutManager.tabs, BorderLayout.CENTER);
        mainFrame.getContentPane().add(statusBar, BorderLayout.SOUTH);

        new DimensioningLineListener(this);
        new AngleSnapListener(this);
        gridView = new GridSettingsListener(this);
        gridView.refresh();
        new Generate3DBarsListener(this);
        // the camera's view in the room plan, and the walls it hides where they conceal the floor
        roomView.addViewerListener(camera.listener);
        camera.addCameraListener(new EroomCameraListener(roomView));
        new WallVisibilityListener(this);
        new Show2DMarkerListener(this);
    }

    @Override
    protected ActionBuilder createActionBuilder(B3DClient client) {
        return new ParkettMenuBuilder(client);
    }

    /** Builds the workspaces' UIs and opens the last workspace. */
    @Override
    protected void afterSetup() {
        new TabUiRefresher(this, "").run();
        String workspace = ApplicationConfig.getProperty("ParkettstudioClient.workspace");
        setWorkspace(hasWorkspace(workspace) ? workspace : WORKSPACES[0]);
    }

    /** The user's settings: the last workspace besides the window's bounds. */
    @Override
    public void doClose() {
        ApplicationConfig.setProperty("ParkettstudioClient.workspace", getWorkspace());
        super.doClose();
    }

    /** Closing the window and Exit ask to save unsaved changes first (B3DClient.closeApplication). */
    @Override
    public void handleWindowClosing() {
        closeApplication();
    }

    /** True unless the document has changes that the user wants to keep but not save. */
    @Override
    public boolean confirmClose() {
        if (!undoManager.canUndo())
            return true;
        int choice = JOptionPane.showConfirmDialog(getMainFrame(),
            getString("ParkettstudioClient.saveChanges"), getString("WARNING"),
            JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
        if (choice == JOptionPane.YES_OPTION)
            return save();
        return choice == JOptionPane.NO_OPTION;
    }

    // ---- workspaces

    public final String getWorkspace() {
        return layoutManager.tabs.getVisibleCardName();
    }

    public final void setWorkspace(String name) {
        layoutManager.tabs.showCard(name);
        if (getActionBuilder() != null)
            ((ParkettMenuBuilder) getActionBuilder()).updateMenus("construction".equals(name),
                "gallery".equals(name), false);
    }

    /** True if the workspace is shown in this client (construction and quote need the planner). */
    public final boolean hasWorkspace(String name) {
        return layoutManager.tabs.indexOfCard(name) != -1
            && layoutManager.tabs.getButton(name).isVisible();
    }

    /** Opens the selection workspace, where the parquet patterns are chosen. */
    public final void showParquetSelector() {
        setWorkspace("selection");
    }

    /** Shows the settings dialog at the tab with the index (-1: the tab shown last). */
    public final void showPanel(int index) {
        if (index >= 0)
            ConfigurationDialog.setLastTabIndex(index);
        new ConfigurationDialog(getMainFrame(), this).showDialog();
    }

    /** The colour the settings give for panels or buttons of the workspaces; null for none. */
    public final Color getColor(Class componentClass) {
        String name = componentClass.getName();
        return ApplicationConfig.getColorProperty("ParkettstudioClient.color."
            + name.substring(name.lastIndexOf('.') + 1));
    }

    // ---- data

    /** The catalogue file (catalog.xml.gz), read into the catalogue. */
    private void loadCatalog() {
        File catalogFile = new File(AppFolders.resolvePath(35, "catalog.xml.gz"));
        catalogTime = catalogFile.lastModified();
        if (catalogFile.exists())
            catalog.load(catalogFile.getPath());
        CatalogManager.setInstance(catalog);
    }

    /** True if the catalogue file changed since it was read (the assortment manager saved it). */
    public final boolean isCatalogChanged() {
        return new File(AppFolders.resolvePath(35, "catalog.xml.gz")).lastModified() != catalogTime;
    }

    /** Reads the changed catalogue and shows it in the workspaces. */
    public final void reloadCatalog() {
        catalog.clear();
        loadCatalog();
        EventQueue.invokeLater(new CatalogRefresher(this));
    }

    /** Brings the workspaces up to date with the catalogue files. */
    public final void refresh() {
        if (isCatalogChanged())
            reloadCatalog();
    }

    /** Shows the products whose names contain the text, in the selection workspace. */
    public final void processQuery(String query) {
        setWorkspace("selection");
        catalogPanel.search(query);
    }

    /** Shows the product in the product list of the selection workspace. */
    public final void showItem(Identifier key) {
        catalogPanel.showItem(key);
    }

    public final PatternSelectionPanel getSelectionPanel() {
        return selection;
    }

    /** The product list, which follows the slot chosen in the pattern. */
    public final ItemListPanel getItemListPanel() {
        return catalogPanel;
    }

    /** The file of the working folder ($language$ stands for the language), or null if missing. */
    public final File resolveFile(String path) {
        File file = new File(AppFolders.resolvePath(35, getLocale() != null ? substitute(path) : path));
        return file.exists() ? file : null;
    }

    /** Deletes the rendered pictures, which are made again when shown. */
    public final void clearImageCache() {
        try {
            Gallery.clearCache();
        } catch (IOException e) {
            log.log(Level.SEVERE, "cannot clear the image cache", e);
        }
        if (gallery != null)
            gallery.refreshView();
    }

    /**
     * The room wizard: the shape and sizes of a room are chosen, its walls drawn in place of the
     * room's; with "generate" the floor region is laid next.
     */
    public final void runWizard() {
        WizardDialog wizard = new WizardDialog(getMainFrame(), getString("WizardDialog.title"), true);
        wizard.addPanel(new ShapeWizardPage());
        wizard.addPanel(new ShapeWizardStep());
        wizard.addPanel(new GenerateWizardPage());
        wizard.pack();
        wizard.setLocationRelativeTo(getMainFrame());
        wizard.setVisible(true);
        if (wizard.properties == null)
            return;
        RoomLayout shape = (RoomLayout) wizard.properties.get(wizard.properties.get("Shape"));
        new WallPolygonCmd(this, shape.getWallPolygon(), Boolean.TRUE.equals(wizard.properties.get("Generate"))).start();
    }

    public final GalleryBatchRenderer getGalleryBatchRenderer() {
        if (galleryBatchRenderer == null)
            galleryBatchRenderer = new GalleryBatchRenderer(this);
        return galleryBatchRenderer;
    }

    public final boolean isArConMode() {
        return arConMode;
    }

    /** Ends the room import of ArCon: the room is kept (saved) or dropped, and the client closes. */
    public final void finishArConImport(boolean cancel) {
        if (!cancel && !save())
            return;
        EventQueue.invokeLater(new ClientCloseTask(this));
    }

    /** Writes the 3D scene of the room to a VRML file the user chooses. */
    public final void exportVrml() {
        FileSaveChooser chooser = new FileSaveChooser(ApplicationConfig.getProperty("B3DClient.currentPath"));
        chooser.setFileFilter(new FileExtensionFilter("wrl"));
        if (chooser.showSaveDialog(getMainFrame()) == JFileChooser.APPROVE_OPTION && chooser.getChosenFile() != null
                && !new VrmlWriter(viewer3D).saveTo(chooser.getChosenFile().getPath()))
            ErrorDialogs.showSavingError(chooser.getChosenFile(), null);
    }

    /** The photo of the interior being edited, which the printed quote can show; null if none. */
    public final ScaledImagePanel getPhotoSupport() {
        return construction.hasEditor() ? construction.getEditor().getImageView() : null;
    }

    /** The size of a screen pixel of the room plan, in metres. */
    public final double getPixelSize() {
        return 1.0 / roomView.getScale();
    }

    public final Gallery getGallery() {
        return gallery;
    }

    public final CatalogManager getCatalog() {
        return catalog;
    }

    public final PatternManager getPatternManager() {
        return patternManager;
    }

    public final ListSelectionHolder getListSelectionHolder() {
        return listSelectionHolder;
    }

    public final QuoteDatabase getQuoteDatabase() {
        if (quoteDatabase == null) {
            quoteDatabase = new QuoteDatabase();
            quoteDatabase.startup(2);
        }
        return quoteDatabase;
    }

    public final TaxCalculator getTaxCalculator() {
        return taxCalculator;
    }

    /** Money amounts: the number format of the settings' locale with the currency's decimal places. */
    public final DecimalFormat getDecimalFormat() {
        DecimalFormat money = (DecimalFormat) ApplicationConfig.instance.getDecimalFormatM().clone();
        int places = Currency.getInstance(ApplicationConfig.instance.getCurrency()).getDefaultFractionDigits();
        money.setMinimumFractionDigits(places);
        money.setMaximumFractionDigits(places);
        return money;
    }

    /** Prices and totals of the quote are computed again (after the tax settings changed). */
    public final void updatePrices() {
        quote.setQuote(quote.readQuote());
    }

    /** The document may be replaced: it has no changes the user wants to keep unsaved. */
    public final boolean isReady() {
        return confirmClose();
    }

    /**
     * Opens a stored quote: the room it was made for (its title names the room's file, which the
     * quote's storing wrote) and the quote in the quote workspace; false if the room can't be read.
     */
    public final boolean loadQuote(Invoice stored) {
        File room = stored.getTitle() != null ? new File(AppFolders.resolvePath(35, stored.getTitle())) : null;
        if (room != null && room.isFile() && !loadFile(room, 2))
            return false;
        // the quote manager's list holds the quotes without their sections and lines
        quote.setQuote(getQuoteDatabase().getQuoteManager().load(stored.getId()));
        setWorkspace("quote");
        return true;
    }

    /** Builds the printed quote with the chosen images, in the background. */
    public final void printQuote(ReportBuilder formatter, boolean roomImage, boolean previewImage, boolean sampleImage) {
        if (exporting)
            return;
        setExporting(true);
        new ImageExportThread(this, formatter, roomImage, previewImage, sampleImage).start();
    }

    public final void setExporting(boolean exporting) {
        this.exporting = exporting;
    }

    public final void beginLongTask() {
        EventQueue.invokeLater(new CursorTask(this, Cursor.WAIT_CURSOR));
    }

    public final void endLongTask() {
        EventQueue.invokeLater(new CursorTask(this, Cursor.DEFAULT_CURSOR));
    }

    /** Reports to the progress bar of the status bar. */
    @Override
    public final ProgressMonitor createProgressBarMonitor(boolean repaint) {
        return new ThreadSafeProgressMonitor(progressListener, repaint);
    }

    /** The room was cleared: the patterns chosen for it go too. */
    @Override
    public final void cleared() {
        workspaceItems.clear();
    }

    // ---- construction

    public final EroomViewer getEroomViewer() {
        return roomView;
    }

    public final DockingLayout getDockingLayout() {
        return construction;
    }

    public final Component getEditorComponent() {
        return canvas;
    }

    public final Component getEditorSidePanel() {
        return commandPanel;
    }

    public final CommandPanel getCommandPanel() {
        return commandPanel;
    }

    public final CommandPanel[] getCommandPanels() {
        return new CommandPanel[] { commandPanel };
    }

    /** The room model, which shows the properties of the selected object. */
    public final EroomViewer getPropertiesComponent() {
        return roomView;
    }

    public final Component getPerspectiveComponent() {
        return perspective;
    }

    public final X3DBrowser getViewer3D() {
        return viewer3D;
    }

    public final ViewCamera getCamera() {
        return camera;
    }

    /** The floor regions of the room. */
    public final List getRegions() {
        List regions = new ArrayList();
        for (int i = 0; i < roomView.getObjects().size(); i++) {
            Object o = roomView.getObjects().get(i);
            if (o instanceof com.belretra.eroom.FloorRegion)
                regions.add(o);
        }
        return regions;
    }

    // ---- documents

    public final void setCurrentFile(File file) {
        currentFile = file;
        setCurrentFileName(file != null ? file.getName() : null);
    }

    public final void setCurrentFileName(String name) {
        String title = getString("Application.title");
        getMainFrame().setTitle(name != null ? title + " - " + name : title);
    }

    /** Clears the room and the quote for a new document, after asking to save changes if confirm. */
    public final void createNewDocument(boolean confirm) {
        if (confirm && !confirmClose())
            return;
        roomView.clear();
        quote.reloadQuote();
        undoManager.discardAllEdits();
        setCurrentFile(null);
    }

    /** Opens the document; true if it was read. */
    public final boolean openFile(File file) {
        return loadFile(file, 1);
    }

    @Override
    protected boolean loadFile(File f) {
        return loadFile(f, 1);
    }

    /**
     * Reads a room: mode 1 opens it as the document, 2 takes it as a template and 3 as a
     * favourite (neither becomes the document's file). The formats are the room with its patterns
     * ("floorstudio"), the room alone ("eroom"), the older room format ("EroomConfiguration") and
     * OptiAufmass measurements ("flat").
     */
    public final boolean loadFile(File f, int mode) {
        String format = detectFormat(f, null);
        try {
            if ("flat".equalsIgnoreCase(format)) {
                if (!new OptiAufmassImporter(this).importFile(f, false))
                    return false;
            } else {
                String xml;
                if ("EroomConfiguration".equals(format)) {
                    Document document = new Document();
                    InputStream in = new FileInputStream(f);
                    try {
                        Parser.parse(in, document);
                    } finally {
                        in.close();
                    }
                    StringWriter converted = new StringWriter();
                    new EroomLegacyFormatTransformer().transform(document, new PrettyPrintWriter(converted));
                    xml = converted.toString();
                } else if ("eroom".equals(format) || "floorstudio".equals(format)) {
                    xml = new String(Files.readAllBytes(f.toPath()), "UTF-8");
                } else {
                    JOptionPane.showMessageDialog(getMainFrame(),
                        MessageFormat.format(getString("ParkettstudioClient.error.unsupported_xml_type"), f.getName()),
                        getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                roomView.clear();
                createXStream().fromXML(xml);
                // the parquet is not stored (the regions' exchanged elements refer to its items by
                // index): it is laid again where the region's pattern is one of the room's patterns
                for (Object region : getRegions())
                    if (workspaceItems.contains(((com.belretra.eroom.FloorRegion) region).getPattern(0)))
                        ((com.belretra.eroom.FloorRegion) region).updateParquet();
            }
        } catch (Exception e) {
            log.log(Level.SEVERE, "cannot load " + f, e);
            JOptionPane.showMessageDialog(getMainFrame(),
                MessageFormat.format(getString("ParkettstudioClient.error.loading"), f.getName(), e.getLocalizedMessage()),
                getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        undoManager.discardAllEdits();
        if (mode == 1) {
            setCurrentFile(f);
            ((ParkettMenuBuilder) getActionBuilder()).getReopenAction().addRecentFile(f);
            ((ParkettMenuBuilder) getActionBuilder()).getReopenAction().getHandler().updateLayout(false);
        } else {
            setCurrentFile(null);
            if (mode == 3) {
                setCurrentFileName(f.getName());
                exportThread = new Thread(() -> saveFavoriteImage(f), "favourite picture");
            }
        }
        return true;
    }

    /**
     * The name of the root element of an XML file, or null if it can't be read; its "version"
     * attribute is appended to version if given.
     */
    public final String detectFormat(File f, StringBuilder version) {
        Document document = Parser.parse(f.getPath());
        if (document == null || document.getRootElement() == null)
            return null;
        if (version != null && document.getRootElement().getAttribute("version") != null)
            version.append(document.getRootElement().getAttribute("version"));
        return document.getRootElement().getNodeName();
    }

    /** Saves the document to its file, or asks for one. */
    public final boolean save() {
        return currentFile != null ? saveFile(currentFile) : saveAs();
    }

    @Override
    protected boolean saveFile(File f) {
        if (!saveListFile(f))
            return false;
        setCurrentFile(f);
        undoManager.discardAllEdits();
        return true;
    }

    /** The room plan as a JPEG beside the favourite file (its icon in the favourites menu). */
    private void saveFavoriteImage(File f) {
        String name = f.getName().substring(0, f.getName().lastIndexOf('.'));
        Image image = roomView.getImage(64, 64, imageOptions, 1.0, true, false);
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        try {
            ImageIO.write(picture, "jpg", new File(f.getParentFile(), name + ".jpg"));
        } catch (IOException e) {
            log.log(Level.SEVERE, "cannot write the picture of " + f, e);
        }
    }

    /** Writes the room and its patterns to the file (favourites and templates too); true if written. */
    public final boolean saveListFile(File f) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Writer out = new OutputStreamWriter(bytes, "UTF-8");
            // the room's patterns first: the floor regions refer to them
            SimpleDocument document = new SimpleDocument();
            document.addObject(listSelectionHolder);
            document.addObject(roomView);
            createXStream().toXML(document, out);
            out.close();
            FileOutputStream file = new FileOutputStream(f);
            try {
                file.write(bytes.toByteArray());
            } finally {
                file.close();
            }
            return true;
        } catch (Exception e) {
            log.log(Level.SEVERE, "cannot save " + f, e);
            JOptionPane.showMessageDialog(getMainFrame(),
                MessageFormat.format(getString("ParkettstudioClient.error.saving"), f.getName(), e.getLocalizedMessage()),
                getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    private XStream createXStream() {
        XStream xstream = new XStream();
        xstream.allowTypesByWildcard(new String[] { "com.belretra.**", "esign.**" });
        new EroomViewerConverter(roomView).setupXStream(xstream);
        // the parquet laid in the floor regions: its segments and patterns, their products by key
        xstream.registerConverter(new PatternSegmentConverter());
        xstream.registerConverter(new PatternConverter());
        xstream.registerConverter(new InstallableItemConverter(catalog, getTextureDatabase(), patternManager, true,
            new MessageLog(), new DefaultMessageResources(ApplicationConfig.instance)));
        // the document (version 4.0 of the "floorstudio" format): the room's patterns and the room
        DocumentConverter document = new DocumentConverter(xstream);
        DocumentConverter.Profile profile = new DocumentConverter.Profile(new Version("4.0"));
        profile.alias("pattern-model", ListSelectionHolder.class);
        profile.alias("pattern", ItemSlots.class);
        profile.registerConverter(new PatternListConverter(listSelectionHolder));
        document.addProfile(profile);
        xstream.alias("floorstudio", SimpleDocument.class);
        xstream.registerConverter(document);
        return xstream;
    }

    /**
     * Applies a module (.rps: an update of the repository, made for this machine's licence
     * request); the module is there from the next start.
     */
    public final void importModule(File f) {
        if (new RepositoryManager().applyUpdate(f))
            JOptionPane.showMessageDialog(getMainFrame(), getString("ImportModuleAction.restart"),
                getString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
        else
            ErrorDialogs.showLoadingError(f, null);
    }

    /** Sets the cursor of the main window on the event thread. */
    private static final class CursorTask implements Runnable {
        private ParkettstudioClient client;
        private int cursor;

        CursorTask(ParkettstudioClient client, int cursor) {
            this.client = client;
            this.cursor = cursor;
        }

        @Override
        public void run() {
            client.setCursor(Cursor.getPredefinedCursor(cursor));
        }
    }

    /** An action that changes a preference. */
    public abstract static class PreferenceAction extends SingletonAction
  {

  public abstract void performAction();

  @Override
  public void actionPerformed( ActionEvent e )
    {
    // Menu events and direct calls both end in performAction.
    performAction();
    }

  }

/**
 * Keeps every registered renderer's key display in line with the
 * "ParkettstudioClient.showItemNumber" setting.
 */
public static class PatternCellRendererPreferenceAction extends PreferenceAction
  {

  private ArrayList renderers;

  /**
   Only action uses preference or not
   @return <code>true</code> if ApplicationConfig equals "true"
   or <code>false</code> otherwise.
    */
  public static boolean showItemNumberEnabled()
    {
    // Only the exact string "true" enables it. A missing or different value counts as false.
    return "true".equals( ApplicationConfig.getProperty( "ParkettstudioClient.showItemNumber" ) );
    }

  /**
   Constructor
   */
  public PatternCellRendererPreferenceAction()
    {
        renderers = new ArrayList();
    }

  /**
   Add renderer to list which wil changed from this action
   @param r the renderer which added to list
   */
  public final void addRenderer( InstalledItemCellRenderer r )
    {
    // A renderer is registered and initialised only once.
    if ( renderers.contains( r ) ) return;

    renderers.add( r );

    InstalledItemCellRenderer iir = r;
    // A new renderer immediately takes on the current setting.
    iir.setShowKey( showItemNumberEnabled() );
    }

  /**
   Removes cell rendere from list
   @param eheirr the cell renderer which will removed
   */
  public final void removeRenderer( InstalledItemCellRenderer eheirr )
    {
    renderers.remove( eheirr );
    }

  /**
   Checkt how the cell renderers will looks like
   */
  @Override
  public final void performAction()
    {
      for ( int xx = 0; xx < renderers.size(); xx++ )
        {
          InstalledItemCellRenderer renderer = 
            (InstalledItemCellRenderer)renderers.get(xx);
          // Null entries in the list are skipped.
          if ( renderer == null ) continue;
          
          // The setting is read again for each renderer, so a change made during the loop is
          // picked up.
          renderer.setShowKey( showItemNumberEnabled() );
        }
    }
  }
}
