/*
 * Tests the update check by starting an HTTP server on a free local port that answers every path
 * under /updates/ from a shared name-to-text map, pointing Update.url at it, and running
 * UpdateAction while a robot thread answers the dialog the check ends with. Each test fills the
 * map, then asserts the dialog's message and the ordered list of names the server was asked for;
 * cleanUp empties both after every test and deletes the files a check can write into the working
 * folder. Accepting or closing the question ends that client, so those two cases run main in a
 * child JVM on a copied working folder.
 */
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
import java.nio.file.Path;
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
import org.junit.jupiter.api.io.TempDir;

/**
 * The update check (Help, Check for updates) against an update server on this machine that serves
 * updates.xml and updates_ex.dat: no update, an update offered, one installed, a revoked serial, no answer.
 */
@ExtendWith(ClientDriver.class)
class UpdateCheckTest {
    /**
     * Shared by all tests; started once in start and stopped in stop.
     */
    private static HttpServer server;
    /**
     * Keyed by the name after /updates/; a name missing from the map is answered with 404 and no
     * body.
     */
    private static final Map<String, String> files = new HashMap<>();
    /**
     * Written by the server's handler thread and read by the test thread, hence a list that
     * tolerates access from both.
     */
    private static final List<String> requested = new CopyOnWriteArrayList<>();
    /**
     * Relative, so it resolves against the working folder.
     */
    private static final File LICENSE = new File("license.exw");
    private static final File LOCAL_SETTINGS = new File("config/ParkettstudioClient_local.xml");

    @BeforeAll
    static void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The context matches every path beginning with /updates/, so one handler serves
        // updates.xml, updates_ex.dat and the installers.
        server.createContext("/updates/", exchange -> {
            // For example /updates/updates_ex.dat gives updates_ex.dat.
            String name = exchange.getRequestURI().getPath().substring("/updates/".length());
            // Recorded before answering, so names that get a 404 also show up in the asserted
            // list.
            requested.add(name);
            byte[] body = files.containsKey(name) ? files.get(name).getBytes(StandardCharsets.UTF_8) : new byte[0];
            // A length of -1 sends no body, so a mapped but empty file such as updates_ex.dat set
            // to "" is answered with 200 and nothing after the headers.
            exchange.sendResponseHeaders(files.containsKey(name) ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Uses the port the system actually gave, since port 0 was requested.
        ApplicationConfig.setProperty("Update.url", "http://localhost:" + server.getAddress().getPort() + "/updates/updates.xml");
        // The client must be at 1.0, which is the version the from attributes in the tests are
        // written against.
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
        // Removed so a copy left by one check cannot carry over to the next.
        new File("downloads/updates.xml").delete();
    }

    /** Runs the check as the menu item does and returns the message of the dialog it ends with. */
    private static String check(String title, Object answer) throws Exception {
        // An array so the lambda can write it; join on the robot thread makes the write visible
        // when it is read below.
        String[] message = new String[1];
        // The title is the client's string for the key, for example "MESSAGE" or "ERROR".
        Thread robot = UiRobot.whenShown(client.getString(title), d -> {
            JOptionPane pane = UiRobot.find(d, JOptionPane.class).get(0);
            message[0] = String.valueOf(pane.getMessage());
            // Setting the pane's value stands for pressing that button (OK, NO, YES) or closing
            // the question (CLOSED_OPTION).
            pane.setValue(answer);
        });
        // The modal dialog keeps performAction on the event thread while events are still pumped,
        // which lets the robot's invokeAndWait run inside it.
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(UpdateAction.class)).performAction());
        // If no matching dialog shows within about 20 s (400 rounds of 50 ms) the robot ends
        // without answering and the message stays null.
        robot.join();
        return message[0];
    }

    /**
     * One update step whose only file is setup_<to>.exe, e.g. updates("1.0", "1.1") names
     * setup_1.1.exe.
     */
    private static String updates(String from, String to) {
        return "<updates><update from=\"" + from + "\" to=\"" + to + "\"><file name=\"setup_" + to + ".exe\"/></update></updates>";
    }

    @Test
    void noUpdateForThisVersion() throws Exception {
        // The only step starts at 1.1, not at this client's 1.0, so there is nothing to offer.
        files.put("updates.xml", updates("1.1", "1.2"));
        files.put("updates_ex.dat", "# serial numbers\n");
        assertEquals(client.getString("Update.not_found"), check("MESSAGE", JOptionPane.OK_OPTION));
        assertEquals(List.of("updates.xml", "updates_ex.dat"), requested);
    }

    @Test
    void updateIsOfferedAndNotDownloadedWhenDeclined() throws Exception {
        files.put("updates.xml", updates("1.0", "1.1"));
        files.put("updates_ex.dat", "");
        // Declining means no installer is fetched, which the request list and the missing file
        // confirm.
        assertEquals(client.getString("Update.found"), check("MESSAGE", JOptionPane.NO_OPTION));
        assertEquals(List.of("updates.xml", "updates_ex.dat"), requested);
        assertFalse(new File("downloads/setup_1.1.exe").exists());
    }

    @Test
    void acceptedUpdateIsDownloadedAndItsInstallerRunWithTheUpdatesBeforeIt(@TempDir Path dir) throws Exception {
        // A copy, because the child client downloads and starts the installer inside its own
        // folder.
        Path folder = ClientProcess.copyWorkingFolder(dir);
        // Two chained steps 1.0 to 1.1 to 1.2; the second installer writes its arguments into
        // installed.txt, and the expected text names setup_1.1.sh as the step before it.
        files.put("updates.xml", "<updates><update from=\"1.0\" to=\"1.1\"><file name=\"setup_1.1.sh\"/></update>"
            + "<update from=\"1.1\" to=\"1.2\"><file name=\"setup_1.2.sh\"/></update></updates>");
        files.put("updates_ex.dat", "");
        files.put("setup_1.1.sh", "");
        files.put("setup_1.2.sh", "echo \"$@\" > installed.txt\n");
        // the client ends after starting the installer
        Process p = ClientProcess.java(folder, UpdateCheckTest.class.getName(), ApplicationConfig.getProperty("Update.url")).start();
        // Kept to be shown when an assertion fails.
        String out = ClientProcess.output(p);
        assertEquals(0, p.waitFor(), out);
        Path installed = folder.resolve("downloads/installed.txt");
        // Polls for up to 10 s (100 × 100 ms), since the installer can still be running after the
        // client has ended.
        for (int i = 0; i < 100 && !Files.exists(installed); i++)
            Thread.sleep(100);
        assertEquals("/I0=setup_1.1.sh /E=1 /F=true\n", Files.readString(installed), out);
    }

    @Test
    void closedQuestionDownloadsAndInstallsNothing(@TempDir Path dir) throws Exception {
        Path folder = ClientProcess.copyWorkingFolder(dir);
        files.put("updates.xml", "<updates><update from=\"1.0\" to=\"1.1\"><file name=\"setup_1.1.sh\"/></update></updates>");
        files.put("updates_ex.dat", "");
        files.put("setup_1.1.sh", "");
        Process p = ClientProcess.java(folder, UpdateCheckTest.class.getName(), ApplicationConfig.getProperty("Update.url"), "close").start();
        String out = ClientProcess.output(p);
        assertEquals(0, p.waitFor(), out);
        // Only the two lists were fetched, so closing the question downloaded no installer.
        assertEquals(List.of("updates.xml", "updates_ex.dat"), requested, out);
    }

    /** The client of the working folder accepts the update of the server the argument names (with "close": closes the question). */
    public static void main(String[] args) throws Exception {
        // In the child JVM the client starts from the copied folder and has its own settings, so
        // the server URL must come in as an argument.
        client = ClientDriver.start();
        ApplicationConfig.setProperty("Update.url", args[0]);
        // Any second argument selects closing the question instead of accepting it.
        check("MESSAGE", args.length > 1 ? JOptionPane.CLOSED_OPTION : JOptionPane.YES_OPTION);
        // The tests that start this assert the exit status 0.
        System.exit(0);
    }

    @Test
    void revokedSerialIsWrittenIntoTheLocalSettingsAndGetsNoUpdate() throws Exception {
        Files.writeString(LICENSE.toPath(), "SN-4711");
        files.put("updates.xml", updates("1.0", "1.1"));
        // The serial is listed in lower case with the flags revoked and noupdate; the expected
        // not_permitted message shows the match ignores case.
        files.put("updates_ex.dat", "# serial  flags\nSN-0001 noupdate\nsn-4711 revoked noupdate\n");
        assertEquals(client.getString("Update.not_permitted"), check("MESSAGE", JOptionPane.OK_OPTION));
        String local = Files.readString(LOCAL_SETTINGS.toPath());
        // The revocation entry as formatRevocation writes it must sit inside the CONFIG root:
        // after its start and before its closing tag.
        int revoked = local.indexOf(ParkettstudioClient.formatRevocation("SN-4711", new StringBuilder()));
        assertTrue(revoked > 0 && revoked < local.indexOf("</CONFIG>"), local);

        // the next start takes the local settings in, and the licence check finds the serial revoked
        ApplicationConfig settings = ApplicationConfig.instance;
        try {
            ParkettstudioClient.readSettings(new String[0]);
            assertTrue(client.onRevoke("SN-4711"));
        } finally {
            ApplicationConfig.instance = settings;
        }
    }

    @Test
    void serverThatDoesNotAnswerIsReported() throws Exception {
        int port;
        // Opening and closing a server socket on port 0 yields a port with nothing listening on it
        // during the check.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        String url = ApplicationConfig.getProperty("Update.url");
        // Restored in finally so the other tests keep the local server.
        ApplicationConfig.setProperty("Update.url", "http://localhost:" + port + "/updates/updates.xml");
        try {
            String message = check("ERROR", JOptionPane.OK_OPTION);
            // The error must name both host and file of the URL that failed.
            assertTrue(message.contains("localhost") && message.contains("updates.xml"), message);
        } finally {
            ApplicationConfig.setProperty("Update.url", url);
        }
    }
}
