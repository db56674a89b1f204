/*
 * Stand-in for Shout3D (shout3d.*), a proprietary software 3D engine that can't be had: a plain
 * stand-in with the members com.belretra.x3d.shout3d calls.
 */
package shout3d;

import java.awt.AWTEvent;
import java.awt.Panel;

import shout3d.core.RenderObserver;
import shout3d.core.Renderer;

/**
 * The panel the renderer draws into.
 */
public class Shout3DPanel extends Panel implements RenderObserver {

    private final Shout3DApplet applet;

    public Shout3DPanel(Shout3DApplet applet) {
        this.applet = applet;
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /** Called once the applet has loaded its world. */
    public void customInitialize() {
    }

    public void onPreRender(Renderer renderer, Object userData) {
    }

    public void onPostRender(Renderer renderer, Object userData) {
    }

    public Renderer getRenderer() {
        return applet.getRenderer();
    }

    /** Asks for one frame. */
    public void renderOnce() {
        applet.renderOnce();
    }

    protected void processEvent(AWTEvent e) {
        applet.getDeviceListener().input(e);
        super.processEvent(e);
    }
}
