/*
 * Converts QuoteItemData objects to and from XStream XML. Each fixed field becomes one child node,
 * and each entry of the property map becomes one property node. marshal writes the fixed fields
 * through writeField, which drops any value that encodes to null or empty text. It then writes
 * each property, with the type returned by encode in a type attribute. readField reverses this one
 * node at a time and returns false for node names it does not know, leaving those to the caller.
 */
package esign;

import com.belretra.xml.CachingConverter;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

public abstract class CatalogItemConverter 
	extends CachingConverter
	implements Converter
{
	private static Logger log = Logger.getLogger(
		"com.belretra.commerce.catalog.CatalogItemConverter");

	private Mapper mapper;

	public CatalogItemConverter(Mapper mapper)
	{
		this.mapper = mapper;
	}
				
	public boolean canConvert(Class type) 
	{
		// Matches only the exact QuoteItemData class, so subclasses are not handled here.
		return type.equals(QuoteItemData.class);
	}
	
	public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) 
	{
		QuoteItemData m = (QuoteItemData) o;
		// Node names differ from field names: description is written as shortDescription, notes as
		// longDescription, imagePath as smallImage and imageUrl as largeImage, matching the
		// branches in readField.
		writeField(m, writer, "key", m.owner.toString());
		writeField(m, writer, "name", m.name);
		writeField(m, writer, "shortDescription", m.description);
		writeField(m, writer, "longDescription", m.notes);
		writeField(m, writer, "creationDate", m.creationDate);
		writeField(m, writer, "language", m.language);
		writeField(m, writer, "smallImage", m.imagePath);
		writeField(m, writer, "largeImage", m.imageUrl);
		writeField(m, writer, "modifiedDate", m.modificationDate);

		Map props = m.getProperties();
		if (props == null)
			return;

		String key;
		Object value;
		// One-slot array through which encode passes back each value's type name; it is reused on
		// every pass of the loop.
		String[] output = new String[1];
		String serialized;
		for (Iterator itr = props.entrySet().iterator(); itr.hasNext();)
		{
			Map.Entry entry = (Map.Entry) itr.next();
			key = (String) entry.getKey();
			value = entry.getValue();
			serialized = QuoteItemData.encode(value, output);
			// An empty encoding is written only for object-typed values, as a nested element named
			// by the mapper; any other empty value is skipped.
			if (serialized == null || serialized.length() <= 0)
			{
				if ("object".equals(output[0]))
				{
					writer.startNode("property");
					writer.addAttribute("name", key);				
					writer.addAttribute("type", output[0]);
					writer.startNode(mapper.serializedClass(value.getClass()));
					context.convertAnother(value);
                    writer.endNode();
					writer.endNode();
				}
				continue;
			}
			writer.startNode("property");
			writer.addAttribute("name", key);				
			if (output[0] != null)
				writer.addAttribute("type", output[0]);
			writer.setValue(serialized);
			writer.endNode();
		}
	}

	protected static void writeField(QuoteItemData m, final HierarchicalStreamWriter writer, 
		String name, final Object value)
	{
		String serialized = QuoteItemData.encode(value, null);
		if (serialized != null && serialized.length() > 0)
		{
			writer.startNode(name);
			writer.setValue(serialized);
			writer.endNode();
		}
	}

	/**
	 * Applies one child node to m. Short and long descriptions go to description slots 0 and 1,
	 * and small and large images go to image slots 0 and 1.
	 */
	protected final boolean readField(final QuoteItemData m, final String nodeName,
		final HierarchicalStreamReader reader, final UnmarshallingContext context)
	{
		boolean known = true;
		if (nodeName.equals("property"))
		{
			String key = reader.getAttribute("name");
			String type = reader.getAttribute("type");
			Object value = null;
			if ("object".equals(type))
			{
				if (reader.hasMoreChildren())
				{
					reader.moveDown();
					try
					{
						Class propertyType = mapper.realClass(reader.getNodeName());
						value = context.convertAnother(null, propertyType);
					}
					catch (Exception ex)
					{
						// A failed nested conversion is logged and leaves value null, so the
						// property is dropped instead of aborting the read.
						log.info("Cannot convert node <"+reader.getNodeName()+
							">, reason: "+ex);
					}
					// Pairs with moveDown above, even after a failed conversion, so the reader is
					// back at the property node.
					reader.moveUp();
				}
			}
			else
			{
				String propertyValue = canonicalize(reader.getValue());
				if (propertyValue != null && propertyValue.length() > 0)
					value = QuoteItemData.decode(propertyValue, type);
			}
			// Properties with no name attribute, or with an empty or undecodable value, are not
			// stored.
			if (value != null && key != null)
				m.setProperty(canonicalize(key), value);
		}
		else
		if (nodeName.equals("key"))
		{
			String value = reader.getValue();
			if (value != null)
				m.owner = new Identifier(canonicalize(value));
		}
		else
		if (nodeName.equals("name"))
		{
			String name = reader.getValue();
			if (name != null)
				m.setName(canonicalize(name));
		}
		else
		if (nodeName.equals("shortDescription"))
		{
			String description = reader.getValue();
			if (description != null)
				m.setDescription(0,
					canonicalize(description));
		}
		else
		if (nodeName.equals("longDescription"))
		{
			String description = reader.getValue();
			if (description != null)
				m.setDescription(1,
					canonicalize(description));
		}
		else
		if (nodeName.equals("creationDate"))
		{
			String creationDate = reader.getValue();
			// The text must be a millisecond count, since it goes through Long.parseLong; other
			// text throws NumberFormatException.
			if (creationDate != null)
				m.setCreationDate(new Date(Long.parseLong(creationDate)));
		}
		else
		if (nodeName.equals("language"))
		{
			String language = reader.getValue();
			if (language != null)
				m.setLanguage(canonicalize(language));
		}
		else
		if (nodeName.equals("smallImage"))
		{
			String image = reader.getValue();
			if (image != null)
				m.setImage(0, canonicalize(image));
		}
		else
		if (nodeName.equals("largeImage"))
		{
			String image = reader.getValue();
			if (image != null)
				m.setImage(1, canonicalize(image));
		}
		else
		if (nodeName.equals("modifiedDate"))
		{
			String modificationDate = reader.getValue();
			if (modificationDate != null)
				m.setModificationDate(new Date(Long.parseLong(modificationDate)));
		}
		else
			known = false;
		return known;
	}
}
