/*
 * Holds polygon mesh data as vertex triples, per-face vertex lists, ShadowPolygon faces and their
 * normals. One constructor builds everything from a flat coordinate array and an index list. It
 * converts the floats to triples, splits the indices into faces, resolves each face's vertices,
 * and creates one lit ShadowPolygon per face, recording its normal. The other constructor takes
 * ready-made polygons and reads their vertices and normals.
 */
package esign;

import com.belretra.x3d.Light;

public final class IndexedFaceData {

    public IndexedFaceData(int[] ai, float[] af, float f, Light[] adirectionallightnode, ShadowPolygon face) {
        vertices = toTriples(af);
        faceIndices = splitFaces(ai);
        rebuildFaces();
        faces = new ShadowPolygon[faceVertices.length];
        normals = new float[faceVertices.length][];

        for (int i = 0; i < faceVertices.length; i++) {
            faces[i] = new ShadowPolygon(faceVertices[i], i, face, adirectionallightnode, f);
            normals[i] = faces[i].normal;
        }
    }

    public IndexedFaceData(ShadowPolygon aface[], float af[][]) {
        vertices = af;
        faces = aface;
        faceVertices = new float[aface.length][][];
        normals = new float[faceVertices.length][];

        for (int i = 0; i < faceVertices.length; i++) {
            faceVertices[i] = faces[i].vertices;
            normals[i] = faces[i].normal;
        }
    }

    // faces are separated by -1; the last face may lack a trailing -1
    private static int[][] splitFaces(int faces[]) {
        int numFaces = 0;
        int last = 0;
        int length = faces.length;

        // Counts the faces: each -1 ends one, and a final index that is not -1 ends the last. For
        // example, [0,1,2,-1,2,3,4] gives 2 faces. Adjacent -1 values produce empty faces.
        for (int l = 0; l < length; l++)
            if (faces[l] == -1)
                numFaces++;
            else if (l == length - 1)
                numFaces++;

        int result[][] = new int[numFaces][];
        int k = 0;

        // Sizes each face as the run since the previous -1; in the example, the first face has 3
        // indices and the last has 6 - 4 + 1 = 3.
        for (int l = 0; l < length; l++)
            if (faces[l] == -1) {
                result[k] = new int[l - last];
                last = l + 1;
                k++;
            } else if (l == length - 1) {
                result[k] = new int[l - last + 1];
                k++;
            }

        k = 0;
        last = 0;

        // l - last is the position within the current face, and it restarts at 0 after each -1.
        for (int l = 0; l < length; l++)
            if (faces[l] == -1) {
                last = l + 1;
                k++;
            } else {
                result[k][l - last] = faces[l];
            }

        return result;
    }

    private static float[][] toTriples(float af[]) {
        // Any 1 or 2 floats left over are dropped, so 7 floats give 2 vertices.
        int length = af.length / 3;
        float af1[][] = new float[length][];

        for (int i = 0; i < length; i++) {
            int j = i * 3;
            af1[i] = new float[] {
                    af[j], af[j + 1], af[j + 2]
            };
        }

        return af1;
    }

    private void rebuildFaces() {
        int length = faceIndices.length;
        faceVertices = new float[length][][];

        for (int i = 0; i < length; i++) {
            int length1 = faceIndices[i].length;
            faceVertices[i] = new float[length1][];

            // Face rows refer to the same triple arrays as vertices and are not copies.
            for (int j = 0; j < length1; j++)
                faceVertices[i][j] = vertices[faceIndices[i][j]];

        }

    }

    private int faceIndices[][];
    private float vertices[][];
    private ShadowPolygon faces[];
    private float faceVertices[][][];
    private float normals[][];
}
