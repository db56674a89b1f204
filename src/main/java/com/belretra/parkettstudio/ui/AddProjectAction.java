package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Creates a new render project.
 */
public final class AddProjectAction implements ActionListener
{
    private ProjectPanel owner;

    /** Convenience constructor */
    protected AddProjectAction(final ProjectPanel owner)
    {
        this.owner = owner;
    }

    /** Lets the user edit a new project and opens it. */
    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        // A null project makes the dialog edit a new one.
        EditRenderProjectDialog dialog = new EditRenderProjectDialog(owner.client.getFrame(),null);
        dialog.open();
        if (!dialog.hasBeenCanceled())
        {
            // The project is initialized before opening. The MRU entry reads owner.project, so it
            // is added after openProject.
            dialog.getProject().initialize();
            owner.openProject(dialog.getProject());
            owner.lastVisitedMru.addFile(owner.project.getFile());
        }
    }
}
