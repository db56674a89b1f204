package com.belretra.parkettstudio.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A grid of colour swatches to pick from, filled column by column from the colours that
 * initColors sets; initValues sets the size of a swatch, the number of swatches (columns x rows)
 * and the gap between them.
 */
abstract class SwatchChooserBase extends JPanel {
    protected Color[] colors;
    protected Dimension swatchSize;
    protected Dimension numSwatches;
    protected Dimension gap;

    SwatchChooserBase() {
        initValues();
        initColors();
        if (swatchSize == null)
            swatchSize = new Dimension(10, 10);
        setToolTipText("");
    }

    protected abstract void initValues();

    protected abstract void initColors();

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(numSwatches.width * (swatchSize.width + gap.width) - 1,
            numSwatches.height * (swatchSize.height + gap.height) - 1);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        for (int row = 0; row < numSwatches.height; row++) {
            for (int column = 0; column < numSwatches.width; column++) {
                Color color = getColorForCell(column, row);
                if (color == null)
                    continue;
                int x = column * (swatchSize.width + gap.width);
                int y = row * (swatchSize.height + gap.height);
                g.setColor(color);
                g.fillRect(x, y, swatchSize.width, swatchSize.height);
                g.setColor(Color.BLACK);
                g.drawRect(x, y, swatchSize.width - 1, swatchSize.height - 1);
            }
        }
    }

    /** The colour of the swatch at the point, or null between or beyond the swatches. */
    public Color getColorForLocation(int x, int y) {
        int column = x / (swatchSize.width + gap.width);
        int row = y / (swatchSize.height + gap.height);
        if (column >= numSwatches.width || row >= numSwatches.height)
            return null;
        return getColorForCell(column, row);
    }

    private Color getColorForCell(int column, int row) {
        int index = column * numSwatches.height + row;
        return index < colors.length ? colors[index] : null;
    }
}
