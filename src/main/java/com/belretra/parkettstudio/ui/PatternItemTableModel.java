package com.belretra.parkettstudio.ui;

import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;
import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternDefinition;
import com.belretra.util.IMarker;
import com.belretra.util.Marker;

import esign.PriceItem;
import esign.TextureItem;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * A table model that maps the elements of a pattern to items.
 * Elements that the pattern maps to the same index share one visible row.
 */
public final class PatternItemTableModel extends AbstractTableModel {
	private PatternSelectionPanel selectionPanel;
	private PatternDefinition pattern;

	/**
	 * One state per pattern element, hidden or not; visibleRows lists only elements that map to
	 * themselves.
	 */
	private MarkerState[] rows = new MarkerState[0];

	/** List with items of type <code>Integer</code> referring to the item index */
	private ArrayList visibleRows = new ArrayList();

	/**
	 * Create a new pattern item table model
	 */
	public PatternItemTableModel(PatternSelectionPanel selectionPanel) {
		this.selectionPanel = selectionPanel;
	}

	/** Load data slots into this object */
	public final void loadSlots(ItemSlots slots) {
		pattern = slots.getLayout();
		rebuildRows();

		// map the items to the layout
		InstallableItem[] items = slots.getItems();
		// Extra items or extra rows are ignored; rows past the item count keep whatever item they
		// held.
		int t = Math.min(rows.length, items.length);
		for (int i = 0; i < t; i++) {
			PriceItem item = null;
			if (items[i] != null) {
				Object obj = items[i].getPayload();
				if (obj != null && obj instanceof PriceItem) {
					item = (PriceItem)obj;
				}
			}
			// An element folded into another row never holds its own item.
			if (rows[i].columnIndex == -1) {
				item = null;
			}
			rows[i].item = item;
		}

		updateRowMarkers();

		// everything changes
		fireTableDataChanged();
	}

	/** Write the data in the table to the data slots */
	public final void writeTo(ItemSlots slots, TextureDatabase textureDb) {
		// store the layout
		slots.setLayout(pattern);

		// copy the items into an array of slots
		TextureItem[] items = new TextureItem[rows.length];
		// One slot per pattern element, so hidden elements are written as null.
		for (int i = 0; i < rows.length; i++) {
			if (rows[i].item != null) {
				items[i] = createTextureItem(rows[i].item, textureDb);
			}
			else {
				items[i] = null;
			}
		}
		slots.setItems(items);
	}

	/** Create a TextureItem for an interior item */
	public static TextureItem createTextureItem(PriceItem item, TextureDatabase textureDb) {
		TextureItem textureItem;
		Texture texture = null;
		String textureNumber = (String)item.getProperty("texture"); //$NON-NLS-1$
		// Without a "texture" property the item gets a null texture.
		if (textureNumber != null) {
			texture = textureDb.getTexture(textureNumber);
		}
		textureItem = new TextureItem(item, texture, textureDb);
		return textureItem;
	}

	/**
	 * Return the current constraint model.
	 */
	public final PatternDefinition getPattern() {
		return pattern;
	}

	/**
	 * Change the pattern constraints by specifying a model.
	 */
	public final void setPattern(PatternDefinition pattern) {
		this.pattern = pattern;
		rebuildRows();

		updateRowMarkers();

		// everything changes
		fireTableDataChanged();
	}

	/**
	 * Update the row marker states by using the current pattern.
	 */
	private void updateRowMarkers() {
		if (pattern == null) {
			return;
		}

		ArrayList patternElements = pattern.getElements();
		for (int i = 0; i < patternElements.size(); i++) {
			// Relies on rebuildRows having sized rows to the element count.
			MarkerState state = rows[i];

			// An identical element is preferred over an equivalent one; -1 means neither exists.
			state.selectedIndex = pattern.findIdenticalIndex(i);
			if (state.selectedIndex == -1) {
				state.selectedIndex = pattern.findEquivalentIndex(i);
			}
			state.endMarker = null;
			// Only an empty row that refers to another element gets a reference marker.
			if (state.item == null && state.selectedIndex >= 0) {
				state.endMarker = markerFor(state.selectedIndex);
			}
		}
	}

	/**
	 * Return the reference marker for a row with the given item index.
	 */
	private IMarker markerFor(int pattern1Index) {
		// The number is the visible row of the referenced element's representative.
		int number = displayIndex(pattern1Index);
		if (selectionPanel != null) {
			return selectionPanel.createReferenceMarker(number);
		}
		Marker refMarker = new Marker("com.belretra.util.textmarker"); //$NON-NLS-1$
		refMarker.setAttribute("message", Integer.toString(number)); //$NON-NLS-1$
		return refMarker;
	}

	/** Update the information about table rows/columns */
	private void rebuildRows() {
		visibleRows.clear();
		if (pattern == null) {
			rows = new MarkerState[0];
			return;
		}

			int newRows = pattern.getElementCount();
			// Existing states are kept for the common prefix, so items survive a pattern change,
			// and new slots get fresh states.
			if (newRows != rows.length) {
				int oldLength = rows.length;
				MarkerState[] oldRows = rows;
			rows = new MarkerState[newRows];
				int t = rows.length < oldLength ? rows.length : oldLength;
			System.arraycopy(oldRows, 0, rows, 0, t);
			for (int i = 0; i < rows.length; i++) {
				if (rows[i] == null) {
					rows[i] = new MarkerState(this);
				}
			}
			}

		// indexMap[i] is the representative of element i. Example: {0,0,2} makes elements 0 and 2
		// visible as rows 0 and 1, and element 1 is hidden with rowIndex 0.
		int[] indexMap = pattern.buildIndexMap(false);
		int t = pattern.getElementCount();
		for (int i = 0; i < t; i++) {
			MarkerState state = rows[i];
			int patternIndex = indexMap[i];
			if (patternIndex == i) {
				state.columnIndex = visibleRows.size();
				visibleRows.add(Integer.valueOf(patternIndex));
			}
			else {
				state.columnIndex = -1;
				state.item = null;
			}
			state.rowIndex = patternIndex;
		}
	}

	//
	// Convenience methods for retrieving information relating to the model
	//

	/**
	 * Convert a row index to a row identifier.
	 * @param rowIndex zero-based index
	 * @return zero-based one-dimensional table coordinate
	 */
	public final int displayIndex(int rowIndex) {
		// Two steps: element to representative to visible row, so a hidden element reports its
		// representative's row.
		int index = rows[rowIndex].rowIndex;
		return rows[index].columnIndex;
	}

	/**
	 * Return a row index associated with a specific row identifier.
	 */
	public final int rowIndexAt(int identifier) {
			// The identifier is a position among the visible rows.
			return ((Integer)visibleRows.get(identifier)).intValue();
	}

	/**
	 * Return the item at the index given by <code>rowIndex</code>.
	 * @param rowIndex zero-offset row index or identifier
	 */
	public final PriceItem itemAt(int rowIndex) {
		int index = ((Integer)visibleRows.get(rowIndex)).intValue();
		MarkerState state = rows[index];
		// An empty referring row shows the referenced item; resolveSource follows at most one
		// further reference.
		if (state.endMarker != null) {
			// find the referenced item
			index = resolveSource(state.selectedIndex);
			return rows[index].item;
		}
		else {
			return state.item;
		}
	}
	
	/**
	 * Resolve a reference to the original PriceItem.
	 * @param index zero-offset item index
	 */
	private int resolveSource(int index) {
		MarkerState state = rows[index];
		if (state.endMarker != null) {
			return state.selectedIndex;
		}
		else {
			return index;
		}
	}

	/**
	 * Set the item to be associated with the row given by
	 * <code>rowIndex</code>.
	 * @param rowIndex zero-offset row index or identifier
	 */
	public final void setItemAt(PriceItem item, int rowIndex) {
		int index = ((Integer)visibleRows.get(rowIndex)).intValue();
		MarkerState state = rows[index];
		state.item = item;
		// Clearing the item makes the row show its reference again, if it has one.
		if (item == null && state.selectedIndex >= 0) {
			state.endMarker = markerFor(state.selectedIndex);
		}
		else {
			state.endMarker = null;
		}
	}

	/**
	 * Return the marker assigned to the row at <code>rowIndex</code>.
	 */
	public final IMarker getStartMarker(int rowIndex) {
		// Indexed by element index, unlike setItemAt, which takes a visible row position.
		MarkerState state = rows[rowIndex];
		return state.startMarker;
	}

	/**
	 * Assign a new marker to the row at <code>rowIndex</code>.
	 */
	public final void setStartMarker(IMarker marker, int rowIndex) {
		MarkerState state = rows[rowIndex];
		state.startMarker = marker;
	}

	//
	// Implementation of the TableModel interface
	//

	@Override
	public final int getColumnCount() {
		// Column 0 is the row number, columns 1 and 2 the item, column 3 the marker.
		return 4;
	}

	@Override
	public final int getRowCount() {
		return visibleRows.size();
	}

	/**
	 * Return the value associated with the table coordinate
	 * <code>(rowIndex, columnIndex)</code>: the row number, the item or
	 * the marker of the row.
	 * @param rowIndex zero-based two-dimensional table row coordinate
	 * @param columnIndex zero-based two-dimensional table column coordinate
	 */
	@Override
	public final Object getValueAt(int rowIndex, int columnIndex) {
		int index = ((Integer)visibleRows.get(rowIndex)).intValue();
		MarkerState state = rows[index];
		if (columnIndex == 0) {
			// Shown one-based: columnIndex 0 displays as "1".
			return Integer.toString(state.columnIndex + 1);
		}
		else if (columnIndex == 3) {
			if (state.endMarker != null) {
				return state.endMarker;
			}
			else {
				return state.startMarker;
			}
		}
		else {
			PriceItem item;
			if (state.endMarker != null) {
				// find the referenced item
				index = resolveSource(state.selectedIndex);
				item = rows[index].item;
			}
			else {
				item = state.item;
			}
			return item;
		}
	}
}
