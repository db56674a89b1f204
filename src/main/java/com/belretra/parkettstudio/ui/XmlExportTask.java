/*
 * Converts the source file of each selected table row to an XML file, counting one unit of
 * progress per row. For each item with a file, it creates a cache folder named after the item's
 * directory and writes there the file's base name plus ".xml". The texture database's full-size
 * directory is passed as the output folder. Rows without a file still count as worked, and
 * cancellation stops the loop before the next row.
 */
package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.swing.EventTableModel;

import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.parkettstudio.TextureFilePair;
import com.belretra.util.AppFolders;

import esign.RibReader;

import java.io.File;

final class XmlExportTask implements esign.PatternGenerator {

    private RestoreElementOrderAction owner;
    private int[] rows;
    private EventTableModel model;

    XmlExportTask(RestoreElementOrderAction owner, int[] rows,
        EventTableModel model) {

        this.owner = owner;
        this.rows = rows;
        this.model = model;
    }

    @Override
    public final void generate(esign.ProgressMonitor monitor) {
        monitor.beginTask("", this.rows.length);
        ParkettstudioClient client = ParkettstudioClient.getInstance();
        File outDir = new File(ParkettstudioClient.getTextureDatabase().getFullSizeDirectory());
        for (int i = 0; i < this.rows.length; i++) {
            // The rows are indices into the table model, so they must match its current order.
            TextureFilePair item =
                (TextureFilePair)this.model.getElementAt(this.rows[i]);
            if (item.getFile() != null) {
                monitor.setTaskName(item.getFile().getPath());
                String dirName = ProjectPanel.getDirectoryName(item);
                File dir = new File(AppFolders.resolvePath(35,
                    "cache" + File.separator + dirName));
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String docName = item.getFile().getName();
                // Drops the extension, so "hall.rib" leads to "hall.xml".
                docName = docName.substring(0, docName.lastIndexOf('.'));
                File xmlFile = new File(dir, docName + ".xml");
                RibReader.convert(item.getSourceFile(), xmlFile, outDir);
            }
            if (monitor.isCanceled()) {
                break;
            }
            monitor.worked(1);
        }
        monitor.done();
    }
}
