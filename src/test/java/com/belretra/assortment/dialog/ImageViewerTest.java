/*
 * Checks that ImageViewer.loadFiles, called with a set holding an unreadable file after a good
 * load, leaves the files field at the earlier set; the images are written to a temporary folder
 * for each test.
 */
package com.belretra.assortment.dialog;

import static com.belretra.assortment.AssortmentFixture.editor;
import static com.belretra.assortment.AssortmentFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The image viewer's mosaic: a set of images that can't be read whole leaves the mosaic shown,
 * and its tiles keep their files.
 */
class ImageViewerTest {

    @TempDir
    Path dir;

    @Test
    void anUnreadableImageLeavesTheShownMosaicAndItsFiles() throws Exception {
        File oak = image("oak.png");
        File beech = image("beech.png");
        // A text file with a .png name, which ImageIO cannot decode.
        File broken = Files.writeString(dir.resolve("broken.png"), "no image").toFile();
        ImageViewer[] viewer = new ImageViewer[1];
        Frame frame = editor().getFrame();
        onEdt(() -> {
            viewer[0] = new ImageViewer(frame);
            viewer[0].loadFiles(new File[] { oak, beech }, false);
            // The second set shares beech with the first but ends with the broken file.
            viewer[0].loadFiles(new File[] { beech, broken }, false);
        });
        // Both the order and the contents of the first array must remain.
        assertArrayEquals(new File[] { oak, beech }, viewer[0].files);
    }

    private File image(String name) throws Exception {
        File file = dir.resolve(name).toFile();
        // A 40×30 all-black RGB picture, enough to be read back as an image.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }
}
