/*
 * Forwards GLU tessellator output to OpenGL immediate mode: begin and end bracket each primitive
 * and vertex emits each point.
 */
package esign;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;
import javax.media.opengl.glu.GLUtessellatorCallbackAdapter;

public final class TessellationCallback extends GLUtessellatorCallbackAdapter
{
	private GL     gl; 
	private GLU    glu;

	public TessellationCallback( GL gl, GLU glu )
	{
		this.gl = gl;
		this.glu = glu;
	}

	public final void begin(int type)
	{
		gl.glBegin( type );
	}

	public final void end ()
	{
		gl.glEnd();
	}

	public final void vertex(Object vertex)
	{
		// Each vertex must be a double array of at least five values: x, y, z at 0 to 2 and
		// texture coordinates at 3 and 4.
		double[] pointer = (double[]) vertex;

		gl.glTexCoord2f ((float) pointer[3], (float) pointer[4]);
		gl.glVertex3f((float) pointer[0], (float) pointer[1], (float) pointer[2]);
	}

	public final void error(int errnum)
	{
		String msg = "error number " + errnum + " (not translated to a readable error text due to GLU linking problems)";

		// On Linux the numeric text is kept; other systems get the GLU message, and either goes to
		// standard output.
		if ( System.getProperty ("os.name").toLowerCase().indexOf ("linux") == -1 )
			msg = glu.gluErrorString (errnum);

		System.out.println("Tessellation Error: " + msg);
	}
}
