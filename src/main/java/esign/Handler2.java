package esign;

/**
 * Callback that receives a DetailEvent through handle.
 */
public interface Handler2
{

    public abstract void handle(DetailEvent detailevent);
}
