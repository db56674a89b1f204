/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Vector3d;

/**
 * A group moved by translation, rotation, scale, scaleOrientation and center as VRML97 defines it.
 */
public class Transform extends Group {

    public Transform(Loader loader) {
        super(loader);
        field("translation", new SFVec3f(0, 0, 0));
        field("rotation", new SFRotation(0, 0, 1, 0));
        field("scale", new SFVec3f(1, 1, 1));
        field("scaleOrientation", new SFRotation(0, 0, 1, 0));
        field("center", new SFVec3f(0, 0, 0));
    }

    javax.media.j3d.Group createGroup() {
        return allow(new TransformGroup(), TransformGroup.ALLOW_TRANSFORM_READ, TransformGroup.ALLOW_TRANSFORM_WRITE);
    }

    void build() {
        super.build();
        update("translation");
    }

    void update(String fieldName) {
        if (fieldName.equals("children")) {
            super.update(fieldName);
            return;
        }
        float[] c = floats("center");
        float[] so = floats("scaleOrientation");
        Transform3D m = translation(floats("translation"));
        m.mul(translation(c));
        m.mul(rotation(floats("rotation")));
        m.mul(rotation(so));
        Transform3D s = new Transform3D();
        float[] scale = floats("scale");
        s.setScale(new Vector3d(scale[0], scale[1], scale[2]));
        m.mul(s);
        m.mul(rotation(new float[] {so[0], so[1], so[2], -so[3]}));
        m.mul(translation(new float[] {-c[0], -c[1], -c[2]}));
        ((TransformGroup) group).setTransform(m);
    }

    static Transform3D translation(float[] t) {
        Transform3D m = new Transform3D();
        m.setTranslation(new Vector3d(t[0], t[1], t[2]));
        return m;
    }

    static Transform3D rotation(float[] r) {
        Transform3D m = new Transform3D();
        if (r[0] * r[0] + r[1] * r[1] + r[2] * r[2] > 0) {
            m.setRotation(new AxisAngle4d(r[0], r[1], r[2], r[3]));
        }
        return m;
    }
}
