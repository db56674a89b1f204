/*
 * Converts cell input into a KeyValueModel that matches an item of the column's combo box editor.
 * The constructor builds a DefaultCellParser from the given item's value. parse first runs the
 * input through that delegate, then compares its string form with each combo item's value and
 * returns a clone of the item it finds. findById does the same lookup by id instead of by value.
 */
package com.belretra.assortment.parser;

import com.belretra.assortment.editor.ComboBoxCellEditor;
import com.belretra.assortment.model.AssortmentTableColumn;
import com.belretra.assortment.model.KeyValueModel;
import com.belretra.util.Log;

import java.lang.reflect.InvocationTargetException;

import javax.swing.ComboBoxModel;

public class KeyValueCellParser implements TableCellParser {

	private AssortmentTableColumn column = null;

	private TableCellParser delegate = null;


	public KeyValueCellParser(KeyValueModel item, AssortmentTableColumn column) {
		Object value = item.getValue();
		this.column = column;

		// The item's value sets the delegate's default for null input and its target type; a
		// String value leaves non-null input unconverted.
		if (value instanceof String) {
			delegate = new DefaultCellParser((String) value);
		}
		else if (value instanceof Number) {
			try {
				delegate = new DefaultCellParser((Number) value);
			}
			catch (NoSuchMethodException e) {
				Log.logDebug(e);
			}
		}
	}

	@Override
	public final boolean isParsable(Object value) {
		try {
			this.parse(value);

			return true;
		}
		catch (Exception e) {
			return false;
		}
	}


	@Override
	public final Object parse(Object value) throws TableCellParserException, IllegalAccessException, InstantiationException, InvocationTargetException {
		Object parsedValue = delegate.parse(value);
		String stringValue = parsedValue.toString();

		// Find KeyValueModel.
		ComboBoxCellEditor cellEditor = (ComboBoxCellEditor) column.getCellEditor();
		ComboBoxModel model = cellEditor.getModel();
		KeyValueModel item;

		// Scans from the last element down, so when several items share a string form the highest
		// index wins; callers get a clone, not the model's own instance.
		for (int i = model.getSize() - 1; i >= 0; i--) {
			item = (KeyValueModel) model.getElementAt(i);		
			if (item.getValue().toString().equals(stringValue)) {
				return item.clone();
			}
		}

		// An unmatched value is rejected only when it is non-empty and the editor is not editable;
		// otherwise a new KeyValueModel wraps the parsed value.
		if (stringValue.length() > 0 && !cellEditor.isEditable()) {
			throw new TableCellParserException("No ComboBox item found for value '" + String.valueOf(value) + "' in column '" + column.getIdentifier() + "'.");
		}
		else {
			return new KeyValueModel(parsedValue);
		}
	}


	/**
	 * Uses the same descending scan as parse but compares ids, and returns null when no item
	 * matches.
	 */
	public final Object findById(String id) {
		// Find KeyValueModel.
		ComboBoxCellEditor cellEditor = (ComboBoxCellEditor) column.getCellEditor();
		ComboBoxModel model = cellEditor.getModel();
		KeyValueModel item;

		for (int i = model.getSize() - 1; i >= 0; i--) {
			item = (KeyValueModel) model.getElementAt(i);			
			if (item.getId().equals(id)) {
				return item.clone();
			}
		}

		return null;
	}
}
