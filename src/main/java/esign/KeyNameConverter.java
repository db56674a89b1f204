/*
 * XStream converter that writes a TaxCategory's key, name and default flag as XML attributes and
 * reads them back into a fresh TaxCategory.
 */
package esign;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Converter storing a tax category's key, name and default flag as attributes.
 */
public final class KeyNameConverter implements Converter {
	/**
	 * Only the exact TaxCategory class matches; subclasses are not claimed by this converter.
	 */
	public final boolean canConvert(Class type) {
		return type.equals(TaxCategory.class);
	}

	public final void marshal(Object source, HierarchicalStreamWriter writer,
			MarshallingContext context) {
		TaxCategory category = (TaxCategory) source;
		// Null fields are skipped, so the attribute is simply absent and unmarshal leaves that
		// property as a new TaxCategory sets it.
		if (category.getKey() != null) {
			writer.addAttribute("key", category.getKey());
		}
		if (category.getName() != null) {
			writer.addAttribute("name", category.getName());
		}
		// The flag is written only when true, so a false default produces no attribute at all.
		if (category.isDefault() != false) {
			writer.addAttribute("default", Boolean.toString(category.isDefault()));
		}
	}

	public final Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) {
		TaxCategory category = new TaxCategory();
		String value;
		if ((value = reader.getAttribute("key")) != null) {
			category.setKey(value);
		}
		if ((value = reader.getAttribute("name")) != null) {
			category.setName(value);
		}
		// Boolean.parseBoolean gives true only for "true" in any letter case; any other text reads
		// as false.
		if ((value = reader.getAttribute("default")) != null) {
			category.setDefault(Boolean.parseBoolean(value));
		}
		return category;
	}
}
