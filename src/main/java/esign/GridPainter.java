/*
 * Draws reference grid lines with immediate-mode OpenGL before the superclass's frustum callback
 * runs. When the grid is on, the x and z extents come from the outline's 2D bounds and the y
 * extent is fixed at 0 to 4. The main grid lies in the y = 0 plane. If the secondary grid is on,
 * two more are drawn, one in a plane of constant x and one in a plane of constant z, each placed
 * at a fraction of its extent. Spacing, start offset and color differ for each line family.
 */
package esign;

import java.awt.geom.Rectangle2D;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLUtessellator;

public final class GridPainter extends OSMesaRenderer {
	protected final void frustumInnerCallback(RenderData rd, GL gl, GLUtessellator tess, float x, float y, float z) {
		if (gridEnabled) {
			// The sentinels are overwritten at once for x and z. The y values 0 and 4 remain and
			// give the height span of the secondary grids.
			minBounds.x = Float.MAX_VALUE;
			minBounds.y = 0f;
			minBounds.z = Float.MAX_VALUE;
			maxBounds.x = -Float.MAX_VALUE;
			maxBounds.y = 4f;
			maxBounds.z = -Float.MAX_VALUE;
			Rectangle2D r = rd.outline.getBounds2D();
			minBounds.x = (float) r.getMinX();
			maxBounds.x = (float) r.getMaxX();
			// The outline's 2D y axis maps to the 3D z axis.
			minBounds.z = (float) r.getMinY();
			maxBounds.z = (float) r.getMaxY();
			float y1 = 0f;
			
			// Grid in the y = 0 plane
			float minX = minBounds.x;
			float minY = minBounds.z;
			float maxX = maxBounds.x;
			float maxY = maxBounds.z;

			float v;
			// The first line is shifted by the remainder. With minX 2.3, originX 0.5 and spacing
			// 1, v is 2.8. With originX -0.5 the float remainder is negative, so v is 1.8 and one
			// step brings it to 2.8.
			v = minX + (originX % gridSpacingX);
			if (v < minX)
				v += gridSpacingX;
			gl.glColor3f(0.0f, 0.0f, 0.99f);
			gl.glBegin(GL.GL_LINES);
			// The strict bound means no line is drawn exactly at maxX. Each line is one vertex
			// pair of GL_LINES.
			for (; v < maxX; v += gridSpacingX) {
				gl.glVertex3f(v, y1, minY);
				gl.glVertex3f(v, y1, maxY);
			}
			gl.glEnd();

			v = minY + (offsetX % gridSpacingY);
			if (v < minY)
				v += gridSpacingY;
			gl.glColor3f(0.99f, 0.0f, 0.0f);
			gl.glBegin(GL.GL_LINES);
			for (; v < maxY; v += gridSpacingY) {
				gl.glVertex3f(minX, y1, v);
				gl.glVertex3f(maxX, y1, v);
			}
			gl.glEnd();

			if (secondaryGridEnabled) {
				// Grid in a plane of constant x
				minX = minBounds.y;
				// In this block minX and maxX hold the y span 0 to 4, and minY and maxY hold the z
				// span.
				minY = minBounds.z;
				maxX = maxBounds.y;
				maxY = maxBounds.z;
				float dx = maxBounds.x - minBounds.x;
				// The constant-x plane sits at shiftX of the x extent: 0 puts it at minX
				// and 1 at maxX.
				y1 = minBounds.x + (dx * shiftX);

				v = minX + (originX % gridSpacingX);
				if (v < minX)
					v += gridSpacingX;
				gl.glColor3f(0.0f, 0.0f, 1.0f);
				gl.glBegin(GL.GL_LINES);
				for (; v < maxX; v += gridSpacingX) {
					gl.glVertex3f(y1, v, minY);
					gl.glVertex3f(y1, v, maxY);
				}
				gl.glEnd();

				v = minY + (offsetY % gridSpacingZ);
				if (v < minY)
					v += gridSpacingZ;
				gl.glColor3f(0.0f, 1.0f, 0.0f);
				gl.glBegin(GL.GL_LINES);
				for (; v < maxY; v += gridSpacingZ) {
					gl.glVertex3f(y1, minX, v);
					gl.glVertex3f(y1, maxX, v);
				}
				gl.glEnd();

				// Grid in a plane of constant z
				minX = minBounds.x;
				minY = minBounds.y;
				maxX = maxBounds.x;
				maxY = maxBounds.y;
				dx = maxBounds.z - minBounds.z;
				// The constant-z plane sits at the shiftY fraction of the z extent.
				y1 = minBounds.z + (dx * shiftY);

				gl.glColor3f(0.0f, 1.0f, 0.0f);
				v = minX + (offsetY % gridSpacingZ);
				if (v < minX)
					v += gridSpacingZ;
				gl.glBegin(GL.GL_LINES);
				for (; v < maxX; v += gridSpacingZ) {
					gl.glVertex3f(v, minY, y1);
					gl.glVertex3f(v, maxY, y1);
				}
				gl.glEnd();

				v = minY + (offsetX % gridSpacingY);
				if (v < minY)
					v += gridSpacingY;
				gl.glColor3f(1.0f, 0.0f, 0.0f);
				gl.glBegin(GL.GL_LINES);
				for (; v < maxY; v += gridSpacingY) {
					gl.glVertex3f(minX, v, y1);
					gl.glVertex3f(maxX, v, y1);
				}
				gl.glEnd();
			}
		}
		// Runs whether or not the grid is enabled, after any grid lines.
		super.frustumInnerCallback(rd, gl, tess, x, y, z);
	}

	/**
	 * Spacings should be positive. A zero spacing makes the remainder NaN, so that family draws no
	 * lines.
	 */
	float gridSpacingX = 1.0f, gridSpacingY = 1.0f, gridSpacingZ = 1.0f;
	float originX = 0, shiftX = 0f, shiftY = 0f;
	float offsetX = 0f, offsetY = 0f;
	Vector32 minBounds = new Vector32(), maxBounds = new Vector32();
	boolean gridEnabled = false, secondaryGridEnabled = true;
}
