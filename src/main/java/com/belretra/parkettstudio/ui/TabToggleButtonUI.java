/*
 * Windows toggle button UI used for tab-like buttons. Painting runs in layers: optional
 * translucent bars at the left and right edges, then a rounded highlight when the button is
 * selected or under the mouse, then the superclass paint on top. Selected, enabled text with a
 * look-and-feel foreground takes the active internal frame title color, while disabled text is
 * drawn twice, offset, for an engraved look. The maximum height is unbounded so that layouts may
 * stretch the button vertically.
 */
package com.belretra.parkettstudio.ui;

import com.sun.java.swing.plaf.windows.WindowsToggleButtonUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

import sun.swing.SwingUtilities2;

/**
 * Toggle button UI; maximizes available vertical space and draws
 * a highlight area when the button is selected.
 *
 */
final class TabToggleButtonUI extends WindowsToggleButtonUI {

    /** true iff left vertical line is drawn */
    private boolean leftEdge;

    /** true iff right vertical line is drawn */
    private boolean rightEdge;

    /**
     * The edge flags are set once here and read on every paint.
     */
    public TabToggleButtonUI(boolean left, boolean right) {
        super();
        leftEdge = left;
        rightEdge = right;
    }

    /**
     * Returns a dimension with infinite height.
     *
     * @see javax.swing.plaf.basic.BasicButtonUI#getMaximumSize(javax.swing.JComponent)
     */
    public final Dimension getMaximumSize(JComponent c) {
        Dimension d = super.getMaximumSize(c);

        if (d != null) {
            // Only the height is widened; the width keeps the superclass value, and a null size is
            // returned unchanged.
            d.height = Integer.MAX_VALUE;
        }

        return d;
    }

    /**
     * Paints vertical line on left edge if <code>leftEdge</code> is true,
     * analogous for the right edge.
     *
     * @see javax.swing.plaf.basic.BasicToggleButtonUI#paint(java.awt.Graphics, javax.swing.JComponent)
     */
    public final void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton)c;
        ButtonModel model = b.getModel();
        Graphics2D g2 = (Graphics2D)g;

        // length of the edge lines and their top offset
        int h = c.getHeight() / 2;
        // Example: a height of 40 gives h = 20 and m = 10, so the bars run from y 10 to 30,
        // centered vertically.
        int m = h / 2;

        // Edge bars are painted before super.paint, so the button's own content is drawn over
        // them.
        if (leftEdge) {
            g.setColor(new Color(197, 214, 239, 192));
            // A 3-pixel translucent band, with a darker 1-pixel line at x = 1 inside it.
            g.fillRect(0, m, 3, h);

            g.setColor(new Color(156, 178, 215, 192));
            g.drawLine(1, m, 1, m + h);
        }

        if (rightEdge) {
            g.setColor(new Color(197, 214, 239, 192));
            // Mirror of the left edge: the band covers the last 3 pixels, and its line sits at
            // width - 2.
            g.fillRect(c.getWidth() - 3, m, 3, h);

            g.setColor(new Color(156, 178, 215, 192));
            g.drawLine(c.getWidth() - 2, m, c.getWidth() - 2, m + h);
        }

        Color selColor = null;

        // Selection takes precedence over rollover; with neither, no highlight is drawn.
        if (model.isSelected()) {
            selColor = new Color(54, 106, 179, 160);
        } else if (model.isRollover()) {
            selColor = new Color(255, 255, 255, 128);
        }

        if (selColor != null) {
            // The previous antialiasing hint is saved and restored afterwards, so later painting
            // with this Graphics is not affected.
            Object oldKey = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(selColor);
            // The rectangle is twice the component's height, so its lower rounded corners fall
            // below the visible area; only the top corners appear rounded. For a height of 24, the
            // shape is 48 tall.
            g.fillRoundRect(0, 0, c.getWidth() - 1, c.getHeight() * 2, 12, 12);

            g.setColor(selColor.darker());
            g.drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() * 2, 12, 12);

            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldKey);
        }

        // The superclass paints last, on top of the highlight.
        super.paint(g, c);
    }

    /**
     * {@inheritDoc}
     */
    protected final void paintText(Graphics g, AbstractButton b,
                                   Rectangle textRect, String text) {
        ButtonModel model = b.getModel();
        FontMetrics fm = SwingUtilities2.getFontMetrics(b, g);
        int mnemIndex = b.getDisplayedMnemonicIndex();

        if (model.isEnabled()) {
            /*** paint the text normally */
            Color fg = b.getForeground();

            // Only a UIResource foreground is replaced, so a color set explicitly on the button is
            // kept; if the UIManager key is missing, fg is left unchanged.
            if (model.isSelected() && (fg instanceof UIResource)) {
                Color sfg = UIManager.getColor("InternalFrame.activeTitleForeground");
                if (sfg != null) {
                    fg = sfg;
                }
            }

            g.setColor(fg);
            // getTextShiftOffset moves the text by the pressed-state offset in both directions.
            SwingUtilities2.drawStringUnderlineCharAt(b, g, text, mnemIndex,
                                     textRect.x + getTextShiftOffset(),
                                     textRect.y + fm.getAscent() + getTextShiftOffset());
        } else {
            /*** paint the text disabled ***/
            g.setColor(b.getBackground().brighter());
            // Disabled text gets a brighter copy at the normal position and a darker copy shifted
            // up and left by one pixel, without the pressed offset.
            SwingUtilities2.drawStringUnderlineCharAt(b, g, text, mnemIndex,
                                     textRect.x, textRect.y + fm.getAscent());
            g.setColor(b.getBackground().darker());
            SwingUtilities2.drawStringUnderlineCharAt(b, g, text, mnemIndex,
                                     textRect.x - 1, textRect.y + fm.getAscent() - 1);
        }
    }
}
