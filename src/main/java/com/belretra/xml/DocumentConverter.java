package com.belretra.xml;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * This class provides the conversion layer between X3D documents and Java.
 */
public class DocumentConverter implements Converter {

    // hold the xstream instance
    private XStream xstream;

    /** Container for conversion profiles, sorted by version. */
    private ArrayList profiles = new ArrayList();

    /** Logger for this instance. */
    private static Logger log = Logger.getLogger( "com.belretra.xml.DocumentConverter" );

    /** True if a profile has already been activated for this converter. */
    private boolean activated = false;

    /**
     * Constructor.
     */
    public DocumentConverter( XStream xstream ) {
	this.xstream = xstream;
    }

    /*
     * Methods from interface Converter
     */

    public boolean canConvert( Class type ) {
    	return SimpleDocument.class.isAssignableFrom(type);
    }

    public void marshal( 
    	Object source, HierarchicalStreamWriter writer, MarshallingContext ctx ) {
    	Profile p;
    	SimpleDocument doc = (SimpleDocument) source;
    	Version v = doc.getVersion();
    	if ( v == null ) {
    		// unversioned documents use the LAST available profile, but no further check.
    		p = getLastProfile();
    	} else {
    		p = findProfile(v);
    	}
    	if ( p == null ) {
    		Profile first = getFirstProfile();
    		Profile last = getLastProfile();
    		throw new DocumentVersionException(
    				"no profile found", v, 
    				first != null?first.version:null, 
    				last != null?last.version:null
    		);		
    	}
    	activate( p );
    	writer.addAttribute( "version", p.version.getVersion() );
    	if ( doc.getObjects().size() != 0 ) {
    		ctx.convertAnother(doc.getObjects());
    	}
    }
   
    /**
     * Unmarshals an x3d document from the given <code>HierarchicalStreamReader</code>
     * into a Versionable <code>SimpleDocument</code>.
     */
    public Object unmarshal( HierarchicalStreamReader reader, UnmarshallingContext ctx ) {
    	// get the version from the attribute of the document tag.
    	String attrVal = reader.getAttribute("version");
    	Version v = new Version( attrVal );
    	SimpleDocument doc = new SimpleDocument( v );
    	Profile p;
    	if ( ( p = findProfile(v) ) == null ) {
    		Profile first = getFirstProfile();
	    	Profile last = getLastProfile();
	    	throw new DocumentVersionException(
		    		"no profile found for version "+v.getVersion(), v, 
		    		first != null?first.version:null, 
		    		last != null?last.version:null
	    		);	
    	}
    	activate( p );
    	Mapper mapper = xstream.getMapper();
    	// read children.
    	while ( reader.hasMoreChildren() ) {
    	    reader.moveDown();
    	    try {
    	       	Object info = ctx.convertAnother(null, mapper.realClass(reader.getNodeName()));
				doc.addObject( info );	   
    	    } catch ( Exception x ) {
    	    	log.info ( "Cannot convert node <" +reader.getNodeName()+ ">, reason: " +x );
    	    }
    	    reader.moveUp();
    	}
    	return doc;
    }
    
    /**
     * Adds a new profile to the list of profiles, inserted sorted by version.
     */
    public final void addProfile( Profile p ) {
    	Version v = p.version;
    	// add the available version sorted
		int pos = profiles.size();
		while ( pos > 0 ) {
		    Profile current = (Profile) profiles.get( pos-1 );
		    if ( v.compareTo( current.version ) < 0 ) {
		    	pos--;
		    } else {
		    	break;
		    }
		}
		profiles.add( pos, p );	
    }

    /** Returns the first of the list or null if the list is empty. */
    private Profile getFirstProfile() {
		if ( profiles.size() > 0 ) {
			return (Profile) profiles.get(0);
		} else {
			return null;
		}
    }

    /** Returns the last of the list or null if the list is empty. */
    private Profile getLastProfile() {
		if ( profiles.size() > 0 ) {
			return (Profile) profiles.get( profiles.size()-1 );
		} else {
			return null;
		}
    }

    /** 
     * Returns the last profile matching the given version before the first
     * profile with a higher version, or null if no profile matches.
     */
    private Profile findProfile( Version v ) {
		Profile previous = null;
		for( int i=0; i < profiles.size(); i++ ) {
		    Profile current = (Profile) profiles.get(i);
		    if ( v.matches(current.version) ) {
		    	previous = current;
		    } else if ( v.compareTo(current.version) < 0 ) {
		    	break;
		    }
		}
		return previous;
    }
    
   /** 
    * Activates the profile by propagating <code>alias()</code> and 
    * <code>registerConverter()</code> calls to the internal XStream instance.
    */
    private void activate( Profile p ) {
    	if ( activated ) {
    		// the profile must have been activated previously.
    		log.warning( "A profile has already been activated in the XStream " +
    				"instance." );
    	} else {
    		activated = true;
    	}
    	ArrayList aliases = p.aliases;
	    for( int i=0; i < aliases.size(); i++ ) {
	        Object[] arr = (Object[]) aliases.get(i);
	        if ( arr.length == 2 ) {
	           	xstream.alias( (String) arr[0], (Class) arr[1] );
	        } else {
	           	xstream.alias( (String) arr[0], (Class) arr[1], (Class) arr[2] );
	        }
	    }  
	    ArrayList converters = p.converters;
	    for( int i=0; i < converters.size(); i++ ) {
	        Converter converter = (Converter) converters.get(i); 
	           	xstream.registerConverter(converter);
				if ( converter instanceof AbstractConverter ) {
					((AbstractConverter) converter).setXStream( xstream );
				}
	    }  
    }

    /** Defines a profile for a specific version consisting of aliases and converters. */
    public static class Profile {
    	ArrayList aliases = new ArrayList();
    	ArrayList converters = new ArrayList();
    	Version version;
    	/** Creates a profile for the given version. */
    	public Profile( Version version ) {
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
}
