/*
 * Five cell renderers for tables whose cells hold catalog items. Each casts the cell value to Item
 * and shows one aspect of it: the name, the definition's identifier, the localized name at index
 * 0, a property's text, or a texture preview looked up by property value in a TextureDatabase. A
 * null cell gives empty text or no icon.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;

import esign.Item;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderers for catalog items.
 */
public final class CatalogItemTableCellRenderers
{
	/**
	 * The private constructor leaves only the nested renderer classes to be used.
	 */
	private CatalogItemTableCellRenderers()
	{
	}

	public static class NameRenderer
	  extends DefaultTableCellRenderer
	{
		private boolean tooltipEnabled = false;

		/**
		 * Read on each setValue call, so it takes effect from the next cell rendered.
		 */
		public final void setTooltipEnabled(boolean tooltipEnabled)
		{
			this.tooltipEnabled = tooltipEnabled;
		}

		@Override
		protected void setValue(Object value)
		{
			Item item = (Item) value;

			setText(item == null ? "" : item.getName());
			if (tooltipEnabled)
	    {
				setToolTipText(item == null ? null : item.getName());
	    }
		}
	}

	public static class KeyRenderer
	  extends DefaultTableCellRenderer
	{
		private boolean tooltipEnabled = false;

		@Override
		protected void setValue(Object value)
		{
			Item item = (Item) value;

			// Shows the identifier of the item's definition, not its name.
			setText(item == null ? "" : item.getDefinition().getIdentifier());
		}
	}

	public static class DescriptionRenderer
	  extends DefaultTableCellRenderer
	{
		@Override
		protected void setValue(Object value)
		{
			Item item = (Item) value;

			setText(item == null ? "" : item.getLocalizedName(0));
		}
	}

	public static class PropertyTextValueRenderer
	  extends DefaultTableCellRenderer
	{
		private String propertyName;

		public PropertyTextValueRenderer()
		{
		}

		public PropertyTextValueRenderer(String propertyName)
		{
			this.propertyName = propertyName;
		}

		@Override
		protected void setValue(Object value)
		{
			Item item = (Item) value;

			// A null cell or an unset property renders as empty text.
			Object propertyValue = item == null ? null : item.getProperty(propertyName);
			setText(propertyValue == null ? "" : propertyValue.toString());
		}
	}

	public static class PropertyTextureRenderer
	  extends DefaultTableCellRenderer
	{
		private String propertyName;
		private TextureDatabase textureDatabase;

		public PropertyTextureRenderer(String propertyName, TextureDatabase textureDatabase)
		{
			this.propertyName = propertyName;
			this.textureDatabase = textureDatabase;
		}

		@Override
		protected void setValue(Object value)
		{
			Item item = (Item) value;

			// The property is cast to String and used as a texture name; a value of another type
			// throws ClassCastException.
			String textureName = item == null ? null : (String) item.getProperty(propertyName);

			BufferedImage image = null;
			Texture texture;
			// The lookup runs only when a name is present; a name the database doesn't know leaves
			// the image null.
			if ((textureName != null) && (null != (texture = textureDatabase.getTexture(textureName))))
	    {
				image = texture.getPreview();
	    }

			// Setting null clears the icon left from the previous cell, since Swing reuses one
			// renderer component for all cells.
			setIcon(image == null ? null : new ImageIcon(image));
		}
	}
}
