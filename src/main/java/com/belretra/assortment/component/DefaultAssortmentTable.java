/*
 * Configures a Swing assortment table from an XML element: primary key, then each Column with its
 * formula, key flag, editor, default value, width, choices and dependencies, then the dependence
 * links and Datanorm property models. An editor name picks either a built-in column creator or a
 * column factory registered for this table. Columns the user drags are remembered in order of
 * their last move, so their positions can be written to XML, restored from it, or reset to model
 * order.
 */
package com.belretra.assortment.component;

import com.belretra.assortment.DefaultColumnFormula;
import com.belretra.assortment.IColumnFormula;
import com.belretra.assortment.Utilities;
import com.belretra.assortment.datanorm.DatanormPropertiesControl;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.assortment.model.ColumnDependence;
import com.belretra.assortment.model.DefaultPrimaryKey;
import com.belretra.assortment.model.IPrimaryKey;
import com.belretra.assortment.model.KeyValueModel;
import com.belretra.util.MessageResources;
import com.belretra.xml.Element;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Default implementation for {@link AbstractAssortmentTable}.
 */
public class DefaultAssortmentTable extends AbstractAssortmentTable {

	private static Logger log = Logger.getLogger(
			"com.belretra.assortment.component.DefaultAssortmentTable");

	/**
	 * The position in this array is the index the switch in loadFromElement dispatches on, from 0
	 * for Default to 7 for WholeNumber; matching ignores case.
	 */
	private static final String[] editorTypes = { "Default", "ComboBox",
			"NumericComboBox", "TextureComboBox", "Price", "PricePercent", "Numeric",
			"WholeNumber" };

	/**
	 * Attributes the loader reads itself; every other column attribute is collected and passed to
	 * the column creator.
	 */
	private static final String[] reservedAttributes = { "id", "key", "editor",
			"default", "width", "editable", "expandable" };

	/** Column ids, which are moved by the user */
	private List movedColumns = new ArrayList();

	
	/**
	 * Constructor.
	 * 
	 * @param panel panel holding this table
	 */
	public DefaultAssortmentTable(IAssortmentPanel panel) {
		super(panel);
	}

	/**
	 * Loads the configuration from the given element.
	 */
	@Override
	public final void loadFromElement(Element e, String pckName) {
		// Everything that follows works through getAssortmentModel().
		initModel(e.getAttribute("id"));
		
		// primary key
		IPrimaryKey pk;
		Element pkElement = e.getChildElement("PrimaryKey");
		if (pkElement != null) {
			String packageName = Utilities.getPackageAttribute(pkElement, pckName);
			pk = (IPrimaryKey) instantiate(pkElement.getAttribute("class"),
					packageName);
		}
		else {
			pk = null;
		}
		// Falls back to DefaultPrimaryKey when there is no PrimaryKey element or its class is
		// empty, not found or cannot be constructed.
		if (pk == null) {
			pk = new DefaultPrimaryKey();
		}
		getAssortmentModel().setPrimaryKey(pk);
		
		// columns
		String id;
		String editor;
		Element columnElement, formulaElement;
		String packageName;
		Vector choiceElements, dependenceElements;
		Vector columns = e.getChildElements("Column");
		for (int i=0; i<columns.size(); i++) {
			columnElement = (Element) columns.elementAt(i);

			// test for a plugged column
			Map attributes = new HashMap();
			// For example, a column with id, editor, width and foo attributes yields a map holding
			// only foo.
			Enumeration e1 = columnElement.getAttributes().keys();
			while (e1.hasMoreElements()) {
				String attribute = (String) e1.nextElement();
				boolean isConfig = true;
				for (int j=0; j<reservedAttributes.length; j++) {
					if (attribute.equals(reservedAttributes[j])) {
						isConfig = false;
						break;
					}
				}

				if (isConfig) {
					attributes.put(attribute, columnElement.getAttribute(attribute));
				}
			}

			// formula
			id = columnElement.getAttribute("id");
			// The formula is created with its no-argument constructor and listens to the table
			// model; a DefaultColumnFormula is also configured from its element with the column
			// id.
			if ((formulaElement = columnElement.getChildElement("Formula")) != null) {
				packageName = Utilities.getPackageAttribute(formulaElement, pckName);
				IColumnFormula formula =
					(IColumnFormula) instantiate(formulaElement
					.getAttribute("class"), packageName);
				if (formula != null) {
					formula.setTable(this);
					if (formula instanceof DefaultColumnFormula) {
						((DefaultColumnFormula)formula).configure(formulaElement, id);
					}
					getAssortmentModel().addTableModelListener(formula);
				}
			}

			// key column
			if ("true".equalsIgnoreCase(columnElement.getAttribute("key"))) {
				// Key columns add their id to the primary key in document order.
				getAssortmentModel().getPrimaryKey().addKeyName(id);
			}
			
			editor = columnElement.getAttribute("editor");
			int index = editorTypeIndex(editor);
			
			ColumnFactory factory = null;
			// -1 also covers a missing editor attribute; the column is then looked up among
			// registered factories and, failing that, skipped entirely after logging, so none of
			// its dependencies are recorded.
			if (index == -1) {
				// test for a registered column
				factory = findColumnFactory(editor);
				
				if (factory == null) {
					log.severe("table '"+getAssortmentId()+"', column '"+id+"': Unsupported CellEditor '" + editor + "'.");
					continue;
				}
			}
			
			String defaultValue;
			if ((defaultValue = columnElement.getAttribute("default")) == null) {
				defaultValue = "";
			}
			// NumericComboBox, Price, PricePercent, Numeric and WholeNumber default to "0", since
			// new BigDecimal("") below would throw NumberFormatException.
			if (defaultValue.length() == 0 
					&& (index == 2 || index == 4 
							|| index == 5 || index == 6
							|| index == 7)) {
				
				defaultValue = "0";
			}
			
			String width = columnElement.getAttribute("width");
			// The width defaults to 100; a non-numeric width throws NumberFormatException out of
			// this method.
			int size = 100;
			if (width != null && width.length() > 0) {
				size = Integer.parseInt(width);
			}
			
			boolean expandable = false;
			// Expandable is read only for the ComboBox and NumericComboBox editors.
			if (index == 1 || index == 2) {
				expandable = "true".equalsIgnoreCase(columnElement.getAttribute(
						"expandable"));
			}
			
			boolean editable = true;
			// Only Price columns read editable, reusing width as a scratch variable; any value
			// other than "false", ignoring case, keeps the column editable.
			if (index == 4 && (width = columnElement.getAttribute("editable")) != null) {
				editable = "false".equalsIgnoreCase(width) ? false : true;
			}
			
			MessageResources bundle = panel.getMessageResources();
			Object[] choicesObj = null;
			// Each Choice's text becomes its id, and its label comes from the key "<column
			// id>.<choice>", e.g. "color.red", falling back to the raw text.
			if (index == 1 || index == 2
					|| index == 3) {
				
				List modelList = new ArrayList();
				String txt;
				choiceElements = columnElement.getChildElements("Choice");
				for (int j=0; j<choiceElements.size(); j++) {
					Element ch = (Element) choiceElements.elementAt(j);
					KeyValueModel kvModel = new KeyValueModel();
					txt = ch.getFirstChild().getNodeValue();
					kvModel.setId(txt);
					if ((txt = bundle.getMessage(id+"."+txt)) == null) {
						txt = ch.getFirstChild().getNodeValue();
					}
					kvModel.setValue(txt);
					modelList.add(kvModel);
				}
				
				choicesObj = new Object[modelList.size()];
				modelList.toArray(choicesObj);
			}
			
			// dependencies
			List dependenceList = new ArrayList();
			dependenceElements = columnElement.getChildElements("Dependence");
			for (int k=0; k<dependenceElements.size(); k++) {
				Element dependence = (Element) dependenceElements.elementAt(k);
				dependenceList.add(new ColumnDependence(
						dependence.getAttribute("column"),
						dependence.getAttribute("type")));
			}
			// Only columns with at least one Dependence element get an entry, keyed by column id;
			// the entries are resolved after all columns exist.
			if (dependenceList.size() > 0) {
				valueMap.put(id, dependenceList);
			}
			
			// The default branch is reached only with a non-null factory, because an unknown
			// editor with no factory was skipped above.
			switch (index) {
				case 0:
					// Default
					createTextColumn(id, defaultValue, size, editable,
							attributes);
					break;
				case 1:
					// ComboBox
					KeyValueModel v = new KeyValueModel(defaultValue);
					createComboColumn(id, v,
							choicesObj, size, expandable, attributes);
					break;
				case 2:
					// NumericComboBox
					KeyValueModel v0 = new KeyValueModel(new BigDecimal(defaultValue));
					createComboColumn(id, v0,
							choicesObj, size, expandable, attributes);
					break;
				case 3:
					// TextureComboBox
					createTextureColumn(id, choicesObj, size, attributes);
					break;
				case 4:
					// Price
					createPriceColumn(id, new BigDecimal(defaultValue),
							size, false, editable, attributes);
					break;
				case 5:
					// PricePercent
					createPriceColumn(id, defaultValue,
							size, true, editable, attributes);
					break;
				case 6:
					// Numeric
					createNumericColumn(id, new BigDecimal(defaultValue),
							size, editable, attributes);
					break;
				case 7:
					// WholeNumber
					break;
				default:
					factory.createColumn(this, id, size, attributes);
					break;
			}
		}
		
		// general table properties
		setName(localize(getAssortmentId(), false,
				getAssortmentId() + ".text"));
		
		// add column dependencies to the AssortmentTableModel
		AssortmentTableModel atm = getAssortmentModel();
		// Dependencies are linked after the column loop, so a dependence may name a column defined
		// later; unknown targets are logged and ignored.
		Set keys = valueMap.keySet();
		for (Iterator ki=keys.iterator(); ki.hasNext(); ) {
			id = (String) ki.next();
			
			int columnIndex = atm.getColumnIndex(id);
			List dependenceList = (List) valueMap.get(id);
			for (int i=0; i<dependenceList.size(); i++) {
				ColumnDependence dep = (ColumnDependence) dependenceList.get(i);
				String name = dep.getName();
				if (atm.getColumnIndex(name) == -1) {
					log.severe("Column " + id + ": specified dependence column "
							+ name + " does not exist!");
				}
				else {
					atm.getColumn(columnIndex).addDependence(dep);
				}
			}
		}
		
		// load the properties models
		propertyModels = DatanormPropertiesControl.readModels(
				e.getChildElement("Datanorm"));
		
		// The factories set by the panel before loading are dropped once this table is configured.
		clearColumnFactories();
	}

	/**
	 * Creates an object with the public no-argument constructor of the optionally
	 * package-qualified class; returns null for an empty name, a missing class or any construction
	 * failure, logging the last two.
	 */
	private static Object instantiate(String code, String packageName) {
		if (code == null || code.length() == 0) {
			return null;
		}

		Class type;
		if (packageName != null && packageName.length() > 0) {
			code = packageName + '.' + code;
		}
		try {
			type = Class.forName(code);
			return type.getConstructor(new Class[0]).newInstance(new Object[0]);
		}
		catch (ClassNotFoundException e) {
			log.warning("DefaultAssortmentTable: class '" + code + "' not found.");
		}
		catch (Exception e) {
			log.log(Level.SEVERE, "error on creating object '" + code
					+ "'.", e);
		}
		
		return null;
	}

	/**
	 * Case-insensitive lookup; a null or unknown name gives -1.
	 */
	private static int editorTypeIndex(String type) {
		for (int i = 0; i < editorTypes.length; i++) {
			if (editorTypes[i].equalsIgnoreCase(type)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void columnMoved(TableColumnModelEvent e) {
		super.columnMoved(e);
		
		int fromIndex = e.getFromIndex();
		int toIndex = e.getToIndex();

		// An event whose from and to indices are equal is ignored.
		if (fromIndex == toIndex) {
			return;
		}

		// Read at the target index because the event arrives after the move.
		String id = (String) getColumnModel().getColumn(toIndex)
				.getIdentifier();

		// move the columns change to the end of the list
		movedColumns.remove(id);
		// Removing first keeps each id listed once, with the most recently moved column last.
		movedColumns.add(id);
	}

	/**
	 * Appends a Column child with id and view position for each moved column whose view index
	 * differs from its model index, and returns how many were written; e.g. model column 0 shown
	 * at view 2 gives position "2".
	 */
	public final int exportMovedColumns(Element e) {
		int count = 0;

		TableColumnModel tcm = getColumnModel();
		int count2 = getColumnCount();
		for (int i = 0; i < count2; i++) {
			TableColumn column = tcm.getColumn(i);
			int pos = column.getModelIndex();
			String id = (String) column.getIdentifier();

			if (movedColumns.contains(id) && i != pos) {
				// found a moved column
				Element column1 = e.getOwnerDocument().createElement("Column");
				column1.setAttribute("id", id);
				column1.setAttribute("position", i + "");
				e.addChild(column1, -1);
				count++;
			}
		}
		
		return count;
	}

	/**
	 * Moves each listed column, in document order, to its stored position, so later moves can
	 * shift earlier ones; entries lacking id or position are skipped, and a bad number or an
	 * unknown id, for which getColumnIndex throws, is silently ignored.
	 */
	public final void restoreColumnOrder(Element root) {
		TableColumnModel tcm = getColumnModel();
		
		Vector colVector = root.getChildElements("Column");
		for (int i = 0; i < colVector.size(); i++) {
			Element column = (Element) colVector.get(i);
			String id = column.getAttribute("id");
			String position = column.getAttribute("position");

			if (id == null || position == null) {
				continue;
			}

			try {
				int newPos = Integer.parseInt(position);
				int oldPos = tcm.getColumnIndex(id);
				moveColumn(oldPos, newPos);
			}
			catch (Exception e1) {
			}
		}
	}

	public final void resetColumnOrder() {
		// move the columns to their initial position
		TableColumnModel tcm = getColumnModel();
		int count = getColumnCount();
		for (int i = 0; i < count; i++) {
			// get the model to view index
			int pos = convertColumnIndexToView(i);

			TableColumn column = tcm.getColumn(pos);
			String id = (String) column.getIdentifier();

			// if the column was moved in the GUI
			if (movedColumns.contains(id)) {
				if (pos != i) {
					moveColumn(pos, i);
				}
			}
		}

		// After the reset, no column counts as moved, so a following export writes nothing.
		movedColumns.clear();
	}
	
}
