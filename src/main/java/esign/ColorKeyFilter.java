/*
 * Image filter that turns every pixel whose RGB matches the given color into 0, fully transparent
 * black, whatever that pixel's alpha was.
 */
package esign;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

final class ColorKeyFilter extends RGBImageFilter
{
    public ColorKeyFilter(TitleAreaDialog basedialog, Color color)
    {
        canFilterIndexColorModel = true;
        transparentColorRGB = 0xffffff & color.getRGB();
    }

    @Override
    public final int filterRGB(int x, int y, int rgb)
    {
        if((rgb & 0xffffff) == transparentColorRGB)
            return 0;
        else
            return rgb;
    }

    private int transparentColorRGB;
}
