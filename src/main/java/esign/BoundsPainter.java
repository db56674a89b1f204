package esign;

/**
 * Visitor that derives a frame from the viewport's bounds, shrunk by one
 * pixel, and applies it to each visited {@link ViewComponent}, widened by
 * the component's margin.
 */
public final class BoundsPainter implements ElementVisitor
{
    /** The viewport. */
    private ViewComponent j;

    /**
     * Constructor for BoundsPainter
     *
     * @param ch The viewport
     */
    public BoundsPainter(ViewComponent ch)
    { j = ch;
    }

    /* 
     * Applies the viewport frame to the specified component,
     * widened by the component's margin.
     */
    @Override
    public final void visit(ViewComponent ch)
    {
        // The margin is read first because the frame is later shifted and widened by it.
        AutoexposeMargin margin = ch.getMargin();
        IntRectangle frame = j instanceof Viewported ? 
		((Viewported) j).getViewport() : j.getBounds();

        // The BoxRect wrapper is required, since the next line casts the frame to
        // ViewportListener.
        frame = new BoxRect(frame.withSizeReduced(-1, -1));
        j.translateToAbsolute((ViewportListener) frame);
        ch.translateToRelative(frame);

        // The same BoxRect passed above is modified in place from here on: shifted up-left by the
        // margin, then grown by the margin size plus one.
        frame.translateInPlace(-margin.left, - margin.top);
        frame.growSize(margin.getWidth() + 1, margin.getHeight() + 1);
        ch.setBounds(frame);
    }
}
