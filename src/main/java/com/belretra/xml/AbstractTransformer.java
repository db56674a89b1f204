package com.belretra.xml;

import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;

/**
 * The abstract base class for transformers intended for converting x3dom nodes
 * to nodes in a proprietary renderer notation.
 *  
 */
public abstract class AbstractTransformer {
    /**
     * The current Document being transformed.
     */
    protected Document document;
    
    /**
     * The stream writer (XStream) for the target notation.
     */
    protected HierarchicalStreamWriter writer;
    
    /**
     * Transforms a document. 
     * @param document the document to be transformed
     * @param writer the XStream stream writer for the target notation
     */
    public void transform( 
    	Document document, HierarchicalStreamWriter writer ) {
	this.document = document;
	this.writer = writer;
    }

    /**
     * Subclasses must implement this method in order to write the given
     * element in the configured target format to the writer.
     * 
     * @param e the current element to be processed
     */
    protected abstract void transformElement( Element e );

    /**
     * Returns the start node if it has the name 'name', otherwise its first
     * descendant with that name, or null.
     * @param root   the start node
     * @param name   the name of the descendant to find
     */
    protected final Element findElement( Element root, String name ) {
	Element result = null;
	if ( root.getNodeName().equals(name) ) {
	    result = root;
	} else {
	    for ( int i=0; i<root.getChildCount(); i++ ) {
		Node n = root.getChild(i);
		if ( !(n instanceof Element) ) continue; // skip text nodes
		result = findElement( (Element) n, name );
		if ( result != null ) break;
	    }
	}
	return result;
    } 

    /**
     * Returns the child elements with the given name (case-insensitive).
     * 
     * @param parent the parent node
     * @param name node name to search for, null causes all child elements to be collected.
     * @return a list of the matching child elements
     */
    protected static ArrayList childElements( Element parent, String name ) {
	ArrayList list = new ArrayList( parent.getChildCount() );
	for( int i=0; i < parent.getChildCount(); i++ ) {
	    Node n = parent.getChild(i);
	    if ( n instanceof Element == false ) continue; // no text/entity nodes		
		if ( name == null || ((Element) n).getNodeName().equalsIgnoreCase(name) ) {
		    list.add( n );
		}			
	}
	return list;
    }
	
	/**
	 * Writes a child node using the given name to the current writer element
	 * with the value of the attribute name, if the attribute has a non-empty
	 * value. 
	 * 
	 * @param elem element to grab the attribute from
	 * @param attribName attribute name
	 * @param targetName name of the node to write
	 */
	protected final void writeAttributeNode( 
		Element elem, String attribName, String targetName ) {
		String attribVal = elem.getAttribute( attribName );
		if ( attribVal != null && attribVal.length() > 0 ) {
			writer.startNode( targetName );
			writer.setValue( attribVal );
			writer.endNode();
		}	
	}
	
	/**
	 * Writes an attribute node to the writer head with the joined values of the 
	 * given attribute names. Missing values are written as 0.
	 * @param e current element to grab attributes from
	 * @param attribNames a String array of attribute names to join
	 * @param targetName the node name for the joined node
	 */
	protected final void writeJoinedAttributes( 
		Element e, String[] attribNames, String targetName ) {
		int numAttribs = 0;
		StringBuffer buf = new StringBuffer();
		for( int i = 0; i < attribNames.length; i++ ) {	
			String attribVal = e.getAttribute( attribNames[i] );
			if ( i > 0 ) buf.append( ", " );
			if ( attribVal != null && attribVal.length() > 0 ) {
				buf.append( attribVal );
				numAttribs++;
			} else buf.append( '0' );
		}
		if ( numAttribs > 0 ) {
			writer.startNode(targetName);
			writer.setValue( buf.toString() );
			writer.endNode();			
		}
   }	

	/**
	 * Collects all children nodes of name inNodeName and pipes them into 
	 * a parent node with the name outNodeName.
	 * 
	 * @param elem the element which is searched for children nodes inNodeName 
	 * @param inNodeName name of the nodes to collect
	 * @param outNodeName name of the new parent output node
	 */
    protected final void writeChildList( Element elem, String inNodeName, String outNodeName ) {
		ArrayList children;
		if ( ( children = childElements( elem, inNodeName ) ).size() == 0 ) return;
		writer.startNode( outNodeName );
		for( int i=0; i < children.size(); i++ ) {
    		transformElement( (Element) children.get( i ) );
		}
		writer.endNode();	
    }
    
}
