/*
 * Saves and loads a product catalog as XStream XML, gzip-compressed when the file name ends in
 * ".gz". Saving builds one ObjectList from three sources in a fixed order: the products map, the
 * root's categories, then each category's item set. Loading parses that list and passes it to the
 * ModelSynchronizer, which applies it to this manager. One XStream from createXStream should serve
 * a whole load or save, because its converters share one cache. A process-wide instance is held in
 * a static field and is read and written only through its accessors.
 */
package esign;

import com.belretra.xml.SafeCollectionConverter;
import com.belretra.xml.XMLUtilities;
import com.thoughtworks.xstream.XStream;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class CatalogManager {

    /**
     * Stays null until setInstance is called; getInstance does no lazy creation.
     */
    private static CatalogManager instance;
    protected CategoryTree catalogState;
    private ProductRepositoryImpl dataStore;
    LinkedHashMap products;
    private ModelSynchronizer documentStore;

    public CatalogManager() {
        // The map is created before the tree and repository, so it already exists when they
        // receive this.
        products = new LinkedHashMap();
        catalogState = new CategoryTree(this);
        dataStore = new ProductRepositoryImpl(this);
        documentStore = new ModelSynchronizer();
    }

    public static CatalogManager getInstance() {
        return instance;
    }

    public static void setInstance(CatalogManager catalogManager) {
        instance = catalogManager;
    }

    public final CategoryTree getCatalogState() {
        return catalogState;
    }

    public final ItemContainer getDataStore() {
        return dataStore;
    }

    public final void clear() {
        // Puts in a new map instead of emptying the old one, so code still holding the old map
        // keeps its contents.
        products = new LinkedHashMap();
        catalogState.init();
    }

    public final XStream createXStream() {
        XStream xstream = XMLUtilities.createXStream();
        // One cache is given to the item, category and identified-list converters, so they share
        // state during a single marshal or unmarshal; each call to this method starts with an
        // empty cache.
        HashMap map = new HashMap();
        SafeCollectionConverter.register(xstream);
        xstream.alias("CatalogContainer", (Class) ObjectList.class);
        xstream.registerConverter(new CatalogConverter());
        xstream.alias("Product", (Class) ValueItem.class);
        ItemConverter itemConverter = new ItemConverter(xstream.getMapper());
        itemConverter.setCache(map);
        xstream.registerConverter(itemConverter);
        xstream.alias("Category", (Class) CategoryNode.class);
        CategoryConverter categoryConverter = new CategoryConverter(xstream.getMapper());
        categoryConverter.setCache(map);
        xstream.registerConverter(categoryConverter);
        xstream.alias("CategoryItems", (Class) CategoryItems.class);
        IdentifiedListConverter identifiedListConverter = new IdentifiedListConverter();
        identifiedListConverter.setCache(map);
        xstream.registerConverter(identifiedListConverter);
        return xstream;
    }

    public final void load(String pathName) {
        loadFile(createXStream(), pathName);
    }

    public final void loadFile(XStream xstream, String fileName) {
        try {
            InputStream inputStream = new FileInputStream(fileName);
            try {
                // The suffix test ignores case, so ".GZ" also counts; the gzip stream uses a 64
                // KiB buffer.
                if (fileName.toLowerCase().endsWith(".gz")) {
                    inputStream = new GZIPInputStream(inputStream, 65536);
                }

                Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                // The root element has to come back as an ObjectList; any other root type fails
                // with a ClassCastException, which the catch below rethrows.
                ObjectList objectList = (ObjectList) xstream.fromXML(reader);
                reader.close();
                applyDocument(objectList);
            } finally {
                // Runs even when parsing fails, so the file handle is released.
                inputStream.close();
            }
        } catch (Throwable e) {
            // Any failure, including checked IOExceptions and Errors, reaches the caller unwrapped
            // and unchecked.
            throw sneakyThrow(e);
        }
    }

    public final void applyDocument(ObjectList catalog) {
        documentStore.synchronize(this, catalog);
    }

    public final ModelSynchronizer getDocumentStore() {
        return documentStore;
    }

    public final void setDocumentStore(ModelSynchronizer dataService) {
        documentStore = dataService;
    }

    public final void saveFile(XStream xstream, String fileName) {
        try {
            ObjectList catalog = new ObjectList();
            fillFromProducts(catalog);
            fillCategories(catalog);
            fillCategoryItems(catalog);
            // The file is opened only after the catalog list is complete, so a failure while
            // filling it leaves any existing file as it was.
            FilterOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(fileName));
            try {
                if (fileName.toLowerCase().endsWith(".gz")) {
                    outputStream = new GZIPOutputStream(outputStream, 65536);
                }

                Writer writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                xstream.marshal(catalog, XMLUtilities.createWriter(writer));
                writer.close();
            } finally {
                outputStream.close();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Products go in the map's insertion order; every value has to be a ValueItem or the cast
     * fails.
     */
    public final void fillFromProducts(ObjectList catalog) {
        Iterator it;
        for (it = products.values().iterator(); it.hasNext(); catalog.add((ValueItem) it.next())) {
        }

    }

    public final void fillCategories(ObjectList catalog) {
        CategoryNode root = (CategoryNode) catalogState.getRoot();
        Iterator it;
        for (it = root.getCategories().iterator(); it.hasNext(); catalog.add((CategoryNode) it.next())) {
        }

    }

    public final void fillCategoryItems(ObjectList catalog) {
        // Maps each category Identifier to its set of items.
        LinkedHashMap map = catalogState.children;
        Identifier root = catalogState.getRoot().getDefinition();

        Iterator it;
        for (it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            Identifier key = (Identifier) entry.getKey();
            // Identity comparison: only the root definition object itself is skipped, so an equal
            // but separate Identifier would still be written.
            if (key != root) {
                LinkedHashSet categoryItems = (LinkedHashSet) entry.getValue();
                CategoryItems itemsNode = new CategoryItems(key);
                itemsNode.addChildren(categoryItems);
                catalog.add(itemsNode);
            }
        }

    }

    // Rethrows any exception, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is inferred as an unchecked type at the call site, no throws clause is needed;
        // the method never returns normally, and its return type exists only so callers can write
        // "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
