package esign;

/**
 * The scale passed in is the current ratio, not a change.
 */
public interface ViewerScaleListener
{
  /**
   * Called when the viewer scale is changed.
   *
   * @param scale current virtual scale ratio
   */
  void viewerScaleChanged(double scale);
}
