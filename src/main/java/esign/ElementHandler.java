package esign;

/**
 * View component that also takes a ModelListener2 through accept.
 */
public interface ElementHandler extends ViewComponent
{

    public void accept(ModelListener2 v);

}
