/*
 * Maps unit keys to localized names and shows those names in table cells. The keys are the element
 * children of the configured "Unit" element, kept in document order by a LinkedHashMap. The same
 * map feeds the combo box items and the two-way conversion between keys and names.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.util.ApplicationConfig;
import com.belretra.xml.Element;
import com.belretra.xml.Node;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.table.DefaultTableCellRenderer;

public final class UnitCellRenderer extends DefaultTableCellRenderer {

	private LinkedHashMap unitNames = new LinkedHashMap();

	public UnitCellRenderer() {
		super();
		Element unitConfig = ApplicationConfig.instance.getDocumentElement("Unit");
		Element unitNode = unitConfig.getChildElement("Unit");
		// Without a nested "Unit" element, the map stays empty and every value is shown unchanged.
		if (unitNode != null) {
			for (int i = 0; i < unitNode.getChildCount(); i++) {
				Node node = unitNode.getChild(i);
				if (node instanceof Element) {
					String key = node.getNodeName();
					String localKey = "Unit." + key;
					String name = ApplicationConfig.getLocalizedString(localKey, true);
					unitNames.put(key, name);
				}
			}
		}
	}

	public final JComboBox createComboBox() {
		JComboBox comboBox = new JComboBox();
		for (Iterator it = unitNames.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry) it.next();
			// A key whose localized name is null is listed under the key itself.
			comboBox.addItem(entry.getValue() != null ? entry.getValue() : entry.getKey());
		}
		return comboBox;
	}

	/**
	 * Returns the key itself when it is unknown or has no localized name.
	 */
	public final String translate(String value) {
		String localized = (String) unitNames.get(value);
		return localized != null ? localized : value;
	}

	/**
	 * Scans the map in order and returns the first key whose name equals the value. If no name
	 * matches, the value is returned unchanged, so a raw key passes through.
	 */
	public final String untranslate(String value) {
		for (Iterator it = unitNames.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry) it.next();
			if (value.equals(entry.getValue())) {
				return (String) entry.getKey();
			}
		}
		return value;
	}

	/**
	 * Shows the localized name of the unit key given as value.
	 * 
	 * @param value  the unit key for this cell
	 */
	protected final void setValue(Object value) {
		// Cell values must be Strings holding unit keys.
		super.setValue(translate((String) value)); 
	}

	
}
