/*
 * Stand-in for Shout3D (shout3d.*), a proprietary software 3D engine that can't be had: a plain
 * stand-in with the members com.belretra.x3d.shout3d calls. It keeps the scene nodes and their
 * fields, reads worlds through the VRML97 loader stand-in and paints only the background; it is
 * no renderer.
 */
package shout3d.core;

import com.sun.j3d.loaders.vrml97.impl.BaseNode;
import com.sun.j3d.loaders.vrml97.impl.Loader;
import com.sun.j3d.loaders.vrml97.impl.MFFloat;
import com.sun.j3d.loaders.vrml97.impl.MFInt32;
import com.sun.j3d.loaders.vrml97.impl.MFNode;
import com.sun.j3d.loaders.vrml97.impl.MFString;
import com.sun.j3d.loaders.vrml97.impl.MFVec2f;
import com.sun.j3d.loaders.vrml97.impl.MFVec3f;
import com.sun.j3d.loaders.vrml97.impl.MFColor;
import com.sun.j3d.loaders.vrml97.impl.SFBool;
import com.sun.j3d.loaders.vrml97.impl.SFColor;
import com.sun.j3d.loaders.vrml97.impl.SFFloat;
import com.sun.j3d.loaders.vrml97.impl.SFInt32;
import com.sun.j3d.loaders.vrml97.impl.SFNode;
import com.sun.j3d.loaders.vrml97.impl.SFRotation;
import com.sun.j3d.loaders.vrml97.impl.SFString;
import com.sun.j3d.loaders.vrml97.impl.SFVec3f;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Reads a VRML97 world with the loader stand-in (without Java3D objects) and copies each node into
 * the Shout3D node of the same type, field by field; nodes of other types are left out. A
 * Background's skyColor becomes its color.
 */
public final class VrmlReader {

    private final Map<BaseNode, Node> copies = new IdentityHashMap<BaseNode, Node>();

    private VrmlReader() {
    }

    /** The root nodes of the world at the url. */
    public static Node[] read(URL url) throws Exception {
        byte[] data;
        try (InputStream in = url.openStream()) {
            data = in.readAllBytes();
        }
        Loader loader = new Loader(false);
        java.util.Vector roots = loader.parse(new String(data, StandardCharsets.UTF_8), url).az;
        VrmlReader reader = new VrmlReader();
        java.util.List<Node> result = new java.util.ArrayList<Node>();
        for (Object root : roots) {
            Node copy = reader.copy((BaseNode) root);
            if (copy != null) {
                result.add(copy);
            }
        }
        return result.toArray(new Node[result.size()]);
    }

    private Node copy(BaseNode source) throws Exception {
        if (source == null || copies.containsKey(source)) {
            return source == null ? null : copies.get(source);
        }
        Node target;
        try {
            target = (Node) Class.forName("shout3d.core." + source.getType()).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        }
        target.defName = source.getName();
        copies.put(source, target);
        for (com.sun.j3d.loaders.vrml97.impl.Field f : ((com.sun.j3d.loaders.vrml97.impl.Node) source).a_5()) {
            java.lang.reflect.Field to;
            try {
                to = target.getClass().getField("skyColor".equals(f.toString()) ? "color" : f.toString());
            } catch (NoSuchFieldException e) {
                continue;
            }
            Field field = (Field) to.get(target);
            Object value = value(f);
            if (value instanceof Node && field.getValue() instanceof Node[]) {
                value = new Node[] {(Node) value};
            }
            field.setValue(value);
        }
        return target;
    }

    private Object value(com.sun.j3d.loaders.vrml97.impl.Field f) throws Exception {
        if (f instanceof SFBool) {
            return ((SFBool) f).getValue();
        } else if (f instanceof SFFloat) {
            return ((SFFloat) f).getValue();
        } else if (f instanceof SFInt32) {
            return ((SFInt32) f).getValue();
        } else if (f instanceof SFString) {
            return ((SFString) f).getValue();
        } else if (f instanceof SFColor) {
            return ((SFColor) f).getValue();
        } else if (f instanceof SFVec3f) {
            return ((SFVec3f) f).getValue();
        } else if (f instanceof SFRotation) {
            return ((SFRotation) f).getValue();
        } else if (f instanceof SFNode) {
            return copy(((SFNode) f).a_2());
        } else if (f instanceof MFNode) {
            BaseNode[] nodes = ((MFNode) f).b();
            java.util.List<Node> list = new java.util.ArrayList<Node>();
            for (int i = 0; nodes != null && i < nodes.length; i++) {
                Node n = copy(nodes[i]);
                if (n != null) {
                    list.add(n);
                }
            }
            return list.toArray(new Node[list.size()]);
        } else if (f instanceof MFInt32) {
            int[] v = new int[((MFInt32) f).getSize()];
            ((MFInt32) f).c(v);
            return v;
        } else if (f instanceof MFString) {
            String[] v = new String[((MFString) f).getSize()];
            for (int i = 0; i < v.length; i++) {
                v[i] = ((MFString) f).l(i);
            }
            return v;
        } else {
            int width = f instanceof MFFloat ? 1 : f instanceof MFVec2f ? 2 : 3;
            int size = f instanceof MFFloat ? ((MFFloat) f).getSize() : f instanceof MFVec2f ? ((MFVec2f) f).getSize()
                    : f instanceof MFVec3f ? ((MFVec3f) f).getSize() : ((MFColor) f).getSize();
            float[] v = new float[width * size];
            if (f instanceof MFFloat) {
                ((MFFloat) f).b(v);
            } else if (f instanceof MFVec2f) {
                ((MFVec2f) f).b(v);
            } else if (f instanceof MFVec3f) {
                ((MFVec3f) f).b(v);
            } else {
                ((MFColor) f).b(v);
            }
            return v;
        }
    }
}
