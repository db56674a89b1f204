/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

public class MFInt32 extends Field {

    private int[] values = new int[0];

    public int getSize() {
        return values.length;
    }

    public void setValue(int[] v) {
        values = v == null ? new int[0] : v.clone();
        changed();
    }

    /** Copies all values into out. */
    public void c(int[] out) {
        System.arraycopy(values, 0, out, 0, Math.min(out.length, values.length));
    }

    int[] values() {
        return values;
    }

    void parse(Parser p) {
        float[] f = p.numbers();
        values = new int[f.length];
        for (int i = 0; i < f.length; i++) {
            values[i] = (int) f[i];
        }
    }
}
