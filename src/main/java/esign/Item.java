/*
 * Something with a definition Identifier, a name, localized and key names chosen by an int index,
 * and properties read and written by string key.
 */
package esign;

public interface Item {

    public abstract Identifier getDefinition();

    public abstract String getName();

    public abstract String getLocalizedName(int i);

    public abstract String getKeyName(int i);

    public abstract Object getProperty(String key);

    public abstract void setProperty(String key, Object value);
    
}
