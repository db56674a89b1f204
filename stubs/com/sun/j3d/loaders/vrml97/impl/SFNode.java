/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

public class SFNode extends Field {

    private BaseNode value;

    /** Returns the node, or null. */
    public BaseNode a_2() {
        return value;
    }

    /** Sets the node. */
    public void c(BaseNode node) {
        set(node);
        changed();
    }

    private void set(BaseNode node) {
        if (value != null) {
            value.users.remove(owner);
        }
        value = node;
        if (node != null) {
            node.users.add(owner);
        }
    }

    void parse(Parser p) {
        set(p.node());
    }
}
