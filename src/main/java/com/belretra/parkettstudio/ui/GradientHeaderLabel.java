/*
 * Paints a bold header label over a fixed left-to-right blue gradient with shaded top corners,
 * then lets JLabel draw the text on top.
 */
package com.belretra.parkettstudio.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public final class GradientHeaderLabel extends JLabel
{
    public GradientHeaderLabel( final DockingLayout layout, final String label )
    {
        super( label );
        // The label is not opaque, so JLabel does not fill its own background; paintComponent
        // covers the whole area with the gradient instead.
        setOpaque( false );
        setBorder( new EmptyBorder( 4, 5, 4, 5 ) );
        setForeground( UIManager.getColor( "InternalFrame.activeTitleForeground" ) );
        setFont( getFont().deriveFont( Font.BOLD ) );
    }
    
    protected final void paintComponent( final Graphics g )
    {
        Graphics2D g2 = ( Graphics2D ) g;

        final Color c1 = new Color( 91, 136, 196 );
        final Color c2 = new Color( 184, 205, 236 );
        g2.setPaint( new GradientPaint( 0, 0, c1, getWidth(), 0, c2, false ) );
        g2.fillRect( 0, 0, getWidth(), getHeight() );

        // top edge rounding
        g2.setColor( getBackground() );
        // The outermost pixels at each top corner are painted in the label's background colour to
        // cut the corners off the gradient.
        g2.drawLine( 0, 0, 1, 0 );
        g2.drawLine( 0, 1, 0, 1 );
        g2.drawLine( getWidth() - 2, 0, getWidth() - 1, 0 );
        g2.drawLine( getWidth() - 1, 1, getWidth() - 1, 1 );
        
        Color backgroundColor = getBackground();
        if(getParent() != null)
        {
        		backgroundColor = getParent().getBackground();
        }
        // Corner shading starts from the parent's background when there is a parent. That colour
        // is passed through TabShadowBorder.darker twice, with 0.91 and then 0.78, and drawn as
        // short strokes along each corner.
        final Color outer = TabShadowBorder.darker( backgroundColor, 0.91 );
		final Color inner = TabShadowBorder.darker( outer, 0.78 );
    	g2.setColor( inner );
        g2.drawLine( 1, 0, 3, 0 );
        g2.drawLine( 0, 1, 0, 3 );
        g2.drawLine( 1, 1, 1, 1 );
        
        g2.drawLine( getWidth() - 4, 0, getWidth() - 2, 0 );
        g2.drawLine( getWidth() - 1, 1, getWidth() - 1, 3 );
        g2.drawLine( getWidth() - 2, 1, getWidth() - 2, 1 );

        // The text is painted last so it sits above the gradient and the corners.
        super.paintComponent( g );
    }
}
