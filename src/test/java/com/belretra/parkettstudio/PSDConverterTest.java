package com.belretra.parkettstudio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PSDConverterTest {

    @TempDir
    File dir;

    /** One layer of the test document: bounds, name and one ARGB value for all its pixels. */
    private static void layerRecord(DataOutputStream out, int x, int y, int w, int h, String name) throws IOException {
        out.writeInt(y);
        out.writeInt(x);
        out.writeInt(y + h);
        out.writeInt(x + w);
        out.writeShort(4);
        for (int id : new int[] {-1, 0, 1, 2}) {
            out.writeShort(id);
            out.writeInt(2 + w * h);
        }
        out.writeBytes("8BIMnorm");
        out.writeInt(0xFF000000);
        int extra = 4 + 4 + 1 + name.length();
        out.writeInt(extra);
        out.writeInt(0);
        out.writeInt(0);
        out.writeByte(name.length());
        out.writeBytes(name);
    }

    private static void layerPixels(DataOutputStream out, int w, int h, int argb, boolean fade) throws IOException {
        for (int shift : new int[] {24, 16, 8, 0}) {
            out.writeShort(0);
            for (int i = 0; i < w * h; i++) {
                // with fade the right half of the layer has a quarter of the alpha
                int value = (argb >>> shift) & 0xFF;
                out.writeByte(fade && shift == 24 && i % w >= w / 2 ? value / 4 : value);
            }
        }
    }

    /**
     * A 20x10 RGB document: a blue background layer with the given bounds, a green layer "deko" and
     * a red layer "Boden" at 5,2.
     */
    private File writePsd(String name, int bgX, int bgY, int bgW, int bgH) throws IOException {
        ByteArrayOutputStream layers = new ByteArrayOutputStream();
        DataOutputStream l = new DataOutputStream(layers);
        l.writeInt(0);
        l.writeShort(3);
        layerRecord(l, bgX, bgY, bgW, bgH, "Hintergrund");
        layerRecord(l, 0, 0, 4, 4, "deko");
        layerRecord(l, 5, 2, 6, 4, "Boden");
        layerPixels(l, bgW, bgH, 0xFF0000FF, false);
        layerPixels(l, 4, 4, 0xFF00FF00, false);
        layerPixels(l, 6, 4, 0xFFFF0000, true);
        File file = new File(dir, name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("8BPS");
            out.writeShort(1);
            out.write(new byte[6]);
            out.writeShort(3);
            out.writeInt(10);
            out.writeInt(20);
            out.writeShort(8);
            out.writeShort(3);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(layers.size());
            layers.writeTo(out);
        }
        return file;
    }

    @Test
    void convertsLayeredPsdToPngBesideIt() throws Exception {
        File psd = writePsd("raum.psd", 0, 0, 20, 10);
        PSDConverter.main(new String[] {psd.getPath()});
        BufferedImage png = ImageIO.read(new File(dir, "raum.png"));
        assertEquals(20, png.getWidth());
        assertEquals(10, png.getHeight());
        // the background stays opaque blue; the "deko" layer is not read
        assertEquals(0xFF0000FF, png.getRGB(1, 1));
        assertEquals(0xFF0000FF, png.getRGB(15, 8));
        // under the opaque half of "Boden" the picture is cut out, under the rest alpha is 255 - 63
        assertEquals(0, png.getRGB(6, 3) >>> 24);
        assertEquals(255 - 63, png.getRGB(9, 3) >>> 24);

        // a first layer smaller than the document is put on a white canvas at its own place
        PSDConverter.main(new String[] {writePsd("klein.psd", 12, 6, 8, 4).getPath()});
        BufferedImage small = ImageIO.read(new File(dir, "klein.png"));
        assertEquals(20, small.getWidth());
        assertEquals(0xFFFFFFFF, small.getRGB(11, 9));
        assertEquals(0xFF0000FF, small.getRGB(12, 6));
    }

    @Test
    void negativeLayerCountIsReadAsItsSize() throws Exception {
        // Photoshop writes the count negative when the first alpha channel holds the merged transparency
        File psd = writePsd("negativ.psd", 0, 0, 20, 10);
        try (RandomAccessFile raf = new RandomAccessFile(psd, "rw")) {
            raf.seek(42);
            raf.writeShort(-3);
        }
        PSDConverter.main(new String[] {psd.getPath()});
        assertEquals(0xFF0000FF, ImageIO.read(new File(dir, "negativ.png")).getRGB(1, 1));
    }

    @Test
    void reportsMissingArgumentAndMissingFile() throws Exception {
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> PSDConverter.main(new String[0]));

        // without -ps a missing file is read as an empty document: nothing is written
        PSDConverter.main(new String[] {new File(dir, "fehlt.psd").getPath()});
        assertFalse(new File(dir, "fehlt.png").exists());

        // with -ps (started from the property sheet) the file name is the second argument and the
        // error is shown in a dialog
        String missing = new File(dir, "fehlt.psd").getPath();
        String message = dialogMessageOfPropertySheetStart(missing);
        assertTrue(message.startsWith("Die Datei \"" + missing + "\" wurde nicht gefunden."), message);

        // -ps converts an existing file as well
        File psd = writePsd("ps.psd", 0, 0, 20, 10);
        PSDConverter.main(new String[] {"-ps", psd.getPath()});
        assertEquals(20, ImageIO.read(new File(dir, "ps.png")).getWidth());
    }

    @Test
    void reportsAPictureThatCannotBeWrittenInADialog() throws Exception {
        File psd = writePsd("voll.psd", 0, 0, 20, 10);
        // a folder with a file in it where the picture goes
        new File(dir, "voll.png/x").mkdirs();
        String message = dialogMessageOfPropertySheetStart(psd.getPath());
        assertTrue(message != null && message.startsWith("Beim Export ist ein Fehler aufgetreten."), message);
    }

    /** Starts the converter with -ps as the property sheet does and returns the message of its error dialog. */
    private static String dialogMessageOfPropertySheetStart(String file) throws InterruptedException {
        Thread run = new Thread(() -> PSDConverter.main(new String[] {"-ps", file}));
        run.start();
        String message = null;
        for (int i = 0; i < 100 && message == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    message = (String) pane.getMessage();
                    w.dispose();
                }
            }
        }
        run.join(5000);
        return message;
    }
}
