/*
 * Reads a small GIMP XCF file from the test resources through XcfImageReader and checks the image
 * size, both layers with names, offsets and pixels, and both paths rebuilt as shapes. Two more
 * tests feed bytes that are no supported XCF file, checking the wrapped IIOException and its
 * cause, and a copy of the file cut short, whose read must end within twenty seconds and keep the
 * layer read before the cut.
 */
package esign;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOException;
import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

import org.junit.jupiter.api.Test;

/**
 * room.xcf was saved by GIMP 2.10 (gimp-console batch mode): 100x80 RGB, a white background layer
 * "Hintergrund" and a red RGBA layer "boden" of 40x30 at 10,20, a closed rectangular path "Raum"
 * through (10,10) (90,10) (90,70) (10,70) and an open curve "Tuer" from (20,5) to (70,5).
 */
class XcfImageReaderTest {

    /** The segment types and end points of a shape's outline. */
    private static List<String> outline(PolylineShape shape) {
        // Records each segment as its PathIterator type number and end point: for a cubic the end
        // is the third pair, c[4] and c[5], for move and line segments the first pair, and a close
        // is written as just close.
        List<String> segments = new ArrayList<String>();
        double[] c = new double[6];
        for (PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            int last = type == PathIterator.SEG_CUBICTO ? 4 : 0;
            segments.add(type == PathIterator.SEG_CLOSE ? "close" : type + ":" + c[last] + "," + c[last + 1]);
        }
        return segments;
    }

    @Test
    void readsLayersAndPathsOfGimpFile() throws Exception {
        // as the client's "import paths" opens it
        XcfImageReader reader = new XcfImageReader(null);
        reader.setInput(new FileImageInputStream(new File(getClass().getResource("room.xcf").toURI())), false, false);
        GimpImage image = reader.readImage();

        assertEquals(100, GimpImage.getWidth(image));
        assertEquals(80, GimpImage.getHeight(image));
        // Each layer counts as one image, so the layer index serves as the image index for
        // getWidth, getHeight and read.
        assertEquals(2, reader.getNumImages(false));
        // Layers are listed topmost first: boden, which lies over the background, is index 0 and
        // Hintergrund index 1.
        RasterLayer boden = (RasterLayer) image.layers.get(0);
        assertEquals("boden", NamedObject.nameOf(boden));
        assertEquals(40, reader.getWidth(0));
        assertEquals(30, reader.getHeight(0));
        assertEquals(10, boden.offsetX);
        assertEquals(20, boden.offsetY);
        // (39, 29) is the last pixel of the 40 by 30 layer in the layer's own coordinates, not at
        // its image position 49, 49.
        assertEquals(0xFFFF0000, reader.read(0, null).getRGB(39, 29));
        assertEquals("Hintergrund", NamedObject.nameOf((RasterLayer) image.layers.get(1)));
        // (99, 79) is the bottom right pixel of the 100 by 80 background.
        assertEquals(0xFFFFFFFF, reader.read(1, null).getRGB(99, 79));

        assertEquals(2, image.paths.size());
        PathGroup raum = (PathGroup) image.paths.get(0);
        assertEquals("Raum", NamedObject.nameOf(raum));
        PolylineShape shape = raum.buildShape(0);
        // The corners span x 10 to 90 and y 10 to 70, giving width 80 and height 60.
        assertEquals(new Rectangle2D.Double(10, 10, 80, 60), shape.getBounds2D());
        // Type 0 is a move and 1 a line; the closed path repeats its start (10,10) as a line
        // before the close.
        assertEquals(List.of("0:10.0,10.0", "1:90.0,10.0", "1:90.0,70.0", "1:10.0,70.0", "1:10.0,10.0", "close"),
                outline(shape));
        PathGroup tuer = (PathGroup) image.paths.get(1);
        assertEquals("Tuer", NamedObject.nameOf(tuer));
        // Type 3 is a cubic: the open curve becomes one Bezier segment ending at (70,5), with no
        // close.
        assertEquals(List.of("0:20.0,5.0", "3:70.0,5.0"), outline(tuer.buildShape(0)));
    }

    @Test
    void rejectsOtherFiles() {
        XcfImageReader reader = new XcfImageReader(null);
        // The header has the signature's form but version 11, so the read gets past the signature
        // and fails on the version.
        reader.setInput(new MemoryCacheImageInputStream(new java.io.ByteArrayInputStream(
                "gimp xcf v011\0\0\0\0\0\0\0\0".getBytes())), false, false);
        // the header check's own exception comes wrapped, with the reason as its cause
        IIOException e = assertThrows(IIOException.class, reader::readImage);
        assertEquals("I/O error reading XCF header!", e.getMessage());
        assertEquals("unsupported XCF file version 11 encountered", e.getCause().getMessage());
        // Bytes without the gimp signature fail earlier, at the signature check, with a different
        // cause.
        reader.setInput(new MemoryCacheImageInputStream(new java.io.ByteArrayInputStream(
                "GIF89a-not-xcf-at-all".getBytes())), false, false);
        assertEquals("Bad XCF signature!", assertThrows(IIOException.class, reader::readImage).getCause().getMessage());
    }

    @Test
    void truncatedFileEndsTheRead() throws Exception {
        // cut inside the background's level offset list, after its second, non-zero offset
        byte[] whole = Files.readAllBytes(new File(getClass().getResource("room.xcf").toURI()).toPath());
        XcfImageReader reader = new XcfImageReader(null);
        reader.setInput(new MemoryCacheImageInputStream(new java.io.ByteArrayInputStream(
                java.util.Arrays.copyOf(whole, 1173))), false, false);
        // The read runs in another thread and fails after 20 seconds, so a read that never ends
        // fails the test instead of hanging the build.
        GimpImage image = assertTimeoutPreemptively(Duration.ofSeconds(20), reader::readImage);
        // the layer read before the cut is kept
        assertEquals(1, image.layers.size());
        assertEquals("boden", NamedObject.nameOf((RasterLayer) image.layers.get(0)));
    }
}
