/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

import java.util.ArrayList;
import java.util.List;

public class MFNode extends Field {

    private final List<BaseNode> nodes = new ArrayList<BaseNode>();

    /** Returns the nodes, or null when there are none. */
    public BaseNode[] b() {
        return nodes.isEmpty() ? null : nodes.toArray(new BaseNode[nodes.size()]);
    }

    /** Replaces the nodes; null clears them. */
    public void c(BaseNode[] v) {
        clear();
        if (v != null) {
            for (BaseNode n : v) {
                add(n);
            }
        }
        changed();
    }

    /** Appends one node. */
    public void g(BaseNode node) {
        add(node);
        changed();
    }

    /** Removes all nodes without telling the owner. */
    public void clear() {
        for (BaseNode n : nodes) {
            n.users.remove(owner);
        }
        nodes.clear();
    }

    public int getSize() {
        return nodes.size();
    }

    private void add(BaseNode n) {
        if (n != null) {
            nodes.add(n);
            n.users.add(owner);
        }
    }

    void parse(Parser p) {
        for (BaseNode n : p.nodes()) {
            add(n);
        }
    }
}
