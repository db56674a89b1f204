package com.belretra.parkettstudio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import com.belretra.util.ComponentTree;

/**
 * Plays the user in the client's window: answers the dialogs an action opens and finds the
 * components a dialog or workspace shows.
 */
final class UiRobot {
    private UiRobot() {
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs the step on the event thread and waits for it. */
    static void edt(Step step) throws Exception {
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null)
            throw failure.get();
    }

    /**
     * Starts watching for a showing dialog whose title contains the text (null: any dialog) and
     * hands it to the answer on the event thread; join the thread returned to wait for it.
     */
    static Thread whenShown(String title, Consumer<JDialog> answer) {
        Predicate<Window> wanted = w -> w instanceof JDialog && w.isShowing()
            && (title == null || String.valueOf(((JDialog) w).getTitle()).contains(title));
        Thread t = new Thread(() -> {
            for (int i = 0; i < 400; i++) {
                for (Window w : Window.getWindows()) {
                    if (wanted.test(w)) {
                        try {
                            Thread.sleep(200);
                            SwingUtilities.invokeAndWait(() -> answer.accept((JDialog) w));
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "ui robot");
        t.start();
        return t;
    }

    static <T extends Component> List<T> find(Container c, Class<T> type) {
        return ComponentTree.all(c, type);
    }

    /** The item with the text in the menus of the bar (their popup menus are not child components). */
    static JMenuItem menuItem(JMenuBar bar, String text) {
        for (int i = 0; i < bar.getMenuCount(); i++) {
            for (Component c : bar.getMenu(i).getMenuComponents()) {
                if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
                    return (JMenuItem) c;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    /** The showing item with the text of a popup menu (in a window's layered pane or its own window). */
    static JMenuItem popupItem(String text) {
        for (Window w : Window.getWindows()) {
            for (JMenuItem i : find(w, JMenuItem.class)) {
                if (i.isShowing() && text.equals(i.getText()))
                    return i;
            }
        }
        throw new AssertionError("no popup item " + text);
    }

    /** The button with the text in the container. */
    static AbstractButton button(Container c, String text) {
        return ComponentTree.button(c, text);
    }
}
