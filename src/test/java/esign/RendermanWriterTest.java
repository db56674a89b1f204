/*
 * Writes a small room to a RenderMan RIB file with RendermanWriter and reads it back with
 * RibReader. The floor is a RenderData of three boards and an L-shaped corner piece using two JPEG
 * textures; the wall is an untextured rectangle with a colour. An OffscreenRenderer supplies image
 * size and view through applySettings before write is called. The test then checks the RIB lines,
 * the TIFF textures written beside the RIB, and that RibReader.convert maps the texture names back
 * to the source files under the texture root.
 */
package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RendermanWriterTest {

    @TempDir
    File dir;

    /** A texture of the given colour with a white top row. */
    private File texture(String path, Color color) throws Exception {
        // The image is 8 x 16 pixels with only row 0 white, so a flipped copy shows where the
        // white row ends up.
        BufferedImage img = new BufferedImage(8, 16, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 8; x++)
                img.setRGB(x, y, y == 0 ? 0xFFFFFF : color.getRGB());
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        ImageIO.write(img, "jpg", f);
        return f;
    }

    /** An L-shaped piece at the wall: not convex, so written as a general polygon. */
    private static final float[] CORNER = {3, 0, 0, 0, 0, 4, 0, 0, 1, 0, 4, 4, 0, 1, 1, 3.5f, 4, 0, .5f, 1,
            3.5f, 1, 0, .5f, .25f, 3, 1, 0, 0, .25f};

    /** A board of the floor: x, y, z, s, t of its four corners. */
    private static float[] board(float x0, float x1) {
        // Each vertex is x, y, z, s, t, so a board of four corners is 20 values, and CORNER with
        // six corners is 30. A board spans x0 to x1 and y 0 to 4 and is convex, so it becomes a
        // plain Polygon.
        return new float[] {x0, 0, 0, 0, 0, x1, 0, 0, 1, 0, x1, 4, 0, 1, 1, x0, 4, 0, 0, 1};
    }

    @Test
    void writesRoomAsRibAndReadsTexturesBack() throws Exception {
        File oak = texture("tex/eiche/natur.jpg", new Color(160, 110, 60));
        File beech = texture("tex/buche/hell.jpg", new Color(220, 180, 130));
        // The vertex counts are 4, 4, 4 and 6, one per polygon. The texture indices 0, 1, 0, 0
        // give oak, beech, oak, oak.
        RenderData floor = new RenderData(new float[][] {board(0, 1), board(1, 2), board(2, 3), CORNER},
                new int[][] {{4}, {4}, {4}, {6}}, new String[] {oak.getPath(), beech.getPath()}, new int[] {0, 1, 0, 0}, null);
        RenderData wall = new RenderData();
        wall.outline = new Rectangle2D.Double(0, 0, 3, 4);
        wall.setColor(Color.LIGHT_GRAY);

        OffscreenRenderer camera = new OffscreenRenderer();
        camera.resize(640, 480);
        camera.setTransform(new Vector32(1.5f, 1.6f, 6), new AxisAngle2(0f, 1f, 0f, 0f));
        RendermanWriter writer = new RendermanWriter();
        // applySettings reads the renderer's size and view; the checks below expect Format 640 480
        // 1 and a field of view of 60.
        writer.applySettings(camera);
        File rib = new File(dir, "render/room.rib");
        rib.getParentFile().mkdirs();
        writer.setOutputFile(rib);
        // Image and texture folders go into the RIB as the relative paths given, while the TIFF
        // files themselves are written to textures/ beside the RIB.
        writer.setImageFile(new File("room.tiff"));
        writer.setTextureDir(new File("textures"));
        writer.write(new RenderData[] {floor, wall});

        List<String> lines = Files.readAllLines(rib.toPath());
        assertTrue(lines.contains("Format 640 480 1"));
        assertTrue(lines.contains("Projection \"perspective\" \"fov\" 60.0"));
        // A texture is named after its parent folder and file, so eiche/natur.jpg becomes
        // eiche_natur, and a .tx is made from the .tif.
        assertTrue(lines.contains("MakeTexture \"textures/eiche_natur.tif\" \"textures/eiche_natur.tx\" "
                + "\"clamp\" \"clamp\" \"box\" 1 1 \"compression\" \"deflate\""));
        assertEquals(3, lines.stream().filter(l -> l.startsWith("Polygon \"P\" [ ")).count());
        // The three convex boards become Polygon lines, and the L-shaped piece becomes one
        // GeneralPolygon with a single loop of 6 vertices.
        assertEquals(1, lines.stream().filter(l -> l.startsWith("GeneralPolygon [ 6  ] \"P\"")).count());
        // the surface changes with the texture: oak, beech, oak again
        assertEquals(3, lines.stream().filter(l -> l.startsWith("Surface \"paintedplastic\"")).count());
        // Only the wall has no texture; a constant surface is expected among the lines.
        assertTrue(lines.contains("Surface \"constant\""));
        assertTrue(lines.indexOf("WorldBegin") < lines.indexOf("WorldEnd"));
        // the textures are stored upside down as TIFF beside the RIB
        BufferedImage tif = ImageIO.read(new File(dir, "render/textures/eiche_natur.tif"));
        // Row 15 of the TIFF holds the source's white row 0, so its channels sum above 650. JPEG
        // loss is why the bounds are loose, and row 0 of the TIFF keeps the red of 160 within 10.
        int top = tif.getRGB(0, 15);
        assertTrue((top >> 16 & 0xFF) + (top >> 8 & 0xFF) + (top & 0xFF) > 650);
        assertTrue(Math.abs((tif.getRGB(0, 0) >> 16 & 0xFF) - 160) < 10);

        // read back: each polygon names its texture, found again under the texture root
        File xml = new File(dir, "room.xml");
        // The third argument is the texture root, under which the name eiche_natur is traced back
        // to tex/eiche/natur.jpg.
        RibReader.convert(rib, xml, new File(dir, "tex"));
        String order = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
        assertTrue(order.contains(oak.getPath()), order);
        assertTrue(order.contains(beech.getPath()), order);
        assertTrue(order.contains("0 1 0<"), order);
    }

    @Test
    void readsBackTexturesNamedWithoutFolder() throws Exception {
        File oak = texture("tex/eiche/natur.jpg", new Color(160, 110, 60));
        File rib = new File(dir, "room.rib");
        Files.write(rib.toPath(), java.util.Arrays.asList(
                "Surface \"paintedplastic\" \"texturename\" \"eiche_natur.tif\" \"Kd\" 1 \"Ks\" 1",
                "Polygon \"P\" [ 0 0 0 1 0 0 1 0 1 ] \"st\" [ 0 0 1 0 1 1 ]"));
        File xml = new File(dir, "room.xml");
        // A texture named without a folder, eiche_natur.tif, must still resolve to the same JPEG
        // under the root.
        RibReader.convert(rib, xml, new File(dir, "tex"));
        String order = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
        assertTrue(order.contains(oak.getPath()), order);
    }
}
