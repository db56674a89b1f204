/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.SceneGraphObject;

/**
 * A node whose children are shown under a Java3D group, each in a BranchGroup of its own so that
 * children can be added and removed while the scene is shown. A Java3D node shows under one
 * parent: a child already shown elsewhere is moved here, one not yet shown is copied. The
 * TouchSensor children are kept in the group's user data.
 */
abstract class Grouping extends Node {

    javax.media.j3d.Group group;
    private final List<BaseNode> attached = new ArrayList<BaseNode>();
    private final List<BranchGroup> wrappers = new ArrayList<BranchGroup>();

    Grouping(Loader loader) {
        super(loader);
    }

    abstract javax.media.j3d.Group createGroup();

    /** The field holding the children. */
    abstract MFNode children();

    /** Whether the order of the children matters (Switch). */
    boolean ordered() {
        return false;
    }

    public SceneGraphObject a() {
        return group;
    }

    void build() {
        group = allow(createGroup(), javax.media.j3d.Group.ALLOW_CHILDREN_READ, javax.media.j3d.Group.ALLOW_CHILDREN_WRITE,
                javax.media.j3d.Group.ALLOW_CHILDREN_EXTEND, javax.media.j3d.Node.ALLOW_PARENT_READ,
                javax.media.j3d.Node.ENABLE_PICK_REPORTING);
        update(children().name);
    }

    void update(String fieldName) {
        if (!fieldName.equals(children().name)) {
            return;
        }
        BaseNode[] wanted = children().b();
        List<BaseNode> missing = new ArrayList<BaseNode>(wanted == null ? new ArrayList<BaseNode>() : Arrays.asList(wanted));
        for (int i = attached.size() - 1; i >= 0; i--) {
            if (ordered() || !missing.remove(attached.get(i))) {
                BranchGroup wrapper = wrappers.remove(i);
                wrapper.detach();
                wrapper.removeAllChildren();
                attached.remove(i);
            }
        }
        Vector sensors = new Vector();
        for (BaseNode child : missing) {
            BranchGroup wrapper = allow(new BranchGroup(), BranchGroup.ALLOW_DETACH, javax.media.j3d.Group.ALLOW_CHILDREN_WRITE);
            if (child.a() instanceof javax.media.j3d.Node) {
                javax.media.j3d.Node node = (javax.media.j3d.Node) child.a();
                javax.media.j3d.Node parent = node.getParent();
                if (parent != null && !parent.isLive()) {
                    node = node.cloneTree(true);
                } else if (parent != null) {
                    ((javax.media.j3d.Group) parent).removeChild(node);
                }
                wrapper.addChild(node);
            }
            group.addChild(wrapper);
            attached.add(child);
            wrappers.add(wrapper);
        }
        for (BaseNode child : attached) {
            if (child instanceof TouchSensor) {
                sensors.addElement(child);
            }
        }
        group.setUserData(sensors.isEmpty() ? null : sensors);
    }
}
