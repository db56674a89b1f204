/*
 * Round-trips VRML 2.0 scenes through the Java3D browser and VrmlWriter: a scene file is written
 * to a temp folder, loaded with createPanel and updateView, saved, and the saved lines are checked
 * for the header, viewpoint, transform, geometry, texture url and an appearance written once with
 * DEF and then reused with USE. Two tests then load their own output and require a second save to
 * match the first line for line, so the written format must read back and stay stable. The other
 * test checks that saveTo returns false when the target cannot be written.
 */
package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.x3d.java3d.Java3DBrowser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VrmlWriterTest {

    /**
     * JUnit makes a fresh folder for each test and removes it afterwards, so the fixed file names
     * used by the tests do not collide.
     */
    @TempDir
    File dir;

    /**
     * Two shapes under one transform share the Eiche appearance, the second by USE, which the
     * single-DEF assertion below relies on; the texture url is relative to the scene file.
     */
    private static final String ROOM = "#VRML V2.0 utf8\n"
            + "DEF Kamera Viewpoint { position 2 1.6 6 fieldOfView 0.8 description \"Eingang\" }\n"
            + "DEF Raum Transform {\n"
            + "  translation 0 0 1\n"
            + "  children [\n"
            + "    DEF Boden Shape {\n"
            + "      appearance DEF Eiche Appearance { material Material { diffuseColor 0.8 0.6 0.4 }\n"
            + "        texture ImageTexture { url \"eiche.jpg\" } }\n"
            + "      geometry IndexedFaceSet { coord Coordinate { point [ 0 0 0, 4 0 0, 4 0 3, 0 0 3 ] }\n"
            + "        coordIndex [ 0 1 2 3 -1 ] }\n"
            + "    }\n"
            + "    DEF Leiste Shape { appearance USE Eiche\n"
            + "      geometry IndexedFaceSet { coord Coordinate { point [ 0 0 0, 4 0 0, 4 0.1 0, 0 0.1 0 ] }\n"
            + "        coordIndex [ 0 1 2 3 -1 ] } }\n"
            + "  ]\n"
            + "}\n";

    /** Loads a VRML file into the Java3D browser and writes its scene back out. */
    private List<String> loadAndWrite(File in, File out) throws Exception {
        Java3DBrowser browser = new Java3DBrowser();
        browser.createPanel(in.toURI().toURL().toString());
        browser.updateView();
        new VrmlWriter(browser).saveTo(out.getPath());
        // readAllLines strips the line ends, so assertions can match whole lines including their
        // leading tab.
        return Files.readAllLines(out.toPath());
    }

    @Test
    void writesRoomSceneAsVrml() throws Exception {
        File room = new File(dir, "raum.wrl");
        Files.write(room.toPath(), ROOM.getBytes("UTF-8"));
        // Writes a 4 by 4 JPEG as eiche.jpg beside the scene file, so the relative url in the
        // Eiche texture names an existing file.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "eiche.jpg"));
        List<String> lines = loadAndWrite(room, new File(dir, "out1.wrl"));

        assertEquals("#VRML V2.0 utf8", lines.get(0));
        assertTrue(lines.contains("DEF Kamera Viewpoint"), lines.toString());
        // the field of view comes from the browser's view
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("\tfieldOfView ")), lines.toString());
        // Numbers are written in Java's double form, so 2 and 6 come back as 2.0 and 6.0 while 1.6
        // stays as it was.
        assertTrue(lines.contains("\tposition 2.0 1.6 6.0"), lines.toString());
        assertTrue(lines.contains("DEF Raum Transform"), lines.toString());
        // The translation 0 0 1 is kept as its own field; the coordinates checked below stay at
        // their file values rather than being moved by it.
        assertTrue(lines.contains("\ttranslation 0.0 0.0 1.0"), lines.toString());
        assertTrue(lines.stream().anyMatch(l -> l.trim().equals("coordIndex [ 0 1 2 3 -1 ]")), lines.toString());
        // The writer puts two spaces after url; trim removes only the indentation, not that gap.
        assertTrue(lines.stream().anyMatch(l -> l.trim().equals("url  \"eiche.jpg\"")), lines.toString());
        // Every point, the last included, is followed by a comma before the closing bracket.
        assertTrue(lines.stream().anyMatch(l -> l.trim().equals("point [ 0.0 0.0 0.0, 4.0 0.0 0.0, 4.0 0.0 3.0, 0.0 0.0 3.0, ]")),
                lines.toString());
        // the shared appearance is written once and used again by name
        assertEquals(1, lines.stream().filter(l -> l.contains("DEF Eiche Appearance")).count());
        assertTrue(lines.stream().anyMatch(l -> l.trim().equals("appearance USE Eiche")), lines.toString());

        // what was written reads in again and writes out the same
        assertEquals(lines, loadAndWrite(new File(dir, "out1.wrl"), new File(dir, "out2.wrl")));
    }

    @Test
    void failedSaveIsReported() throws Exception {
        File hall = new File(dir, "flur.wrl");
        Files.write(hall.toPath(), "#VRML V2.0 utf8\nDEF Blick Viewpoint { position 0 1.6 4 }\n".getBytes("UTF-8"));
        Java3DBrowser browser = new Java3DBrowser();
        browser.createPanel(hall.toURI().toURL().toString());
        browser.updateView();
        // a folder that does not exist, and a full disk
        assertFalse(new VrmlWriter(browser).saveTo(new File(dir, "missing/out.wrl").getPath()));
        // On Linux /dev/full opens but fails every write with no space left, so this checks that a
        // failing write, not only a failing open, gives false.
        assertFalse(new VrmlWriter(browser).saveTo("/dev/full"));
    }

    @Test
    void writesQuotesOfDescriptionsReadably() throws Exception {
        File hall = new File(dir, "flur.wrl");
        // In the file the description reads "Tür \"Nord\"", with backslash-escaped inner quotes
        // and the ü stored as UTF-8.
        Files.write(hall.toPath(), "#VRML V2.0 utf8\nDEF Blick Viewpoint { position 0 1.6 4 description \"Tür \\\"Nord\\\"\" }\n"
                .getBytes("UTF-8"));
        List<String> lines = loadAndWrite(hall, new File(dir, "out1.wrl"));

        // The writer must emit the same backslash escapes, and the next line shows the loader
        // reads them back to an identical save.
        assertTrue(lines.contains("\tdescription \"Tür \\\"Nord\\\"\""), lines.toString());
        assertEquals(lines, loadAndWrite(new File(dir, "out1.wrl"), new File(dir, "out2.wrl")));
    }
}
