package com.belretra.assortment;

import static com.belretra.assortment.AssortmentFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.util.ChildJvm;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * DefaultAssortmentApp started from its main with the arguments the working constructor takes, on
 * its own settings: in a JVM of its own without window, and with its window, whose menu items each
 * do their job.
 */
class DefaultAssortmentAppTest {

    @Test
    void mainStartsOnItsOwnSettingsWithAndWithoutWindow() throws Exception {
        AssortmentFixture.makeXdat("DefaultAssortmentApp");
        String printed = ChildJvm.run(new File("."), DefaultAssortmentApp.class.getName(), "-defaultlocale", "en_GB", "-nogui");
        assertTrue(printed.contains("Setting default locale to en_GB"), printed);

        onEdt(() -> DefaultAssortmentApp.main(new String[0]));
        JFrame frame = DefaultAssortmentApp.instance.getFrame();
        for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
            for (Component part : frame.getJMenuBar().getMenu(m).getMenuComponents()) {
                if (part instanceof JMenuItem && part.isEnabled()) {
                    // the item's action runs as a click runs it; a dialog it opens is closed
                    FutureTask<Object> click = new FutureTask<>(() -> {
                        ((JMenuItem) part).getAction().actionPerformed(new ActionEvent(part, ActionEvent.ACTION_PERFORMED, ""));
                        return null;
                    });
                    SwingUtilities.invokeLater(click);
                    while (!click.isDone()) {
                        Thread.sleep(200);
                        for (Window window : Window.getWindows()) {
                            if (window != frame && window.isShowing()) {
                                SwingUtilities.invokeAndWait(window::dispose);
                            }
                        }
                    }
                    click.get();
                }
            }
        }
    }
}
