package com.belretra.parkettstudio;

import java.util.List;

/**
 * This task is run by {@link java.awt.EventQueue#invokeLater(java.lang.Runnable)}
 * to hand the received list over to the client.
 */
/*default*/
final class DeferredListLoader implements Runnable {
    private MutexCallback owner;
    private List items;

    /*default*/
    DeferredListLoader(MutexCallback owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    /**
     * Runs on the event dispatch thread and reaches the client through the owning callback's
     * field.
     */
    @Override
    public final void run() {
        ParkettstudioClient.populateItems(this.owner.client, this.items);
    }
}
