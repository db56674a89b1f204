/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d. Member
 * names such as a(), b(String) are the names the project calls.
 */
package com.sun.j3d.loaders.vrml97.impl;

/**
 * One field of a node. Setting a value tells the owning node, which updates its Java3D objects.
 */
public abstract class Field {

    BaseNode owner;
    String name;

    /** Reads the value from the parser. */
    abstract void parse(Parser p);

    /** Tells the owner that the value changed. */
    final void changed() {
        if (owner != null) {
            owner.a(name, 0.0);
        }
    }

    public String toString() {
        return name;
    }
}
