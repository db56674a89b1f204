package com.belretra.parkettstudio;

import com.belretra.generic_client.B3DClient;
import com.belretra.util.AppFolders;

import esign.Item;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.tree.TreeModel;

/**
 * The batch view of the gallery: every interior of the gallery with the number of pictures
 * rendered for it so far (cache/ITEM/), to see which are still to be rendered.
 */
public final class GalleryBatchRenderer {
    private ParkettstudioClient client;
    private JDialog dialog;
    private DefaultListModel entries = new DefaultListModel();

    GalleryBatchRenderer(ParkettstudioClient client) {
        this.client = client;
    }

    /** Shows the list, read again, or hides it. */
    public final void setBatchVisible(boolean visible) {
        if (dialog == null) {
            dialog = new JDialog(client.getMainFrame(), B3DClient.getString("GalleryBatchRendererAction.text"), false);
            dialog.getContentPane().add(new JScrollPane(new JList(entries)), BorderLayout.CENTER);
            dialog.setSize(400, 500);
            dialog.setLocationRelativeTo(client.getMainFrame());
        }
        if (visible) {
            entries.clear();
            TreeModel interiors = client.getGallery().getTreeModel();
            addLeaves(interiors, interiors.getRoot());
        }
        dialog.setVisible(visible);
    }

    private void addLeaves(TreeModel model, Object node) {
        if (model.isLeaf(node)) {
            Item item = (Item) node;
            String[] pictures = new File(AppFolders.resolvePath(35, "cache"), item.getDefinition().getIdentifier()).list();
            entries.addElement(item.getName() + ": " + (pictures != null ? pictures.length : 0));
        }
        for (int i = 0; i < model.getChildCount(node); i++)
            addLeaves(model, model.getChild(node, i));
    }
}
