package com.belretra.xml;

import com.thoughtworks.xstream.converters.Converter;

import java.util.ArrayList;

/** Defines a profile for a specific version consisting of aliases and converters. */
public class DocumentConverter$Profile {
	ArrayList aliases = new ArrayList();
	ArrayList converters = new ArrayList();
	Version version;
	/** Creates a profile for the given version. */
	public DocumentConverter$Profile( Version version ) {
	    super();
	    this.version = version;
	}
	/** Adds an alias to this profile. */
	public final void alias( String alias, Class type ) {
	    aliases.add( new Object[] { alias, type } );
	}
	/** Adds a converter to this profile. */
	public final void registerConverter( Converter converter ) {
	    converters.add( converter );
	}
   }
