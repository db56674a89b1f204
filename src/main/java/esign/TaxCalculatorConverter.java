/*
 * XStream converter for TaxCalculator that writes a categories node, then a taxes node.
 * Tax-to-category links travel through a context map keyed "taxToCategories" that holds each tax
 * key and its comma-separated category keys. On reading, categories and taxes are added first and
 * links are restored only after both sections are read.
 */
package esign;

import com.belretra.xml.MappingConverter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Marshals the tax calculator into categories and taxes.
 */
public final class TaxCalculatorConverter extends MappingConverter {

	public TaxCalculatorConverter(Mapper mapper) {
		super.setMapper(mapper);
	}

	public final boolean canConvert(Class type) {
		return type.equals(TaxCalculator.class);
	}

	public final void marshal(Object source, HierarchicalStreamWriter writer,
			MarshallingContext context) {
		TaxCalculator calc = (TaxCalculator) source;
		writer.startNode("categories");
		for (Iterator categoryIt = calc.getCategories().iterator(); categoryIt
				.hasNext();) {
			writeNode(categoryIt.next(), writer, context);
		}
		writer.endNode();

		// Each tax's entry is put in this map before that tax is written, so the context holds it
		// while the tax node is written.
		Map/* <String, String> */taxIdMap = new HashMap();
		context.put("taxToCategories", taxIdMap);

		writer.startNode("taxes");
		for (Iterator taxIt = calc.getTaxes().iterator(); taxIt.hasNext();) {
			RegionInfo tax = (RegionInfo) taxIt.next();

			String[] catKeys = calc.getCategoryKeysForTax(tax.getKey());
			if (catKeys != null && catKeys.length > 0) {
				StringBuffer buf = null;
				for (int i = 0; i < catKeys.length; i++) {
					if (buf != null) {
						buf.append(", ");
					} else {
						buf = new StringBuffer();
					}
					buf.append(catKeys[i]);
				}
				// Keys are joined with ", ", e.g. categories A and B give "A, B"; taxes without
				// categories get no entry.
				taxIdMap.put(tax.getKey(), buf.toString());
			}
			writeNode(tax, writer, context);
		}
		writer.endNode();
	}

	public final Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) {
		TaxCalculator calc;
		// The calculator is filled in place when XStream was given one as the root, as
		// TaxCalculator.loadFile does; otherwise a new one is built.
		if (context.currentObject() != null
				&& context.currentObject() instanceof TaxCalculator) {
			calc = (TaxCalculator) context.currentObject();
		} else {
			calc = new TaxCalculator();
		}

		Map/* <String, String> */taxIdMap = new HashMap();
		context.put("taxToCategories", taxIdMap);

		while (reader.hasMoreChildren()) {
			reader.moveDown();
			String nodeName = reader.getNodeName();
			if (nodeName.equals("categories")) {
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					// Nodes that do not read as the expected type are skipped. Duplicate or empty
					// keys are rejected by addCategory and addTax, and the first one added is
					// kept.
					Object category = readNode(reader, context, null);
					if (category instanceof TaxCategory) {
						calc.addCategory((TaxCategory) category);
					}
					reader.moveUp();
				}
			} else if (nodeName.equals("taxes")) {
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					Object tax = readNode(reader, context, null);
					if (tax instanceof RegionInfo) {
						calc.addTax((RegionInfo) tax);
					}
					reader.moveUp();
				}
			}
			reader.moveUp();
		}
		// Links are made only after all categories and taxes are added, because linkTaxToCategory
		// returns false when either key is unknown.
		for (Iterator taxIt = taxIdMap.entrySet().iterator(); taxIt.hasNext();) {
			Map.Entry entry = (Map.Entry) taxIt.next();
			// Splitting on both space and comma turns "A, B" into A and B without empty tokens.
			StringTokenizer tokens = new StringTokenizer(
					(String) entry.getValue(), " ,");
			while (tokens.hasMoreTokens()) {
				calc.linkTaxToCategory(tokens.nextToken(), (String) entry
						.getKey());
			}
		}
		return calc;
	}
}
