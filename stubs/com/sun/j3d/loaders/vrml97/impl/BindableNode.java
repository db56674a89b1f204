/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

/**
 * A node of which one per type is in use at a time; the viewer keeps the binding stack, this
 * node its bind field.
 */
public abstract class BindableNode extends Node {

    BindableNode(Loader loader) {
        super(loader);
        field("bind", new SFBool(false));
    }
}
