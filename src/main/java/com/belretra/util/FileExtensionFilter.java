package com.belretra.util;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.filechooser.FileFilter;

/**
 * This class provides a simple file filter based on extensions. This filter
 * is appropriate for use with any class that uses javax.swing.filechooser.FileFilter.
 */
public class FileExtensionFilter extends FileFilter {

    private String description = "*.*";
    private String[] extensions;

    /**
     * Construct filter to use on a single extension. For Example...<br>
     * <pre>
     * javax.swing.JFileChooser fc = new javax.swing.JFileChooser();
     * FileExtensionFilter filter = new FileExtensionFilter("jpg");
     * fc.addChoosableFileFilter(filter);
     * </pre>
     * When used this way, the text description that is displayed in the JFileChooser
     * dialog will be "*.jpg".
     * @param extension the extension by which to filter on (example <code>"pdf"</code>)
     */
    public FileExtensionFilter(String extension){
        extensions = new String[1];
        // The dot is part of the match, so "report.pdf" is accepted and "mypdf" is not.
        extensions[0] = "." + extension;
        description = "*."+extension;
    }

    /**
     * Construct filter to use on a single extension and a descriptive string.
     * @param extension the extension by which to filter on (example <code>"pdf"</code>)
     * @param description the descriptive string describing the filter
     */
    public FileExtensionFilter(String extension, String description){
        extensions = new String[1];
        extensions[0] = "." + extension;
        this.description = description;
    }

    /**
     * Creates a generic filter based on a string array of extensions.
     * @param extensions an array of strings with each index representing an
     * individual file extension.
     */
    public FileExtensionFilter(String[] extensions) {
        this(extensions, null);
    }

    /**
     * Create a generic filter that supports filtering on several different extensions.
     * Example usage:
     * <pre>
     * javax.swing.JFileChooser fc = new javax.swing.JFileChooser();
     * String imagesPattern = "Images ({0})";
     * FileExtensionFilter imgFilter = new FileExtensionFilter(new String[] {"jpg","gif","png"}, imagesPattern);
     * fc.addChoosableFileFilter(imgFilter);
     * </pre>
     * The {0} parameter of the pattern is replaced by the comma separated list
     * of the extensions, e.g. "*.jpg, *.gif, *.png".
     * @param extensions an array of strings with each index representing an
     * individual file extension.
     * @param resourceProperty a {@link MessageFormat} pattern used as the description
     * of the filter, or <code>null</code> to use the list of extensions as description.
     */
    public FileExtensionFilter(String[] extensions, String resourceProperty) {
        this.extensions = new String[extensions.length];
        // Reserves about five characters per extension. The buffer grows if the names are longer.
        StringBuffer desc = new StringBuffer(5 * extensions.length);
        for (int i = 0; i < this.extensions.length; i++) {
            this.extensions[i] = "." + extensions[i];
            if (i > 0) {
                desc.append(", ");
            }
            desc.append("*.").append(extensions[i]);
        }
        if (resourceProperty != null) {
            // desc is the only argument and fills {0}. For example, "Images ({0})" gives "Images
            // (*.jpg, *.gif, *.png)". Apostrophes in the pattern are MessageFormat quotes and must
            // be doubled.
            description = MessageFormat.format(resourceProperty, desc);
        } else {
            description = desc.toString();
        }
    }

    /**
     * Override the FileFilter.accept(File) method which is used by the JFileChooser
     * to determine whether or not the file should be filtered.
     * @return <code>true</code> if this file should be displayed within the <code>JFileChooser</code>.
     */
    @Override
    public boolean accept(File f) {
        // Directories are always accepted, so the chooser can still navigate into them.
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName();
        for (int i = 0; i < extensions.length; i++) {
            // Matching ignores case, so "PHOTO.JPG" passes a "jpg" filter. An empty extension
            // array rejects every file.
            if (name.toLowerCase().endsWith(extensions[i].toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Retrieve filter's extensions.
     * @return a string array whose indices contain the list of extensions that
     * this filter can filter on.  Each array entry will have the format of ".someExtension"
     */
	public final String[] getExtensions() {
		// This returns the internal array itself, so changing its entries changes what accept
		// matches.
		return this.extensions;
	}

    /**
     * Used by <code>JFileChooser</code> to get filter description to display within
     * the dialog box.
     * @return filter description.
     */
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Displayed within <code>JFileChooser</code> when a user selects this filter
     * via the list of filters.
     * @return filter description.
     */
    @Override
    public String toString() {
        // Renderers that call toString show the same text as getDescription.
        return getDescription();
    }

}
