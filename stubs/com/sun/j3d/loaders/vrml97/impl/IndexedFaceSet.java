/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.util.List;

import javax.media.j3d.GeometryArray;

/**
 * Polygons from coord and coordIndex, smoothed up to creaseAngle. Texture coordinates come from
 * texCoord, else from the bounding box as VRML97 defines. texCoordLight is kept but not shown.
 */
public class IndexedFaceSet extends Geometry {

    /**
     * Only these fields are declared, so Parser skips any color, colorIndex, normal, normalIndex,
     * colorPerVertex, normalPerVertex or convex value in the text. The Java3D VRML97 loader reads
     * color and normal into the geometry.
     */
    public IndexedFaceSet(Loader loader) {
        super(loader);
        field("coord", new SFNode());
        field("texCoord", new SFNode());
        field("texCoordLight", new SFNode());
        field("coordIndex", new MFInt32());
        field("texCoordIndex", new MFInt32());
        field("creaseAngle", new SFFloat(0));
        field("solid", new SFBool(true));
        field("ccw", new SFBool(true));
    }

    GeometryArray create() {
        float[] points = points("coord");
        List<int[]> faces = split(((MFInt32) b("coordIndex")).values(), 3);
        if (faces.isEmpty() || !inRange(faces, points.length / 3)) {
            return null;
        }
        float[] texPoints = points("texCoord");
        List<int[]> texFaces = split(((MFInt32) b("texCoordIndex")).values(), 3);
        if (texFaces.isEmpty()) {
            texFaces = faces;
        }
        if (texPoints.length == 0 || texFaces.size() != faces.size() || !inRange(texFaces, texPoints.length / 2)) {
            texPoints = boxMapping(points);
            texFaces = faces;
        }
        int count = 0;
        for (int[] face : faces) {
            count += face.length;
        }
        int[] strips = new int[faces.size()];
        int[] indices = new int[count];
        int[] texIndices = new int[count];
        boolean ccw = bool("ccw");
        for (int f = 0, k = 0; f < faces.size(); f++) {
            int[] face = faces.get(f);
            int[] texFace = texFaces.get(f);
            strips[f] = face.length;
            for (int i = 0; i < face.length; i++, k++) {
                int j = ccw ? i : face.length - 1 - i;
                indices[k] = face[j];
                texIndices[k] = j < texFace.length ? texFace[j] : texFace[texFace.length - 1];
            }
        }
        GeometryInfo info = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
        info.setCoordinates(points);
        info.setCoordinateIndices(indices);
        info.setStripCounts(strips);
        info.setTextureCoordinateParams(1, 2);
        info.setTextureCoordinates(0, texPoints);
        info.setTextureCoordinateIndices(0, texIndices);
        new NormalGenerator(((SFFloat) b("creaseAngle")).getValue()).generateNormals(info);
        return info.getGeometryArray();
    }

    /** S runs along the longest side of the bounding box, T along the second longest. */
    private static float[] boxMapping(float[] points) {
        float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < points.length; i++) {
            min[i % 3] = Math.min(min[i % 3], points[i]);
            max[i % 3] = Math.max(max[i % 3], points[i]);
        }
        int s = 0;
        for (int a = 1; a < 3; a++) {
            if (max[a] - min[a] > max[s] - min[s]) {
                s = a;
            }
        }
        int t = s == 0 ? 1 : 0;
        for (int a = 0; a < 3; a++) {
            if (a != s && max[a] - min[a] > max[t] - min[t]) {
                t = a;
            }
        }
        float size = Math.max(max[s] - min[s], 1e-6f);
        float[] result = new float[points.length / 3 * 2];
        for (int i = 0; i < result.length / 2; i++) {
            result[2 * i] = (points[3 * i + s] - min[s]) / size;
            result[2 * i + 1] = (points[3 * i + t] - min[t]) / size;
        }
        return result;
    }
}
