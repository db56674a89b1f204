/*
 * XStream converter that writes and reads ItemSlots as XML. marshal emits an optional
 * pattern-definition child and an optional items child, and unmarshal builds a fresh ItemSlots by
 * visiting each child element in turn. Nested values are handed back to the marshalling context,
 * so their XML form comes from whatever converters it holds for PatternDefinition and
 * InstallableItem arrays.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternDefinition;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Marshaller für eine Pattern-Definition.
 *
 */
public final class PatternConverter implements Converter {

	/**
	 * {@inheritDoc}
	 */
	public final boolean canConvert(final Class clazz) {
		// Exact class match only, so subclasses of ItemSlots are not claimed by this converter.
		return clazz.equals(ItemSlots.class);
	}

	/**
	 * {@inheritDoc}
	 */
	public final void marshal(final Object source, final HierarchicalStreamWriter writer, final MarshallingContext context) {
		final ItemSlots entry = (ItemSlots) source;
		if (entry.getLayout() != null) {
			writer.startNode("pattern-definition");
			context.convertAnother(entry.getLayout());
			writer.endNode();
		}
		// An empty items array writes no node, so on reading back the reader never calls setItems
		// for it.
		if (entry.getItems().length != 0) {
			writer.startNode("items");
			context.convertAnother(entry.getItems());
			writer.endNode();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public final Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
		final ItemSlots entry = new ItemSlots();
		while (reader.hasMoreChildren()) {
			reader.moveDown();

			boolean handled = false;
			if (reader.getNodeName().equals("pattern-definition")) {
				handled = true;
				final PatternDefinition table = (PatternDefinition) context.convertAnother(null, PatternDefinition.class);
				// A null layout from the context leaves the entry's layout untouched instead of
				// overwriting it with null.
				if (table != null) {
					entry.setLayout(table);
				}
			} else if (reader.getNodeName().equals("items")) {
				handled = true;
				entry.setItems((InstallableItem[]) context.convertAnother(null, InstallableItem[].class));
			}

			if (!handled) {
				// ignore unknown nodes
			}
			// moveUp runs for every child, including unknown names, so unrecognized elements are
			// skipped and the loop stays aligned with the reader's depth.
			reader.moveUp();
		}
		return entry;
	}
}
