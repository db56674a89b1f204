/*
 * Stand-in for Shout3D (shout3d.*), a proprietary software 3D engine that can't be had: a plain
 * stand-in with the members com.belretra.x3d.shout3d calls. It keeps the scene nodes and their
 * fields, reads worlds through the VRML97 loader stand-in and paints only the background; it is
 * no renderer.
 */
package shout3d.core;

public class IndexedFaceSet extends Node {

    public final Field<Node> coord = new Field<Node>(null);

    public final Field<Node> texCoord = new Field<Node>(null);

    public final Field<int[]> coordIndex = new Field<int[]>(new int[0]);

    public final Field<int[]> texCoordIndex = new Field<int[]>(new int[0]);

    public final Field<Float> creaseAngle = new Field<Float>(0f);

    public final Field<Boolean> solid = new Field<Boolean>(true);

    public final Field<Boolean> ccw = new Field<Boolean>(true);
}
