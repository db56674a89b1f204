/*
 * Stand-in for Shout3D (shout3d.*), a proprietary software 3D engine that can't be had: a plain
 * stand-in with the members com.belretra.x3d.shout3d calls. It keeps the scene nodes and their
 * fields, reads worlds through the VRML97 loader stand-in and paints only the background; it is
 * no renderer.
 */
package shout3d.core;

public class Material extends Node {

    public final FloatArrayField diffuseColor = new FloatArrayField(0.8f, 0.8f, 0.8f);

    public final FloatArrayField emissiveColor = new FloatArrayField(0, 0, 0);

    public final Field<Float> transparency = new Field<Float>(0f);

    public final Field<Boolean> modulateTextureWithDiffuse = new Field<Boolean>(false);
}
