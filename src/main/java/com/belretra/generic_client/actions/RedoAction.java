/*
 * Redoes the last undone edit and then refreshes the undo and redo labels; the action starts
 * disabled.
 */
package com.belretra.generic_client.actions;

import com.belretra.generic_client.B3DClient;

@SuppressWarnings("serial")
public class RedoAction extends BaseAction
{
    public RedoAction()
    {
        super("RedoAction");
        setEnabled(false);
    }
    
    public final void performAction()
    {
        B3DClient instance = B3DClient.instance;
        instance.getUndoManager().redo();
        instance.updateUndoRedoLabels();
    }
}
