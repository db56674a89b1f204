/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.SceneGraphObject;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

/**
 * A light from one direction that reaches the whole scene.
 */
public class DirectionalLight extends Node {

    private javax.media.j3d.DirectionalLight light;

    public DirectionalLight(Loader loader) {
        super(loader);
        field("on", new SFBool(true));
        field("color", new SFColor(1, 1, 1));
        field("intensity", new SFFloat(1));
        field("ambientIntensity", new SFFloat(0));
        field("direction", new SFVec3f(0, 0, -1));
    }

    public SceneGraphObject a() {
        return light;
    }

    void build() {
        light = allow(new javax.media.j3d.DirectionalLight(), javax.media.j3d.Light.ALLOW_STATE_WRITE,
                javax.media.j3d.Light.ALLOW_COLOR_WRITE, javax.media.j3d.DirectionalLight.ALLOW_DIRECTION_WRITE,
                javax.media.j3d.Node.ALLOW_PARENT_READ);
        light.setInfluencingBounds(new BoundingSphere(new Point3d(), Double.MAX_VALUE));
        update(null);
    }

    void update(String fieldName) {
        float[] c = floats("color");
        float i = number("intensity");
        light.setEnable(bool("on"));
        light.setColor(new Color3f(c[0] * i, c[1] * i, c[2] * i));
        light.setDirection(new Vector3f(floats("direction")));
    }
}
