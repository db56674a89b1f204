package com.belretra.util;

import com.belretra.xml.Document;
import com.belretra.xml.Element;
import com.belretra.xml.Parser;
import com.belretra.xml.Text;
import com.belretra.xml.XMLWriterIndentation;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * A configuration that looks at multiple config files
 * to look up the values or elements.
 */
public class CompositeConfiguration {


	/**
	 * List of Document.
	 */
	private List documents  = new ArrayList();
	
	/**
	 * Selects the configuration document according to the path.
	 */
	private CompositeConfiguration$ConfigurationSelector selector;
	
	public CompositeConfiguration() {
		this.documents.clear();
	}
	
	public final void setSelector(final CompositeConfiguration$ConfigurationSelector selector) {
		this.selector = selector;
	}
	
	/**
	 * Load a config file and add it to the document list.
	 * If the file can't be loaded an empty document is added instead.
	 * @param fileName name of the config file
	 * @return true if the configuration file was loaded
	 */
	public final boolean load(String fileName) {
		Document document;
		// A file that fails to parse still adds an empty CONFIG document, so document indices
		// follow the order of load calls. The result reports only whether parsing succeeded.
		boolean result = (document=Parser.parseFile(fileName))!=null;
		if(document==null) {
			document = createEmptyDocument();
		}
		// The flag is cleared on load and set again only by setProperty.
		document.setFormatted(false);
		this.addDocument(document);
		return result;
	}
	
	/**
	 * Create an empty document
	 * @return an empty document
	 */
	public static Document createEmptyDocument() {
		Document document = new Document();
		Element root = document.createElement("CONFIG");		
		document.insertChild(root, -1);
		return document;		
	}
	
	/**
	 * Add an existing document
	 * @param document the document to add
	 */
	public final void addDocument(Document document) {
		// A document already in the list is not added twice, and its original position is kept.
		if(!this.documents.contains(document)) {
			this.documents.add(document);
		}
	}
	
	/**
	 * Return the document count.
	 * @return the document count
	 */
	public final int getDocumentCount() {
		return this.documents.size();
	}
	
	/**
	 * Get document by index.
	 * @param index the index 
	 * @return the document
	 */
	public final Document getDocument(final int index) {
		return (Document) this.documents.get(index);
	}
	
	/**
	 * Save the modified document to a given file.
	 * @param fileName the file name
	 * @param index the index of the document
	 * @param compress true if must compress the file
	 * @return true if the document was saved
	 */
	public final boolean saveDocument(String fileName, int index, boolean compress) {
		// An index at or past the count saves nothing. A negative index throws from get, because
		// that call is outside the try.
		if(this.documents.size()>index) {
			Document document = (Document) this.documents.get(index);
			Element root = document.getRootElement();
			OutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(Utilities.toAbsolutePath(fileName));
				if(compress) {
					// The gzip stream wraps the file stream, so closing it writes the gzip trailer
					// and also closes the file.
					outputStream = new GZIPOutputStream(outputStream); 
				}
				root.writeXML(new XMLWriterIndentation(outputStream));
				outputStream.close();
				return true;
			} catch (Exception e) {
				// Write failures are logged, and the caller gets false.
				Log.logDebug(e);
			} finally {
				if(outputStream!=null) {
					try {
						outputStream.close();
					} catch (Exception ex) {
						Log.logDebug(ex);
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Looks up a property. This function must search for the property in the
	 * order in which the documents have been added. The first instance found
	 * should be returned
	 * @param name the full path to the property
	 * @return the value or null if the property is not found
	 */

	public final String getProperty(String name) {
			CompositeConfiguration$Path path = new CompositeConfiguration$Path(name);
			// Select the configuration file
			Document document;
			// A selected document is authoritative: its value is returned even when null, and no
			// other document is consulted.
			if(this.selector!=null && (document=this.selector.selectDocument(this, path))!=null) {
				path.loadFrom(document);
				return path.value;
			}
					
			// The first document that has the element wins. An element with empty text in an
			// earlier document hides a value in a later one.
			for(int i=0;i<this.documents.size();i++) {
				document = (Document) this.documents.get(i);
				path.loadFrom(document);
				if(path.hasElement()) {
					break;
				}				
			}			
			
		return path.value;		
	}
	
	/**
	 * Change the property if it exists or add it if it doesn't exist.
	 * The selector decides which document is used; without a selector
	 * or a selected document the first document is used.
	 * @param name the property path
 	 * @param value the value of the property
	 */
	public final void setProperty(String name, String value) {
		CompositeConfiguration$Path path = new CompositeConfiguration$Path(name);
		Document document;
		if(this.selector==null) {
			// At least one document must be loaded or added first, or get(0) throws
			// IndexOutOfBoundsException.
			document = (Document) this.documents.get(0);
		} else {
			if((document=this.selector.selectDocument(this, path))==null) {
				document = (Document) this.documents.get(0);
			}
		}
		// A missing path is created segment by segment, reusing any elements that already exist.
		Element element = path.findElement(document.getRootElement());
		if(element==null) {
			Element root = document.getRootElement();
			element = root;
			for(int i=0;i<path.segments.size();i++) {
				String name2 = (String) path.segments.get(i);
				Element next = element.getChildElement(name2);
				if(next==null) {
					next = root.getOwnerDocument().createElement(name2);
					element.insertChild(next, -1);
				}
				element = next;
			}			
		}
		Text text;
		// The element's first child must be a Text node, or this cast throws ClassCastException.
		if((text = (Text) element.getFirstChild())!=null) {
			text.setNodeValue(value);
		} else {
			text = document.createText(value);
			element.insertChild(text, -1);
		}
		document.setFormatted(true);
	}
	
	/**
	 * Lookup an XML element inside the configurations.
	 * @param name the path of the element
	 * @param depth not used
	 * @return the Element or null if not found
	 */
	public final Element findElement(String name, int depth) {
		// Unlike getProperty, this lookup ignores the selector, and depth is never read.
		CompositeConfiguration$Path path = new CompositeConfiguration$Path(name);
		for(int i=0;i<this.documents.size();i++) {
			Document document = (Document) this.documents.get(i);			
			path.loadFrom(document);
			if(path.hasElement()) {
				return path.element;
			}	
		}
		return null;
	}
}
