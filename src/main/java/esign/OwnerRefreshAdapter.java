package esign;

/**
 * Lets a DisplayValueNode serve where a CommandStackListener is expected, refreshing its root.
 */
final class OwnerRefreshAdapter
    implements CommandStackListener
{
    private DisplayValueNode target;

    OwnerRefreshAdapter(DisplayValueNode target) {
        this.target = target;
    }

    @Override
    public final void refresh() {
        target.refreshRoot();
    }
}
