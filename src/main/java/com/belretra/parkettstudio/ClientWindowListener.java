package com.belretra.parkettstudio;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 Window listener which starts the update check once the client window is open
 */
public final class ClientWindowListener extends WindowAdapter
  {
    /** Instance **/
    private ParkettstudioClient client;


    /**
     Constructor
     @param client the client
     */
    protected ClientWindowListener( final ParkettstudioClient client )
      {
        this.client = client;
      }


    /**
     Removes this listener from the frame and queues the update check
     @param we The Windowfunction for do something
     */
    @Override
    public final void windowOpened( WindowEvent we )
      {
        // Removes the listener stored in the client and clears the field, so the update check is
        // queued only once.
        client.getFrame().removeWindowListener( client.windowOpenListener );
        client.windowOpenListener = null;
        // Deferred so that the check runs after the current window event has been handled.
        EventQueue.invokeLater( new UpdateActionRunner( this ) );
      }

  }
