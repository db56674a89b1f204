/*
 * Reacts to settled gallery list selections while the client's workspace is "gallery". It blanks
 * the tile view when the selected scene item has no floor style, then loads the pattern selected
 * in the pattern list, if any.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.parquet.pattern.ItemSlots;

import esign.SceneItem;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class GallerySelectionListener implements ListSelectionListener {
	
	private Gallery gallery;
	
	GallerySelectionListener(Gallery gallery) {
		this.gallery = gallery;
	}
	
  @Override
  public final void valueChanged(ListSelectionEvent e) {
    // Events during gallery updates or mid-adjustment are ignored, so only the final selection
    // triggers a load.
    if (gallery.updating || e.getValueIsAdjusting() ||
      !"gallery".equals(gallery.client.getWorkspace()))
      return;
    // clear the tile if the selected item has no floor style
    int idx = gallery.sceneItemList.getSelectedIndex();
    if (idx != -1) {
      SceneItem item = (SceneItem) gallery.scene.getLeafNodes().get(idx);
      if (item.getFloorStyle() == null)
        gallery.tileView.setImage(null);
    }
    // load the selected pattern
    ItemSlots slots = (ItemSlots)gallery.patternList.getSelectedValue();
    if (slots != null)
      gallery.loadPattern(slots);
  }
}
