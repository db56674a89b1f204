/*
 * Keeps an ordered list of UiItem children and mirrors the visible ones into a Swing container: a
 * menu's popup, a toolbar or another container. Adding, inserting or removing a child marks the
 * group dirty. updateLayout and syncLayoutDeep rebuild the container only when something is dirty
 * or the call is forced, and the deep form also walks nested groups.
 */
package esign;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JToolBar;
import javax.swing.MenuElement;

public final class ComponentGroup extends UiItem {
    /**
     * Child items in display order; syncLayout keeps the container's components in this order.
     */
    private List children = new ArrayList();
    /**
     * Starts true so the first layout fills the container; it is cleared only at the end of
     * syncLayout or by setDirty(false).
     */
    private boolean isDirty = true;
    /**
     * Number of children whose isDynamic was true when added, lowered again on removal; above 0 it
     * makes isDirty ask every child.
     */
    private int dynamicCount = 0;

    public ComponentGroup() {
        super(null, null);
    }

    public ComponentGroup(Container container) {
        super(container, null);
    }

    public ComponentGroup(Container container, String title) {
        super(container, title);
    }

    public final void addChild(UiItem child) {
        // ownership
        child.setHandler(this);

        children.add(child);

        trackChild(child);
    }

    /**
     * Returns the first child whose id equals the given one, ignoring case; children without an id
     * never match.
     */
    public final UiItem findChildById(String id) {
        for (Iterator i = children.iterator(); i.hasNext(); ) {
            UiItem child = (UiItem) i.next();
            String childId = child.getId();
            if (childId != null && childId.equalsIgnoreCase(id)) {
                return child;
            }
        }
        return null;
    }

    public final UiItem[] getChildren() {
        UiItem[] array = new UiItem[children.size()];
        children.toArray(array);
        return array;
    }

    public final int indexOf(String id) {
        for (int i = 0; i < children.size(); i++) {
            UiItem child = (UiItem) children.get(i);
            String childId = child.getId();
            if (childId != null && childId.equalsIgnoreCase(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Throws when no child has priorId; the item goes right after the first match, so inserting
     * after the last child appends.
     */
    public final void insertChildAfter(String priorId, UiItem item) {
        UiItem priorItem = findChildById(priorId);
        if (priorItem == null) throw new IllegalArgumentException("can't find ID");
        int priorIndex = children.indexOf(priorItem);
        if (priorIndex >= 0) {
            // ownership
            item.setHandler(this);
            children.add(priorIndex + 1, item);

            trackChild(item);
        }
    }

    /**
     * Once there are dynamic children, any dirty child makes the group dirty, even with the
     * group's own flag clear.
     */
    public final boolean isDirty() {
        if (isDirty) return true;
        if (dynamicCount > 0) {
            for (Iterator iter = children.iterator(); iter.hasNext(); ) {
                UiItem item = (UiItem) iter.next();
                if (item.isDirty()) return true;
            }
        }
        return false;
    }

    private void trackChild(UiItem child) {
        markDirty();
        if (child.isDynamic()) dynamicCount++;
    }

    private void markDirty() {
        isDirty = true;
    }

    public final void setDirty(boolean dirty) {
        isDirty = dirty;
    }

    public final UiItem removeChildById(String id) {
        UiItem item = findChildById(id);
        if (item == null) throw new IllegalArgumentException("can't find ID");
        return removeChild(item);
    }

    /**
     * Returns null when the item is not a child, and then neither the flag nor the dynamic count
     * changes.
     */
    public final UiItem removeChild(UiItem item) {
        boolean removed = children.remove(item);
        if (removed) {
            markDirty();
            if (item.isDynamic()) --dynamicCount;
            return item;
        }
        return null;
    }

    private UiItem findChildByComponent(Component component) {
        for (int i = 0; i < children.size(); i++) {
            UiItem item = (UiItem) children.get(i);
            if (item.getComponent() == component) {
                return item;
            }
        }
        return null;
    }

    public final void updateLayout(boolean force) {
        syncLayout(force, false);
    }

    /**
     * force rebuilds even when nothing is dirty; deep also syncs nested groups.
     */
    private void syncLayout(boolean force, boolean deep) {
        if (!isDirty() && !force) {
            if (!deep)
                return;
            // else this layout is in the clear, but its children may not be
            UiItem[] itemChildren = getChildren();
            for (int i = 0; i < itemChildren.length; ++i) {
                UiItem item = itemChildren[i];
                if (item instanceof ComponentGroup) {
                    ComponentGroup child = (ComponentGroup) item;
                    if (child.isVisible())
                        child.syncLayout(force, true);
                }
            }
            return;
        }
        UiItem[] itemChildren = getChildren();

        // A locked item is held back and added only before the next unlocked item, and only once
        // something precedes it. So locked items at the start or end are dropped, and a run of
        // them keeps its last. For example, A, L1, L2, B, L3 gives A, L2, B.
        List visibleChildren = new ArrayList(itemChildren.length);
        UiItem lastItem = null;
        for (int i = 0; i < itemChildren.length; ++i) {
            UiItem item = itemChildren[i];
            if (item.isVisible()) {
                if (item.isLocked()) {
                    lastItem = item;
                }
                else {
                    if (lastItem != null) {
                        if (visibleChildren.size() > 0)
                            visibleChildren.add(lastItem);
                        lastItem = null;
                    }
                    visibleChildren.add(item);
                }
            }
        }

        Container javaContainer = (Container) component;
        Container actualContainer = null;

        if (component instanceof JMenu) {
            JMenu des = (JMenu) component;
            actualContainer = des.getPopupMenu();
        }
        else {
            actualContainer = javaContainer;
        }

        Component[] components = actualContainer.getComponents();
        // Walks backwards so that removing by index doesn't shift the components still to be
        // checked; dirty dynamic items are removed so they get added afresh.
        for (int i = components.length - 1; i >= 0; --i) {
            UiItem item = findChildByComponent(components[i]);
            if (item == null || !visibleChildren.contains(item) ||
                    (item.isDynamic() && item.isDirty())) {
                javaContainer.remove(i);
            }
        }
        // resync the list
        components = actualContainer.getComponents();

        int componentIndex = 0;
        int uiItemIndex = 0;
        for (Iterator iter = visibleChildren.iterator(); iter.hasNext();) {
            UiItem item = (UiItem) iter.next();

            UiItem od = null;
            if (componentIndex < components.length) {
                od = findChildByComponent(components[componentIndex]);
            }

            // A component already in place for the item is kept, and so is a locked component
            // standing for a locked item.
            if (od != null && item.equals(od)) {
                ++componentIndex;
                ++uiItemIndex;
            }
            else if (od != null && od.isLocked() && item.isLocked()) {
                ++componentIndex;
                ++uiItemIndex;
            }
            else {
                // this is something new to add at the current location;
                // advance the insertion index by the number of components added
                int countBefore = actualContainer.getComponentCount();
                if (javaContainer instanceof MenuElement) {
                    MenuElement des = (MenuElement) javaContainer;
                    item.addToMenu(des, uiItemIndex);
                }
                else if (javaContainer instanceof JToolBar) {
                    JToolBar des = (JToolBar) javaContainer;
                    item.addToToolBar(des, uiItemIndex);
                }
                int countAfter = actualContainer.getComponentCount();
                countBefore = countAfter - countBefore;
                uiItemIndex += countBefore;
            }
            // now recurse through this item.
            if (deep && item instanceof ComponentGroup) {
                ComponentGroup group = (ComponentGroup) item;
                group.syncLayout(force, true);
            }
        }

        // remove the remaining components
        for (; componentIndex < components.length; ++componentIndex) {
            javaContainer.remove(components[componentIndex]);
        }

        // Only this group's flag is cleared; dirty children keep their own state.
        isDirty = false;
    }

    public final void syncLayoutDeep(boolean force) {
        syncLayout(force, true);
    }
}
