package com.belretra.parkettstudio;

import com.belretra.generic_client.AbstractB3DClient;
import com.belretra.generic_client.B3DClient;
import com.belretra.util.ApplicationConfig;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * The client as the start runs it once the licence check has passed: the settings of its base
 * name, the no-argument constructor, onInitialize and initialize, then the window shown.
 * As a program (in a copy of the working folder): "close X Y W H WORKSPACE" moves the window,
 * opens the workspace and closes the client as its window does (saving the settings and ending
 * the process); "report FILE" writes the window's bounds and the workspace to FILE and ends.
 * As the extension of a test class (@ExtendWith): the client of its tests, started before them
 * and closed after them.
 */
public final class ClientDriver implements BeforeAllCallback, AfterAllCallback {
    /** The client of the test class that extends with ClientDriver. */
    static ParkettstudioClient client;

    @Override
    public void beforeAll(ExtensionContext context) throws Exception {
        client = start();
    }

    @Override
    public void afterAll(ExtensionContext context) {
        client.getMainFrame().dispose();
    }

    public static ParkettstudioClient start() throws Exception {
        System.setProperty("ApplicationConfigBuilder", "default");
        System.setProperty("ApplicationConfigBuilder.baseName", "ParkettstudioClient");
        ParkettstudioClient client = new ParkettstudioClient();
        // the locale of the settings, which the start's constructor takes
        Field locale = AbstractB3DClient.class.getDeclaredField("locale");
        locale.setAccessible(true);
        locale.set(client, ApplicationConfig.instance.getResourceBundle().getLocale());
        client.onInitialize();
        B3DClient.instance = client;
        client.initialize();
        SwingUtilities.invokeAndWait(() -> client.getMainFrame().setVisible(true));
        return client;
    }

    public static void main(String[] args) throws Exception {
        ParkettstudioClient client = start();
        if (args[0].equals("close")) {
            SwingUtilities.invokeAndWait(() -> {
                client.getMainFrame().setBounds(Integer.parseInt(args[1]), Integer.parseInt(args[2]),
                    Integer.parseInt(args[3]), Integer.parseInt(args[4]));
                client.setWorkspace(args[5]);
                client.handleWindowClosing();
            });
        } else {
            Properties seen = new Properties();
            SwingUtilities.invokeAndWait(() -> {
                Rectangle r = client.getMainFrame().getBounds();
                seen.setProperty("bounds", r.x + "," + r.y + "," + r.width + "," + r.height);
                seen.setProperty("workspace", client.getWorkspace());
            });
            try (FileOutputStream out = new FileOutputStream(new File(args[1]))) {
                seen.store(out, null);
            }
            System.exit(0);
        }
    }
}
