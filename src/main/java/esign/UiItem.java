package esign;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JToolBar;
import javax.swing.MenuElement;

/**
 * Wraps an AWT component with an optional id, a visibility flag and a ComponentGroup handler, and
 * inserts the component into a menu or toolbar at a given position. isDirty, isDynamic and
 * isLocked return fixed answers here, and subclasses can override them.
 */
public class UiItem {
    private ComponentGroup handler;
    private String id = null;
    private boolean visible = true;
    protected Component component;

    public UiItem() {
        this(null, null);
    }

    public UiItem(Component c) {
        this(c, null);
    }

    public UiItem(String id) {
        this(null, id);
    }

    /**
     * The other constructors delegate here; the component and id may each be null.
     */
    public UiItem(Component comp, String id) {
        this.component = comp;
        this.id = id;
    }

    public final Component getComponent() {
        return component;
    }

    /**
     * The menu element's component must be a Container, otherwise IllegalArgumentException is
     * thrown; an index of -1 appends, and AWT rejects other out-of-range indexes.
     */
    public void addToMenu(MenuElement menuItem, int index) {
        java.awt.Component c = menuItem.getComponent();
        if (c instanceof Container) {
            ((Container) c).add(this.component, index);
        } else {
            throw new IllegalArgumentException("MenuElement "+menuItem+" is not a Container!");
        }
    }

    public void addToToolBar(JToolBar toolBar, int index) {
        // Same index rules as Container.add: -1 appends.
        toolBar.add(this.component, index);
    }

    /**
     * Returns the identifier of this item.
     */
    public final String getId() {
        return this.id;
    }

    public final ComponentGroup getHandler() {
        return this.handler;
    }

    public final void setHandler(ComponentGroup eventHandler) {
        this.handler = eventHandler;
    }

    /**
     * Dirty simply mirrors dynamic, so a base item is never dirty unless isDynamic is overridden.
     */
    public boolean isDirty() {
        return this.isDynamic();
    }

    public boolean isDynamic() {
        return false;
    }

    public boolean isLocked() {
        return false;
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Only the flag changes; the wrapped component's own visibility is not touched.
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        // For example a UiItem with id save prints esign.UiItem(id=save); a null id prints as
        // null.
        return this.getClass().getName() + "(id="+ this.id + ")";
    }
}
