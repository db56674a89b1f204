/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.SceneGraphObject;

/**
 * A geometry node. Its Java3D geometry is built anew whenever a field or a node in a field
 * changes, and the shapes that use it take the new one.
 */
public abstract class Geometry extends Node {

    private GeometryArray geometry;

    Geometry(Loader loader) {
        super(loader);
    }

    public SceneGraphObject a() {
        return geometry;
    }

    /** The new Java3D geometry, or null when there is nothing to show. */
    abstract GeometryArray create();

    void build() {
        update(null);
    }

    void update(String fieldName) {
        geometry = create();
        if (geometry != null) {
            // what picking reads
            allow(geometry, GeometryArray.ALLOW_COORDINATE_READ, GeometryArray.ALLOW_FORMAT_READ,
                    GeometryArray.ALLOW_COUNT_READ, javax.media.j3d.Geometry.ALLOW_INTERSECT);
        }
        changedForUsers();
    }

    /** The points of the point node in the given field, or none. */
    final float[] points(String fieldName) {
        BaseNode n = node(fieldName);
        return n == null ? new float[0] : ((Node) n).floats("point");
    }

    /** Splits an index list at each -1 into polygons of at least the given size. */
    static List<int[]> split(int[] indices, int least) {
        List<int[]> result = new ArrayList<int[]>();
        int start = 0;
        for (int i = 0; i <= indices.length; i++) {
            if (i == indices.length || indices[i] < 0) {
                if (i - start >= least) {
                    int[] polygon = new int[i - start];
                    System.arraycopy(indices, start, polygon, 0, polygon.length);
                    result.add(polygon);
                }
                start = i + 1;
            }
        }
        return result;
    }

    static boolean inRange(List<int[]> polygons, int count) {
        for (int[] polygon : polygons) {
            for (int i : polygon) {
                if (i >= count) {
                    return false;
                }
            }
        }
        return true;
    }
}
