package com.belretra.parkettstudio.ui;

import com.belretra.assortment.TextureDatabase;
import com.belretra.assortment.dialog.CatalogItemTreeModel;
import com.belretra.parkettstudio.InteriorManager;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;

import esign.Identifier;
import esign.Item;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The gallery workspace: the interiors (rooms of the interior catalogue) as a tree and the pictures
 * rendered for the selected one, which the client keeps in its cache folder (cache/ITEM/, JPEG or
 * PNG files).
 */
public final class Gallery implements TreeSelectionListener, ListSelectionListener {
    static Logger log = Logger.getLogger("com.belretra.parkettstudio.ui.Gallery");

    private ParkettstudioClient client;
    InteriorManager catalog;
    TextureDatabase textureDatabase;

    JPanel rootPanel;
    JSplitPane splitPane;
    CatalogTree tree;
    CatalogItemTreeModel treeModel;
    JList thumbnailList;
    private DefaultListModel thumbnails = new DefaultListModel();
    private JLabel imageLabel;

    public Gallery(ParkettstudioClient client) {
        this.client = client;
        this.catalog = new InteriorManager();
        this.catalog.load();
        this.textureDatabase = ParkettstudioClient.getTextureDatabase();
    }

    public final JComponent getUI() {
        if (rootPanel == null) {
            treeModel = new CatalogItemTreeModel(catalog.getCatalog(), Identifier.ROOT);
            tree = new CatalogTree(this, treeModel);
            tree.addTreeSelectionListener(this);

            imageLabel = new JLabel("", SwingConstants.CENTER);
            thumbnailList = new JList(thumbnails);
            thumbnailList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
            thumbnailList.setVisibleRowCount(1);
            thumbnailList.setCellRenderer(new ThumbnailRenderer());
            thumbnailList.addListSelectionListener(this);

            JPanel right = new JPanel(new BorderLayout());
            right.add(new JScrollPane(imageLabel), BorderLayout.CENTER);
            right.add(new JScrollPane(thumbnailList), BorderLayout.SOUTH);
            splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), right);
            splitPane.setDividerLocation(250);

            rootPanel = new JPanel(new BorderLayout());
            Color background = client.getColor(JPanel.class);
            if (background != null)
                rootPanel.setBackground(background);
            rootPanel.add(splitPane, BorderLayout.CENTER);
            updateSettings();
        }
        return rootPanel;
    }

    /** Reads the catalogue tree again and shows the pictures of the selection. */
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
            thumbnailList.setEnabled(enabled);
        }
    }

    /** Takes on changed settings: the size of the thumbnails. */
    public final void updateSettings() {
        if (thumbnailList != null) {
            thumbnailList.setFixedCellWidth(thumbnailSize() + 8);
            thumbnailList.repaint();
        }
    }

    /** The catalogue item selected in the tree, or null. */
    public final Item getSelected() {
        TreePath path = tree != null ? tree.getSelectionPath() : null;
        return path != null ? (Item) path.getLastPathComponent() : null;
    }

    private static int thumbnailSize() {
        String size = ApplicationConfig.getProperty("Gallery.thumbnailSize");
        return size != null ? Integer.parseInt(size) : 96;
    }

    private static File cacheFolder() {
        return new File(AppFolders.resolvePath(35, "cache"));
    }

    /** The pictures of the item in the cache, sorted by name. */
    private static File[] picturesOf(Item item) {
        File[] files = item == null ? null : new File(cacheFolder(), item.getDefinition().getIdentifier())
            .listFiles((dir, name) -> name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".png"));
        if (files == null)
            return new File[0];
        Arrays.sort(files);
        return files;
    }

    private void showItem(Item item) {
        thumbnails.clear();
        File[] pictures = picturesOf(item);
        for (int i = 0; i < pictures.length; i++)
            thumbnails.addElement(pictures[i]);
        imageLabel.setIcon(null);
        imageLabel.setText(item != null && pictures.length == 0 ? item.getName() : "");
        if (pictures.length > 0)
            thumbnailList.setSelectedIndex(0);
    }

    @Override
    public final void valueChanged(TreeSelectionEvent e) {
        showItem(getSelected());
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        File file = (File) thumbnailList.getSelectedValue();
        if (!e.getValueIsAdjusting() && file != null) {
            imageLabel.setText("");
            imageLabel.setIcon(new ImageIcon(file.getPath()));
        }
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

    /** The path from root to the node of the catalogue item with the key, or null. */
    public static TreePath findPath(CatalogItemTreeModel model, Object root, Identifier key) {
        List path = new ArrayList();
        return find(model, root, key, path) ? new TreePath(path.toArray()) : null;
    }

    private static boolean find(CatalogItemTreeModel model, Object node, Identifier key, List path) {
        path.add(node);
        if (node instanceof Item && key.equals(((Item) node).getDefinition()))
            return true;
        for (int i = 0; i < model.getChildCount(node); i++) {
            if (find(model, model.getChild(node, i), key, path))
                return true;
        }
        path.remove(path.size() - 1);
        return false;
    }

    static String getString(String key) {
        return ApplicationConfig.getLocalizedString(key);
    }

    /** Shows a picture file scaled to the thumbnail size. */
    private static final class ThumbnailRenderer extends javax.swing.DefaultListCellRenderer {
        @Override
        public java.awt.Component getListCellRendererComponent(JList list, Object value, int index,
                boolean selected, boolean focused) {
            super.getListCellRendererComponent(list, "", index, selected, focused);
            int size = thumbnailSize();
            Image image = new ImageIcon(((File) value).getPath()).getImage();
            setIcon(new ImageIcon(image.getScaledInstance(size, -1, Image.SCALE_FAST)));
            setToolTipText(((File) value).getName());
            return this;
        }
    }
}
