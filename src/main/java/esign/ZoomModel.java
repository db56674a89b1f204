/*
 * Keeps a zoom factor within a sorted list of preset scales and applies it to a scalable view
 * while keeping the viewport's centre in place. zoomIn and zoomOut step to the neighbouring
 * preset. setScale clamps any value to the first and last presets, pushes it to the view, notifies
 * the listeners, and then shifts the viewport offset.
 */
package esign;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ZoomModel {
  private List listeners = new ArrayList();
  private ScalableView zoomTarget;
  private ViewPort scaleCanvas;
  private double scale = 1.0D;
  /**
   * Must be sorted in ascending order: the limits use the first and last entries, and the stepping
   * loops scan the presets in order.
   */
  private double[] scales = new double[]{0.5D, 0.75D, 1.0D, 1.5D, 2.0D, 2.5D, 3.0D, 4.0D};
  public static final String FIT_HEIGHT_LABEL = FitActionLabels.FitHeightAction_Label;
  public static final String FIT_WIDTH_LABEL = FitActionLabels.FitWidthAction_Label;
  public static final String FIT_ALL_LABEL = FitActionLabels.FitAllAction_Label;

  public ZoomModel(ScalableView scalableNode, ViewPort canvas) {
    new DecimalFormat("####%");
    this.zoomTarget = scalableNode;
    this.scaleCanvas = canvas;
  }

  public final void addListener(Finishable listener) {
    this.listeners.add(listener);
  }

  public final boolean canZoomIn() {
    return this.scale < this.getMaxScale();
  }

  public final boolean canZoomOut() {
    return this.scale > this.scales[0];
  }

  private double getMaxScale() {
    return this.scales[this.scales.length - 1];
  }

  private double getMinScale() {
    return this.scales[0];
  }

  /**
   * Returns the smallest preset above the current scale: 1.2 gives 1.5, and 4.0 gives the maximum,
   * 4.0.
   */
  public final double getNextScale() {
    for(int i = 0; i < this.scales.length; ++i) {
      if (this.scales[i] > this.scale) {
        return this.scales[i];
      }
    }

    return this.getMaxScale();
  }

  /**
   * Returns the preset just before the first one not below the current scale: 1.2 gives 1.0, 1.0
   * gives 0.75, and 0.5 gives 0.5.
   */
  public final double getPreviousScale() {
    for(int i = 1; i < this.scales.length; ++i) {
      if (this.scales[i] >= this.scale) {
        return this.scales[i - 1];
      }
    }

    return this.getMinScale();
  }

  public final double getScale() {
    return this.scale;
  }

  public final void setScale(double value) {
    double newScale = Math.min(this.getMaxScale(), value);
    newScale = Math.max(this.getMinScale(), newScale);
    // Exact comparison: a value that clamps to the current scale does nothing, and no listener is
    // notified.
    if (this.scale != newScale) {
      IntPoint center = this.scaleCanvas.getPreferredBounds().getCenter();
      IntPoint screenCenter = center.copy();
      IntPoint offset = this.scaleCanvas.getOffset();
      double oldScale = this.scale;
      this.scale = newScale;
      this.zoomTarget.setScale(newScale);

      for (Finishable listener : (List<Finishable>) this.listeners) {
        listener.finish();
      }

      this.scaleCanvas.validate();
      // Scaling the centre by the ratio of the new scale to the old gives its new position, and
      // the difference is added to the offset. For example, a centre of (100,50) going from 1.0 to
      // 2.0 moves to (200,100), so the offset grows by (100,50).
      screenCenter.scale(newScale / oldScale);
      IntDimension scalingDistance = screenCenter.minus(center);
      offset.x += scalingDistance.width;
      offset.y += scalingDistance.height;
      this.scaleCanvas.setOffset(offset.x, offset.y);
    }

  }

  /**
   * The array is stored as given; it must be non-empty and sorted, and the current scale is not
   * clamped to the new range.
   */
  public final void setScales(double[] scales) {
    this.scales = scales;
  }

  public final void zoomIn() {
    this.setScale(this.getNextScale());
  }

  public final void zoomOut() {
    this.setScale(this.getPreviousScale());
  }
}
