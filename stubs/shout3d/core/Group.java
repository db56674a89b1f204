/*
 * Stand-in for Shout3D (shout3d.*), a proprietary software 3D engine that can't be had: a plain
 * stand-in with the members com.belretra.x3d.shout3d calls. It keeps the scene nodes and their
 * fields, reads worlds through the VRML97 loader stand-in and paints only the background; it is
 * no renderer.
 */
package shout3d.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Group extends Node {

    public final Field<Node[]> children = new Field<Node[]>(new Node[0]);

    public void addChildren(Node[] nodes) {
        List<Node> list = new ArrayList<Node>(Arrays.asList(children.getValue()));
        list.addAll(Arrays.asList(nodes));
        children.setValue(list.toArray(new Node[list.size()]));
    }

    public void removeChildren(Node[] nodes) {
        List<Node> list = new ArrayList<Node>(Arrays.asList(children.getValue()));
        list.removeAll(Arrays.asList(nodes));
        children.setValue(list.toArray(new Node[list.size()]));
    }
}
