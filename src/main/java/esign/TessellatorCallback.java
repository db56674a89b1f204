/*
 * Passes GLU tessellator output to immediate-mode GL drawing: begin and end bracket each
 * primitive, and each vertex is drawn as a 2D point. Errors are printed to standard output.
 */
package esign;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;
import javax.media.opengl.glu.GLUtessellatorCallbackAdapter;

public final class TessellatorCallback extends GLUtessellatorCallbackAdapter {
    private GL gl;
    private GLU glu;

    public TessellatorCallback(GL gl, GLU glu) {
        this.gl = gl;
        this.glu = glu;
    }

    public final void begin(int type) {
        gl.glBegin(type);
    }

    public final void end() {
        gl.glEnd();
    }

    public final void vertex(Object vertexData) {
        double[] vertex = (double[])((double[])vertexData);
        // Elements 0 and 2 of the array become the point's x and y; element 1 is dropped.
        gl.glVertex2f((float)vertex[0], (float)vertex[2]);
    }

    public final void combine(double[] coords, Object[] data, float[] weight, Object[] dataOut) {
        // A vertex created where edges cross reuses the computed coords array as its data, so
        // vertex reads it like any other.
        dataOut[0] = coords;
    }

    public final void error(int errnum) {
        String errstr;
        // On Linux only the error number is printed; on other systems gluErrorString supplies the
        // text.
        if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
            errstr = "error number " + errnum + " (not translated to a readable error text due to GLU linking problems)";
        } else {
            errstr = glu.gluErrorString(errnum);
        }
        System.out.println("Tessellation Error: " + errstr);
    }
}
