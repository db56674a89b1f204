/*
 * Each update reads the current selection from the dispatcher's model, caches it and then calls
 * refresh. Subclasses read that selection as a list through getItems, which returns an empty list
 * while no selection is cached.
 */
package esign;

import java.util.Collections;
import java.util.List;

public abstract class BoundListComponent extends ConditionalAction {

    public BoundListComponent(AbstractEditorController editorDel) {
        super(editorDel);
    }

    private Selection source;

    protected final List getItems() {
        if (!(source instanceof Selection)) {
            return Collections.EMPTY_LIST;
        }
        return (((Selection) source).asList());
    }

    @Override
    public final void update() {
        source = getContext().getDispatcher().getModel().getSelection();
        refresh();
    }
}
