package com.belretra.assortment;

import com.belretra.assortment.model.KeyValueModel;
import com.belretra.jdbc.IDependentValue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Represents a texture.
 */
public class Texture extends KeyValueModel implements IDependentValue {

    protected String previewFileName;

    protected ArrayList fileNames = new ArrayList();
    protected LinkedHashMap properties = new LinkedHashMap();

    private int revision = 0;

    private int version;

    /**
     * Owner of this resource
     * 
     */
    private String owner = null;

    /**
     * Constructs a new texture without an identifier.
     */
    public Texture() {
    }

    /**
     * Constructs a new texture, sets the identifier and, if the identifier is not null and has a non-zero length, derives the preview file name from it.
     * 
     * @param id the identifier.
     */
	@SuppressWarnings("unchecked")
	public Texture(String id) {
        identifier = id;

        // Example: id "42" gives "42.gif". A later setId does not update this name.
        if ((id != null) && (id.length() > 0))
            previewFileName = id + ".gif";
    }

    /**
     * Getter(s) ...
     */
    public final BufferedImage getPreview() {
        // Return the cached version if available
        return TextureDatabase.getInstance().loadImage(this, false);
    }

    public final String getPreviewFileName() {
        return previewFileName;
    }

    public final void setPreviewFileName(String name) {
        previewFileName = name;
    }

    /**
     * getFileNames and getProperties return the live collections, so changes to them change this
     * texture.
     */
    public final ArrayList getFileNames() {
        return fileNames;
    }

    /**
     * Gets the version of this texture.
     * 
     * @return Version
     */
    public final int getVersion() {
        return version;
    }

    /**
     * Setter(s) ...
     */
    public final void setVersion(int version) {
        this.version = version;
    }

    public final HashMap getProperties() {
        return properties;
    }

    public final Object getProperty(String name) {
        return properties.get(name);
    }

    public final void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    /**
     * Tells whether the given file is an O2C file.
     *
     * @param  f  The file.
     *
     * @return <code>true</code> if it is one,<br><code>false</code>
     * otherwhise.
     */
    public static boolean isO2cFile(File f) {
        // Only the last dot of the file name counts and case is ignored: "wood.O2C" matches, while
        // "o2c" and "a.o2c.bak" do not.
        String fn = f.getName();
        int idx = fn.lastIndexOf(".");
        boolean isO2C = false;

        if (idx != -1) {
            String ext = fn.substring(idx);

            if (ext.equalsIgnoreCase(".o2c"))
                isO2C = true;
        }

        return isO2C;
    }

    /**
     * Setter(s) ...
     */
    @Override
    public final void setId(String id) {
        identifier = id;
    }

    /**
     * Getter(s) ...
     */
    @Override
    public final Object getValue() {
        // The texture serves as its own dependent value.
        return this;
    }

    /**
     * Setter(s) ...
     */
    @Override
    public final void setValue(Object value) {
        // Intentionally ignored
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object clone() {
        // The clone gets new collections holding the same keys, values and file names; the
        // elements themselves are shared.
        Texture clone = new Texture(identifier);

        clone.properties.putAll(this.properties);
        clone.previewFileName = this.previewFileName;
        clone.fileNames.addAll(this.fileNames);
        clone.revision = this.revision;
        clone.version = this.version;
        clone.owner = this.owner;

        return clone;
    }

    /**
     * Copies the state of this texture into <code>node</code>.
     *
     * @param  node  The texture to copy into.
     */
    public final void copyTo(Texture node) {
        // Node keeps its own collection instances, which are cleared and refilled.
        node.identifier = this.identifier;
        HashMap nodeProperties = node.properties;
        nodeProperties.clear();
        nodeProperties.putAll(this.properties);
        node.previewFileName = this.previewFileName;

        ArrayList nodeFileNames = node.fileNames;
        nodeFileNames.clear();
        nodeFileNames.addAll(this.fileNames);
        node.revision = this.revision;
        node.version = this.version;
        node.owner = this.owner;
    }

    /**
     * <p>Method matches.</p>
     *
     * @param tex a {@link com.belretra.assortment.Texture} object.
     * @return a boolean.
     */
    public final boolean matches(Texture tex) {
        // tex must not be null. All state takes part, including revision and owner. File names
        // must match in the same order; properties compare as maps.
        if (tex == this)
            return true;

        if (!com.belretra.util.Utilities.equals(identifier, tex.getId()))
            return false;

        if (!properties.equals(tex.properties))
            return false;

        if (!com.belretra.util.Utilities.equals(previewFileName, tex.previewFileName))
            return false;

        if (!fileNames.equals(tex.fileNames))
            return false;

        if (revision != tex.revision)
            return false;

        if (version != tex.version)
            return false;

        if (!com.belretra.util.Utilities.equals(owner, tex.owner))
            return false;

        return true;
    }

    /**
     * <p>toString.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    public String toString() {
        return identifier;
    }

    /**
     * Replaces each property value (not the key) by the value that {@link TextureTree} derives from key and value.
     */
    protected final void resolveProperties() {
        LinkedHashMap properties = this.properties;
        // Keys must be Strings. Entry.setValue does not change the map's structure, so updating
        // while iterating is allowed and key order is kept.
        for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            entry.setValue(TextureTree.normalizeValue((String) entry.getKey(), entry.getValue()));
        }
    }

    /**
     * <p>Getter for the field <code>owner</code>.</p>
     *
     * @return the owner
     */
    public final String getOwner() {
        return owner;
    }

    /**
     * <p>Setter for the field <code>owner</code>.</p>
     *
     * @param owner the owner to set
     */
    public final void setOwner(String owner) {
        this.owner = owner;
    }

}
