/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

import java.util.List;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineStripArray;

/**
 * Polylines from coord and coordIndex.
 */
public class IndexedLineSet extends Geometry {

    public IndexedLineSet(Loader loader) {
        super(loader);
        field("coord", new SFNode());
        field("coordIndex", new MFInt32());
    }

    GeometryArray create() {
        float[] points = points("coord");
        List<int[]> lines = split(((MFInt32) b("coordIndex")).values(), 2);
        if (lines.isEmpty() || !inRange(lines, points.length / 3)) {
            return null;
        }
        int count = 0;
        int[] strips = new int[lines.size()];
        for (int i = 0; i < strips.length; i++) {
            strips[i] = lines.get(i).length;
            count += strips[i];
        }
        float[] coordinates = new float[3 * count];
        int k = 0;
        for (int[] line : lines) {
            for (int i : line) {
                System.arraycopy(points, 3 * i, coordinates, k, 3);
                k += 3;
            }
        }
        LineStripArray array = new LineStripArray(count, GeometryArray.COORDINATES, strips);
        array.setCoordinates(0, coordinates);
        return array;
    }
}
