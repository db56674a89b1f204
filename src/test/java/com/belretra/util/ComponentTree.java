package com.belretra.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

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

    /** Waits up to 30 s until a window of the type is shown, as a dialog opened by an action. */
    public static <T extends Window> T waitFor(Class<T> type) throws InterruptedException {
        return waitFor(type, window -> true);
    }

    /** Waits up to 30 s until a window of the type that passes the test is shown. */
    public static <T extends Window> T waitFor(Class<T> type, Predicate<? super T> test) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing() && test.test(type.cast(window))) {
                    return type.cast(window);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
