/*
 * Opaque renderer that draws a black-on-white focus rectangle just inside the element's bounds,
 * after a one-unit margin given by getHandle.
 */
package esign;

import java.awt.Color;

public final class OutlineRenderer extends AbstractRenderer {

    public OutlineRenderer() {
    }

    public final AutoexposeMargin getHandle() {
        return new AutoexposeMargin(1);
    }

    public final boolean isOpaque() {
        return true;
    }

    public final void paint(ViewComponent element, AbstractGraphics graphics, AutoexposeMargin autoexposemargin) {
        IntRectangle rect = render(element, autoexposemargin);
        sharedRenderer.setBounds(rect);
        // Shrinking by one makes a 10 by 10 area outline as 9 by 9, so the right and bottom edges
        // stay within the area.
        sharedRenderer.width--;
        sharedRenderer.height--;
        graphics.setForegroundColor(Color.black);
        graphics.setBackgroundColor(Color.white);
        graphics.drawFocusBounds(sharedRenderer);
    }
}
