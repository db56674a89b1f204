package esign;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * XStream converter for the root of an interior's scene (EmptyItem). It gives the node converters
 * below it their context: on writing, "knownObjects" maps each node that another shape takes its
 * material from to a ref-id; on reading, "unmarshalActionQueue" collects the nodes by ref-id and
 * the material links, which are bound once the whole scene is read.
 */
public final class DrawingConverter extends SceneNodeConverter {

    public DrawingConverter(final Mapper mapper) {
        super(mapper);
    }

    public final boolean canConvert(final Class type) {
        return type.equals(EmptyItem.class);
    }

    public final void marshal(final Object source, final HierarchicalStreamWriter writer, final MarshallingContext context) {
        final EmptyItem scene = (EmptyItem) source;
        final Map knownObjects = new IdentityHashMap();
        collectMaterialParents(scene, knownObjects);
        context.put("knownObjects", knownObjects);
        super.marshal(scene, writer, context);
    }

    private static void collectMaterialParents(final CompositeNode node, final Map knownObjects) {
        for (SceneGraphNode child : ((List<SceneGraphNode>) node.getChildren())) {
            if (child instanceof DrawingShape) {
                final Object parent = ((DrawingShape) child).getMaterialParent();
                if (parent != null && parent != DrawingShape.PARENT_ID && !knownObjects.containsKey(parent)) {
                    knownObjects.put(parent, "n" + (knownObjects.size() + 1));
                }
            }
            if (child instanceof CompositeNode) {
                collectMaterialParents((CompositeNode) child, knownObjects);
            }
        }
    }

    public final Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
        final ActionRegistry actionQueue = new ActionRegistry();
        context.put("unmarshalActionQueue", actionQueue);
        final EmptyItem scene = new EmptyItem();
        readAttributes(scene, reader, context);
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            readChild(scene, reader.getNodeName(), reader, context);
            reader.moveUp();
        }
        actionQueue.runActions(scene);
        return scene;
    }
}
