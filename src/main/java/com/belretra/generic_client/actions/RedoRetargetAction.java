package com.belretra.generic_client.actions;

/**
 * The redo entry of menus and tool bars: shows and runs the redo action of whatever is being
 * edited (set with setAction), as UndoRetargetAction does for undo.
 */
public class RedoRetargetAction extends UndoRetargetAction{

    public RedoRetargetAction() {
        super("RedoAction");
    }
}
