/*
 * A panel that paints a buffered image at its top-left corner behind its child components and
 * grows its preferred size to at least the image size.
 */
package com.belretra.generic_client.actions;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public final class ImagePanel extends JPanel
{
    private BufferedImage image;
    
    public ImagePanel() {}
    
    public final void setImage(BufferedImage image)
    {
        this.image = image;
    }
    
    public final void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        g.drawImage(image, 0, 0, null);
    }
    
    /**
     * setImage must be called before layout asks for this size, because the image's width and
     * height are read without a null check.
     */
    public final Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        if (d.width < image.getWidth())
            d.width = image.getWidth();
        if (d.height < image.getHeight())
            d.height = image.getHeight();
        return d;
    }
}
