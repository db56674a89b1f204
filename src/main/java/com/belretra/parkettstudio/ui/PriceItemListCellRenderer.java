/*
 * List cell renderer for PriceItem values that reuses one label for every cell. It copies the
 * list's colours, orientation, font and enabled state, sets the text from the item's localized or
 * plain name, and shows a texture preview as the icon when one is found.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;

import esign.PriceItem;

import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.UIManager;

public final class PriceItemListCellRenderer extends DefaultListCellRenderer
{
	private TextureDatabase textureDatabase;
	private boolean showCode;
	
	/** Creates a list cell renderer that displays the item code. */
	public PriceItemListCellRenderer(TextureDatabase textureDatabase)
	{
		this(textureDatabase, true);
	}
	
	/**
	 * Creates a list cell renderer that displays the item name, or, if <CODE>showCode</CODE> is true, the code.
	 * @param showCode  whether to display the item code or not
	 * */
	public PriceItemListCellRenderer(TextureDatabase textureDatabase, boolean showCode)
	{
		this.textureDatabase = textureDatabase;
		this.showCode = showCode;
	}
	
	@Override
	public Component getListCellRendererComponent(JList list,
	Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		setComponentOrientation(list.getComponentOrientation());
		
		if (isSelected)
		{
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else
		{
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		
		if (value == null)
		{
			setIcon(null);
			setText("");
		}
		else
		{
			PriceItem item = (PriceItem)value;
			// The flag picks getLocalizedName(0) when true and getName when false.
			if (showCode)
			{
				setText(null);
				setText(item.getLocalizedName(0));
			}
			else
			{
				setText(item.getName());
			}
			
			BufferedImage image = null;
			Texture texture;
			
			// The icon comes from the texture database entry named by the item's texture property.
			// A missing property, an unknown texture or an absent preview sets a null icon, which
			// also clears any icon left from the previous cell.
			String textureID = (String)item.getProperty("texture");
			if (textureID != null && (texture = textureDatabase.getTexture(textureID)) != null)
				image = texture.getPreview();
			
			if (image != null)
				setIcon(new ImageIcon(image));
			else
				setIcon(null);
		}
		
		setEnabled(list.isEnabled());
		setFont(list.getFont());
		setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
		return this;
	}
}
