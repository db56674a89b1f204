/*
 * Drives the running client, mostly on the event thread, to check the browser workspace's welcome
 * page and one of its action links, the help topics action and the About dialog. Both tests use
 * the one static client from ClientDriver. Any dialog that blocks while it is open is answered by
 * a watcher thread. That thread is started before the dialog opens and joined after.
 */
package com.belretra.parkettstudio;

import static com.belretra.parkettstudio.ClientDriver.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import com.belretra.eroom.Wall;
import com.belretra.generic_client.actions.AboutAction;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.actions.ShowHelpTopicsAction;

import java.awt.EventQueue;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The welcome page of the browser workspace with its links into the program, the help topics and
 * the about dialog of the help menu.
 */
@ExtendWith(ClientDriver.class)
class HelpTest {

    @Test
    void welcomePageShowsAndItsLinkRunsTheAction() throws Exception {
        UiRobot.edt(() -> client.setWorkspace("browser"));
        // Takes the first JWebBrowser found under the browser workspace's components; right after
        // switching it must already show the welcome page.
        JWebBrowser browser = UiRobot.find(client.browser.getUI(), JWebBrowser.class).get(0);
        assertTrue(browser.getResourceLocation().endsWith("doc/welcome.html"), browser.getResourceLocation());
        DocumentsTest.drawRoom(client);
        assertTrue(client.roomView.getObjects().stream().anyMatch(o -> o instanceof Wall));
        // Clears the undo edits left by drawing the room, before the page's link starts a new
        // room.
        UiRobot.edt(() -> client.getUndoManager().discardAllEdits());
        // the "New room" link of the page
        UiRobot.edt(() -> browser.navigate("action:com.belretra.parkettstudio.actions.NewAction"));
        // An empty task on the event thread puts the check below after the events the navigation
        // queued.
        UiRobot.edt(() -> { });
        assertTrue(client.roomView.getObjects().stream().noneMatch(o -> o instanceof Wall));
        // Following an action link runs the action but keeps the page where it was.
        assertTrue(browser.getResourceLocation().endsWith("doc/welcome.html"));
    }

    @Test
    void helpTopicsAndAboutOpen() throws Exception {
        // the help topics are the page the settings name for the language
        assertTrue(new File(client.getString("HelpMenuEntry.file")).isFile());
        // Runs the help topics action directly; this test asserts nothing about what it opens.
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(ShowHelpTopicsAction.class)).performAction());

        AtomicReference<String> title = new AtomicReference<>();
        // Records the dialog's title and disposes the dialog, which lets the modal show return.
        Thread answer = UiRobot.whenShown(client.getString("AboutDialog.title"), d -> {
            title.set(d.getTitle());
            d.dispose();
        });
        // Queued with invokeLater rather than run and waited for, because the modal About dialog
        // holds the call until the watcher closes it.
        EventQueue.invokeLater(() -> ((BaseAction) BaseAction.getInstance(AboutAction.class)).performAction());
        answer.join();
        assertEquals(client.getString("AboutDialog.title"), title.get());
    }
}
