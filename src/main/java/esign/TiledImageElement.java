/*
 * Gimp item backed by a JAI TiledImage whose bytes per pixel and alpha flag come from the image
 * type. The static init sets these up, and the static getters read them back.
 */
package esign;

import javax.media.jai.TiledImage;

public abstract class TiledImageElement extends GimpItem{
	private TiledImage image;
	private int dataType;
	private boolean flag;
	public TiledImageElement() {
		image=null;
		dataType=0;
		flag=false;
	}
	public final TiledImage getImage() {
        return image;
     }
	public static void init(TiledImageElement tiledImageElement,GimpImage gimpImage,int x,
    		int y,int width,int height,GimpImageType gimpImageType,String string) {
    	init(tiledImageElement,gimpImage,x,y,width,height,string);
    	// dataType must be set before createTiledImage, which receives it as the per-pixel byte
    	// count.
    	tiledImageElement.dataType=GimpImage.bytesPerPixel(gimpImageType);
    	tiledImageElement.flag=GimpImage.hasAlpha(gimpImageType);
    	tiledImageElement.image=RasterLayer.createTiledImage(width,height,tiledImageElement.dataType);
    }
	public static TiledImage getImageOf(TiledImageElement tiledImageElement_) {
		return tiledImageElement_.image;
	}
	public static boolean isFlagSet(TiledImageElement tiledImageElement_) {
		return tiledImageElement_.flag;
	}
	public static int getDataType(TiledImageElement tiledImageElement_) {
		return tiledImageElement_.dataType;
	}
}
