/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

import java.awt.Image;
import java.net.URL;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.media.j3d.SceneGraphObject;
import javax.media.j3d.Texture;

/**
 * A texture read from the first url that gives an image, or set as an image. A relative url is
 * looked up beside the scene, then in the working folder.
 */
public class ImageTexture extends Node {

    /** Anisotropic filter degree of all textures; 1 is off. */
    public static float ab = 1;

    private Texture texture;

    public ImageTexture(Loader loader) {
        super(loader);
        field("url", new MFString());
        field("repeatS", new SFBool(true));
        field("repeatT", new SFBool(true));
    }

    public SceneGraphObject a() {
        return texture;
    }

    /** The Java3D texture, or null when there is no image. */
    public Texture c() {
        return texture;
    }

    /** Uses the given image instead of the url's. */
    public void h(Image image) {
        texture = image == null ? null : TextureLoader.create(image, bool("repeatS"), bool("repeatT"));
        changedForUsers();
    }

    void build() {
        update("url");
    }

    void update(String fieldName) {
        if (!fieldName.equals("url")) {
            return;
        }
        texture = null;
        MFString url = (MFString) b("url");
        for (int i = 0; i < url.getSize() && texture == null; i++) {
            if (url.l(i).isEmpty()) {
                continue;
            }
            try {
                URL location = base != null ? new URL(base, url.l(i))
                        : new java.io.File(url.l(i)).getAbsoluteFile().toURI().toURL();
                Image image;
                try {
                    image = ImageIO.read(location);
                } catch (java.io.IOException notBesideTheScene) {
                    // the program names its own textures (media/wall/..., media/door/...) relative
                    // to the working folder
                    image = ImageIO.read(new URL(new java.io.File("").getAbsoluteFile().toURI().toURL(), url.l(i)));
                }
                if (image != null) {
                    texture = TextureLoader.create(image, bool("repeatS"), bool("repeatT"));
                }
            } catch (Exception e) {
                Logger.getLogger(getClass().getName()).warning("texture " + url.l(i) + ": " + e);
            }
        }
        changedForUsers();
    }
}
