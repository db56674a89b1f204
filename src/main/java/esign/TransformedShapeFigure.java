/*
 * Builds a rectangle outline for a shape whose model may fix its center, orientation, width and
 * height. propertyChange records the last integer "curves" value as a mode and redraws when a
 * center, orientation or size property changes. flattenShape transforms the input points, derives
 * an aligning transform from them and maps the points back into that frame to read the size. It
 * then applies the mode and any fixed model values, and maps a rectangle of that size back out.
 * The mode lasts for one flattenShape call and is cleared when that call returns.
 */
package esign;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.beans.PropertyChangeEvent;

public final class TransformedShapeFigure extends ShapeNode {

    /**
     * Set by a "curves" property event and used by the next flattenShape.
     */
    private Integer curveMode;
    
    public TransformedShapeFigure() {
    }

    @Override
    public final void propertyChange(PropertyChangeEvent event) {
        String name = event.getPropertyName();
        if ("curves".equals(name)) {
            Object result = event.getNewValue();
            // Values that are not integers leave the previous mode in place.
            if (result != null && result instanceof Integer) {
                curveMode = (Integer)result;
            }
        }
        // These five properties only trigger a redraw; every other name, including "curves", is
        // also passed to the superclass.
        if ("Shape.X_C".equals(name) || 
            "Shape.Y_C".equals(name) ||
            "Shape.OrientationC".equals(name) ||
            "Shape.WidthC".equals(name) ||
            "Shape.HeightC".equals(name)) {
            refreshVisuals();            
        } else {        
            super.propertyChange(event);
        }
    }

    @Override
    public final Shape flattenShape(Shape s, Matrix4d transform) {
        double[][] result = transformPoints(s, transform);
       
        double[] array = result[0];
        
        // Null when no aligning transform can be derived; the superclass outline is then used.
        AffineTransform aa = makeAlignTransform(array);
        
        Shape path = null;
        if (aa != null) {
            try { 
                CurvedShape descriptor = (CurvedShape)getModel();
                
                if (descriptor.getOrientation() != null) {
                    // A fixed orientation keeps only the translation and replaces the rotation
                    // with the model's angle.
                    aa.setToTranslation(aa.getTranslateX(), aa.getTranslateY());
                    aa.rotate(descriptor.getOrientation().doubleValue());
                }
                
                if (descriptor.getXCenter() != null || descriptor.getYCenter() != null) {
                    
                    // Moves the origin onto the model center along each axis that has one, and by
                    // 0 along an axis without one; for example, a translation of (10, 20) with X
                    // center 15 and no Y center gives a delta of (5, 0).
                    AffineTransform delta = AffineTransform.getTranslateInstance(                 
                        descriptor.getXCenter() == null ? 0 : (-aa.getTranslateX() + descriptor.getXCenter().doubleValue()), 
                        descriptor.getYCenter() == null ? 0 : (-aa.getTranslateY() + descriptor.getYCenter().doubleValue()));   
                    
                    aa.preConcatenate(delta);
                    
                }
                
                // Maps the points back into the aligned frame, where the corners can be read as
                // plain offsets; a singular transform is rethrown as a RuntimeException.
                AffineTransform inverse = aa.createInverse();
                inverse.transform(array, 0, array, 0, array.length / 2);
                
                // Indices 4 and 5 are the third point's coordinates, used as the default width and
                // height.
                double width = array[4];
                double height = array[5];

                boolean modified = descriptor.hasAnyValue();
                
                // The mode adjusts the size only when the model holds some value and a mode has
                // arrived since the last call.
                if (modified && curveMode != null) {                    
                    int mode = curveMode.intValue();                    
                    if (mode == 0) {
                        if (descriptor.getXCenter() == null) {
                            width = array[2];
                        }
                    } else if (mode == 1) {
                        if (descriptor.getYCenter() == null) {
                            /*
                             * translate vertically by the origin offset
                             * and remember how much we moved
                             */
                            double origin = array[3];
                            // Shifts the frame down by the second point's y and shortens the
                            // height by the same amount; for example, a height of 50 with an
                            // origin of 10 becomes 40, starting at y 10.
                            aa.concatenate(AffineTransform.getTranslateInstance(0, origin));
                            height -= origin;
                        }
                        width = array[2];
                        
                    } else if (mode == 3) {
                        if (descriptor.getXCenter() == null) {     
                            /*
                             * translate horizontally by the origin offset
                             * and remember how much we moved
                             */
                            double origin = array[6];
                            // Same as mode 1 but horizontal, using the fourth point's x at index
                            // 6.
                            aa.concatenate(AffineTransform.getTranslateInstance(origin, 0));
                            width -= origin;
                        }                        
                        height = array[7];
                    }
                }
                
                // Fixed model sizes override every size derived above.
                if (descriptor.getWidth() != null) {
                    width = descriptor.getWidth().doubleValue();
                }
                if (descriptor.getHeight() != null) {
                    height = descriptor.getHeight().doubleValue();
                }
                // Corners in the aligned frame, in order: origin, top right, bottom right, bottom
                // left.
                double[] newPoints = new double[] { 0, 0, width, 0, width, height, 0, height };
                aa.transform(newPoints, 0, newPoints, 0, newPoints.length / 2);
                
                array = newPoints;
                Shape model = ShapeUtils.toPolygon(array);
                path = model;
                // Only when the model holds values is the outline written back to it, converted
                // with the same transform; shapeChanged is true only for the duration of that
                // setShape call.
                if (modified) {                    
                    Shape shape = transformShape(model, transform);
                    PolylineShape cp = new PolylineShape(shape);
                    
                    shapeChanged = true;
                    descriptor.setShape(cp);
                    shapeChanged = false;
                }                
            } catch (NoninvertibleTransformException err) {
                throw new RuntimeException(err);
            }
            
        }
        if (path == null) {
            path = super.flattenShape(s, transform);
        }
        // Cleared on every normal return, so a later redraw without a new "curves" event uses no
        // mode.
        curveMode = null;
        return path;
    }
    
}
