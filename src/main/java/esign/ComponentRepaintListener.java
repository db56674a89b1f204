package esign;

import java.awt.Component;

public final class ComponentRepaintListener implements LayoutSource {
    
    private final Component component;

    public ComponentRepaintListener(Component component) {
        this.component = component;
    }

    /**
     * Method: layoutFor Repaints the attached component for the given bounds
     */
    @Override
    public final AbstractGraphics layoutFor(IntRectangle bounds) {
        // Repaints only the requested area and always returns null, so callers get no graphics
        // object back.
        component.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
        return null;
    }

    /**
     * Method: reset Does nothing
     */
    @Override
    public final void reset() {
    }
}
