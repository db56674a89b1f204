/*
 * Scene node that fills a Java2D shape with a solid color through the GLU tessellator, then
 * renders its inherited content. The shape is converted to polylines, each becoming one
 * tessellator contour, and its winding rule is mapped to the matching GLU rule. Color is held as
 * RGB or RGBA floats; a null color skips the fill so only the inherited rendering runs. Texturing
 * is off during the fill and re-enabled afterwards, and the current color is reset to white so
 * later textured drawing is not tinted.
 */
package esign;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.glu.GLU;
import javax.media.opengl.glu.GLUtessellator;

public final class TessellatedShapeRenderer extends TransformedNode {

  private Shape shape;
  /**
   * Defaults to opaque red; three elements mean opaque, and four mean the last one is alpha.
   */
  private float[] color = new float[]{1F, 0, 0};

  public final void setShape(final Shape shape) {
    this.shape = shape;
  }

  public final void setColor(final Color color) {
    if (color == null) {
      this.color = null;
      return;
    }

    int alpha = color.getAlpha();

    if (alpha != 255) {
      // Translucent colors get a four-element array: getRGBColorComponents fills the first three,
      // and alpha is stored as a fraction, so alpha 128 gives about 0.502.
      this.color = color.getRGBColorComponents(new float[4]);
      this.color[3] = (float)(alpha / (float)255);
    }
    else {
      this.color = color.getRGBColorComponents(null);
    }
  }

  public final void setColorRGBA(final int r, final int g, final int b, final int a) {
    this.color = new float[]{r / (float)255, g / (float)255, b / (float)255, a / (float)255};
  }

  protected final void renderContent(final GLAutoDrawable drawable,
                                     final OSMesaRenderer renderer,
                                     final GLUtessellator tess) {
    if (this.color == null) {
      super.renderContent(drawable, renderer, tess);
      return;
    }

    GL gl = drawable.getGL();
    GLU glu = renderer.getGlu();

    if (this.color.length < 4) {
      gl.glColor3fv(this.color, 0);
    }
    else {
      gl.glColor4fv(this.color, 0);
    }
    gl.glDisable(GL.GL_TEXTURE_2D);

    PathIterator iter = this.shape.getPathIterator(null);
    // Other winding rules leave the tessellator's current setting unchanged.
    switch (iter.getWindingRule()) {
    case Path2D.WIND_EVEN_ODD:
      glu.gluTessProperty(tess, GLU.GLU_TESS_WINDING_RULE, GLU.GLU_TESS_WINDING_ODD);
      break;
    case Path2D.WIND_NON_ZERO:
      glu.gluTessProperty(tess, GLU.GLU_TESS_WINDING_RULE, GLU.GLU_TESS_WINDING_NONZERO);
      break;
    default:
    }

    double[][] polys;

    polys = ShapeUtils.toPolylines(iter);

    glu.gluTessBeginPolygon(tess, null);
    for (int i = 0; i < polys.length; ++i) {
      glu.gluTessBeginContour(tess);

      double[] poly = polys[i];
      for (int offs = 0; offs < poly.length;) {
        double[] dRenderPt = new double[5];
        // Shape x and y go to slots 0 and 2 with slot 1 zero, placing the outline in the x-z
        // plane. A fresh array is made per vertex because GLU may keep vertex data until
        // gluTessEndPolygon.
        dRenderPt[0] = poly[offs++];
        dRenderPt[1] = 0D;
        dRenderPt[2] = poly[offs++];
        dRenderPt[3] = 0D;
        dRenderPt[4] = 0D;

        glu.gluTessVertex(tess, dRenderPt, 0, dRenderPt);
      }

      glu.gluTessEndContour(tess);
    }
    glu.gluTessEndPolygon(tess);

    if (this.color.length < 4) {
      gl.glColor3f(1, 1, 1);
    }
    else {
      gl.glColor4f(1, 1, 1, 1);
    }
    gl.glEnable(GL.GL_TEXTURE_2D);
    super.renderContent(drawable, renderer, tess);
  }
}
