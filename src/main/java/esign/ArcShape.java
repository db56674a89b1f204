/*
 * Elliptical arc region described by a center, two radii, a start angle and a sweep in radians;
 * setThickness rebuilds the outline from these public fields.
 */
package esign;

public final class ArcShape extends RegionShape {
    public double centerX;
    public double centerY;
    public double radiusX;
    public double radiusY;
    public double startAngle = 0;
    /**
     * The default sweep of 2π radians gives a full ellipse.
     */
    public double sweepAngle = 6.283185307179586;
    public ArcShape() { }
    public ArcShape(double centerX_,double centerY_,double radiusX_,double radiusY_){
		this(centerX_, centerY_, radiusX_, radiusY_,0,6.283185307179586);
	}
	private ArcShape(double centerX_,double centerY_,double radiusX_, double radiusY_, double sa_,double sweep_){
		this.centerX=centerX_;
		this.centerY=centerY_;
		this.radiusX=radiusX_;
		this.radiusY=radiusY_;
		this.startAngle=0;
		this.sweepAngle=sweep_;
	}
    @Override
    public final void setThickness(double thickness) {
        // The region is rebuilt from the current field values, so edits to the public fields take
        // effect only on the next call.
        buildRegion(this.centerX, this.centerY, this.radiusX, this.radiusY, this.startAngle, this.sweepAngle,thickness);
    }
}
