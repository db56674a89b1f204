package esign;

public final class ArcShape extends RegionShape {
    public double startX;
    public double startY;
    public double endX;
    public double endY;
    public double startAngle = 0;
    /**
     * The default sweep is a full turn, 2π.
     */
    public double endAngle = 6.283185307179586;
    public ArcShape() { }
    public ArcShape(double x1_,double y1_,double x2_,double y2_){
		this(x1_, y1_, x2_, y2_,0,6.283185307179586);
	}
	private ArcShape(double x1_,double y1_,double x2_, double y2_, double sa_,double ea_){
		this.startX=x1_;
		this.startY=y1_;
		this.endX=x2_;
		this.endY=y2_;
		this.startAngle=0;
		this.endAngle=ea_;
	}
    @Override
    public final void setThickness(double thickness) {
        // The region is rebuilt from the current fields, so set coordinates and angles before the
        // thickness.
        buildRegion(this.startX, this.startY, this.endX, this.endY, this.startAngle, this.endAngle,thickness);
    }
}
