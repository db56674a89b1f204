/*
 * Saves the current document under a new name through the client.
 */
package com.belretra.generic_client.actions;

import com.belretra.generic_client.B3DClient;

public class SaveAsAction extends BaseAction
{
    public SaveAsAction()
    {
        super("SaveAsAction");
    }

    public final void performAction()
    {
            B3DClient.instance.saveAs();
    }
}
