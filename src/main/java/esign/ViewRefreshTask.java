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
    if (owner.autoUpdateItem.isSelected())
    {
      owner.view.refreshState();
    }
    // The counter is read before any work and compared again under the lock.
    int z = owner.view.updateCounter.get();
    // The rectangle is copied, so later changes to the view's rectangle don't affect this render.
    Rectangle screeninfo = owner.view.getViewRect() != null ? new Rectangle(owner.view.getViewRect()) : null;
    if (!owner.view.needsUpdate()) {
      return;
    }
    // Locking on the counter serialises renders between tasks.
    synchronized (owner.view.updateCounter)
    {
      // skip if another update started in the meantime
      if (owner.view.updateCounter.get() != z) {
        return;
      }
      Rectangle area = screeninfo;
      // A forced full repaint passes a null area. The flag is cleared, so only one render acts on
      // it.
      if (owner.forceFullRepaint)
      {
        area = null;
        owner.forceFullRepaint = false;
      }
      owner.applyResult(owner.view.renderArea(area));
    }
  }
}
