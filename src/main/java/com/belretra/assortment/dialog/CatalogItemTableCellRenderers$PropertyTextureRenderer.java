package com.belretra.assortment.dialog;

import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;

import esign.Item;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the preview of the texture named by one item property, looked up in the texture database.
 */
public class CatalogItemTableCellRenderers$PropertyTextureRenderer
  extends DefaultTableCellRenderer
{
	private String propertyName;
	private TextureDatabase textureDatabase;

	public CatalogItemTableCellRenderers$PropertyTextureRenderer(String propertyName, TextureDatabase textureDatabase)
	{
		this.propertyName = propertyName;
		this.textureDatabase = textureDatabase;
	}

	@Override
	protected void setValue(Object value)
	{
		Item item = (Item) value;

		String textureName = item == null ? null : (String) item.getProperty(propertyName);

		// The icon is reset on every call, so a reused renderer never keeps the previous row's
		// image. There is no icon for a null item, an unset property or an unknown texture.
		BufferedImage image = null;
		Texture texture;
		if ((textureName != null) && (null != (texture = textureDatabase.getTexture(textureName))))
    {
			image = texture.getPreview();
    }

		setIcon(image == null ? null : new ImageIcon(image));
	}
}
