package esign;

/**
 * Declares only the no-argument refresh2 call that implementors provide.
 */
public interface Refreshable
{
    public void refresh2();
}
