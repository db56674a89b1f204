package com.belretra.assortment.renderer;

import com.belretra.assortment.editor.ComboBoxCellEditor;
import com.belretra.assortment.model.KeyValueModel;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class KeyValueCellRenderer extends DefaultListCellRenderer {

	private ComboBoxCellEditor editor = null;

	private Font italicFont = null;


	public KeyValueCellRenderer(ComboBoxCellEditor editor) {
		this.editor = editor;
	}

	/**
	 * Items with a null id, or not identical (==) to an entry of editor.options, are drawn in
	 * italics.
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value != null) {
			KeyValueModel item = (KeyValueModel) value;
			if (item.getId() != null) {
				// Items held by the editor keep the regular font.
				for (int i = 0; i < editor.options.length; i++) {
					if (item == editor.options[i]) {
						return component;
					}
				}
			}

			// Derived from the first list's font and then reused for every later call.
			if (italicFont == null) {
				italicFont = list.getFont().deriveFont(Font.ITALIC);
			}

			component.setFont(italicFont);
		}

		return component;
	}
}
