/*
 * Runs the project cleanup: a cancelable progress dialog scans the project, the cleanup dialog
 * lets the user choose files, and after a yes/no confirmation the chosen files are deleted,
 * optionally after a second cancelable pass that replaces files. Canceling any step ends the
 * action without deleting anything.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.parkettstudio.CleanupController;

import esign.ProgressDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * A cleanup listener.
 */
public final class ProjectCleanupListener implements ActionListener {

    private ProjectPanel panel;

    protected ProjectCleanupListener(ProjectPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (panel.project == null) {
            return;
        }

        // scan the project
        final CleanupController job = new CleanupController(panel.project);

        ProgressDialog dialog = new ProgressDialog(panel.client.getMainFrame());
        dialog.setCancelable(true);
        // The scan fills job, which the cleanup dialog then reads; a canceled scan stops here.
        dialog.start(new ScanProjectCallback(this, job));

        if (dialog.isCanceled()) {
            return;
        }

        CleanupDialog cleanup = new CleanupDialog(
            panel.client.getMainFrame(), job
                );
        cleanup.open();

        if (!cleanup.hasBeenCanceled()) {
            Set selection = cleanup.getSelectedFiles();

            // An empty selection skips the confirmation and deletes nothing.
            if (selection.size() > 0) {
                String text = ProjectPanel.getString("RenderProjectPanel.CleanupAction.confirm");
                String title = ProjectPanel.getString("MESSAGE");
            
                if (JOptionPane.showConfirmDialog(
                        panel.client.getMainFrame(), 
                            text, title,
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) ==
                                            JOptionPane.YES_OPTION) {
                    // dialog is reused for the replace pass; when that pass is not chosen, dialog
                    // still refers to the scan, whose cancel state was already found false, so
                    // deletion proceeds.
                    if (cleanup.isRefactorSelected()) {
                        dialog = new ProgressDialog(panel.client.getMainFrame());
                        dialog.setCancelable(true);
                        dialog.start(new ReplaceFilesCallback(this, job));
                        if (dialog.isCanceled()) {
                            return;
                        }
                    }
                    if (!dialog.isCanceled()) {
                        // The wait cursor covers the deletion, which runs on the calling thread.
                        panel.client.getMainFrame().setCursor(
                            Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        job.deleteFiles(selection);
                        panel.client.getMainFrame().setCursor(
                            Cursor.getDefaultCursor());
                    }
                }
            }
        }
    }
}
