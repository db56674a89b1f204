package com.belretra.parkettstudio.ui;

import esign.ReportBuilder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A panel that has a border and defines the page width of the report.
 */
public final class BorderedPanel extends JPanel {
        
    private QuoteCreator owner;
    
    protected BorderedPanel(QuoteCreator owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * Draws a black frame around the panel before the regular border.
     */
    @Override
    protected final void paintBorder(Graphics g) {
        // The color is saved and restored so the frame's black does not carry over to later
        // painting.
        Color bg = g.getColor();
        g.setColor(Color.black);
        // getWidth()-1 and getHeight()-1 are the last pixel column and row.
        g.drawLine(0, 0, getWidth()-1, 0);
        g.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1);
        g.drawLine(0, 0, 0, getHeight()-1);                
        g.drawLine(getWidth()-1, 0, getWidth()-1, getHeight()-1);                
        g.setColor(bg);
        
        super.paintBorder(g);
    }
    
    /**
     * Reports the size of this panel. The width is derived from a page
     * width of 595 points.
     */
    @Override
    public final Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        // The pixel width follows the screen resolution; the height stays as computed by super.
        int dpi = owner.client.getMainFrame().getToolkit().getScreenResolution();
        
        // 595 points is the A4 page width, about 210 mm.
        dim.width = QuoteCreator.centimeterAsPixel(ReportBuilder.pointsToCentimetres(595), dpi);

        return dim; 
    }
}
