package com.belretra.parkettstudio;

/**
 * This task enables the gallery of the client.
 */
/*default*/
final class EnablePanelTask implements Runnable {
    private ParkettstudioClient client;

    /*default*/
    EnablePanelTask(ParkettstudioClient client) {
        this.client = client;
    }

    /**
     * There is no null check, so this task needs a client that has a gallery.
     */
    @Override
    public final void run() {
        this.client.gallery.setEnabledState(true);
    }
}
