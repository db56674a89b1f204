package com.belretra.parkettstudio;

import static com.belretra.parkettstudio.ClientDriver.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.actions.UpdateAction;
import com.belretra.util.ApplicationConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The update check (Help, Check for updates) against an update server on this machine that serves
 * updates.xml and updates_ex.dat: no update, an update offered, a revoked serial, no answer.
 */
@ExtendWith(ClientDriver.class)
class UpdateCheckTest {
    private static HttpServer server;
    private static final Map<String, String> files = new HashMap<>();
    private static final List<String> requested = new CopyOnWriteArrayList<>();
    private static final File LICENSE = new File("license.exw");
    private static final File LOCAL_SETTINGS = new File("config/ParkettstudioClient_local.xml");

    @BeforeAll
    static void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/updates/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/updates/".length());
            requested.add(name);
            byte[] body = files.containsKey(name) ? files.get(name).getBytes(StandardCharsets.UTF_8) : new byte[0];
            exchange.sendResponseHeaders(files.containsKey(name) ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ApplicationConfig.setProperty("Update.url", "http://localhost:" + server.getAddress().getPort() + "/updates/updates.xml");
        assertEquals("1.0", ApplicationConfig.getProperty("VERSION"));
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @AfterEach
    void cleanUp() {
        files.clear();
        requested.clear();
        LICENSE.delete();
        LOCAL_SETTINGS.delete();
        new File("downloads/updates.xml").delete();
    }

    /** Runs the check as the menu item does and returns the message of the dialog it ends with. */
    private static String check(String title, Object answer) throws Exception {
        String[] message = new String[1];
        Thread robot = UiRobot.whenShown(client.getString(title), d -> {
            JOptionPane pane = UiRobot.find(d, JOptionPane.class).get(0);
            message[0] = String.valueOf(pane.getMessage());
            pane.setValue(answer);
        });
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(UpdateAction.class)).performAction());
        robot.join();
        return message[0];
    }

    private static String updates(String from, String to) {
        return "<updates><update from=\"" + from + "\" to=\"" + to + "\"><file name=\"setup_" + to + ".exe\"/></update></updates>";
    }

    @Test
    void noUpdateForThisVersion() throws Exception {
        files.put("updates.xml", updates("1.1", "1.2"));
        files.put("updates_ex.dat", "# serial numbers\n");
        assertEquals(client.getString("Update.not_found"), check("MESSAGE", JOptionPane.OK_OPTION));
        assertEquals(List.of("updates.xml", "updates_ex.dat"), requested);
    }

    @Test
    void updateIsOfferedAndNotDownloadedWhenDeclined() throws Exception {
        files.put("updates.xml", updates("1.0", "1.1"));
        files.put("updates_ex.dat", "");
        assertEquals(client.getString("Update.found"), check("MESSAGE", JOptionPane.NO_OPTION));
        assertEquals(List.of("updates.xml", "updates_ex.dat"), requested);
        assertFalse(new File("downloads/setup_1.1.exe").exists());
    }

    @Test
    void revokedSerialIsWrittenIntoTheLocalSettingsAndGetsNoUpdate() throws Exception {
        Files.writeString(LICENSE.toPath(), "SN-4711");
        files.put("updates.xml", updates("1.0", "1.1"));
        files.put("updates_ex.dat", "# serial  flags\nSN-0001 noupdate\nsn-4711 revoked noupdate\n");
        assertEquals(client.getString("Update.not_permitted"), check("MESSAGE", JOptionPane.OK_OPTION));
        String local = Files.readString(LOCAL_SETTINGS.toPath());
        int revoked = local.indexOf(ParkettstudioClient.formatRevocation("SN-4711", new StringBuilder()));
        assertTrue(revoked > 0 && revoked < local.indexOf("</CONFIG>"), local);
    }

    @Test
    void serverThatDoesNotAnswerIsReported() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        String url = ApplicationConfig.getProperty("Update.url");
        ApplicationConfig.setProperty("Update.url", "http://localhost:" + port + "/updates/updates.xml");
        try {
            String message = check("ERROR", JOptionPane.OK_OPTION);
            assertTrue(message.contains("localhost") && message.contains("updates.xml"), message);
        } finally {
            ApplicationConfig.setProperty("Update.url", url);
        }
    }
}
