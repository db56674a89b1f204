/*
 * Clears the client's status bar text when an action event arrives, reaching the client through
 * owner.owner.
 */
package com.belretra.parkettstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StatusBarClearListener implements ActionListener
    {
    /** Instance **/
    private ClearImageCacheAction owner;


    /**
     Instance
     @param instance the action data
     */
    StatusBarClearListener( final ClearImageCacheAction instance )
      {
      owner = instance;
      }

    @Override
    public final void actionPerformed( ActionEvent e )
      {
      owner.owner.parkettClient.setStatusBarText( "" );
      }

    }
