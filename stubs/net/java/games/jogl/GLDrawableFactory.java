package net.java.games.jogl;

import java.awt.Canvas;

/**
 * Stand-in for the drawable factory of JOGL 1.0 (net.java.games.jogl, served by no registry). No
 * OpenGL is behind it: the canvas is a plain AWT canvas whose drawing calls do nothing, and its
 * offscreen drawables are OSMesaDrawables.
 */
public class GLDrawableFactory {
    private static final GLDrawableFactory FACTORY = new GLDrawableFactory();

    public static GLDrawableFactory getFactory() {
        return FACTORY;
    }

    public GLDrawable createGLCanvas(GLCapabilities capabilities) {
        return new GLCanvas();
    }

    private static final class GLCanvas extends Canvas implements GLDrawable {
        private final OSMesaDrawable surface = new OSMesaDrawable(this);

        public void addGLEventListener(GLEventListener listener) {
            surface.addGLEventListener(listener);
        }

        public void removeGLEventListener(GLEventListener listener) {
            surface.removeGLEventListener(listener);
        }

        public void display() {
            surface.display();
        }

        public GL getGL() {
            return surface.getGL();
        }

        public GLU getGLU() {
            return surface.getGLU();
        }

        public GLDrawable createOffscreenDrawable(GLCapabilities capabilities, int width, int height) {
            return surface.createOffscreenDrawable(capabilities, width, height);
        }
    }
}
