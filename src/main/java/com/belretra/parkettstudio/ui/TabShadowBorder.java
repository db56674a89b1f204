package com.belretra.parkettstudio.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import org.flexdock.plaf.common.border.ShadowBorder;

/**
 * Paints a shadow for both horizontal and vertical tabs.
 *
 */
public final class TabShadowBorder extends ShadowBorder {

    /**
     * Draw a frame above the shaddow and a shadow
     * on the right and bottom sides.
     *
     * @see org.flexdock.plaf.common.border.ShadowBorder#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
     */
    public final void paintBorder(Component c, Graphics g, int x, int y, int width,
                                  int height) {
        Color ourColor = c.getBackground();
        Color parentColor = ourColor;

        // Without a parent, the component's own background stands in for the surrounding colour.
        if (c.getParent() != null) {
            parentColor = c.getParent().getBackground();
        }
        // darkest is 91% of the parent colour, and darker is 78% of that. For example, a parent
        // grey of 200 gives 182 and 141.
        Color darkest = darker(parentColor, 0.91);
        Color darker = darker(darkest, 0.78);

        // lighter lies halfway between darkest and the parent colour. For example, 182 + (200 -
        // 182) / 2 = 191.
        int r = darkest.getRed()
              + (parentColor.getRed() - darkest.getRed()) / 2;
        int grn = darkest.getGreen()
                + (parentColor.getGreen() - darkest.getGreen()) / 2;
        int blu = darkest.getBlue()
                + (parentColor.getBlue() - darkest.getBlue()) / 2;
        Color lighter = new Color(r, grn, blu);

        g.setColor(parentColor);
        // The corners outside the rounded outline are painted in the parent colour.
        g.fillRect(    0, height - 3, 3, 3);
        g.fillRect(width - 3,     0, 3, 3);
        g.fillRect(width - 3, height - 3, 3, 3);

        g.setColor(darker);
        g.drawLine(   4, 0, width - 7, 0);

        g.drawLine(0, height - 3, width - 3, height - 3);
        g.drawLine(0, 4, 0, height - 3);
        g.drawLine(width - 3, 4, width - 3, height - 3);

        g.setColor(darkest);
        g.drawLine(   1, height - 2, width - 2, height - 2);
        g.drawLine(width - 2,      4, width - 2, height - 2);

        g.setColor(lighter);
        g.drawLine(   2, height - 1, width - 2, height - 1);

        g.drawLine(width - 1, 5, width - 1, height - 2);
    }

    /**
     * Creates a darker color given the current color and the supplied factor.
     * @param originalColor the color to be darkened.
     * @param factor determines the shade of the darker color.
     * The lower this number, the darker the color.
     * @return a new, darker, shade of the provided color.
     */
    public static Color darker(Color originalColor, double factor) {
        // The result is always opaque; alpha is dropped. Factors above 1 can push a component past
        // 255, and the Color constructor then throws.
        return new Color(Math.max((int) (originalColor.getRed() * factor), 0),
                         Math.max((int) (originalColor.getGreen() * factor), 0),
                         Math.max((int) (originalColor.getBlue() * factor), 0));
    }
}
