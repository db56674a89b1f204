/*
 * Switches the grouping format between expanded and collapsed when sorting changes; it is expanded
 * exactly when a first sort column exists and is not column 0. On a change, every entry of the
 * owner's project list is set back in place under the list's write lock. This fires update events,
 * so grouped views rebuild their rows.
 */
package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.swing.TableComparatorChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class SortActionListener implements ActionListener {

    private ProjectPanel owner;
    private TableComparatorChooser sorter;
    private GroupingTreeFormat sortState;

    SortActionListener(ProjectPanel owner, TableComparatorChooser sorter,
        GroupingTreeFormat sortState) {

        this.owner = owner;
        this.sorter = sorter;
        this.sortState = sortState;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        List sortColumns = this.sorter.getSortingColumns();
        boolean isExpanded = false;
        if (sortColumns.size() > 0 &&
            ((Integer)sortColumns.get(0)).intValue() != 0) {
            isExpanded = true;
        }
        // Nothing happens when the state already matches, so repeated actions with the same sort
        // cause no list updates.
        if (this.sortState.isExpanded() != isExpanded) {
            this.sortState.setExpanded(isExpanded);
            this.owner.projectEntries.getReadWriteLock().writeLock().lock();
            try {
                // re-set every entry so that list listeners refresh the rows
                for (int i = 0; i < this.owner.projectEntries.size(); i++) {
                    this.owner.projectEntries.set(i,
                        this.owner.projectEntries.get(i));
                }
            } finally {
                // Unlocking in finally frees the lock even if a set call throws.
                this.owner.projectEntries.getReadWriteLock().
                    writeLock().unlock();
            }
        }
    }
}
