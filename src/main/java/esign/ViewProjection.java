/*
 * Captures OpenGL's modelview matrix, projection matrix and viewport with captureMatrices, then
 * passes them to GLU to map world points to window coordinates and screen points back to rays or
 * plane hits. glPushMatrix, glPopMatrix and multiplyMatrix alter only the captured modelview copy
 * and leave GL state alone. captureMatrices must run before any projection, and it also empties
 * the software matrix stack.
 */
package esign;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

/**
 * Stores intermediate values corresponding to a viewing frustum.
 */
public final class ViewProjection {
    /**
     * A 4x4 column-major array as filled by glGetDoublev. It is overwritten in place by
     * captureMatrices, glPopMatrix and multiplyMatrix.
     */
    private double modelViewMatrix[] = new double[16];

    private double projectionMatrix[] = new double[16];

    /**
     * Holds x, y, width and height, the order GL_VIEWPORT returns them in.
     */
    private int viewport[] = new int[4];

    private GLU glu;

    private DrawRegion camera;

    /**
     * Created on the first push. Saved arrays stay in the list and are reused by later pushes.
     */
    private List matrixStack;

    /**
     * The count of stack entries currently in use. Entries beyond it are kept only for reuse.
     */
    private int stackDepth = 0;

    /*
     * @param glu
     */
    public ViewProjection(GLU glu) {
        this.glu = glu;
    }

    /**
     * Stores the current (column-major) modelview and projection matrices and viewport in arrays.
     *
     * @param gl the graphics context
     */
    public final void captureMatrices(GL gl) {
        gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX, modelViewMatrix, 0);
        gl.glGetDoublev(GL.GL_PROJECTION_MATRIX, projectionMatrix, 0);
        gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);
        // Resetting the depth discards earlier pushes, but their arrays stay allocated.
        stackDepth = 0;
    }

    /**
     * Returns the internal array itself, so a caller's changes affect later projections.
     */
    public final double[] getModelMatrix() {
        return modelViewMatrix;
    }

    public final double[] getProjectionMatrix() {
        return projectionMatrix;
    }

    public final int[] getViewport() {
        return viewport;
    }

    public final void setViewport(int viewport[]) {
        this.viewport = viewport;
    }

    /**
     * @return the height of the viewport.
     */
    public final int getHeight() {
        // Index 3 of the GL_VIEWPORT layout is the height.
        return viewport[3];
    }

    public final DrawRegion getCamera() {
        return camera;
    }

    public final void setCamera(DrawRegion camera) {
        this.camera = camera;
    }

    /**
     * Takes the point (x, 0, z), transforms it in place, then projects it. The result is in GL
     * window coordinates with y counted from the bottom, unlike projectToScreen. Returns null if
     * gluProject fails.
     */
    public final Vector2d projectPoint(double x, double z, Matrix4d transform) {
        double r[] = new double[3];
        Vector3 objectCoords = new Vector3(x, 0, z);

        transform.transformPoint(objectCoords);

        Vector2d result = null;

        if (glu.gluProject(objectCoords.x, objectCoords.y, objectCoords.z,
                modelViewMatrix, 0, projectionMatrix, 0, viewport, 0, r, 0)) {
            result = new Vector2d(r[0], r[1]);
        }
        return result;
    }

    /**
     * Window depths 0 and 1 give the near-plane and far-plane points under the cursor. targetA
     * receives the near point. Returns false if either unprojection fails, in which case targetA
     * may already be overwritten.
     */
    public final boolean unproject(int screenX, int screenY, Vector3 targetA, Vector3 targetB) {
        double r[] = new double[3];

        if (!glu.gluUnProject(screenX, screenY, 0.0,
                modelViewMatrix, 0, projectionMatrix, 0, viewport, 0, r, 0)) {
            return false;
        }
        targetA.set(r[0], r[1], r[2]);

        if (!glu.gluUnProject(screenX, screenY, 1.0,
                modelViewMatrix, 0, projectionMatrix, 0, viewport, 0, r, 0)) {
            return false;
        }
        targetB.set(r[0], r[1], r[2]);
        targetB.subtract(targetA);
        return true;
    }

    /**
     * Casts the near-to-far ray through the plane. The plane's normal is taken from column 1 of
     * the matrix and a point on it from the translation. Example: origin (0,5,0), direction
     * (0,-10,0), normal (0,1,0) through (0,0,0) gives denom -10, dp -5, u 0.5 and result (0,0,0).
     * Returns null when the ray is parallel (denom 0) or the hit lies behind the near point (u <
     * 0).
     */
    public final Vector3 unprojectToPlane(double screenX, double screenY, Matrix4d plane) {
        double r[] = new double[3];

        if (!glu.gluUnProject(screenX, screenY, 0.0,
                modelViewMatrix, 0, projectionMatrix, 0, viewport, 0, r, 0)) {
            return null;
        }
        Vector3 tmpOBS3 = new Vector3(r[0], r[1], r[2]);

        if (!glu.gluUnProject(screenX, screenY, 1.0,
                modelViewMatrix, 0, projectionMatrix, 0, viewport, 0, r, 0)) {
            return null;
        }
        Vector3 targetA = new Vector3(r[0], r[1], r[2]);

        Vector3 tmpDIR3 = targetA.subtract(tmpOBS3);

        /*
         * Ray/plane intersection:
         *
         * Point of intersection = tmpOBS3 + u(tmpDIR3)
         * u = Normal vector . (P3 - tmpOBS3) / ( Normal vector . tmpDIR3 )
         *
         * The plane normal is the second column of the plane matrix and
         * P3 is the plane's translation vector.
         */
        Vector3 result = new Vector3();

        boolean success = false;

        Vector3 normal = new Vector3(plane.getElement(0, 1),
                plane.getElement(1, 1),
                plane.getElement(2, 1));
        Vector3 tmpTARG2 = plane.getTranslation();

        double denom = tmpDIR3.dot(normal);

        if (denom == 0) {
            // no soln
        } else {
            double dp = normal.dot(tmpTARG2.subtract(tmpOBS3));
            double u = dp / denom;

            if (u < 0) {
                // no soln
            } else {
                result.set(tmpOBS3.x + u * tmpDIR3.x,
                        tmpOBS3.y + u * tmpDIR3.y,
                        tmpOBS3.z + u * tmpDIR3.z);

                success = true;
            }
        }
        if (!success) return null;

        return result;
    }

    /**
     * Solves for t and s at the closest approach of the lines p1+t·d1 and p2+s·d2 by inverting the
     * 2x2 normal-equation matrix. Parallel directions make it singular, so false is returned.
     * Example: p1 (0,0,0), d1 (1,0,0), p2 (2,1,0), d2 (0,-1,0) gives t 2 and s 1, so result is
     * (2,0,0). When s < 0, result is p2 instead.
     */
    public static boolean findIntersection(Vector3 p1, Vector3 d1,
                                           Vector3 p2, Vector3 d2,
                                           Vector3 result) {
        Matrix2x2 tmpDMAT2 = new Matrix2x2();

        tmpDMAT2.set(0, 0, -d1.lengthSquared());
        tmpDMAT2.set(1, 1, -d2.lengthSquared());

        tmpDMAT2.set(0, 1, d1.dot(d2));
        tmpDMAT2.set(1, 0, tmpDMAT2.get(0, 1));

        if (Math.abs(tmpDMAT2.determinant()) == 0) {
            return false;
        }
        if (!tmpDMAT2.invert())
            return false;

        Vector2d tmpDVEC2 = new Vector2d();

        tmpDVEC2.x = (p1.dot(d1) - p2.dot(d1));
        tmpDVEC2.y = (p2.dot(d2) - p1.dot(d2));

        Vector2d tmpNVEC2 = new Vector2d();

        tmpNVEC2.x = (tmpDMAT2.get(0, 0) * tmpDVEC2.x + tmpDMAT2.get(0, 1) * tmpDVEC2.y);
        tmpNVEC2.y = (tmpDMAT2.get(1, 0) * tmpDVEC2.x + tmpDMAT2.get(1, 1) * tmpDVEC2.y);

        if (tmpNVEC2.y < 0) {
            result.copyFrom(p2);
        } else {
            // result = p1 + d1 * t
            result.copyFrom(d1);
            double scale = tmpNVEC2.x;
            result.x *= scale;
            result.y *= scale;
            result.z *= scale;
            result.x += p1.x;
            result.y += p1.y;
            result.z += p1.z;
        }
        return true;
    }

    /**
     * Copies the current modelview into slot stackDepth, reusing an existing array there when the
     * list already has one.
     */
    public final void glPushMatrix() {
        if (matrixStack == null) {
            matrixStack = new ArrayList();
        }

        if (matrixStack.size() > stackDepth) {
            double old[] = (double[]) matrixStack.get(stackDepth);

            System.arraycopy(modelViewMatrix, 0, old, 0, modelViewMatrix.length);
        } else {
            matrixStack.add(modelViewMatrix.clone());
        }
        stackDepth++;
    }

    public final void glPopMatrix() {
        // Copies the saved matrix into the existing modelview array, so arrays handed out by
        // getModelMatrix stay current.
        double r[] = (double[]) (matrixStack.get(--stackDepth));

        System.arraycopy(r, 0, modelViewMatrix, 0, modelViewMatrix.length);
    }

    /**
     * Reading both arrays as column-major, element [i*4+j] is the sum over k of b[i*4+k]·a[k*4+j].
     * The result is current × mat4, the order glMultMatrix uses. The clone is needed because m is
     * the same array being overwritten while a is read.
     */
    public final void multiplyMatrix(Matrix4 mat4) {
        double m2[] = new double[16];
        mat4.get(m2);

        double m1[] = (double[]) modelViewMatrix.clone();
        double m[] = modelViewMatrix;
        double a[] = m1;
        double b[] = m2;

        int i, j;

        for (i = 0; i < 4; i++)
            for (j = 0; j < 4; j++) {
                int s4 = i << 2;

                m[s4 + j] = (b[s4] * a[j + 0] +
                        b[s4 + 1] * a[j + 4] +
                        b[s4 + 2] * a[j + 8] +
                        b[s4 + 3] * a[j + 12]);
            }
    }

    /**
     * A scratch buffer shared by both projectToScreen overloads, so no array is allocated per
     * call.
     */
    private double windowCoords[] = new double[3];

    public final boolean projectToScreen(Vector3 pos, Vector2d target) {
        if (!glu.gluProject(pos.x, pos.y, pos.z, modelViewMatrix, 0, projectionMatrix, 0, viewport, 0, windowCoords, 0)) {
            return false;
        }
        // GL window y counts up from the bottom, and viewport[3]-1-y turns it into a top-down row.
        // With height 480, window y 0 becomes 479.
        target.set(windowCoords[0], viewport[3] - 1 - windowCoords[1]);
        return true;
    }

    /**
     * Same as the Vector3 overload, but it takes float coordinates and writes into a Point2D.
     */
    public final boolean projectToScreen(float x, float y, float z, Point2D target) {
        if (!glu.gluProject(x, y, z, modelViewMatrix, 0, projectionMatrix, 0, viewport, 0, windowCoords, 0)) {
            return false;
        }
        target.setLocation(windowCoords[0], viewport[3] - 1 - windowCoords[1]);
        return true;
    }

}
