/*
 * Abstract TileProvider that memoizes one IntDimension. getTile forwards to getPreview, which
 * calls the subclass's computeShape only while cachedShape is null. invalidate, onDetach and
 * setData clear the cache, so the next request recomputes it. getData always returns null.
 */
package esign;

public abstract class CachedShape implements TileProvider
{
    // from TileProvider

    @Override
    public Object getData(final ViewComponent forElement)
    {
        return null;
    }

    @Override
    public IntDimension getTile(final ViewComponent nthElement, final int nthTile, final int TileSet)
    {
        return getPreview(nthElement, nthTile, TileSet);
    }

    @Override
    public IntDimension getPreview(final ViewComponent hotSpot, final int tipCount, final int previewCount)
    {
        if (cachedShape == null)
        {
            // Once a value is cached it is returned whatever arguments later calls pass; only the
            // element and counts of the first call after invalidation are used.
            cachedShape = computeShape(hotSpot, tipCount, previewCount);
        }

        return cachedShape;
    }

    @Override
    public void invalidate()
    {
        cachedShape = null;
    }

    @Override
    public void onDetach(final ViewComponent fromElement)
    {
        invalidate();
    }

    @Override
    public void setData(final ViewComponent toElement, final Object data)
    {
        invalidate();
    }

    // protected

    protected static IntDimension shapeOf(final ViewComponent element)
    {
        if (element.getPaintable() == null)
        {
            return new IntDimension();
        }
        else
        {
            return element.getPaintable().getSpacing();
        }
    }

    protected abstract IntDimension computeShape(ViewComponent forElement, int scrolledThreshold, int zoomedThreshold);

    // protected
    protected IntDimension cachedShape;

    // private
    private boolean dirty = false;
}
