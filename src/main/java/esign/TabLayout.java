/*
 * Builds the tabs to show for a selection from the tabs and sections registered through addTab and
 * addSection. The first getTabs call initialises each section with the resolver and attaches it to
 * a tab. It then sorts the tabs by category and keeps them, so tabs or sections added afterwards
 * are not seen. Each call returns copies of the kept tabs holding only the sections that accept
 * the selection, and drops any tab left with none.
 */
package esign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class TabLayout
{
    private String id;

    protected List categories;

    private TreeItem sortedTabs[];

    private List tabs;

    private List sections;

    private ElementLabelProvider host;

    private Tagged layoutState;

    private ModelClassResolver context;

    private static TreeItem EMPTY_TABS[] = new TreeItem[0];

    public TabLayout(String s, ElementLabelProvider labelProvider, Tagged tagged,
            ModelClassResolver modelclassresolver, List list)
    {
        tabs = new ArrayList();
        sections = new ArrayList();
        id = s;
        categories = new ArrayList();
        host = labelProvider;
        layoutState = null;
        context = modelclassresolver;
        // The category names are copied into this object's own list, so later changes to the
        // argument list do not affect the ordering.
        if (list == null || id == null)
            throw new IllegalArgumentException(
                    "id and propertyCategories must not be null");
        else
            categories.addAll(list);
    }

    public final void addSection(ViewSection viewsection)
    {
        sections.add(viewsection);
    }

    public final void addTab(TreeItem treeitem)
    {
        tabs.add(treeitem);
    }

    private static void attachSection(ViewSection viewsection, List list)
    {
        for (Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            TreeItem treeitem = (TreeItem) iterator.next();
            // A section goes to the first tab whose insertChild returns true. If none does, the
            // RuntimeException aborts the getTabs call that is building the cache.
            if (treeitem.insertChild(viewsection))
                return;
        }

        throw new RuntimeException("target tab '"
                + viewsection.getTargetTab()
                + "' not found for section '" + viewsection.getId()
                + "'");
    }

    private void attachSections(List list)
    {
        List list1 = new ArrayList();
        ViewSection viewsection;
        // Every section is initialised with the context before any section is attached.
        for (Iterator iterator = sections.iterator(); iterator
                .hasNext(); list1.add(viewsection))
        {
            viewsection = (ViewSection) iterator.next();
            viewsection.initLayout(context);
        }

        ViewSection aviewsection[] = (ViewSection[]) list1
                .toArray(new ViewSection[list1.size()]);
        for (int i = 0; i < aviewsection.length; i++)
            attachSection(aviewsection[i], list);

    }

    private static TreeItem filterTab(TreeItem treeitem, AbstractEditorController propertyresolver,
            Selection selection)
    {
        List list = new ArrayList();
        for (Iterator iterator = treeitem.getChildren().iterator(); iterator
                .hasNext();)
        {
            ViewSection viewsection = (ViewSection) iterator.next();
            if (viewsection.dispatch(selection))
                list.add(viewsection);
        }

        // The tab is cloned and given the filtered children, instead of the cached tab's own
        // children being filtered.
        TreeItem treeitem1 = (TreeItem) treeitem.clone();
        treeitem1.setChildren(list);
        return treeitem1;
    }

    private TreeItem[] filterTabs(TreeItem atreeitem[],
            AbstractEditorController propertyresolver, Selection selection)
    {
        ArrayList arraylist = new ArrayList();
        for (int i = 0; i < atreeitem.length; i++)
        {
            TreeItem treeitem = filterTab(atreeitem[i], propertyresolver, selection);
            // Tabs with no matching section are dropped, and an empty result returns the shared
            // EMPTY_TABS array.
            if (!treeitem.getChildren().isEmpty())
                arraylist.add(treeitem);
        }

        return arraylist.size() != 0 ? (TreeItem[]) arraylist.toArray(
                new TreeItem[arraylist.size()]) : EMPTY_TABS;
    }

    public final ElementLabelProvider getHost()
    {
        return host;
    }

    /**
     * Expects the list to be grouped by category already, as the CategoryComparator sort in
     * getTabs provides. For each category name in order, it takes the run of tabs with that
     * category starting where the previous run ended, moves tabs positioned top to the front, and
     * sorts the run with IdPrecedenceComparator. A tab whose category does not match the current
     * name waits for a later name, and tabs that no run reaches are left out.
     */
    private List sortTabs(List list)
    {
        if (list.size() == 0 || categories == null)
            return list;
        List list1 = new ArrayList();
        int i = 0;
        for (int j = 0; j < categories.size(); j++)
        {
            List list2 = new ArrayList();
            String s = (String) categories.get(j);
            int k = i;
            // Example: with categories A and B and tabs A1, A2 (top) and B1, the A run becomes A2,
            // A1 before sorting, and B1 follows as the B run.
            for (i = k; i < list.size()
                    && ((TreeItem) list.get(i)).getCategory()
                            .equals(s); i++);
            for (int i1 = k; i1 < i; i1++)
                if (((TreeItem) list.get(i1)).getPosition()
                        .equals("top"))
                    list2.add(0, list.get(i1));
                else
                    list2.add(list.get(i1));

            Collections.sort(list2, new IdPrecedenceComparator(this));
            for (int l = 0; l < list2.size(); l++)
                list1.add(list2.get(l));

        }

        return list1;
    }

    public final TreeItem[] getTabs(AbstractEditorController propertyresolver,
            Selection selection)
    {
        // Null or empty selections return before the cache is built, so sections are not attached
        // until a non-empty selection arrives.
        if (selection == null || selection.isEmpty())
            return EMPTY_TABS;
        TabLayout tablayout = this;
        // Tabs are collected, sorted and cached on first request.
        if (tablayout.sortedTabs == null)
        {
            ArrayList arraylist = new ArrayList();
            // The new list holds the same tab objects as tabs; only the list itself is new.
            arraylist.addAll(tablayout.tabs);
            List list = arraylist;
            tablayout.attachSections(list);
            Collections.sort(list, new CategoryComparator(tablayout));
            List list1 = tablayout.sortTabs(list);
            tablayout.sortedTabs = (TreeItem[]) list1
                    .toArray(new TreeItem[list1.size()]);
        }
        return filterTabs(tablayout.sortedTabs, propertyresolver, selection);
    }

    // Position of the element in the array, or -1 if absent.
    int indexOf(Object aobj[], Object obj)
    {
        for (int i = 0; i < aobj.length; i++)
            if (aobj[i].equals(obj))
                return i;

        return -1;
    }
}
