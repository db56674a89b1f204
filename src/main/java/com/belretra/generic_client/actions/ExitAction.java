/*
 * Exits the application by going through the client's window-closing handler, under the
 * "CloseAction" resource key.
 */
package com.belretra.generic_client.actions;

import com.belretra.generic_client.B3DClient;

@SuppressWarnings("serial")
public class ExitAction extends BaseAction
{
    public ExitAction()
    {
        super("CloseAction");
    }
    
    public final void performAction()
    {
            B3DClient.instance.handleWindowClosing();
    }

}
