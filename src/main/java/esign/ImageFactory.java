package esign;

/**
 * Controls the content pane size in the image preview pane.
 */
final class ImageFactory extends PageSizeCalculator {
  private ImagePreviewPane owner;

  ImageFactory(ImagePreviewPane owner) {
	this.owner = owner;
  }

  protected final IntDimension computeShape(ViewComponent child, int width, int height) {
    // Validates first so that createBounds reflects the current layout.
    owner.getTarget().validate();

    // Negative sizes clamp to 0. A width of 300 and height of 200 adds the point (299, 199).
    int w = Math.max(0, width);
    int h = Math.max(0, height);

    // bounds spanning the owner's shape and the requested size
    return ((ShapeContainer) owner.getTarget()).getStyle().copy().union(owner.getPreferredBounds()).includeXY(0, 0).includeXY(w-1, h-1).getSize();
  }

  protected final boolean widthSensitive(ViewComponent child) { return true; }
  protected final boolean heightSensitive(ViewComponent child) { return true; }
  public final void onAttach(ViewComponent child) {}
}
