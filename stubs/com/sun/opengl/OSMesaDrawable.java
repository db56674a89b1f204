/*
 * Width and height come only from the image given to setImage, and are 0 before one is set or
 * after dispose clears it.
 */
package com.sun.opengl;

import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyListener;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLContext;
import javax.media.opengl.GLEventListener;

/**
 * Stand-in for the OSMesa (off-screen Mesa) drawable of a custom JOGL build, served by no registry.
 * No renderer is rebuilt: display() runs the listeners' init (the first time) and display against
 * a javax.media.opengl.GL whose calls draw nothing (NoOpGL, which keeps only the matrices), so the image set
 * with setImage keeps its pixels. There is no GL context and no window, so the context and
 * component calls do nothing.
 */
public class OSMesaDrawable implements GLAutoDrawable {
    private final List<GLEventListener> listeners = new ArrayList<GLEventListener>();
    private GL gl = new NoOpGL(this);
    private BufferedImage image;
    private boolean initialized;
    private boolean autoSwap = true;

    /** The image the drawing goes to. */
    public void setImage(BufferedImage image) {
        this.image = image;
    }

    public void dispose() {
        listeners.clear();
        image = null;
    }

    public void addGLEventListener(GLEventListener listener) {
        listeners.add(listener);
    }

    public void removeGLEventListener(GLEventListener listener) {
        listeners.remove(listener);
    }

    public void display() {
        for (GLEventListener listener : new ArrayList<GLEventListener>(listeners)) {
            if (!initialized) {
                listener.init(this);
            }
            listener.display(this);
        }
        initialized = true;
    }

    public void repaint() {
        display();
    }

    public GL getGL() {
        return gl;
    }

    public void setGL(GL gl) {
        this.gl = gl;
    }

    public int getWidth() {
        return image == null ? 0 : image.getWidth();
    }

    public int getHeight() {
        return image == null ? 0 : image.getHeight();
    }

    public void setAutoSwapBufferMode(boolean autoSwap) {
        this.autoSwap = autoSwap;
    }

    public boolean getAutoSwapBufferMode() {
        return autoSwap;
    }

    public GLContext getContext() {
        return null;
    }

    public GLContext createContext(GLContext shareWith) {
        return null;
    }

    public void setRealized(boolean realized) {
    }

    /**
     * Both arguments are ignored, so the size stays that of the image from setImage, whereas
     * JOGL's GLDrawable.setSize requests a new width and height for the drawable.
     */
    public void setSize(int width, int height) {
    }

    public void swapBuffers() {
    }

    public GLCapabilities getChosenGLCapabilities() {
        return null;
    }

    public void addComponentListener(ComponentListener l) { }
    public void removeComponentListener(ComponentListener l) { }
    public void addFocusListener(FocusListener l) { }
    public void removeFocusListener(FocusListener l) { }
    public void addHierarchyBoundsListener(HierarchyBoundsListener l) { }
    public void removeHierarchyBoundsListener(HierarchyBoundsListener l) { }
    public void addHierarchyListener(HierarchyListener l) { }
    public void removeHierarchyListener(HierarchyListener l) { }
    public void addInputMethodListener(InputMethodListener l) { }
    public void removeInputMethodListener(InputMethodListener l) { }
    public void addKeyListener(KeyListener l) { }
    public void removeKeyListener(KeyListener l) { }
    public void addMouseListener(MouseListener l) { }
    public void removeMouseListener(MouseListener l) { }
    public void addMouseMotionListener(MouseMotionListener l) { }
    public void removeMouseMotionListener(MouseMotionListener l) { }
    public void addMouseWheelListener(MouseWheelListener l) { }
    public void removeMouseWheelListener(MouseWheelListener l) { }
    public void addPropertyChangeListener(PropertyChangeListener l) { }
    public void removePropertyChangeListener(PropertyChangeListener l) { }
    public void addPropertyChangeListener(String name, PropertyChangeListener l) { }
    public void removePropertyChangeListener(String name, PropertyChangeListener l) { }
}
