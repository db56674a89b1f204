/*
 * Undoes the last edit and then refreshes the undo and redo labels; the action starts disabled.
 */
package com.belretra.generic_client.actions;

import com.belretra.generic_client.B3DClient;

@SuppressWarnings("serial")
public class UndoAction extends BaseAction
{

    public UndoAction()
    {
        super("UndoAction");
        setEnabled(false);
    }

    public final void performAction()
    {
        B3DClient instance = B3DClient.instance;
        instance.getUndoManager().undo();
        instance.updateUndoRedoLabels();
    }
}
