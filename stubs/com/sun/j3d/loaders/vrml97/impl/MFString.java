/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

public class MFString extends Field {

    private String[] values;

    public MFString(String... values) {
        this.values = values;
    }

    public int getSize() {
        return values.length;
    }

    /** Returns the i-th string. */
    public String l(int i) {
        return values[i];
    }

    public void setValue(String[] v) {
        values = v == null ? new String[0] : v.clone();
        changed();
    }

    void parse(Parser p) {
        values = p.strings();
    }
}
