/*
 * Drives the shared client through its document actions and checks the walls in the room view, the
 * frame title, the recent-files list and the files written. Each test first calls
 * createNewDocument and draws the same four walls with drawRoom, so walls() reads 4 after drawing
 * and 0 after a cleared document. Dialogs are answered by UiRobot watcher threads, which are
 * started before the action that opens the dialog and joined after it. The client comes from
 * ClientDriver, which the ExtendWith annotation installs around every test.
 */
package com.belretra.parkettstudio;

import static com.belretra.parkettstudio.ClientDriver.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.Wall;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.generic_client.actions.ExitAction;
import com.belretra.parkettstudio.actions.AddFavoriteFileAction;
import com.belretra.parkettstudio.actions.AddRoomTemplateFileAction;
import com.belretra.parkettstudio.actions.EditFavoriteFileAction;
import com.belretra.parkettstudio.actions.NewAction;
import com.belretra.parkettstudio.actions.OpenFileAction;
import com.belretra.parkettstudio.actions.RecentFilesList;
import com.belretra.parkettstudio.actions.SaveAction;
import com.belretra.util.AppFolders;

import esign.Identifier;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client's documents: a room saved, cleared and opened again from the recent files, kept as a
 * favourite, the favourites edited, a room given on the command line, Exit asking for changes.
 */
@ExtendWith(ClientDriver.class)
class DocumentsTest {

    /** Walls around a 4 x 3 m room, as the room wizard draws them. */
    static void drawRoom(ParkettstudioClient client) throws Exception {
        // The first row holds the x and the second the y coordinates of the corners (0,0), (4,0),
        // (4,3) and (0,3); the command is built and started on the event thread.
        UiRobot.edt(() -> new WallPolygonCmd(client, new double[][] { { 0, 4, 4, 0 }, { 0, 0, 3, 3 } }, false).start());
    }

    /**
     * Counts only Wall objects in the room view; after drawRoom the tests expect 4, one per side
     * of the polygon.
     */
    static long walls() {
        return client.roomView.getObjects().stream().filter(o -> o instanceof Wall).count();
    }

    @Test
    void savedRoomIsClearedByNewAndOpenedFromTheRecentFiles(@TempDir Path folder) throws Exception {
        // @TempDir gives each run a fresh folder, so the saved room never meets files from earlier
        // runs.
        File room = folder.resolve("room.xml").toFile();
        // Starts from an empty document so the wall count below comes from drawRoom alone.
        UiRobot.edt(() -> client.createNewDocument(false));
        drawRoom(client);
        assertEquals(4, walls());
        // setCurrentFile points SaveAction at the temp file; both steps run in one event-thread
        // task, so the save sees the new file.
        UiRobot.edt(() -> {
            client.setCurrentFile(room);
            ((BaseAction) BaseAction.getInstance(SaveAction.class)).performAction();
        });
        // The saved file is only checked to contain the eroom element, not parsed.
        assertTrue(new String(Files.readAllBytes(room.toPath()), "UTF-8").contains("<eroom"));

        // no changes since the save: New asks nothing
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(NewAction.class)).performAction());
        assertEquals(0, walls());

        // The action is built directly with the label of a recent-file entry and the file; a null
        // event is enough for it here.
        UiRobot.edt(() -> new OpenFileAction("1 room.xml", room).actionPerformed(null));
        assertEquals(4, walls());
        assertTrue(client.getMainFrame().getTitle().endsWith("room.xml"));
        // The list under this key holds absolute paths with the most recently opened first, so
        // index 0 is the file just opened.
        assertEquals(room.getAbsolutePath(), new RecentFilesList("OpenSaveMRU.Floorstudio").getFiles().get(0));

        // the File menu lists the rooms as they are opened, the last first; one opened again moves up
        File other = folder.resolve("other.xml").toFile();
        // saveListFile writes the room to other without a save dialog and its true result is
        // asserted; opening other then puts it ahead of room.xml.
        assertTrue(client.saveListFile(other));
        UiRobot.edt(() -> client.openFile(other));
        // The second argument is the failure message, so a failure shows the text of entry 2.
        assertTrue(recentFile(1).startsWith("1 other.xml") && recentFile(2).startsWith("2 room.xml"), recentFile(2));
        // menuItem finds the entry by its full text, here room.xml as entry 2; after the click
        // room.xml moves to entry 1.
        UiRobot.edt(UiRobot.menuItem(client.getMainFrame().getJMenuBar(), recentFile(2))::doClick);
        assertTrue(recentFile(1).startsWith("1 room.xml"), recentFile(1));

        // the room's two patterns, the second laid in its floor region: opened again, the room has
        // its patterns, the region the one chosen and its parquet laid
        PatternSelectionTest.addPattern("Half offset", client.getCatalog().getDataStore().findItem(new Identifier("EI-1400")));
        PatternSelectionTest.addPattern("Third offset", client.getCatalog().getDataStore().findItem(new Identifier("EI-0500")));
        // Index 1 is the second pattern, Third offset, the one the reopened region is checked
        // against.
        ConstructionTest.layParquet(1);
        // Save writes to the current file, still room.xml since it was opened from the menu, then
        // New clears the room.
        UiRobot.edt(() -> {
            ((BaseAction) BaseAction.getInstance(SaveAction.class)).performAction();
            ((BaseAction) BaseAction.getInstance(NewAction.class)).performAction();
        });
        // Entry 1 is room.xml, the file just saved.
        UiRobot.edt(UiRobot.menuItem(client.getMainFrame().getJMenuBar(), recentFile(1))::doClick);
        assertEquals(2, client.workspaceItems.size());
        // The == check demands the region holds the very workspace item, not an equal copy.
        FloorRegion region = ConstructionTest.laid((FloorRegion) client.getRegions().get(0));
        assertTrue(region.getPattern(0) == client.workspaceItems.get(1));
        // The room is 4 x 3 = 12 square metres, so an area above 11 shows parquet covers nearly
        // all of it; the message gives the actual area.
        assertTrue(region.getAreaOfParquet() > 11, "" + region.getAreaOfParquet());
    }

    /** The text of the File menu's recent file numbered n. */
    static String recentFile(int n) {
        // Menu 0 is read as the File menu; entries are matched on the number followed by a space,
        // so n = 1 does not match "11 ...". Returns "none" when nothing matches, which fails the
        // callers' startsWith checks.
        return Arrays.stream(client.getMainFrame().getJMenuBar().getMenu(0).getMenuComponents())
            .filter(c -> c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(n + " "))
            .map(c -> ((JMenuItem) c).getText()).findFirst().orElse("none");
    }

    @Test
    void roomKeptAsFavouriteOpensFromItsMenuAndIsDeletedInTheEditDialog() throws Exception {
        // The favourite goes into the application's favorites folder, not a temp folder, so
        // finally deletes it and the picture beside it.
        File favourite = new File(AppFolders.resolvePath(35, "favorites"), "Oak hall.xml");
        try {
            UiRobot.edt(() -> client.createNewDocument(false));
            drawRoom(client);
            // The watcher is started before the action so it is waiting when the naming dialog
            // appears; it types into the dialog's first text field and presses OK.
            Thread name = UiRobot.whenShown(null, d -> {
                UiRobot.find(d, JTextField.class).get(0).setText("Oak hall");
                UiRobot.button(d, client.getString("OK")).doClick();
            });
            UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(AddFavoriteFileAction.class)).performAction());
            name.join();
            assertTrue(favourite.isFile());

            UiRobot.edt(() -> client.createNewDocument(false));
            // The menu entry carries the favourite's name without the .xml extension.
            JMenuItem item = UiRobot.menuItem(client.getMainFrame().getJMenuBar(), "Oak hall");
            UiRobot.edt(item::doClick);
            assertEquals(4, walls());
            assertTrue(client.getMainFrame().getTitle().endsWith("Oak hall.xml"));

            // the edit dialog deletes the selected favourite after asking
            Thread edit = UiRobot.whenShown(null, d -> {
                JList files = UiRobot.find(d, JList.class).get(0);
                files.setSelectedValue("Oak hall", true);
                // A second watcher, started inside the first, answers the delete confirmation with
                // the localized Yes before Delete is pressed.
                UiRobot.whenShown(client.getString("WARNING"), confirm -> UiRobot.find(confirm, JOptionPane.class).get(0)
                    .setValue(client.getString("YES")));
                UiRobot.button(d, client.getString("DELETE")).doClick();
                // The watcher ends after this click, which lets edit.join return.
                UiRobot.button(d, client.getString("CLOSE")).doClick();
            });
            UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(EditFavoriteFileAction.class)).performAction());
            edit.join();
            assertFalse(favourite.exists());
        } finally {
            // Runs even after a failed assertion; deleting a file already gone just returns false.
            favourite.delete();
            new File(favourite.getParentFile(), "Oak hall.jpg").delete();
        }
    }

    @Test
    void roomTemplateOpensAsANewRoomFromItsMenu() throws Exception {
        // Templates go into the application's templates folder, so finally removes the file and
        // its picture.
        File template = new File(AppFolders.resolvePath(35, "templates"), "Small hall.xml");
        try {
            UiRobot.edt(() -> client.createNewDocument(false));
            drawRoom(client);
            Thread name = UiRobot.whenShown(null, d -> {
                UiRobot.find(d, JTextField.class).get(0).setText("Small hall");
                UiRobot.button(d, client.getString("OK")).doClick();
            });
            UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(AddRoomTemplateFileAction.class)).performAction());
            name.join();
            assertTrue(template.isFile());

            UiRobot.edt(() -> client.createNewDocument(false));
            JMenuItem item = UiRobot.menuItem(client.getMainFrame().getJMenuBar(), "Small hall");
            UiRobot.edt(item::doClick);
            assertEquals(4, walls());
            // unlike a favourite, the room has no file yet
            assertFalse(client.getMainFrame().getTitle().contains("Small hall"));
        } finally {
            template.delete();
            new File(template.getParentFile(), "Small hall.jpg").delete();
        }
    }

    @Test
    void roomGivenOnTheCommandLineOpens(@TempDir Path folder) throws Exception {
        File room = folder.resolve("hall.xml").toFile();
        UiRobot.edt(() -> client.createNewDocument(false));
        drawRoom(client);
        assertTrue(client.saveListFile(room));
        UiRobot.edt(() -> client.createNewDocument(false));
        // The arguments are given as on a command line, the -l en pair ahead of the path; the
        // resulting list is handed to ListLoader.
        List files = ParkettstudioClient.toFileList(new String[] { "-l", "en", room.getPath() });
        // invokeAndWait runs the loader on the event thread and returns after it, so the room is
        // loaded before the checks.
        SwingUtilities.invokeAndWait(new ListLoader(client, files));
        assertEquals(4, walls());
        assertTrue(client.getMainFrame().getTitle().endsWith("hall.xml"));
    }

    @Test
    void exitAsksToSaveChangesAndCancelKeepsTheClient() throws Exception {
        UiRobot.edt(() -> client.createNewDocument(false));
        drawRoom(client);
        // Cancel in the save-changes warning must stop Exit: the frame stays displayable and the
        // four walls remain.
        Thread answer = UiRobot.whenShown(client.getString("WARNING"),
            d -> UiRobot.find(d, JOptionPane.class).get(0).setValue(JOptionPane.CANCEL_OPTION));
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(ExitAction.class)).performAction());
        answer.join();
        assertTrue(client.getMainFrame().isDisplayable());
        assertEquals(4, walls());
    }
}
