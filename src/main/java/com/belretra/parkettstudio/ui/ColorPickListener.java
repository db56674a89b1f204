/*
 * Mouse handler that looks up the swatch color under the pressed point and makes it the gallery's
 * selected color; presses that hit no swatch color leave the selection unchanged.
 */
package com.belretra.parkettstudio.ui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ColorPickListener extends MouseAdapter {

	private DefaultSwatchColors colorMap;
	private Gallery gallery;
	
	ColorPickListener(Gallery gallery, DefaultSwatchColors swatchColors) {
		this.gallery = gallery;
		this.colorMap = swatchColors;
	}
	
  @Override
  public final void mousePressed(MouseEvent e) {
    Color color = colorMap.getColorForLocation(e.getX(), e.getY());
    if (color != null)
      gallery.setSelectedColor(color);
  }
}
