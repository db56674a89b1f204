package com.belretra.parkettstudio.ui;

import esign.NamedMarker;
import esign.PriceItem;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ComboSelectionListener implements ItemListener {
            private ItemListPanel view;
            /**
             * Constructor.
             */
            ComboSelectionListener(ItemListPanel view) {
                super();
                this.view = view;
            }
            /**
             * Invoke <code>selectGroup()</code> when an item has been selected.
             */
            public final void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.DESELECTED) {
                    // we do not act on deselection but on selection
                    // only; in this case, itemStateChanged() is
                    // called twice with inverted state changes
                    // in response to a selection
                    return;
                }

                // Null when the combo box has no selection, for example when it is empty.
                NamedMarker selItem = (NamedMarker)view.comboBox.getSelectedItem();

                if (selItem != null) {
                    view.selectGroup(selItem.getDefinition());

                    // Checked after selectGroup, so a group with no items loads nothing. Otherwise
                    // the first entry is cast to PriceItem and its definition loaded.
                    if (view.itemModel.getSize() > 0) {
                        // select the first item
                        view.selectItem(((PriceItem)view.itemModel.getElementAt(0)).getDefinition());
                    }
                }
            }
        }
