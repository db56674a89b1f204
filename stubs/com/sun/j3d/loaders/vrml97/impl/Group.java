/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

public class Group extends Grouping {

    private final MFNode children;

    public Group(Loader loader) {
        super(loader);
        children = field("children", new MFNode());
    }

    javax.media.j3d.Group createGroup() {
        return new javax.media.j3d.Group();
    }

    MFNode children() {
        return children;
    }
}
