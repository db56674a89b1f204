/*
 * Declares the repaint contract for view components: subclasses draw regions, paint from a root,
 * reset, and take bounds and a layout listener. The concrete draw and paintClip only adapt
 * rectangle and Graphics2D inputs onto the abstract drawRect and setBounds.
 */
package esign;

import java.awt.Graphics2D;

public abstract class AbstractRepaintManager {
    
    private RendererListener _listeners[] = new RendererListener[0];

	public abstract void setViewport(ViewComponent component);

	public abstract void drawRect(ViewComponent component, int x, int y,
			int width, int height);
    
    /**
     * Unpacks the rectangle into coordinates so that every region redraw goes through the single
     * abstract drawRect.
     */
    public final void draw(ViewComponent component, IntRectangle rect) {
        int x = rect.x;
        int y = rect.y;
        int w = rect.width;
        int h = rect.height;
        drawRect(component, x, y, w, h);
    }

	public abstract void paint(ViewComponent root);

	public abstract void reset();

    //--------------------------------------------------------------------------
    //  void paintClip(Graphics2D gc)
    //
	void paintClip(Graphics2D gc) {
		// The graphics context's current clip rectangle becomes the manager's bounds.
		IntRectangle bounds = new IntRectangle(gc.getClipBounds());
		setBounds(bounds);
	}

	public abstract void setBounds(IntRectangle bounds);

	public abstract void setListener(LayoutSource listener);

}
