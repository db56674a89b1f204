/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

/**
 * A field of a fixed number of floats (SFColor, SFVec3f, SFRotation).
 */
class SFFloats extends Field {

    private float[] value;

    SFFloats(float[] value) {
        this.value = value;
    }

    public float[] getValue() {
        return value.clone();
    }

    public void setValue(float[] v) {
        value = new float[value.length];
        System.arraycopy(v, 0, value, 0, Math.min(v.length, value.length));
        changed();
    }

    void parse(Parser p) {
        for (int i = 0; i < value.length; i++) {
            value[i] = p.number();
        }
    }
}
