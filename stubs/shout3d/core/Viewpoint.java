/*
 * Stand-in for Shout3D (shout3d.*), a proprietary software 3D engine that can't be had: a plain
 * stand-in with the members com.belretra.x3d.shout3d calls. It keeps the scene nodes and their
 * fields, reads worlds through the VRML97 loader stand-in and paints only the background; it is
 * no renderer.
 */
package shout3d.core;

public class Viewpoint extends Bindable {

    public final Field<String> description = new Field<String>("");

    public final FloatArrayField position = new FloatArrayField(0, 0, 10);

    public final FloatArrayField orientation = new FloatArrayField(0, 0, 1, 0);

    public final Field<Float> fieldOfView = new Field<Float>(0.785398f);
}
