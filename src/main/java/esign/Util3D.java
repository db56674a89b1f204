package esign;

import com.belretra.util.Log;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 * Contains static methods as utility functions for 3D graphics processing,
 * such as BBox calculation, node traversal, triangulation, intersection
 * testing, etc.
 */
public final class Util3D {

    // Traverses a node and its descendants for the Coordinate nodes,
    // and adds their transformed points to a vector
    private static void traverseTransformNodeForCoordinateNodes(
        com.belretra.x3d.NamedNode n, int currentDepth, Matrix4 m, Vector vPoints) {
        // Retrieve Node
        if (n == null)
            return;

        // Process node based on type
        if (n.getType().equals("Transform")) {

            com.belretra.x3d.NamedNode[] nChildren;
            com.belretra.x3d.TransformNode transformNode;

            // Update Point coordinates as specified by Transform by adding to
            // cumulative result matrix m, which keeps track of the Transform
            // transformations from root

            // Retrieve fields of Transform node
            transformNode = (com.belretra.x3d.TransformNode)n;
            nChildren = transformNode.getChildren();

            // Make sure there are some children to add
            if (nChildren == null)
                return;

            // Create matrix with new transformations and add to
            // previous transformations (cumulative effect from parents)
            m.multiply(Matrix4.compose(transformNode.getCenter(),
                                       transformNode.getScale(),
                                       transformNode.getScaleOrientation(),
                                       transformNode.getRotation(),
                                       transformNode.getTranslation()));

            // Traverse children to find more Coordinate nodes
            for (int i=0; i<nChildren.length; i++)
                traverseTransformNodeForCoordinateNodes(nChildren[i],currentDepth+1,
                    new Matrix4(m),vPoints);

        } else if (n.getType().equals("Group")) {

            com.belretra.x3d.NamedNode[] nChildren;

            // Retrieve fields of Group node
            nChildren = ((com.belretra.x3d.GroupNode)n).getChildren();

            // Make sure there are some children to add
            if (nChildren == null)
                return;

            // Traverse children to find more Coordinate nodes
            for (int i=0; i<nChildren.length; i++)
                traverseTransformNodeForCoordinateNodes(nChildren[i],currentDepth+1,
                    new Matrix4(m),vPoints);

        } else if (n.getType().equals("Switch")) {

            com.belretra.x3d.NamedNode[] nChildren;

            // Retrieve fields of Switch node
            nChildren = ((com.belretra.x3d.SwitchNode)n).getChildren();

            // Make sure there are some children to add
            if (nChildren == null)
                return;

            // The value from getChildCount picks the single child that is traversed. A value
            // outside the range of children means none is traversed.
            int iActiveChild = ((com.belretra.x3d.SwitchNode)n).getWhichChoice();

            if (iActiveChild >= 0 && iActiveChild < nChildren.length)
                // Traverse the active child to find more Coordinate nodes
                traverseTransformNodeForCoordinateNodes(nChildren[iActiveChild],currentDepth+1,
                    new Matrix4(m),vPoints);

        } else if (n.getType().equals("Shape")) {

            traverseTransformNodeForCoordinateNodes(((com.belretra.x3d.SceneBinding)n).getGeometry(),currentDepth+1,
                new Matrix4(m),vPoints);

        } else if (n.getType().equals("IndexedFaceSet") || 
                   n.getType().equals("IndexedLineSet")) {

            traverseTransformNodeForCoordinateNodes(((com.belretra.x3d.SceneProperty)n).getCoordinate(),currentDepth+1,
                new Matrix4(m),vPoints);

        } else if (n.getType().equals("Coordinate")) {

            // Coordinate values are one flat x,y,z array, and the whole transformed array is added
            // as one element. Node types not listed here are ignored, and currentDepth is passed
            // down but never read.
            float[] points;

            // Retrieve fields of Coordinate node
            points = ((com.belretra.x3d.CoordinateNode)n).getValues();

            // Update Point coordinates
            vPoints.addElement(m.transformPoints(points));
        }
    }

    // Compute the bounding box from the given array of points.
    // The bounding box will be assigned to Vec3 min and Vec3 max.
    private static void computeBBoxFromVertices(Vector vPoints, Vector32 min, Vector32 max) {
        float[] points;
        float[][] resultPoints;

        // Determine the total number of Coordinate points
        int nTotalPoints = 0;
        // Null elements are skipped in both passes, so the total count matches what is copied.
        for (int i=0, size=vPoints.size(); i<size; i++) {
            points = (float[])vPoints.elementAt(i);
            if (points != null)
                nTotalPoints += points.length;
        }

        // Combine all points into one single array
        int nCurPoints = 0;
        // Container for points
        points = new float[nTotalPoints];
        for (int i=0, j=vPoints.size(); i<j; i++) {
            float[] pPoints;
            pPoints = (float[])vPoints.elementAt(i);
            if (pPoints != null) {
                System.arraycopy(pPoints,0,points,nCurPoints,pPoints.length);
                nCurPoints += pPoints.length;
            }
        }

        // Group points into {x, y, z} tuples
        resultPoints = new float[points.length/3][3];
        // Values are grouped as x,y,z triples, so 9 values give 3 points.
        for (int i=0; i<points.length; i+=3) {
            resultPoints[i/3][0] = points[i];
            resultPoints[i/3][1] = points[i+1];
            resultPoints[i/3][2] = points[i+2];
        }

        // Determine min and max points by traversing points array
        int n = resultPoints.length;
        float[] bbox = new float[6];

        // With no points all six values stay 0, so min and max both become the origin.
        if (n>0) {
            double min_x, max_x, min_y, max_y, min_z, max_z;
            min_x = max_x = resultPoints[0][0];
            min_y = max_y = resultPoints[0][1];
            min_z = max_z = resultPoints[0][2];

            for (int i=1; i<n; i++) {
                // else-if is enough because min and max both start at the first point, so a single
                // value can never need to update both.
                if (resultPoints[i][0] < min_x)
                    min_x = resultPoints[i][0];
                else if (resultPoints[i][0] > max_x)
                    max_x = resultPoints[i][0];

                if (resultPoints[i][1] < min_y)
                    min_y = resultPoints[i][1];
                else if (resultPoints[i][1] > max_y)
                    max_y = resultPoints[i][1];

                if (resultPoints[i][2] < min_z)
                    min_z = resultPoints[i][2];
                else if (resultPoints[i][2] > max_z)
                    max_z = resultPoints[i][2];
            }

            bbox[0] = (float)min_x;
            bbox[1] = (float)min_y;
            bbox[2] = (float)min_z;
            bbox[3] = (float)max_x;
            bbox[4] = (float)max_y;
            bbox[5] = (float)max_z;
        }

        // min and max are written in place, and the caller's objects receive the result.
        min.x = bbox[0];
        min.y = bbox[1];
        min.z = bbox[2];
        max.x = bbox[3];
        max.y = bbox[4];
        max.z = bbox[5];
    }

    /**
     * Computes the bounding box (min,max pair) for the scene given by
     * <code>rootNodes</code>. We find the bounding box by traversing the
     * node tree from the given root nodes. Only Coordinate nodes are
     * considered. The algorithm takes Transform field values into account.
     * 
     * @param rootNodes     Root of scene to calculate bounding box on
     * @param min           receives the minimum corner (x,y,z)
     * @param max           receives the maximum corner (x,y,z)
     */
    public static void computeBBoxFromRootNodes(com.belretra.x3d.NamedNode[] rootNodes, Vector32 min, Vector32 max) {

        // With null or empty roots, min and max are left unchanged.
        if (rootNodes == null || rootNodes.length == 0) {
            Log.warn("Util3D.getBBoxFromRootNodes: Root node empty");
            return;
        }

        // Container for points
        Vector vPoints = new Vector();

        // Process each root node
        for (int i=0; i<rootNodes.length; i++) {
            Matrix4 m;
            // Each root starts from the identity, so the transforms of one root never affect
            // another.
            m = Matrix4.identity(); // Reset
            traverseTransformNodeForCoordinateNodes(rootNodes[i],0,m,vPoints);
        }

        computeBBoxFromVertices(vPoints, min, max);
    }

    /**
     * Computes the bounding box of the last node in nodePath, placed by the Transform nodes before
     * it. Other node types and null entries among the ancestors add nothing. A null or empty path
     * leaves min and max unchanged.
     */
    public static void computeBBoxFromNodePath(com.belretra.x3d.NamedNode[] nodePath, Vector32 min, Vector32 max) {
        if (nodePath == null || nodePath.length == 0) {
            Log.warn("Util3D.getBBoxFromNodePath: nodepath is empty");
            return;
        }

        Matrix4 m = Matrix4.identity();

        com.belretra.x3d.TransformNode transformNode;

        // Update Point coordinates as specified by Transform by adding to
        // cumulative result matrix m, which keeps track of the Transform
        // transformations from root

        // The last node is traversed separately below
        for (int i=0; i<nodePath.length-1; i++)
        {
            if (nodePath[i] != null && nodePath[i].getType().equals("Transform"))
            {
                // Retrieve fields of Transform node
                transformNode = (com.belretra.x3d.TransformNode)nodePath[i];

                // Create matrix with new transformations and add to
                // previous transformations (cumulative effect from parents)
                m.multiply(Matrix4.compose(transformNode.getCenter(),
                                           transformNode.getScale(),
                                           transformNode.getScaleOrientation(),
                                           transformNode.getRotation(),
                                           transformNode.getTranslation()));
            }
        }


        // Container for points
        Vector vPoints = new Vector();

        // Traverse the last node of the path
        traverseTransformNodeForCoordinateNodes(nodePath[nodePath.length-1],0,m,vPoints);

        computeBBoxFromVertices(vPoints, min, max);
    }


    // Parses vertices from indices containing -1's to indicate the end
    // of one polygon and beginning of another
    // For example [0,2,1,-1,1,2,4,-1] separates two polygons [0,2,1] and [1,2,4]
    /**
     * Converts the ordered list of indices to an array of faces, where the
     * <code>n</code>-th element in the array is an array of vertex indices
     * for the face. The input is ordered list of indices (int[]) where 
     * indices for the same face are grouped together and the end of each
     * face is represented by a -1.
     *
     * <pre>
     * For example the triangular faces:
     *
     *   [0,1,2], [2,1,3]
     *
     * input is:
     *  
     *   [0,1,2,-1, 2,1,3,-1]
     *
     * output is:
     *
     *   [0: [0,1,2], 1: [2,1,3]]
     * </pre>
     *
     * @param nIndices      Vertex indices of shape
     * @return     2-Dimensional array of vertex indices per face.
     *             For example int [0]=[0,1,2], int[1]=[2,1,3], ...
     */
    public static int [][] splitIndexLoops(int [] nIndices) {

        int nNumIndices;
        Vector vIndices;

        nNumIndices = nIndices.length;

        vIndices = new Vector();

        // Parse out the individual faces
        for (int i=0, numPointsPerTriangle=0; i<nNumIndices; ++i) {

            int [] nPoints = null;

            // Consecutive -1 values give a face with no indices.
            if (nIndices[i] == -1) { // Last index of face

                // Get points of face
                nPoints = new int [numPointsPerTriangle];
                for (int j=0; j<numPointsPerTriangle; ++j)
                    nPoints[j] = nIndices [i - numPointsPerTriangle + j];

                // Reset number of points per face
                numPointsPerTriangle = 0;

            } else { // Not-last index of face

                // Increment the counter for the number of points
                numPointsPerTriangle++;

                // A last face without a closing -1 is still kept.
                if (i == nNumIndices - 1) { // Very last index of shape
                    // Get points of face
                    nPoints = new int [numPointsPerTriangle];
                    for (int j=0; j<numPointsPerTriangle; ++j)
                        nPoints[j] = nIndices [nNumIndices - numPointsPerTriangle + j];
                } else {
                    continue;
                }
            }

            vIndices.addElement(nPoints);
        }

        // With no faces, an int[1][1] is returned, which is one face holding index 0, not an empty
        // array.
        int numIndices = vIndices.size();

        // Fill return indices array with index data
        if (numIndices > 0) {
            int [][] nReturnIndices = new int [numIndices][];
            int nCurIndex = 0;
            for (Enumeration e = vIndices.elements(); e.hasMoreElements();) {
                nReturnIndices[nCurIndex] = (int []) e.nextElement();
                ++nCurIndex;
            }
            return nReturnIndices;
        } else
            return new int [1][1];
    }

    /**
     * The inverse of the above function. The input is the array of faces
     * and the output is the ordered list of indices (int[]) where indices
     * for the same face are grouped together and the end of each face is
     * represented by a -1.
     */
    public static int [] joinIndexLoops(int [][] indexFaceSet) {
        int nFaces = indexFaceSet.length;
        int nPoints = 0;
        for (int i=0; i < nFaces; i++)
            nPoints += indexFaceSet[i].length;
        // One -1 is added per face, so [[0,1,2],[2,1,3]] needs 6 + 2 = 8 entries.
        int [] nIndices = new int[nPoints+nFaces];
        int k = 0; 
        for (int i=0; i < nFaces; i++) {
            int nPointsPerFace = indexFaceSet[i].length;
            for (int j=0; j < nPointsPerFace; j++)
                nIndices[k+j] = indexFaceSet[i][j];
            nIndices[k+nPointsPerFace] = -1;
            k += nPointsPerFace+1;
        }
        return nIndices;
    }

    /**
     * degree is not read. Points always have 3 components, so 6 coords give 2 points.
     */
    public static float [][] toPoints3D(float [] coords, int degree) {
        // Group the flat coords array into {x,y,z} tuples; the points
        // are always taken as 3 components each
        int numCoordPoints = coords.length / 3;
        float [][] coordPoints = new float [numCoordPoints][3];
        // Loop over {x,y,z} coords and add them to coordPoints
        for (int i=0; i < coords.length; i+=3)
            for (int j=0; j < 3; j++)
                coordPoints[i/3][j] = coords[i+j];
        return coordPoints;
    }

    /**
     * Converts the points array and face (index) set array coordinates to
     * a three dimensional points array. The face set list is a double array
     * <code>[i][j]</code> in which <code>i</code> is the face and <code>j</code>
     * is the j-th index in face i. The return result is a triple array
     * <code>[i][j]</code> where <code>i</code> is the face and <code>j</code> is 
     * the point array for the j-th vertex on the face.
     *
     * @param  pointsArray  the list of points in 3D
     * @param  index3DSet   the point indices per face
     * @return the points of each face
     */
    public static float [][][] gatherFaceVertices(float [][] pointsArray, int [][] index3DSet) {
        int numFaces = index3DSet.length;
        float [][][] faceSets = new float [numFaces][][];
        for (int i=0; i < numFaces; i++) {
            int numCoordPoints = index3DSet[i].length;
            faceSets[i] = new float [numCoordPoints][];
            for (int j=0; j < numCoordPoints; j++) {
                // Rows are the arrays of pointsArray itself, not copies, so a vertex used twice in
                // a face shares one array. The triangulation relies on this when it compares
                // corners with == to skip them or to treat edges as sharing an end point.
                faceSets[i][j] = pointsArray[index3DSet[i][j]];
            }
        }

        return faceSets;
    }

    /**
     * Returns true when any non-null face in the faceSet array has a vertex
     * that passes the {@link #isPointAbovePlane} test against the face's
     * normal (see {@link #findEarVertex}). The given normals are the normals
     * supplied in the x3d specification, one per face.
     *
     * @param  faceSet      array of points that make polygons
     * @param  normals      the normals given in the X3D specification
     * @return true if such a vertex was found, false otherwise
     */
    public static boolean hasFlippedNormal(float [][][] faceSet, float [][] normals) {

        for (int i=0; i<faceSet.length; i++) {
            // Skip null faces
            if (faceSet[i] == null)
                continue;
            // normals must run parallel to faceSet. A null normal makes findEarVertex return -1.
            if (findEarVertex(faceSet[i], normals[i]) >= 0)
                return true;
        }

        return false;
    }

    /**
     * Create triangle rules for the face set. Face sets in X3D usually
     * consist of dissimilar-shaped polygons, so a triangulation algorithm must
     * be used.
     *
     * @param  faceSet      array of points that make polygons
     * @param  normals      the normals required by the calculation of
     *                      the triangulation algorithm
     * @return the indices of face sets
     */
    public static int [][][] triangulateAllFaces(float [][][] faceSet, float [][] normals) {

        // Create working stacks, reused for every face
        Stack vEdges = new Stack();
        Stack vIndices = new Stack();
        Stack vTriangles = new Stack();

        // Each entry indexes into that face's own vertex array, not into the shared point list.
        int [][][] faceRules = new int [faceSet.length][][];

        for (int i=0; i<faceSet.length; i++) {
            // Get triangle rules for each face
            faceRules[i] = triangulatePolygon(faceSet[i],normals[i],vEdges,vIndices,vTriangles);
        }

        return faceRules;
    }

    /**
     * Links the edge indices from the faces to the 3D point table to generate
     * fully referenced points in a rule of the face set.
     *
     * @param  edgeIndices      the ruled face set that refers to the edgesetFaces
     * @param  edgesetFaces     the edge set that forms the face set
     * @return the fully referenced 3D face set
     */
    public static int [][] remapFaceIndices(int [][] edgeIndices, int [][][] edgesetFaces) {
        int nFaces = edgeIndices.length;
        int [][][] refEdgeFaces = new int [nFaces][][];
        int nRules = 0;
        for (int i=0; i<nFaces; i++) {
            int [][] refEdgesetFaces = edgesetFaces[i];
            int [] refEdgeIndices = edgeIndices[i];
            int [][] refIndices = new int [refEdgesetFaces.length][];
            for (int j=0; j<refIndices.length; j++) {
                int nEdgePoints = refEdgesetFaces[j].length;
                refIndices[j] = new int [nEdgePoints];
                for (int k=0; k<nEdgePoints; k++) {
                        // edgeIndices[i] maps face-local vertex numbers to global point indices.
                        // For example, face [7,3,9,4] and local triangle [0,2,3] give [7,9,4].
                        refIndices[j][k] = refEdgeIndices[refEdgesetFaces[j][k]];
                }

            }
            refEdgeFaces[i] = refIndices;
            nRules += refEdgeFaces[i].length;
        }

        // Parse into final int[]
        int [][] rules = new int [nRules][];
        // Triangles of all faces are concatenated in face order, and the row arrays are reused,
        // not copied.
        int k=0;
        for (int i=0; i<refEdgeFaces.length; i++) {
            for (int j=0; j<refEdgeFaces[i].length; j++) {
                rules[k+j] = refEdgeFaces[i][j];
            }
            k += refEdgeFaces[i].length;
        }

        return rules;
    }

    /**
     * Splits each polygon into a fan of triangles around its first vertex.
     * The triangles are presented in the format <code>[a,b,c,-1]</code> so
     * that they can be merged with index sets.
     *
     * @param  polygons     the set of polygon indices
     * @return int array where every 4th value is -1.
     * For example: the polygon <code>[2,1,3]</code> gives <code>2 1 3 -1</code>,
     * and the polygon <code>[2,1,3,4]</code> gives <code>2 1 3 -1 2 3 4 -1</code>.
     */
    public static int [] fanToTriangleIndices(int [][] polygons) {

        int nPolygons = polygons.length;
        int nSlicesPerPoly=0;
        int nTime4=0;
        for (int i=0; i<nPolygons; i++)
            nSlicesPerPoly+=polygons[i].length;
        // Each polygon of k vertices gives k-2 triangles of 4 entries each, 4k-8 in all. For
        // example, [2,1,3,4] gives 8.
        nTime4=nSlicesPerPoly*4-nPolygons*8;
        int [] nIndices = new int[nTime4];

        int numIndices = 0;
        for (int i=0; i<nPolygons; i++) {
            int nSlices = polygons[i].length-2;
            for (int j=0; j<nSlices; j++) {
                nIndices[numIndices+4*j] = polygons[i][0];
                nIndices[numIndices+4*j+1] = ((polygons[i][j+1]));
                nIndices[numIndices+4*j+2] = ((polygons[i][j+2]));
                nIndices[numIndices+4*j+3] = -1;
            }
            numIndices += nSlices*4;
        }

        return nIndices;
    }

    /**
     * Tests the turning direction of the corner a,b,c, projected onto the
     * plane that drops the axis stored in the normal (n[6] if present,
     * otherwise n[3]), against the sign of the normal on that axis.
     *
     * @param a First point of triangle
     * @param b Second point of triangle
     * @param c Third point of triangle
     * @param n Normal of the polygon, carrying the projection axis
     * @return true if the normalized signed area times the normal's sign
     *         is below -0.001
     */
    private static boolean isPointAbovePlane(float a [], float b [],
            float c [], float n []) {

        // A null normal never passes.
        if (n == null)
            return false;

        int t, u, v;

        // Axis to project out, and the two remaining axes
        t = n.length > 6 ? (int)n[6] : (int)n[3];
        u = (t+1) % 3;
        v = (t+2) % 3;

        // Sign of the normal on the projected axis
        int sign = n[t] > 0 ? 1 : -1;

        // Lengths of AB and BC
        float LenAB = (float)vectorLength((b[0]-a[0]),(b[1]-a[1]),(b[2]-a[2]));
        float LenBC = (float)vectorLength((c[0]-b[0]),(c[1]-b[1]),(c[2]-b[2]));

        // Ensure that there are no divide by zeros
        if (LenAB == 0 || LenBC == 0) return false;

        // Projected cross product of AB and BC, the sign of which tells
        // the direction of rotation (CW or CCW)
        float crossProduct = (b[u]-a[u])*(c[v]-b[v]) - (b[v]-a[v])*(c[u]-b[u]);

        // Dividing by both edge lengths gives the sine of the turning angle at b, so the -0.001
        // threshold does not depend on how long the edges are.
        float dotProduct = crossProduct / (LenAB*LenBC);
        if (dotProduct * sign < -0.001) {
            return true;
        }

        return false;
    }

    /**
     * Triangulation of a polygon. When no start vertex is found (or the
     * polygon has at most 3 points) the whole polygon is returned as one
     * face.
     *
     * @param  polygon  coordinates of vertices to triangulate
     * @param  normal   normal to the polygon that selects the plane on which
     * to evaluate intersections of the polygon
     * @param  vEdges   working stack of candidate triangles
     * @param  vIndices working stack of accepted triangles
     * @param  vTriangles working stack of the resulting triangles
     * @return array of triangles, each given by 3 vertex indices into
     * <code>polygon</code>, or one array holding all vertex indices
     */
    private static int[] [] triangulatePolygon(float [][] polygon, float [] normal, Stack vEdges, Stack vIndices, Stack vTriangles) {

        int numPolygonPoints = polygon.length;

        int earIndex = -1;

        // Search for the start vertex
        if (numPolygonPoints > 3)
            earIndex = findEarVertex(polygon,normal);

        int [][] indices;

        // Polygons with at most 3 points, or with no vertex that passes the test, skip
        // triangulation and come back as one face listing all indices in order.
        if (earIndex > -1) {

        int [] next;

        // The loop ends only when next is null, which happens when nextTriangleFromStack finds
        // vEdges empty.
        for (int [] tri = {0,1,2}; tri != null; tri = next) {

            int n = polygon.length;

            next = null;

            // Shift the triangle indices so that they start at the ear vertex
            int [] shifted = new int [3];
            // tri holds indices relative to the ear vertex, and shifting them modulo n maps them
            // to polygon indices. For example, n = 5, earIndex = 3 and tri {0,1,2} give {3,4,0}.
            shifted[0] = (tri[0] + earIndex) % n;
            shifted[1] = (tri[1] + earIndex) % n;
            shifted[2] = (tri[2] + earIndex) % n;

            float [] t1 = polygon[shifted[0]];
            float [] t2 = polygon[shifted[1]];
            float [] t3 = polygon[shifted[2]];

            int t = normal.length > 6 ? (int)normal[6] : (int)normal[3];
            // A corner that passes isPointAbovePlane is not accepted. Only a corner that fails it,
            // with no crossing edge and no vertex inside, sets branch.
            boolean isConvex = isPointAbovePlane(t1,t2,t3,normal);

            boolean branch = false;

            if (!isConvex) {

                for (int i=0, size=polygon.length; i<size; i++) {

                    boolean isCrossing = false;

                    int j = (i+1) % size;

                    if (isEdgeCrossingTriangle(t1,t2,
                                              polygon[i],polygon[j],t)) {
                        isCrossing = true;
                    } else if (isEdgeCrossingTriangle(t2,t3,
                                                      polygon[i],polygon[j],t)) {
                        isCrossing = true;
                    } else if (isEdgeCrossingTriangle(t3,t1,
                                                      polygon[i],polygon[j],t)) {
                        isCrossing = true;
                    }

                    // The inside test runs only once, after the last edge has been checked without
                    // finding a crossing.
                    if (isCrossing) {
                        // Stop looping over edges, this triangle is done
                        break;
                    } else if (i == size-1) {

                        // No edge crosses the triangle; test whether any other
                        // polygon point lies inside it (barycentric coordinates)
                        boolean isInside = false;
                        for (int J=0, m=polygon.length; J<m; J++) {
                            float [] coords = polygon[J];

                            // If this coordinate is a triangle corner then skip it
                            if (coords == t1 || coords == t2 || coords == t3)
                                continue;

                            float epsilon = .00001f;

                            // Project onto the two remaining axes
                            int u = (t+1) % 3;
                            int v = (t+2) % 3;
                            float abu = t2[u] - t1[u];
                            float abv = t2[v] - t1[v];
                            float acu = t3[u] - t1[u];
                            float acv = t3[v] - t1[v];
                            float apu = coords[u] - t1[u];
                            float apv = coords[v] - t1[v];
                            float det = abu * acv - acu * abv;
                            // b1 and b2 are the barycentric weights of the point against AB and AC
                            // in the projected plane. The point is inside when both exceed epsilon
                            // and their sum stays below 1 - epsilon, so points on the triangle's
                            // border do not block it.
                            float b1 = (acv * apu - acu * apv) / det;
                            float b2 = (abu * apv - abv * apu) / det;

                            if ((b1 > epsilon) && (b2 > epsilon) && (b1+b2 < 1.0f-epsilon)) {
                                isInside = true;
                                break;
                            }
                        }

                        branch = !isInside;
                    }
                }
            }

            if (branch) {

                updateEdgeStack(tri, 1, vEdges);

                if (!isEdgeInStack(tri, 0, vIndices)) {

                    // Accept the triangle
                    vIndices.addElement(tri);
                    // vIndices keeps the relative triangle for the edge checks, while vTriangles
                    // keeps the shifted triangle that is returned.
                    vTriangles.addElement(shifted);

                    // This continues the fan from tri[0] over the next vertex. For example, n = 5
                    // and tri {0,1,2} give {0,2,3}. While tri[0] is 0, the fan stops before tri[2]
                    // reaches n-1.
                    if (((tri[0] == 0) && (tri[2] < (n-1))) ||
                            ((tri[0] > 0) && (tri[2] < n))) {

                        next = new int []{tri[0],tri[2],(tri[2]+1)%n};
                    } else {
                        // Otherwise the search restarts from a rejected candidate kept on vEdges,
                        // and a null result ends the loop.
                        next = nextTriangleFromStack(n,vEdges);
                    }

                } else {

                    next = nextTriangleFromStack(n,vEdges);

                }

            } else {

                updateEdgeStack(tri, 0, vEdges);

                if (!isEdgeInStack(tri, 1, vIndices)) {

                    vEdges.addElement(tri);

                    // Go over all points
                    if (tri[2] < n-1) {
                        // A rejected triangle is kept on vEdges, and the search moves its third
                        // vertex on, then its second. For example, with n = 5, {0,1,4} is followed
                        // by {0,2,3}.
                        next = new int []{tri[0],tri[1],tri[2]+1};
                    } else if (tri[1] < n-2) {
                        next = new int []{tri[0],tri[1]+1,tri[1]+2};
                    } else {
                        next = nextTriangleFromStack(n,vEdges);
                    }

                } else { // Next Triangle

                    next = nextTriangleFromStack(n,vEdges);

                }

            }
            
        }

        // Fill return indices array with index data
        indices = new int [vTriangles.size()][];
        {
            int nCurIndex = 0;
            for (Enumeration e = vTriangles.elements();
		        e.hasMoreElements();) {
                indices[nCurIndex] = ((int []) e.nextElement());
    	        ++nCurIndex;
            }
        }

        } else {

        // Polygon is kept as one face
        indices = new int [1][numPolygonPoints];
        for (int i=0; i<numPolygonPoints; i++)
            indices[0][i] = i;

        }

        // The stacks are cleared so triangulateAllFaces can pass the same instances for the next
        // face.
        vIndices.removeAllElements();
        vTriangles.removeAllElements();
        vEdges.removeAllElements();

        return indices;
    }


    /**
     * Finds the first vertex for which {@link #isPointAbovePlane} holds
     * together with its two neighbours. Vertex is returned as index of
     * vertex in vertex array.
     *
     * @param polygon         vertices of polygon
     * @param normal Normal vector of polygon
     * @return index of the vertex, or -1 if there is none
     */
    private static int findEarVertex(float [][] polygon, float [] normal) {

        if (normal == null || polygon == null)
            return -1;

        int n = polygon.length;

        // For each vertex in face set
        for (int i=0; i<n; i++) {

            boolean isConvex;

            // Neighbours wrap around, so for i = 0 the previous vertex is n-1.
            int j = (n+i-1) % n; // Wrap from zero to last coord
            int k = (i+1) % n; // Wrap from last coord to zero

            isConvex = isPointAbovePlane(polygon[j],polygon[i],
                                         polygon[k],normal);

            if (isConvex)
                return i;

        }

        return -1;
    }


    /**
     * Checks the stack to see if a triangle sharing an edge with
     * <code>polygon</code> exists.
     *
     * @param  polygon      the triangle indices
     * @param  traversal    0 compares the edges (0,1) and (1,2) against the
     * edges (0,1) and (1,2) of each stack entry; otherwise only the edge
     * (1,2) is compared
     * @param  vPolygons    the stack of triangles
     * @return boolean true if a matching triangle is found, false otherwise
     */
    private static boolean isEdgeInStack(int[] polygon, int traversal, Stack vPolygons) {

        boolean inEdgeStack = false;

        if (traversal == 0) {

            for (Enumeration e = vPolygons.elements(); e.hasMoreElements();) {

                int [] consigned = (int[]) e.nextElement();
                if (((polygon[0] == consigned[0]) && (polygon[1] == consigned[1])) ||
                    ((polygon[0] == consigned[1]) && (polygon[1] == consigned[2])) ||
                        ((polygon[1] == consigned[0]) && (polygon[2] == consigned[1])) ||
                        ((polygon[1] == consigned[1]) && (polygon[2] == consigned[2]))) {

                    inEdgeStack = true;
                    break;

                }
            }

        } else {

            for (Enumeration e = vPolygons.elements(); e.hasMoreElements();) {

                int [] consigned = (int[]) e.nextElement();
                if ((polygon[1] == consigned[1]) &&
                    (polygon[2] == consigned[2])) {

                    inEdgeStack = true;
                    break;

                }
            }

        }

        return inEdgeStack;
    }


    /**
     * Removes from the stack the triangles that are superseded by
     * <code>polygon</code>.
     *
     * @param polygon       the triangle indices
     * @param traversal     0 removes the last entry whose edge (1,2) equals
     * the edge (0,1) of <code>polygon</code>; otherwise matching entries are
     * removed repeatedly until none is left
     * @param vPolygons     the stack of triangles
     */
    private static void updateEdgeStack(int[] polygon, int traversal, Stack vPolygons) {

        if (traversal == 0) {

            int count = 0;
            int set_to_remove = -1;

            for (Enumeration e = vPolygons.elements(); e.hasMoreElements();) {

                int [] consigned = (int[]) e.nextElement();
                // set_to_remove is overwritten on every match, so only the last matching entry is
                // removed.
                if ((polygon[0] == consigned[1]) && (polygon[1] == consigned[2])) {

                    set_to_remove = count;

                }
                count++;
            }

            if (set_to_remove > -1) {
                vPolygons.removeElementAt(set_to_remove);
            }

        } else {

            int set_to_remove_lb;
            int set_to_remove_lt;
            // The scan repeats until a pass finds no match, since each pass removes at most one
            // entry of each kind.
            do {

                int count = 0;
                set_to_remove_lb = -1;
                set_to_remove_lt = -1;

                for (Enumeration e = vPolygons.elements(); e.hasMoreElements();) {

                    int [] consigned = (int[]) e.nextElement();
                    // This matches an entry whose edge (1,2) starts at polygon[0] and ends at or
                    // below polygon[1].
                    if (polygon[0] == consigned[1] && polygon[1]>=consigned[2]) {

                        set_to_remove_lb = count;

                    } else if ((polygon[1] == consigned[1]) && (polygon[2] == consigned[2])) {

                        set_to_remove_lt = count;

                    }
                    count++;
                }

                // Remove the higher index first so the lower one stays valid
                if (set_to_remove_lb > set_to_remove_lt) {

                    vPolygons.removeElementAt(set_to_remove_lb);
                    if (set_to_remove_lt > -1)
                        vPolygons.removeElementAt(set_to_remove_lt);

                } else {

                    if (set_to_remove_lt > -1)
                        vPolygons.removeElementAt(set_to_remove_lt);
                    if (set_to_remove_lb > -1)
                        vPolygons.removeElementAt(set_to_remove_lb);

                }

            } while (set_to_remove_lb > -1 || set_to_remove_lt > -1);

        }
    }


    /**
     * Takes triangles from the bottom of the stack until one is found that
     * has a following triangle within the polygon, and returns that
     * following triangle.
     *
     * @param nPolygonSideCount    the number of polygon vertices
     * @param stripStack           the stack of candidate triangles
     * @return <code>int[]</code> the next triangle indices, or null if the
     * stack runs empty
     */
    private static int[] nextTriangleFromStack(int nPolygonSideCount, Stack stripStack) {

        if (stripStack.empty())
            return null;

        int [] tri = new int [3];

        // firstElement is the bottom of the Stack, so candidates are taken in the order they were
        // pushed, not the most recent one first.
        int [] edge = (int[])stripStack.firstElement();

        // A candidate whose last vertex is n-1 has no following triangle and is dropped. For
        // example, with n = 5, {0,2,3} gives {2,3,4}.
        if (edge[2] < nPolygonSideCount - 1) {

            // Can create a triangle between these two
            tri[0] = edge[1];
            tri[1] = edge[2];
            tri[2] = (edge[2]+1) % nPolygonSideCount;
            stripStack.removeElementAt(0);
            return tri;

        } else {

            stripStack.removeElementAt(0);

        }

        // Recursion depth grows by one per dropped candidate, so it is at most the stack size.
        return nextTriangleFromStack(nPolygonSideCount,stripStack);
    }

    // Returns the length of the vector (dx, dy, dz)
    private static double vectorLength(double dx, double dy, double dz) {
        double lengthSquared = (dx*dx + dy*dy + dz*dz);
        if (lengthSquared < 0)
            return 0;
        return Math.sqrt(lengthSquared);
    }

    // Determines if the segment a1-a2 crosses the segment b1-b2 strictly
    // inside both, projected onto the plane that drops the axis dim.
    // Segments sharing an end point never cross.
    private static boolean isEdgeCrossingTriangle(float [] a1, float [] a2,
            float [] b1, float [] b2, int dim) {

        // 2 dimensional intersection
	    int x = (dim+1)%3;
	    int y = (dim+2)%3;

        // End points are compared as array references, so segments only count as sharing an end
        // when they use the same point array, as gatherFaceVertices provides. Equal coordinates
        // held in separate arrays are still tested.
        if ((a1 == b1) || (a1 == b2) || (a2 == b1) || (a2 == b2)) return false;

        float epsilon = .00001f;

        float [] numerator = new float [3];
	    float [] denominator = new float [3];
	    float [] t = new float [2];

        numerator[0] = (a2[x] - a1[x]);
        numerator[1] = (b2[x] - b1[x]);
        numerator[2] = (b1[x] - a1[x]);

        denominator[0] = (a2[y] - a1[y]);
        denominator[1] = (b2[y] - b1[y]);
        denominator[2] = (b1[y] - a1[y]);

        float det = numerator[1] * denominator[0] - numerator[0] * denominator[1];

        // Parallel or collinear segments in the projection never count as crossing.
        if (det == 0)
            return false;

        // t[0] is the parameter along a1-a2 and t[1] the parameter along b1-b2 where the lines
        // meet. Both must lie strictly inside (epsilon, 1-epsilon), so touching at an end point is
        // not a crossing.
        t[0] = (numerator[1] * denominator[2] - denominator[1] * numerator[2]) / det;
        t[1] = (numerator[0] * denominator[2] - denominator[0] * numerator[2]) / det;

        if ((t[0] > epsilon) && (t[1] > epsilon) && (t[0] < 1.0f-epsilon) && (t[1] < 1.0f-epsilon))
            return true;

	    return false;
    }


    /**
     * Intersects the given faces with the plane y = 0 (normal {0,1,0}).
     * Every face whose edges cross the plane in two points gives a line
     * segment. The segments are then chained by their end points.
     * The <code>height</code> parameter is not used.
     *
     * @param  pointsArray  the list of points in 3D
     * @param  indicesArray the point indices per face
     * @param  height       not used
     * @return array <code>[2][n]</code> holding the x coordinates in row 0
     * and the z coordinates in row 1 of the chained intersection points
     */
    public static double [][] intersectPlaneWithFaces(double [][] pointsArray,
                         int [][] indicesArray, double height) {

        Stack vIntersections = new Stack();

        int numSegments = indicesArray.length;

        // The plane is fixed at y = 0 and height plays no part.
        double NormalY[] = {0,1,0};

        // The two intersection points of the current face
        double[][] AB = null;

        for (int i=0; i<numSegments; ++i) {

            int numIntersections = 0;
            int numPointsInIndexFaceSet = indicesArray[i].length;

            // Check all edges of the face for intersections
            AB = new double [2][];
            for (int j=0; j<numPointsInIndexFaceSet; j++) {

                // Get next index, if past end, then wrap around
                int idx = (j+1) % numPointsInIndexFaceSet;

                // Get two endpoints (AB) to check
                double A[] = pointsArray[indicesArray[i][j]];
                double B[] = pointsArray[indicesArray[i][idx]];
                double [] C = null;

                // Check on which side of the plane y=0 the end points lie
                double distA = dotProduct(A,NormalY) - 0.0;
                // A point exactly on y = 0 counts as the non-negative side, so an edge touching
                // the plane at one end counts only when the other end is below it.
                boolean ACHit = distA < 0;
                boolean BCHit = dotProduct(B,NormalY) - 0.0 < 0;

                // The end points lie on different sides, so the edge
                // crosses the plane at A + t * (A - B)
                if (ACHit != BCHit) {

                    double dx = A[0] - B[0];
                    double dy = A[1] - B[1];
                    double dz = A[2] - B[2];
                    double denom = NormalY[0] * dx +
                                 NormalY[1] * dy +
                                 NormalY[2] * dz;

                    if (denom == 0) {
                        continue;
                    }
                    // With denom = A.y - B.y, the point A + t(A - B) lands on y = 0. For example,
                    // A.y = 2 and B.y = -2 give denom = 4 and t = -0.5, which is the midpoint.
                    double t = -(distA / denom);
                    double tdx = dx * t;
                    double tdy = dy * t;
                    double tdz = dz * t;
                    double [] H = addVectors(A,
                                            new double [] {tdx,tdy,tdz});
                    C = H;
                }

                // Keep at most two intersection points per face
                if (C != null && numIntersections < 2) {
                    AB[numIntersections] = C;
                    ++numIntersections;
                }

            }

            if (numIntersections == 2) {
                vIntersections.addElement(AB);
            }

        }

        // There is one column per segment. The first segment fills two columns and every segment
        // linked after it fills one, so any columns left unfilled stay 0.
        double [][] eXP = new double [2][vIntersections.size()];
        int i = 0;
        while (i<eXP[0].length && !vIntersections.empty()) {

            // First line segment can be taken whole
            if (i == 0) {
                AB = (double [][])vIntersections.firstElement();

                // Keep the x and z coordinates
                eXP[0][0] = AB[0][0];
                eXP[1][0] = AB[0][2];
                eXP[0][1] = AB[1][0];
                eXP[1][1] = AB[1][2];

                vIntersections.removeElementAt(0);

				i += 2;
				continue;

            }

            for (Enumeration e = vIntersections.elements(); e.hasMoreElements();) {

                AB = (double [][]) e.nextElement();
                // A segment joins the chain when either of its ends lies within 1e-8 of the last
                // point in x and z, and its other end becomes the next point.
                if (((Math.abs(AB[0][0] - eXP[0][i-1]) < 0.00000001) &&
                    (Math.abs(AB[0][2] - eXP[1][i-1]) < 0.00000001))) {

                    // Keep the x and z coordinates
                    eXP[0][i] = AB[1][0];
                    eXP[1][i] = AB[1][2];

                    ++i;
                    break;

                } else if (((Math.abs(AB[1][0] - eXP[0][i-1]) < 0.00000001) &&
                           (Math.abs(AB[1][2] - eXP[1][i-1]) < 0.00000001))) {

                    // Keep the x and z coordinates
                    eXP[0][i] = AB[0][0];
                    eXP[1][i] = AB[0][2];

                    ++i;
                    break;

                }

            }

            // When nothing matches, AB is the last segment examined and is removed instead, so
            // every pass shrinks the stack and the loop ends.
            if (!vIntersections.removeElement(AB)) {

                vIntersections.removeElementAt(0);

            }

        }

        return eXP;
    }

    // Computes the dot product of two vectors
    private static double dotProduct(double[] vectorA, double[] vectorB) {
        return (vectorA[0] * vectorB[0] +
                vectorA[1] * vectorB[1] +
                vectorA[2] * vectorB[2]);
    }

    // Adds vector A to vector B
    private static double[] addVectors(double[] vectorA, double[] vectorB) {
        double[] returnValue = new double[3];

        for (int i = 0; i < 3; i++) {
            returnValue[i] = vectorA[i] + vectorB[i];
        }
        return returnValue;
    }

    /**
     * Rotates four points about an axis and moves them to the center point.
     *
     * The rotation is given by the axis <code>(axis[0], axis[1], axis[2])</code>
     * and the angle <code>axis[3]</code>. The result holds the center point
     * at index 0 and, at indices 1 to 4, the points
     * <code>measurements[1..4]</code> rotated and offset by the center point.
     *
     * @param centerPoint           point centered about which to rotate
     * @param axis                  x,y,z vector of rotation axis and the angle
     * @param measurements          points to rotate (indices 1 to 4 are used)
     */
    public static double [][] buildAxisRotationMatrices(float centerPoint [],
                                                       float axis [],
                                                       double measurements [][]) {

        double [][] pointHitPlanePlusAngle = new double [5][];

        double [][] M = new double [3][3];
        double X[] = new double [3];

        // A near-zero axis leaves X as the zero vector
        if (axis[0] < .0000005  && axis[0] > -.0000005 &&
            axis[1] < .0000005  && axis[1] > -.0000005 &&
            axis[2] < .0000005  && axis[2] > -.0000005)
        {

        }
        else
        {
            double lenSquared = axis[0]*axis[0] + axis[1]*axis[1] + axis[2]*axis[2];
            double len = lenSquared < 0 ? 0 : Math.sqrt(lenSquared);

            // Normalize
            for (int i=0; i<3; i++)
                X[i] = axis[i] / len;
        }

        // Coordinates of normalized vector
        double x = X[0];
        double y = X[1];
        double z = X[2];

        double cos = Math.cos(axis[3]);
        double sin = Math.sin(axis[3]);
        double omc = 1 - cos;

        double xyomc = x * y * omc;
        double xzomc = x * z * omc;
        double yzomc = y * z * omc;
        double xsin = x * sin;
        double ysin = y * sin;
        double zsin = z * sin;

        // M is the rotation matrix about the normalized axis by angle axis[3]
        M[0][0] = cos + x * x * omc;
        M[0][1] = -zsin + xyomc;
        M[0][2] = ysin + xzomc;

        M[1][0] = zsin + xyomc;
        M[1][1] = cos + y * y * omc;
        M[1][2] = -xsin + yzomc;

        M[2][0] = -ysin + xzomc;
        M[2][1] = xsin + yzomc;
        M[2][2] = cos + z * z * omc;

        // The center point is copied, so later changes to centerPoint do not reach the result.
        pointHitPlanePlusAngle[0] = new double[]{centerPoint[0], centerPoint[1], centerPoint[2]};

        // 4 point coordinates
        for (int i=1; i<5; i++) {

            int M_0 = M.length;
            // Each measurements[i] must have at most 3 components, since k indexes the 3 columns
            // of M. measurements[0] is never read.
            int M_i = measurements[i].length;

            // P = M * measurements[i]
            pointHitPlanePlusAngle[i] = new double[M_0];
            for (int j=0; j<M_0; j++) {
                double total=0;
                for (int k=0; k<M_i; k++) {
                    total += M[j][k] * measurements[i][k];
                }
                pointHitPlanePlusAngle[i][j] = (double)total;
            }

            // Add the center point back onto the point made above
            for (int j=0; j<3; j++) {
                pointHitPlanePlusAngle[i][j] = pointHitPlanePlusAngle[i][j] + (double)centerPoint[j];
            }

        }

        return pointHitPlanePlusAngle;
    }

}
