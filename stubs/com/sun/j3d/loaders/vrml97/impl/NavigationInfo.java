/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

/**
 * Headlight, avatar size and visibility limit, which the viewer applies.
 */
public class NavigationInfo extends BindableNode {

    public NavigationInfo(Loader loader) {
        super(loader);
        field("headlight", new SFBool(true));
        field("avatarSize", new MFFloat(0.25f, 1.6f, 0.75f));
        field("visibilityLimit", new SFFloat(0));
        field("speed", new SFFloat(1));
        field("type", new MFString("WALK", "ANY"));
    }
}
