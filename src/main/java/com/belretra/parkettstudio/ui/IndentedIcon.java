package com.belretra.parkettstudio.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 *	Helper icon that is indented according to the depth of a tree node,
 *  used to display the tree node icon in the category combo box.
 */
public final class IndentedIcon implements Icon
{
	Icon icon = null;
	int depth = 0;
	
	protected IndentedIcon(AccessoryProductItemSelection parent)
	{
	}
	
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		if (icon == null)
			return;
		
		// Shifts the icon 10 pixels per level, only in left-to-right layout; depth 2 shifts it 20
		// pixels.
		if (c.getComponentOrientation().isLeftToRight())
		{
			icon.paintIcon(c, g, x + depth*10, y);
		}
		else
		{
			icon.paintIcon(c, g, x, y);
		}
	}
	
	@Override
	public int getIconWidth()
	{
		// A node at depth 3 with a 16-pixel icon is 46 pixels wide; without an icon the indent
		// still counts.
		return (icon != null ? icon.getIconWidth() : 0) + depth*10;
	}
	
	@Override
	public int getIconHeight()
	{
		return (icon != null ? icon.getIconHeight() : 0);
	}
}
