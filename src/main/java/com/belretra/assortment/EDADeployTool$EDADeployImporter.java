package com.belretra.assortment;

import com.belretra.assortment.eda.EdaImporter;
import com.belretra.assortment.model.Assortment;

import esign.ProgressMonitor;
import esign.CancellableProgressMonitor;
import esign.TextFragmentWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

class EDADeployTool$EDADeployImporter extends EdaImporter {
    private EDADeployTool tool;

    EDADeployTool$EDADeployImporter(EDADeployTool tool) {
        super();
        this.tool = tool;
    }

    /**
     * @see com.belretra.assortment.eda.EdaImporter#isSupported(java.util.Properties)
     */
    @Override
    public final boolean isSupported(Properties properties) {
        String currency = properties.getProperty("currency");
        if (currency == null) return false;
        tool.assortment.setCurrency(currency);
        return super.isSupported(properties);
    }

    /**
     * @see com.belretra.assortment.eda.EdaImporter#importAssortment(java.util.zip.ZipFile)
     */
    @Override
    public final void importAssortment(ZipFile archive)
            throws IOException, ParserConfigurationException, SAXException {
        ProgressMonitor pProgressMonitor = new CancellableProgressMonitor();
        // import textures
        pProgressMonitor.beginTask("", 100);
        if (getTextures() != null) {
            ProgressMonitor pMonitor = new TextFragmentWriter(pProgressMonitor, 80);
            InputStream texture;
            if ((texture = openTextureStream(archive)) != null) {
                // import the texture database as a temporary database
                TextureDatabase tempDatabase = new TextureDatabase();
                tempDatabase.loadFrom(tempDatabase.createXStream(), texture);
                // the previews and full textures are extracted from the
                // archive in the directory where the actual texture
                // database expects them.
                File previewDir = new File(TextureDatabase.getInstance().getPreviewDirectory());
                File fullDir = new File(TextureDatabase.getInstance().getFullSizeDirectory());

                String defaultPrefix = tempDatabase.getPreviewDirectory() + File.separator;
                String fullPrefix = tempDatabase.getFullSizeDirectory() + File.separator;

                // Get all values of the temporary database
                Object[] tmpTextures = tempDatabase.getTextures().toArray();
                pMonitor.beginTask("", tmpTextures.length);
                TextureDatabase textureDb = TextureDatabase.getInstance();
                for (int i = 0; i < tmpTextures.length; i++) {
                    Texture tmpTexture = (Texture) tmpTextures[i];
                    // extract the previews
                    extractEntry(archive, tmpTexture.getPreviewFileName(), previewDir);
                    // extract for each channel the full size texture
                    // into the right directory ...
                    ArrayList fileNames = tmpTexture.getFileNames();
                    Object[] fileNamesArray = fileNames.toArray();
                    for (int k = 0; k < fileNamesArray.length; k++) {
                        extractEntry(archive, fileNamesArray[k].toString(), fullDir);
                    }

                    // Check if the texture from the temporary database is already known
                    Texture actualTexture;
                    if ((actualTexture = textureDb.getTexture(tmpTexture.getId())) != null) {
                        // Update the texture; copyFrom copies tmpTexture into actualTexture
                        tmpTexture.copyFrom(actualTexture);
                        textureDb.update(actualTexture);
                    } else {
                        // Add new texture to texture database
                        textureDb.add(tmpTexture);
                    }
                    pMonitor.worked(1);
                }
            }
            pMonitor.done();
            Vector changedTextureIds = new Vector();

        } else {
            pProgressMonitor.worked(80);
        }
        // import the assortment
        Properties pro = getManifest();

        if (!isChangedRowsOnly() && "com.belretra.assortment.AssortmentApp".equals(pro.getProperty("sender_application"))) {
            String manufacturerBrand = pro.getProperty("manufacturer_brand");
            if (manufacturerBrand == null || manufacturerBrand.length() == 0) {
                manufacturerBrand = pro.getProperty("manufacturer_name");
            }
            int k = 2;
            while (manufacturerBrand != null) {
                String prefix = MessageFormat.format("m{0}_", Integer.toString(k));
                manufacturerBrand = pro.getProperty(prefix + "manufacturer_brand");
                if (manufacturerBrand == null || manufacturerBrand.length() == 0) {
                    manufacturerBrand = pro.getProperty(prefix + "manufacturer_name");
                }
                if (manufacturerBrand == null || manufacturerBrand.length() == 0) {
                    manufacturerBrand = null;
                }
                k++;
            }
        }

        super.importAssortment(archive);
        pProgressMonitor.worked(20);
        pProgressMonitor.done();
    }

    @Override
    protected final Assortment getAssortment() {
        return tool.assortment;
    }

    /**
     * Extracts all patterns. Does nothing here.
     */
    @Override
    protected final void extractPatterns(ZipFile archive) {
    }

    /**
     * Extracts a file from an archive to the targetDir.
     *
     * @param arc not null
     * @param pathInArchive not null
     * @param targetDir not null
     * @return only filename without path, if successful. null, else.
     */
    private static String extractEntry(ZipFile arc, String pathInArchive, File targetDir) throws IOException {
        ZipEntry entry;
        if ((entry = arc.getEntry(pathInArchive)) == null) {
            if ((entry = arc.getEntry(pathInArchive.replace('\\', '/'))) == null) {
                return null;
            }
        }

        String file = pathInArchive;
        if (File.separatorChar != '\\') {
            file = file.replace('\\', File.separatorChar);
        }
        File targetFile = new File(targetDir, file);
        if (! isInsideDirectory(targetFile, targetDir)) {
            return null;
        }
        InputStream is;
        is = arc.getInputStream(entry);
        try {
            if (! targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(targetFile);
            try {
                byte[] bArray;
                bArray = com.belretra.util.Utilities.readAll(is);
                fos.write(bArray);
            } finally {
                fos.close();
            }
        } finally {
            is.close();
        }
        targetFile.setLastModified(entry.getTime());
        return targetFile.getName();
    }

    /**
     * Tells whether the file lies below the given directory.
     */
    private static boolean isInsideDirectory(File file, File dir) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (! dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

}
