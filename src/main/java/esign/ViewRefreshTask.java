/*
 * Renders the photo model's frame and shows the clipped image in the editor panel, unless another
 * update began while rendering ran.
 */
package esign;

import java.awt.Rectangle;

final class ViewRefreshTask
  implements Runnable
{
  private EditorPanel owner;
  
  ViewRefreshTask(EditorPanel d)
  {
    owner = d;
  }
  
  @Override
  public final void run()
  {
    if (owner.automaticInstallationButton.isSelected())
    {
      owner.photoModel.prepareRender();
    }
    // The count and a copy of the view rectangle are taken before rendering. A changed count can
    // then be detected afterwards, and later changes to the model's rectangle do not alter the
    // area used.
    int z = owner.photoModel.pendingCount.get();
    Rectangle screeninfo = owner.photoModel.getViewRect() != null ? new Rectangle(owner.photoModel.getViewRect()) : null;
    if (!owner.photoModel.renderFrame()) {
      return;
    }
    synchronized (owner.photoModel.pendingCount)
    {
      // skip if another update started in the meantime
      if (owner.photoModel.pendingCount.get() != z) {
        return;
      }
      Rectangle area = screeninfo;
      // When the rendered flag is set, a null area is passed instead of the saved rectangle and
      // the flag is cleared, so this happens for one update only.
      if (owner.rendered)
      {
        area = null;
        owner.rendered = false;
      }
      owner.setImageView(owner.photoModel.getClippedImage(area));
    }
  }
}
