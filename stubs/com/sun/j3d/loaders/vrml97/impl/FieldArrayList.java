/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement. The fields of a node in their declared order.
 */
package com.sun.j3d.loaders.vrml97.impl;

import java.util.ArrayList;

public class FieldArrayList extends ArrayList<Field> {

    /** Returns the i-th field. */
    public Field a(int i) {
        return get(i);
    }
}
