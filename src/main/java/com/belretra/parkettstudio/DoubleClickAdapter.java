/*
 * Routes a double click to the owner dialog's edit-price action, with the tax table as the event
 * source.
 */
package com.belretra.parkettstudio;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A listener to notify double click events.
 *
 */
/*default*/
final class DoubleClickAdapter extends MouseAdapter {
    private ConfigurationDialog owner;

    /*default*/
    DoubleClickAdapter(ConfigurationDialog owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public final void mouseClicked(MouseEvent event) {
        // Only a click count of exactly two fires the action; single and triple clicks do nothing.
        if (event.getClickCount() == 2)
            this.owner.editPriceAction.actionPerformed(new ActionEvent(this.owner.taxTable, 0, null));
    }
}
