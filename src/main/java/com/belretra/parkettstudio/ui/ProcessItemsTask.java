/*
 * Renders a batch of TextureFilePair items one after another through the owner's gallery,
 * reporting progress to the monitor in 20 units per item. For each item it passes the directory
 * name and the output, optional temp and cache paths to gallery.render, together with one shared
 * log and compositor. A failed render, an exception or an error shows a dialog and stops the
 * batch, and so does cancellation. The monitor is then closed and the owner's table repainted.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.parkettstudio.TextureFilePair;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;
import com.belretra.util.IMarker;

import esign.TextFragmentWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JOptionPane;

final class ProcessItemsTask implements esign.PatternGenerator {

    private ProjectPanel owner;
    private ArrayList items;

    ProcessItemsTask(ProjectPanel owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void generate(esign.ProgressMonitor monitor) {
        boolean status;
        esign.MessageLog log = new esign.MessageLog();
        new DefaultMessageResources(ApplicationConfig.instance);
        ImageCompositor comp = new ImageCompositor(null);
        // Total work is 20 per item, matching the 20 units given to each TextFragmentWriter; 3
        // items give 60.
        monitor.beginTask("", (20 * this.items.size()));
        for (int i = 0; i < this.items.size(); i++) {
            String outName = null, tmpName = null;
            TextureFilePair item = (TextureFilePair)this.items.get(i);
            monitor.setTaskName(item.getFile().getPath());
            String dirName = ProjectPanel.getDirectoryName(item);
            outName = item.getOutputFile().getAbsolutePath();
            // With no temp file, tmpName stays null and render receives null.
            if (item.getTempFile() != null) {
                tmpName = item.getTempFile().getAbsolutePath();
            }
            String cacheName = item.getCacheFile().getAbsolutePath();
            try {
                TextFragmentWriter writer = new TextFragmentWriter(monitor, 20);
                status = this.owner.gallery.render(writer, log, comp, dirName,
                    outName, tmpName, cacheName);
                // On a false result only the first logged message is shown; if the log is empty,
                // the batch stops without a dialog.
                if (!status) {
                    List messages = log.getMessages();
                    if (messages.size() > 0) {
                        IMarker message = (IMarker)messages.get(0);
                        Object messageStr = message.getAttribute("message");
                        JOptionPane.showMessageDialog(this.owner.client.getMainFrame(), 
                            messageStr, ProjectPanel.getString("ERROR"),
                            JOptionPane.ERROR_MESSAGE);
                    }
                    break;
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this.owner.client.getMainFrame(), 
                    ex.getLocalizedMessage(), ProjectPanel.getString("ERROR"),
                    JOptionPane.ERROR_MESSAGE);
                break;
            } catch (Throwable t) {
                ProjectPanel.log.log(Level.SEVERE, "", t);
                String errorMessage = t.getLocalizedMessage();
                if (t instanceof OutOfMemoryError) {
                    errorMessage = "Out of memory: " + errorMessage
                        + "\nAdjust the memory settings and try again";
                }
                JOptionPane.showMessageDialog(this.owner.client.getMainFrame(),
                    errorMessage, ProjectPanel.getString("ERROR"),
                    JOptionPane.ERROR_MESSAGE);
                break;
            }
            // Cancellation is checked only between items, so a render already running finishes
            // first.
            if (monitor.isCanceled()) {
                break;
            }
        }
        monitor.done();
        // Repaints the table so its rows show the new file state.
        this.owner.table.repaint();
    }
}
