package net.java.games.jogl;

/**
 * Stand-in for the tessellator callback of JOGL 1.0 (net.java.games.jogl, served by no registry):
 * the calls GLU hands on from the served tessellator.
 */
public interface GLUtesselatorCallback {
    void begin(int type);

    void vertex(Object vertexData);

    void end();

    void error(int errnum);

    void combine(double[] coords, Object[] data, float[] weight, Object[] outData);
}
