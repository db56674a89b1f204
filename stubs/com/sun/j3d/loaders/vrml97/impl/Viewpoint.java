/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

import javax.media.j3d.SceneGraphObject;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

/**
 * A place to view from. Its Java3D object is a TransformGroup that holds the position and
 * orientation, which the viewer copies to its view platform.
 */
public class Viewpoint extends BindableNode {

    private TransformGroup transform;

    public Viewpoint(Loader loader) {
        super(loader);
        field("position", new SFVec3f(0, 0, 10));
        field("orientation", new SFRotation(0, 0, 1, 0));
        field("fieldOfView", new SFFloat(0.785398f));
        field("description", new SFString(""));
        field("jump", new SFBool(true));
    }

    public SceneGraphObject a() {
        return transform;
    }

    void build() {
        transform = allow(new TransformGroup(), TransformGroup.ALLOW_TRANSFORM_READ, TransformGroup.ALLOW_TRANSFORM_WRITE,
                javax.media.j3d.Node.ALLOW_PARENT_READ);
        update(null);
    }

    void update(String fieldName) {
        Transform3D m = Transform.translation(floats("position"));
        m.mul(Transform.rotation(floats("orientation")));
        transform.setTransform(m);
    }
}
