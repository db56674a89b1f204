/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

public class MFColor extends MFFloats {

    public MFColor(float... values) {
        super(3, values);
    }

    /** Copies the i-th color into out. */
    public void c(int i, float[] out) {
        System.arraycopy(values, 3 * i, out, 0, 3);
    }
}
