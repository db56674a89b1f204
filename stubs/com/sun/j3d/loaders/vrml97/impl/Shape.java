/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

import com.sun.j3d.utils.picking.PickTool;

import javax.media.j3d.SceneGraphObject;
import javax.media.j3d.Shape3D;

public class Shape extends Node {

    private Shape3D shape;

    public Shape(Loader loader) {
        super(loader);
        field("appearance", new SFNode());
        field("geometry", new SFNode());
    }

    public SceneGraphObject a() {
        return shape;
    }

    /** Whether the given geometry is this shape's geometry already. */
    public boolean a(Geometry geometry) {
        return node("geometry") == geometry;
    }

    void build() {
        shape = allow(new Shape3D(), Shape3D.ALLOW_APPEARANCE_READ, Shape3D.ALLOW_APPEARANCE_WRITE,
                Shape3D.ALLOW_GEOMETRY_WRITE, javax.media.j3d.Node.ALLOW_PARENT_READ);
        PickTool.setCapabilities(shape, PickTool.INTERSECT_FULL);
        update("appearance");
        update("geometry");
    }

    void update(String fieldName) {
        BaseNode n = node(fieldName);
        if (fieldName.equals("appearance")) {
            shape.setAppearance(n == null ? null : (javax.media.j3d.Appearance) n.a());
        } else {
            shape.setGeometry(n == null ? null : (javax.media.j3d.Geometry) n.a());
        }
    }
}
