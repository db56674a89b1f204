/*
 * Edit policy that grays the host owner's background and foreground while one of six request types
 * (move, add children, clone, connection start or end, create child) hovers, and puts the saved
 * colors back in onDrag. Only "selection hover" requests get the host as target. A non-null
 * savedBackground marks the grayed state both handlers share.
 */
package esign;

import java.awt.Color;

/**
 * <p/>
 * Grays out the host's view while a matching request hovers over it
 * and restores its colors afterwards.
 */
public final class SelectionHoverPolicy extends FeedbackTool {

    @Override
    public final void onDrag(final EditRequest r) {
        // Restores both colors and clears both fields, so the next hover saves the colors again.
        if (savedBackground != null) {
            setHoverBackground(savedBackground);
            savedBackground = null;
            getHoverFigure().setForegroundColor(savedConnectionColor);
            savedConnectionColor = null;
        }
    }

    private ViewComponent getHoverFigure() {
        return ((ElementContainer) getHost()).getOwner();
    }

    private void setHoverBackground(final Color c) {
        getHoverFigure().setBackgroundColor(c);
    }

    @Override
    public final EditPart findTarget(final EditRequest r) {
        return (r.getType().equals("selection hover")) ?
                getHost() :
                null;
    }

    @Override
    public final void onHover(final EditRequest r) {
        Object t = r.getType();
        if (t.equals("move") ||
                t.equals("add children") ||
                t.equals("clone") ||
                t.equals("connection start") ||
                t.equals("connection end") ||
                t.equals("create child")) {
            // Saving only when nothing is saved yet keeps repeated hovers from overwriting the
            // original colors with gray.
            if (savedBackground == null) {
                savedBackground = getHoverFigure().getBackgroundColor();
                setHoverBackground(Color.GRAY);
                savedConnectionColor = getHoverFigure().getForegroundColor();
                getHoverFigure().setForegroundColor(Color.GRAY);
            }
        }
    }

    private Color savedBackground;

    private Color savedConnectionColor;
}
