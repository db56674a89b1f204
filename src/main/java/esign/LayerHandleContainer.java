/*
 * Selection view that, on showSelection, builds layers through createLayers and adds each to the
 * view found as "Handle Layer"; onStateChanged removes them again. lookup answers
 * HandleLocationProvider with a ChildListSource over this view and returns null for any other
 * class.
 */
package esign;

import java.util.List;

public abstract class LayerHandleContainer extends SelectionView
        implements Adaptable
{
  protected List layers;

  protected final void attachLayers()
  {
    // Removing earlier layers first keeps repeated calls from adding duplicates.
    detachLayers();

    ViewComponent handleLayer = findLayer("Handle Layer");
    layers = createLayers();

    for (int i = 0; i < layers.size(); i++)
      handleLayer.add((ViewComponent)layers.get(i));
  }

  protected abstract List createLayers();

  @Override
  public final Object lookup(Class lookupService)
  {
    if (lookupService == HandleLocationProvider.class) {
      return new ChildListSource(this);
    }
    return null;
  }

  @Override
  protected final void onStateChanged()
  {
    detachLayers();
  }

  private void detachLayers() {
    if (layers == null) {
      return;
    }

    ViewComponent handleLayer = findLayer("Handle Layer");
    for (int i = 0; i < layers.size(); i++)
      handleLayer.removeChild((ViewComponent)layers.get(i));
    layers = null;
  }

  @Override
  protected final void showSelection()
  {
    attachLayers();
  }
}
