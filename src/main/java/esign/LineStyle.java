/*
 * Strokes a rectangle outline of a set line width inside the bounds returned by render, optionally
 * in a fixed color. It reports that width as its margin handle.
 */
package esign;

import java.awt.Color;

public final class LineStyle extends AbstractRenderer {

    private int width = 1;
	private Color color=null;
	
    private LineStyle (Color color, int size) {
        this.color = color;
        width = size;
    }

    public LineStyle (int width) {
        this(null, width);
    }
    
    public LineStyle()
    {
    }
    
    @Override
    public final AutoexposeMargin getHandle() {
        return new AutoexposeMargin(width);
    }
    
    @Override
    public final boolean isOpaque() {
    	return true;
    }

    @Override
    public final void paint(ViewComponent w, AbstractGraphics ua1, AutoexposeMargin n) {
        // The rectangle lives in the inherited sharedRenderer and is overwritten on every paint.
        sharedRenderer.setBounds(render(w, n));
        // Odd widths take one more unit off width and height before shrinking by width/2. Example:
        // width 3 drops 1, then shrinks by 1.
        if ((width % 2) == 1) {
            sharedRenderer.width--;
            sharedRenderer.height--;
        }
        sharedRenderer.shrinkBy(width / 2, width / 2);
        ua1.setLineWidth(width);
        // The int and no-arg constructors leave the color null, so the graphics keeps its current
        // foreground.
        if (color != null) {
            ua1.setForegroundColor(color);
        }
        ua1.drawRectangleBounds(sharedRenderer);
    }

}
