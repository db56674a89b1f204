/*
 * Keeps the interior catalog, a CatalogManager whose data store holds items by Identifier and
 * whose category tree links folders and card entries to their recommended pattern items. load and
 * save move the whole catalog through the XStream mapping built by createXStream, and load falls
 * back to importing gallery examples when the catalog file is absent. Items are attached with
 * addChildItem, moveChildren or setChildren. removeItem and moveItem delete pattern items left
 * linked only from "recommended". copyInto transfers entries into another manager, and the static
 * helpers convert between item properties and ItemSlots patterns.
 */
package com.belretra.parkettstudio;

import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;
import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternDefinition;
import com.belretra.parquet.pattern.BasicItem;
import com.belretra.util.AppFolders;
import com.thoughtworks.xstream.XStream;

import esign.AxisAngle2;
import esign.CatalogManager;
import esign.CategoryNode;
import esign.CategoryTree;
import esign.CompositeNode;
import esign.ConstraintsConverter;
import esign.CurveEditor;
import esign.CurvedShape;
import esign.DependencyCollector;
import esign.DrawingConverter;
import esign.EmptyItem;
import esign.Identifier;
import esign.InstallableItemConverter;
import esign.QuoteItemData;
import esign.ItemContainer;
import esign.ModelSynchronizer;
import esign.NamedMarker;
import esign.ObjectConverter;
import esign.ObjectPlane;
import esign.PatternConverter;
import esign.PatternFactory;
import esign.PatternManager;
import esign.PriceItem;
import esign.ProfileShape;
import esign.Item;
import esign.RectangleConverter;
import esign.RuleResultCollector;
import esign.SceneNodeConverter;
import esign.ShapeConverter;
import esign.TextureItem;
import esign.ValueItem;
import esign.Vector32;
import esign.WorkPlaneConverter;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public final class InteriorManager
{
    static  Logger log = Logger.getLogger(InteriorManager.class.getName());
    /**
     * Owns every store this class reads and writes. It is assigned only in the constructor, so
     * getCatalog hands out the live instance.
     */
    private CatalogManager catalog = null;
    /**
     * Optional converter set from outside. When it is null, createXStream registers a fresh
     * InstallableItemConverter for each stream it builds.
     */
    private InstallableItemConverter converter = null;
    /**
     * Relative default names, replaced by resolved paths in the constructor only when AppFolders
     * reports that paths can be resolved.
     */
    private String interiorFile = "interiorcatalog.xml.gz";
    private String galleryDir = "gallery";
    private String galleryPath = "gallery";

    public InteriorManager()
    {
        catalog = new CatalogManager();
        // resolve the file and folder names via the application folders
        if( AppFolders.isPathResolved() )
        {
            interiorFile = AppFolders.resolvePath( 35 , interiorFile );
            galleryDir = AppFolders.resolvePath( 35 , galleryDir );
            galleryPath = AppFolders.resolvePath( 35 , galleryPath );

        }
    }

    public CatalogManager getCatalog()
    {
        return catalog;
    }

    /**
     * Imports each regular file in the gallery folder whose lower-cased name ends in .xml or
     * .xml.gz, so "A.XML.GZ" also matches. A missing or unreadable folder gives a null listing,
     * and nothing is loaded.
     */
    private void loadExamples()
    {
        String gz = ".xml.gz";
        String xml = ".xml";

        String name;
        int i;

        File dir = new File( galleryDir );
        File[] files = dir.listFiles();
        ArrayList<File> names = new ArrayList<File>();

        if( files != null )
        {
            // extract installable files from directory list
            for( i = 0; i < files.length; i++ )
            {
                if( files[i].isFile() )
                {
                    name = files[i].getName();
                    name = name.toLowerCase();
                    if( name.endsWith(xml) || name.endsWith(gz) )
                    {
                        names.add(files[i]);
                    }
                }
            }
        }

        // temporarily replace the document store with the interior importer
        ModelSynchronizer dstore = catalog.getDocumentStore();

        // While the importer is set as document store, every loadFile call below runs against it.
        // The finally block puts the previous store back even when a file fails to load.
        InteriorImporter importer = new InteriorImporter(this);
        catalog.setDocumentStore(importer);

        // File compares by pathname, so examples load in a stable pathname order.
        Collections.sort(names);
        try
        {
            // initialize example converter
            XStream xstream = createXStream();

            // One stream, built once before the loop, serves all example files.
            for( i = 0; i < names.size(); i++ )
            {
                File file = names.get(i);
                String path = file.getPath();

                catalog.loadFile( xstream , path );
            }
        }
        finally
        {
            catalog.setDocumentStore(dstore);
        }
    }

    /**
     * Renames entries from a map of identifier string to display name. Every item in the data
     * store is renamed first, then each category directly under the "interior" folder. Identifiers
     * absent from the map keep their names, and a null map does nothing. Both kinds of entry are
     * cast to QuoteItemData, so they must be of that type.
     */
    public void applyItemNames( Map items )
    {
        if( items == null ) return;
        Identifier[] keys;
        ItemContainer dstore;
        CategoryTree cstore;
        QuoteItemData data;
        String name;
        int i, ncount;
        List extraList;

        // rename store items
        dstore = catalog.getDataStore();
        ncount = dstore.getItemCount();
        if( ncount > 0 )
        {
            // The range is inclusive, hence ncount - 1. For 3 items, keys 0 to 2 are fetched and
            // the loop reads all three.
            keys = dstore.getItemsRange(0, ncount - 1);
            for( i = 0; i < ncount; i++ )
            {
                data = (QuoteItemData) dstore.findItem(keys[i]);
                if( (name = (String) items.get(data.getDefinition().getIdentifier())) != null )
                {
                    data.setName(name);
                }
            }
        }

        // collect the categories of the interior folder
        extraList = new ArrayList();
        // Categories of the interior folder are gathered into a list first and renamed in a second
        // pass.
        Identifier interiorKey = new Identifier( "interior" );
        cstore = catalog.getCatalogState();
        ncount = cstore.getCategoryCount( interiorKey );
        if( ncount > 0 )
        {
            keys = cstore.getCategoryKeys( interiorKey , 0 , ncount - 1 );
            for( i = 0; i < ncount; i++ )
            {
                extraList.add( cstore.getCategory( keys[i] ) );
            }
        }

        for( i = 0; i < extraList.size(); i++ )
        {
            data = (QuoteItemData) extraList.get(i);
            if( (name = (String) items.get(data.getDefinition().getIdentifier())) != null )
            {
                data.setName(name);
            }
        }
    }

    /**
     * Rebuilds each recommended item's name as "<parquet name>, <pattern name>". The parquet part
     * is the name of the geoSource item whose identifier equals the item's "key" property. The
     * pattern part comes from the attached ItemSlots layout or, for legacy items, from the numeric
     * "pattern" property. An item keeps its old name unless both parts are found, and nothing
     * happens when the recommended folder yields no child list.
     */
    public void updateRecommendedNames( Map itemNames , ItemContainer geoSource )
    {
        CategoryTree cstore = catalog.getCatalogState();
        ItemContainer dstore = catalog.getDataStore();

        Identifier[] recommended = cstore.getAllChildKeys( new Identifier("recommended") );
        if( recommended == null ) return;

        int i;
        ValueItem baseItem = null;
        ItemSlots patternItem = null;
        PatternDefinition pd = null;
        PriceItem geoItem = null;
        String key;
        // Legacy "pattern" values are index strings. An item with "pattern" = "4" is named with
        // the text stored under "Pattern.11Verband" in itemNames. An index missing from this map,
        // or a missing itemNames entry, gives null and leaves the name unchanged.
        Map keyNameMap = new HashMap();

        // parts of the generated name
        Object val[] = { "" , "" };

        // build list of pattern names indexed by legacy pattern id
        keyNameMap.put( Integer.toString( 3 ) , itemNames.get( "Pattern.WilderVerband" ) );
        keyNameMap.put( Integer.toString( 4 ) , itemNames.get( "Pattern.11Verband" ) );
        keyNameMap.put( Integer.toString( 5 ) , itemNames.get( "Pattern.12Verband" ) );
        keyNameMap.put( Integer.toString( 6 ) , itemNames.get( "Pattern.13Verband" ));
        keyNameMap.put( Integer.toString( 7 ) , itemNames.get( "Pattern.14Verband" ) );
        keyNameMap.put( Integer.toString( 8 ) , itemNames.get( "Pattern.WuerfelVerband" ) );
        keyNameMap.put( Integer.toString( 9 ) , itemNames.get( "Pattern.LeiterVerband" ) );
        keyNameMap.put( Integer.toString( 0 ) , itemNames.get( "Pattern.Fischgraet" ) );
        keyNameMap.put( Integer.toString( 1 ) , itemNames.get( "Pattern.DoppelFischgraet" ) );
        keyNameMap.put( Integer.toString( 2 ) , itemNames.get( "Pattern.DreifachFischgraet" ) );

        for( i = 0; i < recommended.length; i++ )
        {
            baseItem = (ValueItem) dstore.findItem( recommended[i] );

            patternItem = null;
            pd = null;
            // Only an ItemSlots value counts as a pattern. Any other value sends the item down the
            // legacy path below.
            Object pos = baseItem.getProperty( "pattern-object" );
            if( pos != null && pos instanceof ItemSlots )
            {
                patternItem = (ItemSlots) pos;
            }

            // '<ParquetName ..>' part of name
            key = (String) baseItem.getProperty( "key" );
            // Both parts are reset for every item, so a value found for the previous item cannot
            // leak into this one's name.
            val[0] = null;
            val[1] = null;
            geoItem = null;
            if( key != null && key.length() > 0 )
            {
                // can be null if the used item is missing in the source
                geoItem = geoSource.findItem( new Identifier(key) );
                if( geoItem != null ) val[0] = geoItem.getName();
            }

            // '.. Verband' part of name
            if( patternItem != null )
            {
                pd = patternItem.getLayout();
                if( pd != null )
                {
                    // try to get the layout name
                    key = pd.getName();
                    // Lookup order is the layout name, then itemNames under "Pattern." plus the
                    // layout key, then the bare key. A layout with key "X", no name and no table
                    // entry is therefore shown as "X".
                    if( key == null  )
                    {
                        // try to get name from custom item properties table
                        key = (String) itemNames.get( "Pattern." + pd.getKey() );
                        if( key == null  )
                        {
                            // prevent NPE from recommended items without layout name
                            key = pd.getKey();
                        }
                    }
                    val[1] = key;
                }
            }
            else
            {
                // construct name for legacy pattern index
                key = (String) baseItem.getProperty( "pattern" );
                if( key != null )
                {
                    val[1] = keyNameMap.get( key );
                }
            }

            // For a parquet named "Oak" and a pattern named "Herringbone", the name becomes "Oak,
            // Herringbone".
            if( val[0] != null && val[1] != null )
            {
                baseItem.setName( val[0] + ", " + val[1] );
            }
        }
    }

    /**
     * Starts from the catalog's own stream configuration and adds aliases and converters for
     * patterns, installable items, rectangles and the 3D scene graph. load, save and the example
     * import all use this mapping. Each converter that needs a mapper receives the stream's
     * current one.
     */
    public XStream createXStream()
    {
        XStream xstream = catalog.createXStream();

        // initialize pattern converter
        xstream.alias("pattern", ItemSlots.class );
        xstream.registerConverter(new PatternConverter());

        // initialize alias for pattern data types
        xstream.alias("pattern-definition", PatternDefinition.class );
        xstream.alias("item", TextureItem.class );
        xstream.alias("item", BasicItem.class );
        // apply immutable type for pattern definitions, texture and pattern items
        xstream.addImmutableType( PatternDefinition.class );
        xstream.addImmutableType( TextureItem.class );
        xstream.addImmutableType( BasicItem.class );

        // An externally set converter takes precedence. Otherwise a new default one is created for
        // this stream only.
        xstream.registerConverter( converter != null ? converter : new InstallableItemConverter() );


        // initialize alias for scene data types
        xstream.alias("rectangle", java.awt.Rectangle.class );
        xstream.registerConverter( new RectangleConverter() );

        // initialize scene graph aliases
        xstream.alias("scene", EmptyItem.class );
        xstream.registerConverter( new DrawingConverter( xstream.getMapper() ) );

        xstream.alias("group", CompositeNode.class );
        xstream.registerConverter(new SceneNodeConverter( xstream.getMapper() ) );

        xstream.alias("plane", ObjectPlane.class );
        xstream.registerConverter( new WorkPlaneConverter( xstream.getMapper() ) );

        xstream.alias("polygon3d", CurveEditor.class );
        xstream.registerConverter( new ObjectConverter( xstream.getMapper() ) );

        xstream.alias("rectangle3d", CurvedShape.class );
        xstream.registerConverter( new ConstraintsConverter( xstream.getMapper() ) );

        xstream.alias("ellipse3d", ProfileShape.class );
        xstream.registerConverter( new ShapeConverter( xstream.getMapper() ) );


        return xstream;
    }

    public InstallableItemConverter getConverter()
    {
        return converter;
    }

    public void setConverter(InstallableItemConverter converter)
    {
        this.converter = converter;
    }

    /**
     * Clears the catalog, then loads the interior file if it exists and otherwise imports the
     * gallery examples. Returns true only when the examples were used. An exception from loading
     * propagates, but only after the default folders have been ensured.
     */
    public boolean load()
    {
        boolean rc = false;

        // Clearing first discards the previous contents even if the load that follows fails.
        catalog.clear();

        File ifile = new File( interiorFile );

        try
        {
            if( ifile.exists() )
            {
                // initialize example converter
                XStream xstream = createXStream();

                catalog.loadFile( xstream , interiorFile );
            }
            else
            {
                 log.info( "InteriorManager: interior file " + interiorFile
                         + " does not exist, loading examples" );
                 loadExamples();
                 rc = true;
            }
        }
        finally
        {
            // make sure the default folders exist
            ensureDefaultFolders();
        }

        return rc;
    }

    /**
     * Writes the whole catalog to the interior file with the same stream mapping load uses. I/O
     * errors propagate to the caller.
     */
    public void save() throws IOException
    {
        // initialize example converter
        XStream xstream = createXStream();

        catalog.saveFile( xstream , interiorFile );
    }

    /**
     * Copies into another manager. With makeUnique and a NamedMarker selection, the folder itself
     * is not created in the target; only its direct child items are copied under targetParent.
     * Otherwise the selection is copied as one node, as an item when it is a PriceItem and as a
     * folder otherwise.
     */
    public void copyInto( InteriorManager other , Item selected , Identifier targetParent , boolean makeUnique )
    {
        // if selected item is a folder, copy its child items
        if( makeUnique && (selected instanceof NamedMarker) )
        {
            CategoryTree cstore = catalog.getCatalogState();
            Identifier[] children;
            int i, ncount;

            ncount = cstore.getChildCount( selected.getDefinition() );
            if( ncount > 0 )
            {
                children = cstore.getChildKeys( selected.getDefinition() , 0 , ncount - 1 );
                for( i = 0; i < ncount; i++ )
                {
                    copyNode( other , children[i] , true , targetParent );
                }
            }
        }
        else
        {
            // copy the single item into the target folder
            copyNode( other , selected.getDefinition() , (selected instanceof PriceItem), targetParent );
        }
    }

    /**
     * Recursive worker for copyInto; items and folders keep their identifiers in the target. An
     * existing target entry with the same key is updated in place and not linked again, while a
     * new one is linked under targetParent. Folders recurse into child items and subfolders,
     * passing their own key as the new parent. That key names the target folder because the folder
     * was created with the same key.
     */
    private void copyNode( InteriorManager other , Identifier key , boolean isItem , Identifier targetParent )
    {
        CategoryTree srcTree = catalog.getCatalogState();
        CategoryTree dstTree = other.catalog.getCatalogState();
        PriceItem srcItem;
        ValueItem dstItem;
        NamedMarker srcFolder;
        CategoryNode dstFolder;

        if( isItem )
        {
            ItemContainer srcItems = catalog.getDataStore();
            ItemContainer dstItems = other.catalog.getDataStore();

            srcItem = srcItems.findItem( key );

            // The target lookup is cast to ValueItem, so an existing target entry must be of that
            // type.
            dstItem = (ValueItem) dstItems.findItem( key );
            if( dstItem == null )
            {
                dstItem = new ValueItem( key.getIdentifier() );
                dstItems.addItem( dstItem );
                dstTree.link( targetParent , dstItem.getDefinition() );
            }

            copyItemProperties( srcItem , dstItem );

            // copy recommended items
            Identifier oldKey;
            ValueItem dstPattern;

            // resolveItems yields the pattern items reachable from this entry. Each one is matched
            // by identifier in the target, created there as a recommended item if absent,
            // overwritten with the source pattern data and linked under the copied entry.
            List list = resolveItems( key );
            for( int i = 0; i < list.size(); i++ )
            {
                srcItem = (PriceItem) list.get( i );
                dstPattern = (ValueItem) dstItems.findItem( srcItem.getDefinition() );
                if( dstPattern == null )
                {
                    // create a new recommended item in the target
                    oldKey = srcItem.getDefinition();
                    dstPattern = other.createRecommendedItem( oldKey.getIdentifier() );
                }

                // copy pattern info
                copyPatternData( srcItem , dstPattern );

                // attach item to parquet card entry
                other.addChildItem( (PriceItem) dstItem , (PriceItem) dstPattern );
            }
        }
        else
        {
            // initialize or update target folder
            srcFolder = srcTree.getCategory( key );

            dstFolder = (CategoryNode) dstTree.getCategory( key );
            if( dstFolder == null )
            {
                dstFolder = new CategoryNode( key.getIdentifier() );
                dstTree.attachCategory( targetParent , dstFolder );
            }

            // Name and both key names are overwritten even on an existing target folder, so
            // repeated copies keep them in step with the source.
            dstFolder.setName( srcFolder.getName() );

            // copy key names too
            dstFolder.setImage(0, srcFolder.getKeyName(0));
            dstFolder.setImage(1, srcFolder.getKeyName(1));

            Identifier[] children;
            int i, ncount;

            // Child items are copied before subfolders. Both passes fetch an inclusive range
            // covering all ncount entries.
            ncount = srcTree.getChildCount( key );
            if( ncount > 0 )
            {
                children = srcTree.getChildKeys( key , 0 , ncount - 1 );
                for( i = 0; i < ncount; i++ )
                {
                     copyNode( other , children[i] , true , key );
                }
            }

            ncount = srcTree.getCategoryCount( key );
            if( ncount > 0 )
            {
                children = srcTree.getCategoryKeys( key , 0 , ncount - 1 );
                for( i = 0; i < ncount; i++ )
                {
                    copyNode( other , children[i] , false , key );
                }
            }
        }
    }

    /**
     * Copies the display data of one card item onto another. Position, orientation and tile-data
     * get new objects built from the source values, and scene gets the result of copy(); each of
     * these is skipped when the source lacks it. fov, width, length, neutral, highlight and shadow
     * are set to whatever getProperty returns, including null.
     */
    public static void copyItemProperties(PriceItem srcItem , ValueItem dstItem )
    {
        dstItem.setName( srcItem.getName() );
        dstItem.setImage( 0 , srcItem.getKeyName(0) );
        dstItem.setImage( 1 , srcItem.getKeyName(1) );

        // copy position and orientation
        Vector32 pos = (Vector32) srcItem.getProperty( "position" );
        if( pos != null ) dstItem.setProperty( "position" , new Vector32( pos.x , pos.y , pos.z ) );

        AxisAngle2 oa = (AxisAngle2) srcItem.getProperty( "orientation" );
        if( oa != null ) dstItem.setProperty( "orientation" , new AxisAngle2( oa.x , oa.y , oa.z , oa.angle ) );

        // copy field of view and size
        dstItem.setProperty( "fov" , srcItem.getProperty( "fov" ) );

        Rectangle rcrop = (Rectangle) srcItem.getProperty( "tile-data" );
        if( rcrop != null ) dstItem.setProperty( "tile-data", new Rectangle( rcrop.x , rcrop.y , rcrop.width , rcrop.height ) );

        dstItem.setProperty( "width" , srcItem.getProperty( "width" ) );
        dstItem.setProperty( "length" , srcItem.getProperty( "length" ) );

        // copy render parameters
        dstItem.setProperty( "neutral" , srcItem.getProperty( "neutral" ) );
        dstItem.setProperty( "highlight" , srcItem.getProperty( "highlight" ) );
        dstItem.setProperty( "shadow" , srcItem.getProperty( "shadow" ) );

        // copy scene
        EmptyItem scene = (EmptyItem) srcItem.getProperty( "scene" );
        if( scene != null ) dstItem.setProperty( "scene" , (EmptyItem) scene.copy() );

    }

    public String getGalleryDir()
    {
        return galleryDir;
    }

    public String getGalleryPath()
    {
        return galleryPath;
    }

    /**
     * Creates the "interior" and "recommended" top-level folders under the root when either is
     * missing. applyItemNames and getInteriorItems look up "interior" directly, and
     * createRecommendedItem and addRecommended link pattern items under "recommended".
     */
    protected void ensureDefaultFolders()
    {
        // double check that required folders exist
        CategoryTree cstore = catalog.getCatalogState();
        Identifier root = cstore.getRoot().getDefinition();
        if( cstore.getCategory( new Identifier("interior") ) == null )
        {
            // add new category with name and key
            CategoryNode folder = new CategoryNode( "interior" );
            cstore.attachCategory( root , folder );
        }
        if( cstore.getCategory( new Identifier("recommended") ) == null )
        {
            // add new category with name and key
            CategoryNode folder = new CategoryNode( "recommended" );
            cstore.attachCategory( root , folder );
        }
    }

    /**
     * Deletes an entry and its category, then deletes each pattern item it linked to that is now
     * orphaned. A pattern is orphaned when it has no parents left or only the "recommended"
     * folder. A pattern still linked from another card item stays.
     */
    public void removeItem( Identifier key )
    {
        ItemContainer dstore = catalog.getDataStore();
        CategoryTree cstore = catalog.getCatalogState();

        // remove individual item
        dstore.removeItem( key );
        // Child keys are read before the category is detached, so the list holds the patterns the
        // removed entry had.
        Identifier[] patterns = cstore.getAllChildKeys( key );
        cstore.detachCategory( key );

        // check if any child pattern items are now orphans
        Identifier rkey = new Identifier( "recommended" );
        Identifier[] parents;

        if( patterns != null )
        {
            for( int i = 0; i < patterns.length; i++ )
            {
                parents = cstore.getParents( patterns[i] );
                // Parents [] or ["recommended"] remove the pattern. ["recommended", "cardA"] keeps
                // it.
                if( parents == null || parents.length == 0 || (parents.length == 1 && parents[0].equals(rkey)) )
                {
                    // pattern not used any more, remove it also
                    dstore.removeItem( patterns[i] );
                }
            }
        }
    }

    /**
     * Links child under the parent's key, first creating a top-level category for the parent when
     * it has none. The child is linked rather than copied, so one pattern item can hang under
     * several parents.
     */
    public void addChildItem( PriceItem parent , PriceItem child )
    {
        CategoryTree cstore = catalog.getCatalogState();
        NamedMarker folder;

        // ensure that the parent item exists as a category
        Identifier key = parent.getDefinition();
        folder = cstore.getCategory( key );
        if( folder == null )
        {
            // create the category for the parent item
            CategoryNode node = new CategoryNode( key.getIdentifier() );
            cstore.attachCategory( cstore.getRoot().getDefinition() , node );
        }

        // add child layout reference
        cstore.link( key , child.getDefinition() );
    }
  
    /**
     * Removes the link from childKey to selectedKey when childKey has a category. It then deletes
     * selectedKey from the data store if it is left with no parent or only "recommended". Returns
     * true only when that data item was removed; an item still used elsewhere yields false.
     */
    public boolean moveItem( Identifier childKey , Identifier selectedKey )
    {
        boolean rc = false;
        CategoryTree cstore = catalog.getCatalogState();
        NamedMarker folder;

        folder = cstore.getCategory( childKey );
        if( folder != null )
        {
            // delete link (it can be the last reference)
            cstore.unlink( childKey , selectedKey );
        }

        // check if any child pattern items are now orphans
        Identifier rkey = new Identifier( "recommended" );
        Identifier[] parents;

        parents = cstore.getParents( selectedKey );
        if( parents == null || parents.length == 0 || (parents.length == 1 && parents[0].equals(rkey)) )
        {
            // pattern not used any more, remove it also
            rc = catalog.getDataStore().removeItem( selectedKey );
        }

        return rc;
    }

    /**
     * Adds a new ValueItem with the given key to the data store and links it under "recommended".
     * If the link fails, the item is taken out of the data store again and null is returned.
     */
    private ValueItem createRecommendedItem( String key )
    {
        boolean rc;

        ValueItem item = new ValueItem(key);

        // add prototype
        catalog.getDataStore().addItem(item);

        // add layout reference to the recommended pattern folder
        Identifier rkey = new Identifier( "recommended" );
        rc = catalog.getCatalogState().link( rkey , item.getDefinition() );

        if( rc == false )
        {
            // cleanup
            rc = catalog.getDataStore().removeItem( item.getDefinition() );
            item = null;
        }

        return item;
    }

    /**
     * Registers an existing item as a recommended pattern. Unlike createRecommendedItem, it leaves
     * the item in the data store when linking fails and only returns false.
     */
    public boolean addRecommended( PriceItem baseItem )
    {
        boolean rc;

        // add prototype
        catalog.getDataStore().addItem(baseItem);

        // add layout reference to the recommended pattern folder
        Identifier rkey = new Identifier( "recommended" );
        rc = catalog.getCatalogState().link( rkey , baseItem.getDefinition() );

        return rc;
    }

    /**
     * Links every pattern item under srcItem's category to dstItem as well, creating dstItem's
     * category under the root if needed; the source links stay in place. With makeUnique, each
     * child is cloned through copyPatternData into a new recommended item with a unique key, and
     * the clone is linked instead. Nothing happens when srcItem has no category.
     */
    public void moveChildren( PriceItem srcItem , PriceItem dstItem , boolean makeUnique )
    {
        CategoryTree cstore = catalog.getCatalogState();
        Identifier[] children;
        NamedMarker folder;

        // ensure that the parent items exist as a category
        ItemContainer dstore = catalog.getDataStore();
        Identifier srcKey = srcItem.getDefinition();
        Identifier dstKey = dstItem.getDefinition();

        folder = cstore.getCategory( srcKey );
        if( folder == null ) return;

        folder = cstore.getCategory( dstKey );
        if( folder == null )
        {
            // create the category for the target item
            CategoryNode node = new CategoryNode( dstKey.getIdentifier() );
            cstore.attachCategory( cstore.getRoot().getDefinition() , node );
        }

        // add all child layout references to the target key
        children = cstore.getAllChildKeys( srcKey );
        if( children != null )
        {
            PriceItem data;
            ValueItem item;
            Identifier ckey;
            for( int i = 0; i < children.length; i++ )
            {
                 ckey = children[i];
                 if( makeUnique )
                 {
                     data = dstore.findItem(ckey);
                     // uniqueKey appends 1, 2, ... to the child's key until the data store has no
                     // such item. If "p7" is taken and "p71" is free, the clone gets "p71".
                     item = createRecommendedItem( uniqueKey(ckey.getIdentifier()) );
                     // copy data fields to newly generated item
                     copyPatternData(data,item);
                     // use new item as layout child
                     ckey = item.getDefinition();

                 }
                 // add link to chained category
                 cstore.link( dstKey , ckey );
            }
        }
    }

    /**
     * Adds copies of the given items as patterns of parent, creating parent's category under the
     * root if needed. Each child is cloned under a unique key with copyPatternData, and only the
     * clone is linked, never the passed item.
     */
    public void setChildren( PriceItem[] children , Identifier parent , boolean makeUnique )
    {
        CategoryTree cstore = catalog.getCatalogState();
        NamedMarker folder;

        // ensure that the parent items exist as a category
        folder = cstore.getCategory( parent );
        if( folder == null )
        {
            // add category
            CategoryNode node = new CategoryNode( parent.getIdentifier() );
            cstore.attachCategory( cstore.getRoot().getDefinition() , node );
        }

        // add child layout references to category
        if( children != null )
        {
            PriceItem data;
            ValueItem item;
            for( int i = 0; i < children.length; i++ )
            {
                Identifier ckey = children[i].getDefinition();
                // child is always unique
                data = children[i];
                item = createRecommendedItem( uniqueKey(ckey.getIdentifier()) );
                copyPatternData(data,item);
                cstore.link( parent , item.getDefinition() );
            }
        }
    }

    /**
     * Copies the name and the key, texture and pattern properties. When the source carries an
     * ItemSlots, the target gets its own ItemSlots filled by copyTo. A source without one leaves
     * the target's pattern-object untouched.
     */
    private static void copyPatternData( PriceItem srcItem , ValueItem dstItem )
    {
        dstItem.setName( srcItem.getName() );
        dstItem.setProperty( "key" , srcItem.getProperty( "key" ) );
        dstItem.setProperty( "texture" , srcItem.getProperty( "texture" ) );
        dstItem.setProperty( "pattern" , srcItem.getProperty( "pattern" ) );

        Object obj = srcItem.getProperty( "pattern-object" );
        if( obj != null && obj instanceof ItemSlots )
        {
            ItemSlots srcPattern = (ItemSlots) obj;
            ItemSlots dstPattern = new ItemSlots();

            srcPattern.copyTo( dstPattern , false );
            dstItem.setProperty( "pattern-object" , dstPattern );
        }
    }

    /**
     * Returns the pattern for a card item: the attached ItemSlots itself when present, else one
     * rebuilt from the legacy key and numeric pattern properties. If the pattern index is missing
     * or not a number, or no layout is found, the rebuilt ItemSlots has no layout and no slots
     * set.
     */
    public static ItemSlots createPatternFromItem( PriceItem baseItem , PatternManager layouts , ItemContainer parquets , TextureDatabase textures )
    {
        ItemSlots pattern = null;
        Identifier ekey;
        String lkey;
        String skey;
        int key = -1;

        // use any attached pattern information
        Object data = baseItem.getProperty( "pattern-object" );
        if( data != null && data instanceof ItemSlots )
        {
            pattern = (ItemSlots) data;
        }
        else
        {
            // new stack of parquets
            pattern = new ItemSlots();

            // parquet element key in parquet list
            ekey = new Identifier( (String) baseItem.getProperty( "key" ) );

            // retrieve the layout from the properties table
            skey = (String) baseItem.getProperty( "pattern" );
            try
            {
                // parseInt throws NumberFormatException for null and for non-numeric text alike,
                // so both leave key at -1 and skip the layout lookup.
                key = Integer.parseInt(skey);
            }
            catch( NumberFormatException ex )
            {
            }

            // resolve pattern id to layout item
            PatternDefinition pd = null;
            ArrayList<InstallableItem> parquetList = new ArrayList<InstallableItem>();
            if( key != -1 )
            {
                // resolveKey receives parquetList, and the entries it leaves there decide which
                // slots get the texture below.
                lkey = PatternFactory.resolveKey(key, ekey.getIdentifier() , parquetList);
                if( lkey != null )
                {
                    pd = layouts.findPattern(lkey);
                }
            }

            if( pd != null )
            {
                pattern.setLayout( pd );

                Texture texture = null;
                TextureItem tinstance = null;
                PriceItem ele = parquets.findItem( ekey );
                if( ele != null )
                {
                    skey = (String) ele.getProperty( "texture" );
                    if( skey != null )
                    {
                        texture = textures.getTexture( skey );
                    }
                    // tinstance stays null when the parquet, its texture property or the texture
                    // is missing, and then every slot is set to null.
                    if( texture != null )
                    {
                        tinstance = new TextureItem( ele , texture, textures );
                    }
                }

                InstallableItem instance;
                // One shared TextureItem fills every slot whose list entry is non-null. A null
                // entry produces an empty slot at the same index.
                for( int i = 0; i < parquetList.size(); i++ )
                {
                    // null if not used in pattern
                    data = parquetList.get(i);
                    if( data != null )
                    {
                        // set shared texture instance
                        instance = tinstance;
                    }
                    else
                    {
                        // NULL instance if not used in pattern
                        instance = null;
                    }
                    pattern.setItemAt( i , instance );
                }
            }
        }

        return pattern;
    }

    /**
     * Writes a pattern back into the legacy properties. "key" becomes the first slot's item key,
     * or "-1" when the pattern is empty or that slot has no key. "pattern" becomes the layout's
     * factory index, and "pattern-object" becomes the ItemSlots itself, so createPatternFromItem
     * later returns it directly.
     */
    public static void applyPatternProperties( PriceItem baseItem , ItemSlots pattern )
    {
        String key = "-1";
        int p = -1;
        InstallableItem baseInstance = null;

        if( pattern.getItemCount() > 0 )
        {
            // key of the first installable item in the pattern
            baseInstance = pattern.itemAt(0);
            if( baseInstance != null && baseInstance.getKey() != null )
            {
                key = baseInstance.getKey();
            }
        }

        // generate index for used pattern
        PatternDefinition pd = pattern.getLayout();
        if( pd != null )
        {
            p = PatternFactory.indexOfKey( pd.getKey() );
        }

        baseItem.setProperty( "key" , key );
        // No layout, or a layout key PatternFactory does not know (indexOfKey -1), stores "3".
        if( p == -1 ) p = 3;
        baseItem.setProperty( "pattern" , Integer.toString(p) );
        baseItem.setProperty( "pattern-object" , pattern );

    }

    /**
     * Returns the first recommended item that cannot be fully shown with geoDir, or null. A
     * pattern item is incomplete when it has no layout, or any slot is empty or names a key that
     * geoDir lacks. A legacy item is incomplete when its key property is missing, empty or not in
     * geoDir.
     */
    public PriceItem findIncompleteItem( ItemContainer geoDir )
    {
        CategoryTree cstore = catalog.getCatalogState();
        ItemContainer dstore = catalog.getDataStore();

        Identifier[] children = cstore.getAllChildKeys( new Identifier( "recommended" ) );
        if( children == null ) return null;

        PriceItem data;
        InstallableItem another;
        Object obj;
        int i, k;

        String key;
        for( i = 0; i < children.length; i++ )
        {
            data = dstore.findItem( children[i] );
            obj = data.getProperty( "pattern-object" );
            if( obj != null && obj instanceof ItemSlots )
            {
                ItemSlots pattern = (ItemSlots) obj;
                if( pattern.getLayout() == null )
                {
                    return data;
                }
                for( k = 0; k < pattern.getItemCount(); k++ )
                {
                    another = pattern.itemAt(k);
                    // The null test comes first, so getKey is never called on an empty slot.
                    if( another == null || geoDir.findItem( new Identifier(another.getKey()) ) == null )
                    {
                        return data;
                    }
                }
            }
            else
            {
                // legacy recommended pattern
                key = (String) data.getProperty( "key" );
                if( key == null || key.length() == 0 || geoDir.findItem( new Identifier(key) ) == null )
                {
                    return data;
                }
            }
        }

        return null;
    }

    /**
     * Collects every recommended item whose key property is missing, empty or not found in geoDir.
     * Only the key property is checked here, not the pattern slots that findIncompleteItem
     * examines. An empty list means every key resolves.
     */
    public List listMissingItems( ItemContainer geoDir )
    {
        CategoryTree cstore = catalog.getCatalogState();
        ItemContainer dstore = catalog.getDataStore();

        Identifier[] children = cstore.getAllChildKeys( new Identifier( "recommended" ) );

        ArrayList list = new ArrayList();
        String key;

        // recommended items can reference non-existent items
        if( children != null )
        {
            PriceItem data;
            for( int i = 0; i < children.length; i++ )
            {
                data = dstore.findItem( children[i] );
                // find in the given item container
                key = (String) data.getProperty( "key" );
                if( key == null || key.length() == 0 || geoDir.findItem( new Identifier(key) ) == null )
                {
                    // add to list of items that need attention
                    list.add( data );
                }
            }
        }

        return list;
    }

    /**
     * Finds a category key not yet in the tree: base itself when free, otherwise base followed by
     * 1, 2, and so on. With "hall" and "hall1" taken, it returns "hall2". With a null or empty
     * base the root counts as the first hit, so candidates start at "1".
     */
    public String uniqueName( String base )
    {
        CategoryTree cstore = catalog.getCatalogState();
        String key;
        NamedMarker data;
        int i = 1;

        key = base;
        if( base != null && key.length() > 0 )
        {
            data = cstore.getCategory( new Identifier(key) );
        }
        else
        {
            // base id at zero
            data = cstore.getRoot();
        }

        while( data != null )
        {
            if( base != null )
                key = base + i;
            else
                key = Integer.toString(i);
            data = cstore.getCategory( new Identifier(key) );
            i++;
        }

        return key;
    }

    /**
     * Same search as uniqueName, but against the data store. For a null or empty base, the dummy
     * item forces the loop, so the first candidate is "1".
     */
    public String uniqueKey( String base )
    {
        ItemContainer dstore = catalog.getDataStore();
        String key;
        PriceItem data;
        int i = 1;

        key = base;
        if( base != null && key.length() > 0 )
        {
            data = dstore.findItem( new Identifier(key) );
        }
        else
        {
            // base id at zero (create a dummy item that is not empty)
            data = new ValueItem();
        }

        while( data != null )
        {
            if( base != null )
                key = base + i;
            else
                key = Integer.toString(i);
            data = dstore.findItem( new Identifier(key) );
            i++;
        }

        return key;
    }

    /**
     * Delegates to DependencyCollector, resolving the elements reachable from the "interior"
     * folder.
     */
    public List getInteriorItems()
    {
        // build list of available interior items
        DependencyCollector configurator = new DependencyCollector(catalog);
        return configurator.resolveElements( new Identifier( "interior" ) );
    }

    /**
     * Wraps the single key in a list because collectShapes takes a list, and returns its result as
     * is.
     */
    public List resolveItems( Identifier key )
    {
        // build list of available parquet card pattern items
        ArrayList list = new ArrayList();
        list.add(key);

        RuleResultCollector populator = new RuleResultCollector(catalog);
        return populator.collectShapes(list);
    }

    /**
     * Returns the data items of the categories that link to key. Parents with no data store entry
     * are left out.
     */
    public List listParentItems( Identifier key )
    {
        CategoryTree cstore = catalog.getCatalogState();
        ItemContainer dstore = catalog.getDataStore();

        ArrayList list = new ArrayList();
        PriceItem chainItem;
        Identifier[] parents;
        int i;

        parents = cstore.getParents( key );
        if( parents != null )
        {
            // resolve all categories for parquet item
            for( i = 0; i < parents.length; i++ )
            {
                chainItem = dstore.findItem( parents[i] );
                if( chainItem != null )
                {
                    // add item reference
                    list.add( chainItem );
                }
            }
        }

        return list;
    }
}
