/*
 * Keeps a modelview stack, a projection stack and one more stack that glMatrixMode picks for every
 * other mode, whereas GL keeps a texture stack for each texture unit and a color stack, and
 * answers an unknown mode with GL_INVALID_ENUM. glLoadIdentity, the float-array glLoadMatrixf and
 * glMultMatrixf, glFrustum, glOrtho, glPushMatrix and glPopMatrix act on the picked stack.
 * glLoadMatrixd, glMultMatrixd, the buffer and transpose forms, glRotate, glTranslate and glScale
 * leave that stack as it is, though in GL each of them changes the current matrix. Values come
 * back only through the double-array glGetDoublev and the int-array glGetIntegerv.
 */
package com.sun.opengl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;

import javax.media.opengl.GL;

/**
 * Plain stand-in for the GL of the custom JOGL build's OSMesa drawable (see OSMesaDrawable): no
 * renderer is behind it, so every call does nothing and answers zero, false or null, except the
 * matrix and viewport state: the modelview and projection stacks and the viewport are kept as GL
 * keeps them and read back by glGet (the photo editor projects its shapes through the matrices it
 * read back from the last frame). The members
 * are those of the served javax.media.opengl.GL (jogl 1.1.1-rc6), which a class must implement
 * in full (the interface is too large for a java.lang.reflect.Proxy); they were listed from it.
 */
final class NoOpGL implements GL {
    private final OSMesaDrawable drawable;
    private final java.util.ArrayDeque<double[]> modelView = stack(), projection = stack(), other = stack();
    private java.util.ArrayDeque<double[]> current = modelView;
    private int[] viewport;

    NoOpGL(OSMesaDrawable drawable) {
        this.drawable = drawable;
    }

    private static java.util.ArrayDeque<double[]> stack() {
        java.util.ArrayDeque<double[]> stack = new java.util.ArrayDeque<double[]>();
        stack.push(new double[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 });
        return stack;
    }

    /** Multiplies the current matrix by m (column-major), as glMultMatrix does. */
    private void multiply(double[] m) {
        double[] top = current.peek(), r = new double[16];
        for (int c = 0; c < 4; c++)
            for (int row = 0; row < 4; row++)
                for (int k = 0; k < 4; k++)
                    r[c * 4 + row] += top[k * 4 + row] * m[c * 4 + k];
        System.arraycopy(r, 0, top, 0, 16);
    }

    public Object getExtension(String a0) { return null; }
    public Object getPlatformGLExtensions() { return null; }
    public void glAccum(int a0, float a1) { }
    public void glActiveStencilFaceEXT(int a0) { }
    public void glActiveTexture(int a0) { }
    public void glActiveVaryingNV(int a0, byte[] a1, int a2) { }
    public void glActiveVaryingNV(int a0, ByteBuffer a1) { }
    public ByteBuffer glAllocateMemoryNV(int a0, float a1, float a2, float a3) { return null; }
    public void glAlphaFragmentOp1ATI(int a0, int a1, int a2, int a3, int a4, int a5) { }
    public void glAlphaFragmentOp2ATI(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8) { }
    public void glAlphaFragmentOp3ATI(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11) { }
    public void glAlphaFunc(int a0, float a1) { }
    public void glApplyTextureEXT(int a0) { }
    public boolean glAreProgramsResidentNV(int a0, int[] a1, int a2, byte[] a3, int a4) { return false; }
    public boolean glAreProgramsResidentNV(int a0, IntBuffer a1, ByteBuffer a2) { return false; }
    /**
     * Returns false and leaves the residence array unwritten, while GL returns true when every
     * given texture is resident and writes the array only when it returns false; the buffer form
     * and glAreProgramsResidentNV above behave the same way here.
     */
    public boolean glAreTexturesResident(int a0, int[] a1, int a2, byte[] a3, int a4) { return false; }
    public boolean glAreTexturesResident(int a0, IntBuffer a1, ByteBuffer a2) { return false; }
    public void glArrayElement(int a0) { }
    public void glArrayObjectATI(int a0, int a1, int a2, int a3, int a4, int a5) { }
    public void glAsyncMarkerSGIX(int a0) { }
    public void glAttachObjectARB(int a0, int a1) { }
    public void glAttachShader(int a0, int a1) { }
    public void glBegin(int a0) { }
    public void glBeginFragmentShaderATI() { }
    public void glBeginOcclusionQueryNV(int a0) { }
    public void glBeginQuery(int a0, int a1) { }
    public void glBeginQueryARB(int a0, int a1) { }
    public void glBeginTransformFeedbackNV(int a0) { }
    public void glBeginVertexShaderEXT() { }
    public void glBindAttribLocation(int a0, int a1, String a2) { }
    public void glBindAttribLocationARB(int a0, int a1, String a2) { }
    public void glBindBuffer(int a0, int a1) { }
    public void glBindBufferARB(int a0, int a1) { }
    public void glBindBufferBaseNV(int a0, int a1, int a2) { }
    public void glBindBufferOffsetNV(int a0, int a1, int a2, int a3) { }
    public void glBindBufferRangeNV(int a0, int a1, int a2, int a3, int a4) { }
    public void glBindFragDataLocationEXT(int a0, int a1, byte[] a2, int a3) { }
    public void glBindFragDataLocationEXT(int a0, int a1, ByteBuffer a2) { }
    public void glBindFragmentShaderATI(int a0) { }
    public void glBindFramebufferEXT(int a0, int a1) { }
    public int glBindLightParameterEXT(int a0, int a1) { return 0; }
    public int glBindMaterialParameterEXT(int a0, int a1) { return 0; }
    public int glBindParameterEXT(int a0) { return 0; }
    public void glBindProgramARB(int a0, int a1) { }
    public void glBindProgramNV(int a0, int a1) { }
    public void glBindRenderbufferEXT(int a0, int a1) { }
    public int glBindTexGenParameterEXT(int a0, int a1, int a2) { return 0; }
    public void glBindTexture(int a0, int a1) { }
    public int glBindTextureUnitParameterEXT(int a0, int a1) { return 0; }
    public void glBindVertexArrayAPPLE(int a0) { }
    public void glBindVertexShaderEXT(int a0) { }
    public void glBitmap(int a0, int a1, float a2, float a3, float a4, float a5, byte[] a6, int a7) { }
    public void glBitmap(int a0, int a1, float a2, float a3, float a4, float a5, ByteBuffer a6) { }
    public void glBitmap(int a0, int a1, float a2, float a3, float a4, float a5, long a6) { }
    public void glBlendColor(float a0, float a1, float a2, float a3) { }
    public void glBlendEquation(int a0) { }
    public void glBlendEquationSeparate(int a0, int a1) { }
    public void glBlendEquationSeparateEXT(int a0, int a1) { }
    public void glBlendFunc(int a0, int a1) { }
    public void glBlendFuncSeparate(int a0, int a1, int a2, int a3) { }
    public void glBlendFuncSeparateEXT(int a0, int a1, int a2, int a3) { }
    public void glBlendFuncSeparateINGR(int a0, int a1, int a2, int a3) { }
    public void glBlitFramebufferEXT(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9) { }
    public void glBufferData(int a0, int a1, Buffer a2, int a3) { }
    public void glBufferDataARB(int a0, int a1, Buffer a2, int a3) { }
    public void glBufferParameteriAPPLE(int a0, int a1, int a2) { }
    public int glBufferRegionEnabled() { return 0; }
    public void glBufferSubData(int a0, int a1, int a2, Buffer a3) { }
    public void glBufferSubDataARB(int a0, int a1, int a2, Buffer a3) { }
    public void glCallList(int a0) { }
    public void glCallLists(int a0, int a1, Buffer a2) { }
    /**
     * Returns 0 rather than GL_FRAMEBUFFER_COMPLETE_EXT, so a caller that tests for completeness
     * sees every framebuffer as incomplete, where GL reports the real status of the bound
     * framebuffer.
     */
    public int glCheckFramebufferStatusEXT(int a0) { return 0; }
    public void glClampColorARB(int a0, int a1) { }
    public void glClear(int a0) { }
    public void glClearAccum(float a0, float a1, float a2, float a3) { }
    public void glClearColor(float a0, float a1, float a2, float a3) { }
    public void glClearColorIiEXT(int a0, int a1, int a2, int a3) { }
    public void glClearColorIuiEXT(int a0, int a1, int a2, int a3) { }
    public void glClearDepth(double a0) { }
    public void glClearDepthdNV(double a0) { }
    public void glClearIndex(float a0) { }
    public void glClearStencil(int a0) { }
    public void glClientActiveTexture(int a0) { }
    public void glClientActiveVertexStreamATI(int a0) { }
    public void glClipPlane(int a0, double[] a1, int a2) { }
    public void glClipPlane(int a0, DoubleBuffer a1) { }
    public void glColor3b(byte a0, byte a1, byte a2) { }
    public void glColor3bv(byte[] a0, int a1) { }
    public void glColor3bv(ByteBuffer a0) { }
    public void glColor3d(double a0, double a1, double a2) { }
    public void glColor3dv(double[] a0, int a1) { }
    public void glColor3dv(DoubleBuffer a0) { }
    public void glColor3f(float a0, float a1, float a2) { }
    public void glColor3fVertex3fSUN(float a0, float a1, float a2, float a3, float a4, float a5) { }
    public void glColor3fVertex3fvSUN(float[] a0, int a1, float[] a2, int a3) { }
    public void glColor3fVertex3fvSUN(FloatBuffer a0, FloatBuffer a1) { }
    public void glColor3fv(float[] a0, int a1) { }
    public void glColor3fv(FloatBuffer a0) { }
    public void glColor3hNV(short a0, short a1, short a2) { }
    public void glColor3hvNV(short[] a0, int a1) { }
    public void glColor3hvNV(ShortBuffer a0) { }
    public void glColor3i(int a0, int a1, int a2) { }
    public void glColor3iv(int[] a0, int a1) { }
    public void glColor3iv(IntBuffer a0) { }
    public void glColor3s(short a0, short a1, short a2) { }
    public void glColor3sv(short[] a0, int a1) { }
    public void glColor3sv(ShortBuffer a0) { }
    public void glColor3ub(byte a0, byte a1, byte a2) { }
    public void glColor3ubv(byte[] a0, int a1) { }
    public void glColor3ubv(ByteBuffer a0) { }
    public void glColor3ui(int a0, int a1, int a2) { }
    public void glColor3uiv(int[] a0, int a1) { }
    public void glColor3uiv(IntBuffer a0) { }
    public void glColor3us(short a0, short a1, short a2) { }
    public void glColor3usv(short[] a0, int a1) { }
    public void glColor3usv(ShortBuffer a0) { }
    public void glColor4b(byte a0, byte a1, byte a2, byte a3) { }
    public void glColor4bv(byte[] a0, int a1) { }
    public void glColor4bv(ByteBuffer a0) { }
    public void glColor4d(double a0, double a1, double a2, double a3) { }
    public void glColor4dv(double[] a0, int a1) { }
    public void glColor4dv(DoubleBuffer a0) { }
    public void glColor4f(float a0, float a1, float a2, float a3) { }
    public void glColor4fNormal3fVertex3fSUN(float a0, float a1, float a2, float a3, float a4, float a5, float a6, float a7, float a8, float a9) { }
    public void glColor4fNormal3fVertex3fvSUN(float[] a0, int a1, float[] a2, int a3, float[] a4, int a5) { }
    public void glColor4fNormal3fVertex3fvSUN(FloatBuffer a0, FloatBuffer a1, FloatBuffer a2) { }
    public void glColor4fv(float[] a0, int a1) { }
    public void glColor4fv(FloatBuffer a0) { }
    public void glColor4hNV(short a0, short a1, short a2, short a3) { }
    public void glColor4hvNV(short[] a0, int a1) { }
    public void glColor4hvNV(ShortBuffer a0) { }
    public void glColor4i(int a0, int a1, int a2, int a3) { }
    public void glColor4iv(int[] a0, int a1) { }
    public void glColor4iv(IntBuffer a0) { }
    public void glColor4s(short a0, short a1, short a2, short a3) { }
    public void glColor4sv(short[] a0, int a1) { }
    public void glColor4sv(ShortBuffer a0) { }
    public void glColor4ub(byte a0, byte a1, byte a2, byte a3) { }
    public void glColor4ubVertex2fSUN(byte a0, byte a1, byte a2, byte a3, float a4, float a5) { }
    public void glColor4ubVertex2fvSUN(byte[] a0, int a1, float[] a2, int a3) { }
    public void glColor4ubVertex2fvSUN(ByteBuffer a0, FloatBuffer a1) { }
    public void glColor4ubVertex3fSUN(byte a0, byte a1, byte a2, byte a3, float a4, float a5, float a6) { }
    public void glColor4ubVertex3fvSUN(byte[] a0, int a1, float[] a2, int a3) { }
    public void glColor4ubVertex3fvSUN(ByteBuffer a0, FloatBuffer a1) { }
    public void glColor4ubv(byte[] a0, int a1) { }
    public void glColor4ubv(ByteBuffer a0) { }
    public void glColor4ui(int a0, int a1, int a2, int a3) { }
    public void glColor4uiv(int[] a0, int a1) { }
    public void glColor4uiv(IntBuffer a0) { }
    public void glColor4us(short a0, short a1, short a2, short a3) { }
    public void glColor4usv(short[] a0, int a1) { }
    public void glColor4usv(ShortBuffer a0) { }
    public void glColorFragmentOp1ATI(int a0, int a1, int a2, int a3, int a4, int a5, int a6) { }
    public void glColorFragmentOp2ATI(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9) { }
    public void glColorFragmentOp3ATI(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12) { }
    public void glColorMask(boolean a0, boolean a1, boolean a2, boolean a3) { }
    public void glColorMaskIndexedEXT(int a0, boolean a1, boolean a2, boolean a3, boolean a4) { }
    public void glColorMaterial(int a0, int a1) { }
    public void glColorPointer(int a0, int a1, int a2, Buffer a3) { }
    public void glColorPointer(int a0, int a1, int a2, long a3) { }
    public void glColorSubTable(int a0, int a1, int a2, int a3, int a4, Buffer a5) { }
    public void glColorSubTable(int a0, int a1, int a2, int a3, int a4, long a5) { }
    public void glColorTable(int a0, int a1, int a2, int a3, int a4, Buffer a5) { }
    public void glColorTable(int a0, int a1, int a2, int a3, int a4, long a5) { }
    public void glColorTableEXT(int a0, int a1, int a2, int a3, int a4, Buffer a5) { }
    public void glColorTableParameterfv(int a0, int a1, float[] a2, int a3) { }
    public void glColorTableParameterfv(int a0, int a1, FloatBuffer a2) { }
    public void glColorTableParameteriv(int a0, int a1, int[] a2, int a3) { }
    public void glColorTableParameteriv(int a0, int a1, IntBuffer a2) { }
    public void glCombinerInputNV(int a0, int a1, int a2, int a3, int a4, int a5) { }
    public void glCombinerOutputNV(int a0, int a1, int a2, int a3, int a4, int a5, int a6, boolean a7, boolean a8, boolean a9) { }
    public void glCombinerParameterfNV(int a0, float a1) { }
    public void glCombinerParameterfvNV(int a0, float[] a1, int a2) { }
    public void glCombinerParameterfvNV(int a0, FloatBuffer a1) { }
    public void glCombinerParameteriNV(int a0, int a1) { }
    public void glCombinerParameterivNV(int a0, int[] a1, int a2) { }
    public void glCombinerParameterivNV(int a0, IntBuffer a1) { }
    public void glCombinerStageParameterfvNV(int a0, int a1, float[] a2, int a3) { }
    public void glCombinerStageParameterfvNV(int a0, int a1, FloatBuffer a2) { }
    public void glCompileShader(int a0) { }
    public void glCompileShaderARB(int a0) { }
    public void glCompressedTexImage1D(int a0, int a1, int a2, int a3, int a4, int a5, Buffer a6) { }
    public void glCompressedTexImage1D(int a0, int a1, int a2, int a3, int a4, int a5, long a6) { }
    public void glCompressedTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, Buffer a7) { }
    public void glCompressedTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, long a7) { }
    public void glCompressedTexImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) { }
    public void glCompressedTexImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, long a8) { }
    public void glCompressedTexSubImage1D(int a0, int a1, int a2, int a3, int a4, int a5, Buffer a6) { }
    public void glCompressedTexSubImage1D(int a0, int a1, int a2, int a3, int a4, int a5, long a6) { }
    public void glCompressedTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) { }
    public void glCompressedTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, long a8) { }
    public void glCompressedTexSubImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, Buffer a10) { }
    public void glCompressedTexSubImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, long a10) { }
    public void glConvolutionFilter1D(int a0, int a1, int a2, int a3, int a4, Buffer a5) { }
    public void glConvolutionFilter1D(int a0, int a1, int a2, int a3, int a4, long a5) { }
    public void glConvolutionFilter2D(int a0, int a1, int a2, int a3, int a4, int a5, Buffer a6) { }
    public void glConvolutionFilter2D(int a0, int a1, int a2, int a3, int a4, int a5, long a6) { }
    public void glConvolutionParameterf(int a0, int a1, float a2) { }
    public void glConvolutionParameterfv(int a0, int a1, float[] a2, int a3) { }
    public void glConvolutionParameterfv(int a0, int a1, FloatBuffer a2) { }
    public void glConvolutionParameteri(int a0, int a1, int a2) { }
    public void glConvolutionParameteriv(int a0, int a1, int[] a2, int a3) { }
    public void glConvolutionParameteriv(int a0, int a1, IntBuffer a2) { }
    public void glCopyColorSubTable(int a0, int a1, int a2, int a3, int a4) { }
    public void glCopyColorTable(int a0, int a1, int a2, int a3, int a4) { }
    public void glCopyConvolutionFilter1D(int a0, int a1, int a2, int a3, int a4) { }
    public void glCopyConvolutionFilter2D(int a0, int a1, int a2, int a3, int a4, int a5) { }
    public void glCopyPixels(int a0, int a1, int a2, int a3, int a4) { }
    public void glCopyTexImage1D(int a0, int a1, int a2, int a3, int a4, int a5, int a6) { }
    public void glCopyTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) { }
    public void glCopyTexSubImage1D(int a0, int a1, int a2, int a3, int a4, int a5) { }
    public void glCopyTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) { }
    public void glCopyTexSubImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8) { }
    /**
     * Returns 0, the value GL returns only when it cannot create a program object; glCreateShader
     * and the ARB forms below also return 0, where GL hands out a new nonzero name.
     */
    public int glCreateProgram() { return 0; }
    public int glCreateProgramObjectARB() { return 0; }
    public int glCreateShader(int a0) { return 0; }
    public int glCreateShaderObjectARB(int a0) { return 0; }
    public void glCullFace(int a0) { }
    public void glCullParameterdvEXT(int a0, double[] a1, int a2) { }
    public void glCullParameterdvEXT(int a0, DoubleBuffer a1) { }
    public void glCullParameterfvEXT(int a0, float[] a1, int a2) { }
    public void glCullParameterfvEXT(int a0, FloatBuffer a1) { }
    public void glCurrentPaletteMatrixARB(int a0) { }
    public void glDeformSGIX(int a0) { }
    public void glDeformationMap3dSGIX(int a0, double a1, double a2, int a3, int a4, double a5, double a6, int a7, int a8, double a9, double a10, int a11, int a12, double[] a13, int a14) { }
    public void glDeformationMap3dSGIX(int a0, double a1, double a2, int a3, int a4, double a5, double a6, int a7, int a8, double a9, double a10, int a11, int a12, DoubleBuffer a13) { }
    public void glDeformationMap3fSGIX(int a0, float a1, float a2, int a3, int a4, float a5, float a6, int a7, int a8, float a9, float a10, int a11, int a12, float[] a13, int a14) { }
    public void glDeformationMap3fSGIX(int a0, float a1, float a2, int a3, int a4, float a5, float a6, int a7, int a8, float a9, float a10, int a11, int a12, FloatBuffer a13) { }
    public void glDeleteAsyncMarkersSGIX(int a0, int a1) { }
    public void glDeleteBufferRegion(int a0) { }
    public void glDeleteBuffers(int a0, int[] a1, int a2) { }
    public void glDeleteBuffers(int a0, IntBuffer a1) { }
    public void glDeleteBuffersARB(int a0, int[] a1, int a2) { }
    public void glDeleteBuffersARB(int a0, IntBuffer a1) { }
    public void glDeleteFencesAPPLE(int a0, int[] a1, int a2) { }
    public void glDeleteFencesAPPLE(int a0, IntBuffer a1) { }
    public void glDeleteFencesNV(int a0, int[] a1, int a2) { }
    public void glDeleteFencesNV(int a0, IntBuffer a1) { }
    public void glDeleteFragmentShaderATI(int a0) { }
    public void glDeleteFramebuffersEXT(int a0, int[] a1, int a2) { }
    public void glDeleteFramebuffersEXT(int a0, IntBuffer a1) { }
    public void glDeleteLists(int a0, int a1) { }
    public void glDeleteObjectARB(int a0) { }
    public void glDeleteOcclusionQueriesNV(int a0, int[] a1, int a2) { }
    public void glDeleteOcclusionQueriesNV(int a0, IntBuffer a1) { }
    public void glDeleteProgram(int a0) { }
    public void glDeleteProgramsARB(int a0, int[] a1, int a2) { }
    public void glDeleteProgramsARB(int a0, IntBuffer a1) { }
    public void glDeleteProgramsNV(int a0, int[] a1, int a2) { }
    public void glDeleteProgramsNV(int a0, IntBuffer a1) { }
    public void glDeleteQueries(int a0, int[] a1, int a2) { }
    public void glDeleteQueries(int a0, IntBuffer a1) { }
    public void glDeleteQueriesARB(int a0, int[] a1, int a2) { }
    public void glDeleteQueriesARB(int a0, IntBuffer a1) { }
    public void glDeleteRenderbuffersEXT(int a0, int[] a1, int a2) { }
    public void glDeleteRenderbuffersEXT(int a0, IntBuffer a1) { }
    public void glDeleteShader(int a0) { }
    public void glDeleteTextures(int a0, int[] a1, int a2) { }
    public void glDeleteTextures(int a0, IntBuffer a1) { }
    public void glDeleteVertexArraysAPPLE(int a0, int[] a1, int a2) { }
    public void glDeleteVertexArraysAPPLE(int a0, IntBuffer a1) { }
    public void glDeleteVertexShaderEXT(int a0) { }
    public void glDepthBoundsEXT(double a0, double a1) { }
    public void glDepthBoundsdNV(double a0, double a1) { }
    public void glDepthFunc(int a0) { }
    public void glDepthMask(boolean a0) { }
    public void glDepthRange(double a0, double a1) { }
    public void glDepthRangedNV(double a0, double a1) { }
    public void glDetachObjectARB(int a0, int a1) { }
    public void glDetachShader(int a0, int a1) { }
    public void glDetailTexFuncSGIS(int a0, int a1, float[] a2, int a3) { }
    public void glDetailTexFuncSGIS(int a0, int a1, FloatBuffer a2) { }
    public void glDisable(int a0) { }
    public void glDisableClientState(int a0) { }
    public void glDisableIndexedEXT(int a0, int a1) { }
    public void glDisableVariantClientStateEXT(int a0) { }
    public void glDisableVertexAttribAPPLE(int a0, int a1) { }
    public void glDisableVertexAttribArray(int a0) { }
    public void glDisableVertexAttribArrayARB(int a0) { }
    public void glDrawArrays(int a0, int a1, int a2) { }
    public void glDrawArraysInstancedEXT(int a0, int a1, int a2, int a3) { }
    public void glDrawBuffer(int a0) { }
    public void glDrawBufferRegion(int a0, int a1, int a2, int a3, int a4, int a5, int a6) { }
    public void glDrawBuffers(int a0, int[] a1, int a2) { }
    public void glDrawBuffers(int a0, IntBuffer a1) { }
    public void glDrawBuffersARB(int a0, int[] a1, int a2) { }
    public void glDrawBuffersARB(int a0, IntBuffer a1) { }
    public void glDrawBuffersATI(int a0, int[] a1, int a2) { }
    public void glDrawBuffersATI(int a0, IntBuffer a1) { }
    public void glDrawElementArrayAPPLE(int a0, int a1, int a2) { }
    public void glDrawElementArrayATI(int a0, int a1) { }
    public void glDrawElements(int a0, int a1, int a2, Buffer a3) { }
    public void glDrawElements(int a0, int a1, int a2, long a3) { }
    public void glDrawElementsInstancedEXT(int a0, int a1, int a2, Buffer a3, int a4) { }
    public void glDrawMeshArraysSUN(int a0, int a1, int a2, int a3) { }
    public void glDrawPixels(int a0, int a1, int a2, int a3, Buffer a4) { }
    public void glDrawPixels(int a0, int a1, int a2, int a3, long a4) { }
    public void glDrawRangeElementArrayAPPLE(int a0, int a1, int a2, int a3, int a4) { }
    public void glDrawRangeElementArrayATI(int a0, int a1, int a2, int a3) { }
    public void glDrawRangeElements(int a0, int a1, int a2, int a3, int a4, Buffer a5) { }
    public void glDrawRangeElements(int a0, int a1, int a2, int a3, int a4, long a5) { }
    public void glEdgeFlag(boolean a0) { }
    public void glEdgeFlagPointer(int a0, Buffer a1) { }
    public void glEdgeFlagPointer(int a0, long a1) { }
    public void glEdgeFlagv(byte[] a0, int a1) { }
    public void glEdgeFlagv(ByteBuffer a0) { }
    public void glElementPointerAPPLE(int a0, Buffer a1) { }
    public void glElementPointerATI(int a0, Buffer a1) { }
    public void glElementPointerATI(int a0, long a1) { }
    public void glEnable(int a0) { }
    public void glEnableClientState(int a0) { }
    public void glEnableIndexedEXT(int a0, int a1) { }
    public void glEnableVariantClientStateEXT(int a0) { }
    public void glEnableVertexAttribAPPLE(int a0, int a1) { }
    public void glEnableVertexAttribArray(int a0) { }
    public void glEnableVertexAttribArrayARB(int a0) { }
    public void glEnd() { }
    public void glEndFragmentShaderATI() { }
    public void glEndList() { }
    public void glEndOcclusionQueryNV() { }
    public void glEndQuery(int a0) { }
    public void glEndQueryARB(int a0) { }
    public void glEndTransformFeedbackNV() { }
    public void glEndVertexShaderEXT() { }
    public void glEvalCoord1d(double a0) { }
    public void glEvalCoord1dv(double[] a0, int a1) { }
    public void glEvalCoord1dv(DoubleBuffer a0) { }
    public void glEvalCoord1f(float a0) { }
    public void glEvalCoord1fv(float[] a0, int a1) { }
    public void glEvalCoord1fv(FloatBuffer a0) { }
    public void glEvalCoord2d(double a0, double a1) { }
    public void glEvalCoord2dv(double[] a0, int a1) { }
    public void glEvalCoord2dv(DoubleBuffer a0) { }
    public void glEvalCoord2f(float a0, float a1) { }
    public void glEvalCoord2fv(float[] a0, int a1) { }
    public void glEvalCoord2fv(FloatBuffer a0) { }
    public void glEvalMapsNV(int a0, int a1) { }
    public void glEvalMesh1(int a0, int a1, int a2) { }
    public void glEvalMesh2(int a0, int a1, int a2, int a3, int a4) { }
    public void glEvalPoint1(int a0) { }
    public void glEvalPoint2(int a0, int a1) { }
    public void glExecuteProgramNV(int a0, int a1, float[] a2, int a3) { }
    public void glExecuteProgramNV(int a0, int a1, FloatBuffer a2) { }
    public void glExtractComponentEXT(int a0, int a1, int a2) { }
    public void glFeedbackBuffer(int a0, int a1, FloatBuffer a2) { }
    public void glFinalCombinerInputNV(int a0, int a1, int a2, int a3) { }
    public void glFinish() { }
    public int glFinishAsyncSGIX(int[] a0, int a1) { return 0; }
    public int glFinishAsyncSGIX(IntBuffer a0) { return 0; }
    public void glFinishFenceAPPLE(int a0) { }
    public void glFinishFenceNV(int a0) { }
    public void glFinishObjectAPPLE(int a0, int a1) { }
    public void glFinishRenderAPPLE() { }
    public void glFinishTextureSUNX() { }
    public void glFlush() { }
    public void glFlushMappedBufferRangeAPPLE(int a0, int a1, int a2) { }
    public void glFlushPixelDataRangeNV(int a0) { }
    public void glFlushRasterSGIX() { }
    public void glFlushRenderAPPLE() { }
    public void glFlushVertexArrayRangeAPPLE(int a0, Buffer a1) { }
    public void glFlushVertexArrayRangeNV() { }
    public void glFogCoordPointer(int a0, int a1, Buffer a2) { }
    public void glFogCoordPointer(int a0, int a1, long a2) { }
    public void glFogCoordPointerEXT(int a0, int a1, Buffer a2) { }
    public void glFogCoordPointerEXT(int a0, int a1, long a2) { }
    public void glFogCoordd(double a0) { }
    public void glFogCoorddEXT(double a0) { }
    public void glFogCoorddv(double[] a0, int a1) { }
    public void glFogCoorddv(DoubleBuffer a0) { }
    public void glFogCoorddvEXT(double[] a0, int a1) { }
    public void glFogCoorddvEXT(DoubleBuffer a0) { }
    public void glFogCoordf(float a0) { }
    public void glFogCoordfEXT(float a0) { }
    public void glFogCoordfv(float[] a0, int a1) { }
    public void glFogCoordfv(FloatBuffer a0) { }
    public void glFogCoordfvEXT(float[] a0, int a1) { }
    public void glFogCoordfvEXT(FloatBuffer a0) { }
    public void glFogCoordhNV(short a0) { }
    public void glFogCoordhvNV(short[] a0, int a1) { }
    public void glFogCoordhvNV(ShortBuffer a0) { }
    public void glFogFuncSGIS(int a0, float[] a1, int a2) { }
    public void glFogFuncSGIS(int a0, FloatBuffer a1) { }
    public void glFogf(int a0, float a1) { }
    public void glFogfv(int a0, float[] a1, int a2) { }
    public void glFogfv(int a0, FloatBuffer a1) { }
    public void glFogi(int a0, int a1) { }
    public void glFogiv(int a0, int[] a1, int a2) { }
    public void glFogiv(int a0, IntBuffer a1) { }
    public void glFragmentColorMaterialSGIX(int a0, int a1) { }
    public void glFragmentLightModelfSGIX(int a0, float a1) { }
    public void glFragmentLightModelfvSGIX(int a0, float[] a1, int a2) { }
    public void glFragmentLightModelfvSGIX(int a0, FloatBuffer a1) { }
    public void glFragmentLightModeliSGIX(int a0, int a1) { }
    public void glFragmentLightModelivSGIX(int a0, int[] a1, int a2) { }
    public void glFragmentLightModelivSGIX(int a0, IntBuffer a1) { }
    public void glFragmentLightfSGIX(int a0, int a1, float a2) { }
    public void glFragmentLightfvSGIX(int a0, int a1, float[] a2, int a3) { }
    public void glFragmentLightfvSGIX(int a0, int a1, FloatBuffer a2) { }
    public void glFragmentLightiSGIX(int a0, int a1, int a2) { }
    public void glFragmentLightivSGIX(int a0, int a1, int[] a2, int a3) { }
    public void glFragmentLightivSGIX(int a0, int a1, IntBuffer a2) { }
    public void glFragmentMaterialfSGIX(int a0, int a1, float a2) { }
    public void glFragmentMaterialfvSGIX(int a0, int a1, float[] a2, int a3) { }
    public void glFragmentMaterialfvSGIX(int a0, int a1, FloatBuffer a2) { }
    public void glFragmentMaterialiSGIX(int a0, int a1, int a2) { }
    public void glFragmentMaterialivSGIX(int a0, int a1, int[] a2, int a3) { }
    public void glFragmentMaterialivSGIX(int a0, int a1, IntBuffer a2) { }
    public void glFrameZoomSGIX(int a0) { }
    public void glFramebufferRenderbufferEXT(int a0, int a1, int a2, int a3) { }
    public void glFramebufferTexture1DEXT(int a0, int a1, int a2, int a3, int a4) { }
    public void glFramebufferTexture2DEXT(int a0, int a1, int a2, int a3, int a4) { }
    public void glFramebufferTexture3DEXT(int a0, int a1, int a2, int a3, int a4, int a5) { }
    public void glFramebufferTextureEXT(int a0, int a1, int a2, int a3) { }
    public void glFramebufferTextureFaceEXT(int a0, int a1, int a2, int a3, int a4) { }
    public void glFramebufferTextureLayerEXT(int a0, int a1, int a2, int a3, int a4) { }
    public void glFreeObjectBufferATI(int a0) { }
    public void glFrontFace(int a0) { }
    /**
     * Multiplies the current matrix by the perspective matrix as GL does, but checks no argument.
     * GL answers a near or far value that is not above zero, or left equal to right, bottom equal
     * to top or near equal to far, with GL_INVALID_VALUE and leaves the matrix unchanged. Here,
     * near 1 and far 1 divide by zero and put -Infinity into two entries of the current matrix.
     */
    public void glFrustum(double a0, double a1, double a2, double a3, double a4, double a5) {
        multiply(new double[] { 2 * a4 / (a1 - a0), 0, 0, 0, 0, 2 * a4 / (a3 - a2), 0, 0, (a1 + a0) / (a1 - a0),
            (a3 + a2) / (a3 - a2), -(a5 + a4) / (a5 - a4), -1, 0, 0, -2 * a5 * a4 / (a5 - a4), 0 });
    }
    public int glGenAsyncMarkersSGIX(int a0) { return 0; }
    public void glGenBuffers(int a0, int[] a1, int a2) { }
    public void glGenBuffers(int a0, IntBuffer a1) { }
    public void glGenBuffersARB(int a0, int[] a1, int a2) { }
    public void glGenBuffersARB(int a0, IntBuffer a1) { }
    public void glGenFencesAPPLE(int a0, int[] a1, int a2) { }
    public void glGenFencesAPPLE(int a0, IntBuffer a1) { }
    public void glGenFencesNV(int a0, int[] a1, int a2) { }
    public void glGenFencesNV(int a0, IntBuffer a1) { }
    public int glGenFragmentShadersATI(int a0) { return 0; }
    public void glGenFramebuffersEXT(int a0, int[] a1, int a2) { }
    public void glGenFramebuffersEXT(int a0, IntBuffer a1) { }
    /**
     * Returns 0, which in GL means that no lists could be made, where GL returns the first of a0
     * new consecutive list names when a0 is positive.
     */
    public int glGenLists(int a0) { return 0; }
    public void glGenOcclusionQueriesNV(int a0, int[] a1, int a2) { }
    public void glGenOcclusionQueriesNV(int a0, IntBuffer a1) { }
    public void glGenProgramsARB(int a0, int[] a1, int a2) { }
    public void glGenProgramsARB(int a0, IntBuffer a1) { }
    public void glGenProgramsNV(int a0, int[] a1, int a2) { }
    public void glGenProgramsNV(int a0, IntBuffer a1) { }
    public void glGenQueries(int a0, int[] a1, int a2) { }
    public void glGenQueries(int a0, IntBuffer a1) { }
    public void glGenQueriesARB(int a0, int[] a1, int a2) { }
    public void glGenQueriesARB(int a0, IntBuffer a1) { }
    public void glGenRenderbuffersEXT(int a0, int[] a1, int a2) { }
    public void glGenRenderbuffersEXT(int a0, IntBuffer a1) { }
    public int glGenSymbolsEXT(int a0, int a1, int a2, int a3) { return 0; }
    /**
     * Writes no names into the array, so the caller keeps whatever it held (zeros for a freshly
     * made Java array), where GL writes unused texture names; every other glGen form that takes an
     * array or buffer behaves the same way here.
     */
    public void glGenTextures(int a0, int[] a1, int a2) { }
    public void glGenTextures(int a0, IntBuffer a1) { }
    public void glGenVertexArraysAPPLE(int a0, int[] a1, int a2) { }
    public void glGenVertexArraysAPPLE(int a0, IntBuffer a1) { }
    public int glGenVertexShadersEXT(int a0) { return 0; }
    public void glGenerateMipmapEXT(int a0) { }
    public void glGetActiveAttrib(int a0, int a1, int a2, int[] a3, int a4, int[] a5, int a6, int[] a7, int a8, byte[] a9, int a10) { }
    public void glGetActiveAttrib(int a0, int a1, int a2, IntBuffer a3, IntBuffer a4, IntBuffer a5, ByteBuffer a6) { }
    public void glGetActiveAttribARB(int a0, int a1, int a2, int[] a3, int a4, int[] a5, int a6, int[] a7, int a8, byte[] a9, int a10) { }
    public void glGetActiveAttribARB(int a0, int a1, int a2, IntBuffer a3, IntBuffer a4, IntBuffer a5, ByteBuffer a6) { }
    public void glGetActiveUniform(int a0, int a1, int a2, int[] a3, int a4, int[] a5, int a6, int[] a7, int a8, byte[] a9, int a10) { }
    public void glGetActiveUniform(int a0, int a1, int a2, IntBuffer a3, IntBuffer a4, IntBuffer a5, ByteBuffer a6) { }
    public void glGetActiveUniformARB(int a0, int a1, int a2, int[] a3, int a4, int[] a5, int a6, int[] a7, int a8, byte[] a9, int a10) { }
    public void glGetActiveUniformARB(int a0, int a1, int a2, IntBuffer a3, IntBuffer a4, IntBuffer a5, ByteBuffer a6) { }
    public void glGetActiveVaryingNV(int a0, int a1, int a2, int[] a3, int a4, int[] a5, int a6, int[] a7, int a8, byte[] a9, int a10) { }
    public void glGetActiveVaryingNV(int a0, int a1, int a2, IntBuffer a3, IntBuffer a4, IntBuffer a5, ByteBuffer a6) { }
    public void glGetArrayObjectfvATI(int a0, int a1, float[] a2, int a3) { }
    public void glGetArrayObjectfvATI(int a0, int a1, FloatBuffer a2) { }
    public void glGetArrayObjectivATI(int a0, int a1, int[] a2, int a3) { }
    public void glGetArrayObjectivATI(int a0, int a1, IntBuffer a2) { }
    public void glGetAttachedObjectsARB(int a0, int a1, int[] a2, int a3, int[] a4, int a5) { }
    public void glGetAttachedObjectsARB(int a0, int a1, IntBuffer a2, IntBuffer a3) { }
    public void glGetAttachedShaders(int a0, int a1, int[] a2, int a3, int[] a4, int a5) { }
    public void glGetAttachedShaders(int a0, int a1, IntBuffer a2, IntBuffer a3) { }
    /**
     * Returns 0, which is a valid location, where GL returns -1 for a name that is not an active
     * attribute of the program; the ARB form below does the same.
     */
    public int glGetAttribLocation(int a0, String a1) { return 0; }
    public int glGetAttribLocationARB(int a0, String a1) { return 0; }
    public void glGetBooleanIndexedvEXT(int a0, int a1, byte[] a2, int a3) { }
    public void glGetBooleanIndexedvEXT(int a0, int a1, ByteBuffer a2) { }
    /**
     * Writes nothing for any name, so the array keeps its old bytes, where GL writes the boolean
     * value of the state asked for.
     */
    public void glGetBooleanv(int a0, byte[] a1, int a2) { }
    public void glGetBooleanv(int a0, ByteBuffer a1) { }
    public void glGetBufferParameteriv(int a0, int a1, int[] a2, int a3) { }
    public void glGetBufferParameteriv(int a0, int a1, IntBuffer a2) { }
    public void glGetBufferParameterivARB(int a0, int a1, int[] a2, int a3) { }
    public void glGetBufferParameterivARB(int a0, int a1, IntBuffer a2) { }
    public void glGetBufferSubData(int a0, int a1, int a2, Buffer a3) { }
    public void glGetBufferSubDataARB(int a0, int a1, int a2, Buffer a3) { }
    public void glGetClipPlane(int a0, double[] a1, int a2) { }
    public void glGetClipPlane(int a0, DoubleBuffer a1) { }
    public void glGetColorTable(int a0, int a1, int a2, Buffer a3) { }
    public void glGetColorTable(int a0, int a1, int a2, long a3) { }
    public void glGetColorTableEXT(int a0, int a1, int a2, Buffer a3) { }
    public void glGetColorTableParameterfv(int a0, int a1, float[] a2, int a3) { }
    public void glGetColorTableParameterfv(int a0, int a1, FloatBuffer a2) { }
    public void glGetColorTableParameterfvEXT(int a0, int a1, float[] a2, int a3) { }
    public void glGetColorTableParameterfvEXT(int a0, int a1, FloatBuffer a2) { }
    public void glGetColorTableParameteriv(int a0, int a1, int[] a2, int a3) { }
    public void glGetColorTableParameteriv(int a0, int a1, IntBuffer a2) { }
    public void glGetColorTableParameterivEXT(int a0, int a1, int[] a2, int a3) { }
    public void glGetColorTableParameterivEXT(int a0, int a1, IntBuffer a2) { }
    public void glGetCombinerInputParameterfvNV(int a0, int a1, int a2, int a3, float[] a4, int a5) { }
    public void glGetCombinerInputParameterfvNV(int a0, int a1, int a2, int a3, FloatBuffer a4) { }
    public void glGetCombinerInputParameterivNV(int a0, int a1, int a2, int a3, int[] a4, int a5) { }
    public void glGetCombinerInputParameterivNV(int a0, int a1, int a2, int a3, IntBuffer a4) { }
    public void glGetCombinerOutputParameterfvNV(int a0, int a1, int a2, float[] a3, int a4) { }
    public void glGetCombinerOutputParameterfvNV(int a0, int a1, int a2, FloatBuffer a3) { }
    public void glGetCombinerOutputParameterivNV(int a0, int a1, int a2, int[] a3, int a4) { }
    public void glGetCombinerOutputParameterivNV(int a0, int a1, int a2, IntBuffer a3) { }
    public void glGetCombinerStageParameterfvNV(int a0, int a1, float[] a2, int a3) { }
    public void glGetCombinerStageParameterfvNV(int a0, int a1, FloatBuffer a2) { }
    public void glGetCompressedTexImage(int a0, int a1, Buffer a2) { }
    public void glGetCompressedTexImage(int a0, int a1, long a2) { }
    public void glGetConvolutionFilter(int a0, int a1, int a2, Buffer a3) { }
    public void glGetConvolutionFilter(int a0, int a1, int a2, long a3) { }
    public void glGetConvolutionParameterfv(int a0, int a1, float[] a2, int a3) { }
    public void glGetConvolutionParameterfv(int a0, int a1, FloatBuffer a2) { }
    public void glGetConvolutionParameteriv(int a0, int a1, int[] a2, int a3) { }
    public void glGetConvolutionParameteriv(int a0, int a1, IntBuffer a2) { }
    public void glGetDetailTexFuncSGIS(int a0, float[] a1, int a2) { }
    public void glGetDetailTexFuncSGIS(int a0, FloatBuffer a1) { }
    /**
     * Copies the top of the modelview or projection stack whatever the current matrix mode is, as
     * GL does. Any other name, including the matrix of the shared third stack, leaves the array
     * untouched, where GL writes the value asked for (for GL_TEXTURE_MATRIX, the current texture
     * matrix).
     */
    public void glGetDoublev(int a0, double[] a1, int a2) {
        if (a0 == GL_MODELVIEW_MATRIX || a0 == GL_PROJECTION_MATRIX)
            System.arraycopy((a0 == GL_MODELVIEW_MATRIX ? modelView : projection).peek(), 0, a1, a2, 16);
    }
    /**
     * Writes nothing, not even the two matrices that the array form answers, whereas GL fills the
     * buffer.
     */
    public void glGetDoublev(int a0, DoubleBuffer a1) { }
    /**
     * Zero is GL_NO_ERROR. No call here records an error, so this returns zero even after an
     * argument that GL would reject, whereas GL reports such an error once.
     */
    public int glGetError() { return 0; }
    public void glGetFenceivNV(int a0, int a1, int[] a2, int a3) { }
    public void glGetFenceivNV(int a0, int a1, IntBuffer a2) { }
    public void glGetFinalCombinerInputParameterfvNV(int a0, int a1, float[] a2, int a3) { }
    public void glGetFinalCombinerInputParameterfvNV(int a0, int a1, FloatBuffer a2) { }
    public void glGetFinalCombinerInputParameterivNV(int a0, int a1, int[] a2, int a3) { }
    public void glGetFinalCombinerInputParameterivNV(int a0, int a1, IntBuffer a2) { }
    /**
     * Writes nothing, so GL_MODELVIEW_MATRIX or GL_PROJECTION_MATRIX asked for as floats gives no
     * matrix here; only the array glGetDoublev returns them, while GL answers both forms.
     */
    public void glGetFloatv(int a0, float[] a1, int a2) { }
    public void glGetFloatv(int a0, FloatBuffer a1) { }
    public void glGetFogFuncSGIS(float[] a0, int a1) { }
    public void glGetFogFuncSGIS(FloatBuffer a0) { }
    public int glGetFragDataLocationEXT(int a0, byte[] a1, int a2) { return 0; }
    public int glGetFragDataLocationEXT(int a0, ByteBuffer a1) { return 0; }
    public void glGetFragmentLightfvSGIX(int a0, int a1, float[] a2, int a3) { }
    public void glGetFragmentLightfvSGIX(int a0, int a1, FloatBuffer a2) { }
    public void glGetFragmentLightivSGIX(int a0, int a1, int[] a2, int a3) { }
    public void glGetFragmentLightivSGIX(int a0, int a1, IntBuffer a2) { }
    public void glGetFragmentMaterialfvSGIX(int a0, int a1, float[] a2, int a3) { }
    public void glGetFragmentMaterialfvSGIX(int a0, int a1, FloatBuffer a2) { }
    public void glGetFragmentMaterialivSGIX(int a0, int a1, int[] a2, int a3) { }
    public void glGetFragmentMaterialivSGIX(int a0, int a1, IntBuffer a2) { }
    public void glGetFramebufferAttachmentParameterivEXT(int a0, int a1, int a2, int[] a3, int a4) { }
    public void glGetFramebufferAttachmentParameterivEXT(int a0, int a1, int a2, IntBuffer a3) { }
    public int glGetHandleARB(int a0) { return 0; }
    public void glGetHistogram(int a0, boolean a1, int a2, int a3, Buffer a4) { }
    public void glGetHistogram(int a0, boolean a1, int a2, int a3, long a4) { }
    public void glGetHistogramParameterfv(int a0, int a1, float[] a2, int a3) { }
    public void glGetHistogramParameterfv(int a0, int a1, FloatBuffer a2) { }
    public void glGetHistogramParameteriv(int a0, int a1, int[] a2, int a3) { }
    public void glGetHistogramParameteriv(int a0, int a1, IntBuffer a2) { }
    public void glGetImageTransformParameterfvHP(int a0, int a1, float[] a2, int a3) { }
    public void glGetImageTransformParameterfvHP(int a0, int a1, FloatBuffer a2) { }
    public void glGetImageTransformParameterivHP(int a0, int a1, int[] a2, int a3) { }
    public void glGetImageTransformParameterivHP(int a0, int a1, IntBuffer a2) { }
    public void glGetInfoLogARB(int a0, int a1, int[] a2, int a3, byte[] a4, int a5) { }
    public void glGetInfoLogARB(int a0, int a1, IntBuffer a2, ByteBuffer a3) { }
    public int glGetInstrumentsSGIX() { return 0; }
    public void glGetIntegerIndexedvEXT(int a0, int a1, int[] a2, int a3) { }
    public void glGetIntegerIndexedvEXT(int a0, int a1, IntBuffer a2) { }
    /**
     * Only GL_VIEWPORT is answered. Before any glViewport call, the size is read from the drawable
     * on each call, so it follows later size changes, while GL sets the viewport once when the
     * context is first made current on the drawable and keeps it after that. Any other name leaves
     * the array as it was.
     */
    public void glGetIntegerv(int a0, int[] a1, int a2) {
        // the viewport of a fresh context covers the drawable
        if (a0 == GL_VIEWPORT)
            System.arraycopy(viewport != null ? viewport : new int[] { 0, 0, drawable.getWidth(), drawable.getHeight() }, 0, a1, a2, 4);
    }
    /**
     * The buffer form answers nothing, not even GL_VIEWPORT, unlike GL and unlike the array form
     * above.
     */
    public void glGetIntegerv(int a0, IntBuffer a1) { }
    public void glGetInvariantBooleanvEXT(int a0, int a1, byte[] a2, int a3) { }
    public void glGetInvariantBooleanvEXT(int a0, int a1, ByteBuffer a2) { }
    public void glGetInvariantFloatvEXT(int a0, int a1, float[] a2, int a3) { }
    public void glGetInvariantFloatvEXT(int a0, int a1, FloatBuffer a2) { }
    public void glGetInvariantIntegervEXT(int a0, int a1, int[] a2, int a3) { }
    public void glGetInvariantIntegervEXT(int a0, int a1, IntBuffer a2) { }
    public void glGetLightfv(int a0, int a1, float[] a2, int a3) { }
    public void glGetLightfv(int a0, int a1, FloatBuffer a2) { }
    public void glGetLightiv(int a0, int a1, int[] a2, int a3) { }
    public void glGetLightiv(int a0, int a1, IntBuffer a2) { }
    public void glGetListParameterfvSGIX(int a0, int a1, float[] a2, int a3) { }
    public void glGetListParameterfvSGIX(int a0, int a1, FloatBuffer a2) { }
    public void glGetListParameterivSGIX(int a0, int a1, int[] a2, int a3) { }
    public void glGetListParameterivSGIX(int a0, int a1, IntBuffer a2) { }
    public void glGetLocalConstantBooleanvEXT(int a0, int a1, byte[] a2, int a3) { }
    public void glGetLocalConstantBooleanvEXT(int a0, int a1, ByteBuffer a2) { }
    public void glGetLocalConstantFloatvEXT(int a0, int a1, float[] a2, int a3) { }
    public void glGetLocalConstantFloatvEXT(int a0, int a1, FloatBuffer a2) { }
    public void glGetLocalConstantIntegervEXT(int a0, int a1, int[] a2, int a3) { }
    public void glGetLocalConstantIntegervEXT(int a0, int a1, IntBuffer a2) { }
    public void glGetMapAttribParameterfvNV(int a0, int a1, int a2, float[] a3, int a4) { }
    public void glGetMapAttribParameterfvNV(int a0, int a1, int a2, FloatBuffer a3) { }
    public void glGetMapAttribParameterivNV(int a0, int a1, int a2, int[] a3, int a4) { }
    public void glGetMapAttribParameterivNV(int a0, int a1, int a2, IntBuffer a3) { }
    public void glGetMapControlPointsNV(int a0, int a1, int a2, int a3, int a4, boolean a5, Buffer a6) { }
    public void glGetMapParameterfvNV(int a0, int a1, float[] a2, int a3) { }
    public void glGetMapParameterfvNV(int a0, int a1, FloatBuffer a2) { }
    public void glGetMapParameterivNV(int a0, int a1, int[] a2, int a3) { }
    public void glGetMapParameterivNV(int a0, int a1, IntBuffer a2) { }
    public void glGetMapdv(int a0, int a1, double[] a2, int a3) { }
    public void glGetMapdv(int a0, int a1, DoubleBuffer a2) { }
    public void glGetMapfv(int a0, int a1, float[] a2, int a3) { }
    public void glGetMapfv(int a0, int a1, FloatBuffer a2) { }
    public void glGetMapiv(int a0, int a1, int[] a2, int a3) { }
    public void glGetMapiv(int a0, int a1, IntBuffer a2) { }
    public void glGetMaterialfv(int a0, int a1, float[] a2, int a3) { }
    public void glGetMaterialfv(int a0, int a1, FloatBuffer a2) { }
    public void glGetMaterialiv(int a0, int a1, int[] a2, int a3) { }
    public void glGetMaterialiv(int a0, int a1, IntBuffer a2) { }
    public void glGetMinmax(int a0, boolean a1, int a2, int a3, Buffer a4) { }
    public void glGetMinmax(int a0, boolean a1, int a2, int a3, long a4) { }
    public void glGetMinmaxParameterfv(int a0, int a1, float[] a2, int a3) { }
    public void glGetMinmaxParameterfv(int a0, int a1, FloatBuffer a2) { }
    public void glGetMinmaxParameteriv(int a0, int a1, int[] a2, int a3) { }
    public void glGetMinmaxParameteriv(int a0, int a1, IntBuffer a2) { }
    public void glGetObjectBufferfvATI(int a0, int a1, float[] a2, int a3) { }
    public void glGetObjectBufferfvATI(int a0, int a1, FloatBuffer a2) { }
    public void glGetObjectBufferivATI(int a0, int a1, int[] a2, int a3) { }
    public void glGetObjectBufferivATI(int a0, int a1, IntBuffer a2) { }
    public void glGetObjectParameterfvARB(int a0, int a1, float[] a2, int a3) { }
    public void glGetObjectParameterfvARB(int a0, int a1, FloatBuffer a2) { }
    public void glGetObjectParameterivARB(int a0, int a1, int[] a2, int a3) { }
    public void glGetObjectParameterivARB(int a0, int a1, IntBuffer a2) { }
    public void glGetOcclusionQueryivNV(int a0, int a1, int[] a2, int a3) { }
    public void glGetOcclusionQueryivNV(int a0, int a1, IntBuffer a2) { }
    public void glGetOcclusionQueryuivNV(int a0, int a1, int[] a2, int a3) { }
    public void glGetOcclusionQueryuivNV(int a0, int a1, IntBuffer a2) { }
    public void glGetPixelMapfv(int a0, float[] a1, int a2) { }
    public void glGetPixelMapfv(int a0, FloatBuffer a1) { }
    public void glGetPixelMapfv(int a0, long a1) { }
    public void glGetPixelMapuiv(int a0, int[] a1, int a2) { }
    public void glGetPixelMapuiv(int a0, IntBuffer a1) { }
    public void glGetPixelMapuiv(int a0, long a1) { }
    public void glGetPixelMapusv(int a0, short[] a1, int a2) { }
    public void glGetPixelMapusv(int a0, ShortBuffer a1) { }
    public void glGetPixelMapusv(int a0, long a1) { }
    public void glGetPixelTexGenParameterfvSGIS(int a0, float[] a1, int a2) { }
    public void glGetPixelTexGenParameterfvSGIS(int a0, FloatBuffer a1) { }
    public void glGetPixelTexGenParameterivSGIS(int a0, int[] a1, int a2) { }
    public void glGetPixelTexGenParameterivSGIS(int a0, IntBuffer a1) { }
    public void glGetPolygonStipple(byte[] a0, int a1) { }
    public void glGetPolygonStipple(ByteBuffer a0) { }
    public void glGetPolygonStipple(long a0) { }
    public void glGetProgramEnvParameterIivNV(int a0, int a1, int[] a2, int a3) { }
    public void glGetProgramEnvParameterIivNV(int a0, int a1, IntBuffer a2) { }
    public void glGetProgramEnvParameterIuivNV(int a0, int a1, int[] a2, int a3) { }
    public void glGetProgramEnvParameterIuivNV(int a0, int a1, IntBuffer a2) { }
    public void glGetProgramEnvParameterdvARB(int a0, int a1, double[] a2, int a3) { }
    public void glGetProgramEnvParameterdvARB(int a0, int a1, DoubleBuffer a2) { }
    public void glGetProgramEnvParameterfvARB(int a0, int a1, float[] a2, int a3) { }
    public void glGetProgramEnvParameterfvARB(int a0, int a1, FloatBuffer a2) { }
    public void glGetProgramInfoLog(int a0, int a1, int[] a2, int a3, byte[] a4, int a5) { }
    public void glGetProgramInfoLog(int a0, int a1, IntBuffer a2, ByteBuffer a3) { }
    public void glGetProgramLocalParameterIivNV(int a0, int a1, int[] a2, int a3) { }
    public void glGetProgramLocalParameterIivNV(int a0, int a1, IntBuffer a2) { }
    public void glGetProgramLocalParameterIuivNV(int a0, int a1, int[] a2, int a3) { }
    public void glGetProgramLocalParameterIuivNV(int a0, int a1, IntBuffer a2) { }
    public void glGetProgramLocalParameterdvARB(int a0, int a1, double[] a2, int a3) { }
    public void glGetProgramLocalParameterdvARB(int a0, int a1, DoubleBuffer a2) { }
    public void glGetProgramLocalParameterfvARB(int a0, int a1, float[] a2, int a3) { }
    public void glGetProgramLocalParameterfvARB(int a0, int a1, FloatBuffer a2) { }
    public void glGetProgramNamedParameterdvNV(int a0, int a1, String a2, double[] a3, int a4) { }
    public void glGetProgramNamedParameterdvNV(int a0, int a1, String a2, DoubleBuffer a3) { }
    public void glGetProgramNamedParameterfvNV(int a0, int a1, String a2, float[] a3, int a4) { }
    public void glGetProgramNamedParameterfvNV(int a0, int a1, String a2, FloatBuffer a3) { }
    public void glGetProgramParameterdvNV(int a0, int a1, int a2, double[] a3, int a4) { }
    public void glGetProgramParameterdvNV(int a0, int a1, int a2, DoubleBuffer a3) { }
    public void glGetProgramParameterfvNV(int a0, int a1, int a2, float[] a3, int a4) { }
    public void glGetProgramParameterfvNV(int a0, int a1, int a2, FloatBuffer a3) { }
    public void glGetProgramStringARB(int a0, int a1, Buffer a2) { }
    public void glGetProgramStringNV(int a0, int a1, byte[] a2, int a3) { }
    public void glGetProgramStringNV(int a0, int a1, ByteBuffer a2) { }
    public void glGetProgramiv(int a0, int a1, int[] a2, int a3) { }
    public void glGetProgramiv(int a0, int a1, IntBuffer a2) { }
    public void glGetProgramivARB(int a0, int a1, int[] a2, int a3) { }
    public void glGetProgramivARB(int a0, int a1, IntBuffer a2) { }
    public void glGetProgramivNV(int a0, int a1, int[] a2, int a3) { }
    public void glGetProgramivNV(int a0, int a1, IntBuffer a2) { }
    public void glGetQueryObjecti64vEXT(int a0, int a1, long[] a2, int a3) { }
    public void glGetQueryObjecti64vEXT(int a0, int a1, LongBuffer a2) { }
    /**
     * Leaves the result unwritten, so a query's result or availability reads back as whatever the
     * array held, where GL writes them; the other glGetQuery forms here do the same.
     */
    public void glGetQueryObjectiv(int a0, int a1, int[] a2, int a3) { }
    public void glGetQueryObjectiv(int a0, int a1, IntBuffer a2) { }
    public void glGetQueryObjectivARB(int a0, int a1, int[] a2, int a3) { }
    public void glGetQueryObjectivARB(int a0, int a1, IntBuffer a2) { }
    public void glGetQueryObjectui64vEXT(int a0, int a1, long[] a2, int a3) { }
    public void glGetQueryObjectui64vEXT(int a0, int a1, LongBuffer a2) { }
    public void glGetQueryObjectuiv(int a0, int a1, int[] a2, int a3) { }
    public void glGetQueryObjectuiv(int a0, int a1, IntBuffer a2) { }
    public void glGetQueryObjectuivARB(int a0, int a1, int[] a2, int a3) { }
    public void glGetQueryObjectuivARB(int a0, int a1, IntBuffer a2) { }
    public void glGetQueryiv(int a0, int a1, int[] a2, int a3) { }
    public void glGetQueryiv(int a0, int a1, IntBuffer a2) { }
    public void glGetQueryivARB(int a0, int a1, int[] a2, int a3) { }
    public void glGetQueryivARB(int a0, int a1, IntBuffer a2) { }
    public void glGetRenderbufferParameterivEXT(int a0, int a1, int[] a2, int a3) { }
    public void glGetRenderbufferParameterivEXT(int a0, int a1, IntBuffer a2) { }
    public void glGetSeparableFilter(int a0, int a1, int a2, Buffer a3, Buffer a4, Buffer a5) { }
    public void glGetSeparableFilter(int a0, int a1, int a2, long a3, long a4, long a5) { }
    public void glGetShaderInfoLog(int a0, int a1, int[] a2, int a3, byte[] a4, int a5) { }
    public void glGetShaderInfoLog(int a0, int a1, IntBuffer a2, ByteBuffer a3) { }
    public void glGetShaderSource(int a0, int a1, int[] a2, int a3, byte[] a4, int a5) { }
    public void glGetShaderSource(int a0, int a1, IntBuffer a2, ByteBuffer a3) { }
    public void glGetShaderSourceARB(int a0, int a1, int[] a2, int a3, byte[] a4, int a5) { }
    public void glGetShaderSourceARB(int a0, int a1, IntBuffer a2, ByteBuffer a3) { }
    /**
     * Leaves the array as it was, so GL_COMPILE_STATUS reads back whatever the caller stored there
     * (zero, which is GL_FALSE, in a fresh array), where GL writes the status, log length or other
     * value asked for; glGetProgramiv below behaves the same way for GL_LINK_STATUS.
     */
    public void glGetShaderiv(int a0, int a1, int[] a2, int a3) { }
    public void glGetShaderiv(int a0, int a1, IntBuffer a2) { }
    public void glGetSharpenTexFuncSGIS(int a0, float[] a1, int a2) { }
    public void glGetSharpenTexFuncSGIS(int a0, FloatBuffer a1) { }
    /**
     * Returns null for every name, where GL returns the vendor, renderer, version and extension
     * strings, so code that reads GL_VERSION or searches GL_EXTENSIONS gets null here.
     */
    public String glGetString(int a0) { return null; }
    public void glGetTexBumpParameterfvATI(int a0, float[] a1, int a2) { }
    public void glGetTexBumpParameterfvATI(int a0, FloatBuffer a1) { }
    public void glGetTexBumpParameterivATI(int a0, int[] a1, int a2) { }
    public void glGetTexBumpParameterivATI(int a0, IntBuffer a1) { }
    public void glGetTexEnvfv(int a0, int a1, float[] a2, int a3) { }
    public void glGetTexEnvfv(int a0, int a1, FloatBuffer a2) { }
    public void glGetTexEnviv(int a0, int a1, int[] a2, int a3) { }
    public void glGetTexEnviv(int a0, int a1, IntBuffer a2) { }
    public void glGetTexFilterFuncSGIS(int a0, int a1, float[] a2, int a3) { }
    public void glGetTexFilterFuncSGIS(int a0, int a1, FloatBuffer a2) { }
    public void glGetTexGendv(int a0, int a1, double[] a2, int a3) { }
    public void glGetTexGendv(int a0, int a1, DoubleBuffer a2) { }
    public void glGetTexGenfv(int a0, int a1, float[] a2, int a3) { }
    public void glGetTexGenfv(int a0, int a1, FloatBuffer a2) { }
    public void glGetTexGeniv(int a0, int a1, int[] a2, int a3) { }
    public void glGetTexGeniv(int a0, int a1, IntBuffer a2) { }
    public void glGetTexImage(int a0, int a1, int a2, int a3, Buffer a4) { }
    public void glGetTexImage(int a0, int a1, int a2, int a3, long a4) { }
    public void glGetTexLevelParameterfv(int a0, int a1, int a2, float[] a3, int a4) { }
    public void glGetTexLevelParameterfv(int a0, int a1, int a2, FloatBuffer a3) { }
    /**
     * Writes nothing, so the width or height of a texture level asked for here stays as the array
     * held it, where GL returns the value for that level.
     */
    public void glGetTexLevelParameteriv(int a0, int a1, int a2, int[] a3, int a4) { }
    public void glGetTexLevelParameteriv(int a0, int a1, int a2, IntBuffer a3) { }
    public void glGetTexParameterIivEXT(int a0, int a1, int[] a2, int a3) { }
    public void glGetTexParameterIivEXT(int a0, int a1, IntBuffer a2) { }
    public void glGetTexParameterIuivEXT(int a0, int a1, int[] a2, int a3) { }
    public void glGetTexParameterIuivEXT(int a0, int a1, IntBuffer a2) { }
    public void glGetTexParameterfv(int a0, int a1, float[] a2, int a3) { }
    public void glGetTexParameterfv(int a0, int a1, FloatBuffer a2) { }
    public void glGetTexParameteriv(int a0, int a1, int[] a2, int a3) { }
    public void glGetTexParameteriv(int a0, int a1, IntBuffer a2) { }
    public void glGetTrackMatrixivNV(int a0, int a1, int a2, int[] a3, int a4) { }
    public void glGetTrackMatrixivNV(int a0, int a1, int a2, IntBuffer a3) { }
    public void glGetTransformFeedbackVaryingNV(int a0, int a1, int[] a2, int a3) { }
    public void glGetTransformFeedbackVaryingNV(int a0, int a1, IntBuffer a2) { }
    public int glGetUniformBufferSizeEXT(int a0, int a1) { return 0; }
    /**
     * Returns 0, which is a valid location, where GL returns -1 for a name that is not an active
     * uniform; the ARB form below does the same.
     */
    public int glGetUniformLocation(int a0, String a1) { return 0; }
    public int glGetUniformLocationARB(int a0, String a1) { return 0; }
    public int glGetUniformOffsetEXT(int a0, int a1) { return 0; }
    public void glGetUniformfv(int a0, int a1, float[] a2, int a3) { }
    public void glGetUniformfv(int a0, int a1, FloatBuffer a2) { }
    public void glGetUniformfvARB(int a0, int a1, float[] a2, int a3) { }
    public void glGetUniformfvARB(int a0, int a1, FloatBuffer a2) { }
    public void glGetUniformiv(int a0, int a1, int[] a2, int a3) { }
    public void glGetUniformiv(int a0, int a1, IntBuffer a2) { }
    public void glGetUniformivARB(int a0, int a1, int[] a2, int a3) { }
    public void glGetUniformivARB(int a0, int a1, IntBuffer a2) { }
    public void glGetUniformuivEXT(int a0, int a1, int[] a2, int a3) { }
    public void glGetUniformuivEXT(int a0, int a1, IntBuffer a2) { }
    public void glGetVariantArrayObjectfvATI(int a0, int a1, float[] a2, int a3) { }
    public void glGetVariantArrayObjectfvATI(int a0, int a1, FloatBuffer a2) { }
    public void glGetVariantArrayObjectivATI(int a0, int a1, int[] a2, int a3) { }
    public void glGetVariantArrayObjectivATI(int a0, int a1, IntBuffer a2) { }
    public void glGetVariantBooleanvEXT(int a0, int a1, byte[] a2, int a3) { }
    public void glGetVariantBooleanvEXT(int a0, int a1, ByteBuffer a2) { }
    public void glGetVariantFloatvEXT(int a0, int a1, float[] a2, int a3) { }
    public void glGetVariantFloatvEXT(int a0, int a1, FloatBuffer a2) { }
    public void glGetVariantIntegervEXT(int a0, int a1, int[] a2, int a3) { }
    public void glGetVariantIntegervEXT(int a0, int a1, IntBuffer a2) { }
    public int glGetVaryingLocationNV(int a0, byte[] a1, int a2) { return 0; }
    public int glGetVaryingLocationNV(int a0, ByteBuffer a1) { return 0; }
    public void glGetVertexAttribArrayObjectfvATI(int a0, int a1, float[] a2, int a3) { }
    public void glGetVertexAttribArrayObjectfvATI(int a0, int a1, FloatBuffer a2) { }
    public void glGetVertexAttribArrayObjectivATI(int a0, int a1, int[] a2, int a3) { }
    public void glGetVertexAttribArrayObjectivATI(int a0, int a1, IntBuffer a2) { }
    public void glGetVertexAttribIivEXT(int a0, int a1, int[] a2, int a3) { }
    public void glGetVertexAttribIivEXT(int a0, int a1, IntBuffer a2) { }
    public void glGetVertexAttribIuivEXT(int a0, int a1, int[] a2, int a3) { }
    public void glGetVertexAttribIuivEXT(int a0, int a1, IntBuffer a2) { }
    public void glGetVertexAttribdv(int a0, int a1, double[] a2, int a3) { }
    public void glGetVertexAttribdv(int a0, int a1, DoubleBuffer a2) { }
    public void glGetVertexAttribdvARB(int a0, int a1, double[] a2, int a3) { }
    public void glGetVertexAttribdvARB(int a0, int a1, DoubleBuffer a2) { }
    public void glGetVertexAttribdvNV(int a0, int a1, double[] a2, int a3) { }
    public void glGetVertexAttribdvNV(int a0, int a1, DoubleBuffer a2) { }
    public void glGetVertexAttribfv(int a0, int a1, float[] a2, int a3) { }
    public void glGetVertexAttribfv(int a0, int a1, FloatBuffer a2) { }
    public void glGetVertexAttribfvARB(int a0, int a1, float[] a2, int a3) { }
    public void glGetVertexAttribfvARB(int a0, int a1, FloatBuffer a2) { }
    public void glGetVertexAttribfvNV(int a0, int a1, float[] a2, int a3) { }
    public void glGetVertexAttribfvNV(int a0, int a1, FloatBuffer a2) { }
    public void glGetVertexAttribiv(int a0, int a1, int[] a2, int a3) { }
    public void glGetVertexAttribiv(int a0, int a1, IntBuffer a2) { }
    public void glGetVertexAttribivARB(int a0, int a1, int[] a2, int a3) { }
    public void glGetVertexAttribivARB(int a0, int a1, IntBuffer a2) { }
    public void glGetVertexAttribivNV(int a0, int a1, int[] a2, int a3) { }
    public void glGetVertexAttribivNV(int a0, int a1, IntBuffer a2) { }
    public void glGlobalAlphaFactorbSUN(byte a0) { }
    public void glGlobalAlphaFactordSUN(double a0) { }
    public void glGlobalAlphaFactorfSUN(float a0) { }
    public void glGlobalAlphaFactoriSUN(int a0) { }
    public void glGlobalAlphaFactorsSUN(short a0) { }
    public void glGlobalAlphaFactorubSUN(byte a0) { }
    public void glGlobalAlphaFactoruiSUN(int a0) { }
    public void glGlobalAlphaFactorusSUN(short a0) { }
    public void glHint(int a0, int a1) { }
    public void glHintPGI(int a0, int a1) { }
    public void glHistogram(int a0, int a1, int a2, boolean a3) { }
    public void glIglooInterfaceSGIX(int a0, Buffer a1) { }
    public void glImageTransformParameterfHP(int a0, int a1, float a2) { }
    public void glImageTransformParameterfvHP(int a0, int a1, float[] a2, int a3) { }
    public void glImageTransformParameterfvHP(int a0, int a1, FloatBuffer a2) { }
    public void glImageTransformParameteriHP(int a0, int a1, int a2) { }
    public void glImageTransformParameterivHP(int a0, int a1, int[] a2, int a3) { }
    public void glImageTransformParameterivHP(int a0, int a1, IntBuffer a2) { }
    public void glIndexFuncEXT(int a0, float a1) { }
    public void glIndexMask(int a0) { }
    public void glIndexMaterialEXT(int a0, int a1) { }
    public void glIndexPointer(int a0, int a1, Buffer a2) { }
    public void glIndexd(double a0) { }
    public void glIndexdv(double[] a0, int a1) { }
    public void glIndexdv(DoubleBuffer a0) { }
    public void glIndexf(float a0) { }
    public void glIndexfv(float[] a0, int a1) { }
    public void glIndexfv(FloatBuffer a0) { }
    public void glIndexi(int a0) { }
    public void glIndexiv(int[] a0, int a1) { }
    public void glIndexiv(IntBuffer a0) { }
    public void glIndexs(short a0) { }
    public void glIndexsv(short[] a0, int a1) { }
    public void glIndexsv(ShortBuffer a0) { }
    public void glIndexub(byte a0) { }
    public void glIndexubv(byte[] a0, int a1) { }
    public void glIndexubv(ByteBuffer a0) { }
    public void glInitNames() { }
    public void glInsertComponentEXT(int a0, int a1, int a2) { }
    public void glInstrumentsBufferSGIX(int a0, int[] a1, int a2) { }
    public void glInstrumentsBufferSGIX(int a0, IntBuffer a1) { }
    public void glInterleavedArrays(int a0, int a1, Buffer a2) { }
    public void glInterleavedArrays(int a0, int a1, long a2) { }
    public boolean glIsAsyncMarkerSGIX(int a0) { return false; }
    public boolean glIsBuffer(int a0) { return false; }
    public boolean glIsBufferARB(int a0) { return false; }
    /**
     * Returns false for every capability, while GL answers each one from its state, and some, such
     * as GL_DITHER, start enabled; glEnable and glDisable store nothing here, so the answer never
     * changes.
     */
    public boolean glIsEnabled(int a0) { return false; }
    public boolean glIsEnabledIndexedEXT(int a0, int a1) { return false; }
    public boolean glIsFenceAPPLE(int a0) { return false; }
    public boolean glIsFenceNV(int a0) { return false; }
    public boolean glIsFramebufferEXT(int a0) { return false; }
    public boolean glIsList(int a0) { return false; }
    public boolean glIsObjectBufferATI(int a0) { return false; }
    public boolean glIsOcclusionQueryNV(int a0) { return false; }
    public boolean glIsProgram(int a0) { return false; }
    public boolean glIsProgramARB(int a0) { return false; }
    public boolean glIsProgramNV(int a0) { return false; }
    public boolean glIsQuery(int a0) { return false; }
    public boolean glIsQueryARB(int a0) { return false; }
    public boolean glIsRenderbufferEXT(int a0) { return false; }
    public boolean glIsShader(int a0) { return false; }
    public boolean glIsTexture(int a0) { return false; }
    public boolean glIsVariantEnabledEXT(int a0, int a1) { return false; }
    public boolean glIsVertexArrayAPPLE(int a0) { return false; }
    public boolean glIsVertexAttribEnabledAPPLE(int a0, int a1) { return false; }
    public void glLightEnviSGIX(int a0, int a1) { }
    public void glLightModelf(int a0, float a1) { }
    public void glLightModelfv(int a0, float[] a1, int a2) { }
    public void glLightModelfv(int a0, FloatBuffer a1) { }
    public void glLightModeli(int a0, int a1) { }
    public void glLightModeliv(int a0, int[] a1, int a2) { }
    public void glLightModeliv(int a0, IntBuffer a1) { }
    public void glLightf(int a0, int a1, float a2) { }
    public void glLightfv(int a0, int a1, float[] a2, int a3) { }
    public void glLightfv(int a0, int a1, FloatBuffer a2) { }
    public void glLighti(int a0, int a1, int a2) { }
    public void glLightiv(int a0, int a1, int[] a2, int a3) { }
    public void glLightiv(int a0, int a1, IntBuffer a2) { }
    public void glLineStipple(int a0, short a1) { }
    public void glLineWidth(float a0) { }
    public void glLinkProgram(int a0) { }
    public void glLinkProgramARB(int a0) { }
    public void glListBase(int a0) { }
    public void glListParameterfSGIX(int a0, int a1, float a2) { }
    public void glListParameterfvSGIX(int a0, int a1, float[] a2, int a3) { }
    public void glListParameterfvSGIX(int a0, int a1, FloatBuffer a2) { }
    public void glListParameteriSGIX(int a0, int a1, int a2) { }
    public void glListParameterivSGIX(int a0, int a1, int[] a2, int a3) { }
    public void glListParameterivSGIX(int a0, int a1, IntBuffer a2) { }
    public void glLoadIdentity() {
        current.pop();
        current.push(stack().pop());
    }
    public void glLoadIdentityDeformationMapSGIX(int a0) { }
    /**
     * Leaves the current matrix as it is, unlike GL, which replaces it with the sixteen values.
     * Only the float-array glLoadMatrixf loads here, so a caller that loads doubles then reads the
     * old matrix back through glGetDoublev.
     */
    public void glLoadMatrixd(double[] a0, int a1) { }
    /**
     * The buffer form is ignored as well, while GL loads the matrix from the buffer.
     */
    public void glLoadMatrixd(DoubleBuffer a0) { }
    public void glLoadMatrixf(float[] a0, int a1) {
        for (int i = 0; i < 16; i++)
            current.peek()[i] = a0[a1 + i];
    }
    /**
     * Unlike the float-array form above, this form leaves the matrix alone, while GL loads sixteen
     * values from the buffer.
     */
    public void glLoadMatrixf(FloatBuffer a0) { }
    public void glLoadName(int a0) { }
    public void glLoadProgramNV(int a0, int a1, int a2, String a3) { }
    /**
     * The transpose loads here, and glMultTransposeMatrix below, leave the current matrix alone,
     * where GL loads the transposed values or multiplies by them.
     */
    public void glLoadTransposeMatrixd(double[] a0, int a1) { }
    public void glLoadTransposeMatrixd(DoubleBuffer a0) { }
    public void glLoadTransposeMatrixf(float[] a0, int a1) { }
    public void glLoadTransposeMatrixf(FloatBuffer a0) { }
    public void glLockArraysEXT(int a0, int a1) { }
    public void glLogicOp(int a0) { }
    public void glMap1d(int a0, double a1, double a2, int a3, int a4, double[] a5, int a6) { }
    public void glMap1d(int a0, double a1, double a2, int a3, int a4, DoubleBuffer a5) { }
    public void glMap1f(int a0, float a1, float a2, int a3, int a4, float[] a5, int a6) { }
    public void glMap1f(int a0, float a1, float a2, int a3, int a4, FloatBuffer a5) { }
    public void glMap2d(int a0, double a1, double a2, int a3, int a4, double a5, double a6, int a7, int a8, double[] a9, int a10) { }
    public void glMap2d(int a0, double a1, double a2, int a3, int a4, double a5, double a6, int a7, int a8, DoubleBuffer a9) { }
    public void glMap2f(int a0, float a1, float a2, int a3, int a4, float a5, float a6, int a7, int a8, float[] a9, int a10) { }
    public void glMap2f(int a0, float a1, float a2, int a3, int a4, float a5, float a6, int a7, int a8, FloatBuffer a9) { }
    /**
     * Returns null, which GL returns only when it cannot map the buffer; glMapBufferARB below does
     * the same.
     */
    public ByteBuffer glMapBuffer(int a0, int a1) { return null; }
    public ByteBuffer glMapBufferARB(int a0, int a1) { return null; }
    public void glMapControlPointsNV(int a0, int a1, int a2, int a3, int a4, int a5, int a6, boolean a7, Buffer a8) { }
    public void glMapGrid1d(int a0, double a1, double a2) { }
    public void glMapGrid1f(int a0, float a1, float a2) { }
    public void glMapGrid2d(int a0, double a1, double a2, int a3, double a4, double a5) { }
    public void glMapGrid2f(int a0, float a1, float a2, int a3, float a4, float a5) { }
    public void glMapParameterfvNV(int a0, int a1, float[] a2, int a3) { }
    public void glMapParameterfvNV(int a0, int a1, FloatBuffer a2) { }
    public void glMapParameterivNV(int a0, int a1, int[] a2, int a3) { }
    public void glMapParameterivNV(int a0, int a1, IntBuffer a2) { }
    public void glMapVertexAttrib1dAPPLE(int a0, int a1, double a2, double a3, int a4, int a5, double[] a6, int a7) { }
    public void glMapVertexAttrib1dAPPLE(int a0, int a1, double a2, double a3, int a4, int a5, DoubleBuffer a6) { }
    public void glMapVertexAttrib1fAPPLE(int a0, int a1, float a2, float a3, int a4, int a5, float[] a6, int a7) { }
    public void glMapVertexAttrib1fAPPLE(int a0, int a1, float a2, float a3, int a4, int a5, FloatBuffer a6) { }
    public void glMapVertexAttrib2dAPPLE(int a0, int a1, double a2, double a3, int a4, int a5, double a6, double a7, int a8, int a9, double[] a10, int a11) { }
    public void glMapVertexAttrib2dAPPLE(int a0, int a1, double a2, double a3, int a4, int a5, double a6, double a7, int a8, int a9, DoubleBuffer a10) { }
    public void glMapVertexAttrib2fAPPLE(int a0, int a1, float a2, float a3, int a4, int a5, float a6, float a7, int a8, int a9, float[] a10, int a11) { }
    public void glMapVertexAttrib2fAPPLE(int a0, int a1, float a2, float a3, int a4, int a5, float a6, float a7, int a8, int a9, FloatBuffer a10) { }
    public void glMaterialf(int a0, int a1, float a2) { }
    public void glMaterialfv(int a0, int a1, float[] a2, int a3) { }
    public void glMaterialfv(int a0, int a1, FloatBuffer a2) { }
    public void glMateriali(int a0, int a1, int a2) { }
    public void glMaterialiv(int a0, int a1, int[] a2, int a3) { }
    public void glMaterialiv(int a0, int a1, IntBuffer a2) { }
    public void glMatrixIndexPointerARB(int a0, int a1, int a2, Buffer a3) { }
    public void glMatrixIndexPointerARB(int a0, int a1, int a2, long a3) { }
    public void glMatrixIndexubvARB(int a0, byte[] a1, int a2) { }
    public void glMatrixIndexubvARB(int a0, ByteBuffer a1) { }
    public void glMatrixIndexuivARB(int a0, int[] a1, int a2) { }
    public void glMatrixIndexuivARB(int a0, IntBuffer a1) { }
    public void glMatrixIndexusvARB(int a0, short[] a1, int a2) { }
    public void glMatrixIndexusvARB(int a0, ShortBuffer a1) { }
    /**
     * Any mode other than modelview and projection goes to the one shared stack, so GL_TEXTURE and
     * GL_COLOR share their matrices. A value that GL rejects with GL_INVALID_ENUM, keeping the old
     * mode, makes the shared stack current here. glGetDoublev reads only the modelview and
     * projection stacks, so the shared stack is never read back.
     */
    public void glMatrixMode(int a0) {
        current = a0 == GL_MODELVIEW ? modelView : a0 == GL_PROJECTION ? projection : other;
    }
    public void glMinmax(int a0, int a1, boolean a2) { }
    /**
     * Does not multiply, unlike GL; only the float-array glMultMatrixf below changes the current
     * matrix.
     */
    public void glMultMatrixd(double[] a0, int a1) { }
    public void glMultMatrixd(DoubleBuffer a0) { }
    public void glMultMatrixf(float[] a0, int a1) {
        double[] m = new double[16];
        for (int i = 0; i < 16; i++)
            m[i] = a0[a1 + i];
        multiply(m);
    }
    /**
     * Ignored, unlike GL and unlike the array form above.
     */
    public void glMultMatrixf(FloatBuffer a0) { }
    public void glMultTransposeMatrixd(double[] a0, int a1) { }
    public void glMultTransposeMatrixd(DoubleBuffer a0) { }
    public void glMultTransposeMatrixf(float[] a0, int a1) { }
    public void glMultTransposeMatrixf(FloatBuffer a0) { }
    public void glMultiDrawArrays(int a0, int[] a1, int a2, int[] a3, int a4, int a5) { }
    public void glMultiDrawArrays(int a0, IntBuffer a1, IntBuffer a2, int a3) { }
    public void glMultiDrawArraysEXT(int a0, int[] a1, int a2, int[] a3, int a4, int a5) { }
    public void glMultiDrawArraysEXT(int a0, IntBuffer a1, IntBuffer a2, int a3) { }
    public void glMultiDrawElementArrayAPPLE(int a0, int[] a1, int a2, int[] a3, int a4, int a5) { }
    public void glMultiDrawElementArrayAPPLE(int a0, IntBuffer a1, IntBuffer a2, int a3) { }
    public void glMultiDrawElements(int a0, int[] a1, int a2, int a3, Buffer[] a4, int a5) { }
    public void glMultiDrawElements(int a0, IntBuffer a1, int a2, Buffer[] a3, int a4) { }
    public void glMultiDrawElementsEXT(int a0, int[] a1, int a2, int a3, Buffer[] a4, int a5) { }
    public void glMultiDrawElementsEXT(int a0, IntBuffer a1, int a2, Buffer[] a3, int a4) { }
    public void glMultiDrawRangeElementArrayAPPLE(int a0, int a1, int a2, int[] a3, int a4, int[] a5, int a6, int a7) { }
    public void glMultiDrawRangeElementArrayAPPLE(int a0, int a1, int a2, IntBuffer a3, IntBuffer a4, int a5) { }
    public void glMultiModeDrawArraysIBM(int[] a0, int a1, int[] a2, int a3, int[] a4, int a5, int a6, int a7) { }
    public void glMultiModeDrawArraysIBM(IntBuffer a0, IntBuffer a1, IntBuffer a2, int a3, int a4) { }
    public void glMultiModeDrawElementsIBM(int[] a0, int a1, int[] a2, int a3, int a4, Buffer[] a5, int a6, int a7) { }
    public void glMultiModeDrawElementsIBM(IntBuffer a0, IntBuffer a1, int a2, Buffer[] a3, int a4, int a5) { }
    public void glMultiTexCoord1d(int a0, double a1) { }
    public void glMultiTexCoord1dv(int a0, double[] a1, int a2) { }
    public void glMultiTexCoord1dv(int a0, DoubleBuffer a1) { }
    public void glMultiTexCoord1f(int a0, float a1) { }
    public void glMultiTexCoord1fv(int a0, float[] a1, int a2) { }
    public void glMultiTexCoord1fv(int a0, FloatBuffer a1) { }
    public void glMultiTexCoord1hNV(int a0, short a1) { }
    public void glMultiTexCoord1hvNV(int a0, short[] a1, int a2) { }
    public void glMultiTexCoord1hvNV(int a0, ShortBuffer a1) { }
    public void glMultiTexCoord1i(int a0, int a1) { }
    public void glMultiTexCoord1iv(int a0, int[] a1, int a2) { }
    public void glMultiTexCoord1iv(int a0, IntBuffer a1) { }
    public void glMultiTexCoord1s(int a0, short a1) { }
    public void glMultiTexCoord1sv(int a0, short[] a1, int a2) { }
    public void glMultiTexCoord1sv(int a0, ShortBuffer a1) { }
    public void glMultiTexCoord2d(int a0, double a1, double a2) { }
    public void glMultiTexCoord2dv(int a0, double[] a1, int a2) { }
    public void glMultiTexCoord2dv(int a0, DoubleBuffer a1) { }
    public void glMultiTexCoord2f(int a0, float a1, float a2) { }
    public void glMultiTexCoord2fv(int a0, float[] a1, int a2) { }
    public void glMultiTexCoord2fv(int a0, FloatBuffer a1) { }
    public void glMultiTexCoord2hNV(int a0, short a1, short a2) { }
    public void glMultiTexCoord2hvNV(int a0, short[] a1, int a2) { }
    public void glMultiTexCoord2hvNV(int a0, ShortBuffer a1) { }
    public void glMultiTexCoord2i(int a0, int a1, int a2) { }
    public void glMultiTexCoord2iv(int a0, int[] a1, int a2) { }
    public void glMultiTexCoord2iv(int a0, IntBuffer a1) { }
    public void glMultiTexCoord2s(int a0, short a1, short a2) { }
    public void glMultiTexCoord2sv(int a0, short[] a1, int a2) { }
    public void glMultiTexCoord2sv(int a0, ShortBuffer a1) { }
    public void glMultiTexCoord3d(int a0, double a1, double a2, double a3) { }
    public void glMultiTexCoord3dv(int a0, double[] a1, int a2) { }
    public void glMultiTexCoord3dv(int a0, DoubleBuffer a1) { }
    public void glMultiTexCoord3f(int a0, float a1, float a2, float a3) { }
    public void glMultiTexCoord3fv(int a0, float[] a1, int a2) { }
    public void glMultiTexCoord3fv(int a0, FloatBuffer a1) { }
    public void glMultiTexCoord3hNV(int a0, short a1, short a2, short a3) { }
    public void glMultiTexCoord3hvNV(int a0, short[] a1, int a2) { }
    public void glMultiTexCoord3hvNV(int a0, ShortBuffer a1) { }
    public void glMultiTexCoord3i(int a0, int a1, int a2, int a3) { }
    public void glMultiTexCoord3iv(int a0, int[] a1, int a2) { }
    public void glMultiTexCoord3iv(int a0, IntBuffer a1) { }
    public void glMultiTexCoord3s(int a0, short a1, short a2, short a3) { }
    public void glMultiTexCoord3sv(int a0, short[] a1, int a2) { }
    public void glMultiTexCoord3sv(int a0, ShortBuffer a1) { }
    public void glMultiTexCoord4d(int a0, double a1, double a2, double a3, double a4) { }
    public void glMultiTexCoord4dv(int a0, double[] a1, int a2) { }
    public void glMultiTexCoord4dv(int a0, DoubleBuffer a1) { }
    public void glMultiTexCoord4f(int a0, float a1, float a2, float a3, float a4) { }
    public void glMultiTexCoord4fv(int a0, float[] a1, int a2) { }
    public void glMultiTexCoord4fv(int a0, FloatBuffer a1) { }
    public void glMultiTexCoord4hNV(int a0, short a1, short a2, short a3, short a4) { }
    public void glMultiTexCoord4hvNV(int a0, short[] a1, int a2) { }
    public void glMultiTexCoord4hvNV(int a0, ShortBuffer a1) { }
    public void glMultiTexCoord4i(int a0, int a1, int a2, int a3, int a4) { }
    public void glMultiTexCoord4iv(int a0, int[] a1, int a2) { }
    public void glMultiTexCoord4iv(int a0, IntBuffer a1) { }
    public void glMultiTexCoord4s(int a0, short a1, short a2, short a3, short a4) { }
    public void glMultiTexCoord4sv(int a0, short[] a1, int a2) { }
    public void glMultiTexCoord4sv(int a0, ShortBuffer a1) { }
    public int glNewBufferRegion(int a0) { return 0; }
    public void glNewList(int a0, int a1) { }
    public int glNewObjectBufferATI(int a0, Buffer a1, int a2) { return 0; }
    public void glNormal3b(byte a0, byte a1, byte a2) { }
    public void glNormal3bv(byte[] a0, int a1) { }
    public void glNormal3bv(ByteBuffer a0) { }
    public void glNormal3d(double a0, double a1, double a2) { }
    public void glNormal3dv(double[] a0, int a1) { }
    public void glNormal3dv(DoubleBuffer a0) { }
    public void glNormal3f(float a0, float a1, float a2) { }
    public void glNormal3fVertex3fSUN(float a0, float a1, float a2, float a3, float a4, float a5) { }
    public void glNormal3fVertex3fvSUN(float[] a0, int a1, float[] a2, int a3) { }
    public void glNormal3fVertex3fvSUN(FloatBuffer a0, FloatBuffer a1) { }
    public void glNormal3fv(float[] a0, int a1) { }
    public void glNormal3fv(FloatBuffer a0) { }
    public void glNormal3hNV(short a0, short a1, short a2) { }
    public void glNormal3hvNV(short[] a0, int a1) { }
    public void glNormal3hvNV(ShortBuffer a0) { }
    public void glNormal3i(int a0, int a1, int a2) { }
    public void glNormal3iv(int[] a0, int a1) { }
    public void glNormal3iv(IntBuffer a0) { }
    public void glNormal3s(short a0, short a1, short a2) { }
    public void glNormal3sv(short[] a0, int a1) { }
    public void glNormal3sv(ShortBuffer a0) { }
    public void glNormalPointer(int a0, int a1, Buffer a2) { }
    public void glNormalPointer(int a0, int a1, long a2) { }
    public void glNormalStream3bATI(int a0, byte a1, byte a2, byte a3) { }
    public void glNormalStream3bvATI(int a0, byte[] a1, int a2) { }
    public void glNormalStream3bvATI(int a0, ByteBuffer a1) { }
    public void glNormalStream3dATI(int a0, double a1, double a2, double a3) { }
    public void glNormalStream3dvATI(int a0, double[] a1, int a2) { }
    public void glNormalStream3dvATI(int a0, DoubleBuffer a1) { }
    public void glNormalStream3fATI(int a0, float a1, float a2, float a3) { }
    public void glNormalStream3fvATI(int a0, float[] a1, int a2) { }
    public void glNormalStream3fvATI(int a0, FloatBuffer a1) { }
    public void glNormalStream3iATI(int a0, int a1, int a2, int a3) { }
    public void glNormalStream3ivATI(int a0, int[] a1, int a2) { }
    public void glNormalStream3ivATI(int a0, IntBuffer a1) { }
    public void glNormalStream3sATI(int a0, short a1, short a2, short a3) { }
    public void glNormalStream3svATI(int a0, short[] a1, int a2) { }
    public void glNormalStream3svATI(int a0, ShortBuffer a1) { }
    /**
     * Checks no argument, unlike GL, which answers left equal to right, bottom equal to top or
     * near equal to far with GL_INVALID_VALUE and keeps the matrix. Here, left and right both 1
     * put Infinity and -Infinity into the x row, and both 0 put Infinity and NaN there.
     */
    public void glOrtho(double a0, double a1, double a2, double a3, double a4, double a5) {
        multiply(new double[] { 2 / (a1 - a0), 0, 0, 0, 0, 2 / (a3 - a2), 0, 0, 0, 0, -2 / (a5 - a4), 0,
            -(a1 + a0) / (a1 - a0), -(a3 + a2) / (a3 - a2), -(a5 + a4) / (a5 - a4), 1 });
    }
    public void glPNTrianglesfATI(int a0, float a1) { }
    public void glPNTrianglesiATI(int a0, int a1) { }
    public void glPassTexCoordATI(int a0, int a1, int a2) { }
    public void glPassThrough(float a0) { }
    public void glPixelDataRangeNV(int a0, int a1, Buffer a2) { }
    public void glPixelMapfv(int a0, int a1, float[] a2, int a3) { }
    public void glPixelMapfv(int a0, int a1, FloatBuffer a2) { }
    public void glPixelMapfv(int a0, int a1, long a2) { }
    public void glPixelMapuiv(int a0, int a1, int[] a2, int a3) { }
    public void glPixelMapuiv(int a0, int a1, IntBuffer a2) { }
    public void glPixelMapuiv(int a0, int a1, long a2) { }
    public void glPixelMapusv(int a0, int a1, short[] a2, int a3) { }
    public void glPixelMapusv(int a0, int a1, ShortBuffer a2) { }
    public void glPixelMapusv(int a0, int a1, long a2) { }
    public void glPixelStoref(int a0, float a1) { }
    public void glPixelStorei(int a0, int a1) { }
    public void glPixelTexGenParameterfSGIS(int a0, float a1) { }
    public void glPixelTexGenParameterfvSGIS(int a0, float[] a1, int a2) { }
    public void glPixelTexGenParameterfvSGIS(int a0, FloatBuffer a1) { }
    public void glPixelTexGenParameteriSGIS(int a0, int a1) { }
    public void glPixelTexGenParameterivSGIS(int a0, int[] a1, int a2) { }
    public void glPixelTexGenParameterivSGIS(int a0, IntBuffer a1) { }
    public void glPixelTexGenSGIX(int a0) { }
    public void glPixelTransferf(int a0, float a1) { }
    public void glPixelTransferi(int a0, int a1) { }
    public void glPixelTransformParameterfEXT(int a0, int a1, float a2) { }
    public void glPixelTransformParameterfvEXT(int a0, int a1, float[] a2, int a3) { }
    public void glPixelTransformParameterfvEXT(int a0, int a1, FloatBuffer a2) { }
    public void glPixelTransformParameteriEXT(int a0, int a1, int a2) { }
    public void glPixelTransformParameterivEXT(int a0, int a1, int[] a2, int a3) { }
    public void glPixelTransformParameterivEXT(int a0, int a1, IntBuffer a2) { }
    public void glPixelZoom(float a0, float a1) { }
    public void glPointParameterf(int a0, float a1) { }
    public void glPointParameterfARB(int a0, float a1) { }
    public void glPointParameterfEXT(int a0, float a1) { }
    public void glPointParameterfSGIS(int a0, float a1) { }
    public void glPointParameterfv(int a0, float[] a1, int a2) { }
    public void glPointParameterfv(int a0, FloatBuffer a1) { }
    public void glPointParameterfvARB(int a0, float[] a1, int a2) { }
    public void glPointParameterfvARB(int a0, FloatBuffer a1) { }
    public void glPointParameterfvEXT(int a0, float[] a1, int a2) { }
    public void glPointParameterfvEXT(int a0, FloatBuffer a1) { }
    public void glPointParameterfvSGIS(int a0, float[] a1, int a2) { }
    public void glPointParameterfvSGIS(int a0, FloatBuffer a1) { }
    public void glPointParameteri(int a0, int a1) { }
    public void glPointParameteriNV(int a0, int a1) { }
    public void glPointParameteriv(int a0, int[] a1, int a2) { }
    public void glPointParameteriv(int a0, IntBuffer a1) { }
    public void glPointParameterivNV(int a0, int[] a1, int a2) { }
    public void glPointParameterivNV(int a0, IntBuffer a1) { }
    public void glPointSize(float a0) { }
    public int glPollAsyncSGIX(int[] a0, int a1) { return 0; }
    public int glPollAsyncSGIX(IntBuffer a0) { return 0; }
    public int glPollInstrumentsSGIX(int[] a0, int a1) { return 0; }
    public int glPollInstrumentsSGIX(IntBuffer a0) { return 0; }
    public void glPolygonMode(int a0, int a1) { }
    public void glPolygonOffset(float a0, float a1) { }
    public void glPolygonStipple(byte[] a0, int a1) { }
    public void glPolygonStipple(ByteBuffer a0) { }
    public void glPolygonStipple(long a0) { }
    /**
     * Restores nothing. In GL, popping a group pushed with GL_VIEWPORT_BIT puts the old viewport
     * back, and one pushed with GL_TRANSFORM_BIT puts the old matrix mode back; here both keep
     * whatever later calls set.
     */
    public void glPopAttrib() { }
    public void glPopClientAttrib() { }
    /**
     * With one matrix left, the pop is skipped and the matrix kept, as in GL, but GL also records
     * GL_STACK_UNDERFLOW, which never reaches glGetError here.
     */
    public void glPopMatrix() {
        if (current.size() > 1)
            current.pop();
    }
    public void glPopName() { }
    public void glPrimitiveRestartIndexNV(int a0) { }
    public void glPrimitiveRestartNV() { }
    public void glPrioritizeTextures(int a0, int[] a1, int a2, float[] a3, int a4) { }
    public void glPrioritizeTextures(int a0, IntBuffer a1, FloatBuffer a2) { }
    public void glProgramBufferParametersIivNV(int a0, int a1, int a2, int a3, int[] a4, int a5) { }
    public void glProgramBufferParametersIivNV(int a0, int a1, int a2, int a3, IntBuffer a4) { }
    public void glProgramBufferParametersIuivNV(int a0, int a1, int a2, int a3, int[] a4, int a5) { }
    public void glProgramBufferParametersIuivNV(int a0, int a1, int a2, int a3, IntBuffer a4) { }
    public void glProgramBufferParametersfvNV(int a0, int a1, int a2, int a3, float[] a4, int a5) { }
    public void glProgramBufferParametersfvNV(int a0, int a1, int a2, int a3, FloatBuffer a4) { }
    public void glProgramEnvParameter4dARB(int a0, int a1, double a2, double a3, double a4, double a5) { }
    public void glProgramEnvParameter4dvARB(int a0, int a1, double[] a2, int a3) { }
    public void glProgramEnvParameter4dvARB(int a0, int a1, DoubleBuffer a2) { }
    public void glProgramEnvParameter4fARB(int a0, int a1, float a2, float a3, float a4, float a5) { }
    public void glProgramEnvParameter4fvARB(int a0, int a1, float[] a2, int a3) { }
    public void glProgramEnvParameter4fvARB(int a0, int a1, FloatBuffer a2) { }
    public void glProgramEnvParameterI4iNV(int a0, int a1, int a2, int a3, int a4, int a5) { }
    public void glProgramEnvParameterI4ivNV(int a0, int a1, int[] a2, int a3) { }
    public void glProgramEnvParameterI4ivNV(int a0, int a1, IntBuffer a2) { }
    public void glProgramEnvParameterI4uiNV(int a0, int a1, int a2, int a3, int a4, int a5) { }
    public void glProgramEnvParameterI4uivNV(int a0, int a1, int[] a2, int a3) { }
    public void glProgramEnvParameterI4uivNV(int a0, int a1, IntBuffer a2) { }
    public void glProgramEnvParameters4fvEXT(int a0, int a1, int a2, float[] a3, int a4) { }
    public void glProgramEnvParameters4fvEXT(int a0, int a1, int a2, FloatBuffer a3) { }
    public void glProgramEnvParametersI4ivNV(int a0, int a1, int a2, int[] a3, int a4) { }
    public void glProgramEnvParametersI4ivNV(int a0, int a1, int a2, IntBuffer a3) { }
    public void glProgramEnvParametersI4uivNV(int a0, int a1, int a2, int[] a3, int a4) { }
    public void glProgramEnvParametersI4uivNV(int a0, int a1, int a2, IntBuffer a3) { }
    public void glProgramLocalParameter4dARB(int a0, int a1, double a2, double a3, double a4, double a5) { }
    public void glProgramLocalParameter4dvARB(int a0, int a1, double[] a2, int a3) { }
    public void glProgramLocalParameter4dvARB(int a0, int a1, DoubleBuffer a2) { }
    public void glProgramLocalParameter4fARB(int a0, int a1, float a2, float a3, float a4, float a5) { }
    public void glProgramLocalParameter4fvARB(int a0, int a1, float[] a2, int a3) { }
    public void glProgramLocalParameter4fvARB(int a0, int a1, FloatBuffer a2) { }
    public void glProgramLocalParameterI4iNV(int a0, int a1, int a2, int a3, int a4, int a5) { }
    public void glProgramLocalParameterI4ivNV(int a0, int a1, int[] a2, int a3) { }
    public void glProgramLocalParameterI4ivNV(int a0, int a1, IntBuffer a2) { }
    public void glProgramLocalParameterI4uiNV(int a0, int a1, int a2, int a3, int a4, int a5) { }
    public void glProgramLocalParameterI4uivNV(int a0, int a1, int[] a2, int a3) { }
    public void glProgramLocalParameterI4uivNV(int a0, int a1, IntBuffer a2) { }
    public void glProgramLocalParameters4fvEXT(int a0, int a1, int a2, float[] a3, int a4) { }
    public void glProgramLocalParameters4fvEXT(int a0, int a1, int a2, FloatBuffer a3) { }
    public void glProgramLocalParametersI4ivNV(int a0, int a1, int a2, int[] a3, int a4) { }
    public void glProgramLocalParametersI4ivNV(int a0, int a1, int a2, IntBuffer a3) { }
    public void glProgramLocalParametersI4uivNV(int a0, int a1, int a2, int[] a3, int a4) { }
    public void glProgramLocalParametersI4uivNV(int a0, int a1, int a2, IntBuffer a3) { }
    public void glProgramNamedParameter4dNV(int a0, int a1, String a2, double a3, double a4, double a5, double a6) { }
    public void glProgramNamedParameter4dvNV(int a0, int a1, String a2, double[] a3, int a4) { }
    public void glProgramNamedParameter4dvNV(int a0, int a1, String a2, DoubleBuffer a3) { }
    public void glProgramNamedParameter4fNV(int a0, int a1, String a2, float a3, float a4, float a5, float a6) { }
    public void glProgramNamedParameter4fvNV(int a0, int a1, String a2, float[] a3, int a4) { }
    public void glProgramNamedParameter4fvNV(int a0, int a1, String a2, FloatBuffer a3) { }
    public void glProgramParameter4dNV(int a0, int a1, double a2, double a3, double a4, double a5) { }
    public void glProgramParameter4dvNV(int a0, int a1, double[] a2, int a3) { }
    public void glProgramParameter4dvNV(int a0, int a1, DoubleBuffer a2) { }
    public void glProgramParameter4fNV(int a0, int a1, float a2, float a3, float a4, float a5) { }
    public void glProgramParameter4fvNV(int a0, int a1, float[] a2, int a3) { }
    public void glProgramParameter4fvNV(int a0, int a1, FloatBuffer a2) { }
    public void glProgramParameteriEXT(int a0, int a1, int a2) { }
    public void glProgramParameters4dvNV(int a0, int a1, int a2, double[] a3, int a4) { }
    public void glProgramParameters4dvNV(int a0, int a1, int a2, DoubleBuffer a3) { }
    public void glProgramParameters4fvNV(int a0, int a1, int a2, float[] a3, int a4) { }
    public void glProgramParameters4fvNV(int a0, int a1, int a2, FloatBuffer a3) { }
    public void glProgramStringARB(int a0, int a1, int a2, String a3) { }
    public void glProgramVertexLimitNV(int a0, int a1) { }
    public void glPushAttrib(int a0) { }
    public void glPushClientAttrib(int a0) { }
    /**
     * Pushes a copy of the top matrix without limit, while GL records GL_STACK_OVERFLOW and pushes
     * nothing once the stack has reached its maximum depth (at least 32 for modelview and 2 for
     * projection).
     */
    public void glPushMatrix() {
        current.push(current.peek().clone());
    }
    public void glPushName(int a0) { }
    public void glRasterPos2d(double a0, double a1) { }
    public void glRasterPos2dv(double[] a0, int a1) { }
    public void glRasterPos2dv(DoubleBuffer a0) { }
    public void glRasterPos2f(float a0, float a1) { }
    public void glRasterPos2fv(float[] a0, int a1) { }
    public void glRasterPos2fv(FloatBuffer a0) { }
    public void glRasterPos2i(int a0, int a1) { }
    public void glRasterPos2iv(int[] a0, int a1) { }
    public void glRasterPos2iv(IntBuffer a0) { }
    public void glRasterPos2s(short a0, short a1) { }
    public void glRasterPos2sv(short[] a0, int a1) { }
    public void glRasterPos2sv(ShortBuffer a0) { }
    public void glRasterPos3d(double a0, double a1, double a2) { }
    public void glRasterPos3dv(double[] a0, int a1) { }
    public void glRasterPos3dv(DoubleBuffer a0) { }
    public void glRasterPos3f(float a0, float a1, float a2) { }
    public void glRasterPos3fv(float[] a0, int a1) { }
    public void glRasterPos3fv(FloatBuffer a0) { }
    public void glRasterPos3i(int a0, int a1, int a2) { }
    public void glRasterPos3iv(int[] a0, int a1) { }
    public void glRasterPos3iv(IntBuffer a0) { }
    public void glRasterPos3s(short a0, short a1, short a2) { }
    public void glRasterPos3sv(short[] a0, int a1) { }
    public void glRasterPos3sv(ShortBuffer a0) { }
    public void glRasterPos4d(double a0, double a1, double a2, double a3) { }
    public void glRasterPos4dv(double[] a0, int a1) { }
    public void glRasterPos4dv(DoubleBuffer a0) { }
    public void glRasterPos4f(float a0, float a1, float a2, float a3) { }
    public void glRasterPos4fv(float[] a0, int a1) { }
    public void glRasterPos4fv(FloatBuffer a0) { }
    public void glRasterPos4i(int a0, int a1, int a2, int a3) { }
    public void glRasterPos4iv(int[] a0, int a1) { }
    public void glRasterPos4iv(IntBuffer a0) { }
    public void glRasterPos4s(short a0, short a1, short a2, short a3) { }
    public void glRasterPos4sv(short[] a0, int a1) { }
    public void glRasterPos4sv(ShortBuffer a0) { }
    public void glReadBuffer(int a0) { }
    public void glReadBufferRegion(int a0, int a1, int a2, int a3, int a4) { }
    public void glReadInstrumentsSGIX(int a0) { }
    /**
     * Leaves the buffer as it was, where GL fills it with pixels from the read buffer, so a caller
     * reading a frame back gets the buffer's old contents.
     */
    public void glReadPixels(int a0, int a1, int a2, int a3, int a4, int a5, Buffer a6) { }
    public void glReadPixels(int a0, int a1, int a2, int a3, int a4, int a5, long a6) { }
    public void glRectd(double a0, double a1, double a2, double a3) { }
    public void glRectdv(double[] a0, int a1, double[] a2, int a3) { }
    public void glRectdv(DoubleBuffer a0, DoubleBuffer a1) { }
    public void glRectf(float a0, float a1, float a2, float a3) { }
    public void glRectfv(float[] a0, int a1, float[] a2, int a3) { }
    public void glRectfv(FloatBuffer a0, FloatBuffer a1) { }
    public void glRecti(int a0, int a1, int a2, int a3) { }
    public void glRectiv(int[] a0, int a1, int[] a2, int a3) { }
    public void glRectiv(IntBuffer a0, IntBuffer a1) { }
    public void glRects(short a0, short a1, short a2, short a3) { }
    public void glRectsv(short[] a0, int a1, short[] a2, int a3) { }
    public void glRectsv(ShortBuffer a0, ShortBuffer a1) { }
    public void glReferencePlaneSGIX(double[] a0, int a1) { }
    public void glReferencePlaneSGIX(DoubleBuffer a0) { }
    /**
     * Returns 0 and switches no mode, while GL, on leaving GL_SELECT or GL_FEEDBACK, returns the
     * number of hit records or values written, so no selection hits are ever reported here.
     */
    public int glRenderMode(int a0) { return 0; }
    public void glRenderbufferStorageEXT(int a0, int a1, int a2, int a3) { }
    public void glRenderbufferStorageMultisampleCoverageNV(int a0, int a1, int a2, int a3, int a4, int a5) { }
    public void glRenderbufferStorageMultisampleEXT(int a0, int a1, int a2, int a3, int a4) { }
    public void glReplacementCodeuiColor3fVertex3fSUN(int a0, float a1, float a2, float a3, float a4, float a5, float a6) { }
    public void glReplacementCodeuiColor3fVertex3fvSUN(int[] a0, int a1, float[] a2, int a3, float[] a4, int a5) { }
    public void glReplacementCodeuiColor3fVertex3fvSUN(IntBuffer a0, FloatBuffer a1, FloatBuffer a2) { }
    public void glReplacementCodeuiColor4fNormal3fVertex3fSUN(int a0, float a1, float a2, float a3, float a4, float a5, float a6, float a7, float a8, float a9, float a10) { }
    public void glReplacementCodeuiColor4fNormal3fVertex3fvSUN(int[] a0, int a1, float[] a2, int a3, float[] a4, int a5, float[] a6, int a7) { }
    public void glReplacementCodeuiColor4fNormal3fVertex3fvSUN(IntBuffer a0, FloatBuffer a1, FloatBuffer a2, FloatBuffer a3) { }
    public void glReplacementCodeuiColor4ubVertex3fSUN(int a0, byte a1, byte a2, byte a3, byte a4, float a5, float a6, float a7) { }
    public void glReplacementCodeuiColor4ubVertex3fvSUN(int[] a0, int a1, byte[] a2, int a3, float[] a4, int a5) { }
    public void glReplacementCodeuiColor4ubVertex3fvSUN(IntBuffer a0, ByteBuffer a1, FloatBuffer a2) { }
    public void glReplacementCodeuiNormal3fVertex3fSUN(int a0, float a1, float a2, float a3, float a4, float a5, float a6) { }
    public void glReplacementCodeuiNormal3fVertex3fvSUN(int[] a0, int a1, float[] a2, int a3, float[] a4, int a5) { }
    public void glReplacementCodeuiNormal3fVertex3fvSUN(IntBuffer a0, FloatBuffer a1, FloatBuffer a2) { }
    public void glReplacementCodeuiTexCoord2fColor4fNormal3fVertex3fSUN(int a0, float a1, float a2, float a3, float a4, float a5, float a6, float a7, float a8, float a9, float a10, float a11, float a12) { }
    public void glReplacementCodeuiTexCoord2fColor4fNormal3fVertex3fvSUN(int[] a0, int a1, float[] a2, int a3, float[] a4, int a5, float[] a6, int a7, float[] a8, int a9) { }
    public void glReplacementCodeuiTexCoord2fColor4fNormal3fVertex3fvSUN(IntBuffer a0, FloatBuffer a1, FloatBuffer a2, FloatBuffer a3, FloatBuffer a4) { }
    public void glReplacementCodeuiTexCoord2fNormal3fVertex3fSUN(int a0, float a1, float a2, float a3, float a4, float a5, float a6, float a7, float a8) { }
    public void glReplacementCodeuiTexCoord2fNormal3fVertex3fvSUN(int[] a0, int a1, float[] a2, int a3, float[] a4, int a5, float[] a6, int a7) { }
    public void glReplacementCodeuiTexCoord2fNormal3fVertex3fvSUN(IntBuffer a0, FloatBuffer a1, FloatBuffer a2, FloatBuffer a3) { }
    public void glReplacementCodeuiTexCoord2fVertex3fSUN(int a0, float a1, float a2, float a3, float a4, float a5) { }
    public void glReplacementCodeuiTexCoord2fVertex3fvSUN(int[] a0, int a1, float[] a2, int a3, float[] a4, int a5) { }
    public void glReplacementCodeuiTexCoord2fVertex3fvSUN(IntBuffer a0, FloatBuffer a1, FloatBuffer a2) { }
    public void glReplacementCodeuiVertex3fSUN(int a0, float a1, float a2, float a3) { }
    public void glReplacementCodeuiVertex3fvSUN(int[] a0, int a1, float[] a2, int a3) { }
    public void glReplacementCodeuiVertex3fvSUN(IntBuffer a0, FloatBuffer a1) { }
    public void glRequestResidentProgramsNV(int a0, int[] a1, int a2) { }
    public void glRequestResidentProgramsNV(int a0, IntBuffer a1) { }
    public void glResetHistogram(int a0) { }
    public void glResetMinmax(int a0) { }
    public void glResizeBuffersMESA() { }
    /**
     * Leaves the current matrix unchanged, unlike GL, which multiplies it by a rotation of a0
     * degrees about (a1, a2, a3). glRotatef below behaves the same way, so a modelview built with
     * rotations reads back without them.
     */
    public void glRotated(double a0, double a1, double a2, double a3) { }
    public void glRotatef(float a0, float a1, float a2, float a3) { }
    public void glSampleCoverage(float a0, boolean a1) { }
    public void glSampleMapATI(int a0, int a1, int a2) { }
    public void glSampleMaskEXT(float a0, boolean a1) { }
    public void glSampleMaskSGIS(float a0, boolean a1) { }
    public void glSamplePatternEXT(int a0) { }
    public void glSamplePatternSGIS(int a0) { }
    /**
     * Like glScalef below, leaves the current matrix unchanged, where GL multiplies it by a scale.
     */
    public void glScaled(double a0, double a1, double a2) { }
    public void glScalef(float a0, float a1, float a2) { }
    public void glScissor(int a0, int a1, int a2, int a3) { }
    public void glSecondaryColor3b(byte a0, byte a1, byte a2) { }
    public void glSecondaryColor3bEXT(byte a0, byte a1, byte a2) { }
    public void glSecondaryColor3bv(byte[] a0, int a1) { }
    public void glSecondaryColor3bv(ByteBuffer a0) { }
    public void glSecondaryColor3bvEXT(byte[] a0, int a1) { }
    public void glSecondaryColor3bvEXT(ByteBuffer a0) { }
    public void glSecondaryColor3d(double a0, double a1, double a2) { }
    public void glSecondaryColor3dEXT(double a0, double a1, double a2) { }
    public void glSecondaryColor3dv(double[] a0, int a1) { }
    public void glSecondaryColor3dv(DoubleBuffer a0) { }
    public void glSecondaryColor3dvEXT(double[] a0, int a1) { }
    public void glSecondaryColor3dvEXT(DoubleBuffer a0) { }
    public void glSecondaryColor3f(float a0, float a1, float a2) { }
    public void glSecondaryColor3fEXT(float a0, float a1, float a2) { }
    public void glSecondaryColor3fv(float[] a0, int a1) { }
    public void glSecondaryColor3fv(FloatBuffer a0) { }
    public void glSecondaryColor3fvEXT(float[] a0, int a1) { }
    public void glSecondaryColor3fvEXT(FloatBuffer a0) { }
    public void glSecondaryColor3hNV(short a0, short a1, short a2) { }
    public void glSecondaryColor3hvNV(short[] a0, int a1) { }
    public void glSecondaryColor3hvNV(ShortBuffer a0) { }
    public void glSecondaryColor3i(int a0, int a1, int a2) { }
    public void glSecondaryColor3iEXT(int a0, int a1, int a2) { }
    public void glSecondaryColor3iv(int[] a0, int a1) { }
    public void glSecondaryColor3iv(IntBuffer a0) { }
    public void glSecondaryColor3ivEXT(int[] a0, int a1) { }
    public void glSecondaryColor3ivEXT(IntBuffer a0) { }
    public void glSecondaryColor3s(short a0, short a1, short a2) { }
    public void glSecondaryColor3sEXT(short a0, short a1, short a2) { }
    public void glSecondaryColor3sv(short[] a0, int a1) { }
    public void glSecondaryColor3sv(ShortBuffer a0) { }
    public void glSecondaryColor3svEXT(short[] a0, int a1) { }
    public void glSecondaryColor3svEXT(ShortBuffer a0) { }
    public void glSecondaryColor3ub(byte a0, byte a1, byte a2) { }
    public void glSecondaryColor3ubEXT(byte a0, byte a1, byte a2) { }
    public void glSecondaryColor3ubv(byte[] a0, int a1) { }
    public void glSecondaryColor3ubv(ByteBuffer a0) { }
    public void glSecondaryColor3ubvEXT(byte[] a0, int a1) { }
    public void glSecondaryColor3ubvEXT(ByteBuffer a0) { }
    public void glSecondaryColor3ui(int a0, int a1, int a2) { }
    public void glSecondaryColor3uiEXT(int a0, int a1, int a2) { }
    public void glSecondaryColor3uiv(int[] a0, int a1) { }
    public void glSecondaryColor3uiv(IntBuffer a0) { }
    public void glSecondaryColor3uivEXT(int[] a0, int a1) { }
    public void glSecondaryColor3uivEXT(IntBuffer a0) { }
    public void glSecondaryColor3us(short a0, short a1, short a2) { }
    public void glSecondaryColor3usEXT(short a0, short a1, short a2) { }
    public void glSecondaryColor3usv(short[] a0, int a1) { }
    public void glSecondaryColor3usv(ShortBuffer a0) { }
    public void glSecondaryColor3usvEXT(short[] a0, int a1) { }
    public void glSecondaryColor3usvEXT(ShortBuffer a0) { }
    public void glSecondaryColorPointer(int a0, int a1, int a2, Buffer a3) { }
    public void glSecondaryColorPointer(int a0, int a1, int a2, long a3) { }
    public void glSecondaryColorPointerEXT(int a0, int a1, int a2, Buffer a3) { }
    public void glSecondaryColorPointerEXT(int a0, int a1, int a2, long a3) { }
    public void glSelectBuffer(int a0, IntBuffer a1) { }
    public void glSeparableFilter2D(int a0, int a1, int a2, int a3, int a4, int a5, Buffer a6, Buffer a7) { }
    public void glSeparableFilter2D(int a0, int a1, int a2, int a3, int a4, int a5, long a6, long a7) { }
    public void glSetFenceAPPLE(int a0) { }
    public void glSetFenceNV(int a0, int a1) { }
    public void glSetFragmentShaderConstantATI(int a0, float[] a1, int a2) { }
    public void glSetFragmentShaderConstantATI(int a0, FloatBuffer a1) { }
    public void glSetInvariantEXT(int a0, int a1, Buffer a2) { }
    public void glSetLocalConstantEXT(int a0, int a1, Buffer a2) { }
    public void glShadeModel(int a0) { }
    public void glShaderOp1EXT(int a0, int a1, int a2) { }
    public void glShaderOp2EXT(int a0, int a1, int a2, int a3) { }
    public void glShaderOp3EXT(int a0, int a1, int a2, int a3, int a4) { }
    public void glShaderSource(int a0, int a1, String[] a2, int[] a3, int a4) { }
    public void glShaderSource(int a0, int a1, String[] a2, IntBuffer a3) { }
    public void glShaderSourceARB(int a0, int a1, String[] a2, int[] a3, int a4) { }
    public void glShaderSourceARB(int a0, int a1, String[] a2, IntBuffer a3) { }
    public void glSharpenTexFuncSGIS(int a0, int a1, float[] a2, int a3) { }
    public void glSharpenTexFuncSGIS(int a0, int a1, FloatBuffer a2) { }
    public void glSpriteParameterfSGIX(int a0, float a1) { }
    public void glSpriteParameterfvSGIX(int a0, float[] a1, int a2) { }
    public void glSpriteParameterfvSGIX(int a0, FloatBuffer a1) { }
    public void glSpriteParameteriSGIX(int a0, int a1) { }
    public void glSpriteParameterivSGIX(int a0, int[] a1, int a2) { }
    public void glSpriteParameterivSGIX(int a0, IntBuffer a1) { }
    public void glStartInstrumentsSGIX() { }
    public void glStencilClearTagEXT(int a0, int a1) { }
    public void glStencilFunc(int a0, int a1, int a2) { }
    public void glStencilFuncSeparate(int a0, int a1, int a2, int a3) { }
    public void glStencilFuncSeparateATI(int a0, int a1, int a2, int a3) { }
    public void glStencilMask(int a0) { }
    public void glStencilMaskSeparate(int a0, int a1) { }
    public void glStencilOp(int a0, int a1, int a2) { }
    public void glStencilOpSeparate(int a0, int a1, int a2, int a3) { }
    public void glStencilOpSeparateATI(int a0, int a1, int a2, int a3) { }
    public void glStopInstrumentsSGIX(int a0) { }
    public void glStringMarkerGREMEDY(int a0, Buffer a1) { }
    public void glSwapAPPLE() { }
    public void glSwizzleEXT(int a0, int a1, int a2, int a3, int a4, int a5) { }
    public void glTagSampleBufferSGIX() { }
    public void glTbufferMask3DFX(int a0) { }
    /**
     * Never reports the fence as reached, while GL returns true once the commands issued before
     * glSetFenceAPPLE have finished; glTestFenceNV and glTestObjectAPPLE below also answer false.
     */
    public boolean glTestFenceAPPLE(int a0) { return false; }
    public boolean glTestFenceNV(int a0) { return false; }
    public boolean glTestObjectAPPLE(int a0, int a1) { return false; }
    public void glTexBufferEXT(int a0, int a1, int a2) { }
    public void glTexBumpParameterfvATI(int a0, float[] a1, int a2) { }
    public void glTexBumpParameterfvATI(int a0, FloatBuffer a1) { }
    public void glTexBumpParameterivATI(int a0, int[] a1, int a2) { }
    public void glTexBumpParameterivATI(int a0, IntBuffer a1) { }
    public void glTexCoord1d(double a0) { }
    public void glTexCoord1dv(double[] a0, int a1) { }
    public void glTexCoord1dv(DoubleBuffer a0) { }
    public void glTexCoord1f(float a0) { }
    public void glTexCoord1fv(float[] a0, int a1) { }
    public void glTexCoord1fv(FloatBuffer a0) { }
    public void glTexCoord1hNV(short a0) { }
    public void glTexCoord1hvNV(short[] a0, int a1) { }
    public void glTexCoord1hvNV(ShortBuffer a0) { }
    public void glTexCoord1i(int a0) { }
    public void glTexCoord1iv(int[] a0, int a1) { }
    public void glTexCoord1iv(IntBuffer a0) { }
    public void glTexCoord1s(short a0) { }
    public void glTexCoord1sv(short[] a0, int a1) { }
    public void glTexCoord1sv(ShortBuffer a0) { }
    public void glTexCoord2d(double a0, double a1) { }
    public void glTexCoord2dv(double[] a0, int a1) { }
    public void glTexCoord2dv(DoubleBuffer a0) { }
    public void glTexCoord2f(float a0, float a1) { }
    public void glTexCoord2fColor3fVertex3fSUN(float a0, float a1, float a2, float a3, float a4, float a5, float a6, float a7) { }
    public void glTexCoord2fColor3fVertex3fvSUN(float[] a0, int a1, float[] a2, int a3, float[] a4, int a5) { }
    public void glTexCoord2fColor3fVertex3fvSUN(FloatBuffer a0, FloatBuffer a1, FloatBuffer a2) { }
    public void glTexCoord2fColor4fNormal3fVertex3fSUN(float a0, float a1, float a2, float a3, float a4, float a5, float a6, float a7, float a8, float a9, float a10, float a11) { }
    public void glTexCoord2fColor4fNormal3fVertex3fvSUN(float[] a0, int a1, float[] a2, int a3, float[] a4, int a5, float[] a6, int a7) { }
    public void glTexCoord2fColor4fNormal3fVertex3fvSUN(FloatBuffer a0, FloatBuffer a1, FloatBuffer a2, FloatBuffer a3) { }
    public void glTexCoord2fColor4ubVertex3fSUN(float a0, float a1, byte a2, byte a3, byte a4, byte a5, float a6, float a7, float a8) { }
    public void glTexCoord2fColor4ubVertex3fvSUN(float[] a0, int a1, byte[] a2, int a3, float[] a4, int a5) { }
    public void glTexCoord2fColor4ubVertex3fvSUN(FloatBuffer a0, ByteBuffer a1, FloatBuffer a2) { }
    public void glTexCoord2fNormal3fVertex3fSUN(float a0, float a1, float a2, float a3, float a4, float a5, float a6, float a7) { }
    public void glTexCoord2fNormal3fVertex3fvSUN(float[] a0, int a1, float[] a2, int a3, float[] a4, int a5) { }
    public void glTexCoord2fNormal3fVertex3fvSUN(FloatBuffer a0, FloatBuffer a1, FloatBuffer a2) { }
    public void glTexCoord2fVertex3fSUN(float a0, float a1, float a2, float a3, float a4) { }
    public void glTexCoord2fVertex3fvSUN(float[] a0, int a1, float[] a2, int a3) { }
    public void glTexCoord2fVertex3fvSUN(FloatBuffer a0, FloatBuffer a1) { }
    public void glTexCoord2fv(float[] a0, int a1) { }
    public void glTexCoord2fv(FloatBuffer a0) { }
    public void glTexCoord2hNV(short a0, short a1) { }
    public void glTexCoord2hvNV(short[] a0, int a1) { }
    public void glTexCoord2hvNV(ShortBuffer a0) { }
    public void glTexCoord2i(int a0, int a1) { }
    public void glTexCoord2iv(int[] a0, int a1) { }
    public void glTexCoord2iv(IntBuffer a0) { }
    public void glTexCoord2s(short a0, short a1) { }
    public void glTexCoord2sv(short[] a0, int a1) { }
    public void glTexCoord2sv(ShortBuffer a0) { }
    public void glTexCoord3d(double a0, double a1, double a2) { }
    public void glTexCoord3dv(double[] a0, int a1) { }
    public void glTexCoord3dv(DoubleBuffer a0) { }
    public void glTexCoord3f(float a0, float a1, float a2) { }
    public void glTexCoord3fv(float[] a0, int a1) { }
    public void glTexCoord3fv(FloatBuffer a0) { }
    public void glTexCoord3hNV(short a0, short a1, short a2) { }
    public void glTexCoord3hvNV(short[] a0, int a1) { }
    public void glTexCoord3hvNV(ShortBuffer a0) { }
    public void glTexCoord3i(int a0, int a1, int a2) { }
    public void glTexCoord3iv(int[] a0, int a1) { }
    public void glTexCoord3iv(IntBuffer a0) { }
    public void glTexCoord3s(short a0, short a1, short a2) { }
    public void glTexCoord3sv(short[] a0, int a1) { }
    public void glTexCoord3sv(ShortBuffer a0) { }
    public void glTexCoord4d(double a0, double a1, double a2, double a3) { }
    public void glTexCoord4dv(double[] a0, int a1) { }
    public void glTexCoord4dv(DoubleBuffer a0) { }
    public void glTexCoord4f(float a0, float a1, float a2, float a3) { }
    public void glTexCoord4fColor4fNormal3fVertex4fSUN(float a0, float a1, float a2, float a3, float a4, float a5, float a6, float a7, float a8, float a9, float a10, float a11, float a12, float a13, float a14) { }
    public void glTexCoord4fColor4fNormal3fVertex4fvSUN(float[] a0, int a1, float[] a2, int a3, float[] a4, int a5, float[] a6, int a7) { }
    public void glTexCoord4fColor4fNormal3fVertex4fvSUN(FloatBuffer a0, FloatBuffer a1, FloatBuffer a2, FloatBuffer a3) { }
    public void glTexCoord4fVertex4fSUN(float a0, float a1, float a2, float a3, float a4, float a5, float a6, float a7) { }
    public void glTexCoord4fVertex4fvSUN(float[] a0, int a1, float[] a2, int a3) { }
    public void glTexCoord4fVertex4fvSUN(FloatBuffer a0, FloatBuffer a1) { }
    public void glTexCoord4fv(float[] a0, int a1) { }
    public void glTexCoord4fv(FloatBuffer a0) { }
    public void glTexCoord4hNV(short a0, short a1, short a2, short a3) { }
    public void glTexCoord4hvNV(short[] a0, int a1) { }
    public void glTexCoord4hvNV(ShortBuffer a0) { }
    public void glTexCoord4i(int a0, int a1, int a2, int a3) { }
    public void glTexCoord4iv(int[] a0, int a1) { }
    public void glTexCoord4iv(IntBuffer a0) { }
    public void glTexCoord4s(short a0, short a1, short a2, short a3) { }
    public void glTexCoord4sv(short[] a0, int a1) { }
    public void glTexCoord4sv(ShortBuffer a0) { }
    public void glTexCoordPointer(int a0, int a1, int a2, Buffer a3) { }
    public void glTexCoordPointer(int a0, int a1, int a2, long a3) { }
    public void glTexEnvf(int a0, int a1, float a2) { }
    public void glTexEnvfv(int a0, int a1, float[] a2, int a3) { }
    public void glTexEnvfv(int a0, int a1, FloatBuffer a2) { }
    public void glTexEnvi(int a0, int a1, int a2) { }
    public void glTexEnviv(int a0, int a1, int[] a2, int a3) { }
    public void glTexEnviv(int a0, int a1, IntBuffer a2) { }
    public void glTexFilterFuncSGIS(int a0, int a1, int a2, float[] a3, int a4) { }
    public void glTexFilterFuncSGIS(int a0, int a1, int a2, FloatBuffer a3) { }
    public void glTexGend(int a0, int a1, double a2) { }
    public void glTexGendv(int a0, int a1, double[] a2, int a3) { }
    public void glTexGendv(int a0, int a1, DoubleBuffer a2) { }
    public void glTexGenf(int a0, int a1, float a2) { }
    public void glTexGenfv(int a0, int a1, float[] a2, int a3) { }
    public void glTexGenfv(int a0, int a1, FloatBuffer a2) { }
    public void glTexGeni(int a0, int a1, int a2) { }
    public void glTexGeniv(int a0, int a1, int[] a2, int a3) { }
    public void glTexGeniv(int a0, int a1, IntBuffer a2) { }
    public void glTexImage1D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, Buffer a7) { }
    public void glTexImage1D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, long a7) { }
    public void glTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) { }
    public void glTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, long a8) { }
    public void glTexImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, Buffer a9) { }
    public void glTexImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, long a9) { }
    public void glTexImage4DSGIS(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, Buffer a10) { }
    public void glTexParameterIivEXT(int a0, int a1, int[] a2, int a3) { }
    public void glTexParameterIivEXT(int a0, int a1, IntBuffer a2) { }
    public void glTexParameterIuivEXT(int a0, int a1, int[] a2, int a3) { }
    public void glTexParameterIuivEXT(int a0, int a1, IntBuffer a2) { }
    public void glTexParameterf(int a0, int a1, float a2) { }
    public void glTexParameterfv(int a0, int a1, float[] a2, int a3) { }
    public void glTexParameterfv(int a0, int a1, FloatBuffer a2) { }
    public void glTexParameteri(int a0, int a1, int a2) { }
    public void glTexParameteriv(int a0, int a1, int[] a2, int a3) { }
    public void glTexParameteriv(int a0, int a1, IntBuffer a2) { }
    public void glTexSubImage1D(int a0, int a1, int a2, int a3, int a4, int a5, Buffer a6) { }
    public void glTexSubImage1D(int a0, int a1, int a2, int a3, int a4, int a5, long a6) { }
    public void glTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) { }
    public void glTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, long a8) { }
    public void glTexSubImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, Buffer a10) { }
    public void glTexSubImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, long a10) { }
    public void glTexSubImage4DSGIS(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, Buffer a12) { }
    public void glTextureColorMaskSGIS(boolean a0, boolean a1, boolean a2, boolean a3) { }
    public void glTextureLightEXT(int a0) { }
    public void glTextureMaterialEXT(int a0, int a1) { }
    public void glTextureNormalEXT(int a0) { }
    public void glTextureRangeAPPLE(int a0, int a1, Buffer a2) { }
    public void glTrackMatrixNV(int a0, int a1, int a2, int a3) { }
    public void glTransformFeedbackAttribsNV(int a0, int[] a1, int a2, int a3) { }
    public void glTransformFeedbackAttribsNV(int a0, IntBuffer a1, int a2) { }
    public void glTransformFeedbackVaryingsNV(int a0, int a1, int[] a2, int a3, int a4) { }
    public void glTransformFeedbackVaryingsNV(int a0, int a1, IntBuffer a2, int a3) { }
    /**
     * Like glTranslatef below, changes no matrix, where GL multiplies the current one by a
     * translation, so code that positions with glTranslate and then reads GL_MODELVIEW_MATRIX back
     * gets the matrix from before the call.
     */
    public void glTranslated(double a0, double a1, double a2) { }
    public void glTranslatef(float a0, float a1, float a2) { }
    public void glUniform1f(int a0, float a1) { }
    public void glUniform1fARB(int a0, float a1) { }
    public void glUniform1fv(int a0, int a1, float[] a2, int a3) { }
    public void glUniform1fv(int a0, int a1, FloatBuffer a2) { }
    public void glUniform1fvARB(int a0, int a1, float[] a2, int a3) { }
    public void glUniform1fvARB(int a0, int a1, FloatBuffer a2) { }
    public void glUniform1i(int a0, int a1) { }
    public void glUniform1iARB(int a0, int a1) { }
    public void glUniform1iv(int a0, int a1, int[] a2, int a3) { }
    public void glUniform1iv(int a0, int a1, IntBuffer a2) { }
    public void glUniform1ivARB(int a0, int a1, int[] a2, int a3) { }
    public void glUniform1ivARB(int a0, int a1, IntBuffer a2) { }
    public void glUniform1uiEXT(int a0, int a1) { }
    public void glUniform1uivEXT(int a0, int a1, int[] a2, int a3) { }
    public void glUniform1uivEXT(int a0, int a1, IntBuffer a2) { }
    public void glUniform2f(int a0, float a1, float a2) { }
    public void glUniform2fARB(int a0, float a1, float a2) { }
    public void glUniform2fv(int a0, int a1, float[] a2, int a3) { }
    public void glUniform2fv(int a0, int a1, FloatBuffer a2) { }
    public void glUniform2fvARB(int a0, int a1, float[] a2, int a3) { }
    public void glUniform2fvARB(int a0, int a1, FloatBuffer a2) { }
    public void glUniform2i(int a0, int a1, int a2) { }
    public void glUniform2iARB(int a0, int a1, int a2) { }
    public void glUniform2iv(int a0, int a1, int[] a2, int a3) { }
    public void glUniform2iv(int a0, int a1, IntBuffer a2) { }
    public void glUniform2ivARB(int a0, int a1, int[] a2, int a3) { }
    public void glUniform2ivARB(int a0, int a1, IntBuffer a2) { }
    public void glUniform2uiEXT(int a0, int a1, int a2) { }
    public void glUniform2uivEXT(int a0, int a1, int[] a2, int a3) { }
    public void glUniform2uivEXT(int a0, int a1, IntBuffer a2) { }
    public void glUniform3f(int a0, float a1, float a2, float a3) { }
    public void glUniform3fARB(int a0, float a1, float a2, float a3) { }
    public void glUniform3fv(int a0, int a1, float[] a2, int a3) { }
    public void glUniform3fv(int a0, int a1, FloatBuffer a2) { }
    public void glUniform3fvARB(int a0, int a1, float[] a2, int a3) { }
    public void glUniform3fvARB(int a0, int a1, FloatBuffer a2) { }
    public void glUniform3i(int a0, int a1, int a2, int a3) { }
    public void glUniform3iARB(int a0, int a1, int a2, int a3) { }
    public void glUniform3iv(int a0, int a1, int[] a2, int a3) { }
    public void glUniform3iv(int a0, int a1, IntBuffer a2) { }
    public void glUniform3ivARB(int a0, int a1, int[] a2, int a3) { }
    public void glUniform3ivARB(int a0, int a1, IntBuffer a2) { }
    public void glUniform3uiEXT(int a0, int a1, int a2, int a3) { }
    public void glUniform3uivEXT(int a0, int a1, int[] a2, int a3) { }
    public void glUniform3uivEXT(int a0, int a1, IntBuffer a2) { }
    public void glUniform4f(int a0, float a1, float a2, float a3, float a4) { }
    public void glUniform4fARB(int a0, float a1, float a2, float a3, float a4) { }
    public void glUniform4fv(int a0, int a1, float[] a2, int a3) { }
    public void glUniform4fv(int a0, int a1, FloatBuffer a2) { }
    public void glUniform4fvARB(int a0, int a1, float[] a2, int a3) { }
    public void glUniform4fvARB(int a0, int a1, FloatBuffer a2) { }
    public void glUniform4i(int a0, int a1, int a2, int a3, int a4) { }
    public void glUniform4iARB(int a0, int a1, int a2, int a3, int a4) { }
    public void glUniform4iv(int a0, int a1, int[] a2, int a3) { }
    public void glUniform4iv(int a0, int a1, IntBuffer a2) { }
    public void glUniform4ivARB(int a0, int a1, int[] a2, int a3) { }
    public void glUniform4ivARB(int a0, int a1, IntBuffer a2) { }
    public void glUniform4uiEXT(int a0, int a1, int a2, int a3, int a4) { }
    public void glUniform4uivEXT(int a0, int a1, int[] a2, int a3) { }
    public void glUniform4uivEXT(int a0, int a1, IntBuffer a2) { }
    public void glUniformBufferEXT(int a0, int a1, int a2) { }
    public void glUniformMatrix2fv(int a0, int a1, boolean a2, float[] a3, int a4) { }
    public void glUniformMatrix2fv(int a0, int a1, boolean a2, FloatBuffer a3) { }
    public void glUniformMatrix2fvARB(int a0, int a1, boolean a2, float[] a3, int a4) { }
    public void glUniformMatrix2fvARB(int a0, int a1, boolean a2, FloatBuffer a3) { }
    public void glUniformMatrix2x3fv(int a0, int a1, boolean a2, float[] a3, int a4) { }
    public void glUniformMatrix2x3fv(int a0, int a1, boolean a2, FloatBuffer a3) { }
    public void glUniformMatrix2x4fv(int a0, int a1, boolean a2, float[] a3, int a4) { }
    public void glUniformMatrix2x4fv(int a0, int a1, boolean a2, FloatBuffer a3) { }
    public void glUniformMatrix3fv(int a0, int a1, boolean a2, float[] a3, int a4) { }
    public void glUniformMatrix3fv(int a0, int a1, boolean a2, FloatBuffer a3) { }
    public void glUniformMatrix3fvARB(int a0, int a1, boolean a2, float[] a3, int a4) { }
    public void glUniformMatrix3fvARB(int a0, int a1, boolean a2, FloatBuffer a3) { }
    public void glUniformMatrix3x2fv(int a0, int a1, boolean a2, float[] a3, int a4) { }
    public void glUniformMatrix3x2fv(int a0, int a1, boolean a2, FloatBuffer a3) { }
    public void glUniformMatrix3x4fv(int a0, int a1, boolean a2, float[] a3, int a4) { }
    public void glUniformMatrix3x4fv(int a0, int a1, boolean a2, FloatBuffer a3) { }
    public void glUniformMatrix4fv(int a0, int a1, boolean a2, float[] a3, int a4) { }
    public void glUniformMatrix4fv(int a0, int a1, boolean a2, FloatBuffer a3) { }
    public void glUniformMatrix4fvARB(int a0, int a1, boolean a2, float[] a3, int a4) { }
    public void glUniformMatrix4fvARB(int a0, int a1, boolean a2, FloatBuffer a3) { }
    public void glUniformMatrix4x2fv(int a0, int a1, boolean a2, float[] a3, int a4) { }
    public void glUniformMatrix4x2fv(int a0, int a1, boolean a2, FloatBuffer a3) { }
    public void glUniformMatrix4x3fv(int a0, int a1, boolean a2, float[] a3, int a4) { }
    public void glUniformMatrix4x3fv(int a0, int a1, boolean a2, FloatBuffer a3) { }
    public void glUnlockArraysEXT() { }
    /**
     * Returns false, which in GL means the buffer's data were lost while it was mapped; GL
     * otherwise returns true. glUnmapBufferARB below does the same.
     */
    public boolean glUnmapBuffer(int a0) { return false; }
    public boolean glUnmapBufferARB(int a0) { return false; }
    public void glUpdateObjectBufferATI(int a0, int a1, int a2, Buffer a3, int a4) { }
    public void glUseProgram(int a0) { }
    public void glUseProgramObjectARB(int a0) { }
    public void glValidateProgram(int a0) { }
    public void glValidateProgramARB(int a0) { }
    public void glVariantArrayObjectATI(int a0, int a1, int a2, int a3, int a4) { }
    public void glVariantPointerEXT(int a0, int a1, int a2, Buffer a3) { }
    public void glVariantPointerEXT(int a0, int a1, int a2, long a3) { }
    public void glVariantbvEXT(int a0, byte[] a1, int a2) { }
    public void glVariantbvEXT(int a0, ByteBuffer a1) { }
    public void glVariantdvEXT(int a0, double[] a1, int a2) { }
    public void glVariantdvEXT(int a0, DoubleBuffer a1) { }
    public void glVariantfvEXT(int a0, float[] a1, int a2) { }
    public void glVariantfvEXT(int a0, FloatBuffer a1) { }
    public void glVariantivEXT(int a0, int[] a1, int a2) { }
    public void glVariantivEXT(int a0, IntBuffer a1) { }
    public void glVariantsvEXT(int a0, short[] a1, int a2) { }
    public void glVariantsvEXT(int a0, ShortBuffer a1) { }
    public void glVariantubvEXT(int a0, byte[] a1, int a2) { }
    public void glVariantubvEXT(int a0, ByteBuffer a1) { }
    public void glVariantuivEXT(int a0, int[] a1, int a2) { }
    public void glVariantuivEXT(int a0, IntBuffer a1) { }
    public void glVariantusvEXT(int a0, short[] a1, int a2) { }
    public void glVariantusvEXT(int a0, ShortBuffer a1) { }
    public void glVertex2d(double a0, double a1) { }
    public void glVertex2dv(double[] a0, int a1) { }
    public void glVertex2dv(DoubleBuffer a0) { }
    public void glVertex2f(float a0, float a1) { }
    public void glVertex2fv(float[] a0, int a1) { }
    public void glVertex2fv(FloatBuffer a0) { }
    public void glVertex2hNV(short a0, short a1) { }
    public void glVertex2hvNV(short[] a0, int a1) { }
    public void glVertex2hvNV(ShortBuffer a0) { }
    public void glVertex2i(int a0, int a1) { }
    public void glVertex2iv(int[] a0, int a1) { }
    public void glVertex2iv(IntBuffer a0) { }
    public void glVertex2s(short a0, short a1) { }
    public void glVertex2sv(short[] a0, int a1) { }
    public void glVertex2sv(ShortBuffer a0) { }
    public void glVertex3d(double a0, double a1, double a2) { }
    public void glVertex3dv(double[] a0, int a1) { }
    public void glVertex3dv(DoubleBuffer a0) { }
    public void glVertex3f(float a0, float a1, float a2) { }
    public void glVertex3fv(float[] a0, int a1) { }
    public void glVertex3fv(FloatBuffer a0) { }
    public void glVertex3hNV(short a0, short a1, short a2) { }
    public void glVertex3hvNV(short[] a0, int a1) { }
    public void glVertex3hvNV(ShortBuffer a0) { }
    public void glVertex3i(int a0, int a1, int a2) { }
    public void glVertex3iv(int[] a0, int a1) { }
    public void glVertex3iv(IntBuffer a0) { }
    public void glVertex3s(short a0, short a1, short a2) { }
    public void glVertex3sv(short[] a0, int a1) { }
    public void glVertex3sv(ShortBuffer a0) { }
    public void glVertex4d(double a0, double a1, double a2, double a3) { }
    public void glVertex4dv(double[] a0, int a1) { }
    public void glVertex4dv(DoubleBuffer a0) { }
    public void glVertex4f(float a0, float a1, float a2, float a3) { }
    public void glVertex4fv(float[] a0, int a1) { }
    public void glVertex4fv(FloatBuffer a0) { }
    public void glVertex4hNV(short a0, short a1, short a2, short a3) { }
    public void glVertex4hvNV(short[] a0, int a1) { }
    public void glVertex4hvNV(ShortBuffer a0) { }
    public void glVertex4i(int a0, int a1, int a2, int a3) { }
    public void glVertex4iv(int[] a0, int a1) { }
    public void glVertex4iv(IntBuffer a0) { }
    public void glVertex4s(short a0, short a1, short a2, short a3) { }
    public void glVertex4sv(short[] a0, int a1) { }
    public void glVertex4sv(ShortBuffer a0) { }
    public void glVertexArrayParameteriAPPLE(int a0, int a1) { }
    public void glVertexArrayRangeAPPLE(int a0, Buffer a1) { }
    public void glVertexArrayRangeNV(int a0, Buffer a1) { }
    public void glVertexAttrib1d(int a0, double a1) { }
    public void glVertexAttrib1dARB(int a0, double a1) { }
    public void glVertexAttrib1dNV(int a0, double a1) { }
    public void glVertexAttrib1dv(int a0, double[] a1, int a2) { }
    public void glVertexAttrib1dv(int a0, DoubleBuffer a1) { }
    public void glVertexAttrib1dvARB(int a0, double[] a1, int a2) { }
    public void glVertexAttrib1dvARB(int a0, DoubleBuffer a1) { }
    public void glVertexAttrib1dvNV(int a0, double[] a1, int a2) { }
    public void glVertexAttrib1dvNV(int a0, DoubleBuffer a1) { }
    public void glVertexAttrib1f(int a0, float a1) { }
    public void glVertexAttrib1fARB(int a0, float a1) { }
    public void glVertexAttrib1fNV(int a0, float a1) { }
    public void glVertexAttrib1fv(int a0, float[] a1, int a2) { }
    public void glVertexAttrib1fv(int a0, FloatBuffer a1) { }
    public void glVertexAttrib1fvARB(int a0, float[] a1, int a2) { }
    public void glVertexAttrib1fvARB(int a0, FloatBuffer a1) { }
    public void glVertexAttrib1fvNV(int a0, float[] a1, int a2) { }
    public void glVertexAttrib1fvNV(int a0, FloatBuffer a1) { }
    public void glVertexAttrib1hNV(int a0, short a1) { }
    public void glVertexAttrib1hvNV(int a0, short[] a1, int a2) { }
    public void glVertexAttrib1hvNV(int a0, ShortBuffer a1) { }
    public void glVertexAttrib1s(int a0, short a1) { }
    public void glVertexAttrib1sARB(int a0, short a1) { }
    public void glVertexAttrib1sNV(int a0, short a1) { }
    public void glVertexAttrib1sv(int a0, short[] a1, int a2) { }
    public void glVertexAttrib1sv(int a0, ShortBuffer a1) { }
    public void glVertexAttrib1svARB(int a0, short[] a1, int a2) { }
    public void glVertexAttrib1svARB(int a0, ShortBuffer a1) { }
    public void glVertexAttrib1svNV(int a0, short[] a1, int a2) { }
    public void glVertexAttrib1svNV(int a0, ShortBuffer a1) { }
    public void glVertexAttrib2d(int a0, double a1, double a2) { }
    public void glVertexAttrib2dARB(int a0, double a1, double a2) { }
    public void glVertexAttrib2dNV(int a0, double a1, double a2) { }
    public void glVertexAttrib2dv(int a0, double[] a1, int a2) { }
    public void glVertexAttrib2dv(int a0, DoubleBuffer a1) { }
    public void glVertexAttrib2dvARB(int a0, double[] a1, int a2) { }
    public void glVertexAttrib2dvARB(int a0, DoubleBuffer a1) { }
    public void glVertexAttrib2dvNV(int a0, double[] a1, int a2) { }
    public void glVertexAttrib2dvNV(int a0, DoubleBuffer a1) { }
    public void glVertexAttrib2f(int a0, float a1, float a2) { }
    public void glVertexAttrib2fARB(int a0, float a1, float a2) { }
    public void glVertexAttrib2fNV(int a0, float a1, float a2) { }
    public void glVertexAttrib2fv(int a0, float[] a1, int a2) { }
    public void glVertexAttrib2fv(int a0, FloatBuffer a1) { }
    public void glVertexAttrib2fvARB(int a0, float[] a1, int a2) { }
    public void glVertexAttrib2fvARB(int a0, FloatBuffer a1) { }
    public void glVertexAttrib2fvNV(int a0, float[] a1, int a2) { }
    public void glVertexAttrib2fvNV(int a0, FloatBuffer a1) { }
    public void glVertexAttrib2hNV(int a0, short a1, short a2) { }
    public void glVertexAttrib2hvNV(int a0, short[] a1, int a2) { }
    public void glVertexAttrib2hvNV(int a0, ShortBuffer a1) { }
    public void glVertexAttrib2s(int a0, short a1, short a2) { }
    public void glVertexAttrib2sARB(int a0, short a1, short a2) { }
    public void glVertexAttrib2sNV(int a0, short a1, short a2) { }
    public void glVertexAttrib2sv(int a0, short[] a1, int a2) { }
    public void glVertexAttrib2sv(int a0, ShortBuffer a1) { }
    public void glVertexAttrib2svARB(int a0, short[] a1, int a2) { }
    public void glVertexAttrib2svARB(int a0, ShortBuffer a1) { }
    public void glVertexAttrib2svNV(int a0, short[] a1, int a2) { }
    public void glVertexAttrib2svNV(int a0, ShortBuffer a1) { }
    public void glVertexAttrib3d(int a0, double a1, double a2, double a3) { }
    public void glVertexAttrib3dARB(int a0, double a1, double a2, double a3) { }
    public void glVertexAttrib3dNV(int a0, double a1, double a2, double a3) { }
    public void glVertexAttrib3dv(int a0, double[] a1, int a2) { }
    public void glVertexAttrib3dv(int a0, DoubleBuffer a1) { }
    public void glVertexAttrib3dvARB(int a0, double[] a1, int a2) { }
    public void glVertexAttrib3dvARB(int a0, DoubleBuffer a1) { }
    public void glVertexAttrib3dvNV(int a0, double[] a1, int a2) { }
    public void glVertexAttrib3dvNV(int a0, DoubleBuffer a1) { }
    public void glVertexAttrib3f(int a0, float a1, float a2, float a3) { }
    public void glVertexAttrib3fARB(int a0, float a1, float a2, float a3) { }
    public void glVertexAttrib3fNV(int a0, float a1, float a2, float a3) { }
    public void glVertexAttrib3fv(int a0, float[] a1, int a2) { }
    public void glVertexAttrib3fv(int a0, FloatBuffer a1) { }
    public void glVertexAttrib3fvARB(int a0, float[] a1, int a2) { }
    public void glVertexAttrib3fvARB(int a0, FloatBuffer a1) { }
    public void glVertexAttrib3fvNV(int a0, float[] a1, int a2) { }
    public void glVertexAttrib3fvNV(int a0, FloatBuffer a1) { }
    public void glVertexAttrib3hNV(int a0, short a1, short a2, short a3) { }
    public void glVertexAttrib3hvNV(int a0, short[] a1, int a2) { }
    public void glVertexAttrib3hvNV(int a0, ShortBuffer a1) { }
    public void glVertexAttrib3s(int a0, short a1, short a2, short a3) { }
    public void glVertexAttrib3sARB(int a0, short a1, short a2, short a3) { }
    public void glVertexAttrib3sNV(int a0, short a1, short a2, short a3) { }
    public void glVertexAttrib3sv(int a0, short[] a1, int a2) { }
    public void glVertexAttrib3sv(int a0, ShortBuffer a1) { }
    public void glVertexAttrib3svARB(int a0, short[] a1, int a2) { }
    public void glVertexAttrib3svARB(int a0, ShortBuffer a1) { }
    public void glVertexAttrib3svNV(int a0, short[] a1, int a2) { }
    public void glVertexAttrib3svNV(int a0, ShortBuffer a1) { }
    public void glVertexAttrib4Nbv(int a0, byte[] a1, int a2) { }
    public void glVertexAttrib4Nbv(int a0, ByteBuffer a1) { }
    public void glVertexAttrib4NbvARB(int a0, byte[] a1, int a2) { }
    public void glVertexAttrib4NbvARB(int a0, ByteBuffer a1) { }
    public void glVertexAttrib4Niv(int a0, int[] a1, int a2) { }
    public void glVertexAttrib4Niv(int a0, IntBuffer a1) { }
    public void glVertexAttrib4NivARB(int a0, int[] a1, int a2) { }
    public void glVertexAttrib4NivARB(int a0, IntBuffer a1) { }
    public void glVertexAttrib4Nsv(int a0, short[] a1, int a2) { }
    public void glVertexAttrib4Nsv(int a0, ShortBuffer a1) { }
    public void glVertexAttrib4NsvARB(int a0, short[] a1, int a2) { }
    public void glVertexAttrib4NsvARB(int a0, ShortBuffer a1) { }
    public void glVertexAttrib4Nub(int a0, byte a1, byte a2, byte a3, byte a4) { }
    public void glVertexAttrib4NubARB(int a0, byte a1, byte a2, byte a3, byte a4) { }
    public void glVertexAttrib4Nubv(int a0, byte[] a1, int a2) { }
    public void glVertexAttrib4Nubv(int a0, ByteBuffer a1) { }
    public void glVertexAttrib4NubvARB(int a0, byte[] a1, int a2) { }
    public void glVertexAttrib4NubvARB(int a0, ByteBuffer a1) { }
    public void glVertexAttrib4Nuiv(int a0, int[] a1, int a2) { }
    public void glVertexAttrib4Nuiv(int a0, IntBuffer a1) { }
    public void glVertexAttrib4NuivARB(int a0, int[] a1, int a2) { }
    public void glVertexAttrib4NuivARB(int a0, IntBuffer a1) { }
    public void glVertexAttrib4Nusv(int a0, short[] a1, int a2) { }
    public void glVertexAttrib4Nusv(int a0, ShortBuffer a1) { }
    public void glVertexAttrib4NusvARB(int a0, short[] a1, int a2) { }
    public void glVertexAttrib4NusvARB(int a0, ShortBuffer a1) { }
    public void glVertexAttrib4bv(int a0, byte[] a1, int a2) { }
    public void glVertexAttrib4bv(int a0, ByteBuffer a1) { }
    public void glVertexAttrib4bvARB(int a0, byte[] a1, int a2) { }
    public void glVertexAttrib4bvARB(int a0, ByteBuffer a1) { }
    public void glVertexAttrib4d(int a0, double a1, double a2, double a3, double a4) { }
    public void glVertexAttrib4dARB(int a0, double a1, double a2, double a3, double a4) { }
    public void glVertexAttrib4dNV(int a0, double a1, double a2, double a3, double a4) { }
    public void glVertexAttrib4dv(int a0, double[] a1, int a2) { }
    public void glVertexAttrib4dv(int a0, DoubleBuffer a1) { }
    public void glVertexAttrib4dvARB(int a0, double[] a1, int a2) { }
    public void glVertexAttrib4dvARB(int a0, DoubleBuffer a1) { }
    public void glVertexAttrib4dvNV(int a0, double[] a1, int a2) { }
    public void glVertexAttrib4dvNV(int a0, DoubleBuffer a1) { }
    public void glVertexAttrib4f(int a0, float a1, float a2, float a3, float a4) { }
    public void glVertexAttrib4fARB(int a0, float a1, float a2, float a3, float a4) { }
    public void glVertexAttrib4fNV(int a0, float a1, float a2, float a3, float a4) { }
    public void glVertexAttrib4fv(int a0, float[] a1, int a2) { }
    public void glVertexAttrib4fv(int a0, FloatBuffer a1) { }
    public void glVertexAttrib4fvARB(int a0, float[] a1, int a2) { }
    public void glVertexAttrib4fvARB(int a0, FloatBuffer a1) { }
    public void glVertexAttrib4fvNV(int a0, float[] a1, int a2) { }
    public void glVertexAttrib4fvNV(int a0, FloatBuffer a1) { }
    public void glVertexAttrib4hNV(int a0, short a1, short a2, short a3, short a4) { }
    public void glVertexAttrib4hvNV(int a0, short[] a1, int a2) { }
    public void glVertexAttrib4hvNV(int a0, ShortBuffer a1) { }
    public void glVertexAttrib4iv(int a0, int[] a1, int a2) { }
    public void glVertexAttrib4iv(int a0, IntBuffer a1) { }
    public void glVertexAttrib4ivARB(int a0, int[] a1, int a2) { }
    public void glVertexAttrib4ivARB(int a0, IntBuffer a1) { }
    public void glVertexAttrib4s(int a0, short a1, short a2, short a3, short a4) { }
    public void glVertexAttrib4sARB(int a0, short a1, short a2, short a3, short a4) { }
    public void glVertexAttrib4sNV(int a0, short a1, short a2, short a3, short a4) { }
    public void glVertexAttrib4sv(int a0, short[] a1, int a2) { }
    public void glVertexAttrib4sv(int a0, ShortBuffer a1) { }
    public void glVertexAttrib4svARB(int a0, short[] a1, int a2) { }
    public void glVertexAttrib4svARB(int a0, ShortBuffer a1) { }
    public void glVertexAttrib4svNV(int a0, short[] a1, int a2) { }
    public void glVertexAttrib4svNV(int a0, ShortBuffer a1) { }
    public void glVertexAttrib4ubNV(int a0, byte a1, byte a2, byte a3, byte a4) { }
    public void glVertexAttrib4ubv(int a0, byte[] a1, int a2) { }
    public void glVertexAttrib4ubv(int a0, ByteBuffer a1) { }
    public void glVertexAttrib4ubvARB(int a0, byte[] a1, int a2) { }
    public void glVertexAttrib4ubvARB(int a0, ByteBuffer a1) { }
    public void glVertexAttrib4ubvNV(int a0, byte[] a1, int a2) { }
    public void glVertexAttrib4ubvNV(int a0, ByteBuffer a1) { }
    public void glVertexAttrib4uiv(int a0, int[] a1, int a2) { }
    public void glVertexAttrib4uiv(int a0, IntBuffer a1) { }
    public void glVertexAttrib4uivARB(int a0, int[] a1, int a2) { }
    public void glVertexAttrib4uivARB(int a0, IntBuffer a1) { }
    public void glVertexAttrib4usv(int a0, short[] a1, int a2) { }
    public void glVertexAttrib4usv(int a0, ShortBuffer a1) { }
    public void glVertexAttrib4usvARB(int a0, short[] a1, int a2) { }
    public void glVertexAttrib4usvARB(int a0, ShortBuffer a1) { }
    public void glVertexAttribArrayObjectATI(int a0, int a1, int a2, boolean a3, int a4, int a5, int a6) { }
    public void glVertexAttribI1iEXT(int a0, int a1) { }
    public void glVertexAttribI1ivEXT(int a0, int[] a1, int a2) { }
    public void glVertexAttribI1ivEXT(int a0, IntBuffer a1) { }
    public void glVertexAttribI1uiEXT(int a0, int a1) { }
    public void glVertexAttribI1uivEXT(int a0, int[] a1, int a2) { }
    public void glVertexAttribI1uivEXT(int a0, IntBuffer a1) { }
    public void glVertexAttribI2iEXT(int a0, int a1, int a2) { }
    public void glVertexAttribI2ivEXT(int a0, int[] a1, int a2) { }
    public void glVertexAttribI2ivEXT(int a0, IntBuffer a1) { }
    public void glVertexAttribI2uiEXT(int a0, int a1, int a2) { }
    public void glVertexAttribI2uivEXT(int a0, int[] a1, int a2) { }
    public void glVertexAttribI2uivEXT(int a0, IntBuffer a1) { }
    public void glVertexAttribI3iEXT(int a0, int a1, int a2, int a3) { }
    public void glVertexAttribI3ivEXT(int a0, int[] a1, int a2) { }
    public void glVertexAttribI3ivEXT(int a0, IntBuffer a1) { }
    public void glVertexAttribI3uiEXT(int a0, int a1, int a2, int a3) { }
    public void glVertexAttribI3uivEXT(int a0, int[] a1, int a2) { }
    public void glVertexAttribI3uivEXT(int a0, IntBuffer a1) { }
    public void glVertexAttribI4bvEXT(int a0, byte[] a1, int a2) { }
    public void glVertexAttribI4bvEXT(int a0, ByteBuffer a1) { }
    public void glVertexAttribI4iEXT(int a0, int a1, int a2, int a3, int a4) { }
    public void glVertexAttribI4ivEXT(int a0, int[] a1, int a2) { }
    public void glVertexAttribI4ivEXT(int a0, IntBuffer a1) { }
    public void glVertexAttribI4svEXT(int a0, short[] a1, int a2) { }
    public void glVertexAttribI4svEXT(int a0, ShortBuffer a1) { }
    public void glVertexAttribI4ubvEXT(int a0, byte[] a1, int a2) { }
    public void glVertexAttribI4ubvEXT(int a0, ByteBuffer a1) { }
    public void glVertexAttribI4uiEXT(int a0, int a1, int a2, int a3, int a4) { }
    public void glVertexAttribI4uivEXT(int a0, int[] a1, int a2) { }
    public void glVertexAttribI4uivEXT(int a0, IntBuffer a1) { }
    public void glVertexAttribI4usvEXT(int a0, short[] a1, int a2) { }
    public void glVertexAttribI4usvEXT(int a0, ShortBuffer a1) { }
    public void glVertexAttribIPointerEXT(int a0, int a1, int a2, int a3, Buffer a4) { }
    public void glVertexAttribPointer(int a0, int a1, int a2, boolean a3, int a4, Buffer a5) { }
    public void glVertexAttribPointer(int a0, int a1, int a2, boolean a3, int a4, long a5) { }
    public void glVertexAttribPointerARB(int a0, int a1, int a2, boolean a3, int a4, Buffer a5) { }
    public void glVertexAttribPointerARB(int a0, int a1, int a2, boolean a3, int a4, long a5) { }
    public void glVertexAttribPointerNV(int a0, int a1, int a2, int a3, Buffer a4) { }
    public void glVertexAttribPointerNV(int a0, int a1, int a2, int a3, long a4) { }
    public void glVertexAttribs1dvNV(int a0, int a1, double[] a2, int a3) { }
    public void glVertexAttribs1dvNV(int a0, int a1, DoubleBuffer a2) { }
    public void glVertexAttribs1fvNV(int a0, int a1, float[] a2, int a3) { }
    public void glVertexAttribs1fvNV(int a0, int a1, FloatBuffer a2) { }
    public void glVertexAttribs1hvNV(int a0, int a1, short[] a2, int a3) { }
    public void glVertexAttribs1hvNV(int a0, int a1, ShortBuffer a2) { }
    public void glVertexAttribs1svNV(int a0, int a1, short[] a2, int a3) { }
    public void glVertexAttribs1svNV(int a0, int a1, ShortBuffer a2) { }
    public void glVertexAttribs2dvNV(int a0, int a1, double[] a2, int a3) { }
    public void glVertexAttribs2dvNV(int a0, int a1, DoubleBuffer a2) { }
    public void glVertexAttribs2fvNV(int a0, int a1, float[] a2, int a3) { }
    public void glVertexAttribs2fvNV(int a0, int a1, FloatBuffer a2) { }
    public void glVertexAttribs2hvNV(int a0, int a1, short[] a2, int a3) { }
    public void glVertexAttribs2hvNV(int a0, int a1, ShortBuffer a2) { }
    public void glVertexAttribs2svNV(int a0, int a1, short[] a2, int a3) { }
    public void glVertexAttribs2svNV(int a0, int a1, ShortBuffer a2) { }
    public void glVertexAttribs3dvNV(int a0, int a1, double[] a2, int a3) { }
    public void glVertexAttribs3dvNV(int a0, int a1, DoubleBuffer a2) { }
    public void glVertexAttribs3fvNV(int a0, int a1, float[] a2, int a3) { }
    public void glVertexAttribs3fvNV(int a0, int a1, FloatBuffer a2) { }
    public void glVertexAttribs3hvNV(int a0, int a1, short[] a2, int a3) { }
    public void glVertexAttribs3hvNV(int a0, int a1, ShortBuffer a2) { }
    public void glVertexAttribs3svNV(int a0, int a1, short[] a2, int a3) { }
    public void glVertexAttribs3svNV(int a0, int a1, ShortBuffer a2) { }
    public void glVertexAttribs4dvNV(int a0, int a1, double[] a2, int a3) { }
    public void glVertexAttribs4dvNV(int a0, int a1, DoubleBuffer a2) { }
    public void glVertexAttribs4fvNV(int a0, int a1, float[] a2, int a3) { }
    public void glVertexAttribs4fvNV(int a0, int a1, FloatBuffer a2) { }
    public void glVertexAttribs4hvNV(int a0, int a1, short[] a2, int a3) { }
    public void glVertexAttribs4hvNV(int a0, int a1, ShortBuffer a2) { }
    public void glVertexAttribs4svNV(int a0, int a1, short[] a2, int a3) { }
    public void glVertexAttribs4svNV(int a0, int a1, ShortBuffer a2) { }
    public void glVertexAttribs4ubvNV(int a0, int a1, byte[] a2, int a3) { }
    public void glVertexAttribs4ubvNV(int a0, int a1, ByteBuffer a2) { }
    public void glVertexBlendARB(int a0) { }
    public void glVertexBlendEnvfATI(int a0, float a1) { }
    public void glVertexBlendEnviATI(int a0, int a1) { }
    public void glVertexPointer(int a0, int a1, int a2, Buffer a3) { }
    public void glVertexPointer(int a0, int a1, int a2, long a3) { }
    public void glVertexStream1dATI(int a0, double a1) { }
    public void glVertexStream1dvATI(int a0, double[] a1, int a2) { }
    public void glVertexStream1dvATI(int a0, DoubleBuffer a1) { }
    public void glVertexStream1fATI(int a0, float a1) { }
    public void glVertexStream1fvATI(int a0, float[] a1, int a2) { }
    public void glVertexStream1fvATI(int a0, FloatBuffer a1) { }
    public void glVertexStream1iATI(int a0, int a1) { }
    public void glVertexStream1ivATI(int a0, int[] a1, int a2) { }
    public void glVertexStream1ivATI(int a0, IntBuffer a1) { }
    public void glVertexStream1sATI(int a0, short a1) { }
    public void glVertexStream1svATI(int a0, short[] a1, int a2) { }
    public void glVertexStream1svATI(int a0, ShortBuffer a1) { }
    public void glVertexStream2dATI(int a0, double a1, double a2) { }
    public void glVertexStream2dvATI(int a0, double[] a1, int a2) { }
    public void glVertexStream2dvATI(int a0, DoubleBuffer a1) { }
    public void glVertexStream2fATI(int a0, float a1, float a2) { }
    public void glVertexStream2fvATI(int a0, float[] a1, int a2) { }
    public void glVertexStream2fvATI(int a0, FloatBuffer a1) { }
    public void glVertexStream2iATI(int a0, int a1, int a2) { }
    public void glVertexStream2ivATI(int a0, int[] a1, int a2) { }
    public void glVertexStream2ivATI(int a0, IntBuffer a1) { }
    public void glVertexStream2sATI(int a0, short a1, short a2) { }
    public void glVertexStream2svATI(int a0, short[] a1, int a2) { }
    public void glVertexStream2svATI(int a0, ShortBuffer a1) { }
    public void glVertexStream3dATI(int a0, double a1, double a2, double a3) { }
    public void glVertexStream3dvATI(int a0, double[] a1, int a2) { }
    public void glVertexStream3dvATI(int a0, DoubleBuffer a1) { }
    public void glVertexStream3fATI(int a0, float a1, float a2, float a3) { }
    public void glVertexStream3fvATI(int a0, float[] a1, int a2) { }
    public void glVertexStream3fvATI(int a0, FloatBuffer a1) { }
    public void glVertexStream3iATI(int a0, int a1, int a2, int a3) { }
    public void glVertexStream3ivATI(int a0, int[] a1, int a2) { }
    public void glVertexStream3ivATI(int a0, IntBuffer a1) { }
    public void glVertexStream3sATI(int a0, short a1, short a2, short a3) { }
    public void glVertexStream3svATI(int a0, short[] a1, int a2) { }
    public void glVertexStream3svATI(int a0, ShortBuffer a1) { }
    public void glVertexStream4dATI(int a0, double a1, double a2, double a3, double a4) { }
    public void glVertexStream4dvATI(int a0, double[] a1, int a2) { }
    public void glVertexStream4dvATI(int a0, DoubleBuffer a1) { }
    public void glVertexStream4fATI(int a0, float a1, float a2, float a3, float a4) { }
    public void glVertexStream4fvATI(int a0, float[] a1, int a2) { }
    public void glVertexStream4fvATI(int a0, FloatBuffer a1) { }
    public void glVertexStream4iATI(int a0, int a1, int a2, int a3, int a4) { }
    public void glVertexStream4ivATI(int a0, int[] a1, int a2) { }
    public void glVertexStream4ivATI(int a0, IntBuffer a1) { }
    public void glVertexStream4sATI(int a0, short a1, short a2, short a3, short a4) { }
    public void glVertexStream4svATI(int a0, short[] a1, int a2) { }
    public void glVertexStream4svATI(int a0, ShortBuffer a1) { }
    public void glVertexWeightPointerEXT(int a0, int a1, int a2, Buffer a3) { }
    public void glVertexWeightPointerEXT(int a0, int a1, int a2, long a3) { }
    public void glVertexWeightfEXT(float a0) { }
    public void glVertexWeightfvEXT(float[] a0, int a1) { }
    public void glVertexWeightfvEXT(FloatBuffer a0) { }
    public void glVertexWeighthNV(short a0) { }
    public void glVertexWeighthvNV(short[] a0, int a1) { }
    public void glVertexWeighthvNV(ShortBuffer a0) { }
    /**
     * Stores the four values as given, while GL rejects a negative width or height with
     * GL_INVALID_VALUE and clamps both to GL_MAX_VIEWPORT_DIMS; from then on glGetIntegerv hands
     * back exactly these values.
     */
    public void glViewport(int a0, int a1, int a2, int a3) {
        viewport = new int[] { a0, a1, a2, a3 };
    }
    public void glWeightPointerARB(int a0, int a1, int a2, Buffer a3) { }
    public void glWeightPointerARB(int a0, int a1, int a2, long a3) { }
    public void glWeightbvARB(int a0, byte[] a1, int a2) { }
    public void glWeightbvARB(int a0, ByteBuffer a1) { }
    public void glWeightdvARB(int a0, double[] a1, int a2) { }
    public void glWeightdvARB(int a0, DoubleBuffer a1) { }
    public void glWeightfvARB(int a0, float[] a1, int a2) { }
    public void glWeightfvARB(int a0, FloatBuffer a1) { }
    public void glWeightivARB(int a0, int[] a1, int a2) { }
    public void glWeightivARB(int a0, IntBuffer a1) { }
    public void glWeightsvARB(int a0, short[] a1, int a2) { }
    public void glWeightsvARB(int a0, ShortBuffer a1) { }
    public void glWeightubvARB(int a0, byte[] a1, int a2) { }
    public void glWeightubvARB(int a0, ByteBuffer a1) { }
    public void glWeightuivARB(int a0, int[] a1, int a2) { }
    public void glWeightuivARB(int a0, IntBuffer a1) { }
    public void glWeightusvARB(int a0, short[] a1, int a2) { }
    public void glWeightusvARB(int a0, ShortBuffer a1) { }
    public void glWindowPos2d(double a0, double a1) { }
    public void glWindowPos2dARB(double a0, double a1) { }
    public void glWindowPos2dMESA(double a0, double a1) { }
    public void glWindowPos2dv(double[] a0, int a1) { }
    public void glWindowPos2dv(DoubleBuffer a0) { }
    public void glWindowPos2dvARB(double[] a0, int a1) { }
    public void glWindowPos2dvARB(DoubleBuffer a0) { }
    public void glWindowPos2dvMESA(double[] a0, int a1) { }
    public void glWindowPos2dvMESA(DoubleBuffer a0) { }
    public void glWindowPos2f(float a0, float a1) { }
    public void glWindowPos2fARB(float a0, float a1) { }
    public void glWindowPos2fMESA(float a0, float a1) { }
    public void glWindowPos2fv(float[] a0, int a1) { }
    public void glWindowPos2fv(FloatBuffer a0) { }
    public void glWindowPos2fvARB(float[] a0, int a1) { }
    public void glWindowPos2fvARB(FloatBuffer a0) { }
    public void glWindowPos2fvMESA(float[] a0, int a1) { }
    public void glWindowPos2fvMESA(FloatBuffer a0) { }
    public void glWindowPos2i(int a0, int a1) { }
    public void glWindowPos2iARB(int a0, int a1) { }
    public void glWindowPos2iMESA(int a0, int a1) { }
    public void glWindowPos2iv(int[] a0, int a1) { }
    public void glWindowPos2iv(IntBuffer a0) { }
    public void glWindowPos2ivARB(int[] a0, int a1) { }
    public void glWindowPos2ivARB(IntBuffer a0) { }
    public void glWindowPos2ivMESA(int[] a0, int a1) { }
    public void glWindowPos2ivMESA(IntBuffer a0) { }
    public void glWindowPos2s(short a0, short a1) { }
    public void glWindowPos2sARB(short a0, short a1) { }
    public void glWindowPos2sMESA(short a0, short a1) { }
    public void glWindowPos2sv(short[] a0, int a1) { }
    public void glWindowPos2sv(ShortBuffer a0) { }
    public void glWindowPos2svARB(short[] a0, int a1) { }
    public void glWindowPos2svARB(ShortBuffer a0) { }
    public void glWindowPos2svMESA(short[] a0, int a1) { }
    public void glWindowPos2svMESA(ShortBuffer a0) { }
    public void glWindowPos3d(double a0, double a1, double a2) { }
    public void glWindowPos3dARB(double a0, double a1, double a2) { }
    public void glWindowPos3dMESA(double a0, double a1, double a2) { }
    public void glWindowPos3dv(double[] a0, int a1) { }
    public void glWindowPos3dv(DoubleBuffer a0) { }
    public void glWindowPos3dvARB(double[] a0, int a1) { }
    public void glWindowPos3dvARB(DoubleBuffer a0) { }
    public void glWindowPos3dvMESA(double[] a0, int a1) { }
    public void glWindowPos3dvMESA(DoubleBuffer a0) { }
    public void glWindowPos3f(float a0, float a1, float a2) { }
    public void glWindowPos3fARB(float a0, float a1, float a2) { }
    public void glWindowPos3fMESA(float a0, float a1, float a2) { }
    public void glWindowPos3fv(float[] a0, int a1) { }
    public void glWindowPos3fv(FloatBuffer a0) { }
    public void glWindowPos3fvARB(float[] a0, int a1) { }
    public void glWindowPos3fvARB(FloatBuffer a0) { }
    public void glWindowPos3fvMESA(float[] a0, int a1) { }
    public void glWindowPos3fvMESA(FloatBuffer a0) { }
    public void glWindowPos3i(int a0, int a1, int a2) { }
    public void glWindowPos3iARB(int a0, int a1, int a2) { }
    public void glWindowPos3iMESA(int a0, int a1, int a2) { }
    public void glWindowPos3iv(int[] a0, int a1) { }
    public void glWindowPos3iv(IntBuffer a0) { }
    public void glWindowPos3ivARB(int[] a0, int a1) { }
    public void glWindowPos3ivARB(IntBuffer a0) { }
    public void glWindowPos3ivMESA(int[] a0, int a1) { }
    public void glWindowPos3ivMESA(IntBuffer a0) { }
    public void glWindowPos3s(short a0, short a1, short a2) { }
    public void glWindowPos3sARB(short a0, short a1, short a2) { }
    public void glWindowPos3sMESA(short a0, short a1, short a2) { }
    public void glWindowPos3sv(short[] a0, int a1) { }
    public void glWindowPos3sv(ShortBuffer a0) { }
    public void glWindowPos3svARB(short[] a0, int a1) { }
    public void glWindowPos3svARB(ShortBuffer a0) { }
    public void glWindowPos3svMESA(short[] a0, int a1) { }
    public void glWindowPos3svMESA(ShortBuffer a0) { }
    public void glWindowPos4dMESA(double a0, double a1, double a2, double a3) { }
    public void glWindowPos4dvMESA(double[] a0, int a1) { }
    public void glWindowPos4dvMESA(DoubleBuffer a0) { }
    public void glWindowPos4fMESA(float a0, float a1, float a2, float a3) { }
    public void glWindowPos4fvMESA(float[] a0, int a1) { }
    public void glWindowPos4fvMESA(FloatBuffer a0) { }
    public void glWindowPos4iMESA(int a0, int a1, int a2, int a3) { }
    public void glWindowPos4ivMESA(int[] a0, int a1) { }
    public void glWindowPos4ivMESA(IntBuffer a0) { }
    public void glWindowPos4sMESA(short a0, short a1, short a2, short a3) { }
    public void glWindowPos4svMESA(short[] a0, int a1) { }
    public void glWindowPos4svMESA(ShortBuffer a0) { }
    public void glWriteMaskEXT(int a0, int a1, int a2, int a3, int a4, int a5) { }
    /**
     * Always false, so any caller that tests for an extension before using it takes the path for a
     * GL without that extension.
     */
    public boolean isExtensionAvailable(String a0) { return false; }
    /**
     * Always false, as with extensions above, where JOGL answers from what the driver offers.
     */
    public boolean isFunctionAvailable(String a0) { return false; }
    public void setSwapInterval(int a0) { }
}
