/*
 * Holds one item with its start and end markers and a cell position. selectedIndex starts at -1,
 * and the constructor ignores the table model it is given.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.util.IMarker;

import esign.PriceItem;

/** Temporary marker state object. */
final class MarkerState
{
    PriceItem item = null;
    IMarker startMarker = null;
    IMarker endMarker = null;
    int rowIndex;
    int columnIndex;
    int selectedIndex = -1;

    MarkerState(PatternItemTableModel tableModel)
    {
    }

}
