/*
 * Exercises the File menu's imports and exports end to end through the running client. Each action
 * is fired on the event thread. At the same time a watcher thread fills in the file chooser the
 * action opens and, when asked, reads and confirms the message dialog that follows. Results are
 * checked on the room view's objects, on files written to a temporary directory and on settings.
 * The module file is built in memory. The quote test polls until the PDF is complete before
 * reading its images.
 */
package com.belretra.parkettstudio;

import static com.belretra.parkettstudio.ClientDriver.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.eroom.Door;
import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.Wall;
import com.belretra.eroom.Window;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.actions.ExportToVRMLAction;
import com.belretra.parkettstudio.actions.ImportModuleAction;
import com.belretra.parkettstudio.actions.ImportOptiAufmassAction;
import com.belretra.util.ApplicationConfig;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import esign.Customer;
import esign.Invoice;
import esign.ReportBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/**
 * The imports and exports of the File menu: a room measurement (OptiAufmass XML), a module
 * (.rps), the 3D scene as VRML; and the pictures of the room plan and the 3D view in the printed
 * quote.
 */
@ExtendWith(ClientDriver.class)
class ImportExportTest {

    /** Runs the action; the file chooser it opens gets the file, the message after it the answer. */
    private static String perform(Class action, File file, String messageTitle) throws Exception {
        // A one-element array lets the watcher's lambda hand the message text back; it stays null
        // when messageTitle is null.
        String[] message = new String[1];
        // A null title watches the next dialog shown whatever its title, which here is the
        // action's file chooser.
        Thread robot = UiRobot.whenShown(null, d -> {
            JFileChooser chooser = UiRobot.find(d, JFileChooser.class).get(0);
            chooser.setSelectedFile(file);
            // The message watcher is registered before approveSelection, so it is already waiting
            // when the message opens after the chooser closes.
            if (messageTitle != null) {
                UiRobot.whenShown(client.getString(messageTitle), m -> {
                    JOptionPane pane = UiRobot.find(m, JOptionPane.class).get(0);
                    message[0] = String.valueOf(pane.getMessage());
                    // Answering OK closes the modal message so the action can return.
                    pane.setValue(JOptionPane.OK_OPTION);
                });
            }
            chooser.approveSelection();
        });
        UiRobot.edt(() -> ((BaseAction) BaseAction.getInstance(action)).performAction());
        // Waits until the watcher has handled the chooser and, through it, set the message.
        robot.join();
        return message[0];
    }

    /**
     * Filters with isInstance, so subclasses of the type count too; the raw list is cast by the
     * callers.
     */
    private static List objects(Class type) {
        return (List) client.roomView.getObjects().stream().filter(type::isInstance).collect(Collectors.toList());
    }

    @Test
    void roomMeasurementBecomesWallsWithADoorAWindowAndAHoleInTheFloor(@TempDir Path dir) throws Exception {
        File xml = dir.resolve("aufmass.xml").toFile();
        // A 5 by 4 room 2.6 high. Only the first edge has a depth, 0.3. It has a door on edge 0, a
        // window on edge 2, a door on edge 7 and a 1 by 1 object inside.
        Files.writeString(xml.toPath(), "<?xml version=\"1.0\"?>\n<flat>\n"
            + " <room points=\"0 0 5 0 5 4 0 4\" height=\"2.6\" depth=\"0.3 -1 -1 -1\">\n"
            + "  <door edge=\"0\" x=\"1\" width=\"0.9\" height=\"2.0\"/>\n"
            + "  <window edge=\"2\" x=\"2\" y=\"1\" width=\"1.2\" height=\"1.2\"/>\n"
            + "  <door edge=\"7\" x=\"1\"/>\n"
            + "  <object points=\"2 1.5 3 1.5 3 2.5 2 2.5\"/>\n"
            + " </room>\n</flat>\n");
        UiRobot.edt(() -> client.createNewDocument(false));
        perform(ImportOptiAufmassAction.class, xml, null);

        List<Wall> walls = objects(Wall.class);
        // One wall for each of the outline's four edges.
        assertEquals(4, walls.size());
        assertEquals(0.3, walls.get(0).getDepthInternal(), 1e-9);
        assertEquals(2.6, walls.get(1).getHeightInternal(), 1e-9);
        // the door of edge 7 has no wall and is left out
        assertEquals(1, ((List) walls.get(0).getWallComponents()).stream().filter(Door.class::isInstance).count());
        assertEquals(1, ((List) walls.get(2).getWallComponents()).stream().filter(Window.class::isInstance).count());
        FloorRegion floor = (FloorRegion) walls.get(0).getFloor().getFloorRegions().get(0);
        // The 5 × 4 = 20 floor less the 1 × 1 object gives 19. The absolute value is compared, so
        // the sign of the returned area is not tested.
        assertEquals(5 * 4 - 1, Math.abs(floor.getArea()), 0.01);

        // a room file of another kind is refused
        File room = dir.resolve("room.xml").toFile();
        // Writes the current room in the client's own list format, the kind of file the import
        // must refuse.
        assertTrue(client.saveListFile(room));
        String refused = perform(ImportOptiAufmassAction.class, room, "ERROR");
        assertTrue(refused.contains("room.xml"), refused);
        // The refused import leaves the four walls of the earlier import in place.
        assertEquals(4, objects(Wall.class).size());
    }

    /** A module: the gzip'd zip of update.rln (request key, version) and repository.dat. */
    private static File module(Path dir, String requestKey) throws Exception {
        // repository.dat is itself a zip holding a repository.cfg with Version=7, the value later
        // expected as Repository.Version.
        ByteArrayOutputStream repository = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(repository)) {
            zip.putNextEntry(new ZipEntry("repository.cfg"));
            zip.write("Version=7\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("update.rln"));
            // The text of update.rln is written as ISO-8859-1 key=value lines.
            zip.write(("RequestKey=" + requestKey + "\nVersion=7\nRln=R2\ndefaultUnitArray=cm,m2\n").getBytes(StandardCharsets.ISO_8859_1));
            zip.putNextEntry(new ZipEntry("repository.dat"));
            zip.write(repository.toByteArray());
        }
        File file = dir.resolve("module.rps").toFile();
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(file))) {
            out.write(bytes.toByteArray());
        }
        return file;
    }

    @Test
    void moduleForThisMachinesRequestIsAppliedAndAForeignOneRefused(@TempDir Path dir) throws Exception {
        // The applied module is expected to appear as repository.dat in the working directory.
        File repository = new File("repository.dat");
        Path requestFile = Path.of("licenseRequest.dat");
        // An existing request file is used as it is and kept; otherwise one is written here and
        // deleted in the finally block.
        boolean ownRequest = !Files.exists(requestFile);
        if (ownRequest)
            Files.writeString(requestFile, "REQ-1234");
        String request = Files.readString(requestFile);
        try {
            // A key other than this machine's request is refused with an error naming the file,
            // and no repository is written.
            String refused = perform(ImportModuleAction.class, module(dir, "REQ-OTHER"), "ERROR");
            assertTrue(refused.contains("module.rps"), refused);
            assertFalse(repository.exists());

            // With the matching key the client reports that a restart is needed. It also writes
            // the repository and records its version and the restart mode.
            assertEquals(client.getString("ImportModuleAction.restart"),
                perform(ImportModuleAction.class, module(dir, request), "MESSAGE"));
            assertTrue(repository.isFile());
            assertEquals("7", ApplicationConfig.getProperty("Repository.Version"));
            assertEquals("module", ApplicationConfig.getProperty("Repository.restartMode"));
        } finally {
            // Removes the applied repository, so later runs start without it.
            repository.delete();
            if (ownRequest)
                Files.delete(requestFile);
        }
    }

    @Test
    void roomPlanAnd3DViewArePrintedIntoTheQuote(@TempDir Path dir) throws Exception {
        UiRobot.edt(() -> client.createNewDocument(false));
        // Draws walls so that both the room plan and the 3D view have something to picture.
        UiRobot.edt(() -> new WallPolygonCmd(client, new double[][] { { 0, 4, 4, 0 }, { 0, 0, 3, 3 } }, false).start());
        File pdf = dir.resolve("quote.pdf").toFile();
        ReportBuilder formatter = new ReportBuilder(client);
        Invoice quote = client.quote.readQuote();
        quote.setCustomer(new Customer(0, "K-7", "Mr", "Hans", "Meier", "Holz GmbH", "Hauptstr. 1", "10115", "Berlin",
            "BE", "DE", "030 123", null, null, "hans@example.org", "regular"));
        formatter.setQuote(quote);
        // An empty tax list.
        formatter.setTaxes(new java.util.ArrayList());
        formatter.setPdfPath(pdf.getPath());
        UiRobot.edt(() -> client.printQuote(formatter, true, true, false));
        // Polls every 100 ms, up to 300 times (about 30 s), until the file ends with the PDF end
        // marker, so PdfReader never reads a half-written file.
        for (int i = 0; i < 300 && !(pdf.exists() && new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).trim().endsWith("%%EOF")); i++)
            Thread.sleep(100);
        PdfReader reader = new PdfReader(pdf.getPath());
        // The XObjects in page 1's resources, where images placed on the page are listed.
        PdfDictionary images = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        // Each entry is resolved with getPdfObject because it may be an indirect reference. Two
        // image XObjects are expected: the room plan and the 3D view.
        assertEquals(2, images.getKeys().stream()
            .filter(k -> PdfName.IMAGE.equals(((PdfDictionary) PdfReader.getPdfObject(images.get((PdfName) k))).get(PdfName.SUBTYPE)))
            .count());
    }

    @Test
    void sceneIsExportedAsVrml(@TempDir Path dir) throws Exception {
        UiRobot.edt(() -> client.createNewDocument(false));
        UiRobot.edt(() -> new WallPolygonCmd(client, new double[][] { { 0, 4, 4, 0 }, { 0, 0, 3, 3 } }, false).start());
        File wrl = dir.resolve("scene.wrl").toFile();
        perform(ExportToVRMLAction.class, wrl, null);
        String vrml = Files.readString(wrl.toPath());
        // On failure the message shows at most the first 80 characters of the output.
        assertTrue(vrml.startsWith("#VRML V2.0"), vrml.substring(0, Math.min(80, vrml.length())));
        // The face-set geometry node shows that the drawn walls were exported as geometry.
        assertTrue(vrml.contains("IndexedFaceSet"));
    }
}
