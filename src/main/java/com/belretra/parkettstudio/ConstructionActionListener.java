/*
 * Switches the client to the "construction" workspace when an action fires. If that leaves both
 * the workspace item list and the room view empty, it opens the parquet selector. A failed switch
 * is logged as severe and does not stop that check.
 */
package com.belretra.parkettstudio;

import esign.SelectWorkspaceAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

final class ConstructionActionListener implements ActionListener {
    private ParkettstudioClient client;

    ConstructionActionListener( ParkettstudioClient client )
    {
        this.client = client;
    }

    @Override
    public final void actionPerformed( ActionEvent event )
    {
        SelectWorkspaceAction action = new SelectWorkspaceAction( client , "construction" );
        try
        {
            action.execute(true);
        }
        catch( Exception e )
        {
            ParkettstudioClient.log.log( Level.SEVERE , "" , e );
        }

        // show parquet selector before going to a empty workspace
        if( this.client .workspaceItems.isEmpty() &&  this.client .roomView.isEmpty() )
        {
            this.client .showParquetSelector();
        }
    }
}
