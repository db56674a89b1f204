/*
 * Runnable that lets the owner's project fill its entry list through a GlazedLists.threadSafeList
 * wrapper, which locks around each call, so it can run off the event thread.
 */
package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.GlazedLists;

final class ThreadSafeListUpdater implements Runnable {

    private ProjectPanel owner;

    ThreadSafeListUpdater(ProjectPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.project.collectProjects(GlazedLists.threadSafeList(this.owner.projectEntries));
    }
}
