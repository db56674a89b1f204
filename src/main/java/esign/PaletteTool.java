package esign;

import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

/**
 * A palette entry that creates models of a given class.
 * 
 */
public abstract class PaletteTool extends PaletteEntry {
    /**
     * Every palette tool passes this same value to the superclass.
     */
    public static final Object TITLE = "$Palette Tool"; 

    private Map map;
    private Class editorClass;

    /**
     * Created a palette tool entry. This is a toolbar entry.
     * 
     * @param text text heading for the entry
     * @param description long description of the entry to display in the status line
     * @param normalIcon regular size icon
     * @param largeIcon large icon
     * @param editorClass the class of the model (:Model:) to create; this class must implement or extend :Model:
     */
    public PaletteTool(String text, String description, Image normalIcon, Image largeIcon, Class editorClass) {
        super(text, description, normalIcon, largeIcon, TITLE);
        setEditorClass(editorClass);
    }

    /**
     * Returns null when no class is set, or when the class cannot be instantiated or accessed
     * through a no-arg constructor.
     */
    public ToolHandler createEditor() {
        if (editorClass == null) { return null; }
        ToolHandler result = null;

        try {
            result = (ToolHandler) editorClass.newInstance();
        } catch (IllegalAccessException iae) {
            return null;
        } catch (InstantiationException ie) {
            return null;
        }

        // Every created model receives this same map instance. It is null if setProperty was never
        // called.
        result.setProperties(this.map);
        return result;
    }

    public final Object getProperty(Object propertyKey) {
        // Returns null before the first setProperty and for unknown keys.
        if (map != null) { return map.get(propertyKey); }

        return null;
    }

    /**
     * Sets the model editor class provided for this palette entry. When creating a new model instance using
     * the palette, a model will be constructed using the provided class.
     * 
     * @param modelClass the class of the model
     */
    public final void setEditorClass(Class modelClass) {
        // Null is accepted and makes createEditor return null. Any other class must be assignable
        // to Model.
        if (modelClass != null) {
            Preconditions.assertTrue(ToolHandler.class.isAssignableFrom(modelClass));
        }

        editorClass = modelClass;
    }

    /**
     * Sets a property of this palette entry. When creating a new model instance using the palette, the set properties
     * are handed to the instantiated model using the model's setProperties method.
     * 
     * @param key
     *            the property key
     * @param value
     *            the property value
     */
    public final void setProperty(Object key, Object value) {
        // Created on the first property. Setting an existing key replaces its value.
        if (map == null) {
            this.map = new HashMap();
        }

        map.put(key, value);
    }
}
