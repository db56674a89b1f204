/*
 * Pairs an optional short identifier with an arbitrary value and serves as a cell value for
 * choice-like columns. The identifier is checked every time it is set. The object's text is its
 * value's text, and equality and hashing cover both fields.
 */
package com.belretra.assortment.model;

public class KeyValueModel implements Cloneable {

    /**
     * Null, or at most 32 characters from A-Z, a-z, 0-9, '-' and '_'.
     */
    protected String identifier;
    private Object value;

    public KeyValueModel() {
    	// The default instance has no identifier and an empty string as value, so toString gives
    	// "".
    	this(null, "");
    }

    public KeyValueModel(Object value) {
        this(null, value);
    }

    public KeyValueModel(String identifier, Object value) {
    	setId(identifier);
    	setValue(value);
    }

    public final String getId() {
        return identifier;
    }
    public Object getValue() {
        return value;
    }

    public void setId(String id) {
    	// A null id skips validation and clears the identifier.
    	if (id!=null) {
	    	int MAX_ID_LEN = 32;
	        // A 33-character id fails here before any character is checked; "a b" passes this
	        // check and fails on the space below.
	        if (id.length()>MAX_ID_LEN)
	        	throw new IllegalArgumentException(
	        			"Identifier '" + id + "' is too long (max. " + MAX_ID_LEN + "characters).");
	        for (int i=0; i<id.length(); i++) {
	        	char c = id.charAt(i);
	        	if ('0'<=c && c<='9') continue;
	        	if (c=='_') continue;
	        	if ('A'<=c && c<='Z') continue;
	        	if (c=='-') continue;
	        	if ('a'<=c && c<='z') continue;
	        	throw new IllegalArgumentException(
	        			"Invalid character in id ('" + id + "'). Use only A-Z, a-z, 0-9, -, _ "
	        			+ "but not '" + c + "'.");
	        }
    	}
    	identifier = id;
    }
    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public Object clone() {
    	// Goes through the constructor, so the identifier is validated again; the value reference
    	// is shared with the copy.
    	return new KeyValueModel(identifier, value);
    }

    @Override
    public String toString() {
        if (value != null)
            return value.toString();
        // With a null value this falls back to Object's text (class name and hash), not an empty
        // string.
        return super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (other==null) return false;
        if (this==other) return true;
        // Exact class match, so a subclass instance never equals a KeyValueModel, even with
        // identical fields.
        if (other.getClass()==KeyValueModel.class) {
        	KeyValueModel o = (KeyValueModel) other;
            if (identifier!=o.identifier && (identifier==null || !identifier.equals(o.identifier))) return false;
            if (value!=o.value && (value==null || !value.equals(o.value))) return false;
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = identifier == null ? 0 : identifier.hashCode();
        // Combines the same two fields that equals compares, so equal objects get equal hashes.
        return 31 * h + (value == null ? 0 : value.hashCode());
    }
}
