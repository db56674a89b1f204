/*
 * Hands each call on to one served GLU, unwrapping each GLUtesselator to the tessellator it holds
 * and adding array offsets of 0 where the served methods take them.
 */
package net.java.games.jogl;

/**
 * Stand-in for the GLU of JOGL 1.0 (net.java.games.jogl, served by no registry): projection,
 * tessellation and error texts, handed on to the served javax.media.opengl.glu.GLU, whose
 * implementations of these are plain Java.
 */
public class GLU {
    public static final int GLU_TESS_BEGIN = javax.media.opengl.glu.GLU.GLU_TESS_BEGIN;
    public static final int GLU_TESS_VERTEX = javax.media.opengl.glu.GLU.GLU_TESS_VERTEX;
    public static final int GLU_TESS_END = javax.media.opengl.glu.GLU.GLU_TESS_END;
    public static final int GLU_TESS_ERROR = javax.media.opengl.glu.GLU.GLU_TESS_ERROR;
    public static final int GLU_TESS_COMBINE = javax.media.opengl.glu.GLU.GLU_TESS_COMBINE;
    public static final int GLU_TESS_WINDING_RULE = javax.media.opengl.glu.GLU.GLU_TESS_WINDING_RULE;
    public static final int GLU_TESS_WINDING_ODD = javax.media.opengl.glu.GLU.GLU_TESS_WINDING_ODD;
    public static final int GLU_TESS_WINDING_NONZERO = javax.media.opengl.glu.GLU.GLU_TESS_WINDING_NONZERO;

    private final javax.media.opengl.glu.GLU glu = new javax.media.opengl.glu.GLU();

    public GLUtesselator gluNewTess() {
        return new GLUtesselator(glu.gluNewTess());
    }

    public void gluDeleteTess(GLUtesselator tess) {
        glu.gluDeleteTess(tess.tess);
    }

    /** Begin, vertex, end, error and combine calls of the tessellator reach the callback. */
    public void gluTessCallback(GLUtesselator tess, int which, final GLUtesselatorCallback callback) {
        glu.gluTessCallback(tess.tess, which, new javax.media.opengl.glu.GLUtessellatorCallbackAdapter() {
            @Override
            public void begin(int type) {
                callback.begin(type);
            }

            @Override
            public void vertex(Object data) {
                callback.vertex(data);
            }

            @Override
            public void end() {
                callback.end();
            }

            @Override
            public void error(int errnum) {
                callback.error(errnum);
            }

            @Override
            public void combine(double[] coords, Object[] data, float[] weight, Object[] outData) {
                callback.combine(coords, data, weight, outData);
            }
        });
    }

    public void gluTessProperty(GLUtesselator tess, int which, double value) {
        glu.gluTessProperty(tess.tess, which, value);
    }

    public void gluTessBeginPolygon(GLUtesselator tess, Object data) {
        glu.gluTessBeginPolygon(tess.tess, data);
    }

    public void gluTessBeginContour(GLUtesselator tess) {
        glu.gluTessBeginContour(tess.tess);
    }

    public void gluTessVertex(GLUtesselator tess, double[] coords, Object data) {
        glu.gluTessVertex(tess.tess, coords, 0, data);
    }

    public void gluTessEndContour(GLUtesselator tess) {
        glu.gluTessEndContour(tess.tess);
    }

    public void gluTessEndPolygon(GLUtesselator tess) {
        glu.gluTessEndPolygon(tess.tess);
    }

    public boolean gluProject(double objX, double objY, double objZ, double[] model, double[] proj, int[] view,
            double[] winPos) {
        return glu.gluProject(objX, objY, objZ, model, 0, proj, 0, view, 0, winPos, 0);
    }

    public String gluErrorString(int errorCode) {
        return glu.gluErrorString(errorCode);
    }
}
