/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

import java.util.Hashtable;
import java.util.Vector;

/**
 * What one load read: the root nodes, the DEF names, the Viewpoint and NavigationInfo nodes.
 */
public class Scene {

    /** Root nodes in file order. */
    public Vector az = new Vector();
    /** DEF name to node, or to an ArrayList of the nodes when a name is defined twice. */
    public Hashtable j = new Hashtable();
    /** Viewpoint nodes in file order. */
    public Vector L = new Vector();
    /** NavigationInfo nodes in file order. */
    public Vector aA = new Vector();
}
