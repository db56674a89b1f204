/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97;

import com.sun.j3d.loaders.SceneBase;

/**
 * The result of a load; the nodes read are in a().
 */
public class VrmlScene extends SceneBase {

    private final com.sun.j3d.loaders.vrml97.impl.Scene scene;

    VrmlScene(com.sun.j3d.loaders.vrml97.impl.Scene scene) {
        this.scene = scene;
    }

    public com.sun.j3d.loaders.vrml97.impl.Scene a() {
        return scene;
    }
}
