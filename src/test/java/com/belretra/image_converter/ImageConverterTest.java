/*
 * Exercises ImageConverter on pictures written into a JUnit temporary folder. picture writes a 400
 * by 300 image, red on the left and blue on the right. near accepts an opaque pixel within 40 per
 * channel of a colour, enough to allow for lossy JPEG. preview runs createPreview and checks for a
 * palette PNG. Settings such as target size, orientation and fit mode stay on the converter, so
 * each step in the preview test runs with the settings left by the step before. Other tests cover
 * thumbnail cutting, PNG conversion, and convert copying web formats while re-encoding BMP as
 * JPEG.
 */
package com.belretra.image_converter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageConverterTest {

    /**
     * JUnit injects a fresh temporary folder for each test.
     */
    @TempDir
    File dir;

    /** A landscape picture, red on the left half and blue on the right. */
    private File picture(String name, String format, int type) throws Exception {
        BufferedImage img = new BufferedImage(400, 300, type);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 200, 300);
        g.setColor(Color.BLUE);
        g.fillRect(200, 0, 200, 300);
        g.dispose();
        File f = new File(dir, name);
        // ImageIO.write returns false when it has no writer for the format, which would leave no
        // file to convert.
        assertTrue(ImageIO.write(img, format, f));
        return f;
    }

    private static boolean near(int rgb, Color c) {
        // The alpha flag keeps the pixel's alpha, so transparent border pixels fail the 255 check.
        Color p = new Color(rgb, true);
        return p.getAlpha() == 255 && Math.abs(p.getRed() - c.getRed()) < 40
                && Math.abs(p.getGreen() - c.getGreen()) < 40 && Math.abs(p.getBlue() - c.getBlue()) < 40;
    }

    private BufferedImage preview(ImageConverter converter, File src) throws Exception {
        File out = new File(dir, "previews");
        out.mkdirs();
        // The returned file holds only the bare name "room.png", so the image is read back from
        // the out folder.
        File result = converter.createPreview(src, out, null, -1);
        assertEquals("room.png", result.getPath());
        BufferedImage img = ImageIO.read(new File(out, "room.png"));
        // Previews must be written as palette PNGs.
        assertTrue(img.getColorModel() instanceof IndexColorModel);
        return img;
    }

    @Test
    void createPreviewFitsRotatesCropsAndBorders() throws Exception {
        File src = picture("room.jpg", "jpg", BufferedImage.TYPE_INT_RGB);
        ImageConverter converter = new ImageConverter();
        converter.setTargetSize(100, 100);

        // fit: 400x300 shrinks to 100x75, the 25 rows left go to a transparent border above and below
        BufferedImage fit = preview(converter, src);
        assertEquals(100, fit.getWidth());
        assertEquals(100, fit.getHeight());
        // Shifting by 24 leaves the alpha byte; rows 5 and 95 lie in the transparent rows above
        // and below the 75 image rows.
        assertEquals(0, fit.getRGB(50, 5) >>> 24);
        assertEquals(0, fit.getRGB(50, 95) >>> 24);
        // At 100 wide, x 20 falls in the red half (0 to 49) and x 80 in the blue half.
        assertTrue(near(fit.getRGB(20, 50), Color.RED));
        assertTrue(near(fit.getRGB(80, 50), Color.BLUE));

        // rotate: landscape to portrait turns it clockwise (red on top), 75x100 padded on the right
        converter.setOrientation(1);
        BufferedImage rotated = preview(converter, src);
        assertTrue(near(rotated.getRGB(35, 20), Color.RED));
        assertTrue(near(rotated.getRGB(35, 80), Color.BLUE));
        // The rotated image is 75 wide, so x 90 lies in the transparent padding on the right.
        assertEquals(0, rotated.getRGB(90, 50) >>> 24);

        // crop: upper left corner, filled to the height and cut on the right
        converter.setOrientation(0);
        // Worked through: the height 300 scales to 100 at one third, the width 400 to about 133,
        // and x 0 to 99 is kept. Red then covers x 0 to about 66, so 30 is red and 90 blue.
        converter.setFitMode(2);
        BufferedImage cropped = preview(converter, src);
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        assertTrue(near(cropped.getRGB(30, 50), Color.RED));
        assertTrue(near(cropped.getRGB(90, 50), Color.BLUE));
    }

    @Test
    void fitImageCutsTheMiddleToTheTargetShape() throws Exception {
        // as the category dialog makes its 40x40 thumbnails
        ImageConverter converter = new ImageConverter();
        converter.setTargetSize(40, 40);
        // Worked through: the middle 300 by 300 square (x 50 to 350) scales to 40 at 40/300. Its
        // 150 red columns become x 0 to 19 and the blue x 20 to 39, so 18 and 21 sit on either
        // side of the edge.
        RenderedOp fitted = converter.fitImage(JAI.create("fileload", picture("cat.png", "png",
                BufferedImage.TYPE_INT_RGB).getPath()), true);
        assertEquals(40, fitted.getWidth());
        assertEquals(40, fitted.getHeight());
        // x 50 to 350 of the picture is kept: as much red as blue
        BufferedImage img = fitted.getAsBufferedImage();
        assertTrue(near(img.getRGB(5, 20), Color.RED));
        assertTrue(near(img.getRGB(34, 20), Color.BLUE));
        assertTrue(near(img.getRGB(18, 20), Color.RED));
        assertTrue(near(img.getRGB(21, 20), Color.BLUE));
    }

    @Test
    void convertToPngKeepsSizeAndColours() throws Exception {
        File src = picture("room.png", "png", BufferedImage.TYPE_INT_ARGB);
        File out = new File(dir, "out");
        out.mkdirs();
        // The returned file again holds only the name; the image is read from the out folder.
        assertEquals("room.png", ImageConverter.convertToPng(src, out, null, false).getPath());
        BufferedImage png = ImageIO.read(new File(out, "room.png"));
        assertTrue(png.getColorModel() instanceof IndexColorModel);
        assertEquals(400, png.getWidth());
        // Exact colour equality: the palette keeps pure red and blue unchanged.
        assertEquals(Color.RED.getRGB(), png.getRGB(10, 10));
        assertEquals(Color.BLUE.getRGB(), png.getRGB(390, 290));
    }

    @Test
    void convertCopiesWebFormatsAndReencodesBmp() throws Exception {
        File out = new File(dir, "textures");
        out.mkdirs();
        ImageConverter converter = new ImageConverter();
        // convert fills this array; the tests check width, height, resolution and physical width
        // at indexes 0, 1, 2 and 4.
        double[] info = new double[6];
        for (String ext : new String[] {"gif", "jpg", "png"}) {
            // The GIF source is written as an indexed image, the other formats as RGB.
            File src = picture("floor." + ext, ext, ext.equals("gif") ? BufferedImage.TYPE_BYTE_INDEXED
                    : BufferedImage.TYPE_INT_RGB);
            assertEquals("floor." + ext, converter.convert(src, out, info).getPath());
            // Web formats are copied byte for byte, not re-encoded.
            assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(new File(out, "floor." + ext).toPath()));
            assertEquals(400, info[0]);
            assertEquals(300, info[1]);
        }
        // gif states no resolution: 75 dpi is assumed, so 400 pixels are 135.47 mm
        assertEquals(75, info[2]);
        assertEquals(400 / 75.0 * 25.4, info[4], 1e-9);

        File bmp = picture("Scan.BMP", "bmp", BufferedImage.TYPE_INT_RGB);
        // A BMP is re-encoded as JPEG: the base name keeps its case, and the upper-case extension
        // is still recognised.
        assertEquals("Scan.jpg", converter.convert(bmp, out, info).getPath());
        BufferedImage jpg = ImageIO.read(new File(out, "Scan.jpg"));
        assertEquals(400, jpg.getWidth());
        assertEquals(300, jpg.getHeight());
        assertTrue(near(jpg.getRGB(100, 150), Color.RED));
        assertTrue(near(jpg.getRGB(300, 150), Color.BLUE));

        // A file with an unknown extension gives null; this file is never created.
        assertNull(converter.convert(new File(dir, "notes.txt"), out, info));
    }
}
