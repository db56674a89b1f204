/*
 * Draws the list entries with one ArrayListCellRenderer that every instance shares. The renderer
 * is built lazily from the pattern manager of the room belonging to the first editor that asks for
 * it.
 */
package com.belretra.eroom.editor;

import com.belretra.eroom.Parameter;
import com.belretra.eroom.RoomObject;
import com.belretra.parkettstudio.ParkettstudioClient;

import java.lang.reflect.Method;

import javax.swing.ListCellRenderer;

/*
 * ArrayListEditor shows its entries with a shared ArrayListCellRenderer.
 */
public class ArrayListEditor extends KeyValueEditor {

	private static ArrayListCellRenderer cellRenderer;

	public ArrayListEditor(RoomObject roomObject, Parameter parameter,
			Method getMethod) {
		super(roomObject, parameter, getMethod);
	}

	/*
	 * Setup the cell renderer
	 */
	@Override
	protected final ListCellRenderer createCellRenderer() {
		if (cellRenderer == null) {
			// Creation and the delegate's registration with the pattern renderer preference action
			// happen once per class. Later editors reuse the same renderer, which keeps the first
			// room's pattern manager.
			cellRenderer = new ArrayListCellRenderer(roomObject.getRoom()
					.getPatternManager());
			((ParkettstudioClient.PatternCellRendererPreferenceAction) ParkettstudioClient.PatternCellRendererPreferenceAction
					.getInstance(ParkettstudioClient.PatternCellRendererPreferenceAction.class))
					.addRenderer(cellRenderer.delegate);
		}
		return cellRenderer;
	}
}
