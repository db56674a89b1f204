package com.belretra.assortment;

import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.assortment.model.ColumnDependence;
import com.belretra.assortment.parser.TableCellParser;
import com.belretra.image_converter.ImageConverter;
import com.belretra.util.ApplicationConfig;

import esign.ErrorReporter;
import esign.ProgressMonitor;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class imports textures into the texture database.
 */
public class TextureImporter {
    private static Logger log = Logger.getLogger("com.belretra.assortment.TextureImporter");

    /**
     * Each element is a File[] with the source at [0] and a target directory, relative to the
     * texture directory, at [1]. importFilePair replaces [1] with the written file, or with null
     * when nothing was written.
     */
    private ArrayList filePairs;
    private ArrayList scaledFilePairs;
    private File textureDir;
    private File previewDir;
    private ImageConverter converter;
    private ImageConverter previewConverter;

    private ProgressMonitor progress;
    private ErrorReporter reporter;
    private Dimension maxSize;
    private int orientation;

    private Properties imageProperties = new Properties();

    // the source directory
    private File sourceDir = null;

    // messages
    private static MessageFormat analyseDirectoryFormat = new MessageFormat(
            ApplicationConfig.getLocalizedString("TextureImporter.analyse_directory"));
    private static MessageFormat fileCopiedFormat = new MessageFormat(
            ApplicationConfig.getLocalizedString("TextureImporter.file_copied"));
    private static MessageFormat textureAddedFormat = new MessageFormat(
            ApplicationConfig.getLocalizedString("TextureImporter.texture_added"));
    private static MessageFormat imageTooLargeFormat = new MessageFormat(
            ApplicationConfig.getLocalizedString("TextureImporter.image_to_large"));
    private static MessageFormat imageNotPortraitFormat = new MessageFormat(
            ApplicationConfig.getLocalizedString("TextureImporter.image_no_portrait"));

    /**
     * Passes a null source directory, so runImport takes the file-pair branch.
     */
    public TextureImporter(ArrayList filePairs, ArrayList scaledFilePairs) {
        this(null, filePairs, scaledFilePairs);
    }

    /**
     * Creates a new import.
     *
     * @param filePairs array with source -> target file pairs
     * @param scaledFilePairs array with source -> target file pairs for scaled previews
     */
    private TextureImporter(File sourceDir, ArrayList filePairs, ArrayList scaledFilePairs) {
        this.filePairs = filePairs;
        this.scaledFilePairs = scaledFilePairs;
        TextureDatabase db = TextureDatabase.getInstance();
        this.textureDir = new File(db.getFullSizeDirectory());
        this.previewDir = new File(db.getPreviewDirectory());

        // validateImage reports images wider or taller than this limit. An orientation of 1 means
        // only portrait images pass without a warning.
        this.maxSize = new Dimension(1535,1535);
        this.orientation = 1;

        // prepare the image converter
        converter = new ImageConverter();

        // load image properties
        File imageProperties = new File("Image.properties");
        // The file is resolved against the working directory. If it is missing or fails to load,
        // every preview setting below keeps its default.
        if (imageProperties.exists()) {
            InputStream stream = null;
            try {
                stream = new FileInputStream(imageProperties);
                this.imageProperties.load(stream);
            } catch (IOException e) {
                log.log(Level.SEVERE,"can't load \"" + imageProperties + "\"",e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        log.log(Level.SEVERE,"",e);
                    }
                }
            }
        }

        // preview
        int previewWidth = readIntProperty(this.imageProperties,"preview.width",180);
        int previewHeight = readIntProperty(this.imageProperties,"preview.height",28);
        int previewFitMode = readIntProperty(this.imageProperties,"preview.cropping",0);
        int previewOrientation = readIntProperty(this.imageProperties,"preview.orientation",2);

        // read the preview scale property
        boolean previewScale = true;
        String previewScaleString = this.imageProperties.getProperty("preview.scale");
        // Boolean.parseBoolean yields true only for "true" in any case, so any other text turns
        // scaling off.
        if (previewScaleString != null) {
            previewScale = Boolean.parseBoolean(previewScaleString);
        }

        previewConverter = new ImageConverter();
        previewConverter.setTargetSize(previewWidth,previewHeight);
        previewConverter.setOrientation(previewOrientation);
        previewConverter.setFitMode(previewFitMode);
        previewConverter.setPreserveAspect(previewScale);
    }

    /**
     * Returns the default when the key is missing or not an integer. A parse failure is logged,
     * not thrown.
     */
    private static int readIntProperty(Properties p, String key, int defaultValue) {
        int result = defaultValue;
        String s = p.getProperty(key);
        if (s != null) {
            try {
                result = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                log.log(Level.SEVERE,"error converting to int property \"" + key + "\"",e);
            }
        }
        return result;
    }

    /**
     * Runs import.
     *
     * @param monitor progress monitor
     * @param reporter error reporter
     */
    public final void runImport(ProgressMonitor monitor, ErrorReporter reporter) {
        // The helpers use these fields only during this call, and both are cleared afterwards. Any
        // Throwable is logged and reported as fatal, so it never reaches the caller.
        this.progress = monitor;
        this.reporter = reporter;

        try {
            // import from source directory
            if (sourceDir != null) {
                // The total is unknown while counting. The monitor is restarted with the number of
                // subdirectories below the table directories, because importLevel and
                // importTextureFolder advance by one per subdirectory.
                this.progress.start("",-1);
                AbstractAssortmentTable[] tables = DefaultAssortmentApp.instance.getTables();
                // count number of subdirectories
                long numLeaves = 0;
                for (int i = 0; i < tables.length; i++) {
                    AssortmentTableModel assortmentModel = tables[i].getAssortmentModel();

                    // check for table directory
                    File tableDir = new File(sourceDir,assortmentModel.getName());
                    if (tableDir.exists() && tableDir.isDirectory()) {
                        // count number directories
                        numLeaves += countDirectories(tableDir);
                    }
                }
                this.progress.start("",(int)numLeaves);
                importTables(sourceDir);
            } else { // no source directory
                // set progress maximum
                int max = 0;
                if (filePairs != null) {
                    max += filePairs.size();
                }
                if (scaledFilePairs != null) {
                    max += scaledFilePairs.size();
                }
                this.progress.start("",max);

                if (filePairs != null) {
                    for (int i = 0; i < filePairs.size(); i++) {
                        File[] pair = (File[])filePairs.get(i);
                        importFilePair(pair,false);
                    }
                }
                if (scaledFilePairs != null) {
                    for (int i = 0; i < scaledFilePairs.size(); i++) {
                        File[] pair = (File[])scaledFilePairs.get(i);
                        importFilePair(pair,true);
                    }
                }
            }
        } catch (Throwable e) {
            log.log(Level.SEVERE,"error during import",e);
            reporter.reportFatal(e);
        }

        this.progress = null;
        this.reporter = null;
    }

    /**
     * Counts all subdirectories recursively.
     *
     * @param dir parent directory
     * @return number of subdirectories.
     */
    private long countDirectories(File dir) {
        // Counts every directory at every depth. For example, a directory holding a/ and a/b/
        // gives 2.
        long result = 0;
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            File child = files[i];
            if (child.isDirectory()) {
                result++;
                result += countDirectories(child);
            }
        }
        return result;
    }

    /**
     * Imports the assortment directory. The assortment directory contains for every assortment table
     * a directory (with the table name). These directories contain subdirectories (normalized description
     * values for the first texture property).
     *
     * @param assortment the assortment directory
     */
    private void importTables(File assortment) {
        // Only the dependencies of the first texture column define the directory levels.
        AbstractAssortmentTable[] tables = DefaultAssortmentApp.instance.getTables();
        for (int i = 0; i < tables.length; i++) {
            AssortmentTableModel assortmentModel = tables[i].getAssortmentModel();
            List textureColumnIds = assortmentModel.getTextureColumnIds();
            if (textureColumnIds.size() == 0) { // table has no texture properties
                continue;
            }

            // collect property parsers and texture property names
            ArrayList dependencies = assortmentModel.getColumn(assortmentModel.getColumnIndex(
                    (String) textureColumnIds.get(0))).getDependencies();
            ArrayList properties = new ArrayList(dependencies.size());
            Map parsers = new HashMap(dependencies.size());
            // The map keeps dependency order, and every property starts as null. Each texture
            // therefore carries every key, even one that no directory level sets.
            LinkedHashMap textureProperties = new LinkedHashMap(dependencies.size());
            for (int i2 = 0; i2 < dependencies.size(); i2++) {
                ColumnDependence dependence = (ColumnDependence)dependencies.get(i2);
                String columnName = dependence.getName();
                textureProperties.put(columnName,null);
                parsers.put(columnName,assortmentModel.getColumn(
                        assortmentModel.getColumnIndex(columnName)).getCellParser());
                // Laenge and Breite are not directory levels. They are filled from the first
                // image's dimensions in importTextureFolder.
                if (!columnName.equals("Laenge") && !columnName.equals("Breite")) {
                    properties.add(columnName);
                }
            }
            // A table whose only dependencies are Laenge and Breite is skipped.
            if (properties.size() > 0) {
                File tableDir = new File(assortment,assortmentModel.getName());
                importLevel(tableDir,assortmentModel.getDescription(),textureProperties,properties,parsers,0);
            }
        }
        progress.done();
    }

    /**
     * Imports all files in a directory. Calls itself recursively for subdirectories.
     * Textures will be created for texture directories that don't have subdirectories.
     *
     * @param dir the directory
     * @param pathPattern path built from the normalized texture property values
     * @param defaultTextureProperties texture property values collected so far
     * @param properties names of the texture properties
     * @param parsers table cell parsers of the texture properties
     * @param level texture property level
     */
    private void importLevel(File dir, String pathPattern, LinkedHashMap defaultTextureProperties,
            ArrayList properties, Map parsers, int level) {
        String columnName = null;
        TableCellParser parser = null;
        // A missing table directory is reported only at level 0. Deeper calls always receive
        // directories taken from listFiles.
        if (dir == null || dir.isFile() || !dir.exists()) {
            if (dir != null && level == 0) {
                String tableName = dir.getName();
                Object[] args = new Object[5];
                args[0] = tableName;
                reporter.showInfo(MessageFormat.format(ApplicationConfig
                        .getLocalizedString("TextureImporter.no_directory_for_table"),args));
            }
            return;
        }
        if (level < properties.size()) {
            columnName = (String)properties.get(level);
            parser = (TableCellParser)parsers.get(columnName);
            // Incremented before recursing, so the child directories are parsed with the next
            // property's parser.
            level++;
        } else { // no child properties
            // no more subdirectories - create a texture folder
            importTextureFolder(dir,pathPattern,defaultTextureProperties,parsers,null,null);
            return;
        }
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (!file.isFile()) {
                // parse the directory name
                String directoryName = file.getName();
                Object textureProperty = null;
                try {
                    // If parsing fails, the value stays null and the path segment becomes the text
                    // "null".
                    textureProperty = parser.parse(directoryName);
                } catch (Exception e) {
                    log.log(Level.SEVERE,"error during parse",e);
                }
                textureProperty = TextureTree.normalizeValue(null,textureProperty);
                // This map is shared by all siblings and overwritten per level. saveTexture copies
                // it, so later changes do not alter textures that are already saved.
                defaultTextureProperties.put(columnName,textureProperty);
                // use the directory name as texture property
                importLevel(file,pathPattern + File.separator + textureProperty,
                        defaultTextureProperties,properties,parsers,level);
                // Advances once per subdirectory, matching the count from countDirectories.
                // Cancellation is checked after each one.
                progress.advance(1);
                if (progress.isCanceled()) {
                    return;
                }
            }
        }
    }

    /**
     * Creates a new texture from a folder containing texture images or subdirectories.
     *
     * @param dir the folder containing the images or subfolders
     * @param pathPattern predefined path with normalized property values
     * @param defaultTextureProperties map containing default texture property values
     * @param parsers table cell parsers of all texture properties
     * @param existingProperties map containing texture properties of an existing texture; or null
     * @param textureId existing texture id; or null
     */
    private void importTextureFolder(File dir, String pathPattern, LinkedHashMap defaultTextureProperties,
            Map parsers, Map existingProperties, String textureId) {
        // generate description used for the progress monitor
        File currentDir = dir;
        // dir must lie below sourceDir, because the loop only stops on reaching it. For
        // sourceDir/Table/Oak the note is "Table/Oak/".
        String description = "";
        do {
            description = currentDir.getName() + File.separator + description;
            currentDir = currentDir.getParentFile();
        } while (!currentDir.equals(sourceDir));

        this.progress.setNote(description);
        File textureImageDir = new File(textureDir,pathPattern);
        File previewsImageDir = new File(previewDir,pathPattern);
        File[] files = dir.listFiles();
        File previewFile = null;
        File orgFile = null;

        // create new entry
        ArrayList fileNames = new ArrayList(files.length);
        // validateImage reads [0] and [1], the log message reads [2] to [5], and [4] and [5] of
        // the first image become Breite and Laenge.
        double[] imageInfo = new double[6];
        double[] oldImageInfo = new double[2];

        // log the directory name
        Object[] args = new Object[5];
        args[0] = description;
        reporter.showMessage(analyseDirectoryFormat.format(args));

        // Each nested directory is imported as a separate texture under the same pathPattern.
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isDirectory()) {
                importTextureFolder(file,pathPattern,defaultTextureProperties,
                        parsers,existingProperties,textureId);
                this.progress.advance(1);
                if (this.progress.isCanceled()) {
                    // cancel has been requested
                    return;
                }
            } else {
                String fileName = file.getName();
                // A file named preview.* is not converted. It is copied as the preview unless a
                // _preview file is found.
                if (fileName.startsWith("preview.")) {
                    // preview image
                    previewFile = file;
                    continue;
                }
                try {
                    // create images directory
                    textureImageDir.mkdirs();
                    // convert returns null for non-images, and only o2c files among those are
                    // copied unchanged.
                    File result = converter.convert(file,textureImageDir,imageInfo);
                    if (result != null) { // image file
                        // print a warning if the image is too large or not a portrait image
                        validateImage(file,imageInfo);

                        fileNames.add(result);
                        // store first file
                        if (orgFile == null) {
                            orgFile = file;
                            oldImageInfo[0] = imageInfo[4];
                            oldImageInfo[1] = imageInfo[5];
                        }
                    } else if (Texture.isO2cFile(file)) {
                        File relativeFile = new File(file.getName());
                        ImageConverter.copyFile(file,new File(textureImageDir, file.getName()));
                        fileNames.add(relativeFile);
                    }
                    // logging
                    args[0] = file.getName();
                    args[1] = Integer.toString((int)imageInfo[4]);
                    args[2] = Integer.toString((int)imageInfo[5]);
                    args[3] = Integer.toString((int)imageInfo[2]);
                    args[4] = Integer.toString((int)imageInfo[3]);
                    reporter.showMessage(fileCopiedFormat.format(args));
                } catch (Exception e) {
                    log.log(Level.SEVERE,"error processing file " + file,e);
                    reporter.reportFatal(e);
                }
            }
        }

        boolean useProvidedPreview = false;
        boolean previewAlreadePng = false;
        File previewReplaceFile = null;
        if (orgFile != null) {
            // check alternative preview directory
            findPreview: {
                File parentFile = orgFile.getParentFile();
                if (parentFile == null) {
                    break findPreview;
                }
                String name = parentFile.getName();
                parentFile = parentFile.getParentFile();
                if (parentFile == null) {
                    break findPreview;
                }
                File previewDir = new File(parentFile,"_preview");

                // try to find a preview file
                File previewFile2 = new File(previewDir,name + ".png");
                if (previewFile2.exists()) {
                    previewReplaceFile = previewFile2;
                    useProvidedPreview = true;
                    previewAlreadePng = true;
                    break findPreview;
                }
                previewFile2 = new File(previewDir,name + ".gif");
                if (previewFile2.exists()) {
                    previewReplaceFile = previewFile2;
                    useProvidedPreview = true;
                    // A gif is also marked as ready, so it is copied without conversion.
                    previewAlreadePng = true;
                    break findPreview;
                }
                previewFile2 = new File(previewDir,name + ".jpg");
                if (previewFile2.exists()) {
                    previewReplaceFile = previewFile2;
                    useProvidedPreview = true;
                    previewAlreadePng = false;
                    break findPreview;
                }
            }
        }

        if (previewReplaceFile != null) { // preview provided via support directory
            if (previewAlreadePng) {
                previewFile = previewReplaceFile;
            } else { // convert to png
                // The jpg replaces orgFile only as the preview source. Breite and Laenge were
                // already taken from the first texture image.
                orgFile = previewReplaceFile;
                useProvidedPreview = true;
            }
        }

        // A folder without any convertible image, such as one holding only o2c files, produces no
        // texture.
        if (orgFile != null) { // there is at least one image file
            // create preview
            double textureSize = -1;

            // check if texture dimensions (width and length) are available
            TableCellParser widthParser = (TableCellParser)parsers.get("Breite");
            // Set only when the table has a Breite or Laenge column, because parsers is keyed by
            // dependency names.
            if (widthParser != null) {
                defaultTextureProperties.put("Breite",new Integer((int)oldImageInfo[0]));
            }
            TableCellParser lengthParser = (TableCellParser)parsers.get("Laenge");
            if (lengthParser != null) {
                defaultTextureProperties.put("Laenge",new Integer((int)oldImageInfo[1]));
            }

            // check if width and length values are specified in the table
            if (existingProperties != null && existingProperties.containsKey("TexturBreite")
                    && existingProperties.containsKey("TexturLaenge")) {
                double textureWidth = ((Number)existingProperties.get("TexturBreite")).doubleValue();
                double textureLength = ((Number)existingProperties.get("TexturLaenge")).doubleValue();
                textureSize = textureLength / textureWidth;
            } else if (defaultTextureProperties.containsKey("Breite")
                    && defaultTextureProperties.containsKey("Laenge")) {
                double textureWidth = ((Number)defaultTextureProperties.get("Breite")).doubleValue();
                double textureLength = ((Number)defaultTextureProperties.get("Laenge")).doubleValue();
                textureSize = textureLength / textureWidth;
            }

            File previewImage = null;

            try {
                previewsImageDir.mkdirs();
                if (previewFile == null) {
                    if (!useProvidedPreview) { // create preview
                        previewImage = previewConverter.createPreview(orgFile,previewsImageDir,null,textureSize);
                    } else { // convert preview file to png
                        previewImage = ImageConverter.convertToPng(orgFile,previewsImageDir,null,false);
                    }
                } else { // use given preview file
                    previewImage = new File(previewFile.getName());
                    ImageConverter.copyFile(previewFile,new File(previewsImageDir,previewFile.getName()));
                }
            } catch (Exception e) {
                log.log(Level.SEVERE,"error during preview creation",e);
                reporter.reportFatal(e);
            }

            // remove leading '/' (happens when path pattern is empty)
            if (pathPattern.startsWith(File.separator)) {
                pathPattern = pathPattern.substring(1);
            }

            // create full file names
            ArrayList fullFileNames = new ArrayList(fileNames.size());
            for (int i = 0; i < fileNames.size(); i++) {
                fullFileNames.add(pathPattern + File.separator + fileNames.get(i));
            }

            // add texture
            saveTexture(textureId,pathPattern + File.separator + previewImage.getPath(),
                    fullFileNames,defaultTextureProperties);
        }
    }

    /**
     * Adds a new texture or updates an existing texture.
     *
     * @param textureId existing texture id; or null
     * @param previewFile preview file name
     * @param fileNames texture image names
     * @param properties texture properties
     */
    private boolean saveTexture(String textureId, String previewFile,
            ArrayList fileNames, LinkedHashMap properties) {
        TextureDatabase db = TextureDatabase.getInstance();
        Texture texture = null;
        boolean add = false;

        if (textureId != null) {
            texture = db.getTexture(textureId);
        }
        if (texture == null) {
            add = true;
            texture = new Texture();
            if (textureId != null) {
                texture.setId(textureId);
            } else {
                db.assignId(texture);
            }
        }

        // add texture properties
        texture.getProperties().clear();
        texture.getProperties().putAll(properties);

        // add texture image names
        ArrayList textureFileNames = texture.getFileNames();
        textureFileNames.clear();
        for (int i = 0; i < fileNames.size(); i++) {
            textureFileNames.add(fileNames.get(i));
        }
        texture.setPreviewFileName(previewFile);

        if (add) {
            db.add(texture);
            Object[] args = new Object[5];
            args[0] = texture;
            reporter.showMessage(textureAddedFormat.format(args));
        } else {
            db.update(texture);
        }
        return add;
    }

    /**
     * Display errors / warnings for images that are larger than the maximum size
     * or not portrait images (if this is configured)
     *
     * @param file the current image file
     * @param sizes image sizes
     * @return true, if the image satisfies the requirements
     */
    private boolean validateImage(File file, double[]sizes) {
        boolean result = true;

        if (sizes[0] > maxSize.width || sizes[1] > maxSize.height) {
            Object[] args = new Object[3];
            args[0] = file.getName();
            args[1] = Integer.toString(maxSize.width);
            args[2] = Integer.toString(maxSize.height);
            reporter.showInfo(imageTooLargeFormat.format(args));
            result = false;
        } else if (orientation == 1 // only portrait images are accepted
                && sizes[1] < sizes[0]) {
            Object[] args = new Object[1];
            args[0] = file.getName();
            reporter.showInfo(imageNotPortraitFormat.format(args));
            result = false;
        }
        return result;
    }

    /**
     * Imports a file pair.
     *
     * @param filePair the file pair
     */
    private void importFilePair(File[] filePair, boolean isScaledFilePair) {
        File src = filePair[0];
        File target = filePair[1];
        progress.setNote(src.getName());

        File textureImageDir = new File(textureDir,target.getPath());
        File previewsImageDir = new File(previewDir,target.getPath());

        double[] imageInfo = new double[6];

        File result = null;
        try {
            // Scaled pairs produce only a preview, without a size check.
            if (isScaledFilePair) { // create preview
                previewsImageDir.mkdirs();
                result = this.previewConverter.createPreview(src,previewsImageDir,null,-1);
            } else { // create full size image
                textureImageDir.mkdirs();
                result = converter.convert(src,textureImageDir,imageInfo);
                if (result != null) {
                    validateImage(src,imageInfo);
                }
            }
            if (result == null && Texture.isO2cFile(src)) { // copy o2c file
                result = new File(src.getName());
                ImageConverter.copyFile(src,new File(textureImageDir, src.getName()));
            }
            // The target becomes the directory plus the written file's name. It becomes null when
            // the source was neither an image nor an o2c file, and stays unchanged if an exception
            // occurred.
            if (result != null) {
                filePair[1] = new File(filePair[1],result.getName());
            } else {
                filePair[1] = null;
            }
        } catch (Exception e) {
            log.log(Level.SEVERE,"error processing file " + src,e);
            reporter.reportFatal(e);
        }
        this.progress.advance(1);
    }

}
