/*
 * Serializes CompositeNode objects with XStream and rebuilds them. Writing puts the reference id,
 * the name and the three transforms on the element as attributes, then nests each child under one
 * children element through the inherited writeNode. Reading creates a fresh node, applies the same
 * attributes and adds every child found under children. Reference ids flow through the context:
 * the writer looks them up in the knownObjects map, and the reader stores each node in the
 * unmarshalActionQueue registry under its id.
 */
package esign;

import com.belretra.xml.MappingConverter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.List;
import java.util.Map;

/**
 * XStream converter for CompositeNode. Reference id, name and transforms are written as attributes,
 * and children are nested under a "children" element.
 */
public class SceneNodeConverter extends MappingConverter {

    public SceneNodeConverter(final Mapper mapper) {
        setMapper(mapper);
    }

    public boolean canConvert(final Class type) {
        // Exact class match, so subclasses of CompositeNode are not handled here.
        return type.equals(CompositeNode.class);
    }

    public void marshal(final Object source, final HierarchicalStreamWriter writer, final MarshallingContext context) {
        final CompositeNode node = (CompositeNode) source;
        writeAttributes(node, writer, context);
        writeChildren(node, writer, context);
    }

    protected void writeAttributes(final CompositeNode node, final HierarchicalStreamWriter writer, final MarshallingContext context) {
        // The knownObjects map must be present in the context; a node missing from it is written
        // without a ref-id attribute.
        final Map knownObjects = (Map) context.get("knownObjects");
        final String refId = (String) knownObjects.get(node);
        if (refId != null) {
            writer.addAttribute("ref-id", refId);        
        }
        // Null properties are omitted rather than written empty, and readAttributes leaves the
        // matching property untouched when the attribute is absent.
        if (node.getName() != null) {
            writer.addAttribute("name", node.getName());
        }
        if (node.getRotation() != null) {
            // Each transform is written as text by CoordinateText.formatPoint3d and read back with
            // parsePoint3d.
            writer.addAttribute("rotation", CoordinateText.formatPoint3d(node.getRotation()));
        }
        if (node.getScale() != null) {
            writer.addAttribute("scale", CoordinateText.formatPoint3d(node.getScale()));
        }
        if (node.getTranslation() != null) {
            writer.addAttribute("translation", CoordinateText.formatPoint3d(node.getTranslation()));
        }
    }

    protected final void writeChildren(final CompositeNode node, final HierarchicalStreamWriter writer, final MarshallingContext context) {
        // A childless node writes no children element, and reading treats that the same as an
        // empty one.
        if (node.getChildren().size() > 0) {
            writer.startNode("children");
            for (SceneGraphNode child : ((List<SceneGraphNode>) node.getChildren())) {
                writeNode(child, writer, context);
            }
            writer.endNode();
        }
    }

    public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
        final CompositeNode node = new CompositeNode();
        readAttributes(node, reader, context);
        // Each direct child element is entered and left around readChild; only an element named
        // children is understood, and any other is passed over.
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            readChild(node, reader.getNodeName(), reader, context);
            reader.moveUp();
        }
        return node;
    }

    protected static void readAttributes(final CompositeNode node, final HierarchicalStreamReader reader, final UnmarshallingContext context) {
        final String refId = reader.getAttribute("ref-id");
        if (refId != null) {
            // The node is registered under its id before its children are read, so the id is
            // already known while the nested elements are unmarshalled.
            final ActionRegistry actionQueue = (ActionRegistry) context.get("unmarshalActionQueue");
            actionQueue.putValue(refId, node);
        }
        final String name = reader.getAttribute("name");
        if (name != null) {
            node.setName(name);
        }
        final String rotation = reader.getAttribute("rotation");
        if (rotation != null) {
            node.setRotation(CoordinateText.parsePoint3d(rotation));
        }
        final String scale = reader.getAttribute("scale");
        if (scale != null) {
            node.setScale(CoordinateText.parsePoint3d(scale));
        }
        final String translation = reader.getAttribute("translation");
        if (translation != null) {
            node.setTranslation(CoordinateText.parsePoint3d(translation));
        }
    }

    protected final void readChild(final CompositeNode node, final String name, final HierarchicalStreamReader reader, final UnmarshallingContext context) {
        if (name.equals("children")) {
            // Children are added one by one in document order, each with index -1.
            while (reader.hasMoreChildren()) {
                reader.moveDown();
                final Object userObject = readNode(reader, context, null);
                // Entries that do not unmarshal to a SceneGraphNode are skipped.
                if (userObject instanceof SceneGraphNode) {
                    final SceneGraphNode child = (SceneGraphNode) userObject;
                    node.addChild(child, -1);
                }
                reader.moveUp();
            }
        }
    }
}
