/*
 * Opens the texture viewer for a list item double-clicked with the left mouse button. The viewer
 * is created on first use, stored on the ItemListPanel and reused for later items.
 */
package com.belretra.parkettstudio.ui;

import esign.PriceItem;

import com.belretra.parkettstudio.TextureViewer;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class DoubleClickListener extends MouseAdapter
{
	private ItemListPanel panel;
	
	DoubleClickListener(ItemListPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void mouseClicked(MouseEvent event)
	{
		if (!SwingUtilities.isLeftMouseButton(event) || (event.getClickCount() != 2))
			return;
		
		Point point = event.getPoint();
		
		// we're only interested in double-clicks on one of the list elements
		int index = panel.itemList.locationToIndex(point);
		// A negative index means the point maps to no element, for example when the list is empty.
		if (index < 0)
			return;
		
		PriceItem item = (PriceItem)panel.itemList.getModel().getElementAt(index);
		
		if (panel.textureViewer == null)
			panel.textureViewer = new TextureViewer(panel.dataSource.getMainFrame());
		panel.textureViewer.loadTexture(item);
	}
}
