package esign;

public final class WorkPlane extends PolylineNode implements ElementHandler
{
    // private

    private ConnectionRouter connectionRouter = ConnectionRouter.EMPTY;

    // public

    public WorkPlane()
    {
        // A new plane starts with two points, (0, 0) and (100, 100).
        setTileProvider(new NodeValueMap());
        addPoint(new IntPoint(0, 0));
        addPoint(new IntPoint(100, 100));
    }

    // from PolylineNode

    @Override
    public void addNotify()
    {
        super.addNotify();
    }

    @Override
    public IntRectangle getBounds()
    {
        // null marks the cached region as stale; super initialises it and the children's regions
        // are then merged in.
        if (cachedBounds == null)
        {
            super.getBounds();// init hit region

            for (int i = 0; i < getChildren().size(); i++)
            {
                final ViewComponent child =
                    (ViewComponent) getChildren().get(i);
                cachedBounds.union(child.getBounds());
            }
        }

        return cachedBounds;
    }

    @Override
    public void layout()
    {
        // Captured before clearing so an area the plane has shrunk away from can still be
        // repainted.
        final IntRectangle oldBounds = cachedBounds;

        // layout children

        super.layout();
        // Forces getHitRegion to rebuild from the new layout.
        cachedBounds = null;

        // repaint the old area if the new hit region no longer covers it

        if (!getBounds().containsRect(oldBounds))
        {
            getParent().translateToParent(oldBounds);
            getRenderer().draw(getParent(), oldBounds);
        }

        // notify container

        repaint();
        fireFigureMoved();
    }

    @Override
    public void removeNotify()
    {
        // Unregisters before super so the router stops notifying a detached node.
        connectionRouter.removeModelListener(this);
        super.removeNotify();
    }

    @Override
    public void revalidate()
    {
        super.revalidate();
        // Registration happens on every revalidate, including the one at the end of accept.
        connectionRouter.addModelListener(this);
    }

    @Override
    public void accept(ConnectionRouter listener)
    {
        // null is stored as EMPTY, so connectionRouter is never null.
        if (listener == null)
            listener = ConnectionRouter.EMPTY;

        // A DelegatingRouter is compared by its delegate, so setting the same listener again
        // fires no event.
        final ConnectionRouter previous =
            connectionRouter instanceof DelegatingRouter ? ((DelegatingRouter) connectionRouter).delegate
                    : connectionRouter;

        if (previous == listener)
            return;

        // Deregister from the old router before swapping; a DelegatingRouter keeps its identity
        // and only its delegate changes.
        connectionRouter.removeModelListener(this);
        if (connectionRouter instanceof DelegatingRouter)
            ((DelegatingRouter) connectionRouter).delegate = listener;
        else
            connectionRouter = listener;

        firePropertyChange("connectionRouter", previous, listener);
        revalidate();
    }
}
