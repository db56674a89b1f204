/*
 * Builds rasters from the tiles that subclasses hand out through getTile, but keeps no property
 * table, unlike JAI's PlanarImage, which stores the properties set on an image.
 */
package javax.media.jai;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Vector;

/**
 * Stand-in for JAI's PlanarImage (Java Advanced Imaging is not served by any registry): a tiled
 * RenderedImage with an origin, the base of RenderedOp and TiledImage.
 */
public abstract class PlanarImage implements RenderedImage {
    protected int minX;
    protected int minY;
    protected int width;
    protected int height;
    protected int tileWidth;
    protected int tileHeight;
    protected int tileGridXOffset;
    protected int tileGridYOffset;
    protected SampleModel sampleModel;
    protected ColorModel colorModel;

    public int getMinX() { return minX; }
    public int getMinY() { return minY; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getMaxX() { return minX + width; }
    public int getMaxY() { return minY + height; }
    public Rectangle getBounds() { return new Rectangle(minX, minY, width, height); }
    public int getTileWidth() { return tileWidth; }
    public int getTileHeight() { return tileHeight; }
    public int getTileGridXOffset() { return tileGridXOffset; }
    public int getTileGridYOffset() { return tileGridYOffset; }
    public SampleModel getSampleModel() { return sampleModel; }
    public ColorModel getColorModel() { return colorModel; }
    public int getNumBands() { return sampleModel.getNumBands(); }

    public int getMinTileX() { return Math.floorDiv(minX - tileGridXOffset, tileWidth); }
    public int getMinTileY() { return Math.floorDiv(minY - tileGridYOffset, tileHeight); }
    public int getNumXTiles() { return Math.floorDiv(getMaxX() - 1 - tileGridXOffset, tileWidth) - getMinTileX() + 1; }
    public int getNumYTiles() { return Math.floorDiv(getMaxY() - 1 - tileGridYOffset, tileHeight) - getMinTileY() + 1; }

    /** The part of tile (tileX, tileY) that lies inside the image. */
    public Rectangle getTileRect(int tileX, int tileY) {
        return getBounds().intersection(new Rectangle(tileGridXOffset + tileX * tileWidth,
                tileGridYOffset + tileY * tileHeight, tileWidth, tileHeight));
    }

    public Vector<RenderedImage> getSources() { return null; }
    /**
     * Any name gives Image.UndefinedProperty in this stub, whereas JAI's PlanarImage gives that
     * only for a name with no property set.
     */
    public Object getProperty(String name) { return Image.UndefinedProperty; }
    public String[] getPropertyNames() { return null; }

    public Raster getData() {
        return getData(getBounds());
    }

    public Raster getData(Rectangle rect) {
        WritableRaster raster = Raster.createWritableRaster(
                sampleModel.createCompatibleSampleModel(rect.width, rect.height), new Point(rect.x, rect.y));
        return copyData(raster);
    }

    public WritableRaster copyData(WritableRaster raster) {
        // A null raster throws NullPointerException here, whereas RenderedImage's contract has
        // copyData create a fitting raster when it is given null.
        Rectangle want = raster.getBounds().intersection(getBounds());
        for (int ty = 0; ty < getNumYTiles(); ty++) {
            for (int tx = 0; tx < getNumXTiles(); tx++) {
                Rectangle part = getTileRect(getMinTileX() + tx, getMinTileY() + ty).intersection(want);
                if (!part.isEmpty()) {
                    Raster tile = getTile(getMinTileX() + tx, getMinTileY() + ty);
                    raster.setRect(tile.createChild(part.x, part.y, part.width, part.height, part.x, part.y, null));
                }
            }
        }
        return raster;
    }

    /** The whole image as a BufferedImage with its origin at 0,0. */
    public BufferedImage getAsBufferedImage() {
        WritableRaster raster = (WritableRaster) getData();
        return new BufferedImage(colorModel, raster.createWritableTranslatedChild(0, 0),
                colorModel.isAlphaPremultiplied(), null);
    }

    /** Lets go of the pixels; nothing is cached here, so there is nothing to free. */
    public void dispose() {
    }
}
