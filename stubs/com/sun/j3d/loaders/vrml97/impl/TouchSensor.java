/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

/**
 * Marks the shapes of its group as touchable; the viewer finds it in the group's user data.
 */
public class TouchSensor extends Node {

    public TouchSensor(Loader loader) {
        super(loader);
        field("enabled", new SFBool(true));
    }
}
