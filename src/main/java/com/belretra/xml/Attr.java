package com.belretra.xml;

import java.util.Enumeration;

/**
 * Attribute class for X3D attribute nodes (contained upon Element nodes).
 */
public class Attr extends Node {
    
    protected Attr( String name, Document doc ) {
		ownerDocument = doc;
		setNodeName( name );
    }

    public final short getNodeType() {
	return 2; // attribute node
    }
		

    /**
     * Sets the value of this Attribute, replacing all of its children by a
     * single text node.
     */
    public final void setValue( String s )	{
		Attr attr = this;
		if ( attr.children != null )	{
		    while ( attr.children.size() != 0 )
	    		attr.removeChild( (Node) attr.children.elementAt(0) );
		}
	
		Text t = attr.getOwnerDocument().createText( s == null? "" : s );
		attr.insertChild(t,-1);
	}

	/**
	 * Returns the concatenated String values of the children of this Attribute. 
         */
    public final String getNodeValue() {
		String s = "";
		if ( children != null ) {
	    	for ( Enumeration e = children.elements(); e.hasMoreElements(); ) {
	    		//could be a text node or other odd stuff
	        	s += ((Node) e.nextElement()).getNodeValue();
			}
		}
		return s;
    }

    /**
     * Returns the string representation of this node followed by its value.
     * @return the string value of this X3d attribute
     */
    public String toString() {
		return super.toString() + " " + getNodeValue();
    }
}
