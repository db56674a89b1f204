/*
 * Scene node that turns GL polygon smoothing on or off by its flag, which is on by default, before
 * the superclass draws. The setting stays in GL state after draw returns.
 */
package esign;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.glu.GLUtessellator;

public final class StipplePolygonState extends DrawableNode {
	public final void setStippleEnabled(boolean enabled) { stippleEnabled = enabled; }
	public final void draw(GLAutoDrawable drawable, OSMesaRenderer renderer, GLUtessellator tess) {
		if (stippleEnabled)
			drawable.getGL().glEnable(GL.GL_POLYGON_SMOOTH);
		else
			drawable.getGL().glDisable(GL.GL_POLYGON_SMOOTH);
		super.draw(drawable, renderer, tess);
	}

	private boolean stippleEnabled = true;
}
