/*
 * Base for Paintable renderers: it is not opaque by default, reports zero spacing, and gives
 * subclasses a helper that turns an element's bounds, inset by a margin, into a rectangle.
 */
package esign;

public abstract class AbstractRenderer implements Paintable {

    public AbstractRenderer() {
    }

    protected static final IntRectangle render(ViewComponent element, AutoexposeMargin autoexposemargin) {
        sharedRenderer.setBounds(element.getBounds());
        return sharedRenderer.insetBy(autoexposemargin);
    }

    public final IntDimension getSpacing() {
        return defaultPaint;
    }

    public boolean isOpaque() {
        return false;
    }

    private static final IntDimension defaultPaint = new IntDimension();
    /**
     * One static rectangle shared by all renderers, so each call to render overwrites the
     * rectangle the previous call returned.
     */
    protected static IntRectangle sharedRenderer = new IntRectangle();
}
