package com.belretra.eroom.editor;

import com.belretra.assortment.Texture;
import com.belretra.util.KeyValuePair;

import esign.AWTUtilities;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.UIManager;

/*
 * List Cell Renderer which can use ItemList data (i.e. a list of
 * KeyValuePairs).
 */
public class KeyValueCellRenderer extends DefaultListCellRenderer {
	
	// Show the text for the selected entry (index -1) too
	private boolean useTextWhenSelected;

	/**
	 * Compared case-insensitively against the start of the text.
	 */
	private static String HTML = "<html>";

	/**
	 * Creates a new instance of KeyValueCellRenderer
	 */
	public KeyValueCellRenderer() {
	}

	public void setUseTextWhenSelected(boolean flag) {
		useTextWhenSelected = flag;
	}

	/**
	 * Return a component that has been configured to display the specified
	 * value.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		setComponentOrientation(list.getComponentOrientation());

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		if (index == 0)
			setText(null);

		if (value != null && value instanceof KeyValuePair) {

			KeyValuePair item = (KeyValuePair) value;

			// Only if the item is really a thumbnail we will show it (in all
			// other cases we only use the description).
			if (index == -1 && !useTextWhenSelected) {
				setText(null);
			} else {
				// The pair's value must be a String or null, or the cast throws.
				String text = (String) item.getValue();
				if (text != null && text.regionMatches(true, 0, HTML, 0, HTML.length()))
					setText(null);
				setText(text);
			}

			// Handling of supported key objects
			Icon icon = null;
			Object key = item.getKey();
			// Supported keys are a Texture preview, an image name loaded through AWTUtilities, an
			// Image, or an Icon. Any other key gives no icon.
			if (key != null) {

				// A texture
				if (key instanceof Texture) {
					BufferedImage image = ((Texture) key).getPreview();
					if (image != null)
						icon = new ImageIcon(image);
				}

				// An image name
				else if (key instanceof String) {
					Image image = AWTUtilities.getImage((String) key);
					if (image != null)
						icon = new ImageIcon(image);
				}

				// An image object
				else if (key instanceof Image)
					icon = new ImageIcon((Image) key);

				// An icon
				else if (key instanceof Icon)
					icon = (Icon) key;
			}
			setIcon(icon);

		} else {
			// Values that are not KeyValuePairs render blank.
			setText(null);
			setIcon(null);
		}

		setEnabled(list.isEnabled());
		setFont(list.getFont());
		setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
		// One component is reused for every cell, so each call must set every property.
		return this;
	}
}
