/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

public class MFFloat extends MFFloats {

    public MFFloat(float... values) {
        super(1, values);
    }

    /** Returns the i-th value. */
    public float a(int i) {
        return values[i];
    }
}
