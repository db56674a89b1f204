package esign;

public final class BorderedFigure extends BaseTreeComponent {
    
    /**
     * Standard constructor that utilizes a BoundsPainter for rendering.
     * 
     * @param owner the controller that manages this bordered figure
     */
    public BorderedFigure(ElementContainer owner) {
        this(owner, new BoundsPainter(owner.getOwner()));
    }
    
    /**
     * Alternate constructor that uses a custom decorator instance for rendering.
     * 
     * @param owner the ElementContainer that manages this bordered figure
     * @param decorator the custom rendering class used by this bordered figure
     */
    private BorderedFigure(ElementContainer owner, ElementVisitor decorator) {
        super(owner, decorator);
        
        setOpaque(false);
        // Border line width is 1.
        setPaintable(new LineStyle(1));
        setCursor(CursorRegistry.MOVE_CURSOR);
    }
    
    /**
     * Returns an instance of HandleListener.
     * 
     * @return an instance of HandleListener
     */
    @Override
    protected final DragTracker createCache() {
        HandleListener refresher = new HandleListener(getOwner());
        // The cursor is copied from the figure, which the constructor set to the move cursor.
        refresher.setDefaultCursor(getCursor());
        return refresher;
    }
    
    /**
     * Returns whether the given point lies on the border band of this figure,
     * i.e. inside its bounds but outside the bounds shrunk by 2.
     * 
     * @param x the horizontal coordinate to be tested
     * @param y the vertical coordinate to be tested
     * @return whether the point lies on the border band of this figure
     */    
    @Override
    public final boolean containsPoint(int x, int y) {
        if (!super.containsPoint(x, y)) {
            return false;
        }
        // Hits only the band near the edge: a point 1 unit inside the bounds passes, the centre of
        // a large figure does not.
        return !new IntRectangle().setBounds(getBounds()).shrinkBy(2, 2).contains(x, y);
    }
    
    /**
     * Returns an IntPoint instance representing this bordered figure's connector point.
     * The connector point lies one-fourth of the bounds' height below the
     * top right corner, one unit to the left.
     * 
     * @return an IntPoint instance representing this bordered figure's connector point
     */
    @Override
    public final IntPoint createNode() {
        // Integer division: a height of 40 puts the point 10 below the top right corner, a height
        // of 7 puts it 1 below. Coordinates are relative until translateToAbsolute.
        IntPoint node = getBounds().getTopRight().offset(-1, getBounds().height / 4);
        translateToAbsolute(node);
        return node;
    }
    
}
