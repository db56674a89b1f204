/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.media.j3d.Texture;
import javax.swing.ImageIcon;

/**
 * Makes Java3D textures from images, no larger than the largest size the canvas takes.
 */
public class TextureLoader {

    private static Dimension max = new Dimension(2048, 2048);

    /** Sets the largest texture size. */
    public static void a(Dimension size) {
        max = new Dimension(size);
    }

    static Texture create(Image image, boolean repeatS, boolean repeatT) {
        image = new ImageIcon(image).getImage();
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        if (w <= 0 || h <= 0) {
            return null;
        }
        double scale = Math.min(1, Math.min(max.width / (double) w, max.height / (double) h));
        BufferedImage copy = new BufferedImage(Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = copy.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, copy.getWidth(), copy.getHeight(), null);
        g.dispose();
        boolean alpha = image instanceof BufferedImage && ((BufferedImage) image).getColorModel().hasAlpha();
        Texture texture = new com.sun.j3d.utils.image.TextureLoader(copy, alpha ? "RGBA" : "RGB", 0).getTexture();
        texture.setCapability(Texture.ALLOW_ENABLE_READ);
        texture.setCapability(Texture.ALLOW_ENABLE_WRITE);
        texture.setBoundaryModeS(repeatS ? Texture.WRAP : Texture.CLAMP_TO_EDGE);
        texture.setBoundaryModeT(repeatT ? Texture.WRAP : Texture.CLAMP_TO_EDGE);
        texture.setMinFilter(Texture.BASE_LEVEL_LINEAR);
        texture.setMagFilter(Texture.BASE_LEVEL_LINEAR);
        if (ImageTexture.ab > 1) {
            texture.setAnisotropicFilterMode(Texture.ANISOTROPIC_SINGLE_VALUE);
            texture.setAnisotropicFilterDegree(ImageTexture.ab);
        }
        return texture;
    }
}
