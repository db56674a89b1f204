/*
 * Decides whether a ViewSection applies to a selection: a null or empty selection always matches.
 * Otherwise every distinct class among the selected objects must be named, directly or through a
 * superclass or interface, in the section's class names.
 */
package esign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * TypeMatcher determines whether a section applies to a given selection.
 */
public final class TypeMatcher
{
    private ModelClassResolver owner = null;

    /**
     * Creates a new TypeMatcher instance.
     * @param owner Resolves the class of selected objects. If <code>null</code>, the objects' own classes are used.
     */
    protected TypeMatcher(ModelClassResolver owner)
    {
        this.owner = owner;
    }

    /*
     * Checks if this section applies to the selection.
     */
    protected final boolean matchesSelection(ViewSection section, Selection selection)
    {
        if(selection instanceof Selection && !((Selection)selection).isEmpty())
        {
            // A section index other than -1 demands exactly that many selected objects; e.g. index
            // 2 rejects a three-object selection.
            if(section.getIndex() != -1 && ((Selection)selection).size() != section.getIndex())
                return false;

            ViewSection section2 = section;
            Cancellable uCanceller = null;
            if(uCanceller != null)
            {
                for(Iterator i = ((Selection)selection).iterator(); i.hasNext(); )
                {
                    i.next();
                    if(uCanceller != null && !uCanceller.isCancelled())
                        return false;
                }
                return true;
            }

            Set set = new HashSet();
            for(Iterator i = ((Selection)selection).iterator(); i.hasNext(); )
            {
                Object obj = (Object)i.next();
                Class c = obj.getClass();
                if(owner != null)
                    c = owner.resolveClass(obj);
                // set.add returns false for a class already seen, so each resolved class goes
                // through matchesClass once.
                if(set.add(c) && !matchesClass(section,c))
                    return false;
            }

        }
        return true;
    }

	/**
	 * True when any name from section.getClassNames() equals the name of cls, one of its
	 * superclasses, or an interface reachable from them.
	 */
	private boolean matchesClass(ViewSection section, Class cls)
    {
        List clsHierarchy = classHierarchy(cls);
        List classNames = new ArrayList();
        for(Iterator k = clsHierarchy.iterator(); k.hasNext(); classNames.add(((Class)k.next()).getName()));
        classNames.addAll(interfacesOf(clsHierarchy));
        List objClassNames = section.getClassNames();
        for(Iterator j = objClassNames.iterator(); j.hasNext();)
        {
            String s1 = (String)j.next();
            if(classNames.contains(s1))
                return true;
        }

        return false;
    }

    /**
     * Lists cls followed by each superclass, stopping when getSuperclass returns null.
     */
    private static List classHierarchy(Class cls)
    {
        List list = new ArrayList(4);
        for(Class c = cls; c != null; c = c.getSuperclass())
            list.add(c);

        return list;
    }

    private List interfacesOf(List classList)
    {
        List itfs = new ArrayList(4);
        Map done = new HashMap(4);
        // done is shared across the whole hierarchy, so an interface reached from several classes
        // is listed once.
        for(Iterator i = classList.iterator(); i.hasNext(); collectInterfaces(((Class)i.next()).getInterfaces(), itfs, done));
        return itfs;
    }

    /**
     * Adds each interface not yet in done, then recurses into the superinterfaces of only the
     * newly added ones, so every interface is named and expanded once; with A and B both extending
     * C, C appears once.
     */
    private void collectInterfaces(Class currentItfs[], List itfs, Map done)
    {
        List curSub = new ArrayList(done.size());
        for(int i = 0; i < currentItfs.length; i++)
        {
            Class cur = currentItfs[i];
            if(done.get(cur) == null)
            {
                itfs.add(cur.getName());
                done.put(cur, cur);
                curSub.add(cur);
            }
        }

        for(Iterator i = curSub.iterator(); i.hasNext(); collectInterfaces(((Class)i.next()).getInterfaces(), itfs, done));
    }
}
