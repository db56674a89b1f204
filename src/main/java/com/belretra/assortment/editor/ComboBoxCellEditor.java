/*
 * Turns a JComboBox into a table cell editor that opens on a double click; every member reads and
 * changes that one combo box through editorComponent. The static create picks a NumberComboBox or
 * StringComboBox, sorts the items by locale collation when all of them are KeyValueModel, and sets
 * a KeyValueCellRenderer and options only for editable lists that are not mixed.
 * getCellEditorValue turns typed text into a KeyValueModel, reusing a clone of a matching item.
 * addItem inserts in sorted position and skips blanks, zeros and entries already listed. copy
 * builds a new editor that shares the same model.
 */
package com.belretra.assortment.editor;

import com.belretra.assortment.model.KeyValueModel;
import com.belretra.assortment.renderer.KeyValueCellRenderer;
import com.belretra.assortment.renderer.TextureCellRenderer;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ComboBoxCellEditor extends DefaultCellEditor {

	// editor options if KeyValueModel
	public Object[] options;
	
	public ComboBoxCellEditor(JComboBox c) {
		super(c);
		// A single click only selects the cell; the editor opens on the second click.
		setClickCountToStart(2);
	}

	public final boolean isEditable() {
		return ((JComboBox) editorComponent).isEditable();
	}
	
	/**
	 * Setting a fresh empty model detaches this combo box without clearing the old model, so
	 * copies that share that model keep their items.
	 */
	public final void dispose() {
		((JComboBox) editorComponent).setModel(new DefaultComboBoxModel());
		((JComboBox) editorComponent).setRenderer(null);
	}
	
	public Object getCellEditorValue() {
		// For a JComboBox delegate this is the combo box's selected item, which in an editable box
		// may be the raw typed text.
		Object value = super.getCellEditorValue();
		if (value == null) {
			return null;
		} else if (value instanceof KeyValueModel) {
			return value;			
		} else {
			if (value instanceof String) {
				// Trimming makes " Red " and "Red" the same text, so it can match an existing item
				// and no near-duplicate is created.
				value = ((String) value).trim();
			} 
			// trim and see if string equals a comboBoxItem value
			Object[] items = getItems();
			for (int i = 0; i < items.length; ++i) {
				// Only KeyValueModel items can be matched; plain items are skipped.
				if (!(items[i] instanceof KeyValueModel)) {
					continue;
				}
				KeyValueModel comboBoxItem = ((KeyValueModel) items[i]);
				// Matching compares toString forms, so a stored Number 5 matches typed "5". Given
				// items Red and Blue, typing "Blue " returns a clone of the Blue item.
				if (comboBoxItem.getValue().toString().equals(value.toString())) {
					// return item to prevent duplicates
					return comboBoxItem.clone();
				}
			}
			// Text with no matching item is wrapped as a new KeyValueModel.
			return new KeyValueModel(value);
		}
	}

	
	/**
	 * A snapshot in display order; later changes to the combo box do not change the returned
	 * array.
	 */
	public final Object[] getItems() {
		int length = ((JComboBox) editorComponent).getItemCount();
		Object[] items = new Object[length];
		for (int i = 0; i < length; ++i) {
			items[i] = ((JComboBox) editorComponent).getItemAt(i);
		}
		return items;
	}
	
	public final ComboBoxModel getModel() {
		return ((JComboBox) editorComponent).getModel();
	}
	
	public final void addItem(final Object item) {
		if (item == null) {
			return;
		} 
		// data is the underlying value, used for the blank and zero checks and for numeric
		// ordering; the item's own toString, name below, is used for duplicate checks and
		// collation.
		Object data = item;
		if (data instanceof KeyValueModel) {
			data = ((KeyValueModel) data).getValue();
		}
		if (data instanceof String) {
			if (data.toString().length() == 0) {
				return;
			}
		} else if (data instanceof Number) {
			// Any numeric zero is rejected, whether 0, 0.0 or a BigDecimal 0.00.
			if (((Number) data).doubleValue() == 0) {
				return;
			}
		}
		
		JComboBox comboBox = (JComboBox) editorComponent;
		int length = comboBox.getItemCount();
		String name = item.toString();
		// An item whose text is already listed is dropped, so the list never holds two entries
		// with the same text.
		for (int i = 0; i < length; i++) {
			if (comboBox.getItemAt(i).toString().equals(name)) { 
				return;
			}
		}
		// Inserts before the first value greater than the new one, giving ascending order: with
		// values 1, 3, 7, adding 5 goes in at index 2. Every existing value must be Comparable
		// with data, or the cast or compareTo throws ClassCastException.
		if (comboBox instanceof NumberComboBox) {
			for (int i = 0; i < length; i++) {
				Object value = comboBox.getItemAt(i);
				if (value instanceof KeyValueModel) {
					value = ((KeyValueModel) value).getValue();
				}
				if (((Comparable) value).compareTo(data) > 0) { 
					comboBox.insertItemAt(item, i);
					return;
				}	 
			}
		} else {
			// Non-number lists are ordered by the default locale's Collator, using one collation
			// key for the new name and one per existing item.
			Collator collator = Collator.getInstance();
			CollationKey key = collator.getCollationKey(name);
			for (int i = 0; i < length; i++) {
				CollationKey key1 = collator.getCollationKey(comboBox.getItemAt(i).toString());
				if (key1.compareTo(key) > 0) {
					comboBox.insertItemAt(item, i);
					return;
				}	 
			}
		} 	
		// add last sorted position
		comboBox.addItem(item);
	}
	
	/**
	 * Unlike addItem, this keeps iteration order and does no blank, zero or duplicate filtering; a
	 * null collection just leaves the box empty.
	 */
	public final void setItems(Collection values) {
		JComboBox comboBox = (JComboBox) editorComponent;
		comboBox.removeAllItems();
		if (values != null) {
			Iterator it = values.iterator();
			while (it.hasNext()) {
				comboBox.addItem(it.next());
			}
		}
	}
    
    public static ComboBoxCellEditor create(final Object[] items, boolean isEditable, boolean isNumber) {
        JComboBox comboBox;
        if (isNumber) {
        	comboBox = new NumberComboBox();
        } else {
        	comboBox = new StringComboBox();
        }
        comboBox.setEditable(isEditable);
        // Number lists start as mixed, so they are never collation-sorted and never get the
        // key-value renderer or options.
        boolean mixed = isNumber;
        if (items != null) {        	
            for (int i = 0; i < items.length; i++) {
            	if (!mixed) {
            		// A single item that is not a KeyValueModel marks the whole list as mixed.
            		if (!(items[i] instanceof KeyValueModel)) {
            			mixed = true;
            		}
            	}
            }
        	if (!mixed) {
	            final Collator collator = Collator.getInstance();
	            // Arrays.sort reorders the caller's array in place, and options below points to
	            // that same sorted array.
	            Arrays.sort(items, new Comparator() {
	                public final int compare(Object a, Object b) {
	                    return collator.compare(a.toString(), b.toString());
	                }           
	            });
        	}
        	for (int i = 0; i < items.length; i++) {
        		comboBox.addItem(items[i]);
        	}
        }
        ComboBoxCellEditor cellEditor = new ComboBoxCellEditor(comboBox);
        // options stays null unless this branch runs; with items null on a string list it runs but
        // stores null.
        if (isEditable && !mixed) {
            comboBox.setRenderer(new KeyValueCellRenderer(cellEditor));
            cellEditor.options = items;
        }
        return cellEditor;
    }

   /**
    * Copy the ComboBoxCellEditor.
    */    
    public static ComboBoxCellEditor copy(ComboBoxCellEditor cellEditor) {
    	JComboBox oldComboBox = (JComboBox) cellEditor.editorComponent;
    	JComboBox newComboBox;
    	if (oldComboBox instanceof NumberComboBox) {
    		newComboBox = new NumberComboBox();
    	} else if (oldComboBox instanceof StringComboBox){
    		newComboBox = new StringComboBox();
    	} else {
    		newComboBox = new JComboBox();
    	}
    	// Both combo boxes share one model object, so items added through either editor appear in
    	// both.
    	newComboBox.setModel(oldComboBox.getModel());
    	newComboBox.setEditable(oldComboBox.isEditable());
    	// set renderer
        if (oldComboBox.getRenderer() instanceof TextureCellRenderer) {
        	newComboBox.setRenderer(new TextureCellRenderer());
        } else if (oldComboBox.getRenderer() instanceof KeyValueCellRenderer) {
        	// The new renderer is bound to the source editor passed in, not to the returned one,
        	// and options is not copied, so the copy's options is null.
        	newComboBox.setRenderer(new KeyValueCellRenderer(cellEditor));
        }        	
    	return new ComboBoxCellEditor(newComboBox);
    }
	
}
