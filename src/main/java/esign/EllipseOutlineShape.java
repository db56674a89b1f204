/*
 * Builds an ellipse outline for a transformed source shape. It moves the source points into an
 * aligned frame, fits an axis-aligned ellipse there and maps its flattened path back. When no
 * alignment transform can be built, the superclass result is used.
 */
package esign;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;

/**
 * Outline of an Ellipse
 *
 */
public final class EllipseOutlineShape extends ShapeNode {
	
	@Override
	public final Shape flattenShape(Shape sourceShape, Matrix4d transform) {
		// transform points
		double[] realPoints = this.transformPoints(sourceShape, transform)[0];
		Shape flatShape = null;
		AffineTransform s2t = null;
		if((s2t = this.makeAlignTransform(realPoints)) != null) {
			 try {
				 AffineTransform normalizeTransform = s2t.createInverse();
				 normalizeTransform.transform(realPoints, 0, realPoints, 0, realPoints.length/2);
				 // In the aligned frame, the second point's x gives the width and the third
				 // point's y gives the height.
				 final double sWidth = realPoints[2];
				 // transform to normalized ellipse
				 double sHeight;
				 double ty =0;
				 // A negative height shifts the ellipse instead of flipping it. For a height of
				 // -3, the ellipse spans y from -3 to 0 with height 3.
				 if((sHeight=realPoints[5]) < 0) {
					 ty = sHeight;
					 sHeight = -sHeight;
				 }
				 PathIterator iterator;
				 GeneralPath gp = new GeneralPath(
					(iterator = new Ellipse2D.Double(0, ty, sWidth, sHeight)
						.getPathIterator(s2t,0.005)
					).getWindingRule());
				 gp.append(iterator,false);
				 flatShape = gp;
			 } catch(NoninvertibleTransformException nite) {
				 throw new RuntimeException(nite);
			 } 
		}
		if(flatShape == null) flatShape = super.flattenShape(sourceShape,transform);
		return flatShape;
	}

}
