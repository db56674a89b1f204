package com.belretra.xml;

import java.util.Map;

/**
 * Converter which caches String values in order to canonicalize them.
 */
public abstract class CachingConverter {

    /**
     * Java Map which caches the canonical String values.  
     */
    private Map cache = null;

    /**
     * Sets the cache Map that is used as the String cache. 
     */
    public final void setCache( Map cache ) {
    	this.cache = cache;
    }

    /**
     * Returns the String value from cache if one exists, otherwise the 
     * given String unchanged, which is then stored in the cache.
     * 
     * @return the cached String if one exists, otherwise the given String is returned
     */
    public final String canonicalize( String s ) {
    	if ( s == null ) return null;
    	if ( cache != null ) {
			Object cached = cache.get(s);
			if ( cached != null ) {
				s = (String) cached;
			} else {
	   	     	cache.put( s, s );
			}
    	}
    	return s;
    }
}
