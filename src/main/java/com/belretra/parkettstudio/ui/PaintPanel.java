package com.belretra.parkettstudio.ui;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A panel that is painted by the pattern info view.
 */
final class PaintPanel extends JPanel {
    private PatternSelectionPanel owner;

    PaintPanel(PatternSelectionPanel owner) {
        super();

        this.owner = owner;
    }

    @Override
    protected final void paintComponent(Graphics g) {
        // The background is painted first; the pattern info view then draws with previewPanel as
        // its component.
        super.paintComponent(g);
        
        owner.patternInfoView.paint(owner.previewPanel, g);
    }
}
