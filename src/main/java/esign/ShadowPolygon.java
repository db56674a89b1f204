/*
 * Rasterises flat polygons into per-light light maps and darkens those maps with shadows cast by
 * other polygons. A receiver, built with a normal and the map size, maps its corners into the
 * plane's own coordinates, scales them into a cell with the map's aspect ratio, and records the
 * pixel spans inside it row by row, using an edge table and a sorted active-edge list. The
 * accumulate methods then fill one light's map over those spans with directional, point or spot
 * lighting, and combineLightMaps merges the maps with the saturating blend or a plain sum. A
 * caster, built with a receiver as parent and with the light list, takes each light's shadow
 * outline in the parent's pixel grid, clips and scans it the same way, and lowers the parent's map
 * for that light where the shadow spans overlap the parent's spans. A map must be lit before
 * casters are built, since the accumulate methods overwrite every covered pixel.
 */
package esign;

import com.belretra.x3d.Light;
import com.belretra.x3d.DirectionalLightNode;
import com.belretra.x3d.PointLightNode;
import com.belretra.x3d.java3d.SpotLight;

import java.util.ArrayList;

/**
 * An instance acts either as a receiver (the second constructor, which sets rowSpans, transform
 * and scale) or as a caster (the first constructor, which adopts the parent's grid size). Several
 * fields are set in only one of the two roles.
 */
public final class ShadowPolygon {
    
    /**
     * Tolerance for the height test in intersectRay and for spotting a normal that points straight
     * down in getRotationMatrix.
     */
    private static final float EPSILON = .001f;
    
    /**
     * Polygon corners in world coordinates, each with at least x, y and z. The projection methods
     * read these from the parent polygon that is passed to them.
     */
    float[][] vertices;
    /**
     * Receiver corners mapped into the plane. Only columns 0 and 2 are set: in-plane x, and the
     * in-plane coordinate that later becomes the pixel row. After setupTransform they are pixel
     * coordinates.
     */
    private float[][] projected;
    
    /**
     * Layout from computePlaneNormal: indexes 0–2 hold the unit normal, 3 the plane offset n·v0, 4
     * the unnormalised length, and 6 a plane code of 1 or 2. A normal passed to the receiver
     * constructor is stored as given.
     */
    float[] normal;
    /**
     * Row 1 equals the normal, so it measures distance along the normal, while rows 0 and 2 give
     * in-plane coordinates. Null when the receiver plane is taken as already horizontal.
     */
    private float[][] rotation;
    /**
     * Output slot of intersectRay and the projection methods: x and z of the last hit at y = 0, or
     * null when the ray test failed. Callers read it right after each call.
     */
    private double[] hitPoint = new double[3];
    
    /**
     * Receiver cell in plane units after computeBounds: xMin, zMin, xMin + width, zMin + height.
     */
    private float[] bounds = new float[4];
    /**
     * Extent of the cell in plane units, widened on one axis so that the cell matches the light
     * map's aspect ratio.
     */
    private float width;
    private float height;
    /**
     * Light-map size for a receiver, or the parent's cell size for a caster. Spans are clamped to
     * imageWidth.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Pixel size of the fitted polygon in the map. cellHeight sets how many rows the receiver's
     * edgeTable and rowSpans get, and casters adopt both values as their grid.
     */
    int cellWidth;
    int cellHeight;
    
    /**
     * Unsigned area of the projected polygon in plane units, from the shoelace sum in
     * computeBounds.
     */
    private float area;
    /**
     * Height of the plane along the normal after projection. setupTransform folds it into the
     * translation and then resets it to 0.
     */
    private float planeY;
    /**
     * Shadow strength. 1 sets shadowed pixels to the light's ambient value, values between 0 and 1
     * lower them part way, and 0 or less leaves them as they are.
     */
    private float opacity = 1;
    
    /**
     * Rounded pixel polygon. A receiver holds (x, row) pairs; a caster holds the outline returned
     * for the current light, whose third column flags vertices made where an edge crosses the
     * light's height.
     */
    private int[][] intVertices;
    
    /**
     * Receiver matrix from world to pixel space, built in setupTransform. scale is pixels per
     * plane unit, which transformPoint uses for the radius and the attenuation.
     */
    Matrix4 transform;
    float scale = 1;
    
    /**
     * Per-row edge counts. buildEdgeTable sets them back to zero on exit, so each light can reuse
     * the array.
     */
    private int[] edgeCounts;
    /**
     * Scratch for applyShadow: the overlap of the current shadow row with the parent's row, or
     * null when they do not overlap.
     */
    private int[][] clipSpans;
    /**
     * Receiver's half-open [start, end) pixel spans per row inside the polygon. A null row has no
     * pixels.
     */
    private int[][][] rowSpans;
    /**
     * Edges bucketed by start row, each stored as [x, startRow, endX, endRow, dx, dy, tag index].
     * Entry 0 is overwritten with the current x as rows advance.
     */
    private int[][][] edgeTable;
    /**
     * Edges crossing the current row, sorted by x. The list is carried from row to row, and
     * applyShadow clears it before each shadow.
     */
    private ArrayList activeEdges = new ArrayList();
    
    /**
     * Merged result of lightMaps. combineLightMaps writes it but does not allocate it, so it must
     * be at least as large as one light map.
     */
    float[][] combined;
    /**
     * Indexed [light][row][column]. The accumulate methods and casters write the map whose index
     * matches the light's position in the light list.
     */
    float[][][] lightMaps;
    /**
     * Selects the blend (true) or a plain sum (false) in combineLightMaps.
     */
    private boolean useMaximum = true;
        
    /**
     * Caster constructor: darkens parentPoly.lightMaps, one map per light, wherever this polygon's
     * shadow falls inside the parent. parentPoly must be a receiver whose lightMaps has an entry
     * for every index of lights.
     */
    public ShadowPolygon(float[][] vertices, int shadowSize, ShadowPolygon parentPoly, Light[] lights, float shadowOpacity) {
        
        // Vorbereiten
        this.vertices = vertices;
        // A null normal marks a degenerate polygon. Returning before the lights are visited leaves
        // the parent untouched.
        normal = computePlaneNormal(vertices);
        if (normal == null) return;
        // Casters work in the parent's pixel grid, so the edge table gets one bucket per parent
        // row.
        imageWidth = parentPoly.cellWidth;
        imageHeight = parentPoly.cellHeight;
        edgeTable = new int[imageHeight][][];
        edgeCounts = new int[imageHeight];
        opacity = shadowOpacity;
        
        // Shadow code
        // generate shadow polygons
        for (int j = 0; j < lights.length; j++) {
            // clipPolygon reads each outline vertex as x, row and flag. A null outline skips the
            // light.
            intVertices = lights[j].projectShadowOutline(this, parentPoly);
            if (intVertices == null) continue;
            // Edges are limited to rows 0 through imageHeight, and edges touching flagged vertices
            // are stretched to the grid border. The result is null when every edge falls away, and
            // buildEdgeTable and applyShadow then do nothing.
            int[][] clippedPoly = clipPolygon(intVertices, imageHeight);
            // Rebuilds edgeTable for this light and nulls rows without edges, so nothing from an
            // earlier light remains.
            buildEdgeTable(edgeCounts, clippedPoly);
            // The light's ambient intensity is the floor that a shadowed pixel is lowered to.
            applyShadow(parentPoly, j, lights[j].getAmbientIntensity(), clippedPoly);
        }
    }
    
    /**
     * Receiver constructor: computes the normal when none is given, maps the polygon to pixel
     * space and stores its inside spans for every row. A degenerate polygon without a normal gets
     * no rows.
     */
    public ShadowPolygon(float[][] vertices, float[] normal, int lightMapsWidth, int lightMapsHeight) {
        
        // vorbereiten
        this.vertices = vertices;
        imageWidth = lightMapsWidth;
        imageHeight = lightMapsHeight;
        // Only the y component of the normal is read in this constructor.
        if (normal == null)
            this.normal = computePlaneNormal(vertices);
        else
            this.normal = normal;
        int vertexCount = vertices.length;
        if (this.normal != null) {
            // A normal with y ≥ 0.99 (within about 8° of +y) is treated as horizontal, and x and z
            // are copied without rotation. Any other normal, including one pointing down, goes
            // through the rotation.
            if (this.normal[1] < .99) {
                rotation = getRotationMatrix(this.normal);
                projectVertices(vertices.length);
            } else copyVertices(vertices.length);
            // Bounds must come first, because setupTransform reads bounds, width and planeY.
            computeBounds(vertices.length);
            setupTransform(vertices.length, lightMapsWidth);
        } else projected = new float[vertexCount][3];
        edgeTable = new int[cellHeight][][];
        edgeCounts = new int[cellHeight];
        // Rounds to the nearest pixel; the second in-plane coordinate becomes the row.
        intVertices = new int[vertexCount][2];
        for (int i = 0; i < vertexCount; i++) {
            intVertices[i][0] = Math.round(projected[i][0]);
            intVertices[i][1] = Math.round(projected[i][2]);
        }
        // edgeTags keeps an unmodified copy of each edge, indexed by the edge's first vertex. This
        // lets updateActiveEdges recompute x from the start of the edge even though the table
        // entry's x is overwritten.
        int[][] edgeTags = new int[vertexCount][7];
        generateEdgeTable(intVertices, edgeTable, edgeCounts, edgeTags);
        rowSpans = new int[cellHeight][][];
        // The shared activeEdges list carries edges from one row to the next, so rows must be
        // scanned in increasing order starting from 0.
        for (int i = 0; i < cellHeight; i++)
            rowSpans[i] = updateActiveEdges(i, edgeTable, activeEdges, edgeTags, lightMapsWidth);
    }
    
    /**
     * Merges the per-light maps pixel by pixel into combined, taking the size from map 0, so every
     * map must have at least that size. With the blend, two lights of 0.5 give blend(0, 0.5) = 0.5
     * and then blend(0.5, 0.5) = 1 / 1.25 = 0.8; the result stays below 1 while every input is
     * below 1.
     */
    final void combineLightMaps() {
        
        // Returns without touching combined when there are no maps, or when map 0 is empty in
        // either direction.
        if (lightMaps == null || lightMaps.length == 0 ||
            lightMaps[0].length == 0 || lightMaps[0][0].length == 0) return;
        int lightCount = lightMaps.length;
        int mapWidth = lightMaps[0][0].length;
        int mapHeight = lightMaps[0].length;
        if (useMaximum) {
            for (int i = 0; i < mapHeight; i++) {
                for (int j = 0; j < mapWidth; j++) {
                    // Each pixel restarts at 0, and blend(0, v) = v, so the first light passes
                    // through unchanged.
                    combined[i][j] = 0;
                    for (int ii = 0; ii < lightCount; ii++)
                        combined[i][j] = (float)blend(combined[i][j], lightMaps[ii][i][j]);
                } 
            }
        } else {
            for (int i = 0; i < mapHeight; i++) {
                for (int j = 0; j < mapWidth; j++) {
                    // Plain sum with no cap, so a pixel lit by several lights can exceed 1.
                    combined[i][j] = 0;
                    for (int ii = 0; ii < lightCount; ii++)
                        combined[i][j] += lightMaps[ii][i][j];
                }
            }
        }
    }
    
    /**
     * Bereitet Umrechnung von 3d Koordinaten auf 2d Bitmap-Indizes vor.
     * Die Transformationsmatrix wird erzeugt und die projizierten Eckpunkte werden transformiert.
     */
    private void setupTransform(int vertexCount, int width) {
        
        // Moves the cell's minimum corner to the origin. The z bound maps to the row axis.
        float dx = -bounds[0];
        float dy = -bounds[1];
        // Subtracting the plane height on y puts points of the plane at y = 0 in pixel space.
        Matrix4 transTrans = Matrix4.fromTranslation(new float[] { dx, -planeY, dy });
        
        // The parameter width is the light-map width in pixels, and this.width is the cell width
        // in plane units. For example, 64 pixels over a 20-unit cell gives a scale of 3.2.
        scale = width / this.width;
        transform = Matrix4.fromScale(new float[] { scale, scale, scale });
        transform.multiply(transTrans);
        

        // A horizontal receiver has no rotation, so the matrix is just scale times translation,
        // matching copyVertices.
        if (rotation != null)
            transform.multiply(Matrix4.fromRows(rotation));
        // The height is already part of the translation, so it is cleared here.
        planeY = 0;
        
        // transform projected vertices
        for (int i = 0; i < vertexCount; i++) {
            // The same shift and scale are applied directly to the stored corners. With xMin 5 and
            // scale 3.2, a corner at x = 15 lands at (15 − 5) × 3.2 = 32.
            projected[i][0] = (projected[i][0] + dx) * scale;
            projected[i][2] = (projected[i][2] + dy) * scale;
        }
    }
    
    /**
     * Newell's method: summing the cross terms of consecutive corners gives the normal, and it
     * tolerates concave outlines. For the square (0,0,0), (1,0,0), (1,0,1), (0,0,1) the y sum is
     * −2, so the normal is (0, −1, 0); the order of the corners sets the sign.
     */
    static float[] computePlaneNormal(float[][] _vertices) {
        
        // return null if polygon is degenerate
        int vertexCount = _vertices.length;
        
        // compute plane normal
        float[] normal = new float[8];
        for (int i = 0; i < vertexCount; i++) {
            int ii = (i + 1) % vertexCount;
            normal[0] += _vertices[i][1] * _vertices[ii][2] - _vertices[i][2] * _vertices[ii][1];
            normal[1] += _vertices[i][2] * _vertices[ii][0] - _vertices[i][0] * _vertices[ii][2];
            normal[2] += _vertices[i][0] * _vertices[ii][1] - _vertices[i][1] * _vertices[ii][0];
        }
        float normalLength = normal[0] * normal[0] + normal[1] * normal[1] + normal[2] * normal[2];
        // A squared length below 1e-6 (a length below 0.001) marks collinear or repeated corners.
        // Callers treat the null return as a degenerate polygon.
        if (normalLength < 0.000001f) return null;
        
        // scale normal to unit length
        normal[4] = (float)Math.sqrt(normalLength);
        // normal[4] keeps the raw length, which is twice the area of a planar polygon: 2 for the
        // unit square above.
        for (int i = 0; i < 3; i++) normal[i] /= normal[4];
        
        // compute plane distance to origin
        normal[3] = normal[0] * _vertices[0][0] + normal[1] * _vertices[0][1] + normal[2] * _vertices[0][2];
        
        // compute primary plane 
        if (normal[1] > .5f || normal[1] < -.5f) normal[6] = 1;
        else if (normal[2] > .5f || normal[2] < -.5f) normal[6] = 2;
        
        // done
        return normal;
    }
    
    /**
     * Builds an orthonormal matrix whose middle row is the normal, so applying it gives the
     * distance along the normal in y and in-plane coordinates in x and z. For n = (1,0,0), t is 1
     * and the rows are (0,−1,0), (1,0,0), (0,0,1), so a point (a, b, c) maps to (−b, a, c).
     */
    private static float[][] getRotationMatrix(float[] _normal) {
        
        float[][] rotation = new float[3][3];
        
        // A missing normal yields the identity matrix.
        if (_normal == null) {
            rotation[0][0] = rotation[1][1] = rotation[2][2] = 1;
            return rotation;
        }
        
        // plane is not y-normal: compute rotation matrix
        float t = 1 + _normal[1];
        
        // check for degenerate case: plane is y-flipped
        if (t < EPSILON && t > -EPSILON) {
            rotation[0][0] = 1 ;
            rotation[1][1] = rotation[2][2] = -1;
        } else {
            // General case for any unit normal with ny > −1. The rows are mutually orthogonal
            // because nx² + ny² + nz² = 1.
            rotation[0][0] = 1 - _normal[0] * _normal[0] / t;
            rotation[0][1] = -_normal[0];
            rotation[0][2] = -_normal[0] * _normal[2] / t;
            rotation[1][0] = _normal[0];
            rotation[1][1] = _normal[1];
            rotation[1][2] = _normal[2];
            rotation[2][0] = rotation[0][2];
            rotation[2][1] = -_normal[2];
            rotation[2][2] = 1 - _normal[2] * _normal[2] / t;
        }
        
        return rotation;
    }
    
    /**
     * Projiziert Polygon-Eckpunkte auf Ebene (XZ)
     */
    private void projectVertices(int vertexCount) {
        
        // With fewer than 3 corners, projected is left unset.
        if (vertexCount < 3) return;
        projected = new float[vertexCount][3];
        
        // project vertices to plane (XZ)
        for (int i = 0; i < vertexCount; i++) {
            // Only rows 0 and 2 are applied here; the y row is used once below to find the plane
            // height.
            projected[i][0] = rotation[0][0] * vertices[i][0] + rotation[0][1] * vertices[i][1] + rotation[0][2] * vertices[i][2];
            projected[i][2] = rotation[2][0] * vertices[i][0] + rotation[2][1] * vertices[i][1] + rotation[2][2] * vertices[i][2];
        }
        
        // transform first vertex for y-plane
        planeY = rotation[1][0] * vertices[0][0] + rotation[1][1] * vertices[0][1] + rotation[1][2] * vertices[0][2];
    }
    
    /**
     * Horizontal case: x and z are used unchanged as the in-plane axes, and the plane height is
     * taken from corner 0's y.
     */
    private void copyVertices(int vertexCount) {

        if (vertexCount < 3) return;
        projected = new float[vertexCount][3];
        
        for (int i = 0; i < vertexCount; i++) {
            projected[i][0] = vertices[i][0];
            projected[i][2] = vertices[i][2];
        }
        
        planeY = vertices[0][1];
    }
    
    /**
     * Finds the bounding box and area of the projected polygon, and a cell with the light map's
     * aspect ratio that contains the polygon.
     */
    private void computeBounds(int vertexCount) {
        
        if (vertexCount < 3) return;
        float xMin = projected[0][0];
        float xMax = projected[0][0]; 
        float yMin = projected[0][2];
        float yMax = projected[0][2];
        for (int i = 0; i < vertexCount; i++) {
            int ii = (i + 1) % vertexCount;
            // Shoelace term. Half the absolute sum is the area: 1 for a unit square in either
            // winding.
            float t = projected[i][0] * projected[ii][2] - projected[i][2] * projected[ii][0];
            area += t;
            // The else-if is enough because both extremes start at corner 0, so a value below the
            // running minimum cannot also be above the running maximum.
            if (projected[i][0] < xMin) xMin = projected[i][0];
            else if (projected[i][0] > xMax) xMax = projected[i][0];
            if (projected[i][2] < yMin) yMin = projected[i][2];
            else if (projected[i][2] > yMax) yMax = projected[i][2];
        }
        area = Math.abs(area) / 2;
        
        // compute width & height to fit polygon in unit cell
        float AR = (float)imageWidth / imageHeight;
        float w = xMax - xMin;
        float h = yMax - yMin;
        // A zero height makes ar infinite or NaN. In both cases the comparison below is false and
        // the second branch runs.
        float ar = w / h;
        // The cell is stretched on its short side so its aspect matches the map's, while the pixel
        // size keeps the polygon's own aspect. For a 64×32 map (AR 2) and a 10×10 polygon (ar 1):
        // height 10, width 20, cellHeight 32, cellWidth round(32 × 1) = 32.
        if (ar < AR) {
            height = h;
            width = height * AR;
            cellHeight = imageHeight;
            cellWidth = Math.round(imageHeight * ar);
        } else {
            width = w;
            height = width / AR;
            cellWidth = imageWidth;
            cellHeight = Math.round(imageWidth / ar);
        }
        
        bounds = new float[] { xMin, yMin, xMin + width, yMin + height };
    }
    
    // direction scalar
    private float intersectRay(Vector32 source, float[] vertex, float[] direction) {
        
        // Height of the source above the vertex. A ray that does not descend by at least EPSILON
        // sets hitPoint to null, and callers then treat the vertex as at or above the light.
        float scalar = source.y - vertex[1];
        
        if (scalar < EPSILON) {
            hitPoint = null;
            return scalar;
        }
        
        // The source-to-vertex direction is written into the caller's array, and only when the ray
        // descends.
        direction[0] = vertex[0] - source.x;
        direction[1] = vertex[1] - source.y;
        direction[2] = vertex[2] - source.z;
        
        // Parameter that extends the ray past the vertex to y = 0. For source (0,10,0) and vertex
        // (2,5,0), direction is (2,−5,0), a = 1, and the hit is x = 4, z = 0.
        float a = -vertex[1] / direction[1];
        // ponto de intersecao
        hitPoint = new double[3];
        hitPoint[0] = vertex[0] + direction[0] * a; // x
        hitPoint[2] = vertex[2] + direction[2] * a; // z
        
        return scalar;
    }

    /**
     * Projects the parent's corners along the light's transformed direction onto y = 0 and returns
     * them as rounded [x, z, 0] rows. The result is null unless the light points downward and
     * every corner lies above y = 0.
     */
    public final int[][] projectDirectional(ShadowPolygon parent, DirectionalLightNode directionalLight) {
        
        if (directionalLight == null) {
        	System.out.println("********************dir == null, return null");
        	return null;
        }
        
        Vector32 direction = directionalLight.getTransformedDirection();
        
        float scalar = direction.y;
        // A direction with y ≥ 0 never reaches the ground plane.
        if (scalar >= 0) {
        	System.out.println("***********************projectFaceOnToFaceByDirectionalLight: scalar >= 0f, return null: " + scalar);
        	return null;
        }
        
        float[][] parentVertices = parent.vertices;
        
        int vertexCount = parentVertices.length;
        
        
        // count vertices above groundplane
        int oGB = 0;
        for (int i = 0; i < vertexCount; i++) if (parentVertices[i][1] > 0) oGB++;
        
        // One corner at or below the ground makes the whole projection fail, so directional
        // shadows come only from polygons lying entirely above y = 0.
        if (oGB != vertexCount) {
            System.out.println("innerCount: " + oGB);
            System.out.println("n: " + vertexCount);
            return null;
        }
        // This point is reached only when every corner passed, so zero here means an empty vertex
        // array.
        if (oGB == 0 ) {
        	System.out.println("******************innerCount == 0, return null");
        	return null;
        }
        
        if (oGB == vertexCount) {
            int[][] shadowPoly = new int[vertexCount][3];
            for (int i = 0; i < vertexCount; i++) {
                float[] iv = parentVertices[i];
                // t solves y + t × dy = 0. Corner (1,2,3) with direction (0.5,−1,0) gives t = 2
                // and the hit (2, 3).
                float t = -iv[1] / direction.y;
                hitPoint = new double[3];
                hitPoint[0] = iv[0] + direction.x * t;              // x
                hitPoint[2] = iv[2] + direction.z * t;              // z
                // Column 2 stays 0, so no vertex is flagged and clipPolygon treats every edge as
                // ordinary.
                shadowPoly[i][0] = (int)Math.round(hitPoint[0]); // x
                shadowPoly[i][1] = (int)Math.round(hitPoint[2]);     // z
            }
            return shadowPoly;
        }
        
        System.out.println("*****************return null");
        return null;
    }

    /**
     * Returns the point on the line through v1 and v2 at height yPos, using the fraction t of the
     * y difference. For v1 (0,0,0), v2 (4,8,0) and yPos 2, t is 0.25 and the point is (1, 2, 0). A
     * horizontal pair (dy = 0) yields an infinite or NaN t.
     */
    private static float[] interpolateEdge(float[] _v1, float[] _v2, float yPos) {
        
        float dx = _v2[0] - _v1[0];
        float dy = _v2[1] - _v1[1];
        float dz = _v2[2] - _v1[2];
        float t = (yPos - _v1[1]) / dy;
        return new float[] {_v1[0] + t * dx, yPos, _v1[2] + t * dz};
    }
    
    
    /**
     * Projects the parent's corners from the point light onto y = 0 in two passes: pass 0 counts
     * the output vertices and pass 1 writes them. A corner at or above the light's height has no
     * ground hit. Where the outline crosses between such corners and lower ones, a point on that
     * edge is projected and flagged 1 in column 2, so clipPolygon stretches its edges to the grid
     * border.
     */
    public final int[][] projectPoint(ShadowPolygon parent, PointLightNode pointLight) {

        if (pointLight == null) {
        	System.out.println("point == null");
        	return null;
        }
        
        Vector32 location = pointLight.getTransformedLocation();
        
        float   scalar;
        
        // A light below the ground plane lights nothing above it.
        if (location.y < 0) {
        	System.out.println("PointLight: location.y < 0f");
        	return null;
        }
        
        float[][] parentVertices = parent.vertices;
        
        int vertexCount = parentVertices.length;
        int oGB = 0;
        
        // count vertices above groundplane
        for (int i = 0; i < vertexCount; i++) if (parentVertices[i][1] > 0) oGB++;
        
        // No corner above the ground means no shadow. Corners split across the ground fall through
        // to the null return at the end.
        if (oGB == 0) return null;
        
        if (oGB == vertexCount) {
            int[][] shadowPoly = null;
            float[] direction = new float[3];
            // Carries the previous corner's height below the light into the next iteration.
            float oldScalar = 0;
            for (int i = 0; i < 2; i++) {
                int shadowVertexCount = 0;
                // bGroundBefore means the previous corner hit the ground, and aGroundBefore means
                // it was at or above the light. Both start false in each pass, so corner 0 never
                // looks back to index −1.
                boolean bGroundBefore = false,
                        aGroundBefore = false;
                float[] ev = null,
                        dv = null;
                for (int ii = 0; ii < vertexCount; ii++) {
                    scalar = intersectRay((Vector32)location, parentVertices[ii], direction);
                    // The current corner has no ground hit.
                    if (hitPoint == null) {
                        if (bGroundBefore) {
                            // Crossing from a hitting corner to a non-hitting one: the edge point
                            // halfway between the previous corner's height and the light's height
                            // (prev.y + oldScalar / 2) is projected. With prev.y 2 and the light
                            // at 10, that point is at height 6.
                            dv = interpolateEdge(parentVertices[ii-1], parentVertices[ii], parentVertices[ii-1][1] + oldScalar/2);
                            intersectRay((Vector32)location, dv, direction);
                            if (hitPoint != null) {
                                if (i == 1) {
                                    shadowPoly[shadowVertexCount][0] = (int)Math.round(hitPoint[0]);
                                    shadowPoly[shadowVertexCount][1] = (int)Math.round(hitPoint[2]);
                                    // Flag 1 makes clipPolygon use this vertex only as a direction
                                    // from its ordinary neighbour.
                                    shadowPoly[shadowVertexCount][2] = 1;
                                }
                                shadowVertexCount++;
                            }
                            bGroundBefore = false;
                        }
                        aGroundBefore = true;
                    } else {
                        if (aGroundBefore) {
                            // Crossing back: the point on the edge toward the previous corner,
                            // halfway from the current corner's height to the light's.
                            ev = interpolateEdge(parentVertices[ii], parentVertices[ii-1], parentVertices[ii][1] + scalar/2);
                            // Projecting the edge point overwrites hitPoint, so the current
                            // corner's hit is saved and restored for the write below.
                            double[] oldHit = hitPoint;
                            intersectRay((Vector32)location, ev, direction);
                            if (hitPoint != null) {
                                if (i == 1) {
                                    shadowPoly[shadowVertexCount][0] = (int)Math.round(hitPoint[0]);
                                    shadowPoly[shadowVertexCount][1] = (int)Math.round(hitPoint[2]);
                                    shadowPoly[shadowVertexCount][2] = 1;
                                }
                                hitPoint = oldHit;
                                shadowVertexCount++;
                            }
                            aGroundBefore = false;
                        }
                        oldScalar = scalar;
                        bGroundBefore  = true;
                        // Ordinary vertex; its flag stays 0 from allocation.
                        if (i == 1) {
                            shadowPoly[shadowVertexCount][0] = (int)Math.round(hitPoint[0]);
                            shadowPoly[shadowVertexCount][1] = (int)Math.round(hitPoint[2]);
                        }
                        shadowVertexCount++;
                    }
                }
                // The count from pass 0 sizes the array. Pass 1 reads the same inputs and makes
                // the same choices, so it fills exactly that many rows.
                if (i == 0) {
                    if (shadowVertexCount == 0) return null;
                    shadowPoly = new int[shadowVertexCount][3];
                }
            }
            return shadowPoly;
        }
        
        return null;
    }
            
    /**
     * Casts rays from the spot light location through the parent's vertices onto the
     * ground plane (y = 0) and returns the projected shadow polygon, or null.
     */

    public final int[][] projectSpot(ShadowPolygon parent, SpotLight spot) {
        
        if (spot == null) {
        	System.out.println("spot == null");
        	return null;
        }
        
        Vector32 location = spot.getLocation();
        
        float   scalar;
        
        if (location.y < 0) {
        	System.out.println("SpotLight: location.y < 0f");
        	return null;
        }
        
        float[][] parentVertices = parent.vertices;
        
        int vertexCount = parentVertices.length;
        int oGB = 0;            // count vertices above groundplane
        for (int i = 0; i < vertexCount; i++) if (parentVertices[i][1] > 0) oGB++;
        
        // No corner above the ground gives no shadow; corners split across the ground give null at
        // the end.
        if (oGB == 0) {
        	return null;
        }
        
        // Same two-pass walk as projectPoint, with rays cast from spot.getLocation(). Edge points
        // halfway to the light's height are flagged 1 in column 2.
        if (oGB == vertexCount) {
            int[][] shadowPoly = null;
            float[] direction = new float[3];
            float oldScalar = 0;
            for (int i = 0; i < 2; i++) {
                int shadowVertexCount = 0;
                boolean bGroundBefore = false,
                        aGroundBefore = false;
                float[] ev = null,
                        dv = null;
                for (int ii = 0; ii < vertexCount; ii++) {
                    scalar = intersectRay((Vector32)location, parentVertices[ii], direction);
                    if (hitPoint == null) {
                        if (bGroundBefore) {
                            dv = interpolateEdge(parentVertices[ii-1], parentVertices[ii], parentVertices[ii-1][1] + oldScalar/2);
                            intersectRay((Vector32)location, dv, direction);
                            if (hitPoint != null) {
                                if (i == 1) {
                                    shadowPoly[shadowVertexCount][0] = (int)Math.round(hitPoint[0]);
                                    shadowPoly[shadowVertexCount][1] = (int)Math.round(hitPoint[2]);
                                    shadowPoly[shadowVertexCount][2] = 1;
                                }
                                shadowVertexCount++;
                            }
                            bGroundBefore = false;
                        }
                        aGroundBefore = true;
                    } else {
                        if (aGroundBefore) {
                            ev = interpolateEdge(parentVertices[ii], parentVertices[ii-1], parentVertices[ii][1] + scalar/2);
                            double[] oldHit = hitPoint;
                            intersectRay((Vector32)location, ev, direction);
                            if (hitPoint != null) {
                                if (i == 1) {
                                    shadowPoly[shadowVertexCount][0] = (int)Math.round(hitPoint[0]);
                                    shadowPoly[shadowVertexCount][1] = (int)Math.round(hitPoint[2]);
                                    shadowPoly[shadowVertexCount][2] = 1;
                                }
                                hitPoint = oldHit;
                                shadowVertexCount++;
                            }
                            aGroundBefore = false;
                        }
                        oldScalar = scalar;
                        bGroundBefore  = true;
                        if (i == 1) {
                            shadowPoly[shadowVertexCount][0] = (int)Math.round(hitPoint[0]);
                            shadowPoly[shadowVertexCount][1] = (int)Math.round(hitPoint[2]);
                        }
                        shadowVertexCount++;
                    }
                }
                if (i == 0) {
                    if (shadowVertexCount == 0) return null;
                    shadowPoly = new int[shadowVertexCount][3];
                }
            }
            return shadowPoly;
        }
        
        return null;
    }
    
    /**
     * Fills every covered pixel of this receiver's map with a single value: the ambient intensity
     * blended with intensity times the cosine of the light's angle from straight down. Ambient
     * 0.2, intensity 1 and direction y −0.6 give blend(0.2, 0.6) = 0.8 / 1.12 ≈ 0.714.
     */
    public final void accumulateDirectional(DirectionalLightNode directionalLight, int lightIndex) {
    	
    	// if directional light is null return
    	if (directionalLight == null) return;
    	
    	// if light does not point downwards return
    	float scalar = directionalLight.getTransformedDirection().y;
		if (scalar >= 0f) return;
    	
    	// if there is no lightMap return
        if (lightMaps == null || lightMaps.length == 0) return;
        
        
        int mapHeight = lightMaps[0].length;
        if (mapHeight == 0) return;
        
        int mapWidth = lightMaps[0][0].length;
        if (mapWidth == 0) return;
        		
        // set value
        float spread  		= directionalLight.getAmbientIntensity();
        // For a unit direction, −y is the cosine of the angle from straight down.
        float lightFactor 	= -directionalLight.getIntensity() * scalar;
        float value 		= (float)blend(spread, lightFactor);
        
        int y = 0;
        
        // find first covered row
        for (; y < mapHeight && edgeTable[y] == null; y++) {}
        
        // fill spans on lightmap
        for (int i = y; i < mapHeight; i++) {
            // Writes overwrite, so calling this after a caster has darkened the map erases that
            // shadow.
            if (rowSpans[i] == null) continue;
            for (int ii = 0; ii < rowSpans[i].length; ii++) {
                for (int iii = rowSpans[i][ii][0]; iii < rowSpans[i][ii][1]; iii++) {
                    lightMaps[lightIndex][i][iii] = value;
                }
            }
        }
    }

    /**
     * Lights each covered pixel from a point light in pixel units. The light sits at (x, z) at
     * height y above the plane, and the pixel is at (column, row, 0). The contribution is
     * intensity × cosine / attenuation, blended onto the ambient value. Pixels outside the scaled
     * radius keep whatever the map held.
     */
    public final void accumulatePoint(PointLightNode pointLight, int lightIndex) {
        
    	// if point light is null return
        if (pointLight == null) return;
        
        // if light is below groundplane return
        Vector32 	direction 		= pointLight.getTransformedLocation();
        float  	scalar			= direction.y;
        if (scalar < 0) return;
                
        // if there is no lightMap return
        if (lightMaps == null || lightMaps.length == 0) return;
        
        
        int mapHeight = lightMaps[0].length;
        if (mapHeight == 0) return;
        
        int mapWidth = lightMaps[0][0].length;
        if (mapWidth == 0) return;
        
        int 	y = 0;
        // Squared height, shared by every pixel.
        float 	h_2 = scalar * scalar;
        float 	cutOffAngle 	= pointLight.getScaledRadius();
        float 	intensity		= pointLight.getIntensity();
        float 	spread			= pointLight.getAmbientIntensity();
        Vector32 	attenuation 	= pointLight.getScaledAttenuation();
        
        //find first covered row
        for (; y < mapHeight && edgeTable[y] == null; y++) {}
        
        float 	distance;
        float 	t;
        float 	lengthToLightSource;
        float 	lengthToLightSource_2;
        float 	factor;
        
        // Fill rows
        for (int i = y; i < mapHeight; i++) {
            if (rowSpans[i] == null) continue;
            // The squared row distance is the same along the whole row, so it is added once per
            // row.
            t 					= direction.z - i;
            t 					*= t;
            lengthToLightSource = h_2 + t;
            for (int ii = 0; ii < rowSpans[i].length; ii++) {
                for (int iii = rowSpans[i][ii][0]; iii < rowSpans[i][ii][1]; iii++) {
                	
                	// skip if distance exceeds the light's range
                    t							= direction.x - iii;
                    t 							*= t;
                    lengthToLightSource_2 		= lengthToLightSource + t;
                    distance 					= (float)Math.sqrt(lengthToLightSource_2);
                    // cutOffAngle holds the scaled radius, a distance in pixels. Pixels beyond it
                    // are not written.
                    if (distance > cutOffAngle)	continue;
                    
                    // get intensity value
                    factor = scalar / distance;
                    // With a non-negative height this happens when the light sits at height 0;
                    // grazing light leaves only the ambient value.
                    if (factor <= 0f) {
                    	lightMaps[lightIndex][i][iii] = spread;
                    	continue;
                    }
                    // When the constant and linear terms are both 0, only the quadratic term
                    // divides. Otherwise the full constant + linear × d + quadratic × d² is used.
                    // The factors from transformPoint make pixel distances give the same result as
                    // world distances.
                    if (attenuation.x == 0f && attenuation.y == 0f)
                    	t = intensity * factor / (attenuation.z * lengthToLightSource_2);
                    else {
                        t = intensity * 
                            factor / (attenuation.x + attenuation.y * distance + attenuation.z * lengthToLightSource_2);
                    }
                    
                    // blend value with value on map
                    lightMaps[lightIndex][i][iii] = (float)blend(spread, t);
                }
            }
        }
    }
    
    /**
     * Spot lighting per pixel, like accumulatePoint but with an angular term. The angle between
     * the spot axis and the ray to the pixel is multiplied by π / (2 × beam width), so an angle
     * equal to the beam width maps to 90°. The cosine of the scaled angle dims the light once it
     * falls below the cut-off cosine.
     */
    public final void accumulateSpot(SpotLight spot, int lightIndex) {
        
        if (spot == null) return;
        Vector32 direction = spot.getLocation();
        float scalar = direction.y;
        if (scalar < 0) return;
        if (lightMaps == null || lightMaps.length == 0) return;
        int mapHeight = lightMaps[0].length;
        if (mapHeight == 0) return;
        int mapWidth = lightMaps[0][0].length;
        if (mapWidth == 0) return;
        int y = 0;
        // Squared height, reused for every pixel.
        float radiusSQ = scalar * scalar;
        
        float   intensity = spot.getIntensity(),
                spread = spot.getAmbientIntensity(),
                length,
                lengthXZ,
                distance,
                dx,
                dp,
                cosa,
                angle,
                radius_2,
                t,
                u;
        
        // A beam width of π/4 gives a factor of 2, so a pixel 30° off the spot axis counts as 60°,
        // with cosine 0.5.
        float   beamWidth = (float)Math.PI / (2 * spot.getBeamWidth()),
                cutOffAngle = spot.getCutOffAngle() * beamWidth,
                cutOffValue = (float)Math.cos(cutOffAngle);
        Vector32    spotDirection = spot.getDirection();
        Vector32    sData = spot.getAttenuation();
        //find first covered row
        for (; y < mapHeight && edgeTable[y] == null; y++) {}
        
        // Height times the spot direction's y: the part of the dot product shared by every pixel.
        float   dv = scalar * spotDirection.y,
                vr = spot.getRadius();
        
        for (int i = y; i < mapHeight; i++) {
            if (rowSpans[i] == null) continue;
            lengthXZ = direction.z - i;
            // Adds the row's z term; the x term is added per pixel below.
            dp = dv + lengthXZ * spotDirection.z;
            lengthXZ *= lengthXZ;
            length = radiusSQ + lengthXZ;
            for (int ii = 0; ii < rowSpans[i].length; ii++) {
                for (int iii = rowSpans[i][ii][0]; iii < rowSpans[i][ii][1]; iii++) {
                    dx = direction.x - iii;
                    // Here distance is the squared distance to the light, and radius_2 is its
                    // square root, the actual distance, which is compared with the spot's radius.
                    distance = dx * dx + length;
                    radius_2 = (float)Math.sqrt(distance);
                    if (radius_2 > vr) continue;
                    t = scalar / radius_2;
                    // Negated dot product of the spot direction with (dx, height, dz), divided by
                    // the distance: the cosine between the spot axis and the ray from the light to
                    // the pixel, exact when the direction has unit length.
                    cosa = -(dx * spotDirection.x + dp) / radius_2;
                    // Clamping keeps acos inside its domain when rounding pushes the cosine past
                    // ±1.
                    if (cosa >= 1) angle = 0;
                    else if (cosa <= -1) angle = (float)Math.PI;
                    else angle = (float)Math.acos(cosa);
                    cosa = (float)Math.cos(angle * beamWidth);
                    
                    // Only the ambient value is written when the light is at height 0, or when the
                    // scaled angle lies beyond the cut-off and also at or past 90°.
                    if(t <= 0 || (cosa <= cutOffValue && cosa <= 0)){
                    	lightMaps[lightIndex][i][iii] = spread;
                    	continue;
                    }
                    if (sData.x == 0f && sData.y == 0f)
                        u = intensity / (sData.z * distance);
                    else {
                        u = intensity / (sData.x + sData.y * radius_2 + sData.z * distance);
                    }
                    u *= t;
                    // Between the cut-off and 90°, the light fades linearly with the cosine. With
                    // a cut-off cosine of 0.8 and a pixel at 0.4, the light is halved.
                    if (cosa < cutOffValue)
                        u *= (cosa / cutOffValue);
                    t = (float)blend(spread, u);
                    lightMaps[lightIndex][i][iii] = t;
                }
            }
        }
    }
    
    /**
     * Generates the polygon's edges and writes them to the edge table.
     */
    
    private static void generateEdgeTable(int[][] _vertices, int[][][] _edgeTable, int[] entryCounts, int[][] vertexTags) {
        
        if (_vertices == null) {
            System.out.println("generateET(...): intPolygon null.");
            return;
        }

        // count edges on each row
        int vertexCount = _vertices.length;
        int edgeTableSize = entryCounts.length;
        // First pass: counts edges per start row (the smaller y). Horizontal edges add nothing to
        // a scanline fill and are skipped, as are edges starting at or past the last row.
        for (int i = 0; i < vertexCount; i++) {
            int ii = (i + 1) % vertexCount;
            if (_vertices[i][1] == _vertices[ii][1]) continue;
            int r = _vertices[i][1] < _vertices[ii][1] ? _vertices[i][1] : _vertices[ii][1]; // set row index to minimum y-value
            if (r < edgeTableSize) // check bounds
                entryCounts[r]++;
        }

        // initialize edge table
        for (int i = 0; i < edgeTableSize; i++) {
            if (entryCounts[i] == 0) {
                continue;
            }
            else {
                _edgeTable[i] = new int[entryCounts[i]][7];
                entryCounts[i] = 0;
            }
        }
        
        // generate edges
        for (int i = 0; i < vertexCount; i++) {
            int ii = (i + 1) % vertexCount;
            // skip horizontal edges
            if (_vertices[i][1] == _vertices[ii][1]) continue;
            int minIndex, 
                maxIndex;
            // The lower-y end becomes the start, so the stored dy is always positive.
            // updateActiveEdges relies on that for its division and its slope comparison.
            if (_vertices[i][1] < _vertices[ii][1]) {
                minIndex = i; 
                maxIndex = ii;
            } else {
                minIndex = ii;
                maxIndex = i;
            }
            // edge data: xstart, row, xend, yend, xlen, ylen, vertex index
            int rowIndex = _vertices[minIndex][1];
            if (rowIndex >= edgeTableSize) continue; // check bounds
            _edgeTable[rowIndex][entryCounts[rowIndex]][0] = _vertices[minIndex][0];
            // The end row is exclusive: updateActiveEdges removes the edge when it reaches that
            // row.
            _edgeTable[rowIndex][entryCounts[rowIndex]][1] = rowIndex;
            _edgeTable[rowIndex][entryCounts[rowIndex]][2] = _vertices[maxIndex][0];
            _edgeTable[rowIndex][entryCounts[rowIndex]][3] = _vertices[maxIndex][1];
            _edgeTable[rowIndex][entryCounts[rowIndex]][4] = _vertices[maxIndex][0] - _vertices[minIndex][0];
            _edgeTable[rowIndex][entryCounts[rowIndex]][5] = _vertices[maxIndex][1] - _vertices[minIndex][1];
            // Entry 6 is the edge's first vertex index, not its start vertex. Each edge has its
            // own index, so it names the matching slot of vertexTags.
            _edgeTable[rowIndex][entryCounts[rowIndex]][6] = i;
            // The copy keeps the start x after the table entry's x is overwritten during scanning.
            System.arraycopy(_edgeTable[rowIndex][entryCounts[rowIndex]], 0, vertexTags[i], 0, 7);
            
            // increment row index
            entryCounts[rowIndex]++;
        }            
    }
    
    /**
     * Clips the shadow polygon's edges to the rows [0, maxVertex] and returns their
     * edge tags, or null if all edges are clipped away.
     */
    
    private static int[][] clipPolygon(int[][] _vertices, int _maxVertex) {
       
        // Returns one tag per vertex, for the edge from that vertex to the next, in the
        // generateEdgeTable layout. Dropped edges are left as null slots.
        int vertexCount = _vertices.length;
        int[][] clippedVertices = new int[vertexCount][7];
        
        // clip edges
        int outsideCount = 0;
        for (int i = 0; i < vertexCount; i++) {
            
            int ii = (i + 1) % vertexCount;
            
            // edge between two unflagged vertices
            if (_vertices[i][2] == 0 && _vertices[ii][2] == 0) {
                // An ordinary edge between two real hits is kept as it is and only trimmed at row
                // 0 further below; a horizontal one adds nothing to a scanline fill.
                if (_vertices[i][1] == _vertices[ii][1]) {
                    clippedVertices[i] = null;
                    outsideCount++;
                    continue;
                }
                
                // determine (min, max) y
                int minY, 
                    maxY, 
                    minX, 
                    maxX;
                if (_vertices[i][1] < _vertices[ii][1]) {
                    minY = _vertices[i][1];
                    maxY = _vertices[ii][1];
                    minX = _vertices[i][0];
                    maxX = _vertices[ii][0];
                } else {
                    maxY = _vertices[i][1];
                    minY = _vertices[ii][1];
                    maxX = _vertices[i][0];
                    minX = _vertices[ii][0];
                }
                
                // check if completely outside clip plane
                if (minY >= _maxVertex || maxY < 0) {   // 0-based indexing
                    clippedVertices[i] = null;
                    outsideCount++;
                    continue;
                }
                
                // generate clipped edge tag
                clippedVertices[i][0] = minX;
                clippedVertices[i][1] = minY;
                clippedVertices[i][2] = maxX;
                clippedVertices[i][3] = maxY;
                clippedVertices[i][4] = maxX - minX;
                clippedVertices[i][5] = maxY - minY;
                clippedVertices[i][6] = i;
            } else {

                // skip edges between two flagged vertices
                if (_vertices[i][2] == _vertices[ii][2]) {
                    clippedVertices[i] = null;
                    outsideCount++;
                    continue;
                }

                // skip horizontal edges
                if (_vertices[i][1] == _vertices[ii][1]) {
                    clippedVertices[i] = null;
                    outsideCount++;
                    continue;
                }

                // find x-slope
                int dx = _vertices[ii][0] - _vertices[i][0];
                int dy = _vertices[ii][1] - _vertices[i][1];
                
                // clip edge
                int x1, 
                    y1, 
                    x2, 
                    y2;
                // Unflagged i is the anchor. The edge is extended from it to the bottom
                // (maxVertex) or the top (row 0) of the grid, whichever way the flagged vertex
                // lies. For anchor (10, 5), flagged (20, 25) and maxVertex 16: dx is 10 and dy 20,
                // so the edge runs from (10, 5) to (10 + 11 × 10 / 20, 16) = (15, 16), using
                // integer division.
                if (_vertices[i][2] == 0) {
                    if (_vertices[i][1] < _vertices[ii][1]) {
                        y1 = _vertices[i][1];
                        y2 = _maxVertex;
                        x1 = _vertices[i][0];
                        x2 = x1 + (y2 - y1) * dx / dy;
                    } else {
                        // Flagged vertex above the anchor: the edge runs from row 0 down to the
                        // anchor, and x1 is found by stepping back y2 rows along the slope.
                        y1 = 0;
                        y2 = _vertices[i][1];
                        x2 = _vertices[i][0];
                        x1 = x2 - y2 * dx / dy;
                    }
                } else {
                    if (_vertices[i][1] < _vertices[ii][1]) {
                        y1 = 0; 
                        y2 = _vertices[ii][1];
                        x1 = x2 = _vertices[ii][0];
                        x1 -= y2 * dx / dy;
                    } else {
                        y1 = _vertices[ii][1];
                        y2 = _maxVertex;
                        x1 = x2 = _vertices[ii][0];
                        x2 += (y2 - y1) * dx / dy;
                    }
                }

                // check if completely outside clip plane
                if (y1 >= _maxVertex || y2 < 0) { // 0-based
                    clippedVertices[i] = null;
                    outsideCount++;
                    continue;
                }
                
                // generate clipped vertices
                clippedVertices[i][0] = x1;
                clippedVertices[i][1] = y1;
                clippedVertices[i][2] = x2;
                clippedVertices[i][3] = y2;
                // dx and dy are stored with dy made positive, as generateEdgeTable has them, so
                // the tie break on equal x in updateActiveEdges compares slopes the right way.
                // Flipping both signs keeps the ratio, which is all the x update and the clipping
                // below use.
                clippedVertices[i][4] = dy < 0 ? -dx : dx;
                clippedVertices[i][5] = Math.abs(dy);
                clippedVertices[i][6] = i;
            }
            
            // clip segment (x, y) to clip plane y = 0
            if (clippedVertices[i][1] < 0) {
                if (clippedVertices[i][3] <= 0) {
                    clippedVertices[i] = null;
                    outsideCount++;
                    continue;
                }
                clippedVertices[i][0] -= clippedVertices[i][4] * clippedVertices[i][1] / clippedVertices[i][5];
                // Only edges trimmed at the top are also trimmed at maxVertex here. Other ends
                // past maxVertex stay, and scanning stops at the last row anyway.
                if (clippedVertices[i][3] > _maxVertex) {
                    clippedVertices[i][2] -= clippedVertices[i][4] * (clippedVertices[i][3] - _maxVertex) / clippedVertices[i][5];
                    clippedVertices[i][3] = _maxVertex;
                }
                clippedVertices[i][1] = 0;
            }
        }
    
        // check if all clipped
        if (outsideCount == vertexCount) return null;
        
        // done
        return clippedVertices;
    }

    /**
     * Builds this polygon's edge table from the given edge tags.
     */
    
    private void buildEdgeTable(int[] entryCounts, int[][] vertexTags) {

        // Null tags mean nothing survived clipping. The table is then left as an earlier light
        // built it, and applyShadow returns early on the same null.
        if (vertexTags == null) return;
        
        int vertexCount = vertexTags.length;
        int edgeTableSize = entryCounts.length;

        // count edges on each row
        for (int i = 0; i < vertexCount; i++) if (vertexTags[i] != null) entryCounts[vertexTags[i][1]]++;
        
        // initialize edge table
        for (int i = 0; i < edgeTableSize; i++) {
            if (entryCounts[i] == 0) {
                // Clearing empty rows removes edges left by a previous light.
                edgeTable[i] = null;
                continue;
            }
            edgeTable[i] = new int[entryCounts[i]][7];
            entryCounts[i] = 0;
        }
        
        // generate
        for (int i = 0; i < vertexCount; i++) {
            if (vertexTags[i] == null) continue;
            // A copy goes into the table, so vertexTags keeps each edge's start x for
            // updateActiveEdges.
            System.arraycopy(vertexTags[i], 0, edgeTable[vertexTags[i][1]][entryCounts[vertexTags[i][1]]], 0, 7);
            entryCounts[vertexTags[i][1]]++;
        }
        
        // reinitialize
        for (int i = 0; i < edgeTableSize; i++) entryCounts[i] = 0;
    }
    
    /**
     * Scans the shadow polygon row by row, intersects its spans with the parent's inside spans on
     * the same row, and lowers the parent's map for this light over the overlap. The rows come
     * from this caster's edgeTable, which has the parent's row count.
     */
    private void applyShadow(ShadowPolygon parentPolygon, int lightIndex, float spread, int[][] vertexTags) {
        
        if (vertexTags == null) return;
        
        // initialize
        int y = 0;
        // The list must start empty; otherwise edges left from the previous light would join this
        // shadow's rows.
        activeEdges.clear();
        
        float[][] lightMap = parentPolygon.lightMaps[lightIndex];
        int[][][] parentSpans = parentPolygon.rowSpans;
        // Rows before the first edge cannot be covered. Starting there also means
        // updateActiveEdges first sees the row where edges begin.
        for (; y < imageHeight && edgeTable[y] == null; y++) {}
        
        int[][] thisSpan, parentSpan;
        
        // for all scanlines
        for (int i = y; i < imageHeight; i++) {
            
            // update active edges
            thisSpan = updateActiveEdges(i, edgeTable, activeEdges, vertexTags, imageWidth);
            parentSpan = parentSpans[i];
            // No shadow span or no parent span on this row leaves nothing to darken.
            if (thisSpan == null || parentSpan == null) {
                clipSpans = null;
            } else {
                int n = thisSpan.length;
                int m = parentSpan.length;
                if (n == 0 || m == 0)
                   clipSpans = null;
                else {
                    // Three cases by span count: one against one, one against many, and many
                    // against many. The overlap of [x1, x2) and [i1, i2) is [max(x1, i1), min(x2,
                    // i2)); for example, [2, 8) and [5, 12) give [5, 8).
                    if (n == 1) {
                        int x1 = thisSpan[0][0];
                        int x2 = thisSpan[0][1];
                        if(m == 1){
                            int ii1 = parentSpan[0][0];
                            int ii2 = parentSpan[0][1];
                            // Half-open spans overlap only when each starts before the other ends,
                            // so touching spans such as [2, 5) and [5, 9) do not overlap.
                            if (ii1 < x2 && x1 < ii2) {
                                if (x1 < ii1) {
                                    if (ii2 < x2) clipSpans = new int[][] {{ii1, ii2}};
                                    else clipSpans = new int[][] {{ii1, x2}};
                                } else {                        //    i1      x1       i2      x2
                                    if (ii2 < x2) clipSpans = new int[][] {{x1, ii2}};   //    |--------|--------|-------|------|
                                    else clipSpans = new int[][] {{x1, x2}};
                                }
                            } else clipSpans = null;
                        }
                        else {
                            // pass 0: compute total size
                            int ii = 0;            
                            int j = 0;
                            // Pass 0 counts the overlaps to size clipSpans, and pass 1 writes them
                            // in the same order.
                            for (int pass = 0; pass < 2; pass++) {
                                ii = 0;
                                for (j = 0; j < m; j++) {
        
                                    // clip active spans
                                    int i1 = parentSpan[j][0];
                                    int i2 = parentSpan[j][1];

                                    if (i1 < x2 && x1 < i2) {
                                        // pass 0: set size
                                        if (x1 < i1) {
                                            if (i2 < x2) {
                                                // write span
                                                if (pass == 1) { clipSpans[ii][0] = i1; clipSpans[ii][1] = i2; }
                                                ii++;
                                            } else {
                                                // write span
                                                if (pass == 1) { clipSpans[ii][0] = i1; clipSpans[ii][1] = x2; }
                                                ii++;
                                            }
                                        } else {                //   i1     x1    i2     x2
                                            if (i2 < x2) {      //   |------|-----|------|----|
                                                // write span
                                                if (pass == 1) { clipSpans[ii][0] = x1; clipSpans[ii][1] = i2; }
                                                ii++;
                                            } else {
                                                // write span
                                                if (pass == 1) { clipSpans[ii][0] = x1; clipSpans[ii][1] = x2; }
                                                ii++;
                                            }
                                        }
                                    }
                                }
                                // allocate buffer
                                if (pass == 0) {
                                    // No overlap: clipSpans is cleared and the pass loop is left
                                    // before anything is written.
                                    if (ii == 0) { clipSpans = null; break;}
                                    clipSpans = new int[ii][2];
                                }
                            }
                        }
                    } else {
                        // pass 0: compute total size
                        int j = 0;            
                        int ii = 0;
                        for (int pass = 0; pass < 2; pass++) {
                            ii = 0;
                            // Every shadow span is tested against every parent span, n × m pairs
                            // in all.
                            for (j = 0; j < n; j++) {
                                // get active thisSpan
                                int x1 = thisSpan[j][0];
                                int x2 = thisSpan[j][1];
                                for (int k = 0; k < m; k++) {

                                    // clip active spans
                                    int i1 = parentSpan[k][0];
                                    int i2 = parentSpan[k][1];

                                    if (i1 < x2 && x1 < i2) {
                                        // pass 0: set size
                                        if (x1 < i1) {
                                            if (i2 < x2) {
                                                // write span
                                                if (pass == 1) { clipSpans[ii][0] = i1; clipSpans[ii][1] = i2; }
                                                ii++;
                                            } else {
                                                // write span
                                                if (pass == 1) { clipSpans[ii][0] = i1; clipSpans[ii][1] = x2; }
                                                ii++;
                                            }
                                        } else {              //   i1     x1    i2     x2
                                            if (i2 < x2) {    //   |------|-----|------|----|
                                                // write span
                                                if (pass == 1) { clipSpans[ii][0] = x1; clipSpans[ii][1] = i2; }
                                                ii++;
                                            } else {
                                                // write span
                                                if (pass == 1) { clipSpans[ii][0] = x1; clipSpans[ii][1] = x2; }
                                                ii++;
                                            }
                                        }
                                    }
                                }
                            }
                            // allocate buffer
                            if (pass == 0) {
                                if (ii == 0) { clipSpans = null; break;}
                                clipSpans = new int[ii][2];
                            }
                        }
                    }
                }
            }
             
            if (clipSpans != null) {
                // fill shadow spans
                for (int j = 0; j < clipSpans.length; j++) {
                    for (int jj = clipSpans[j][0]; jj < clipSpans[j][1]; jj++) {
                        // A pixel already at or below the ambient floor is never brightened by a
                        // shadow, and overlapping shadows never take it below the floor.
                        if (lightMap[i][jj] <= spread) continue;
                        // Full opacity sets the pixel to the light's ambient value.
                        if (opacity == 1) lightMap[i][jj] = spread;
                        else if (opacity > 0) {                        
                            // Partial opacity: a is the pixel's light above the floor in blend
                            // terms, and the fraction opacity of it is removed. For value 0.8,
                            // ambient 0.2 and opacity 0.5: a = 0.6 / 0.84 ≈ 0.714, then blend(0.8,
                            // −0.357) ≈ 0.443 / 0.714 ≈ 0.62.
                            double a = blend(lightMap[i][jj], -spread);
                            lightMap[i][jj] = (float)blend(lightMap[i][jj], -opacity * a);
                        }
                    }
                }
            }
        }
    }

    /**
     * Advances the active edges to row y and returns the row's inside spans as half-open [start,
     * end) pairs clamped to [0, imageWidth], or null if there are none. Callers pass rows in
     * increasing order, one call per row, with the same list and tags throughout.
     */
    private static int[][] updateActiveEdges(int y, int[][][] edgeTable, ArrayList activeEdges, int[][] tags, int imageWidth) {
        
        // delete exited edges
        boolean exited;
        // An edge whose end row is y leaves before the row is filled, so end rows are exclusive.
        // Each removal restarts the scan because the indexes shift.
        do {
            exited = false;
            int n = activeEdges.size();
            for (int i = 0; i < n; i++) {
                int[] curEdge = (int[])activeEdges.get(i);
                if (curEdge[3] == y) {
                    activeEdges.remove(i);
                    exited = true;
                    break;
                }
            }
        } while (exited == true);

        // increment edges
        int n = activeEdges.size();
        for (int i = 0; i < n; i++) {
            int[] curEdge = (int[])activeEdges.get(i);
            // x is recomputed from the start x kept in tags rather than stepped, so rounding
            // errors do not build up; integer division truncates toward zero. Start x 10, dx 5 and
            // dy 20 at 8 rows in give 10 + 40 / 20 = 12.
            int offset = curEdge[4] * (y - curEdge[1]) / curEdge[5];
            curEdge[0] = tags[curEdge[6]][0] + offset;
        }

        // add new edges
        if (edgeTable[y] != null) {
            for (int i = 0; i < edgeTable[y].length; i++) {
                int n2 = activeEdges.size();
                if (n2 == 0) { activeEdges.add(edgeTable[y][i]);continue; }
                for (int j = 0; j < n2; j++) {
                    int[] curEdge = (int[])activeEdges.get(j);
                    if (curEdge[0] > edgeTable[y][i][0]) { activeEdges.add(j, edgeTable[y][i]);break; }
                    else if (curEdge[0] == edgeTable[y][i][0] && (edgeTable[y][i][4] * curEdge[5]) < ((edgeTable[y][i][5] * curEdge[4]))) { activeEdges.add(j, edgeTable[y][i]);break; }
                    else if (j == n2 - 1) { activeEdges.add(edgeTable[y][i]);break; }
                }
            }
        }
        
        int[][] spans = null;
        n = activeEdges.size();
        
        // clip polygon
        int xStart = 0, 
            xEnd = 0, 
            xLast = -1;
        
        // pass 0: compute total size
        int s = 0;            
        // Pass 0 counts the spans and pass 1 fills them. xEnd alternates between 0 (start) and 1
        // (end) of the current span, and s counts completed spans.
        for (int pass = 0; pass < 2; pass++) {
            
            xEnd = 0;
            s = 0;
            xLast = -1;
            
            for (int i = 0; i < n; i++) {
                
                int[] activeEdge = (int[])activeEdges.get(i);
                xStart = activeEdge[0];
                
                // Two edges at the same x cancel each other's crossing. Edges at 2, 5, 5, 9 first
                // give [2, 5); the repeated 5 reopens that span (s goes back to 0) and 9 closes
                // it, leaving one span [2, 9). Edges at 2, 2 give no span.
                if (i != 0 && xStart == xLast) {
                    
                    //degenerate case, ignore span
                    xEnd = ( xEnd + 1 ) % 2;
                    if (xEnd == 1) s--;
                    
                } else if (i == 0 || xStart >= xLast) {
                    
                    // normal case, valid span
                    
                    // write clipped value
                    if (pass == 1 && s < spans.length) {
                        // A negative x is not written, so the value stays 0 from allocation. An x
                        // at or past imageWidth becomes imageWidth.
                        if (xStart >= 0 && xStart < imageWidth) 
                            spans[s][xEnd] = xStart;
                        else if (xStart >= imageWidth)
                            spans[s][xEnd] = imageWidth;
                    }
                    
                    if (xEnd == 1) s++;
                    xEnd = ( xEnd + 1 ) % 2;
                }
                
                // Also updated for an edge that matched neither branch, meaning one lying left of
                // the previous edge.
                xLast = xStart;
            }
            
            // allocate buffer
            if (pass == 0) {
                // No complete span gives null, which applyShadow and the accumulate loops treat as
                // an empty row.
                if (s < 1) return null;
                spans = new int[s][2];
            }
        }
                
        // done
        return spans;
    }

    /**
     * Combines two intensities as (a + b) / (1 + ab), capped at 1. Values in [0, 1) stay below 1
     * however many are combined; for example, blend(0.5, 0.5) = 0.8. A negative second argument
     * removes light, which is how applyShadow uses it.
     */
    private static double blend(double v1, double v2) {
        
        double blendValue = (v1 + v2) / (1 + v1 * v2);
        if (blendValue < 1) {
            return blendValue;
        }
        return 1;
    }
    
    public static void transformDirectional(Matrix4 transform, DirectionalLightNode directionalLight) {
        // A null transform leaves the light's transformed direction as it was.
        if (transform != null) directionalLight.setTransformedDirection(transformVector(transform, directionalLight.getNodeDirection()));
    }

    /**
     * Stores the light in pixel units: the transformed location, the scaled radius and the scaled
     * attenuation, which projectPoint and accumulatePoint read back.
     */
    public static void transformPoint(Matrix4 transform, PointLightNode pointLight, float scale) {
        // A null transform changes nothing on the light.
        if(transform != null) {
            pointLight.setTransformedLocation(transform.transformedCopy(pointLight.getLocation()));
            pointLight.setScaledRadius(scale * pointLight.getRadius());
            Vector32 attenuation = pointLight.getAttenuationFactors();
            // Pixel distances are scale times world distances, so dividing the linear factor by
            // scale and the quadratic factor by scale² keeps the attenuation unchanged. With scale
            // 4, a world distance of 2 (8 pixels) and a quadratic factor of 1: 1/16 × 64 = 4 = 1 ×
            // 2².
            pointLight.setScaledAttenuation(new Vector32(attenuation.x, attenuation.y / scale,
                    attenuation.z / (scale * scale)));
        }
    }

    /**
     * Rotates a copy of the vector with the matrix and scales it to unit length. A zero-length
     * result returns a newly constructed Vector32 instead of dividing by zero.
     */
    public static Vector32 transformVector(Matrix4 transform, Vector32 vector) {
        
    	Vector32 transformed = new Vector32(vector);
        transform.rotateVector(transformed);
        float length = transformed.length();
        if (length > 0) {
            transformed.x /= length;
            transformed.y /= length;
            transformed.z /= length;
            return transformed;
        }
        return new Vector32();
    }
}
