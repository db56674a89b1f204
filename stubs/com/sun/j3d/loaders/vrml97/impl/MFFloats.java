/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

/**
 * A field of any number of values, each of a fixed number of floats (MFFloat, MFVec2f, MFVec3f,
 * MFColor).
 */
class MFFloats extends Field {

    private final int width;
    float[] values;

    MFFloats(int width, float... values) {
        this.width = width;
        this.values = values;
    }

    /** Number of values. */
    public int getSize() {
        return values.length / width;
    }

    public void setValue(float[] v) {
        values = v == null ? new float[0] : v.clone();
        changed();
    }

    /** Copies all floats into out. */
    public void b(float[] out) {
        System.arraycopy(values, 0, out, 0, Math.min(out.length, values.length));
    }

    void parse(Parser p) {
        values = p.numbers();
    }
}
