/*
 * Enables the owner dialog's edit and delete template buttons on every selection change.
 */
package com.belretra.parkettstudio;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*default*/
final class SelectionEnabler implements ListSelectionListener {
    private ConfigurationDialog owner;

    /*default*/
    SelectionEnabler(ConfigurationDialog owner) {
        this.owner = owner;

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    @Override
    public final void valueChanged(ListSelectionEvent event) {
        // Both buttons are set enabled regardless of the event or the current selection, and this
        // listener never disables them.
        this.owner.editTemplateButton.setEnabled(true);
        this.owner.deleteTemplateButton.setEnabled(true);
    }
}
