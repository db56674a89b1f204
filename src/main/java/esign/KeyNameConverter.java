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
	public final boolean canConvert(Class type) {
		return type.equals(TaxCategory.class);
	}

	public final void marshal(Object source, HierarchicalStreamWriter writer,
			MarshallingContext context) {
		TaxCategory tc = (TaxCategory) source;
		// A null key or name, or a false default, is not written. On reading, a missing attribute
		// leaves that field as a new TaxCategory has it.
		if (tc.getKey() != null) {
			writer.addAttribute("key", tc.getKey());
		}
		if (tc.getName() != null) {
			writer.addAttribute("name", tc.getName());
		}
		if (tc.isDefault() != false) {
			writer.addAttribute("default", Boolean.toString(tc.isDefault()));
		}
	}

	public final Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) {
		TaxCategory tc = new TaxCategory();
		String k;
		if ((k = reader.getAttribute("key")) != null) {
			tc.setKey(k);
		}
		if ((k = reader.getAttribute("name")) != null) {
			tc.setName(k);
		}
		if ((k = reader.getAttribute("default")) != null) {
			// parseBoolean yields true only for "true", ignoring case, and false for anything
			// else.
			tc.setDefault(Boolean.parseBoolean(k));
		}
		return tc;
	}
}
