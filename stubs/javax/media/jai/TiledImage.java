package javax.media.jai;

import java.awt.Point;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

/**
 * Stand-in for JAI's TiledImage (Java Advanced Imaging is not served by any registry): a writable
 * image made of tiles of the given sample model, each tile created when first asked for.
 */
public class TiledImage extends PlanarImage {
    private final WritableRaster[][] tiles;

    public TiledImage(int minX, int minY, int width, int height, int tileGridXOffset, int tileGridYOffset,
            SampleModel tileSampleModel, ColorModel colorModel) {
        this.minX = minX;
        this.minY = minY;
        this.width = width;
        this.height = height;
        this.tileGridXOffset = tileGridXOffset;
        this.tileGridYOffset = tileGridYOffset;
        this.tileWidth = tileSampleModel.getWidth();
        this.tileHeight = tileSampleModel.getHeight();
        this.sampleModel = tileSampleModel;
        this.colorModel = colorModel;
        tiles = new WritableRaster[Math.max(0, getNumYTiles())][Math.max(0, getNumXTiles())];
    }

    public Raster getTile(int tileX, int tileY) {
        return getWritableTile(tileX, tileY);
    }

    public WritableRaster getWritableTile(int tileX, int tileY) {
        int i = tileY - getMinTileY();
        int j = tileX - getMinTileX();
        if (tiles[i][j] == null) {
            tiles[i][j] = Raster.createWritableRaster(sampleModel, new Point(
                    tileGridXOffset + tileX * tileWidth, tileGridYOffset + tileY * tileHeight));
        }
        return tiles[i][j];
    }

    /** Tiles stay in memory; releasing one has nothing to do. */
    public void releaseWritableTile(int tileX, int tileY) {
    }
}
