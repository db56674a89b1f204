/*
 * Runs the delegate when one is set, and otherwise opens a file through the client.
 */
package com.belretra.generic_client.actions;

import com.belretra.generic_client.B3DClient;

@SuppressWarnings("serial")
public class OpenAction extends DelegatableBaseAction
{

    public OpenAction()
    {
        super("OpenAction");
    }

    public final void performAction()
    {
        if (!runDelegate()) {
            B3DClient.instance.openFile();
        }
    }
}
