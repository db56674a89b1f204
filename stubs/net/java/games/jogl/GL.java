/*
 * Only OSMesaDrawable's proxy implements this interface among these files, and it fills no output
 * array and answers every query with zero, false or null.
 */
package net.java.games.jogl;

/**
 * Stand-in for the OpenGL interface of JOGL 1.0 (net.java.games.jogl, served by no registry): the
 * calls and constants this project uses, with the constant values of the served
 * javax.media.opengl.GL. No renderer is behind it: OSMesaDrawable hands out one that ignores every
 * call.
 */
public interface GL {
    int GL_BLEND = javax.media.opengl.GL.GL_BLEND;
    int GL_CLAMP_TO_EDGE = javax.media.opengl.GL.GL_CLAMP_TO_EDGE;
    int GL_COLOR_BUFFER_BIT = javax.media.opengl.GL.GL_COLOR_BUFFER_BIT;
    int GL_DEPTH_BUFFER_BIT = javax.media.opengl.GL.GL_DEPTH_BUFFER_BIT;
    int GL_DEPTH_TEST = javax.media.opengl.GL.GL_DEPTH_TEST;
    int GL_FLAT = javax.media.opengl.GL.GL_FLAT;
    int GL_FRONT = javax.media.opengl.GL.GL_FRONT;
    int GL_GENERATE_MIPMAP = javax.media.opengl.GL.GL_GENERATE_MIPMAP;
    int GL_LINEAR = javax.media.opengl.GL.GL_LINEAR;
    int GL_LINEAR_MIPMAP_LINEAR = javax.media.opengl.GL.GL_LINEAR_MIPMAP_LINEAR;
    int GL_MAX_TEXTURE_SIZE = javax.media.opengl.GL.GL_MAX_TEXTURE_SIZE;
    int GL_MODELVIEW = javax.media.opengl.GL.GL_MODELVIEW;
    int GL_MODELVIEW_MATRIX = javax.media.opengl.GL.GL_MODELVIEW_MATRIX;
    int GL_ONE = javax.media.opengl.GL.GL_ONE;
    int GL_POLYGON_SMOOTH = javax.media.opengl.GL.GL_POLYGON_SMOOTH;
    int GL_PROJECTION = javax.media.opengl.GL.GL_PROJECTION;
    int GL_PROJECTION_MATRIX = javax.media.opengl.GL.GL_PROJECTION_MATRIX;
    int GL_QUADS = javax.media.opengl.GL.GL_QUADS;
    int GL_RENDERER = javax.media.opengl.GL.GL_RENDERER;
    int GL_RGB = javax.media.opengl.GL.GL_RGB;
    int GL_RGBA = javax.media.opengl.GL.GL_RGBA;
    int GL_SRC_ALPHA_SATURATE = javax.media.opengl.GL.GL_SRC_ALPHA_SATURATE;
    int GL_TEXTURE_2D = javax.media.opengl.GL.GL_TEXTURE_2D;
    int GL_TEXTURE_MAG_FILTER = javax.media.opengl.GL.GL_TEXTURE_MAG_FILTER;
    int GL_TEXTURE_MIN_FILTER = javax.media.opengl.GL.GL_TEXTURE_MIN_FILTER;
    int GL_TEXTURE_WRAP_S = javax.media.opengl.GL.GL_TEXTURE_WRAP_S;
    int GL_TEXTURE_WRAP_T = javax.media.opengl.GL.GL_TEXTURE_WRAP_T;
    int GL_TRUE = javax.media.opengl.GL.GL_TRUE;
    int GL_UNSIGNED_BYTE = javax.media.opengl.GL.GL_UNSIGNED_BYTE;
    int GL_VENDOR = javax.media.opengl.GL.GL_VENDOR;
    int GL_VERSION = javax.media.opengl.GL.GL_VERSION;
    int GL_VIEWPORT = javax.media.opengl.GL.GL_VIEWPORT;

    void glBegin(int mode);
    void glBindTexture(int target, int texture);
    void glBlendFunc(int sfactor, int dfactor);
    void glClear(int mask);
    void glClearColor(float red, float green, float blue, float alpha);
    void glColor3f(float red, float green, float blue);
    void glDeleteTextures(int n, int[] textures);
    void glDisable(int cap);
    void glEnable(int cap);
    void glEnd();
    void glFinish();
    void glFlush();
    void glFrustum(double left, double right, double bottom, double top, double zNear, double zFar);
    /**
     * The proxy leaves the array as given, so texture names stay 0, the default texture, whereas a
     * real context fills in unused nonzero names.
     */
    void glGenTextures(int n, int[] textures);
    void glGetDoublev(int pname, double[] params);
    /**
     * The proxy leaves the array as given, so a query such as GL_MAX_TEXTURE_SIZE reads back the
     * caller's zeros, whereas a real OpenGL context reports at least 64.
     */
    void glGetIntegerv(int pname, int[] params);
    String glGetString(int name);
    void glGetTexImage(int target, int level, int format, int type, int[] pixels);
    void glLoadIdentity();
    void glLoadMatrixf(float[] m);
    void glMatrixMode(int mode);
    void glMultMatrixf(float[] m);
    void glOrtho(double left, double right, double bottom, double top, double zNear, double zFar);
    void glPopMatrix();
    void glPushMatrix();
    void glReadBuffer(int mode);
    void glReadPixels(int x, int y, int width, int height, int format, int type, byte[] pixels);
    void glShadeModel(int mode);
    void glTexCoord2f(float s, float t);
    void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border,
            int format, int type, byte[] pixels);
    void glTexParameterf(int target, int pname, float param);
    void glVertex2f(float x, float y);
    void glVertex3f(float x, float y, float z);
    void glViewport(int x, int y, int width, int height);
}
