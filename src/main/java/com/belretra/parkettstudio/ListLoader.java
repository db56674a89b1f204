/*
 * A Runnable that passes the stored client and list to the static populateItems when run.
 */
package com.belretra.parkettstudio;

import java.util.List;

/*default*/ final class ListLoader implements Runnable {
    private ParkettstudioClient client;
    /**
     * Held by reference as given.
     */
    private List items;

    /*default*/ ListLoader(ParkettstudioClient client, List items) {
        this.client = client;
        this.items = items;
    }

    @Override
    public final void run() {
        ParkettstudioClient.populateItems(this.client, this.items);
    }
}
