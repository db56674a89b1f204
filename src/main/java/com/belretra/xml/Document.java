package com.belretra.xml;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Document class for X3D documents.
 */
public class Document extends Node {

    /** Stores whether this document is flagged to be formatted (default: true). */
    private boolean formatted = true;
    
    public final String getNodeName() {
		return "#document";
    }

    public final short getNodeType() {
		return 9; // document node
    }

    /**
     * Returns the root element of this document.
     */
    public final Element getRootElement() {
		if (children!=null) {
	    	for (Enumeration e = children.elements(); e.hasMoreElements(); ) {
				Node n = (Node) e.nextElement();
				if (n.getNodeType()==1) // element node
		    		return (Element) n;
	    	}
		}
		return null;
    }

    /**
     * Factory method to create an Element in this document with the given name.
     */
    public Element createElement( String tagName ) {
		return new Element( tagName.intern(), this );
    }

    /**
     * Factory method to create a Text node in this document with the
     * given value.
     */
    public final Text createText( String s ) {
		return new Text( s, this );
    }

    /**
     * Factory method to create an Attribute in this document with the
     * given name.
     */
    public final Attr createAttribute( String s ) {
		return new Attr( s.intern(), this );
    }


    /**
     * Adds to the given vector the node and all its descendants which are
     * elements matching tag, or all elements if tag is "*".
     */
    protected final void collectElements( Node node, String tag, Vector v ) {
		if ( node instanceof Element ) {
		    if (node.getNodeName().equals(tag) || tag.equals("*")) {
				v.addElement( node );
			}
		}
	
		// recurse
		for (Enumeration e=node.getChildNodes().elements(); e.hasMoreElements(); )
		    collectElements( (Node) e.nextElement(), tag, v );
    }

    /**
     * Sets whether this document is flagged to be written out formatted.
     */
    public final void setFormatted( boolean formatted ) {
    	this.formatted = formatted;
	}
    
    /** Returns true if this document is flagged to be writen out in format. */
    public final boolean isFormatted() {
    	return formatted;
    }
}
