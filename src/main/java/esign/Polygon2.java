package esign;

/**
 * Represents a particular contour of a polygon.
 */
public final class Polygon2 {
    /**
     * The vertices form a circular doubly linked ring, and head.prev is the last vertex.
     */
    public LinkedNode2 head;
    public Polygon2 next;
    public int count;
    int flags;
    public int xMin;
    public int xMax;
    public int yMin;
    public int yMax;
    /**
     * Creates a Polygon object.
     */
    private Polygon2(int x_, int y_) {
        this.head = new LinkedNode2(x_, y_);
        this.yMin = this.yMax = y_;
        this.xMax = this.xMin = x_;
        this.count = 1;
    }
    /**
     * Checks whether the current contour is clockwise (external) or not.
     *
     * @return The status of the clockwise flag.
     */
    public final boolean isClockwise() {
        // Bit 256 holds orientation. simplify sets it and invert toggles it.
        return (this.flags & 256) == 256;
    }
    /**
     * Releases/deletes the current linked list structure.
     */
    public final void delete() {
        LinkedNode2 node_;
        // Unlinks every node after head until only head remains.
        for (; (node_ = this.head.next) != this.head; node_.remove());
    }
    /**
     * Creates a copy of the current contour.
     *
     * @param jumpType_ Ignored.
     * @return The created copy.
     */
    public final Polygon2 copy(boolean jumpType_) {
        LinkedNode2 nodeNext = null;
        LinkedNode2 linkedNode = this.head;
        // The one-element holder lets addVertex create the polygon on the first call and append
        // after that.
        Polygon2 tail[] = {	null	};
        Polygon2 phead;
        do {
        	addVertex(tail, linkedNode.x, linkedNode.y);
            phead = tail[0];
        } while ((linkedNode = linkedNode.next) != this.head);
        // Count, flags and bounds are copied over what addVertex built. next is not copied, so the
        // copy stands alone.
        phead.count = this.count;
        phead.flags = this.flags;
        phead.xMin = this.xMin;
        phead.xMax = this.xMax;
        phead.yMin = this.yMin;
        phead.yMax = this.yMax;
        return phead;
    }
    public static void addVertex(Polygon2[] result_, int x_, int y_) {
        // The first vertex creates the polygon. Later ones go before head, at the ring's end, and
        // widen the bounds.
        if (result_[0] == null){
            result_[0] = new Polygon2(x_, y_);
            return;
        }
        Polygon2 polygon_ = result_[0];
        LinkedNode2 newNode_ = new LinkedNode2(x_, y_);
		newNode_.insertAfter(((Polygon2) polygon_).head.prev);
		polygon_.count++;
        polygon_.expandBounds(newNode_.x, newNode_.y);
    }
    public final boolean contains(int tx, int ty) {
    	// Points on or outside the bounding box return false, so boundary points never count as
    	// inside.
    	if(!(tx > this.xMin && ty > this.yMin && tx < this.xMax && ty < this.yMax)) return false;
        boolean p = false;
        for (LinkedNode2 node0_ = this.head; ; ) {
        	int x1_ = node0_.x;
            int y1_ = node0_.y;
        	int x2_ = node0_.prev.x;
            int y2_ = node0_.prev.y;
        	// This is an even-odd crossing test. Half-open y ranges count a vertex on the ray
        	// once, and long products avoid int overflow.
        	if (y1_ <= ty && ty < y2_ && ((long)(y2_ - y1_) * (tx - x1_)) < ((long)(ty - y1_) * (x2_ - x1_))){
        		p = !p;
        	}else if (y2_ <= ty && ty < y1_ && ((long)(y2_ - y1_) * (tx - x1_))> ((long)(ty - y1_) * (x2_ - x1_))){
        		p = !p;
        	}
            node0_ = node0_.next;
            if (node0_ == this.head) break;
        } 
        return p;
    }
    public final boolean containsPolygon(Polygon2 other_) {
    	// After the bounding-box check, only vertices of other_ are tested against this contour.
    	if(!(other_.xMin >= this.xMin && other_.yMin >= this.yMin
        		&& other_.xMax <= this.xMax && other_.yMax <= this.yMax))
        	return false;
        for (LinkedNode2 node_ = other_.head; ; ) {
            if (!this.contains(node_.x, node_.y)) return false;
            node_ = node_.next;
            if (node_ == other_.head) break;
        }
        return true;
    }
    private void expandBounds(int x_, int y_){
        if (xMin > x_) xMin = x_;
        if (yMin > y_) yMin = y_;
        if (xMax < x_) xMax = x_;
        if (yMax < y_) yMax = y_;
    }
    /**
     * Simplifies the current contour by removing redundant points.
     * Also computes bounding area.
     *
     * @return <code>true</code> for success; <code>false</code> for total reduction.
     */
    public final boolean simplify() {
        // Bounds restart at head so they cover only the surviving vertices.
        xMin = xMax = this.head.x;
        yMin = yMax = this.head.y;
        LinkedNode2 prevNode = this.head;
        LinkedNode2 midNode = prevNode.next;
        int offsetPoints = this.count;
        for (int i = 0; i < offsetPoints; i++) {
            LinkedNode2 nextNode = midNode.next;
            // A zero cross product means the three points are collinear or repeated. For example,
            // (0,0),(1,1),(2,2) gives 1*1 == 1*1, so the middle point is dropped.
            if ((long) (midNode.x - prevNode.x) * (nextNode.y - midNode.y)
					== (long) (midNode.y - prevNode.y) * (nextNode.x - midNode.x)) {
                // Each removal extends the loop so the stepped-back pair is rechecked. Wrapping
                // past head adds one more step.
                ++offsetPoints;
                if (nextNode == this.head) ++offsetPoints;
                --this.count;
                // Below 3 vertices the contour has collapsed, and false tells the caller to
                // discard it.
                if (this.count < 3)
                    return false;
                // Head is moved to a live node before the middle node is unlinked.
                if (midNode == this.head) this.head = prevNode;
                midNode.remove();
				midNode = prevNode;
                prevNode = prevNode.prev;
            } 
            else{
            	prevNode = midNode;
                midNode = nextNode;
            }
        }
        LinkedNode2 current = head;
        LinkedNode2 prevCurrent = current.prev;
        long indicator_info = 0;
        do {
		    // This shoelace sum is twice the signed area. The square (0,0),(1,0),(1,1),(0,1) gives
		    // +2, which sets bit 256.
		    indicator_info += (long) (prevCurrent.x - current.x)
		            * (prevCurrent.y + current.y);
		    expandBounds(current.x, current.y);
		    prevCurrent = current;
		    current = current.next;
		} while (current != this.head);
        // A zero-area contour is rejected.
        if(indicator_info == 0L) return false;
        this.setFlags(256, (indicator_info < 0L ? 0 : 256));
        return true;
    }
    final void setFlags(int mask,int flag){
    	// Clears the mask bits, then sets flag's masked bits. Flags 257 with mask 256 and flag 0
    	// gives 1.
    	this.flags=(this.flags&(mask^-1))|(flag&mask);
    }
    /**
     * Inverses the current contour to become "clockwise" or "counterclockwise".
     */
    public final void invert() {
        // Swapping next and prev on every node reverses traversal. Head stays the same and the
        // orientation bit flips to match.
        LinkedNode2 current_node = this.head;
        do {
            LinkedNode2 node_ = current_node.next;
            current_node.next = current_node.prev;
            current_node.prev = node_;
            current_node = node_;
        } while (current_node != this.head);
		this.flags^=256;
    }
    final void release(PolygonArea[] polygonArea_,Polygon2[] result_) {
        // Clockwise contours go to PolygonArea. The others are pushed onto the front of result_
        // through next.
        if(isClockwise())
            PolygonArea.includeContour(polygonArea_,this);
        else{
        	this.next = result_[0];
            result_[0] = this;
        }
    }
    @Override
    public final String toString(){
    	String nextText = null;
		// Only the identity of next is printed, so the chain is not walked.
		if (this.next != null)
            nextText = this.next.identityString();
		return "Line(" + super.toString() + "): next=" + nextText
				+ ", head=" + this.head.defaultToString() + ", Count="
				+ this.count + ", Flags=" + this.flags + ", x_min="
				+ this.xMin + ", y_min" + this.yMin + ", x_max=" + this.xMax
				+ ", y_max=" + this.yMax;
    }
    // Object's default representation of this contour
    private String identityString() {
        return super.toString();
    }
}
