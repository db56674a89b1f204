/*
 * Stand-in for Shout3D (shout3d.*), a proprietary software 3D engine that can't be had: a plain
 * stand-in with the members com.belretra.x3d.shout3d calls. It keeps the scene nodes and their
 * fields, reads worlds through the VRML97 loader stand-in and paints only the background; it is
 * no renderer.
 */
package shout3d.core;

public class Transform extends Group {

    public final FloatArrayField translation = new FloatArrayField(0, 0, 0);

    public final FloatArrayField rotation = new FloatArrayField(0, 0, 1, 0);

    public final FloatArrayField scale = new FloatArrayField(1, 1, 1);

    public final FloatArrayField scaleOrientation = new FloatArrayField(0, 0, 1, 0);

    public final FloatArrayField center = new FloatArrayField(0, 0, 0);
}
