package com.belretra.parkettstudio.ui;

import com.belretra.parkettstudio.TextureFilePair;

import java.io.File;

/**
 * Explorer action for the directory of the selected entry.
 */
public final class ExplorerAction extends OpenSelectedFileAction
{
    private ProjectPanel owner;

    public ExplorerAction(final ProjectPanel owner)
    {
        super(owner, "RenderProjectPanel.ExplorerAction");
        this.owner = owner;
    }

    /** Returns the directory of the given entry. */
    @Override
    protected final File getFile(final TextureFilePair fileEntry)
    {
        // The entry's directory is resolved against the base directory of the currently opened
        // project.
        return new File(owner.project.getDirectory(), fileEntry.getDirectory());
    }
}
