/*
 * Installs each client tab's UI into the layout manager, and shows a progress message built from
 * the prefix and the tab's label before each one. The gallery is handled only when it exists, and
 * construction and quote only when construction is enabled. Selection and browser are always
 * installed.
 */
package com.belretra.parkettstudio;

/*default*/ final class TabUiRefresher implements Runnable {
    private ParkettstudioClient client;
    private String prefix;

    /*default*/ TabUiRefresher(ParkettstudioClient client, String prefix) {
        this.client = client;
        this.prefix = prefix;
    }

    @Override
    public final void run() {
        // gallery
        if (client.gallery != null) {
            // The message text comes from the label already registered for the tab, so the layout
            // manager must hold a label for each key before this runs.
            client.showInitMessage(this.prefix + this.client.layoutManager.getLabel("gallery").getText());
            this.client.layoutManager.setUI("gallery", this.client.gallery.getUI());
        }

        // selection tab
        this.client.showInitMessage(this.prefix + this.client.layoutManager.getLabel("selection").getText());
        this.client.layoutManager.setUI("selection", this.client.selection.getUI());

        // construction
        if (this.client.constructionEnabled) {
            this.client.showInitMessage(this.prefix + this.client.layoutManager.getLabel("construction").getText());
            this.client.layoutManager.setUI("construction", this.client.construction.getUI());

            this.client.showInitMessage(this.prefix + this.client.layoutManager.getLabel("quote").getText());
            this.client.layoutManager.setUI("quote", this.client.quote.getUI());
        }

        // browser
        this.client.showInitMessage(this.prefix + this.client.layoutManager.getLabel("browser").getText());
        this.client.layoutManager.setUI("browser", this.client.browser.getUI());
    }
}
