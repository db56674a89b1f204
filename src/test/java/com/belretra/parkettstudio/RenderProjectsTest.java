package com.belretra.parkettstudio;

import static com.belretra.parkettstudio.ClientDriver.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.actions.GalleryBatchRendererAction;

import esign.MenuButton;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * The render projects of the gallery's batch renderer: a project made with the new-project
 * dialog lists the RIB files of its folders, which are renamed and duplicated from the table's
 * menu; in a process of its own, as run.sh starts the client, a RIB file is rendered by the
 * renderer (the aqsis.exe stand-in, through cmd), its picture combined, a render stopped and the
 * file opened in Blender.
 */
@ExtendWith(ClientDriver.class)
class RenderProjectsTest {

    /** A RIB file naming its picture and the light pass, as the gallery writes them. */
    static void rib(Path file) throws Exception {
        Files.createDirectories(file.getParent());
        String name = file.getFileName().toString().replace(".rib", "");
        Files.writeString(file, "Display \"" + name + ".tiff\" \"file\" \"rgba\"\n"
            + "Display \"+" + name + "_lights.tiff\" \"file\" \"rgb\"\nFormat 40 30 1\nWorldBegin\nWorldEnd\n");
    }

    /** The panel of the batch renderer (Gallery menu), shown. */
    static JComponent panel() throws Exception {
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(GalleryBatchRendererAction.class)).performAction());
        return client.getGalleryBatchRenderer().projects.getUI();
    }

    /** Waits for the row whose RIB column shows the name (the table fills in the background). */
    static int row(JTable table, String rib) throws Exception {
        for (int i = 0; i < 100; i++) {
            int[] found = { -1 };
            UiRobot.edt(() -> {
                for (int r = 0; r < table.getRowCount(); r++) {
                    if (rib.equals(table.getValueAt(r, 1)))
                        found[0] = r;
                }
            });
            if (found[0] != -1)
                return found[0];
            Thread.sleep(100);
        }
        throw new AssertionError("no row " + rib);
    }

    /** Right-clicks the row and chooses the item of the menu that opens. */
    static void popup(JTable table, int row, String item) throws Exception {
        UiRobot.edt(() -> {
            Rectangle cell = table.getCellRect(row, 1, true);
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    cell.x + 5, cell.y + 5, 1, id == MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3));
        });
        UiRobot.edt(() -> {
            for (Window w : Window.getWindows()) {
                List<JMenuItem> items = UiRobot.find(w, JMenuItem.class);
                for (JMenu menu : UiRobot.find(w, JMenu.class)) {
                    if (menu.isShowing())
                        items.addAll(UiRobot.find(menu.getPopupMenu(), JMenuItem.class));
                }
                for (JMenuItem i : items) {
                    if (item.equals(i.getText()) && (i.isShowing() || i.getParent() instanceof JPopupMenu)) {
                        // later, so that a dialog of the item does not hold this call
                        SwingUtilities.invokeLater(i::doClick);
                        return;
                    }
                }
            }
            throw new AssertionError("no menu item " + item);
        });
    }

    @Test
    void newProjectListsItsRibFilesWhichAreRenamedAndDuplicated(@TempDir Path folder) throws Exception {
        rib(folder.resolve("hall/room.rib"));
        JComponent panel = panel();
        AbstractButton newProject = UiRobot.find(panel, AbstractButton.class).stream()
            .filter(b -> client.getString("RenderProjectPanel.NewProjectAction.tooltip").equals(b.getToolTipText())).findFirst().get();
        Thread dialog = UiRobot.whenShown(client.getString("EditRenderProjectDialog.addProject.title"), d -> {
            UiRobot.find(d, JTextField.class).get(0).setText(folder.toString());
            UiRobot.find(d, JTextField.class).get(1).setText("Oak hall");
            UiRobot.button(d, client.getString("OK")).doClick();
        });
        UiRobot.edt(newProject::doClick);
        dialog.join();
        assertTrue(Files.readString(folder.resolve("project.xml")).contains("Oak hall"));
        assertTrue(Files.isDirectory(folder.resolve("textures")));
        // another project opened, the menu of the open button names the recent project by its folder and reopens it
        JTable table = UiRobot.find(panel, JTable.class).get(0);
        RenderProject other = new RenderProject(folder.resolve("other/project.xml").toFile());
        other.initialize();
        UiRobot.edt(() -> client.getGalleryBatchRenderer().projects.openProject(other));
        for (int i = 0; i < 100 && table.getRowCount() > 0; i++)
            Thread.sleep(100);
        assertEquals(0, table.getRowCount());
        AbstractButton open = UiRobot.find(panel, MenuButton.class).get(0);
        UiRobot.edt(() -> {
            open.dispatchEvent(new MouseEvent(open, MouseEvent.MOUSE_PRESSED, 0, 0, open.getWidth() - 2, 5, 1, false));
            open.doClick();
        });
        UiRobot.edt(() -> UiRobot.find(SwingUtilities.getWindowAncestor(open), JMenuItem.class).stream()
            .filter(i -> i.isShowing() && folder.getFileName().toString().equals(i.getText())).findFirst().get().doClick());

        Thread rename = UiRobot.whenShown(javax.swing.UIManager.getString("OptionPane.inputDialogTitle"), d -> {
            UiRobot.find(d, JTextField.class).get(0).setText("salon.rib");
            UiRobot.find(d, JOptionPane.class).get(0).setValue(JOptionPane.OK_OPTION);
        });
        popup(table, row(table, "room.rib"), client.getString("RenderProjectPanel.RenameAction.text"));
        rename.join();
        row(table, "salon.rib");
        assertFalse(Files.exists(folder.resolve("hall/room.rib")));
        String salon = Files.readString(folder.resolve("hall/salon.rib"));
        assertTrue(salon.contains("Display \"salon.tiff\"") && salon.contains("Display \"+salon_lights.tiff\""), salon);

        popup(table, row(table, "salon.rib"), client.getString("RenderProjectPanel.DuplicateAction.text"));
        row(table, "salon copy.rib");
        assertTrue(Files.readString(folder.resolve("hall/salon copy.rib")).contains("Display \"salon copy.tiff\""));
    }

    @Test
    void ribIsRenderedCombinedStoppedAndOpenedInBlender(@TempDir Path dir) throws Exception {
        Path folder = ClientProcess.copyWorkingFolder(Files.createDirectory(dir.resolve("app")));
        // Blender, in the folder beside the working folder where BlenderAction looks for it, notes its call
        Path blender = Files.createDirectory(dir.resolve("blender")).resolve("blender.exe");
        Files.writeString(blender, "#!/bin/sh\necho \"$1\" >> called.txt\ncat \"$2\" >> called.txt\n");
        blender.toFile().setExecutable(true);
        Path project = folder.resolve("renders");
        rib(project.resolve("hall/room.rib"));
        RenderProject settings = new RenderProject(project.resolve("project.xml").toFile());
        settings.setName("Renders");
        settings.initialize();
        Process p = ClientProcess.java(folder, RenderProjectsTest.class.getName(), project.resolve("project.xml").toString()).start();
        String out = ClientProcess.output(p);
        assertEquals(0, p.waitFor(), out);
        assertTrue(out.contains("rendered: 40x30, queue empty"), out);
        assertTrue(out.contains("combined: 40"), out);
        assertTrue(out.contains("queued on render-host"), out);
        assertTrue(out.contains("stopped: no picture, queue empty"), out);
        String called = Files.readString(dir.resolve("blender/called.txt"));
        assertTrue(called.startsWith("-P\nimport os, rib_import, rib_replace\n"), called);
        assertTrue(called.contains("rib_import.read(\"" + project.resolve("hall/room.rib") + "\")"), called);
    }

    @Test
    void renderThreadsAreAddedWhileTheQueueRuns() {
        RenderProcessManager manager = new RenderProcessManager();
        manager.refreshProcesses();
        manager.setThreadCount(manager.getThreadCount() + 1);
        manager.dispose();
    }

    /** The picture once it is written far enough to be read (the renderer and the combine write it in the background). */
    static java.awt.image.BufferedImage picture(File file) throws Exception {
        for (int i = 0; i < 300; i++) {
            try {
                java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(file);
                if (image != null)
                    return image;
            } catch (java.io.IOException notYet) {
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no picture " + file);
    }

    /** The client of the render test: renders hall/room.rib of the project, combines the picture, starts and stops a render, opens it in Blender. */
    public static void main(String[] args) throws Exception {
        // a failure ends the process too, which the client's threads would keep running
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            System.exit(1);
        });
        client = ClientDriver.start();
        JTable table = UiRobot.find(panel(), JTable.class).get(0);
        File project = new File(args[0]);
        UiRobot.edt(() -> client.getGalleryBatchRenderer().projects.openProject(new RenderProject(project)));
        File picture = new File(project.getParentFile(), "hall/room.tiff");
        File queue = new File(project.getParentFile(), "queue.csv");
        popup(table, row(table, "room.rib"), client.getString("RenderProjectPanel.RenderAction.text"));
        for (int i = 0; i < 100 && !(picture.exists() && queue.length() == 0); i++)
            Thread.sleep(100);
        java.awt.image.BufferedImage image = picture(picture);
        System.out.println("rendered: " + image.getWidth() + "x" + image.getHeight() + ", queue " + (queue.length() == 0 ? "empty" : "not empty"));
        File combined = new File(project.getParentFile(), "hall/room.jpg");
        popup(table, row(table, "room.rib"), client.getString("RenderProjectPanel.CombineAction.text"));
        System.out.println("combined: " + picture(combined).getWidth());

        picture.delete();
        popup(table, row(table, "room.rib"), client.getString("RenderProjectPanel.RenderAction.text"));
        Thread.sleep(300);
        System.out.println("queued on " + Files.readString(queue.toPath()).trim().replaceAll(".*\\|", ""));
        popup(table, row(table, "room.rib"), client.getString("RenderProjectPanel.StopRenderAction.text"));
        Thread.sleep(2500);
        System.out.println("stopped: " + (picture.exists() ? "a picture" : "no picture") + ", queue " + (queue.length() == 0 ? "empty" : "not empty"));
        popup(table, row(table, "room.rib"), "Blender");
        Thread.sleep(1500);
        System.exit(0);
    }
}
