package esign;

/**
 * Base implementation of {@link ConnectionRouter} with empty listener methods.
 */
public abstract class AbstractRouter implements ConnectionRouter
{
    /** Shared point instance. */
    private static final IntPoint emptyPointA = new IntPoint();
    
    /** Shared point instance. */
    private static final IntPoint emptyPointB = new IntPoint();
    
    /**
     * Does nothing.
     * @param lsnr the listener
     */
    @Override
    public final void addModelListener(ElementHandler lsnr)
    {
    }
    
    /**
     * Does nothing.
     * @param lsnr the listener
     */
    @Override
    public final void removeModelListener(ElementHandler lsnr)
    {
    }
}
