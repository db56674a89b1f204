package esign;

import com.belretra.x3d.CameraAdapter;

/**
 * Null implementation of a camera adapter.
 */
final class DefaultCameraAdapter
  extends CameraAdapter
{
  /**
   * Construct a new DefaultCameraAdapter.
   */
  public DefaultCameraAdapter(final Viewer viewer)
  {
  }
}
