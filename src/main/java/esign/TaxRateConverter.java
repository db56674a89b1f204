/*
 * XStream converter that writes a RegionInfo as attributes plus an optional description child
 * element, and reads it back the same way. Null or empty fields are left out rather than written
 * as empty text. The categories string for each key travels through a map held in the context
 * under "taxToCategories". Callers must put that map in the context for categories to be written
 * or read.
 */
package esign;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.math.BigDecimal;
import java.util.Map;

public final class TaxRateConverter implements Converter {
	public final boolean canConvert(Class type) {
		// Matches the exact class only, so subclasses of RegionInfo are not handled here.
		return type.equals(RegionInfo.class);
	}

	public final void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		RegionInfo entity = (RegionInfo) source;
		writeAttribute(writer, "key", entity.getKey());
		writeAttribute(writer, "country", entity.getCountry());
		writeAttribute(writer, "region", entity.getRegion());
		writeAttribute(writer, "name", entity.getName());
		writeAttribute(writer, "rate", entity.getPercent());
		// default is written only when it is true; on reading, a missing attribute leaves the
		// field as RegionInfo set it.
		if (entity.isDefault())
			writer.addAttribute("default", Boolean.toString(entity.isDefault()));
		Map map;
		String categories;
		if ((map = (Map) context.get("taxToCategories")) != null && (categories = (String) map.get(entity.getKey())) != null)
			writer.addAttribute("categories", categories);
		String nodeName = "description";
		String description;
		if ((description = TaxRateConverter.toString(entity.getDescription())) != null) {
			writer.startNode(nodeName);
			writer.setValue(description);
			writer.endNode();
		}
	}

    /**
     * Null and empty strings become null so the caller skips them; other values use their
     * toString, such as a BigDecimal rate.
     */
    private static String toString(Object value) {
        java.lang.String text = null;
        if (value instanceof java.lang.String) {
            java.lang.String string;
            if ((string = (java.lang.String) value) == null ||
                    string.length() == 0)
                text = null;
            else
                text = string;
        } else
        if (value != null)
            text = value.toString();
        return text;
    }

	private void writeAttribute(HierarchicalStreamWriter writer, String name, Object value) {
		String text;

		if ((text = toString(value)) != null)
			writer.addAttribute(name, text);
	}

	public final Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		RegionInfo entity = new RegionInfo();
		String key;
		// key must be read before categories, because the categories are stored under it.
		if ((key = reader.getAttribute("key")) != null)
			entity.setKey(key);
		String country;
		if ((country = reader.getAttribute("country")) != null)
			entity.setCountry(country);
		String region;
		if ((region = reader.getAttribute("region")) != null)
			entity.setRegion(region);
		String name;
		if ((name = reader.getAttribute("name")) != null)
			entity.setName(name);
		String rate;
		if ((rate = reader.getAttribute("rate")) != null)
			entity.setPercent(new BigDecimal(rate));
		String defaultValue;
		if ((defaultValue = reader.getAttribute("default")) != null)
			entity.setDefault(Boolean.parseBoolean(defaultValue));
		String categories;
		Map map;
		if ((categories = reader.getAttribute("categories")) != null && (map = (Map) context.get("taxToCategories")) != null)
			map.put(entity.getKey(), categories);
		// Every child is entered and left again; only description is kept, and a later one
		// overwrites an earlier one.
		do {
			if (!reader.hasMoreChildren())
				break;
			reader.moveDown();
			String nodeName;
			if ((nodeName = reader.getNodeName()).equals("description"))
				entity.setDescription(reader.getValue());
			reader.moveUp();
		} while (true);
		return entity;
	}
}
