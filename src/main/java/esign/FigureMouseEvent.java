package esign;

/**
 * Mouse event addressed to a figure.
 */
public final class FigureMouseEvent extends ConsumableEvent {

    private int x, y;
    
    FigureMouseEvent(final int xIn,final int yIn,final InputEventHandler inputEventHandler,final ViewComponent gcIn,final int widgetIdIn,final int modifiersIn) {
	    		super(gcIn, modifiersIn);
	    		IntPoint p = new IntPoint();
				p.setLocation(xIn,yIn);
				// The stored x and y are the coordinates after translation to the view's relative
				// system, not the raw input.
				gcIn.translateToRelative(p);
	    		this.x = p.x;
	    		this.y = p.y;
}

	/**
     * Custom toString method - convenient for printing out for debugging.
     */
    @Override
    public final String toString() {
        return "MouseEvent("+x+','+y+") to Figure: "+source;
    }
}
