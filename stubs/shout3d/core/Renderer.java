/*
 * Stand-in for Shout3D (shout3d.*), a proprietary software 3D engine that can't be had: a plain
 * stand-in with the members com.belretra.x3d.shout3d calls. It keeps the scene nodes and their
 * fields, reads worlds through the VRML97 loader stand-in and paints only the background; it is
 * no renderer.
 */
package shout3d.core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import shout3d.Shout3DApplet;

/**
 * Draws a frame: tells the render observers, fills the panel with the background color.
 */
public class Renderer {

    private final Shout3DApplet applet;
    private final Map<RenderObserver, Object> observers = new LinkedHashMap<RenderObserver, Object>();

    public Renderer(Shout3DApplet applet) {
        this.applet = applet;
    }

    public synchronized void addRenderObserver(RenderObserver observer, Object userData) {
        observers.put(observer, userData);
    }

    public synchronized void removeRenderObserver(RenderObserver observer) {
        observers.remove(observer);
    }

    /** Draws one frame in the calling thread. */
    public void render() {
        Dimension size = applet.size();
        Map<RenderObserver, Object> now;
        synchronized (this) {
            now = new LinkedHashMap<RenderObserver, Object>(observers);
        }
        for (Map.Entry<RenderObserver, Object> e : now.entrySet()) {
            e.getKey().onPreRender(this, e.getValue());
        }
        Graphics g = applet.panel == null ? null : applet.panel.getGraphics();
        if (g != null) {
            float[] c = background(applet.getScene());
            g.setColor(new Color(c[0], c[1], c[2]));
            g.fillRect(0, 0, size.width, size.height);
            g.dispose();
        }
        for (Map.Entry<RenderObserver, Object> e : now.entrySet()) {
            e.getKey().onPostRender(this, e.getValue());
        }
    }

    /** The color of the bound background, else of the first one, else black. */
    private static float[] background(Group scene) {
        ArrayList<Background> found = new ArrayList<Background>();
        collect(scene, found);
        for (Background b : found) {
            if (b.isBound.getValue()) {
                return b.color.getValue();
            }
        }
        return found.isEmpty() ? new float[3] : found.get(0).color.getValue();
    }

    private static void collect(Node node, ArrayList<Background> found) {
        if (node instanceof Background) {
            found.add((Background) node);
        } else if (node instanceof Group) {
            for (Node child : ((Group) node).children.getValue()) {
                collect(child, found);
            }
        } else if (node instanceof Switch) {
            for (Node child : ((Switch) node).choice.getValue()) {
                collect(child, found);
            }
        }
    }
}
