package com.belretra.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads the pixel size and the physical resolution of an image from its header. Set the input,
 * call check(), then read the values; a resolution the file does not state is -1.
 */
public class ImageInfo {

    private InputStream input;
    private int width = -1;
    private int height = -1;
    private int physicalWidthDpi = -1;
    private int physicalHeightDpi = -1;

    public void setInput(InputStream input) {
        this.input = input;
    }

    /**
     * Returns true if the input is an image of a known format; the stream itself stays open.
     */
    public boolean check() {
        width = height = physicalWidthDpi = physicalHeightDpi = -1;
        try (ImageInputStream stream = ImageIO.createImageInputStream(input)) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(stream);
            if (!readers.hasNext()) {
                return false;
            }
            ImageReader reader = readers.next();
            try {
                reader.setInput(stream, true);
                width = reader.getWidth(0);
                height = reader.getHeight(0);
                IIOMetadata metadata = reader.getImageMetadata(0);
                if (metadata != null && metadata.isStandardMetadataFormatSupported()) {
                    IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree("javax_imageio_1.0");
                    physicalWidthDpi = dpi(root, "HorizontalPixelSize");
                    physicalHeightDpi = dpi(root, "VerticalPixelSize");
                }
            } finally {
                reader.dispose();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The standard metadata gives millimetres per pixel. */
    private static int dpi(IIOMetadataNode root, String name) {
        if (root.getElementsByTagName(name).getLength() == 0) {
            return -1;
        }
        float mm = Float.parseFloat(((IIOMetadataNode) root.getElementsByTagName(name).item(0)).getAttribute("value"));
        return mm > 0 ? Math.round(25.4F / mm) : -1;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPhysicalWidthDpi() {
        return physicalWidthDpi;
    }

    public int getPhysicalHeightDpi() {
        return physicalHeightDpi;
    }
}
