package com.belretra.parkettstudio;

import com.belretra.generic_client.B3DClient;
import com.belretra.parkettstudio.ui.ProjectPanel;

import java.awt.BorderLayout;

import javax.swing.JDialog;

/**
 * The batch renderer of the gallery: the render projects (RenderMan files of the gallery's rooms,
 * rendered by the render queue and combined into the gallery's pictures) in a window beside the
 * main window.
 */
public final class GalleryBatchRenderer {
    private ParkettstudioClient client;
    private JDialog dialog;
    ProjectPanel projects;

    GalleryBatchRenderer(ParkettstudioClient client) {
        this.client = client;
    }

    /** Shows the render projects or hides them. */
    public final void setBatchVisible(boolean visible) {
        if (dialog == null) {
            projects = new ProjectPanel(client, client.getGallery());
            dialog = new JDialog(client.getMainFrame(), B3DClient.getString("RenderProjectPanel.tab"), false);
            dialog.getContentPane().add(projects.getUI(), BorderLayout.CENTER);
            dialog.setSize(700, 500);
            dialog.setLocationRelativeTo(client.getMainFrame());
        }
        dialog.setVisible(visible);
    }
}
