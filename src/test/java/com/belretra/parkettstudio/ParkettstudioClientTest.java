/*
 * Starts one client through ClientDriver before all tests and disposes its main frame after them,
 * so every test shares that client and its state. The menu test walks the GenericMenuBar document
 * of ApplicationConfig and compares each item's action with the frame's menu bar action map. The
 * settings test runs ClientDriver twice as separate JVMs in a copied working folder: first to
 * close with given bounds and workspace, then to report what it restored. The handover test saves
 * a list file, makes this JVM hold the application mutex, starts a second JVM with the file, and
 * polls the shared client's title.
 */
package com.belretra.parkettstudio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.generic_client.AbstractB3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.generic_client.actions.SingletonAction;
import com.belretra.util.ApplicationConfig;
import com.belretra.xml.Element;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client behind the licence check, as the start joins it: the main window with the menus of
 * the settings and the five workspaces, the settings kept over a close and a new start, and a
 * second start that hands its files to the running client.
 */
class ParkettstudioClientTest {
    /**
     * Set once in start and read by every test and by the mutex callback, so a workspace or file
     * set by one test stays visible to the next.
     */
    private static ParkettstudioClient client;

    @BeforeAll
    static void start() throws Exception {
        // The compiled settings are looked up relative to the working directory; without them the
        // client cannot start, so the test stops here with the build command in the message.
        assertTrue(new File("config/ParkettstudioClient.xdat").exists(),
            "make config/ParkettstudioClient.xdat first (the build does: ApplicationConfig -f config/ParkettstudioClient.xml -c)");
        client = ClientDriver.start();
    }

    @AfterAll
    static void dispose() {
        client.getMainFrame().dispose();
    }

    @Test
    void windowHasTheMenusOfTheSettingsAndFiveWorkspaces() throws Exception {
        JMenuBar bar = client.getMainFrame().getJMenuBar();
        assertEquals("File", bar.getMenu(0).getText());
        // every item of the settings' menu bar is there with an action of its class
        Element menus = ApplicationConfig.instance.getDocumentElement("GenericMenuBar").findChild("GenericMenuBar");
        List<Element> items = new ArrayList<>();
        collectItems(menus, items);
        // Without this lower bound, an empty or wrong menu document would let the loop below pass
        // without checking anything.
        assertTrue(items.size() > 30, "items: " + items.size());
        for (Element item : items) {
            // Class.forName throws when an item names a class that does not exist, which fails the
            // test.
            Action action = SingletonAction.getInstance(Class.forName(item.getAttribute("class")));
            // hidden by the licence's modules or the ArCon mode, the item is left out
            if (!(action instanceof BaseAction) || ((BaseAction) action).isPresentable())
                assertEquals(action, bar.getActionMap().get(item.getAttribute("id")), item.getAttribute("id"));
        }
        // the workspaces have their UIs in place of the labels standing for them
        for (String name : ParkettstudioClient.WORKSPACES) {
            JLabel label = client.layoutManager.getLabel(name);
            // The label shows the workspace name with its first letter in upper case, e.g.
            // "construction" gives "Construction".
            assertEquals(name.substring(0, 1).toUpperCase() + name.substring(1), label.getText());
            assertTrue(label.getParent() == null, name + ": its UI took the place of the label");
            assertTrue(client.layoutManager.tabs.getButton(name).isVisible(), name);
        }
        client.setWorkspace("construction");
        assertEquals("construction", client.getWorkspace());
        assertInstanceOf(JComponent.class, client.getDockingLayout().getUI());
        client.setWorkspace("selection");
        assertEquals("selection", client.getWorkspace());
    }

    private static void collectItems(Element e, List<Element> items) {
        // Depth-first and pre-order: every child is searched as well, so an Item nested in another
        // Item is collected too.
        for (Object child : e.getChildElements()) {
            Element c = (Element) child;
            if (c.getNodeName().equals("Item"))
                items.add(c);
            collectItems(c, items);
        }
    }

    @Test
    void boundsAndWorkspaceAreSavedOnCloseAndRestoredOnNextStart(@TempDir Path folder) throws Exception {
        // Each run works in its own copy of the working folder, so the settings it saves do not
        // change the shared ones.
        ClientProcess.copyWorkingFolder(folder);
        // The arguments are x, y, width, height and the workspace to be active when the window
        // closes.
        Process close = driver(folder, "close", "100", "80", "900", "700", "quote");
        assertEquals(0, close.waitFor(), ClientProcess.output(close));
        // A new start in the same folder, which writes the bounds and workspace it restored to the
        // named file.
        Process report = driver(folder, "report", "seen.properties");
        assertEquals(0, report.waitFor(), ClientProcess.output(report));
        Properties seen = new Properties();
        try (FileInputStream in = new FileInputStream(folder.resolve("seen.properties").toFile())) {
            seen.load(in);
        }
        // The restored bounds come back joined as "x,y,width,height".
        assertEquals("100,80,900,700", seen.getProperty("bounds"));
        assertEquals("quote", seen.getProperty("workspace"));
    }

    @Test
    void secondStartHandsItsFileToTheRunningClient(@TempDir Path folder) throws Exception {
        File room = folder.resolve("room.xml").toFile();
        assertTrue(client.saveListFile(room));
        // the running client listens as its start made it
        new AbstractB3DClient.ApplicationMutex("ParkettstudioClient", new MutexCallback(client)).tryAcquire(new String[0]);
        List<String> command = ClientProcess.java();
        command.addAll(List.of(ParkettstudioClient.class.getName(), room.getPath()));
        // The second JVM must exit with 0 once it has passed the room's path on; the shared client
        // then opens it.
        Process second = new ProcessBuilder(command).redirectErrorStream(true).start();
        assertEquals(0, second.waitFor(), ClientProcess.output(second));
        // The handover is asynchronous, so the title is polled every 100 ms, up to 100 times
        // (about 10 seconds).
        for (int i = 0; i < 100 && !room.getName().equals(currentFileName()); i++)
            Thread.sleep(100);
        assertEquals(room.getName(), currentFileName());
    }

    private static String currentFileName() {
        String title = client.getMainFrame().getTitle();
        // The last space-separated word of the title, e.g. "Parkettstudio room.xml" gives
        // "room.xml"; a title without a space is returned whole, since lastIndexOf gives -1.
        return title.substring(title.lastIndexOf(' ') + 1);
    }

    private static Process driver(Path folder, String... args) throws Exception {
        List<String> command = ClientProcess.java();
        command.addAll(List.of("-Djava.library.path=/usr/lib/jni", ClientDriver.class.getName()));
        command.addAll(List.of(args));
        // The folder is the working directory, and stderr is merged into stdout so that
        // ClientProcess.output shows both in a failure message.
        return new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true).start();
    }
}
