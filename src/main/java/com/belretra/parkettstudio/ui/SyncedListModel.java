package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.EventListModel;

import esign.SelectableListModel;

import java.util.Collection;

/**
 * Container for EventList based selections.
 */
final class SyncedListModel extends EventListModel implements SelectableListModel
{
    /** Selection list. */
    private EventList target;

    /** The source list model. */
    private EventList source;

    /** Constructor. */
    public SyncedListModel(final EventList list, final EventList listModel)
    {
        // Displays the source list. The first argument is the selection list that setItems writes
        // to.
        super(listModel);
        target = list;
        source = listModel;
    }

    /** Returns the list item index. */
    @Override
    public final int indexOf(final Object o)
    {
        // Indices are resolved against the source list, not the selection.
        return source.indexOf(o);
    }

    /** Synchronizes the given collection. */
    @Override
    public final void setItems(final Collection items)
    {
        // Replaces the whole selection: clear, then add all.
        target.clear();
        target.addAll(items);
    }
}
