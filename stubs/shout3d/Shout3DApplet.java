/*
 * Stand-in for Shout3D (shout3d.*), a proprietary software 3D engine that can't be had: a plain
 * stand-in with the members com.belretra.x3d.shout3d calls. It keeps the scene nodes and their
 * fields, reads worlds through the VRML97 loader stand-in and paints only the background; it is
 * no renderer.
 */
package shout3d;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.net.URL;

import shout3d.core.Group;
import shout3d.core.Node;
import shout3d.core.Picker;
import shout3d.core.Renderer;
import shout3d.core.Shout3DException;
import shout3d.core.Switch;
import shout3d.core.VrmlReader;

/**
 * The applet that holds the scene and the panel. init() loads the world of the parameter "src";
 * frames are drawn by a render thread, continuously or, while the render loop is paused, on
 * renderOnce().
 */
public class Shout3DApplet extends Applet {

    /** The panel drawn into; initShout3DPanel() makes it. */
    public Shout3DPanel panel;

    private final Group scene = new Group();
    private final Renderer renderer = new Renderer(this);
    private final ResourceListener resourceListener = new ResourceListener();
    private final DeviceListener deviceListener = new DeviceListener();
    private boolean separateThread = true;
    private boolean paused;
    private int pendingFrames;
    private Thread renderLoop;

    /** Makes the panel; subclasses make their own. */
    public void initShout3DPanel() {
        panel = new Shout3DPanel(this);
    }

    public void init() {
        if (panel == null) {
            initShout3DPanel();
            setLayout(new BorderLayout());
            add(panel, BorderLayout.CENTER);
            validate();
        }
        String src = getParameter("src");
        if (src != null) {
            try {
                loadURL(new String[] {src}, scene);
            } catch (Shout3DException e) {
                e.printStackTrace();
            }
        }
        panel.customInitialize();
    }

    public void start() {
        if (renderLoop == null) {
            renderLoop = new Thread(this::renderLoop, "Shout3D render loop");
            renderLoop.setDaemon(true);
            renderLoop.start();
        }
    }

    private void renderLoop() {
        try {
            while (true) {
                synchronized (this) {
                    while (paused && pendingFrames == 0) {
                        wait();
                    }
                    pendingFrames = Math.max(0, pendingFrames - 1);
                }
                renderer.render();
                if (!paused) {
                    Thread.sleep(40);
                }
            }
        } catch (InterruptedException e) {
            // the loop ends
        }
    }

    public synchronized void renderOnce() {
        pendingFrames++;
        notifyAll();
    }

    public synchronized void setRenderLoopPaused(boolean paused) {
        this.paused = paused;
        notifyAll();
    }

    public synchronized boolean isRenderLoopPaused() {
        return paused;
    }

    public void setLoadResourcesInSeparateThread(boolean separate) {
        separateThread = separate;
    }

    public boolean isLoadResourcesInSeparateThread() {
        return separateThread;
    }

    public ResourceListener getResourceListener() {
        return resourceListener;
    }

    public DeviceListener getDeviceListener() {
        return deviceListener;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public Group getScene() {
        return scene;
    }

    /** Reads the first url that loads and adds its nodes to the group. */
    public void loadURL(String[] urls, Group group) throws Shout3DException {
        for (String url : urls) {
            try {
                group.addChildren(VrmlReader.read(new URL(getCodeBase(), url)));
                resourceListener.loadDone(url, true);
                return;
            } catch (Exception e) {
                resourceListener.loadDone(url, false);
                if (url == urls[urls.length - 1]) {
                    throw new Shout3DException(url + ": " + e);
                }
            }
        }
    }

    /** Resources are read anew on each load; there is no cache to clear. */
    public void clearResourceCaches() {
    }

    /** The node of the scene with the given DEF name, or null. */
    public Node getNodeByName(String name) throws Shout3DException {
        return find(scene, name);
    }

    private static Node find(Node node, String name) {
        if (name.equals(node.getDEFName())) {
            return node;
        }
        Node[] children = node instanceof Group ? ((Group) node).children.getValue()
                : node instanceof Switch ? ((Switch) node).choice.getValue() : new Node[0];
        for (Node child : children) {
            Node found = find(child, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public Picker getNewPicker() {
        return new Picker();
    }

    /** Drawing settings; this stand-in draws no geometry, so they change nothing. */
    public void setAntiAliased(boolean on) {
    }

    public void setBilinearFiltering(boolean on) {
    }

    public void setPixelDoubling(boolean on, boolean smooth) {
    }

    /** Whether the panel takes the whole applet, as it always does here. */
    public void setPanelAutoFillsApplet(boolean on) {
    }
}
