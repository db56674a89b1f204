package com.belretra.parkettstudio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.arcon.ArconConnectionTest;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ArCon mode through the stand-in of ArCon's ArConnection library, which hands over the area of
 * the file ARCON_AREA names: the area becomes the room, Commit saves it and ends the client,
 * Cancel ends it without saving; and the connection test frame of the library.
 */
class ArConImportTest {

    private static Process client(Path folder, String item) throws Exception {
        Files.writeString(folder.resolve("area.txt"), "0 0\n6 0\n6 4.5\n0 4.5\n");
        ProcessBuilder builder = ClientProcess.java(folder, ArConDriver.class.getName(), item, "room.xml");
        builder.environment().put("ARCON_AREA", "area.txt");
        return builder.start();
    }

    @Test
    void areaOfArConBecomesTheRoomWhichCommitSaves(@TempDir Path dir) throws Exception {
        Path folder = ClientProcess.copyWorkingFolder(dir);
        Process p = client(folder, "Commit ArCon import");
        String out = ClientProcess.output(p);
        assertEquals(0, p.waitFor(), out);
        assertTrue(out.contains("ArConnection stand-in: area of 4 corners from area.txt"), out);
        assertTrue(out.contains("walls=4"), out);
        assertTrue(out.contains("ArConnection stand-in: closed"), out);
        String room = Files.readString(folder.resolve("room.xml"));
        assertEquals(4, room.split("<wall>\\R").length - 1, room);
    }

    @Test
    void cancelEndsTheClientWithoutSaving(@TempDir Path dir) throws Exception {
        Path folder = ClientProcess.copyWorkingFolder(dir);
        Process p = client(folder, "Cancel ArCon import");
        String out = ClientProcess.output(p);
        assertEquals(0, p.waitFor(), out);
        assertTrue(out.contains("walls=4"), out);
        assertFalse(Files.exists(folder.resolve("room.xml")));
    }

    @Test
    void connectionTestFrameConnectsAndCloses(@TempDir Path dir) throws Exception {
        Path folder = ClientProcess.copyWorkingFolder(dir);
        Process p = ClientProcess.java(folder, ArConImportTest.class.getName()).start();
        String out = ClientProcess.output(p);
        assertEquals(0, p.waitFor(), out);
        assertTrue(out.contains("ArConnection stand-in: connected\nclicked connect"), out);
        assertTrue(out.endsWith("ArConnection stand-in: closed\n"), out);
    }

    /** Clicks connect and close in the frame of ArconConnectionTest (its start), as a user does. */
    public static void main(String[] args) throws Exception {
        ArconConnectionTest[] frame = new ArconConnectionTest[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = new ArconConnectionTest());
        UiRobot.edt(() -> UiRobot.button(frame[0].getContentPane(), "connect").doClick());
        System.err.println("clicked connect");
        UiRobot.edt(() -> UiRobot.button(frame[0].getContentPane(), "close").doClick());
    }
}
