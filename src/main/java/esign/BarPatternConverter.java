/*
 * Turns PatternSettings objects into XStream child elements and back. marshal writes the values as
 * child nodes in a fixed order: two doubles, three booleans, two optional formula strings, then
 * two nodes whose attributes hold the boolean flag arrays. unmarshal starts from a fresh
 * PatternSettings and copies in whatever matching children it finds. Each flag's attribute name
 * comes from its index in the two static name arrays, so marshal and unmarshal must share the same
 * arrays and the same order.
 */
package esign;

import com.belretra.parquet.pattern.PatternSettings;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * XStream converter for PatternSettings. whole-numbered-size carries isWholeNumberedSize and
 * variable-length carries isVariableLengthAllowed. Both directions use the same pairing, so files
 * round-trip.
 */
public final class BarPatternConverter implements Converter {
	/**
	 * Attribute names for the primary flags: the name at index i is written from isPrimaryFlag(i)
	 * and read into setPrimaryFlag(i, ...). Reordering or inserting names changes which flag an
	 * existing file's attribute sets.
	 */
	private static String[] itemAlignments = {
			"without",
			"alignment",
			"inverse",
			"mixed"
	};

	/**
	 * Attribute names for the secondary flags, matched by index with
	 * isSecondaryFlag/setSecondaryFlag in the same way as the alignment names.
	 */
	private static String[] itemForms = {
			"normal",
			"mat"
	};

	/**
	 * The equals test matches the exact class only, so a subclass of PatternSettings is not
	 * claimed by this converter.
	 */
	public final boolean canConvert(Class paramClass) {
		return paramClass.equals(PatternSettings.class);
	}

	public final void marshal(Object paramObject, HierarchicalStreamWriter paramHierarchicalStreamWriter, MarshallingContext paramMarshallingContext) {
		PatternSettings localPatternSettings = (PatternSettings) paramObject;
		paramHierarchicalStreamWriter.startNode("bar-length");
		// Double.toString gives text such as "12.5" or "1.0E-4", and Double.parseDouble in
		// unmarshal reads both forms back.
		paramHierarchicalStreamWriter.setValue(Double.toString(localPatternSettings.getBarLength()));
		paramHierarchicalStreamWriter.endNode();
		paramHierarchicalStreamWriter.startNode("bar-width");
		paramHierarchicalStreamWriter.setValue(Double.toString(localPatternSettings.getBarWidth()));
		paramHierarchicalStreamWriter.endNode();
		paramHierarchicalStreamWriter.startNode("keep-aspect-ratio");
		paramHierarchicalStreamWriter.setValue(Boolean.toString(localPatternSettings.isKeepAspect()));
		paramHierarchicalStreamWriter.endNode();
		paramHierarchicalStreamWriter.startNode("whole-numbered-size");
		paramHierarchicalStreamWriter.setValue(Boolean.toString(localPatternSettings.isWholeNumberedSize()));
		paramHierarchicalStreamWriter.endNode();
		paramHierarchicalStreamWriter.startNode("variable-length");
		paramHierarchicalStreamWriter.setValue(Boolean.toString(localPatternSettings.isVariableLengthAllowed()));
		paramHierarchicalStreamWriter.endNode();
		// A null formula writes no node at all. On reading, that formula then keeps whatever value
		// the new PatternSettings starts with.
		if (localPatternSettings.getPrimaryFormula() != null) {
			paramHierarchicalStreamWriter.startNode("size-condition");
			paramHierarchicalStreamWriter.setValue(localPatternSettings.getPrimaryFormula());
			paramHierarchicalStreamWriter.endNode();
		}
		if (localPatternSettings.getSecondaryFormula() != null) {
			paramHierarchicalStreamWriter.startNode("inter-element-condition");
			paramHierarchicalStreamWriter.setValue(localPatternSettings.getSecondaryFormula());
			paramHierarchicalStreamWriter.endNode();
		}
		// Every flag becomes an attribute of one empty element. With four alignment names this
		// gives four attributes, such as without="true" alignment="false" and so on.
		paramHierarchicalStreamWriter.startNode("supported-item-alignments");
		for (int i = 0; i < itemAlignments.length; i++)
			paramHierarchicalStreamWriter.addAttribute(itemAlignments[i], Boolean.toString(localPatternSettings.isPrimaryFlag(i)));
		paramHierarchicalStreamWriter.endNode();
		paramHierarchicalStreamWriter.startNode("supported-item-forms");
		for (int i = 0; i < itemForms.length; i++)
			paramHierarchicalStreamWriter.addAttribute(itemForms[i], Boolean.toString(localPatternSettings.isSecondaryFlag(i)));
		paramHierarchicalStreamWriter.endNode();
	}

	/**
	 * Children may come in any order, and each one simply overwrites its field. Unknown element
	 * names match no branch and are skipped. Fields with no child element keep the values from the
	 * PatternSettings constructor.
	 */
	public final Object unmarshal(HierarchicalStreamReader paramHierarchicalStreamReader, UnmarshallingContext paramUnmarshallingContext) {
		PatternSettings localPatternSettings = new PatternSettings();
		while (paramHierarchicalStreamReader.hasMoreChildren()) {
			paramHierarchicalStreamReader.moveDown();
			String str;
			if ((str = paramHierarchicalStreamReader.getNodeName()).equals("bar-length")) {
				String localObject2;
				if ((localObject2 = paramHierarchicalStreamReader.getValue()) != null) {

					// Text that is not a number makes parseDouble throw NumberFormatException, and
					// nothing here catches it, so the whole unmarshal fails.
					localPatternSettings.setBarLength(Double.parseDouble((String) localObject2));
				}

			} else if (str.equals("bar-width")) {
				String localObject2;
				if ((localObject2 = paramHierarchicalStreamReader.getValue()) != null) {

					localPatternSettings.setBarWidth(Double.parseDouble((String) localObject2));
				}

			} else if (str.equals("keep-aspect-ratio")) {
				String localObject2;
				if ((localObject2 = paramHierarchicalStreamReader.getValue()) != null) {
					// Boolean.valueOf yields true only for "true" in any letter case. Any other
					// text, such as "yes" or "1", reads as false.
					localPatternSettings.setKeepAspect(Boolean.valueOf((String) localObject2));
				}

			} else if (str.equals("whole-numbered-size")) {
				String localObject2;
				if ((localObject2 = paramHierarchicalStreamReader.getValue()) != null) {
					localPatternSettings.setWholeNumberedSize(Boolean.valueOf((String) localObject2));
				}

			} else if (str.equals("variable-length")) {
				String localObject2;
				if ((localObject2 = paramHierarchicalStreamReader.getValue()) != null) {
					localPatternSettings.setVariableLengthAllowed(Boolean.valueOf((String) localObject2));
				}

			} else if (str.equals("size-condition")) {
				String localObject2;
				if ((localObject2 = paramHierarchicalStreamReader.getValue()) != null) {
					localPatternSettings.setPrimaryFormula((String) localObject2);
				}

			} else if (str.equals("inter-element-condition")) {
				String localObject2;
				if ((localObject2 = paramHierarchicalStreamReader.getValue()) != null) {
					localPatternSettings.setSecondaryFormula((String) localObject2);
				}

			} else if (str.equals("supported-item-alignments")) {
				for (int i = 0; i < itemAlignments.length; i++) {
					String localObject2;
					// A missing attribute leaves that flag at its default. A present one goes
					// through Boolean.valueOf, so only "true" in any case sets the flag.
					if ((localObject2 = paramHierarchicalStreamReader.getAttribute(itemAlignments[i])) != null) {

						localPatternSettings.setPrimaryFlag(i, Boolean.valueOf((String) localObject2).booleanValue());
					}

				}
			}

			else if (str.equals("supported-item-forms")) {
				for (int i = 0; i < itemForms.length; i++) {
					String localObject2;
					if ((localObject2 = paramHierarchicalStreamReader.getAttribute(itemForms[i])) != null) {

						localPatternSettings.setSecondaryFlag(i, Boolean.valueOf((String) localObject2).booleanValue());
					}

				}
			}

			// This must run for every moveDown, including for unrecognised elements. Otherwise the
			// reader stays inside the child and the hasMoreChildren loop walks the wrong level.
			paramHierarchicalStreamReader.moveUp();
		}
		return localPatternSettings;
	}
}
