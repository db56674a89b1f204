/*
 * Runnable that asks the shared UpdateAction instance whether an update check is due;
 * ClientWindowListener queues it once the window opens.
 */
package com.belretra.parkettstudio;

import com.belretra.generic_client.actions.SingletonAction;
import com.belretra.parkettstudio.actions.UpdateAction;

final class UpdateActionRunner implements Runnable
    {


    UpdateActionRunner (ClientWindowListener clientWindowListener)
      {
      }


    @Override
    public final void run ()
      {
      UpdateAction ua = (UpdateAction)SingletonAction.getInstance (UpdateAction.class);
      ua.checkIfDue();
      }

    }
