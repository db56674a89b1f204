package esign;

import java.util.List;

/**
 * Slot zur Verwaltung von Änderungen, welche mehrere EditParts
 * betreffen.
 */
public final class DeferredStateListener implements CommandStackEventListener {
    private EditorPanel owner;
    private ActionHandler pending;
    private PendingUpdateSet deferredState;


    protected DeferredStateListener(EditorPanel owner) {
        this.owner = owner;
    } // end DeferredStateListener

    @Override
    public final void handle(DetailEvent u) {
        // Details 1, 2 and 4 may start a deferred batch; 8, 16 and 32 end it.
        switch (u.getDetail()) {
            case 1:
            case 2:
            case 4:
                {
                    EditCommand edit = u.getTarget();
                    boolean isDeferredUpdate = false;

                    // Single commands and groups with fewer than two entries never defer. Every
                    // command in the group must delete nodes or create shapes.
                    if (edit instanceof CompoundCommand) {
                        CompoundCommand current = (CompoundCommand) edit;
                        List s = current.getCommands();

                        // defer only for at least two commands that all delete or
                        // create nodes
                        if (s.size() >= 2) {
                            isDeferredUpdate = true;

                            for (int i = 0; i < s.size(); i++) {
                                EditCommand command = (EditCommand) s.get(i);

                                if ((!(command instanceof NodeDeleteCommand))
                                        && (!(command instanceof ShapeCreateCommand))) {
                                    isDeferredUpdate = false;

                                    break;
                                } // end if
                            } // end for -- loop over commands
                        } // end if
                    } // end if

                    if (isDeferredUpdate) {
                        // The current handler is remembered so the end events can restore it.
                        pending = owner.layerManager.getCommandStack();

                        // Deferred updates must not be nested
                        if (pending instanceof PendingUpdateSet)
                            throw new IllegalStateException("already in deferred state");

                        // Verwendung des bisherigen deferredState
                        if (deferredState == null)
                            deferredState = new PendingUpdateSet(owner.layerManager);

                        owner.layerManager.setCommandStack(deferredState);
                    } // end if
                    break;
                } // end block

            case 8:
            case 16:
            case 32:
                // End events with no active batch do nothing.
                if (pending != null) {
                    // Pending updates are flushed before the previous handler comes back, so none
                    // are lost.
                    deferredState.flushPending();
                    owner.layerManager.setCommandStack(pending);
                    pending = null;
                } // end if

                break;
            default:
                // ignore others
                break;
        } // end switch
    } // end void handle
} // end DeferredStateListener
