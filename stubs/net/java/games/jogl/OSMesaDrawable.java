package net.java.games.jogl;

import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the OSMesa (off-screen Mesa) drawable of a custom JOGL 1.0 build, served by no
 * registry. No renderer is rebuilt: display() runs the listeners' init (the first time) and
 * display against a GL whose calls do nothing and answer zero, false or null, so the image set
 * with setImage keeps its pixels.
 */
public class OSMesaDrawable implements GLDrawable {
    private final GLDrawable owner;
    private final List<GLEventListener> listeners = new ArrayList<GLEventListener>();
    private final GL gl = (GL) Proxy.newProxyInstance(GL.class.getClassLoader(), new Class<?>[] {GL.class},
            (proxy, method, args) -> noAnswer(method.getReturnType()));
    private final GLU glu = new GLU();
    private BufferedImage image;
    private boolean initialized;

    public OSMesaDrawable() {
        this.owner = this;
    }

    /** A surface for another drawable, which the listeners are then handed. */
    OSMesaDrawable(GLDrawable owner) {
        this.owner = owner;
    }

    static Object noAnswer(Class<?> type) {
        if (type == boolean.class) {
            return Boolean.FALSE;
        }
        if (type == void.class || !type.isPrimitive()) {
            return null;
        }
        return type == float.class ? (Object) 0F : type == double.class ? (Object) 0D
                : type == long.class ? (Object) 0L : type == char.class ? (Object) (char) 0
                : type == byte.class ? (Object) (byte) 0 : type == short.class ? (Object) (short) 0 : (Object) 0;
    }

    /** The image the drawing goes to. */
    public void setImage(BufferedImage image) {
        this.image = image;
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
                listener.init(owner);
            }
            listener.display(owner);
        }
        initialized = true;
    }

    public GL getGL() {
        return gl;
    }

    public GLU getGLU() {
        return glu;
    }

    public GLDrawable createOffscreenDrawable(GLCapabilities capabilities, int width, int height) {
        OSMesaDrawable offscreen = new OSMesaDrawable();
        offscreen.setImage(new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_4BYTE_ABGR));
        return offscreen;
    }

    public void dispose() {
        listeners.clear();
        image = null;
    }
}
