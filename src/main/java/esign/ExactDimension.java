/*
 * Dimension that keeps an exact double width and height and derives the integer fields from them,
 * so repeated zooming compounds on the exact values rather than on truncated integers.
 */
package esign;

public final class ExactDimension extends IntDimension
{
    private double exactWidth;
    private double exactHeight;

    public ExactDimension()
    {
    }

    public ExactDimension(double d, double d1)
    {
        exactWidth = d;
        exactHeight = d1;
        updateIntSize();
    }

    @Override
    public final void setZoom(double d)
    {
        exactWidth *= d;
        exactHeight *= d;
        updateIntSize();
    }

    private void updateIntSize()
    {
        // The tiny offset absorbs rounding error: 100 zoomed by 0.29 is 28.999999999999996 and
        // floors to 29, not 28.
        width = (int)Math.floor(exactWidth + 1.0E-009D);
        height = (int)Math.floor(exactHeight + 1.0E-009D);
    }

    @Override
    public final double getWidth()
    {
        return exactWidth;
    }

    @Override
    public final double getHeight()
    {
        return exactHeight;
    }
}
