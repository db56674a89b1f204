/*
 * Describes one tab by id, label, category and a placement string, and holds an ordered list of
 * ViewSection children that target this id. insertChild places each section according to its
 * placement, and toBundle turns the sections into a PropertySectionLayout in that order. Equality
 * and hashing use the category, the id and the child ids.
 */
package esign;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TreeItem implements Cloneable {

    private String id;
    private String label;
    private String category;
    private String position;
    private List children;  // of ViewSection

    public TreeItem(String id, String label, String category, String position) {
        this(id, label, category, position, null, false);
    }

    private TreeItem(String id, String label, String category, String position, Image base, boolean editable) {
        this.id = id;
        this.label = label;
        this.category = category;
        this.position = position;

        // The id, label and category are required; a null position defaults to "top".
        if (id == null || label == null || category == null) {
            throw new IllegalArgumentException("id, label and category must not be null");
        }

        if (position == null) {
            this.position = "top";
        }
        this.children = new ArrayList(5);
    }

    public final String getId() {
        return this.id;
    }

    public final String getLabel() {
        return this.label;
    }

    protected final String getPosition() {
        return this.position;
    }

    protected final String getCategory() {
        return this.category;
    }

    // 插入子项
    protected final boolean insertChild(ViewSection newChild) {
        // A section meant for another tab is refused with false and the list is left unchanged.
        if (!newChild.getTargetTab().equals(this.id)) {
            return false;
        }

        boolean positioned = false;
        // Anchored placement: a section goes after the child its placement names, or before a
        // child whose placement names it. Example: with [A, C placed "B"], adding B placed "A"
        // matches A first, giving [A, B, C].
        if (!newChild.getTabPlacement().equals("top")) {
            for (int i = 0; i < this.children.size(); i++) {
                ViewSection child = (ViewSection) this.children.get(i);
                if (newChild.getTabPlacement().equals(child.getId())) {
                    this.children.add(i + 1, newChild);
                    positioned = true;
                    break;
                }
                if (child.getTabPlacement().equals(newChild.getId())) {
                    this.children.add(i, newChild);
                    positioned = true;
                    break;
                }
            }
        } else {
            // A "top" section goes to the front, so adding T1 and then T2 gives [T2, T1].
            this.children.add(0, newChild);
            positioned = true;
        }

        if (!positioned) {
            // When no anchor is found, the section is appended.
            this.children.add(newChild);
        }

        return true;
    }

    // 转为属性页布局
    public final PropertySectionLayout toBundle() {
        List list = new ArrayList(this.children.size());
        Iterator iterator = this.children.iterator();

        while (iterator.hasNext()) {
            ViewSection section = (ViewSection) iterator.next();
            ViewSection chrt = section;
            list.add(chrt.createSection());
        }

        PropertySectionLayout layout = new PropertySectionLayout();
        layout.setSections((PropertySection[]) list.toArray(new PropertySection[list.size()]));
        return layout;
    }

    /**
     * Returns the live list, so changes made by callers affect this item.
     */
    protected final List getChildren() {
        return this.children;
    }

    protected final void setChildren(List children) {
        this.children = children;
    }

    @Override
    public final String toString() {
        return id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }

        TreeItem other = (TreeItem) obj;
        // The label and position are not compared, and the children must match by id in the same
        // order.
        if (this.category.equals(other.category) && this.id.equals(other.id)
                && this.children.size() == other.children.size()) {
            Iterator mine = this.children.iterator();
            Iterator thine = other.children.iterator();

            while (mine.hasNext()) {
                ViewSection meChild = (ViewSection) mine.next();
                ViewSection thouChild = (ViewSection) thine.next();
                if (!meChild.getId().equals(thouChild.getId())) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // XOR ignores child order and cancels two equal ids, but it stays consistent with equals.
        int result = this.category.hashCode();
        result ^= this.id.hashCode();
        ViewSection child;

        for (Iterator iterator = this.children.iterator(); iterator.hasNext(); result ^= child.getId().hashCode()) {
            child = (ViewSection) iterator.next();
        }

        return result;
    }

    @Override
    public final Object clone() {
        try {
            // Object.clone is shallow: the clone shares the children list, so insertChild on
            // either one changes both.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("can't clone", e);
        }
    }

}
