/*
 * Builds an EDA zip archive from the running editor's assortment. It serializes the rows under a
 * temporary export filter and, for a complete export of an assortment with textures, clones the
 * textures used by the exported rows into a new texture database. Each image that exists is queued
 * as a pending entry, and each one that is missing is recorded as a warning. Entries are written
 * in this order: assortment, textures, images, then the manifest with their summed size. The
 * allRows and complete fields carry the export mode from export into initProperties and
 * collectTextures.
 */
package com.belretra.assortment.eda;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;
import com.belretra.assortment.Utilities;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.model.Assortment;
import com.belretra.assortment.model.AssortmentExportFilter;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.assortment.model.TableRow;
import com.belretra.assortment.xml.DistributedAssortmentFile;
import com.belretra.util.ApplicationConfig;
import com.belretra.xml.XMLUtilities;

import esign.CancellableProgressMonitor;
import esign.ProgressMonitor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipOutputStream;

/**
 * Exports the assortment of the running editor as an EDA file: the rows as "assortment.xml"
 * and, for a complete export, the textures they use as "textures.xml" with their preview and
 * full size images.
 */
public class EdaExportWriter extends AbstractEdaExportWriter
{
    /** Manifest keys of the manufacturer and the settings they are read from. */
    private static final String[][] MANUFACTURER_FIELDS = {
        { "manufacturer_name", "Manufacturer.name1" },
        { "manufacturer_name_2", "Manufacturer.name2" },
        { "manufacturer_name_3", "Manufacturer.name3" },
        { "manufacturer_street", "Manufacturer.street" },
        { "manufacturer_postal_code", "Manufacturer.postalCode" },
        { "manufacturer_city", "Manufacturer.city" },
        { "manufacturer_country", "Manufacturer.country" },
        { "manufacturer_iln", "Manufacturer.iln" }
    };

    /**
     * Cleared at the start of each export, so it holds only the last run's missing image messages.
     */
    private Vector warnings = new Vector();
    private boolean allRows;
    private boolean complete;

    /**
     * @return the warnings of the last export; a texture image that is missing gives one
     */
    public final Vector getWarnings()
    {
        return warnings;
    }

    public final void export(boolean allRows, boolean complete, File file) throws IOException
    {
        export(allRows, complete, file, new CancellableProgressMonitor());
    }

    /**
     * @param allRows false to export only the rows changed since they were last saved
     * @param complete false to export only the price data columns, without textures
     */
    public final void export(boolean allRows, boolean complete, File file, ProgressMonitor monitor) throws IOException
    {
        // Set before collectTextures and initProperties run, since both read these fields instead
        // of taking parameters.
        this.allRows = allRows;
        this.complete = complete;
        warnings.clear();
        Assortment assortment = DefaultAssortmentApp.instance.getAssortment();
        DefaultAssortmentApp.instance.cancelEditing();
        // Textures are exported only when both complete is set and the assortment has textures;
        // otherwise the list is empty and no "textures" entry is written.
        List textures = complete && assortment.isWithTextures() ? collectTextures(assortment) : new ArrayList();
        // One unit for the assortment bytes and one per texture in writeTextures; with 3 textures
        // the task has 5 units, and done closes it at the end.
        monitor.beginTask("", textures.size() + 2);

        byte[] assortmentData;
        AssortmentExportFilter filter = assortment.getExportFilter();
        // The filter is swapped only while the bytes are produced, and the finally block restores
        // the previous one even if serializing throws.
        assortment.setExportFilter(new AssortmentExportFilter(1, allRows ? null : "changed", complete ? null : "price"));
        try {
            assortmentData = new DistributedAssortmentFile(assortment).toBytes(false);
        } finally {
            assortment.setExportFilter(filter);
        }
        monitor.worked(1);

        // Sorted properties store their keys in order, so the manifest's layout does not depend on
        // hash order.
        Properties manifest = new SortedProperties();
        initProperties(manifest);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        try {
            manifest.put("assortment", "assortment.xml");
            // The size sums the bytes of every content entry except the manifest, e.g. 1000 for
            // the assortment, 200 for the textures and 5000 for the images make "size" 6200.
            long size = writeEntry(out, "assortment.xml", assortmentData);
            if (textures.size() > 0) {
                manifest.put("textures", "textures.xml");
                size += writeEntry(out, "textures.xml", writeTextures(textures, monitor));
            }
            // Must follow writeTextures, because that is where the image files are queued as
            // pending entries.
            size += writePendingEntries(out);
            writeManifest(out, manifest, size);
        } finally {
            // The stream is closed and the monitor finished even when writing fails.
            out.close();
            monitor.done();
        }
    }

    protected void initProperties(Properties manifest)
    {
        Assortment assortment = DefaultAssortmentApp.instance.getAssortment();
        manifest.put("assortment_version", assortment.getDefinitionVersion());
        manifest.put("assortment_id", assortment.getId());
        // the configured currency when the assortment has none, as the table headers show it
        manifest.put("currency", assortment.getCurrency() != null ? assortment.getCurrency()
                : ApplicationConfig.instance.getCurrency());
        manifest.put("sender_application", "com.belretra.assortment.AssortmentApp");
        // An empty or missing brand adds no "manufacturer_brand" key.
        if (assortment.getBrand() != null && assortment.getBrand().length() > 0) {
            manifest.put("manufacturer_brand", assortment.getBrand());
        }
        // Each configured manufacturer setting is copied under its manifest key, and settings that
        // are empty or absent are left out.
        for (int i = 0; i < MANUFACTURER_FIELDS.length; i++) {
            String value = ApplicationConfig.getProperty(MANUFACTURER_FIELDS[i][1]);
            if (value != null && value.length() > 0) {
                manifest.put(MANUFACTURER_FIELDS[i][0], value);
            }
        }
        // "changed" here is what EdaImporter.isChangedRowsOnly checks for.
        manifest.put("filter", allRows ? "none" : "changed");
        manifest.put("extent", complete ? "none" : "price");
    }

    /**
     * Collects the textures of the exported rows, each once.
     */
    private List collectTextures(Assortment assortment)
    {
        // A texture used by several rows or columns is kept once, as Texture's equals decides, in
        // the order it was first met.
        Set result = new LinkedHashSet();
        AbstractAssortmentTable[] tables = assortment.getTables();
        for (int t = 0; t < tables.length; t++) {
            AssortmentTableModel model = tables[t].getAssortmentModel();
            List columns = model.getTextureColumnIds();
            for (int r = 0; r < model.getRowCount(); r++) {
                TableRow row = model.getRow(r);
                // The template row is never exported, and in changed-only mode rows without
                // changes are skipped.
                if (row.isSameAs(model.getTemplateRow()) || (!allRows && !row.hasChanges(false))) {
                    continue;
                }
                for (int c = 0; c < columns.size(); c++) {
                    Object value = row.getValue(model.getColumnIndex((String) columns.get(c)));
                    // Only cells holding a Texture with a non-empty id count.
                    if (value instanceof Texture && ((Texture) value).getId() != null
                            && ((Texture) value).getId().length() > 0) {
                        result.add(value);
                    }
                }
            }
        }
        return new ArrayList(result);
    }

    /**
     * Writes the textures as a texture database and adds their images as pending entries, under
     * the names the database gives them.
     */
    private byte[] writeTextures(List textures, ProgressMonitor monitor) throws IOException
    {
        TextureDatabase database = TextureDatabase.getInstance();
        TextureDatabase exported = new TextureDatabase();
        // an editable assortment names its textures after the manufacturer, as the rows refer to them
        String prefix = DefaultAssortmentApp.instance.getAssortment().getBrand();
        if (prefix == null || prefix.length() == 0) {
            prefix = ApplicationConfig.getProperty("Manufacturer.name1");
        }
        for (int i = 0; i < textures.size(); i++) {
            Texture texture = (Texture) textures.get(i);
            // The clone is renamed and exported so the live texture's id is not changed, e.g.
            // brand "ABC" and id "T1" give "ABC_T1" in an editable assortment.
            Texture copy = (Texture) texture.clone();
            if (DefaultAssortmentApp.instance.isEditable()) {
                copy.setId(prefix + "_" + texture.getId());
            }
            exported.add(copy);
            // Images keep the names the live database gives them, and since addPendingEntry skips
            // names already queued, an image shared by textures is written once.
            addImage(database.getPreviewDirectory(), texture.getPreviewFileName());
            for (int f = 0; f < texture.getFileNames().size(); f++) {
                addImage(database.getFullSizeDirectory(), texture.getFileNames().get(f).toString());
            }
            monitor.worked(1);
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        Writer writer = new OutputStreamWriter(data, "UTF-8");
        exported.createXStream().marshal(exported, XMLUtilities.createWriter(writer));
        // Closing flushes the UTF-8 writer, so the byte array holds the complete document.
        writer.close();
        return data.toByteArray();
    }

    private void addImage(String directory, String name)
    {
        // A texture without a preview name adds no entry and no warning.
        if (name == null) {
            return;
        }
        // The file is resolved with platform separators, while the entry keeps the stored name.
        File file = new File(directory, name.replace('\\', File.separatorChar));
        if (file.isFile()) {
            addPendingEntry(name, file);
        } else {
            // A missing file does not stop the export; it is only reported in the warnings.
            warnings.add(MessageFormat.format(Utilities.getString("EdaExportWriter.missingImage"), file.getPath()));
        }
    }
}
