/*
 * Holds a named value and tells observers about each change it accepts; a constant property
 * refuses both setValue and markAssigned. The assigned flag, not only a null value, decides
 * whether toString prints null.
 */
package esign;

import java.util.Observable;

public final class ObservableProperty extends Observable
{
    private String name;
    private boolean constant;
    private Object value;
    private boolean assigned;

    public final String getName()
    {
        return name;
    }

    public final boolean isConstant()
    {
        return constant;
    }

    public final void setConstant(boolean flag)
    {
        constant = flag;
    }

    public final Object getValue()
    {
        return value;
    }

    /**
     * Ignored while the property is constant.
     */
    public final void markAssigned(boolean flag)
    {
        if (constant)
        {
            return;
        } else
        {
            assigned = flag;
            return;
        }
    }

    /**
     * A constant property returns false and notifies no one. Otherwise the value is stored and
     * observers receive the new value as the notify argument.
     */
    public final boolean setValue(Object obj)
    {
        boolean flag;
        if (constant)
            flag = false;
        else
        {
            assigned = true;
            value = obj;
            flag = true;
        }
        if (!flag)
            return false;
        else
        {
            setChanged();
            notifyObservers(obj);
            return true;
        }
    }

    @Override
    public final String toString()
    {
        if (!assigned || value == null)
            return name + ": null";
        if (constant)
            return name + ": " + value.toString() + " (Constant)";
        else
            return name + ": " + value.toString();
    }

    protected ObservableProperty(String s)
    {
        constant = false;
        assigned = false;
        name = s;
        value = null;
        assigned = false;
    }

    /**
     * Counts as assigned only when the initial value is non-null.
     */
    protected ObservableProperty(String s, Object obj)
    {
        constant = false;
        assigned = false;
        name = s;
        value = obj;
        assigned = obj != null;
    }
}
