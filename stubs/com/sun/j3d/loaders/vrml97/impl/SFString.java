/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

public class SFString extends Field {

    private String value;

    public SFString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    void parse(Parser p) {
        value = p.string();
    }
}
