/*
 * Reads an archive holding an interior catalog and merges it into a target interior manager.
 * readInterior keeps the target and the category in fields while the extraction runs. The catalog
 * XML entry is parsed into a temporary manager, and loadCatalog copies that manager into the
 * target and records the item definitions that getCategories returns. Other entries go to the base
 * extractor.
 */
package com.belretra.parkettstudio;

import com.belretra.util.MessageResources;

import esign.ArchiveExtractor;
import esign.CatalogManager;
import esign.CategoryTree;
import esign.ErrorReporter;
import esign.Identifier;
import esign.Item;
import esign.NamedMarker;
import esign.ObjectList;
import esign.ProgressMonitor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.zip.ZipEntry;

public class InteriorEarReader extends ArchiveExtractor {
    protected InteriorManager interiorManager;
    protected Identifier[] categories;
    protected Identifier category;

    public InteriorEarReader(File file, ErrorReporter errorReporter, MessageResources messages) throws IOException {
        super(file, errorReporter, messages);
    }

    public final boolean hasInteriorCatalog() {
        return checkVersion("interior", "1.0");
    }

    public final void readInterior(ProgressMonitor mon, InteriorManager manager, Identifier cat) throws IOException {
        interiorManager = manager;
        category = cat;
        // The fields must be set before extract, because extractEntry and loadCatalog read them
        // during extraction.
        extract(mon, null, new String[]{"META-INF"});
        interiorManager = null;
        category = null;
    }

    @Override
    protected final void extractEntry(InputStream in, ZipEntry e) {
        try {
            String entryName = e.getName();
            if (!entryName.equals("interiorcatalog.xml")) {
                super.extractEntry(in, e);
                return;
            }
            InteriorManager m = new InteriorManager();
            m.setConverter(interiorManager.getConverter());
            CatalogManager catalog = (CatalogManager) m.getCatalog();
            try {
                // The XML is read as UTF-8 into a fresh manager that shares the target's
                // converter. Parse errors become an IOException that carries only the message.
                ObjectList list = (ObjectList) m.createXStream().fromXML(new BufferedReader(new InputStreamReader(in, "UTF-8")));
                catalog.applyDocument(list);
            }
            catch (Exception e1) {
                throw new IOException(e1.getMessage());
            }
            m.ensureDefaultFolders();
            loadCatalog(m);
        }
        catch (Throwable t) {
            // extractEntry cannot declare checked exceptions, so any failure is rethrown unchanged
            // through sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    /**
     * The parameter is the temporary manager, and this.interiorManager is the target. If the
     * archive has interior categories, the copy goes under the interior category. If it has none
     * and the caller asked for that same category, an IOException is raised. Otherwise the
     * caller's category is kept, and the last argument tells copyInto that none were found.
     */
    protected void loadCatalog(InteriorManager interiorManager) throws IOException {
        final Identifier INTERIOR_CAT = new Identifier("interior");
        java.util.List items = interiorManager.getInteriorItems();
        categories = new Identifier[items.size()];
        for (int i = 0; i < categories.length; i++) {
            Item item = (Item) items.get(i);
            categories[i] = item.getDefinition();
        }
        CategoryTree catalogState = interiorManager.getCatalog().getCatalogState();
        int categoryCount = catalogState.getCategoryCount(INTERIOR_CAT);
        if (categoryCount > 0)
            category = INTERIOR_CAT;
        else if (category.equals(INTERIOR_CAT))
            throw new IOException(messages.lookupMessage((Locale) null, "InteriorEARReader.error.missing_category"));
        NamedMarker marker = catalogState.getCategory(INTERIOR_CAT);
        interiorManager.copyInto(this.interiorManager, marker, category, categoryCount == 0);
    }

    public final Identifier[] getCategories() {
        return categories;
    }

    // Rethrows a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
