/*
 * Stand-in for Shout3D (shout3d.*), a proprietary software 3D engine that can't be had: a plain
 * stand-in with the members com.belretra.x3d.shout3d calls. It keeps the scene nodes and their
 * fields, reads worlds through the VRML97 loader stand-in and paints only the background; it is
 * no renderer.
 */
package shout3d.core;

/**
 * Picks nothing, as this stand-in keeps no rendered geometry: every pick misses, and the pick
 * point of a miss lies infinitely far away.
 */
public class Picker {

    private final boolean[] wanted = new boolean[4];

    public void setPickInfo(int kind, boolean on) {
        wanted[kind] = on;
    }

    /** The path to the closest node under the panel point, or null. */
    public Node[] pickClosest(int x, int y) {
        return null;
    }

    /** The path to the closest node between two points, or null. */
    public Node[] pickClosestFromTo(float[] from, float[] to) {
        return null;
    }

    /** The point of the last pick. */
    public float[] getPickInfo(int kind) {
        return new float[] {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
    }
}
