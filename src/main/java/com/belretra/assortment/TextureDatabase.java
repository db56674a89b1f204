package com.belretra.assortment;

import com.belretra.util.ApplicationConfig;
import com.belretra.xml.SafeCollectionConverter;
import com.belretra.xml.XMLUtilities;
import com.thoughtworks.xstream.XStream;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * <b>Title:</b>
 * TextureDatabase
 * <br><b>Description:</b>
 * This class<ul>
 * <li>Holds all the textures</li>
 * <li>Groups the textures in {@link com.belretra.assortment.TextureTree}s by their property names</li>
 * <li>Holds a cache to avoid loading the same images again and again</li>
 * </ul>
 */
public class TextureDatabase {

    private static Logger log = Logger.getLogger(TextureDatabase.class.getName());

    private static TextureDatabase instance;

    private ArrayList/*<Texture>*/textures;

    private List/*<Texture>*/texturesView;

    private HashMap/*<String,Texture>*/texturesById = new HashMap();

    private ArrayList/*<TextureTree>*/trees = new ArrayList();

    private String textureDirectory;
    private String fullSizeDirectory;
    private String previewDirectory;
    private String textureFile;

    private Hashtable imageCache = new Hashtable();

    private boolean modified = false;

    /**
     * Constructs a new <b>TextureDatabase</b>.
     * <p>
     * The first instance constructed becomes the shared instance.
     */
    public TextureDatabase() {
        // Later instances do not replace the shared one; setInstance does that.
        if (instance == null)
            instance = this;

        textures = new ArrayList();
        // An unmodifiable live view that reflects later adds and removes.
        texturesView = Collections.unmodifiableList(textures);

        resolveDirectories(null);
    }

    /**
     * Sets the texture directory of this database.
     * <p>
     * The parameter identifies the path - relative or absolute - pointing to the database.
     *
     * @param d The texture directory.
     */
    public final void setTextureDirectory(String d) {
        ApplicationConfig.setProperty("TextureDatabase.textureDirectory", d);
        resolveDirectories(null);
    }

    /**
     * Resolves all directories and files belonging to the Texture Database.
     *
     * @param workingDir Is prepended to the texture directory when that is a relative path.
     */
    public final void resolveDirectories(String workingDir) {
        // Example: workingDir "/app" with no configured directory gives "/app/textures",
        // "/app/textures/fullsize", "/app/textures/preview" and "/app/textures/textures.xml".
        // Without workingDir a relative directory stays relative to the process working directory.
        String dir = ApplicationConfig.getProperty("TextureDatabase.textureDirectory");
        if (dir == null)
            dir = "textures";

        textureDirectory = dir;
        if (workingDir != null) {
            File d = new File(dir);

            if (!(d.isAbsolute()))
                textureDirectory = workingDir + File.separatorChar + dir;
        }

        fullSizeDirectory = textureDirectory + File.separator + "fullsize";
        previewDirectory = textureDirectory + File.separator + "preview";

        String s = ApplicationConfig.getProperty("TextureDatabase.textures");

        if (s == null)
            s = "textures.xml";

        textureFile = textureDirectory + File.separator + s;
    }

    /**
     * <p>Getter for the field <code>instance</code>.</p>
     *
     * @return a {@link com.belretra.assortment.TextureDatabase} object.
     */
    public static TextureDatabase getInstance() {
        return instance;
    }

    /**
     * <p>Setter for the field <code>instance</code>.</p>
     *
     * @param td a {@link com.belretra.assortment.TextureDatabase} object.
     */
    public static void setInstance(TextureDatabase td) {
        instance = td;
    }

    /**
     * Getter(s)
     *
     * @return a {@link java.lang.String} object.
     */
    public final String getFullSizeDirectory() {
        return fullSizeDirectory;
    }

    /**
     * <p>getPreviewDirectory.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public final String getPreviewDirectory() {
        return previewDirectory;
    }

    /**
     * <p>getTextureFile.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public final String getTextureFile() {
        return textureFile;
    }

    /**
     * <p>isModified.</p>
     *
     * @return a boolean.
     */
    public final boolean isModified() {
        return modified;
    }

    /**
     * <p>Setter for the field <code>modified</code>.</p>
     *
     * @param b a boolean.
     */
    public final void setModified(boolean b) {
        // The flag takes the given value.
        modified = b;
    }

    /**
     * Add the specified texture to the database.
     *<br>
     * The routine ensures the following rules:
     *<ul>
     *<li>If no texture tree exists for the given properties (column names),
     *    a new texture tree is created and added to the database.</li>
     *<li>Each texture tree contains <b>unique</b> textures.</li>
     *</ul>
     *
     * @param  t  The texture to add to the database.
     *
     * @return  Whether the given texture was successfully added to the database.
     * The method fails when the texture were already added.
     */
    public final boolean add(Texture t) {
        // Trees are matched by property names in iteration order, and nodes are created per value
        // in the same order. Keys and values must therefore iterate consistently, which the
        // LinkedHashMap behind getProperties provides.
        HashMap props = t.getProperties();
        TextureTree tree = findTree(props);

        if (tree == null) {
            tree = new TextureTree();
            tree.columns.clear();
            tree.columns.addAll(props.keySet());
            trees.add(tree);
        }

        // Traverse the tree and create the nodes needed.
        TextureTree.TextureTreeNode parent = tree.root;
        TextureTree.TextureTreeNode node = null;
        int levels = tree.columns.size();

        Iterator it = props.values().iterator();
        // One level per column, so the node path is the texture's property values: {color=red,
        // size=2} gives root, then red, then 2, then the texture.
        for (int level=0; level<levels; level++) {
            Object val = it.next();

            // Find a matching child at this level.
            if ((node = parent.findChild(val)) == null) {
                node = new TextureTree.TextureTreeNode(tree, val);

                // Add this node as a child to the current parent.
                parent.add(node);
            }
            parent = node;
        }

        // With no properties the loop does not run and the texture hangs directly under the root,
        // which parent also is then.
        if (node == null)
            node = tree.root;

        // Find out if this texture is already in the tree.
        boolean added = node.findChild(t) != null;

        // If this texture is not already added, then
        // create and add it now!
        if (!added) {
            node = new TextureTree.TextureTreeNode(tree, t);
            node.setAllowsChildren(false);
            parent.add(node);
            tree.textures.add(t);
        }

        if (!added) {
            textures.add(t);
            texturesById.put(t.getId(), t);
            modified = true;
        }

        // False when the texture was already under that node; nothing is changed in that case.
        return !added;
    }

    /**
     * Removes the given texture from this database.
     *
     * @param t The texture to remove from the database.
     * This argument must not be <code>null</code>.
     *
     * @return  Whether the {@code Texture} was successfully removed.
     *          Returns false if the {@code Texture} did not exist in the first place.
     */
    public final boolean remove(Texture t) {
        // The tree is found from the current property names, so a texture whose property names
        // changed since add may not be found.
        TextureTree tree = findTree(t.getProperties());

        if (tree == null)
            return false;

        boolean r = false;
        String id = t.getId();

        if (texturesById.containsKey(id)) {
            if ((r = tree.removeTexture(t))) {
                textures.remove(t);
                texturesById.remove(id);
                modified = true;
            }
        }

        return r;
    }

    /**
     * Removes all Textures from this database.
     */
    public final void removeAll() {
        Texture tex;

        // Runs backwards because remove shrinks the list; a forward index would skip elements.
        for (int i=textures.size()-1; i >= 0; i--) {
            tex = (Texture) textures.get(i);
            remove(tex);
        }

        // Marked modified even when the database was already empty.
        modified = true;
    }

    /**
     * Updates the position of the given texture in this database.
     *
     * @param t The texture to update in this database.
     * This argument must not be <code>null</code>.
     */
    public final void update(Texture t) {
        // Re-adding places the texture by its current property values. Nothing is re-added when
        // remove fails.
        if (remove(t)) {
            add(t);
            modified = true;
        }
    }

    /**
     * Gets the texture with identification number matching <code>id</code>.
     *
     * @param id Texture identification number.
     * @return Texture with identification number matching or <code>null</code>.
     */
    public final Texture getTexture(String id) {
        return (Texture) texturesById.get(id);
    }

    /**
     * Getter(s)
     *
     * @return a {@link java.util.List} object.
     */
    public final List getTextures() {
        return texturesView;
    }

    private TextureTree findTree(HashMap props) {
        TextureTree tree;
        TextureTree r = null;

        for (Iterator it = trees.iterator(); it.hasNext();) {
            boolean equal = false;

            tree = (TextureTree) it.next();

            int levels;
            // Column names must match in count and order; the same names in another order form a
            // different tree.
            if ((levels = tree.columns.size()) == props.size()) {
                equal = true;

                int i = 0;
                for (Iterator keys = props.keySet().iterator(); i<levels; ) {
                    if (!(tree.columns.get(i++).equals(keys.next()))) {
                        equal = false;
                        break;
                    }
                }
            }

            if (equal) {
                r = tree;
                break;
            }
        }

        return r;
    }

    /**
     * Adds the given texture tree to this database.
     *
     * @param t The texture tree to add to this database.
     * This argument must not be <code>null</code>.
     */
    public final void addTree(TextureTree t) {
        if (!trees.contains(t))
            trees.add(t);
    }

    /**
     * Finds a texture tree by its root name.
     *
     * @param name The name of the root to find a texture tree for.
     * This argument must not be <code>null</code>.
     *
     * @return The found texture tree or <code>null</code> whether no texture tree
     * could be found with the given name.
     */
    public final TextureTree findTreeByRoot(String name) {
        TextureTree t, tree = null;

        for (Iterator it = trees.iterator(); it.hasNext();) {
            t = (TextureTree) it.next();

            if (t.root.getUserObject().equals(name)) {
                tree = t;
                break;
            }
        }

        return tree;
    }

    /**
     * Finds the corresponding texture tree for the given texture.
     *
     * @param t The texture to which to find a corresponding texture tree for.
     * This argument must not be <code>null</code>.
     *
     * @return The found texture tree or <code>null</code> whether no texture tree
     * could be found for the specified texture.
     */
    public final TextureTree findTreeFor(Texture t) {
        return findTree(t.getProperties());
    }

    /**
     * Assigns an id not yet used in this database to the given texture.
     *
     * @param t
     */
    public final void assignId(Texture t) {
        // Starts at count + 1 and counts up past taken ids. With ids "1", "2" and "4", the first
        // try is "4", which is taken, so "5" is assigned.
        int id = textures.size() + 1;
        String txid = "" + id;

        for (; getTexture(txid) != null; txid = "" + id)
            id++;

        t.setId(txid);
    }

    /**
     * <p>clearImageCache.</p>
     */
    public final void clearImageCache() {
        imageCache.clear();
    }

    /**
     * Loads and caches the image corresponding to the given texture.
     *
     * @param  tex  The texture to load and cache the image for.  This argument
     * must not be <code>null</code>.
     * @param  forceRead  Not evaluated; a cached image is always used when available.
     *
     * @return  The loaded image.  This method returns <code>null</code> if the
     * given texture has no image file name set.
     */
    public final BufferedImage loadImage(Texture tex, boolean forceRead) {
        String fn = tex.getPreviewFileName();
        BufferedImage img;

        if (fn == null)
            return null;
        else {
            // Stored names may use backslashes. They are turned into the local separator unless
            // that already is a backslash.
            if (File.separatorChar != '\\')
                fn = fn.replace('\\', File.separatorChar);
        }

        fn = previewDirectory + File.separator + fn;

        // The cache key is the full path, so images cached under an earlier directory are not
        // reused after the directories change.
        img = (BufferedImage) imageCache.get(fn);
        if (img == null) {
            File f = new File(fn);

            try {
                img = ImageIO.read(f);
            } catch (IOException ioe) {
                log.severe("error reading image " + f + ": " + ioe.getMessage());
            }

            // Hashtable rejects null values. Images that fail to read, or that ImageIO.read cannot
            // decode and returns null for, are not cached and are tried again on every call.
            if (img != null){
                imageCache.put(fn, img);
            }
        }

        return img;
    }

    /**
     * Cleans the file system from unused preview and fullsize files.
     */
    public final void deleteUnused() {
        // Paths are relative to the preview or fullsize directory. A null preview name adds null,
        // which matches no file.
        HashSet previews = new HashSet();
        HashSet fullsizepng = new HashSet();

        List textures = texturesView;
        for (int i = 0; i < textures.size(); i++) {
            Texture texture = (Texture) textures.get(i);

            // Previews
            if (!previews.contains(texture.getPreviewFileName()))
                previews.add(texture.getPreviewFileName());

            // Fullsize files
            List fileNames = texture.getFileNames();
            for (int f = 0; f < fileNames.size(); f++) {
                String fileName = (String) fileNames.get(f);
                if (!fullsizepng.contains(fileName))
                    fullsizepng.add(fileName);
            }
        }

        String prevDirectory = previewDirectory; // previewDirectory

        deleteUnusedFiles(
            new File(prevDirectory), null, previews);

        String fullDirectory = fullSizeDirectory; // fullSizeDirectory

        deleteUnusedFiles(
            new File(fullDirectory), null, fullsizepng);
    }

    /**
     * Deletes all files in the specified directory and all sub-directories
     * not being contained in the hash set of used paths, respectively.
     *
     * @param dir The directory to traverse and clean up.
     * @param prepend The path to prepend to the current one.
     * @param used The list of of used paths.
     */
    private void deleteUnusedFiles(File dir, String prepend, HashSet used) {
        String[] files = dir.list();

        if (files != null) {
            String pf;

            for (int i = 0; i < files.length; i++) {
                // Used paths are relative to the top directory, for example "wood" + separator +
                // "oak.png" for oak.png in subdirectory wood.
                pf = prepend != null ?
                    prepend + File.separator + files[i] : files[i];

                // A listed directory is kept with all its contents. An unlisted one is cleaned
                // recursively and then deleted, which succeeds only if it became empty.
                if (!used.contains(pf)) {
                    File tDir = new File(dir, files[i]);

                    if (tDir.isDirectory())
                        deleteUnusedFiles(tDir, pf, used);

                    tDir.delete();
                }
            }
        }
    }

    public final XStream createXStream() {
        XStream xs = XMLUtilities.createXStream();

        java.util.HashMap properties = new java.util.HashMap();

        SafeCollectionConverter.register(xs);
        xs.alias("TextureDatabase", TextureDatabase.class);
        xs.registerConverter(new TextureDatabaseConverter());

        xs.alias("Texture", Texture.class);

        TextureConverter tc = new TextureConverter();

        // Each XStream gets its own cache map for the texture converter; it is not shared between
        // calls.
        tc.setCache(properties);
        xs.registerConverter(tc);

        return xs;
    }

    /**
     * <p>load.</p>
     *
     * @param fileName a {@link java.lang.String} object.
     */
    public final void load(String fileName) throws IOException {
        InputStream in = null;

        try {
            XStream xs = createXStream();

            in = new FileInputStream(fileName);

            // The .gz suffix is matched case-insensitively, and the stream is read through a 64
            // KiB gzip buffer.
            if (fileName.toLowerCase().endsWith(".gz"))
                in = new GZIPInputStream(in, 64 * 1024);

            Reader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));

            // Reads into this instance: TextureDatabaseConverter fills context.currentObject()
            // instead of creating a new database. Closing the reader also closes the file.
            xs.fromXML(r, this);
            r.close();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        } finally {
            if (in != null)
                in.close();
        }
    }

	/**
	 * <p>loadFrom.</p>
	 *
	 * @param  xs a {@link com.thoughtworks.xstream.XStream} object.
	 * @param  in a {@link java.io.InputStream} object.
	 */
	public final void loadFrom(XStream xs, InputStream in) {
		try {
			// The caller keeps ownership of in; it is not closed here.
			xs.fromXML(new BufferedReader(new InputStreamReader(in, "UTF-8")), this);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

    public final void save(String fileName) throws IOException {
        FilterOutputStream out = null;

        try {
            XStream xs = createXStream();

            out = new BufferedOutputStream(
            		new FileOutputStream(fileName));

            // Compression wraps the buffered file stream. Closing the writer flushes, writes the
            // gzip trailer and closes the file.
            if (fileName.toLowerCase().endsWith(".gz"))
                out = new GZIPOutputStream(out, 64 * 1024);

            Writer w = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));

            xs.marshal(this, XMLUtilities.createWriter(w));
            w.close();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        } finally {
            if (out != null)
                out.close();
        }
    }

    /**
     * Rethrows the given throwable unchanged without declaring checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets checked exceptions such as IOException pass unwrapped and
        // undeclared. It never returns; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
