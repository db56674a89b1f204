/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

import java.util.Arrays;

/**
 * A node with fields. Its type is the class name unless a subclass says otherwise.
 */
public abstract class Node extends BaseNode {

    private final FieldArrayList fields = new FieldArrayList();

    Node(Loader loader) {
        super(loader);
    }

    final <F extends Field> F field(String fieldName, F f) {
        f.owner = this;
        f.name = fieldName;
        fields.add(f);
        return f;
    }

    /** All fields. */
    public FieldArrayList a_5() {
        return fields;
    }

    public String getType() {
        return getClass().getSimpleName();
    }

    public Field b(String fieldName) {
        for (Field f : fields) {
            if (f.name.equals(fieldName)) {
                return f;
            }
        }
        return null;
    }

    /** A node held in one of the fields changed: the field is updated. */
    void childChanged(BaseNode child) {
        for (Field f : fields) {
            if ((f instanceof SFNode && ((SFNode) f).a_2() == child) || (f instanceof MFNode
                    && ((MFNode) f).b() != null && Arrays.asList(((MFNode) f).b()).contains(child))) {
                a(f.name, 0.0);
            }
        }
    }

    final boolean bool(String fieldName) {
        return ((SFBool) b(fieldName)).getValue();
    }

    final float number(String fieldName) {
        return ((SFFloat) b(fieldName)).getValue();
    }

    final float[] floats(String fieldName) {
        Field f = b(fieldName);
        return f instanceof MFFloats ? ((MFFloats) f).values : ((SFFloats) f).getValue();
    }

    final BaseNode node(String fieldName) {
        return ((SFNode) b(fieldName)).a_2();
    }

    /** Gives a Java3D object the capabilities to be read and changed while it is shown. */
    static <T extends javax.media.j3d.SceneGraphObject> T allow(T object, int... bits) {
        for (int bit : bits) {
            object.setCapability(bit);
        }
        return object;
    }
}
