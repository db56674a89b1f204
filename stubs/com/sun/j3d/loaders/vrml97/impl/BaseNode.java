/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.SceneGraphObject;

/**
 * A node of a VRML97 scene with the Java3D objects built for it.
 */
public abstract class BaseNode {

    /** How often the node is registered in the shown scene. */
    public int aN;

    String name;
    final Loader loader;
    /** The document the node came from, against which its relative urls are resolved. */
    final URL base;
    /** The nodes that hold this one in a node field. */
    final List<BaseNode> users = new ArrayList<BaseNode>();
    private boolean built;

    BaseNode(Loader loader) {
        this.loader = loader;
        base = loader == null ? null : loader.base;
    }

    /** The DEF name, or null. */
    public String getName() {
        return name;
    }

    /** The VRML node type. */
    public abstract String getType();

    /** The Java3D object of this node, or null when it has none. */
    public SceneGraphObject a() {
        return null;
    }

    /** The field of the given name, or null. */
    public Field b(String fieldName) {
        return null;
    }

    /** Tells the node that a field changed, so that its Java3D objects follow. */
    public void a(String fieldName, double time) {
        if (built) {
            update(fieldName);
        }
    }

    /** Builds the Java3D objects from the fields; the parser calls it after reading the node. */
    public void a_6() {
        built = true;
        build();
    }

    void build() {
    }

    void update(String fieldName) {
    }

    /** Tells the nodes that hold this one that it changed. */
    final void changedForUsers() {
        for (BaseNode user : new ArrayList<BaseNode>(users)) {
            user.childChanged(this);
        }
    }

    void childChanged(BaseNode child) {
    }
}
