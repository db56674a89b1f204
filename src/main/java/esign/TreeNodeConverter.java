package esign;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * XStream converter for the order of the pattern tree (the ".attrs" file): a FileTreeNode is
 * written as its name and its children in order; reading gives DefaultMutableTreeNodes holding the
 * names, which FileTreeNode.syncOrder applies.
 */
final class TreeNodeConverter implements Converter {

	public final boolean canConvert(Class type) {
		return type.equals(FileTreeNode.class);
	}

	public final void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		FileTreeNode node = (FileTreeNode) source;
		writer.addAttribute("name", node.getName());
		// Leaves are files, so only folders are listed further.
		if (!node.isLeaf()) {
			for (int i = 0; i < node.getChildCount(); i++) {
				writer.startNode("file");
				marshal(node.getChildAt(i), writer, context);
				writer.endNode();
			}
		}
	}

	public final Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(reader.getAttribute("name"));
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			node.add((DefaultMutableTreeNode) unmarshal(reader, context));
			reader.moveUp();
		}
		return node;
	}
}
