/*
 * Edit request of type "create child" that carries a factory, a target point and a policy
 * dimension, all supplied through the setters before use. getValue builds the new instance from
 * the factory once and returns that same object on later calls, while getAlternateValue asks the
 * factory for its type on every call.
 */
package esign;

public final class CreateChildAction extends EditRequest
    implements ItemProvider
{

    private ClassFactory source;
    private IntDimension policy;
    private IntPoint target;
    private Object cachedValue;

    public CreateChildAction()
    {
        CreateChildAction.this.setType("create child");
    }

    @Override
    public final IntPoint getItem()
    {
        return target;
    }

    public final Object getValue()
    {
        if(cachedValue == null)
        {
            Object obj = CreateChildAction.this;
            ClassFactory _tmp = source;
            // The instance is created lazily so that repeated calls share one object; source must
            // be set before the first call, and a null result is retried on the next call.
            cachedValue = source.createInstance();
        }
        return cachedValue;
    }

    public final Object getAlternateValue()
    {
        Object obj = CreateChildAction.this;
        ClassFactory _tmp = source;
        return source.getType();
    }

    public final IntDimension getPolicy()
    {
        return policy;
    }

    public final void setSource(ClassFactory classfactory)
    {
        source = classfactory;
    }

    public final void setTarget(IntPoint intpoint)
    {
        target = intpoint;
    }

    public final void setPolicy(IntDimension intdimension)
    {
        policy = intdimension;
    }
}
