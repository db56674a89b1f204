/*
 * Builds a property sheet on demand and feeds it the current selection. createComponent must run
 * first: until then getComponent returns null and handle ignores selections. The PropertyNode
 * helper outlives each sheet, so one set through setHelper before or after creation becomes the
 * sheet's model.
 */
package esign;

import java.awt.Component;

/**
 * Holds a property sheet component showing the current selection.
 */
public final class ComponentHost
        implements ComponentHolder {

    private PropertySheetBinder binder;
    private PropertyNode helper;

    public ComponentHost() {
    }

    @Override
    public final Component createComponent() {
        // Each call makes a new binder, replacing any earlier one and the component it returned.
        binder = new PropertySheetBinder();
        if (helper == null) {
            helper = new PropertyNode();
        }
        binder.setModel(helper);
        return binder.getComponent();
    }

    @Override
    public final Component getComponent() {
        if (binder == null) {
            return null;
        }
        return binder.getComponent();
    }

    @Override
    public final void handle(AbstractEditorController context, Selection selection) {
        if (binder == null) {
            return;
        }
        if (selection instanceof Selection) {
            binder.setInput(((Selection) selection).toArray());
        }
    }

    public final void setHelper(PropertyNode helper) {
        this.helper = helper;
        if (binder != null) {
            binder.setModel(this.helper);
        }
    }
}
