package esign;

/**
 * View component that also takes a ConnectionRouter through accept.
 */
public interface ElementHandler extends ViewComponent
{

    public void accept(ConnectionRouter v);

}
