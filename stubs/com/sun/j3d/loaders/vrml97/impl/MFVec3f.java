/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

public class MFVec3f extends MFFloats {

    public MFVec3f(float... values) {
        super(3, values);
    }

    /** Sets the first n floats of v as the new values. */
    public void a(int n, float[] v) {
        values = new float[n];
        System.arraycopy(v, 0, values, 0, n);
        changed();
    }
}
