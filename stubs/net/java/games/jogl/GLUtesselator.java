package net.java.games.jogl;

/**
 * Stand-in for the tessellator object of JOGL 1.0 (net.java.games.jogl, served by no registry):
 * wraps one of the served javax.media.opengl.glu tessellators (see GLU).
 */
public class GLUtesselator {
    final javax.media.opengl.glu.GLUtessellator tess;

    GLUtesselator(javax.media.opengl.glu.GLUtessellator tess) {
        this.tess = tess;
    }
}
