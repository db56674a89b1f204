package com.belretra.parkettstudio.ui;

import com.belretra.assortment.dialog.CatalogItemTreeModel;
import com.belretra.parkettstudio.InteriorManager;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternModel;
import com.belretra.parquet.pattern.PatternSegment;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.FileExtensionFilter;

import esign.AxisAngle2;
import esign.EmptyItem;
import esign.GLRenderer;
import esign.Identifier;
import esign.Item;
import esign.MessageLog;
import esign.NodeTree;
import esign.OffscreenRenderer;
import esign.PriceItem;
import esign.ProgressDialog;
import esign.ProgressMonitor;
import esign.SceneItem;
import esign.Vector32;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The gallery workspace: the interiors (rooms of the interior catalogue, each a photo with the
 * scene drawn over it in the photo editor) as a tree, and the picture of the selected room with
 * the floor laid in it. Beside the picture stand the parts of the room's scene, the patterns chosen
 * in the selection workspace and colours: a pattern is laid on the selected floor, a colour paints
 * the selected part. Pictures are rendered in the background (RenderTask) and kept in the cache
 * folder: cache/ROOM/NAME.jpg, with the installation of its floors (ElementOrderConverter) beside
 * it as NAME.xml.
 */
public final class Gallery implements TreeSelectionListener {
    static Logger log = Logger.getLogger("com.belretra.parkettstudio.ui.Gallery");

    ParkettstudioClient client;
    InteriorManager catalog;

    /** The scene of the selected room: its floors (primary nodes) and styled parts (leaf nodes). */
    NodeTree scene = new NodeTree();
    /** The room shown, or null. */
    PriceItem selectedItem;
    /** The installation last laid on a floor of the room, or null. */
    PatternModel initialItem;
    /** True while the lists are filled; their selection events are ignored then. */
    boolean updating;
    /** The threads a floor is built with; RenderTask shares the floors' progress between them. */
    int threadCount = 1;
    BackgroundExecutor executor = new BackgroundExecutor(this);
    /** Composes the rendered floors into the photo of the room. */
    GalleryCompositor compositor;

    JPanel rootPanel;
    JSplitPane splitPane;
    CatalogTree tree;
    CatalogItemTreeModel treeModel;
    JTextField searchField;
    JButton actionButton;
    JTabbedPane tabs;
    ImagePreviewPanel imagePanel;
    /** The photo chosen with BrowseImageAction, beside the picture; null until then. */
    ImagePreviewPanel originalPanel;
    /** The parts of the scene, the patterns and the colours. */
    JPanel panel;
    JList sceneItemList;
    JList patternList;
    /** The colour of the selected part. */
    ImagePreviewPanel tileView;
    /** Shown while a picture is rendered. */
    JComponent indicator;

    public Gallery(ParkettstudioClient client) {
        this.client = client;
        this.catalog = new InteriorManager();
        this.catalog.load();
        scene.initializeRoot();
    }

    public final JComponent getUI() {
        if (rootPanel == null) {
            treeModel = new CatalogItemTreeModel(catalog.getCatalog(), new Identifier("interior"));
            tree = new CatalogTree(this, treeModel);
            tree.addTreeSelectionListener(this);
            searchField = new JTextField(12);
            searchField.addFocusListener(new GalleryFocusListener(this));
            SearchItemAction search = new SearchItemAction(this);
            actionButton = new JButton(search);
            searchField.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "search");
            searchField.getActionMap().put("search", new GalleryClickAction(this));
            JPanel searchPanel = new JPanel(new BorderLayout(3, 0));
            searchPanel.add(searchField, BorderLayout.CENTER);
            searchPanel.add(actionButton, BorderLayout.EAST);
            JPanel left = new JPanel(new BorderLayout(0, 3));
            left.add(searchPanel, BorderLayout.NORTH);
            left.add(new JScrollPane(tree), BorderLayout.CENTER);

            imagePanel = new ImagePreviewPanel();
            tabs = new JTabbedPane();
            JScrollPane imageScroller = new JScrollPane(imagePanel);
            imageScroller.setBorder(BorderFactory.createEmptyBorder());
            tabs.addTab(getString("Gallery.image"), imageScroller);

            sceneItemList = new JList(new DefaultListModel());
            sceneItemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            sceneItemList.addListSelectionListener(new GallerySelectionListener(this));
            patternList = new JList(client.getListSelectionHolder().getListModel());
            patternList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            patternList.setCellRenderer(new InstalledItemCellRenderer(client.getPatternManager()));
            ((ParkettstudioClient.PatternCellRendererPreferenceAction) ParkettstudioClient.PatternCellRendererPreferenceAction
                .getInstance(ParkettstudioClient.PatternCellRendererPreferenceAction.class))
                .addRenderer((InstalledItemCellRenderer) patternList.getCellRenderer());
            patternList.addListSelectionListener(new GallerySelectionListener(this));
            JButton clear = new JButton(getString("Gallery.clearPattern"));
            clear.addActionListener(new GalleryClearListener(this));
            tileView = new ImagePreviewPanel();
            DefaultSwatchColors swatches = new DefaultSwatchColors();
            swatches.addMouseListener(new ColorPickListener(this, swatches));
            JButton moreColors = new JButton(getString("Gallery.selectColor"));
            moreColors.addActionListener(new ColorSelectListener(this));
            JPanel colors = new JPanel(new BorderLayout(3, 3));
            colors.add(tileView, BorderLayout.WEST);
            colors.add(swatches, BorderLayout.CENTER);
            colors.add(moreColors, BorderLayout.SOUTH);
            JPanel lists = new JPanel(new java.awt.GridLayout(2, 1, 0, 5));
            lists.add(titled("Gallery.parts", new JScrollPane(sceneItemList)));
            JPanel patterns = titled("Gallery.patterns", new JScrollPane(patternList));
            patterns.add(clear, BorderLayout.SOUTH);
            lists.add(patterns);
            panel = new JPanel(new BorderLayout(0, 5));
            panel.add(lists, BorderLayout.CENTER);
            panel.add(colors, BorderLayout.SOUTH);

            JProgressBar progress = new JProgressBar();
            progress.setIndeterminate(true);
            indicator = progress;
            indicator.setVisible(false);
            JPanel right = new JPanel(new BorderLayout(5, 5));
            right.add(tabs, BorderLayout.CENTER);
            right.add(panel, BorderLayout.EAST);
            right.add(indicator, BorderLayout.SOUTH);

            splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
            splitPane.setDividerLocation(250);
            rootPanel = new JPanel(new BorderLayout());
            rootPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            Color background = client.getColor(JPanel.class);
            if (background != null)
                rootPanel.setBackground(background);
            rootPanel.add(splitPane, BorderLayout.CENTER);
            showItem(null);
        }
        return rootPanel;
    }

    private static JPanel titled(String key, JComponent content) {
        JPanel p = new JPanel(new BorderLayout(0, 3));
        p.add(new JLabel(getString(key)), BorderLayout.NORTH);
        p.add(content, BorderLayout.CENTER);
        return p;
    }

    /** Reads the catalogue tree again and shows the picture of the selection. */
    public final void refreshView() {
        if (rootPanel == null)
            return;
        treeModel.reload();
        tree.expandTree();
        showItem(getSelected());
    }

    /** Enables or disables the gallery's controls (while something is computed for it). */
    public final void setEnabledState(boolean enabled) {
        if (rootPanel != null) {
            tree.setEnabled(enabled);
            sceneItemList.setEnabled(enabled);
            patternList.setEnabled(enabled);
        }
    }

    /** Takes on changed settings (the texture size limit): the picture is rendered again. */
    public final void updateSettings() {
        if (selectedItem != null) {
            compositor = null;
            showItem(selectedItem);
        }
    }

    /** Reads the interiors into the manager (to be edited there); with refresh, the gallery too. */
    public final void load(InteriorManager manager, boolean refresh) {
        manager.load();
        if (refresh)
            reload();
    }

    /** Reads the interiors again and shows them. */
    public final void reload() {
        catalog = new InteriorManager();
        catalog.load();
        if (rootPanel != null) {
            treeModel = new CatalogItemTreeModel(catalog.getCatalog(), new Identifier("interior"));
            tree.setModel(treeModel);
            tree.expandTree();
            showItem(null);
        }
    }

    /** The interiors of the gallery (their tree). */
    public final CatalogItemTreeModel getTreeModel() {
        getUI();
        return treeModel;
    }

    /** The catalogue item selected in the tree, or null. */
    public final Item getSelected() {
        TreePath path = tree != null ? tree.getSelectionPath() : null;
        return path != null ? (Item) path.getLastPathComponent() : null;
    }

    @Override
    public final void valueChanged(TreeSelectionEvent e) {
        showItem(getSelected());
    }

    /** Shows the room: its scene's parts and its picture. */
    private void showItem(Item item) {
        selectedItem = item instanceof PriceItem && treeModel.isLeaf(item) ? (PriceItem) item : null;
        updating = true;
        scene = new NodeTree();
        scene.initializeRoot();
        EmptyItem source = selectedItem != null ? (EmptyItem) selectedItem.getProperty("scene") : null;
        if (source != null)
            scene.rebuildFrom(source);
        DefaultListModel parts = (DefaultListModel) sceneItemList.getModel();
        parts.clear();
        for (int i = 0; i < scene.getLeafNodes().size(); i++) {
            String name = ((SceneItem) scene.getLeafNodes().get(i)).getSourceName();
            parts.addElement(name != null ? name : MessageFormat.format(getString("Gallery.part"), new Object[] { i + 1 }));
        }
        imagePanel.setGallery(source != null ? this : null);
        tileView.setImage(null);
        updating = false;
        createCompositor();
        new PanelVisibilityTask(this, source != null).run();
        refresh();
    }

    /** A compositor for the photo of the selected room and its floors. */
    private void createCompositor() {
        compositor = new GalleryCompositor(this, scene.getPrimaryNodes());
        BufferedImage photo = selectedItem != null ? renderItem(selectedItem) : null;
        compositor.setImage(photo);
        if (photo != null)
            show(compositor, selectedItem, 1);
    }

    /**
     * Shows the picture of the room as it is laid now: from the cache, or rendered in the
     * background (and cached then).
     */
    public final void refresh() {
        // a room without a scene (only its photo) has nothing to lay a floor in
        if (selectedItem == null || compositor.getImage() == null || selectedItem.getProperty("scene") == null) {
            showImage(compositor != null ? compositor.getImage() : null);
            return;
        }
        File cached = getPreviewFile();
        if (cached.exists()) {
            try {
                showImage(ImageIO.read(cached));
                return;
            } catch (IOException e) {
                log.log(Level.WARNING, "cannot read " + cached, e);
            }
        }
        layFloors();
        new VisibilityTask(this, true).run();
        executor.execute(new RenderTask(this, client.createProgressBarMonitor(true), getLayoutFile(), null, cached));
    }

    /**
     * Makes the floors of the room and lays their installations, as the installation dialog does;
     * an installation that can't be laid (a new room's empty one) is dropped, so the floor shows bare.
     */
    private void layFloors() {
        for (int i = 0; i < scene.getPrimaryNodes().size(); i++) {
            SceneItem floor = (SceneItem) scene.getPrimaryNodes().get(i);
            floor.updateFloor();
            if (floor.hasContent() && floor.hasFloorInstallation() && !floor.getBoden().applyPattern(floor.getFloorInstallation()))
                floor.setFloorInstallation(null);
        }
    }

    /** Writes the scene of the room, as laid now, to the render project of the holder (RenderMan). */
    public final void exportToRenderProject(ItemUpdateAction holder, boolean append) {
        if (selectedItem != null && compositor.getImage() != null && selectedItem.getProperty("scene") != null) {
            layFloors();
            executor.execute(new RenderTask(this, client.createProgressBarMonitor(true), getLayoutFile(), holder, null));
        }
    }

    /** Shows the picture (RenderTask's result); null shows none. */
    public final void showImage(BufferedImage image) {
        imagePanel.setImage(image);
        imagePanel.repaint();
        new VisibilityTask(this, false).run();
    }

    /** The picture shown, or null. */
    public final BufferedImage getImage() {
        return imagePanel.image;
    }

    /** Writes the picture shown to a PNG or JPEG file the user chooses. */
    public final void saveImage() {
        JFileChooser chooser = new JFileChooser(ApplicationConfig.getProperty("LastVisitedMRU.Gallery"));
        chooser.setFileFilter(new FileExtensionFilter(new String[] { "png", "jpg" }));
        if (chooser.showSaveDialog(client.getMainFrame()) != JFileChooser.APPROVE_OPTION)
            return;
        File file = chooser.getSelectedFile();
        String name = file.getName().toLowerCase();
        if (!name.endsWith(".png") && !name.endsWith(".jpg"))
            file = new File(file.getPath() + ".png");
        try {
            ImageIO.write(getImage(), file.getName().toLowerCase().endsWith(".jpg") ? "jpeg" : "png", file);
            ApplicationConfig.setProperty("LastVisitedMRU.Gallery", file.getParent());
        } catch (IOException e) {
            log.log(Level.SEVERE, "cannot write " + file, e);
            JOptionPane.showMessageDialog(client.getMainFrame(), e.getLocalizedMessage(), getString("ERROR"),
                JOptionPane.ERROR_MESSAGE);
        }
    }

    /** A click on the photo beside the picture selects the part there, as on the picture. */
    public final MouseListener getMouseListener() {
        return new PreviewShapeClickListener(imagePanel);
    }

    /** The part of the scene selected in the list, or null. */
    private SceneItem selectedPart() {
        int index = sceneItemList.getSelectedIndex();
        return index != -1 ? (SceneItem) scene.getLeafNodes().get(index) : null;
    }

    /** The floors a pattern is laid on: the selected part, or every floor of the room. */
    private List targetFloors() {
        List floors = new ArrayList();
        if (selectedPart() != null)
            floors.add(selectedPart());
        else
            floors.addAll(scene.getPrimaryNodes());
        return floors;
    }

    /** Lays the pattern on the selected floor (all floors when none is selected). */
    public final void loadPattern(ItemSlots slots) {
        PatternModel model = new PatternModel();
        PatternSegment segment = new PatternSegment();
        segment.setSlots(slots);
        model.addLeading(segment);
        initialItem = model;
        List floors = targetFloors();
        for (int i = 0; i < floors.size(); i++) {
            ((SceneItem) floors.get(i)).setFloorInstallation(model);
            ((SceneItem) floors.get(i)).applyToClones();
        }
        refresh();
    }

    /** Takes the pattern off the selected floor (all floors when none is selected). */
    public final void clearPattern() {
        initialItem = null;
        List floors = targetFloors();
        for (int i = 0; i < floors.size(); i++)
            ((SceneItem) floors.get(i)).setFloorInstallation(null);
        patternList.clearSelection();
    }

    public final void setSelectedIndex(int index) {
        if (index == -1)
            sceneItemList.clearSelection();
        else
            sceneItemList.setSelectedIndex(index);
    }

    /** Paints the selected part with the colour. */
    public final void setSelectedColor(Color color) {
        SceneItem part = selectedPart();
        if (part == null)
            return;
        part.setColor(color);
        part.applyToClones();
        BufferedImage tile = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = tile.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        tileView.setImage(tile);
        tileView.repaint();
        refresh();
    }

    /** Lets the user pick any colour for the selected part. */
    public final void selectColor() {
        Color color = JColorChooser.showDialog(client.getMainFrame(), getString("Gallery.selectColor"), null);
        if (color != null)
            setSelectedColor(color);
    }

    /** Selects the next room after the path whose name contains the text (any case). */
    public final void searchItem(TreePath from, String text) {
        if (text == null || text.length() == 0)
            return;
        List rooms = new ArrayList();
        collectRooms(treeModel.getRoot(), rooms);
        int start = from != null ? rooms.indexOf(from.getLastPathComponent()) + 1 : 0;
        for (int i = 0; i < rooms.size(); i++) {
            Item room = (Item) rooms.get((start + i) % rooms.size());
            if (room.getName() != null && room.getName().toLowerCase().indexOf(text.toLowerCase()) != -1) {
                TreePath path = new TreePath(treeModel.getPath(room));
                tree.setSelectionPath(path);
                tree.scrollPathToVisible(path);
                return;
            }
        }
    }

    private void collectRooms(Object node, List rooms) {
        if (treeModel.isLeaf(node))
            rooms.add(node);
        for (int i = 0; i < treeModel.getChildCount(node); i++)
            collectRooms(treeModel.getChild(node, i), rooms);
    }

    /** The interior archives (.ear) to import, chosen by the user; null if cancelled. */
    public final File[] chooseImportFiles() {
        JFileChooser chooser = new JFileChooser(ApplicationConfig.getProperty("LastVisitedMRU.GalleryImport"));
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileFilter(new FileExtensionFilter("ear"));
        if (chooser.showOpenDialog(client.getMainFrame()) != JFileChooser.APPROVE_OPTION)
            return null;
        File[] files = chooser.getSelectedFiles();
        if (files.length > 0)
            ApplicationConfig.setProperty("LastVisitedMRU.GalleryImport", files[0].getParent());
        return files;
    }

    /** Imports the interior archives into the category and saves the interiors; the rooms imported. */
    public final Identifier[] importItems(File[] files, Identifier dest) {
        Vector results = new Vector();
        new ProgressDialog(client.getMainFrame()).run(new ImportTask(this, files, dest, results));
        try {
            catalog.save();
        } catch (IOException e) {
            log.log(Level.SEVERE, "cannot save the interiors", e);
        }
        return (Identifier[]) results.toArray(new Identifier[results.size()]);
    }

    /** The floors of the room as built for the picture; their placements go to sourceList. */
    public final List collectFloors(List sourceList) {
        List pages = new ArrayList();
        for (int i = 0; i < scene.getPrimaryNodes().size(); i++) {
            SceneItem floor = (SceneItem) scene.getPrimaryNodes().get(i);
            floor.updateFloor();
            if (floor.getBoden() != null) {
                pages.add(floor.getBoden());
                sourceList.add(floor.getFloorStyle().getWorldMatrix());
            }
        }
        return pages;
    }

    /** The floors whose installation the cache keeps beside the picture. */
    public final List getFloors() {
        return collectFloors(new ArrayList());
    }

    public final List getInstallationFloors() {
        return getFloors();
    }

    public final GLRenderer getSettings() {
        return compositor.getSettings();
    }

    /** The photo of the room (its image, else its preview), or null. */
    public final BufferedImage renderItem(PriceItem item) {
        for (int i = 1; i >= 0; i--) {
            String name = item.getKeyName(i);
            File file = name != null && name.length() > 0 ? new File(catalog.getGalleryDir(), name) : null;
            if (file != null && file.isFile()) {
                try {
                    return ImageIO.read(file);
                } catch (IOException e) {
                    log.log(Level.WARNING, "cannot read " + file, e);
                }
            }
        }
        return null;
    }

    /**
     * Combines the renderer's picture of a render project (outName, a TIFF, with its light pass
     * tmpName or null) over the photo of the room dirName into the gallery's picture cacheName
     * (JPEG); false, with a message in the log, if a picture can't be read.
     */
    public final boolean render(ProgressMonitor monitor, MessageLog messages, ImageCompositor comp, String dirName,
            String outName, String tmpName, String cacheName) throws IOException {
        monitor.beginTask("", 3);
        BufferedImage rendered = ImageIO.read(new File(outName));
        BufferedImage lights = tmpName != null ? ImageIO.read(new File(tmpName)) : null;
        if (rendered == null || tmpName != null && lights == null) {
            messages.showMessage(MessageFormat.format(getString("ParkettstudioClient.error.loading"),
                rendered == null ? outName : tmpName, ""));
            return false;
        }
        TreePath room = findPath(getTreeModel(), getTreeModel().getRoot(), new Identifier(dirName));
        Object item = room != null ? room.getLastPathComponent() : null;
        BufferedImage photo = item instanceof PriceItem ? renderItem((PriceItem) item) : null;
        monitor.worked(1);
        int w = rendered.getWidth(), h = rendered.getHeight();
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
        comp.blendImages(copy(photo != null ? photo : result, w, h, BufferedImage.TYPE_3BYTE_BGR),
            copy(rendered, w, h, BufferedImage.TYPE_4BYTE_ABGR),
            lights != null ? copy(lights, w, h, BufferedImage.TYPE_3BYTE_BGR) : null, result);
        monitor.worked(1);
        File cache = new File(cacheName);
        cache.getParentFile().mkdirs();
        ImageIO.write(result, "jpg", cache);
        monitor.done();
        return true;
    }

    /** The picture drawn at the size into a new picture of the type (byte pixels for blending). */
    private static BufferedImage copy(BufferedImage picture, int w, int h, int type) {
        BufferedImage copy = new BufferedImage(w, h, type);
        copy.createGraphics().drawImage(picture, 0, 0, w, h, null);
        return copy;
    }

    /** Prepares the room in the background: its photo. */
    public final Object process(PriceItem item) {
        return renderItem(item);
    }

    /** Puts the compositor's camera where the room's photo was taken. */
    public final void show(ImageCompositor view, PriceItem item, double scale) {
        Vector32 position = (Vector32) item.getProperty("position");
        AxisAngle2 orientation = (AxisAngle2) item.getProperty("orientation");
        if (position != null && orientation != null)
            view.applyTo(position, orientation);
        Double fov = (Double) item.getProperty("fov");
        if (fov != null)
            view.setFieldOfView(fov.doubleValue());
    }

    /** Limits the texture size of a renderer of the gallery as the settings ask. */
    static void initRenderer(OffscreenRenderer renderer) {
        if (Boolean.valueOf(ApplicationConfig.getProperty("Gallery.textureSizeLimit")).booleanValue())
            renderer.setMaxTextureSize(1024);
    }

    /** The cached picture of the room as laid now. */
    public final File getPreviewFile() {
        String name = scene.getKey();
        if (initialItem != null)
            name += "_" + Integer.toHexString(initialItem.describe().hashCode());
        return new File(new File(cacheFolder(), selectedItem.getDefinition().getIdentifier()), name + ".jpg");
    }

    public final File getFile() {
        return getPreviewFile();
    }

    /** The installation of the floors kept beside the picture. */
    public final File getLayoutFile() {
        return getInstallationFile(getPreviewFile());
    }

    /** The installation file of a cached picture. */
    public static File getInstallationFile(File picture) {
        return new File(picture.getParentFile(), picture.getName().replaceFirst("\\.jpg$", ".xml"));
    }

    public static File resolveFile(File picture) {
        return getInstallationFile(picture);
    }

    /** The cached picture of an installation file. */
    public static File getLayoutImageFile(File installation) {
        return new File(installation.getParentFile(), installation.getName().replaceFirst("\\.xml$", ".jpg"));
    }

    /** Lays the floors anew and renders the picture. */
    public final void recomputeLayout() {
        refresh();
    }

    private static File cacheFolder() {
        return new File(AppFolders.resolvePath(35, "cache"));
    }

    /**
     * Returns the path from the node down to the item with the key, or null if there is none
     * below it.
     */
    public static TreePath findPath(TreeModel model, Object node, Identifier key) {
        if (node instanceof Item && key.equals(((Item) node).getDefinition()))
            return new TreePath(node);
        for (int i = 0; i < model.getChildCount(node); i++) {
            TreePath below = findPath(model, model.getChild(node, i), key);
            if (below != null) {
                Object[] path = new Object[below.getPathCount() + 1];
                path[0] = node;
                System.arraycopy(below.getPath(), 0, path, 1, below.getPathCount());
                return new TreePath(path);
            }
        }
        return null;
    }

    /** Deletes the rendered pictures of the cache folder. */
    public static void clearCache() throws IOException {
        delete(cacheFolder(), false);
    }

    private static void delete(File folder, boolean self) throws IOException {
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory())
                delete(files[i], true);
            else if (!files[i].getName().equals(".gitkeep") && !files[i].delete())
                throw new IOException("cannot delete " + files[i]);
        }
        if (self && !folder.delete())
            throw new IOException("cannot delete " + folder);
    }

    static String getString(String key) {
        return ApplicationConfig.getLocalizedString(key);
    }
}
