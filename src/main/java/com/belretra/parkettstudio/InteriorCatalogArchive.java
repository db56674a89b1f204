package com.belretra.parkettstudio;

import com.belretra.util.MessageResources;
import com.belretra.xml.XMLUtilities;
import com.thoughtworks.xstream.XStream;

import esign.ArchiveAttributes;
import esign.ErrorReporter;
import esign.CategoryTree;
import esign.CatalogManager;
import esign.Identifier;
import esign.ItemContainer;
import esign.JarWriter;
import esign.NamedMarker;
import esign.ObjectList;
import esign.PriceItem;
import esign.ProgressMonitor;
import esign.Item;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.Manifest;

/**
 * Interior archive used to export an interior catalog.
 */
public final class InteriorCatalogArchive extends JarWriter {

    /**
     * Creates a new interior catalog archive pointing to the given file.
     *
     * @param file the archive file
     * @throws IOException if the file cannot be created due to an IO
     *     error
     */
    public InteriorCatalogArchive(File file) throws IOException {
        super(file);
    }

    @Override
    protected final Manifest createManifest() {
        Manifest manifest = super.createManifest();
        // Marks the archive as type "interior", version "1.0", in the main manifest attributes.
        manifest.getMainAttributes().put(ArchiveAttributes.ARCHIVE_TYPE, "interior");
        manifest.getMainAttributes().put(ArchiveAttributes.ARCHIVE_TYPE_VERSION, "1.0");
        return manifest;
    }

    /**
     * Exports the catalog in the given interior manager. Writes all gallery
     * files referenced by the catalog and the catalog itself to the archive.
     *
     * @param monitor the progress monitor
     * @param errors the error reporter
     * @param resources the message resources
     * @param interiorManager the interior manager to export from
     * @param productTag the product tag
     * @return true if and only if the catalog archive was successfully
     *     created
     */
    public final boolean exportCatalog(ProgressMonitor monitor, ErrorReporter errors, MessageResources resources, InteriorManager interiorManager, Item productTag) {
        // Exports from a fresh InteriorManager rather than the passed one. The copy shares the
        // source's converter and gets its default folders before copyInto fills it.
        InteriorManager im = new InteriorManager();
        im.setConverter(interiorManager.getConverter());
        im.ensureDefaultFolders();
        interiorManager.copyInto(im, productTag, new Identifier("interior"), false);
        CatalogManager cm = (CatalogManager)im.getCatalog();

        // find gallery files
        Set<String> galleryFiles = new LinkedHashSet<>();

        ItemContainer items = cm.getDataStore();
        int size = items.getItemCount();

        // Guard needed because an empty store would give the range end size - 1 = -1. File names 0
        // and 1 are collected, and null or empty names are skipped.
        if (size > 0) {
            Identifier[] ids = items.getItemsRange(0, size - 1);

            for (int i = 0; i < ids.length; i++) {
                PriceItem item = items.findItem(ids[i]);

                String f = item.getKeyName(0);

                if ((f != null) && (f.length() > 0)) {
                    galleryFiles.add(f);
                }
                f = item.getKeyName(1);
                if ((f != null) && (f.length() > 0)) {
                    galleryFiles.add(f);
                }
            }
        }

        CategoryTree categories = cm.getCatalogState();
        size = categories.size();

        if (size > 0) {
            Identifier[] ids = categories.getFirstKeys(0, size - 1);

            for (int i = 0; i < ids.length; i++) {
                NamedMarker category = categories.getCategory(ids[i]);

                String f = category.getKeyName(0);

                if ((f != null) && (f.length() > 0)) {
                    galleryFiles.add(f);
                }
                f = category.getKeyName(1);
                if ((f != null) && (f.length() > 0)) {
                    galleryFiles.add(f);
                }
            }
        }

        // write found files
        String[] names = new String[galleryFiles.size()];
        int index = 0;

        for (String fileName : galleryFiles) {
            // Entries go under the "gallery/" folder, e.g. "oak.jpg" becomes "gallery/oak.jpg".
            names[index++] = "gallery/" + fileName;
        }

        // The catalog XML is written only when all gallery files were added. The returned success
        // is decided by addFiles alone.
        boolean success = addFiles(monitor, errors, resources, names);

        if (success) {
            // write the catalog to the archive
            ByteArrayOutputStream buf = new ByteArrayOutputStream(1024);
            XStream xs = im.createXStream();
            catalogToXML(cm, xs, buf);
            addStream(errors, resources, new ByteArrayInputStream(buf.toByteArray()),
                    "interiorcatalog.xml");
        }

        return success;
    }

    // Serializes the catalog data as UTF-8 encoded XML into the given stream
    private static void catalogToXML(CatalogManager cm, XStream xs, ByteArrayOutputStream out) {
        try {
            ObjectList l = new ObjectList();
            cm.fillFromProducts(l);
            cm.fillCategories(l);
            cm.fillCategoryItems(l);
            xs.marshal(l, XMLUtilities.createWriter(new BufferedWriter(new OutputStreamWriter(out, "UTF-8"))));
        } catch (UnsupportedEncodingException e) {
            // should never happen
        }
    }
}
