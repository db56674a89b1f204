package com.belretra.xml;

/**
 * Exception thrown if a version check failed during document import.
 */
public class DocumentVersionException extends RuntimeException {

    /** The version of the document. */
    public Version version;

    /** The lowest available version. */
    private Version minVersion;

    /** The highest available version. */
    private Version maxVersion;

    /**
     * Constructor.
     */
    public DocumentVersionException( 
    	String message, Version version, Version minVersion, Version maxVersion ) {
	super( message );
	this.version = version;
	this.minVersion = minVersion;
	this.maxVersion = maxVersion;
    }

    /**
     * Returns <code>true</code> if the assigned version of the document was 
     * lower than the lowest available version.
     */
    public final boolean isTooOld() {
    	if ( version.compareTo( minVersion ) < 0 ) return true;
    	return false;
    }

    /**
     * Returns <code>true</code> if the assigned version of the document was 
     * greater than the highest available version.
     */
    public final boolean isTooNew() {
		if ( version.compareTo( maxVersion ) > 0 ) return true;
		return false;
    }
}
