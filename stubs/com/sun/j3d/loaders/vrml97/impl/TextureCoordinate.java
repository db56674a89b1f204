/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

/**
 * Points for geometry nodes; a change rebuilds the geometries that use them.
 */
public class TextureCoordinate extends Node {

    public TextureCoordinate(Loader loader) {
        super(loader);
        field("point", new MFVec2f());
    }

    void update(String fieldName) {
        changedForUsers();
    }
}
