/*
 * Imports a zipped EDA package into the running assortment application in two stages, textures
 * first and then the row data. If the package names a texture entry, its texture list is loaded
 * into a separate TextureDatabase. Each texture's preview and full-size files are unpacked into
 * the global database's folders, and the texture is merged by id into the global database. Next,
 * for full imports sent by the assortment application itself, rows of every manufacturer listed in
 * the manifest are set to not available. The inherited import then runs, and progress is reported
 * as 80 units for textures and 20 for the rest.
 */
package com.belretra.assortment.eda;

import com.belretra.assortment.AssortmentManagerConstants;
import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.model.AssortmentTableColumn;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.assortment.model.KeyValueModel;
import com.belretra.assortment.xml.DistributedAssortmentFile;
import com.belretra.util.Utilities;

import esign.CancellableProgressMonitor;
import esign.ProgressMonitor;
import esign.TextFragmentWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Imports an EDA Parquet formatted file into the assortment.
 */
public class EdaParquetImporter extends EdaImporter implements AssortmentManagerConstants
{
    private static final Logger logger = Logger.getLogger(EdaParquetImporter.class.getName());

    /**
     * Optional monitor supplied by the caller; when it is null, importAssortment creates its own
     * CancellableProgressMonitor.
     */
    private ProgressMonitor progressMonitor;


    public final void setProgressMonitor(ProgressMonitor progressMonitor)
    {
        this.progressMonitor = progressMonitor;
    }


    /**
     * Returns the superclass's file with AdditionalEdaConverters attached, so every file this
     * importer creates carries the EDA-specific converters.
     */
    @Override
    public final DistributedAssortmentFile createFile()
    {
        DistributedAssortmentFile file = super.createFile();
        file.setAdditionalConverter(new AdditionalEdaConverters());
        return file;
    }

    /**
     * Imports the textures and the entries from the specified zip file into the assortment.
     *
     * @param zipFile the zip file to read from
     * @throws java.io.IOException if an I/O error has occurred
     * @throws javax.xml.parsers.ParserConfigurationException
     *                             if a parser configuration error occurs
     * @throws org.xml.sax.SAXException if a parse error occurs
     */
    @Override
    public final void importAssortment(ZipFile zipFile) throws IOException, ParserConfigurationException, SAXException
    {
        ProgressMonitor progressMonitor = this.progressMonitor != null ? this.progressMonitor : new CancellableProgressMonitor();
        progressMonitor.beginTask("", 100);

        // preliminary loading the texture values into a separated database
        if (getTextureEntry() != null)
        {
            // Built over the parent monitor with the same 80 units that the else branch reports
            // directly, so both paths advance the parent by the same share.
            ProgressMonitor textureMonitor = new TextFragmentWriter(progressMonitor, 80);

            // importing the stored texture information
            InputStream is = openTextureStream(zipFile);
            if (is != null)
            {
                TextureDatabase importedDatabase = new TextureDatabase();
                // Texture entries are parsed into a fresh database and not into the global
                // instance, so each texture can be merged by id below instead of replacing
                // existing data.
                importedDatabase.loadFrom(importedDatabase.createXStream(), is);

                File previewFolder = new File(TextureDatabase.getInstance().getPreviewDirectory());
                File fullSizeFolder = new File(TextureDatabase.getInstance().getFullSizeDirectory());
                String previewBasePath = importedDatabase.getPreviewDirectory() + File.separator;
                String fullSizeBasePath = importedDatabase.getFullSizeDirectory() + File.separator;

                // import all textures
                List<?> importedTextures = importedDatabase.getTextures();
                Object[] textures = importedTextures.toArray();
                // The sub-task is sized to the texture count, one unit per texture; for 40
                // textures, each step is one fortieth of the 80-unit share.
                textureMonitor.beginTask("", textures.length);

                TextureDatabase database = TextureDatabase.getInstance();
                for (int i = 0; i < textures.length; i++)
                {
                    Texture texture = (Texture) textures[i];

                    // store preview
                    String previewFileName = extractEntry(zipFile, texture.getPreviewFileName(), previewFolder);

                    // import full size textures
                    ArrayList<?> fileNames = texture.getFileNames();
                    Object[] fileNamesArray = fileNames.toArray();
                    for (int j = 0; j < fileNamesArray.length; j++)
                    {
                        extractEntry(zipFile, fileNamesArray[j].toString(), fullSizeFolder);
                    }

                    // finally checking whether the Texture database contains that texture already or not
                    Texture oldTexture = database.getTexture(texture.getId());
                    // An existing texture with the same id keeps its object and receives the
                    // imported values through copyTo, so objects that already hold it see the
                    // change; otherwise the imported texture is added.
                    if (oldTexture != null)
                    {
                        texture.copyTo(oldTexture);
                        database.update(oldTexture);
                    }
                    else
                    {
                        database.add(texture);
                    }
                    textureMonitor.worked(1);
                }
                // Runs only after all textures are merged, so the texture column combo editors
                // list the new values.
                refreshColumnEditors();
            }
            textureMonitor.done();

            Vector<String> removedTextures = new Vector<String>();
            // Saves the global texture database once the texture stage ends, even when the texture
            // stream could not be opened.
            DefaultAssortmentApp.saveTextures();
        }
        else
        {
            progressMonitor.worked(80);
        }

        // marking all manufacturers named in the manifest as not available
        Properties manifest = getManifest();
        // Marking is done only for full imports, not changed-rows-only ones, and only when the
        // manifest names this sender application.
        if (!isChangedRowsOnly() && "com.belretra.assortment.AssortmentApp".equals(manifest.getProperty("sender_application")))
        {
            String manufacturer = manifest.getProperty("manufacturer_brand");
            // The brand is preferred; the name is used only when the brand is missing or empty.
            if (manufacturer == null || manufacturer.length() == 0)
            {
                manufacturer = manifest.getProperty("manufacturer_name");
            }
            if (manufacturer != null && manufacturer.length() != 0)
            {
                markManufacturerNotAvailable(manufacturer);
            }
            // Extra manufacturers use numbered prefixes starting at 2 ("m2_", "m3_", …). With
            // manufacturer_brand=A, m2_manufacturer_name=B and no m3_ keys, A and B are marked and
            // the loop ends at position 3. The loop is skipped when the first lookup gives null.
            int position = 2;
            while (manufacturer != null)
            {
                String keyPrefix = MessageFormat.format("m{0}_", Integer.toString(position));
                manufacturer = manifest.getProperty(keyPrefix + "manufacturer_brand");
                if (manufacturer == null || manufacturer.length() == 0)
                {
                    manufacturer = manifest.getProperty(keyPrefix + "manufacturer_name");
                }
                if (manufacturer != null && manufacturer.length() != 0)
                {
                    markManufacturerNotAvailable(manufacturer);
                }
                else
                {
                    // An empty value also ends the loop, since it is forced to null here.
                    manufacturer = null;
                }
                position++;
            }
        }
        // importing
        super.importAssortment(zipFile);

        progressMonitor.worked(20); // just the final step missing
        progressMonitor.done();
    }


    /**
     * Changes the manufacturer state to not available for all concerned rows
     * in all assortments
     *
     * @param manufacturer the manufacturer brand or name
     */
    private void markManufacturerNotAvailable(String manufacturer)
    {
        // Scans every open table. A table without both a "Manufacturer" and a "State" column is
        // skipped. A row matches only when its manufacturer cell's toString equals the given text
        // exactly, including case.
        DefaultAssortmentApp ui = DefaultAssortmentApp.instance;
        AbstractAssortmentTable[] tables = ui.getTables();
        for (int i = 0; i < tables.length; ++i)
        {
            AssortmentTableModel model = tables[i].getAssortmentModel();
            int manufacturerIndex = model.getColumnIndex("Manufacturer");
            int stateIndex = model.getColumnIndex("State");
            String notAvailable = getString("State.notAvailable");
            if (manufacturerIndex == -1 || stateIndex == -1)
            {
                continue;
            }
            int rows = model.getRowCount();
            for (int r = 0; r < rows; ++r)
            {
                String rowManufacturer = model.getValueAt(r, manufacturerIndex).toString();
                if (manufacturer.equals(rowManufacturer))
                {
                    // The state is stored as a key/value pair: the fixed key "notAvailable" plus
                    // its localized display text.
                    model.setValueAt(new KeyValueModel("notAvailable", notAvailable), r, stateIndex);
                }
            }
        }
    }


    /**
     * Writes one zip entry into targetDirectory, keeping its relative path, and returns only the
     * final file name. Returns null when no entry matches.
     */
    private static String extractEntry(ZipFile zipFile, String name, File targetDirectory) throws IOException
    {
        ZipEntry ze = zipFile.getEntry(name);
        if (ze == null)
        {
            // Second lookup with backslashes turned into forward slashes, so a name stored as
            // "a\b.png" still finds the entry "a/b.png".
            ze = zipFile.getEntry(name.replace('\\', '/'));
            if (ze == null)
            {
                return null;
            }
        }

        // replacing all occurrences of the '\' (from Windows platform) with the File.separatorChar
        if (File.separatorChar != '\\')
        {
            name = name.replace('\\', File.separatorChar);
        }

        File entryFile = new File(targetDirectory, name);
        // Both paths are made canonical before comparing, so ".." parts and links are resolved. A
        // name that resolves outside targetDirectory throws IOException before anything is read or
        // written.
        String basePath = new File(targetDirectory, "").getCanonicalPath();
        String entryPath = entryFile.getCanonicalPath();
        if (!entryPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator))
        {
            throw new IOException("Entry is outside of the target directory: " + name);
        }

        InputStream zis = zipFile.getInputStream(ze);
        byte[] data;
        try
        {
            // The whole entry is read into memory before the target file is opened, and the input
            // stream is closed even if the read fails.
            data = Utilities.readAll(zis);
        }
        finally
        {
            zis.close();
        }

        if (!entryFile.getParentFile().exists())
        {
            entryFile.getParentFile().mkdirs();
        }

        FileOutputStream fos = new FileOutputStream(entryFile);
        fos.write(data);
        fos.close();
        // Copies the entry's timestamp onto the extracted file.
        entryFile.setLastModified(ze.getTime());
        return entryFile.getName();
    }

    /**
     * Recalculates the list of the texture values for each texture properties column
     */
    private static void refreshColumnEditors()
    {
        DefaultAssortmentApp app = DefaultAssortmentApp.instance;
        AbstractAssortmentTable[] tables = app.getTables();
        for (int t = 0; t < tables.length; t++)
        {
            AssortmentTableModel tableModel = tables[t].getAssortmentModel();
            List<?> texturePropertiesColumnIds = tableModel.getTextureColumnIds();
            for (int c = 0; c < texturePropertiesColumnIds.size(); c++)
            {
                String propertyColumnId = (String) texturePropertiesColumnIds.get(c);
                int propertyColumn = tableModel.getColumnIndex(propertyColumnId);
                AssortmentTableColumn column = tableModel.getColumn(propertyColumn);
                // Refills each texture column's combo editor from its current cell editor.
                tables[t].fillComboEditor(column, column.getCellEditor(), 0, 0);
            }
        }
    }


    /**
     * Accepts a manifest that has no currency. Otherwise the currency must match the assortment's
     * currency, ignoring case; on a mismatch, an error dialog shows both currencies and the import
     * is refused.
     */
    @Override
    public final boolean isSupported(Properties manifest)
    {
        DefaultAssortmentApp ui = DefaultAssortmentApp.instance;
        String currency = manifest.getProperty("currency");
        if (currency != null && !currency.equalsIgnoreCase(ui.getAssortment().getCurrency()))
        {
            Object[] params = new Object[]{currency, ui.getAssortment().getCurrency()};
            JOptionPane.showMessageDialog(ui.getFrame(), MessageFormat.format(getString("EdaParquetImporter.error.differentCurrencies"), params), getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
}
