package com.belretra.parkettstudio;

/*default*/final class CatalogRefresher implements Runnable {
    private ParkettstudioClient client;

    /*default*/
    CatalogRefresher(ParkettstudioClient client) {
        this.client = client;
    }

    /**
     * The side menu is always refreshed; the gallery view only when a gallery exists.
     */
    @Override
    public final void run() {
        // refresh side menu for catalog
        this.client.catalogPanel.refreshContent();
        // refresh view for catalog
        if (this.client.gallery != null)
            this.client.gallery.refreshView();
    }
}
