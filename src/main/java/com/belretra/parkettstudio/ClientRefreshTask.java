package com.belretra.parkettstudio;

/**
 * Task refreshing the grid view of a client (its grid settings applied to the room plan).
 */
public final class ClientRefreshTask implements Runnable {

    /**
     * The client to be updated.
     */
    private ParkettstudioClient client;

    /**
     * Creates a new ClientRefreshTask for the given client.
     *
     * @param client the client to be updated upon task execution
     */
    public ClientRefreshTask(ParkettstudioClient client) {
        // The client's grid view is read when run() executes, not when the task is created.
        this.client = client;
    }

    @Override
    public final void run() {
        client.gridView.refresh();
    }
}
