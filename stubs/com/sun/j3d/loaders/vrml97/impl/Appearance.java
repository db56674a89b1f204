/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.SceneGraphObject;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.TransparencyAttributes;

/**
 * Material and texture of shapes. Faces are drawn from both sides; without a material a shape is
 * unlit and a texture replaces its color.
 */
public class Appearance extends Node {

    private javax.media.j3d.Appearance appearance;
    private TextureAttributes textureAttributes;
    private TransparencyAttributes transparency;

    public Appearance(Loader loader) {
        super(loader);
        field("material", new SFNode());
        field("texture", new SFNode());
    }

    public SceneGraphObject a() {
        return appearance;
    }

    /** Removes the given texture if it is this appearance's texture. */
    public void a(ImageTexture texture) {
        if (node("texture") == texture) {
            ((SFNode) b("texture")).c(null);
        }
    }

    void build() {
        appearance = allow(new javax.media.j3d.Appearance(), javax.media.j3d.Appearance.ALLOW_MATERIAL_WRITE,
                javax.media.j3d.Appearance.ALLOW_TEXTURE_WRITE);
        appearance.setPolygonAttributes(new PolygonAttributes(PolygonAttributes.POLYGON_FILL,
                PolygonAttributes.CULL_NONE, 0, true));
        textureAttributes = allow(new TextureAttributes(), TextureAttributes.ALLOW_MODE_WRITE);
        appearance.setTextureAttributes(textureAttributes);
        transparency = allow(new TransparencyAttributes(), TransparencyAttributes.ALLOW_MODE_WRITE,
                TransparencyAttributes.ALLOW_VALUE_WRITE);
        appearance.setTransparencyAttributes(transparency);
        update(null);
    }

    void update(String fieldName) {
        Material material = (Material) node("material");
        ImageTexture texture = (ImageTexture) node("texture");
        appearance.setMaterial(material == null ? null : (javax.media.j3d.Material) material.a());
        appearance.setTexture(texture == null ? null : texture.c());
        textureAttributes.setTextureMode(material == null ? TextureAttributes.REPLACE : TextureAttributes.MODULATE);
        float t = material == null ? 0 : material.number("transparency");
        transparency.setTransparencyMode(t > 0 ? TransparencyAttributes.BLENDED : TransparencyAttributes.NONE);
        transparency.setTransparency(t);
    }
}
