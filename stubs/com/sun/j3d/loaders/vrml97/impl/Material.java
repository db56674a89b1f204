/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

import javax.media.j3d.SceneGraphObject;
import javax.vecmath.Color3f;

public class Material extends Node {

    private javax.media.j3d.Material material;

    public Material(Loader loader) {
        super(loader);
        field("diffuseColor", new SFColor(0.8f, 0.8f, 0.8f));
        field("ambientIntensity", new SFFloat(0.2f));
        field("emissiveColor", new SFColor(0, 0, 0));
        field("specularColor", new SFColor(0, 0, 0));
        field("shininess", new SFFloat(0.2f));
        field("transparency", new SFFloat(0));
    }

    public SceneGraphObject a() {
        return material;
    }

    void build() {
        material = allow(new javax.media.j3d.Material(), javax.media.j3d.Material.ALLOW_COMPONENT_WRITE);
        update(null);
    }

    void update(String fieldName) {
        float[] d = floats("diffuseColor");
        float ambient = number("ambientIntensity");
        material.setDiffuseColor(new Color3f(d));
        material.setAmbientColor(new Color3f(d[0] * ambient, d[1] * ambient, d[2] * ambient));
        material.setEmissiveColor(new Color3f(floats("emissiveColor")));
        material.setSpecularColor(new Color3f(floats("specularColor")));
        material.setShininess(Math.max(1, 128 * number("shininess")));
        changedForUsers();
    }
}
