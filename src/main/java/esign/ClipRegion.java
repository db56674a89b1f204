/*
 * Float rectangle held as four edges, used to narrow a clip area and apply it to a Graphics2D.
 * intersect and translate change it in place, while copy and copyTo produce separate float or
 * integer snapshots.
 */
package esign;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final class ClipRegion {
    private float top;
    private float left;
    private float bottom;
    private float right;
      
    private ClipRegion(float x1_, float y1_, float x2_, float y2_) {
        left = x1_;
        right = x2_;
        bottom = y2_;
        top = y1_;
    }
    ClipRegion(Rectangle rectangle_){
    	this.left = rectangle_.x;
    	this.top = rectangle_.y;
    	this.right = rectangle_.x + rectangle_.width;
    	this.bottom = rectangle_.y + rectangle_.height;
    }
    ClipRegion(IntRectangle rectangle_){
    	this.left=rectangle_.x;
    	this.top=rectangle_.y;
    	this.right=rectangle_.getRight();
    	this.bottom=rectangle_.getBottom();
    }
    /**
     * Truncates left and top but rounds right and bottom up, so partial pixels stay covered: left
     * 2.5 and right 7.2 give x 2 and width 6.
     */
    public final IntRectangle copyTo(IntRectangle r) {
        r.x = (int)this.left;
        r.y = (int)this.top;
        r.width = (int)Math.ceil(this.right) - r.x;
        r.height = (int)Math.ceil(this.bottom) - r.y;
        return r;
    }
    public final ClipRegion copy(){
        return new ClipRegion(this.left, this.top, this.right, this.bottom);
    }
    public final void intersect(int x0_, int y0_, int x1_, int y1_){
    	this.left=Math.max(left,x0_);
        this.right=Math.min(right,x1_);
        this.top=Math.max(top,y0_);
        this.bottom=Math.min(bottom,y1_);
        // An inverted input rectangle forces right and bottom below the new left and top, which
        // leaves an empty region.
        if(x1_< x0_ || y1_<y0_){
        	this.right = x0_-1;
        	this.bottom = y0_-1;
        }
    }
    public final void applyClip(Graphics2D graphics, int offsetX_, int offsetY_){
    	int clipX=(int)Math.floor(this.left);
        int clipY=(int)Math.floor(this.top);
        // The offsets shift only the origin; width and height come from the floored and ceiled
        // edges.
        graphics.setClip(clipX + offsetX_, clipY + offsetY_,
                (int)Math.ceil(this.right) - clipX, (int)Math.ceil(this.bottom) - clipY);
    }
    public final void translate(float x_, float y_){
    	this.left+=x_;
    	this.right+=x_;
    	this.top+=y_;
    	this.bottom+=y_;
    }
}
