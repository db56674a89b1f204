package com.belretra.parkettstudio.ui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * <p>
 * A spacer panel is a panel that has a preferred height of 1 pixel unless
 * the preferred size is set explicitly.
 * </p>
 */
public final class SpacerPanel extends JPanel {
    
    private int preferredHeight = 1;
    
    /** Creates a new instance of Spacer with a preferred height of one
     * pixel. */
    public SpacerPanel() {
        this(1);
    }
    
    /** Creates a new instance of Spacer. The given height is not used.
     * @param preferredHeight The given preferred height
     */
    private SpacerPanel(int preferredHeight) {
    }
    
    /**
     * Returns the preferred size of this spacer panel. If the preferred size
     * is not explicitly set, the height defaults to 1 and the width is left
     * untouched.
     * @return the preferred size of this spacer panel
     */
    @Override
    public final Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        
        // An explicitly set preferred size wins entirely, height included.
        if (!isPreferredSizeSet()) {
            dim.height = preferredHeight;
        }
        return dim;
    }
    
    /**
     * Draws a horizontal line along the top edge instead of the default
     * painting.
     * @param graphics the given context
     */
    @Override
    protected final void paintComponent(Graphics graphics) {
        // super.paintComponent is not called, so no background is filled; the line uses the
        // current graphics color.
        graphics.drawLine(0, 0, getWidth(), 0 );
    }

}
