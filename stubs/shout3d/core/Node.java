/*
 * Stand-in for Shout3D (shout3d.*), a proprietary software 3D engine that can't be had: a plain
 * stand-in with the members com.belretra.x3d.shout3d calls. It keeps the scene nodes and their
 * fields, reads worlds through the VRML97 loader stand-in and paints only the background; it is
 * no renderer.
 */
package shout3d.core;

/**
 * A scene node. Its type is its class name.
 */
public class Node {

    String defName;

    public String getDEFName() {
        return defName;
    }

    public String getTypeName() {
        return getClass().getSimpleName();
    }

    /** Whether the node is of the given type or of a type derived from it. */
    public boolean isOfType(String type) {
        for (Class<?> c = getClass(); c != Object.class; c = c.getSuperclass()) {
            if (c.getSimpleName().equals(type)) {
                return true;
            }
        }
        return false;
    }
}
