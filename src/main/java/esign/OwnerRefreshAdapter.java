package esign;

/**
 * Lets a DisplayValueNode serve where a Refreshable3 is expected, refreshing its root.
 */
final class OwnerRefreshAdapter
    implements Refreshable3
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
