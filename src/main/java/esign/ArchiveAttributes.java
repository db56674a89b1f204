/*
 * Shared jar manifest attribute names for an archive's type and for the version of that type.
 */
package esign;

import java.util.jar.Attributes;

public final class ArchiveAttributes {
    
    public static final Attributes.Name ARCHIVE_TYPE = new Attributes.Name("Archive-Type");
    
    public static final Attributes.Name ARCHIVE_TYPE_VERSION = new Attributes.Name("Archive-Type-Version");
    
}
