/*
 * Handles mouse events on a component of the project panel: a double click runs the panel's
 * open-JPEG action, and a popup trigger shows a context menu built from the panel's actions. The
 * menu is built once, on the first popup, and reused after that. A change to the license property
 * therefore takes effect only in a new listener.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.util.ApplicationConfig;

import esign.ComponentGroup;
import esign.SeparatorItem;
import esign.UiItem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Listener, der auf Mausereignisse reagiert.
 * Popup-Trigger: Anzeigen des Kontextmenüs.
 * Doppelklick: Ausführen der Standardaktion.
 */

final class GalleryContextMenuListener
    extends MouseAdapter {

  private JPopupMenu popupMenu = null;

  private ComponentGroup menuBuilder;

  private UiItem renderItem;

  private UiItem stopRenderItem;

  private UiItem blenderItem;

  private UiItem defaultItem;

  private UiItem duplicateItem;

  private UiItem optionalItem;

  private ProjectPanel panel;

  /**
   * Erzeugt a new GalleryContextMenuListener object.
   *
   * @param owner Projektliste, deren Aktionen im Menü angeboten werden.
   */
  public GalleryContextMenuListener(ProjectPanel owner) {
    super();
    panel = owner;
  }

  @Override
  public final void mouseClicked(MouseEvent e) {
    // Only the second click of a pair acts, so single and triple clicks do nothing here, and the
    // action receives a null event.
    if (e.getClickCount() == 2) {
      panel.openJpegAction.actionPerformed(null);
    }
  }

  /**
   * Zeigt beim Popup-Trigger das Kontextmenü an.
   *
   * @param e Mausereignis.
   */
  @Override
  public final void mousePressed(MouseEvent e) {
    // Both press and release are checked because platforms differ in which of the two events
    // reports the popup trigger.
    if (e.isPopupTrigger()) {
      showContextMenu(e);
    }
  }

  /**
   * Zeigt beim Popup-Trigger das Kontextmenü an.
   *
   * @param e Mausereignis.
   */
  @Override
  public final void mouseReleased(MouseEvent e) {
    if (e.isPopupTrigger()) {
      showContextMenu(e);
    }
  }

  /**
   * Zeigt das Kontextmenü an, das unter dem Mauszeiger erzeugt wird.
   *
   * @param e Mausereignis mit der Position des Menüs.
   */
  private void showContextMenu(MouseEvent e) {
    // menuBuilder and the item fields are assigned only in this branch, so they stay null until
    // the first popup.
    if (popupMenu == null) {
      JPopupMenu menu = new JPopupMenu();

      menuBuilder = new ComponentGroup(menu);

      renderItem = new UiItem(new JMenuItem(panel.renderAction),
                             panel.renderAction.getId());
      menuBuilder.addChild(renderItem);
      stopRenderItem = new UiItem(new JMenuItem(panel.stopRenderAction),
                              panel.stopRenderAction.getId());
      menuBuilder.addChild(stopRenderItem);
      blenderItem = new UiItem(new JMenuItem(panel.blenderAction),
                             panel.blenderAction.getId());
      menuBuilder.addChild(blenderItem);

      // Separators split the menu into groups: render, stop and blender; combine and open TIFF;
      // open JPEG and duplicate; and the optional rename.
      menuBuilder.addChild(new SeparatorItem());

      UiItem combineItem = new UiItem(new JMenuItem(panel.combineAction),
                                panel.combineAction.getId());
      menuBuilder.addChild(combineItem);
      UiItem openTiffItem = new UiItem(new JMenuItem(panel.openTiffAction),
                                panel.openTiffAction.getId());
      menuBuilder.addChild(openTiffItem);

      menuBuilder.addChild(new SeparatorItem());

      defaultItem = new UiItem(new JMenuItem(panel.openJpegAction),
                               panel.openJpegAction.getId());
      menuBuilder.addChild(defaultItem);
      duplicateItem = new UiItem(new JMenuItem(panel.duplicateAction),
                              panel.duplicateAction.getId());
      menuBuilder.addChild(duplicateItem);
      menuBuilder.addChild(new SeparatorItem());

      // Nur bei freigeschalteter Lizenzoption
      String enableRp = ApplicationConfig.getProperty("License.enable_rp");
      // Boolean.valueOf gives true only for the text "true" in any letter case, so a missing
      // property or any other value leaves the rename item out.
      if (Boolean.valueOf(enableRp).booleanValue()) {
        optionalItem = new UiItem(new JMenuItem(panel.renameAction),
                                  panel.renameAction.getId());
        menuBuilder.addChild(optionalItem);
      }

      // The layout is applied once, after all children are added and before the menu is stored and
      // shown.
      menuBuilder.updateLayout(false);
      popupMenu = menu;
    }
    popupMenu.show(e.getComponent(), e.getX(), e.getY());
  }
}
