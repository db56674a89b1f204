/*
 * Draws catalog Items in a tree with the item's name and an icon loaded from the gallery
 * directory, using the item's first key name as the file name. Loaded icons are cached by file
 * name, and files that fail to load are not cached. The renderer reuses itself as the cell
 * component, so each call resets its text, icon, colours and state from the item and the tree.
 */
package com.belretra.assortment.dialog;

import com.belretra.parkettstudio.InteriorManager;
import com.belretra.util.Log;

import esign.Item;

import java.awt.Component;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class CatalogItemTreeCellRenderer extends DefaultTreeCellRenderer
{
  private InteriorManager resources;
  private JTree tree;
  /**
   * Maps file name to ImageIcon; failed loads are never stored, so they are tried again on the
   * next paint.
   */
  private HashMap iconCache;
  private String defaultName;

  public CatalogItemTreeCellRenderer(InteriorManager resources)
  {
    this.resources = resources;
    iconCache = new HashMap();
  }

  public final void setDefaultName(String defaultName)
  {
    this.defaultName = defaultName;
  }

  private ImageIcon loadIcon(String fileName) {
    ImageIcon icon = (ImageIcon)iconCache.get(fileName);
    if (icon == null) {
      // The file name is resolved relative to the gallery directory.
      File iconFile = new File(resources.getGalleryDir(), fileName);
      try {
        BufferedImage image = ImageIO.read(iconFile);
        // ImageIO.read returns null when no installed reader can decode the file, which leaves the
        // icon null.
        if (image != null) {
          icon = new ImageIcon(image);
        }
      } catch (IOException localIOException) {
        Log.log("error reading image " + iconFile + ": " + localIOException.getMessage());
      }
      if (icon != null) {
        iconCache.put(fileName, icon);
      }
    }
    return icon;
  }

  @Override
  public Font getFont() {
    Font font = super.getFont();
    // Before a font is set, the renderer falls back to the font of the tree it last rendered for.
    if ((font == null) && (tree != null)) {
      font = tree.getFont();
    }
    return font;
  }

  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    Item item = (Item)value;
    String name = null;
    ImageIcon icon = null;
    if (item != null) {
      name = item.getName();
      if ((name == null) || (name.length() == 0)) {
        // A null or empty name is replaced by defaultName, which stays null until setDefaultName
        // is called.
        name = defaultName;
      }
      // The key name at index 0 names the icon file; when it is null or empty the item is drawn
      // without an icon.
      String iconFileName = item.getKeyName(0);
      if ((iconFileName != null) && (iconFileName.length() > 0)) {
        icon = loadIcon(iconFileName);
      }
    }
    // Stored for getFont's fallback.
    this.tree = tree;
    // hasFocus and selected are inherited DefaultTreeCellRenderer fields that its painting reads,
    // so both must be set on every call.
    this.hasFocus = hasFocus;
    setText(name);
    setIcon(icon);
    setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 0));
    
    if (selected) {
      setForeground(getTextSelectionColor());
    }
    else {
      setForeground(getTextNonSelectionColor());
    }
    

    // A null value still renders, with no text and no icon.
    setEnabled(tree.isEnabled());
    setComponentOrientation(tree.getComponentOrientation());
    
    this.selected = selected;
    return this;
  }
}
