/*
 * Menu action that deletes the selected rows of the dialog's tax table, removing each row's tax
 * from the price settings and marking those settings as changed.
 */
package com.belretra.parkettstudio;

import com.belretra.assortment.action.AbstractMenuAction;

import esign.RegionInfo;

import java.awt.event.ActionEvent;

public final class DeleteRowAction extends AbstractMenuAction
{

  // Vars
  private ConfigurationDialog controller;


  public DeleteRowAction( ConfigurationDialog panel )
  {
    super( "DeleteAction" );
    controller = panel;
  }

  // Implementation of javax.swing.Action

  @Override
  public final void actionPerformed( ActionEvent e )
  {
    int rtm[] = controller.taxTable.getSelectedRows();
    // Works from the last selected row down, so removing a row never shifts the index of a row
    // still waiting to be removed.
    for ( int i = rtm.length - 1; i >= 0; i-- )
    {
      RegionInfo rr = (RegionInfo) controller.taxList.get( rtm[ i ] );
      controller.priceSettings.removeTax( rr.getKey() );
      controller.priceSettingsChanged = true;
      controller.taxList.remove( rtm[ i ] );
    }
  }
}  // DeleteRowAction
