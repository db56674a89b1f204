package net.java.games.jogl;

/**
 * Stand-in for the drawable of JOGL 1.0 (net.java.games.jogl, served by no registry).
 */
public interface GLDrawable {
    void addGLEventListener(GLEventListener listener);

    void removeGLEventListener(GLEventListener listener);

    /** Calls init of the listeners the first time, then display. */
    void display();

    GL getGL();

    GLU getGLU();

    GLDrawable createOffscreenDrawable(GLCapabilities capabilities, int width, int height);
}
