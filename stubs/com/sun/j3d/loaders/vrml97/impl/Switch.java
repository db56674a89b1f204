/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

/**
 * Shows the child of choice that whichChoice names, none when it is out of range.
 */
public class Switch extends Grouping {

    private final MFNode choice;

    public Switch(Loader loader) {
        super(loader);
        choice = field("choice", new MFNode());
        field("whichChoice", new SFInt32(-1));
    }

    javax.media.j3d.Group createGroup() {
        return allow(new javax.media.j3d.Switch(), javax.media.j3d.Switch.ALLOW_SWITCH_WRITE);
    }

    MFNode children() {
        return choice;
    }

    boolean ordered() {
        return true;
    }

    void build() {
        super.build();
        update("whichChoice");
    }

    void update(String fieldName) {
        super.update(fieldName);
        int which = ((SFInt32) b("whichChoice")).getValue();
        ((javax.media.j3d.Switch) group).setWhichChild(which < 0 || which >= choice.getSize()
                ? javax.media.j3d.Switch.CHILD_NONE : which);
    }
}
