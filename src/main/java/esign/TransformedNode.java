/*
 * Scene node that can apply its own 4x4 transform around the drawing of its content, which
 * subclasses supply by overriding renderContent.
 */
package esign;

import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.glu.GLUtessellator;

public class TransformedNode extends DrawableNode {

	public final void setTransform(Matrix4 matrix4)
	{
		// Null clears the transform so draw skips the matrix stack; otherwise the matrix is read
		// into a fresh 16-float array that draw uses.
		if(matrix4 == null)
		{
			matrix = null;
			return;
		} else
		{
			matrix = new float[16];
			matrix4.get(matrix);
			return;
		}
	}

	@Override
	public final void draw(GLAutoDrawable glautodrawable, OSMesaRenderer openglcore2, GLUtessellator utessellator)
	{
		// The push and pop bracket the multiply, so the transform affects only this node's content
		// and not what is drawn after it.
		if(matrix != null)
		{
			glautodrawable.getGL().glPushMatrix();
			glautodrawable.getGL().glMultMatrixf(matrix, 0);
		}
		renderContent(glautodrawable, openglcore2, utessellator);
		if(matrix != null)
		{
			glautodrawable.getGL().glPopMatrix();
		}
	}

	protected void renderContent(GLAutoDrawable glautodrawable, OSMesaRenderer openglcore2, GLUtessellator utessellator)
	{
		super.draw(glautodrawable, openglcore2, utessellator);
	}

	private float matrix[];
}
