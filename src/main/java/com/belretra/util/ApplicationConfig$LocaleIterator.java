package com.belretra.util;

import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;

/**
 * LocaleIterator
 * Creates a sequence of file name suffixes: the suffix of the given Locale
 * (e.g. "_de_AT"), shortened token by token from the back down to the
 * empty suffix, then the suffix of the default Locale in the same way.
 * Each suffix is prefixed by the variant. Afterwards the variant is shortened
 * by its last token and the sequence of the given Locale is repeated, the
 * last time without a variant. After that the Iterator is empty.
 **/
public class ApplicationConfig$LocaleIterator implements Iterator {
    /**
     * Starts as true when the given locale is the default, so the default sequence is not produced
     * twice.
     */
    private boolean defaultLocaleUsed = false;  // already added default Locale
    private boolean empty = false;              // empty suffix already returned
    private Locale locale;
    private Locale baseLocale;
    private String suffix;
    private String variant;
    
    public ApplicationConfig$LocaleIterator(Locale locale, String variant) {
        // Set Locale
        this.baseLocale = locale;
        this.locale = locale;
        if(locale.equals(Locale.getDefault()))
            defaultLocaleUsed = true;
        
        // Set Suffix and variant
        suffix = '_'+ locale.toString();
        if(variant == null) {
            this.variant = null;
        } else {
            this.variant = "_" + variant;
        }
    }
    
    /**
     * Drops the last variant token, "_x_y" to "_x" to null, and restarts from the base locale.
     * defaultLocaleUsed stays true, so later passes skip the default locale. Without a variant the
     * iteration ends.
     */
    private void reset() {
        if(variant != null) {
            // Restart Variant Options
            suffix = '_'+ baseLocale.toString();
            int index = variant.lastIndexOf('_');
            if(index == 0) {
                variant = null;    // cancel with this
            } else
                variant = variant.substring(0, index);
            empty = false;
        } else
            suffix = null;  // Done 
    }
    
    // Iterator Interface 
    public boolean hasNext() {
        if(suffix != null)
            return true;
        else
            return false;
    }
    
    public void remove() {
        throw new UnsupportedOperationException();
    }
    
    public Object next() {
        if(suffix == null)
            throw new NoSuchElementException();
        
        String result = null;
        if(variant == null)
            result = suffix;
        else
            result = variant + suffix;
        
        // For de_AT with default en_US and no variant, the results are "_de_AT", "_de", "",
        // "_en_US", "_en", then done. The empty suffix comes once per pass.
        int index = suffix.lastIndexOf('_');
        if(index == 0) {  
            // last language token: try the empty suffix once, else restart
            if(empty) {
                reset();
            } else {
                suffix = "";
                empty = true;
            }
        } else if(index == -1) {
            // no more language tokens to test ( without default locale)
            if(defaultLocaleUsed) {
                reset();
            } else {
                // now try default locale
                locale = Locale.getDefault();
                suffix = '_' + locale.toString();
                defaultLocaleUsed = true;
            }
        } else {
            // straight forward
            suffix = suffix.substring(0, index);
        }
        return result;
    }
}
