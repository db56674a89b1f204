/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

import java.net.URL;

/**
 * What the nodes of one VrmlLoader share: the document being read and whether loads read nodes
 * for a scene that is already shown (fragments) or a scene of their own.
 */
public class Loader {

    /** Whether nodes get their Java3D objects. */
    final boolean java3d;

    /** The document read last; new nodes resolve their urls against it. */
    URL base;
    /** True while VrmlLoader reads nodes to be inserted into a shown scene. */
    private boolean fragments;

    /** Whether the following loads read nodes to be inserted into a shown scene. */
    public void readFragments(boolean on) {
        fragments = on;
    }

    public Loader() {
        this(true);
    }

    /** A loader whose nodes get no Java3D objects when java3d is false (for the Shout3D stand-in). */
    public Loader(boolean java3d) {
        this.java3d = java3d;
    }

    /** Reads a scene from VRML97 text. */
    public Scene parse(String text, URL url) {
        base = url;
        Scene scene = new Parser(this, text).parse();
        if (!fragments) {
            // the nodes of a scene of its own count as registered once per use
            for (Object root : scene.az) {
                register((BaseNode) root);
            }
        }
        return scene;
    }

    private static void register(BaseNode node) {
        node.aN++;
        for (Field f : ((Node) node).a_5()) {
            if (f instanceof SFNode && ((SFNode) f).a_2() != null) {
                register(((SFNode) f).a_2());
            } else if (f instanceof MFNode && ((MFNode) f).b() != null) {
                for (BaseNode child : ((MFNode) f).b()) {
                    register(child);
                }
            }
        }
    }

    /** A new node of the given VRML type. */
    Node create(String type) {
        switch (type) {
            case "Group": return new Group(this);
            case "Transform": return new Transform(this);
            case "Switch": return new Switch(this);
            case "Shape": return new Shape(this);
            case "Appearance": return new Appearance(this);
            case "Material": return new Material(this);
            case "ImageTexture": return new ImageTexture(this);
            case "IndexedFaceSet": return new IndexedFaceSet(this);
            case "IndexedLineSet": return new IndexedLineSet(this);
            case "Coordinate": return new Coordinate(this);
            case "TextureCoordinate": return new TextureCoordinate(this);
            case "Viewpoint": return new Viewpoint(this);
            case "NavigationInfo": return new NavigationInfo(this);
            case "Background": return new Background(this);
            case "DirectionalLight": return new DirectionalLight(this);
            case "TouchSensor": return new TouchSensor(this);
            default: return new OtherNode(this, type);
        }
    }

    /** A node of a type this loader does not show; its fields are read and dropped. */
    static final class OtherNode extends Node {

        private final String type;

        OtherNode(Loader loader, String type) {
            super(loader);
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
