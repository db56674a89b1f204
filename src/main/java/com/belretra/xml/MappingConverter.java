package com.belretra.xml;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Converter base class providing methods to write mapped element names to
 * the writer when marshalling (writeNode) and to read the mapped element
 * names when unmarshalling (readNode).
 */
public abstract class MappingConverter implements Converter {
	
	private static Logger log = Logger.getLogger( "com.belretra.xml.MappingConverter" );

	/** The mapper is used to substitute class names with their aliases. */
	private Mapper mapper;

	/**
	 * Sets the mapper used to map class names to their aliases.
	 */
	public final void setMapper( Mapper mapper ) {
		this.mapper = mapper;
	}

	/** 
	 * Encloses the given value between a pair of mapped node names. 
	 */
	protected final void writeNode( 
			Object value, HierarchicalStreamWriter writer, MarshallingContext ctx ) {
		writer.startNode( mapper.serializedClass( value.getClass() ) );
    	ctx.convertAnother( value );
		writer.endNode();
	}

	/** 
	 * Converts the current node into an instance of the class mapped to its
	 * name, or returns null if the conversion fails. 
	 */
	protected final Object readNode(
		HierarchicalStreamReader reader, 
		UnmarshallingContext ctx, 
		Object result ) {
		result = null;
	    try {
	    	result = ctx.convertAnother( null, mapper.realClass( reader.getNodeName() ) );		   
	    } catch ( Exception x ) {
	    	if ( x.getCause() == null ) {
	    		log.info ( "Cannot convert node <" +reader.getNodeName()+ ">, reason: " +x );
	    	} else {
	    		log.log ( 
		    		Level.INFO, 
		    		"Cannot convert node <" +reader.getNodeName()+ ">",
		    		x
	    		);	    		
	    	}
	    }		
	    return result;
	}
	
}
