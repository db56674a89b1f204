package com.belretra.eroom.editor;

import com.belretra.assortment.Texture;
import com.belretra.parkettstudio.ui.InstalledItemCellRenderer;
import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.util.KeyValuePair;

import esign.PatternManager;
import esign.TextureItem;

import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.JList;

/*
 * List Cell Renderer which can use ItemList data (i.e. a list of
 * KeyValuePairs).
 */
public class ArrayListCellRenderer extends KeyValueCellRenderer {

	// For Texture Items inside the list we use this cell renderer
	InstalledItemCellRenderer delegate;

	// Reused for every thumbnail instead of creating a new pair
	private KeyValuePair keyValue = new KeyValuePair(null, null);

	/**
	 * Creates a new instance of ArrayListCellRenderer
	 */
	public ArrayListCellRenderer(PatternManager patternManager) {
		// Kept package-visible so ArrayListEditor can register it with the pattern renderer
		// preference.
		delegate = new InstalledItemCellRenderer(patternManager);
	}

	/**
	 * Return a component that has been configured to display the specified
	 * value.
	 */
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {

		// Perform special handling for each entry in the ItemSlots!
		if (value instanceof ItemSlots) {

			// Let's load a nice thumbnail texture
			ItemSlots itemSlots = (ItemSlots) value;

			// Only install custom behavior if were not dealing with a selected
			// entry!
			if (index == -1 && list.isVisible()) {

				// Thumbnail
				BufferedImage preview = null;
				if (itemSlots.getItemCount() > 0) {
					InstallableItem installedItem = itemSlots.itemAt(0);

					if (installedItem != null
							&& installedItem instanceof TextureItem) {
						TextureItem textureItem = (TextureItem) installedItem;
						Texture texture = textureItem.getTexture();
						if (texture != null)
							preview = texture.getPreview();
					}
				}

				if (preview != null) {
					// The shared pair's key is overwritten on every call and its value stays null,
					// so only the icon shows.
					keyValue.setKey(preview);
					value = keyValue;
				}
			} else {
				// Every row of the list, and the hidden case, is drawn by the installed-item
				// renderer.
				return delegate.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);
			}
		}

		return super.getListCellRendererComponent(list, value, index,
				isSelected, cellHasFocus);
	}
}
