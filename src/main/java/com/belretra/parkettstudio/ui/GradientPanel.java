/*
 * Paints the panel's upper area, from the top down to the y position of a chosen bottom component,
 * with a horizontal gradient from a mid blue at the left edge to a pale blue at the right edge. It
 * then repaints the top corner pixels in the background colour.
 */
package com.belretra.parkettstudio.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public final class GradientPanel extends JPanel {
	private Component bottomComponent;


    
    private static Color color = new Color(0, 64, 196);
    private static Color nextColor = new Color(0, 0, 64);

    private static int[] offsets = {
        -1, -1,
         2, -1,
         0,  0,
        -1,  1,
         2,  1,
         2, -1,
         1, -1,
         1,  2,
        -1,  0
    };

	public GradientPanel(LayoutManager layout) {
		super(layout);
	}

	/**
	 * The component's y position bounds the gradient, so it must be set before the panel first
	 * paints; paintComponent reads it without a null check.
	 */
	public void setBottomComponent(Component component) {
		bottomComponent = component;
	}
	
    protected final void paintComponent(Graphics g) {
		super.paintComponent(g);
		
    	Graphics2D g2 = (Graphics2D) g;
    	Color gradientColor = new Color(91, 136, 196);
    	Color currentColor = new Color(184, 205, 236);
    	g2.setPaint(new GradientPaint(0, 0, gradientColor, getWidth(), 0, currentColor, false));
    	g.fillRect(0, 0, getWidth(), bottomComponent.getY());
    	
    	// Two background-coloured pixels in each top corner trim the corners of the gradient area.
    	g2.setColor(getBackground());
    	g2.drawLine(0, 0, 1, 0);
    	g2.drawLine(0, 1, 0, 1);

    	int rightBorder = getWidth() - 1;
    	g2.drawLine(rightBorder - 1, 0, rightBorder, 0);
    	g2.drawLine(rightBorder, 1, rightBorder, 1);  // rechte obere Ecke
    }
}
