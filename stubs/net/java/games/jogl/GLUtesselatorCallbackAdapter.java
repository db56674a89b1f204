package net.java.games.jogl;

/**
 * Stand-in for the callback adapter of JOGL 1.0 (net.java.games.jogl, served by no registry):
 * every callback does nothing until overridden.
 */
public class GLUtesselatorCallbackAdapter implements GLUtesselatorCallback {
    public void begin(int type) {
    }

    public void vertex(Object vertexData) {
    }

    public void end() {
    }

    public void error(int errnum) {
    }

    public void combine(double[] coords, Object[] data, float[] weight, Object[] outData) {
    }
}
