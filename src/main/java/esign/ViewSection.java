package esign;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewSection describes a section of a view: its id, the target tab, the tab placement
 * and the names of the classes it applies to. It creates the section component and uses
 * a TypeMatcher to decide whether it matches a selection.
 */
public final class ViewSection {
    private String id;
    private String targetTab;
    private String tabPlacement;
    private ArrayList classNames;
    private TypeMatcher layout;
    /**
     * Never reassigned, so getIndex always returns -1.
     */
    private int index = -1;
    private Class sectionClass;

    public ViewSection(String id, String targetTab, String tabPlacement, Class sectionClass, Class... classes) {
        this(id, targetTab, tabPlacement, sectionClass, classes, -1);
    }

    private ViewSection(String id, String targetTab, String tabPlacement, Class sectionClass, Class classes[], int index) {
        this.id = id;
        this.targetTab = targetTab;
        this.tabPlacement = tabPlacement;
        // A null classes array fails here, before the id check.
        classNames = new ArrayList(classes.length);
        this.sectionClass = sectionClass;
        for (int i = 0; i < classes.length; i++)
            classNames.add(classes[i].getName());

        // id and targetTab are required, while a null tabPlacement falls back to "top".
        if (id == null || targetTab == null)
            throw new IllegalArgumentException("id and targetTab must not be null");

        if (this.tabPlacement == null)
            this.tabPlacement = "top";
    }

    /**
     * Must run before dispatch, because layout stays null until then.
     */
    final void initLayout(ModelClassResolver modelClassResolver) {
        layout = new TypeMatcher(modelClassResolver);
    }

    public final String getId() {
        return id;
    }

    public final int getIndex() {
        return index;
    }

    public final String getTargetTab() {
        return targetTab;
    }

    public final boolean dispatch(Selection selection) {
        return layout.matchesSelection(this, selection);
    }

    public final String getTabPlacement() {
        return tabPlacement;
    }

    /**
     * Each call builds a new instance, so sectionClass needs an accessible no-argument
     * constructor. A reflective failure, or a class that is not a PropertySection, is rethrown
     * unchecked.
     */
    public final PropertySection createSection() {
        PropertySection section = null;
        try {
            section = (PropertySection)sectionClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("can't create section class", e);
        }
        return section;
    }

    /**
     * Returns the live list, so changes alter this section's class names.
     */
    public final List getClassNames() {
        return classNames;
    }

    @Override
    public final String toString() {
        return id;
    }
}
