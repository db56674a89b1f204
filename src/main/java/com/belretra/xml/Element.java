package com.belretra.xml;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Element class for X3D documents. Attributes and values are in this X3D 
 * version case sensitive. 
 */
public class Element extends Node {
	
	/** Container for attributes of this element. */
	private Hashtable attributes;

	protected Element() {}

    protected Element( String tag, Document doc ) {
		ownerDocument = doc;
		setNodeName( tag );
    }

    public final short getNodeType() {
		return 1; // element node
    }

    /**
     * Returns all attributes assigned to this Element.
     * If there are none, an empty and modifable Hashtable is returned.
     */
    public final Hashtable getAttributes() {
		if ( attributes == null ) {
		    return attributes = new Hashtable();
		} else {
		    return attributes;
		}
    }

    /**
     * Looks up the attribute by key value.
     * This is case sensitive (X3D).
     */
    public final String getAttribute( String name ) {
		if ( attributes == null ) return "";
		Attr a = (Attr) attributes.get( name );
		if ( a == null ) {
			return "";
		} else {
	   	 	return a.getNodeValue();
		}
    }

    /**
     * Assigns a value to the attribute key.
     */
    public final void setAttribute( String key, String value ) {
		if ( attributes == null ) {
		    attributes = new Hashtable();
		}

		Attr a = getOwnerDocument().createAttribute( key );
		a.setValue( value );
		
		attributes.put( key, a );
    }

    /**
     * Sets an attribute for every entry of the given <code>Hashtable</code>.
     */
    public boolean parseAttributes( Hashtable atts ) {
    	for( Enumeration e = atts.keys(); e.hasMoreElements(); ) {
    	    String att = (String) e.nextElement();
    	    setAttribute( att, (String) atts.get( att ) );
    	}
		return true;
    }

    /**
     * Overrides Node.writeAttributes to include attributes.
     */
    public final void writeAttributes( XMLWriter w ) throws IOException {
		super.writeAttributes( w );
	
		if ( attributes != null ) {
		    for( Enumeration e = attributes.keys(); e.hasMoreElements(); ) {
				String key = (String) e.nextElement();
				String v = ( (Attr) attributes.get( key ) ).getNodeValue();
				w.writeAttribute( key, v );
	    	}
		}
    }

    /**
     * Overrides Node.writeChildren to include text.
     */
    public final void writeChildren( XMLWriter w ) throws IOException {
		for ( int i=0; children != null && i < children.size(); i++ ) {
		    Object o = children.elementAt( i );
		    if ( o instanceof Text ) {
				w.writeText( ( (Text) o ).getNodeValue(), true );
		    } else if ( o instanceof Node ) {
				( (Node) o ).writeXML( w );
	    	}
		}
    }
}
