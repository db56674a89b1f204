/*
 * Turns GLU tessellator callbacks into immediate-mode GL calls. begin and end wrap each primitive,
 * and each vertex call sends a texture coordinate followed by a position.
 */
package esign;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLU;
import net.java.games.jogl.GLUtesselatorCallbackAdapter;

/**
 * GLU tessellator callback emitting textured vertices.
 *
 */
public final class LegacyJoglTessellationCallback extends GLUtesselatorCallbackAdapter {
	
	private GL gl;
	private GLU glu;
	public LegacyJoglTessellationCallback(GL gl, GLU glu) {
		this.gl = gl;
		this.glu = glu;
	}

	public final void begin(int type) {
		gl.glBegin(type);
	}

	public final void end() {
		gl.glEnd();
	}

	public final void vertex(Object data) {
		// The vertex data is a double array holding x, y and z, then the s and t texture
		// coordinates at indices 3 and 4.
		double pointer[] = (double[]) data;
		gl.glTexCoord2f((float)(double)pointer[3],(float)(double)pointer[4]);
		gl.glVertex3f((float) pointer[0], (float) pointer[1], (float) pointer[2]);
	}

	public final void error(int errnum) {
		String error;
		// On Linux the GLU error text lookup is skipped and only the number is printed.
		if(System.getProperty("os.name").toLowerCase().indexOf("linux") != -1)
			error = "error number " + errnum + " (not translated to a readable error text due to GLU linking problems)";
		else error = glu.gluErrorString(errnum);
		System.out.println("Tessellation Error: " + error);
	}
}
