/*
 * Swaps the selected bar of a floor region with another bar clicked in the same region. start
 * takes the selected FloorRegion and its selected bar, and ends the command if either is missing.
 * A press inside that region finds the bar under the cursor through the region's 2D
 * representation. If that bar is exchangeable, exchangeBar runs inside an edit of the room's undo
 * manager. As in AssignAccessoryCmd, a selection listener enables the UI component only while a
 * FloorRegion is selected.
 */
package com.belretra.eroom.command;

import com.belretra.eroom.Bar;
import com.belretra.eroom.CommandPanel;
import com.belretra.eroom.EroomSelectionListener;
import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.representation.FloorRegion2D;

import esign.UndoRedoManager;

import java.awt.event.MouseEvent;

/**
 * Exchanges bars of a floor region.
 */
public class ExchangeElementsCmd extends Command implements EroomSelectionListener {
    
  private FloorRegion selectedRegion;
    
  private Bar selectedBar;
    
  public ExchangeElementsCmd() {
    super("Exchange Elements", null, null);
    targetRequired = true;
  }
  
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
  
  public void pressEvent(MouseEvent e, double x, double y, 
      boolean end, RoomObject hit) {
    if (end) {
      stopAfterRelease();
    } else {
      // Comparing with selectedRegion restricts exchanges to the region chosen at start; presses
      // anywhere else are ignored.
      if (hit instanceof FloorRegion && hit == selectedRegion) {
        FloorRegion2D repA = (FloorRegion2D)hit.findRepresentation2D();
        if (repA != null) {
          int itemNumber = repA.getBarAt(x, y);
          FloorRegion region = (FloorRegion)hit;
          Bar bar = region.getBar(itemNumber);
          if (bar != null && region.isSelectedBarExchangeable(
                                  bar.getItemnumber()) >= 0) {
            UndoRedoManager undoManager = 
              selectedRegion.getRoom().getUndoManager();
            undoManager.beginEdit();
            region.exchangeBar(selectedBar, bar);
            // If exchangeBar changed nothing, the edit is cancelled instead of being ended under
            // the command's description.
            if (undoManager.hasPendingEdits()) {
              undoManager.endEdit(
                  CommandPanel.getLocalizedDescription(ExchangeElementsCmd.this));
            } else {
              undoManager.cancelUpdate();
            }
          }
        }
      }
    }
  }
  
  public void start() {
    super.start();
    selectedRegion = null;
    selectedBar = null;
    RoomObject rObj = panel.getRoom().getSelectedObject();
    if (rObj != null && rObj instanceof FloorRegion) {
      selectedRegion = (FloorRegion)rObj;
      selectedBar = selectedRegion.getBar(selectedRegion.getSelectedBar());
    }
    // if selected region is not valid, quit command
    if (selectedRegion == null || selectedBar == null) {
      // Without both a region and a bar there is nothing to exchange.
      super.stop();
    }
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
      component.setEnabled(enabled);
    }
  }
}
