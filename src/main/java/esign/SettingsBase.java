/*
 * Settings base class whose equality, hashing and ordering come from getSelection and toString.
 * Because getSelection is final and returns null here, any two instances of the same runtime class
 * are equal, and every instance hashes to 0.
 */
package esign;

import java.io.Serializable;
import java.util.Properties;

public class SettingsBase implements ExtendedTag, Serializable, Cloneable, Comparable
{

    public SettingsBase()
    {
        new Properties();
        new SettingsSupport(this);
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj != null && obj.getClass().equals(getClass()))
        {
            ValueObject selection = ((SettingsBase)obj).getSelection();
            return selection == null ? getSelection() == null : selection.equals(getSelection());
        } else
        {
            return false;
        }
    }

    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            throw new InternalError(clonenotsupportedexception.getMessage());
        }
    }

    @Override
    public synchronized int hashCode()
    {
        ValueObject selection = getSelection();
        return selection == null ? 0 : selection.hashCode();
    }

    @Override
    public String toString()
    {
        return null;
    }

    @Override
    public int compareTo(Object obj)
    {
        SettingsBase settingsbase = (SettingsBase)obj;
        String s = toString();
        String t = settingsbase.toString();
        // Orders by toString with null first: null against "a" gives -1, and two nulls give 0. The
        // argument must be a SettingsBase, or the cast throws.
        return s == null ? (t == null ? 0 : -1) : (t == null ? 1 : s.compareTo(t));
    }

    @Override
    public final ValueObject getSelection()
    {
        return null;
    }
}
