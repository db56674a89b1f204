package com.belretra.parkettstudio.ui;

import esign.ModelProvider;

final class WorkspaceFactory implements ModelProvider {

    final OpenFileAction model;
    final ProjectPanel owner;

    WorkspaceFactory(ProjectPanel owner, OpenFileAction model) {
        this.owner = owner;
        this.model = model;
    }

    /**
     * Each call returns a new RecentFilesMenu built around this factory.
     */
    @Override
    public final esign.ActionPopupMenu getModel() {
        return new RecentFilesMenu(this);
    }
}
