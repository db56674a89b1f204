/*
 * Handle drawn as a filled and outlined ellipse inside its bounds, whose hit test accepts only
 * points inside that ellipse.
 */
package esign;

public final class EllipseHandle extends FillAndOutlinePainter
{

    public EllipseHandle()
    {
    }

    @Override
    public final boolean containsPoint(int i, int j)
    {
        if(!super.containsPoint(i, j))
        {
            return false;
        } else
        {
            IntRectangle intrectangle = getBounds();
            long l = i - intrectangle.x - intrectangle.width / 2;
            long l1 = j - intrectangle.y - intrectangle.height / 2;
            // Fixed-point ellipse test: both terms are scaled by 1024 and compared with 256,
            // meaning (dx/w)² + (dy/h)² ≤ 1/4. For bounds 0,0,100,50 the point 100,25 gives 256 +
            // 0 and counts as inside; 0,0 gives 256 + 256 and counts as outside.
            long l2 = (l * l << 10) / (long)(intrectangle.width * intrectangle.width);
            long l3 = (l1 * l1 << 10) / (long)(intrectangle.height * intrectangle.height);
            return l2 + l3 <= 256L;
        }
    }

    @Override
    protected final void paintFill(AbstractGraphics abstractgraphics)
    {
        abstractgraphics.fillOvalBounds(getBounds());
    }

    @Override
    protected final void paintOutline(AbstractGraphics abstractgraphics)
    {
        IntRectangle intrectangle;
        (intrectangle = new IntRectangle()).setBounds(getBounds());
        intrectangle.width--;
        intrectangle.height--;
        // For a stroke width of 5 both insets are 2; a width of 1 gives 0.
        intrectangle.shrinkBy((strokeWidth - 1) / 2, (strokeWidth - 1) / 2);
        abstractgraphics.drawOvalBounds(intrectangle);
    }
}
