/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

/**
 * The color behind the scene: the first sky color. backUrl is kept but not shown.
 */
public class Background extends BindableNode {

    private BranchGroup group;
    private javax.media.j3d.Background background;

    public Background(Loader loader) {
        super(loader);
        field("skyColor", new MFColor(0, 0, 0));
        field("backUrl", new MFString());
    }

    /** The group the viewer shows while this background is bound. */
    public BranchGroup a_7() {
        return group;
    }

    void build() {
        background = allow(new javax.media.j3d.Background(), javax.media.j3d.Background.ALLOW_COLOR_WRITE);
        background.setApplicationBounds(new BoundingSphere(new Point3d(), Double.MAX_VALUE));
        group = allow(new BranchGroup(), BranchGroup.ALLOW_DETACH);
        group.addChild(background);
        update(null);
    }

    void update(String fieldName) {
        float[] sky = floats("skyColor");
        if (sky.length >= 3) {
            background.setColor(new Color3f(sky[0], sky[1], sky[2]));
        }
    }
}
