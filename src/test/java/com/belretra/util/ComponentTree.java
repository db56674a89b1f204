package com.belretra.util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * Finds the parts of a window as a user sees them, for the tests and drivers that act in the
 * programs' windows and dialogs.
 */
public final class ComponentTree {

    private ComponentTree() {
    }

    /** The components of the type in the container, at any depth, in layout order. */
    public static <T extends Component> List<T> all(Container container, Class<T> type) {
        List<T> result = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                result.add(type.cast(component));
            }
            if (component instanceof Container) {
                result.addAll(all((Container) component, type));
            }
        }
        return result;
    }

    /** The button with the text in the container, at any depth. */
    public static AbstractButton button(Container container, String text) {
        for (AbstractButton button : all(container, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
