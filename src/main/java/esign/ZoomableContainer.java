package esign;

/**
 * A zoomable container
 */
public final class ZoomableContainer extends ChildList implements ScalableView {

  /**
   * Constructor for class ZoomableContainer
   */
  public ZoomableContainer() {
  	super();
    scale = 1.0;
  }

  /**
   * Transform the bounds from the scaling
   * 
   * @param bounds The bounds which must be transformed
   * @return bounds
   */
  @Override
  public final IntRectangle applyOffset(final IntRectangle bounds) {
    // The parent's adjustment runs first. Each field is then divided by scale and truncated toward
    // zero. For example, width 101 at scale 2 becomes 50.
    super.applyOffset(bounds);
    bounds.width = (int)(bounds.width / this.scale);
    bounds.height = (int)(bounds.height / this.scale);
    bounds.x = (int)(bounds.x / this.scale);
    bounds.y = (int)(bounds.y / this.scale);
    return bounds;
  }

  /**
   * Transform input point to the coordinates system in the scaled mode
   * 
   * @param xw The window X-Axis
   * @param yw The window Y-Axis
   * @return The transformed point
   */
  @Override
  public final IntDimension getMinimumSize(int xw, int yw) {
    // The window point is unscaled before the parent maps it. The result is then shifted by the
    // view size, scaled, and shifted back.
    final IntDimension point = super.getMinimumSize((int)(xw / this.scale), (int)(yw / this.scale));
    final int width = getMargin().getWidth();
    final int height = getMargin().getHeight();
    return point
        .plus(-width, -height)
        .scale(this.scale)
        .add(width, height);
  }
  
  @Override
  public final IntDimension getPreferredSize(int xw, int yw) {
    final IntDimension point = super.getPreferredSize((int)(xw / this.scale), (int)(yw / this.scale));
    final int width = getMargin().getWidth();
    final int height = getMargin().getHeight();
    return point
        .plus(-width, -height)
        .scale(this.scale)
        .add(width, height);
  }
    
  /**
   * Paint scaled mode
   * @param g The graphics
   */
  @Override
  protected final void paintScaled(final AbstractGraphics g) {
    // With no children nothing is drawn. At scale 1 the plain parent path is used and no
    // ScaledGraphics is created.
    if (getChildren().isEmpty()) {
      return;
    }
    if (this.scale == 1.0) {
      super.paintScaled(g);
      return;
    }
    final ScaledGraphics sg = new ScaledGraphics(g);
    // Clips to the visible area only when a background painter exists and is not opaque.
    final boolean transparent = (getPaintable() != null && !getPaintable().isOpaque()) ? true : false;
    if (transparent) {
      sg.clipBounds(getBounds().withInset(getMargin()));
    }
    sg.scale(this.scale);
    sg.endDraw();
    paintContent(sg);
    // The scaled wrapper is disposed before the state of g is restored.
    sg.dispose();
    g.restoreState();
  }

  /**
   * Set the scale (zoom)
   * @param z The zoom value
   */
  public final void setScale(final double z) {
    // An unchanged scale skips the resize, layout and repaint.
    if (this.scale == z) {
      return;
    }
    this.scale = z;
    fireFigureMoved();
    revalidate();
    repaint();
  }

  /**
   * Apply the inverse zoom factor to the listener
   * @param listener The view listener
   */
  @Override
  public final void translateFromParent(final ViewportListener listener) {
    listener.setZoom(1.0 / this.scale);
  }

  /**
   * Apply the zoom factor to the listener
   * @param listener The view listener
   */
  @Override
  public final void translateToParent(final ViewportListener listener) {
    listener.setZoom(this.scale);
  }

  private double scale;
}
