/*
 * Enables its UI component only while the room's selected object is a FloorRegion, by listening to
 * the selection of the panel's room. Starting opens an AccessoryDialog for the selected region
 * with the given catalog manager, then stops at once, so the command never handles mouse input.
 */
package com.belretra.eroom.command;

import com.belretra.eroom.CommandPanel;
import com.belretra.eroom.EroomSelectionListener;
import com.belretra.eroom.EroomViewer;
import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.dialog.AccessoryDialog;

import esign.CatalogManager;

/**
 * Assigns an accessory.
 */
public class AssignAccessoryCmd extends Command implements EroomSelectionListener {
  
  private CatalogManager accessory;
  
  public AssignAccessoryCmd(CatalogManager accessory) {
    super("Assign Accessory", null, null);
    this.accessory = accessory;
  }
  
  /**
   * component is used here, so setComponent has to be called before a panel is set; a null panel
   * removes the listener and re-enables the component.
   */
  public void setCommandPanel(CommandPanel panel) {
    // the listener has to be removed from the previous panel
    CommandPanel oldPanel = this.panel;
    super.setCommandPanel(panel);
    if (panel != null) {
      panel.getRoom().addEroomSelectionListener(this);
      component.setEnabled(false);
    } else {
      if (oldPanel != null) {
        oldPanel.getRoom().removeEroomSelectionListener(this);
      }
      component.setEnabled(true);
    }
  }
  
  public void start() {
    super.start();
    EroomViewer room = panel.getRoom();
    RoomObject rObj = room.getSelectedObject();
    if (rObj != null && rObj instanceof FloorRegion) {
      FloorRegion region = (FloorRegion)rObj;
      AccessoryDialog accessoryDialog = 
        new AccessoryDialog(this, room.getFrame(), accessory, region);
      accessoryDialog.show();
      accessoryDialog.isOK();
    }
    // Runs whether or not a dialog was shown.
    stop();
  }

  /**
   * @see EroomSelectionListener#selectionChanged()
   */
  public void selectionChanged() {
    RoomObject rObj = panel.getRoom().getSelectedObject();
    boolean enabled = false;
    if (rObj != null && rObj instanceof FloorRegion) {
      enabled = true;
    }
    if (component.isEnabled() != enabled) {
      // Calls setEnabled only when the state actually changes.
      component.setEnabled(enabled);
    }
  }
}
