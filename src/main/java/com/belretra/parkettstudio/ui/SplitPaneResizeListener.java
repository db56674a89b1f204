package com.belretra.parkettstudio.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class SplitPaneResizeListener extends ComponentAdapter {
    private Gallery view;
    /**
     * Constructor.
     */
    SplitPaneResizeListener(Gallery view) {
        super();
        this.view = view;
    }
    /**
     * Set the divider location when the rootPanel has a non-zero
     * size.
     *
     * <p>Note: This will remove this listener from the split pane.
     *
     * @see ComponentListener#componentResized(ComponentEvent)
     */
    public final void componentResized(ComponentEvent e) {
        int w = view.rootPanel.getWidth();
        int h = view.rootPanel.getHeight();

        // Before layout the root panel is 0 x 0, and a proportional divider location would resolve
        // to 0. So the listener waits for a real size.
        if (w > 0 && h > 0) {
            /* layout has been done, do not resize again */
            view.splitPane.setDividerLocation(0.5D);
            // One-shot: removing the listener keeps later resizes from moving the divider back to
            // the middle.
            view.splitPane.removeComponentListener(this);
        }
    }
}
