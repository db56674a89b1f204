package esign;

/**
 * Declares only the no-argument refreshVisualsOnly call that implementors provide.
 */
public interface Refreshable
{
    public void refreshVisualsOnly();
}
