/*
 * Composite drawing node whose draw passes the GL drawable, renderer and tessellator to each child
 * in list order; every child must be a DrawableNode.
 */
package esign;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.glu.GLUtessellator;

public class DrawableNode
{
    List children = new ArrayList();

    public void draw(GLAutoDrawable drawable, OSMesaRenderer renderer, GLUtessellator tess)
    {
        for (int i = 0; i < children.size(); i++)
            ((DrawableNode)children.get(i)).draw(drawable, renderer, tess);
    }
}
