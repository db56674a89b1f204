/*
 * Renders a FileEntry as a status icon with a tooltip. The status code picks the missing, outdated
 * or up-to-date icon and text. A non-null document then overrides that: it shows rendering when
 * the document names an application and queued when it does not.
 */
package com.belretra.parkettstudio.ui;

import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer which shows the status.
 */
public final class StatusCellRenderer extends DefaultTableCellRenderer
{
    /**
     * The icons load from relative media paths, so they resolve against the working directory.
     */
    private ImageIcon errorIcon = new ImageIcon("media/error_tsk.gif");
    private ImageIcon warningIcon = new ImageIcon("media/warn_tsk.gif");
    private Icon upToDateIcon = new CheckMarkIcon();
    private ImageIcon renderingIcon = new ImageIcon("media/debugt_obj.gif");
    private ImageIcon queuedIcon = new ImageIcon("media/debugtt_obj.gif");

    /**
     * The formats are built once per renderer. Each one gets the file as argument 0, and the
     * rendering format also gets the application name as argument 1.
     */
    private MessageFormat missingFormat = new MessageFormat(ProjectPanel.getString("RenderProjectPanel.status.missing"));
    private MessageFormat outdatedFormat = new MessageFormat(ProjectPanel.getString("RenderProjectPanel.status.outdated"));
    private MessageFormat upToDateFormat = new MessageFormat(ProjectPanel.getString("RenderProjectPanel.status.up_to_date"));
    private MessageFormat renderingFormat = new MessageFormat(ProjectPanel.getString("RenderProjectPanel.status.rendering_in_progress"));
    private MessageFormat queuedFormat = new MessageFormat(ProjectPanel.getString("RenderProjectPanel.status.in_render_queue"));

    private ProjectPanel owner;

    /** Constructor */
    public StatusCellRenderer(final ProjectPanel owner)
    {
        super();
        this.owner = owner;
    }

    /** Sets icon and tool tip for the given file entry. */
    @Override
    protected final void setValue(Object value)
    {
        Icon icon = null;
        String text = null;

        // A null value clears both the icon and the tooltip.
        FileEntry fileEntry = (FileEntry) value;
        if (fileEntry != null)
        {
            // Any status other than 1, 2 or 3 leaves the icon and tooltip null unless the document
            // check below sets them.
            switch (fileEntry.status)
            {
            case 1:
                icon = errorIcon;
                text = missingFormat.format(new Object[] { fileEntry.file });
                break;
            case 2:
                icon = warningIcon;
                text = outdatedFormat.format(new Object[] { fileEntry.file });
                break;
            case 3:
                icon = upToDateIcon;
                text = upToDateFormat.format(new Object[] { fileEntry.file });
                break;
            }

            // Checked after the status, so a present document always decides the icon and text.
            if (fileEntry.document != null)
            {
                String applicationName = fileEntry.document.getValue();
                if (applicationName != null)
                {
                    icon = renderingIcon;
                    text = renderingFormat.format(new Object[] { fileEntry.file, applicationName });
                }
                else
                {
                    icon = queuedIcon;
                    text = queuedFormat.format(new Object[] { fileEntry.file });
                }
            }
        }
        setIcon(icon);
        setToolTipText(text);
    }
}
