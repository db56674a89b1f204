/*
 * GLU tessellator callback that draws tessellated output with immediate-mode GL calls and prints
 * tessellation errors on standard output.
 */
package esign;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLU;
import net.java.games.jogl.GLUtesselatorCallbackAdapter;

public final class GLTessellatorCallback extends GLUtesselatorCallbackAdapter {
    private GL gl;
    private GLU glu;

    public GLTessellatorCallback(GL gl, GLU glu) {
        this.gl = gl;
        this.glu = glu;
    }

    public final void begin(int i) {
        gl.glBegin(i);
    }

    public final void end() {
        gl.glEnd();
    }

    public final void vertex(Object obj) {
        double adouble[];
        adouble = (double[]) obj;
        // Components 0 and 2 of each vertex array become x and y; component 1 is not drawn, and
        // both values are narrowed to float.
        gl.glVertex2f((float) adouble[0], (float) adouble[2]);
    }

    public final void combine(double d[], Object[] obj, float f[], Object appObj[]) {
        // The new intersection coordinates are handed back as the merged vertex, so vertex later
        // receives this array; the neighbour data and weights are not used.
        appObj[0] = d;
    }

    public final void error(int i) {
        String message;
        // On Linux only the error number is printed; on other systems gluErrorString supplies the
        // text.
        if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1)
            message = (new StringBuilder("error number ")).append(i)
                    .append(" (not translated to a readable error text due to GLU linking problems)").toString();
        else
            message = glu.gluErrorString(i);
        System.out.println((new StringBuilder("Tessellation Error: ")).append(message).toString());
    }
}
