package net.java.games.jogl;

import java.util.EventListener;

/**
 * Stand-in for the drawing callback of JOGL 1.0 (net.java.games.jogl, served by no registry).
 */
public interface GLEventListener extends EventListener {
    void init(GLDrawable drawable);

    void display(GLDrawable drawable);
}
