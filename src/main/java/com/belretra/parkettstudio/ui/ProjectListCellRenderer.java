package com.belretra.parkettstudio.ui;

import com.belretra.parkettstudio.InteriorManager;
import com.belretra.util.Log;

import esign.Item;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Anzeige einer <code>Item</code> als <code>JList</code>
 * <em>Value</em> inkl. Bild.
 */
public final class ProjectListCellRenderer extends DefaultListCellRenderer {

    /**
     * <em>Hier nicht benutzt.</em>
     * 
     * @see InteriorManager
     */
    private InteriorManager owner = null;

	/**
	 * Cache für Images.  Wir merken uns ein Bild pro Key-String.
	 */
	private HashMap imageCache = null;

    /**
     * Anzeige-Modus.
     */
    private int displayMode = 0;

	/**
	 * Dummy empty border.
	 */
	private Border unselectedBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);

	/**
	 * Erzeugt eine <code>Item</code>-Anzeige.
	 */
	public ProjectListCellRenderer(int mode) {
		super();
		this.displayMode = mode;
		this.imageCache = new HashMap();
	}
	
	/**
	 * L&auml;dt ein ImageIcon aus einer Datei.
	 * Das ImageIcon wird in einem Map zwischengespeichert.
	 * @param key Dateiname des <code>Images</code>.
	 * @return Pixelmap, das im Zellenbereich angezeigt wird oder <code>null</code> bei einem Fehler.
	 */
	private ImageIcon loadIcon(String key) {
        // The file path is the cache key; only successful loads are stored, so a missing or
        // unreadable file is read again on every repaint.
        ImageIcon icon = (ImageIcon) imageCache.get(key);
        if (icon == null) {
            File imageFile = new File(key);
            try {
                BufferedImage imageData = ImageIO.read(imageFile);
                if (imageData != null) {
                    icon = new ImageIcon(imageData);
                }
            }
            catch (IOException e) {
                Log.log("error reading image " + imageFile + ": " + e.getMessage());
            }
            if (icon != null) {
                imageCache.put(key, icon);
            }
        }
        return icon;
	}

    /* ListCellRenderer
     */
    public final Component getListCellRendererComponent(JList list,
                                                        Object value,
                                                        int index,
                                                        boolean isSelected,
                                                        boolean hasFocus) {
		// One instance renders every cell, so orientation, colours, text, icon, font and border
		// must all be set on each call.
		setComponentOrientation(list.getComponentOrientation());
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		// Text und Icon auslesen
		Item entry = (Item) value;
		String label = null;
        ImageIcon image = null;
        if (entry != null) {
            // 0 shows the name, 1 and 2 the localized names 0 and 1; any other value leaves the
            // label null, giving a cell without text.
            switch (displayMode) {
                case 0:  { label = entry.getName(); break; }
                case 1:  { label = entry.getLocalizedName(0); break; }
                case 2:  { label = entry.getLocalizedName(1); break; }
            }
            // Key name 0 is used as an image file path; null or empty means the cell gets no icon.
            String imageName = entry.getKeyName(0);
            // Render Item image
            if (imageName != null && imageName.length() > 0)
            {
                image = loadIcon(imageName);
            }
		}

		setText(label);
		setIcon(image);
		setEnabled(list.isEnabled());
		setFont(list.getFont());
		// Unfocused cells get a 1-pixel empty border instead of the focus border.
		setBorder((hasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : unselectedBorder);
		return this;
    }
}
