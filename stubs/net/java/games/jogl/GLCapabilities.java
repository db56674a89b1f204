package net.java.games.jogl;

/**
 * Stand-in for the capabilities of JOGL 1.0 (net.java.games.jogl, served by no registry).
 */
public class GLCapabilities {
    private boolean doubleBuffered = true;

    public void setDoubleBuffered(boolean doubleBuffered) {
        this.doubleBuffered = doubleBuffered;
    }
}
