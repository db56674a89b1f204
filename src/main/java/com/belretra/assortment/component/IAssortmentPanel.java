package com.belretra.assortment.component;

import com.belretra.assortment.AssortmentConstants;
import com.belretra.assortment.model.Assortment;
import com.belretra.util.MessageResources;
import com.belretra.xml.Element;

import java.util.List;

/**
 * An assortment panel is the top level GUI container for the tables.
 * 
 */
public interface IAssortmentPanel extends AssortmentConstants {

	/**
	 * Loads the configuration of the panel.
	 * 
	 * @param asm a collection containing all required assortments
	 * @param root the configuration element
	 * @param packageName the package for columns or such things
	 */
	void load(List asm, Element root, String packageName);

	/**
	 * Returns the auto resize option.
	 * 
	 * @return if true the table will be inside a JScrollPane and auto resize
	 *         will be activated
	 */
	boolean isAutoResize();

	/**
	 * Returns the application resources.
	 * 
	 * @return the resources
	 */
	MessageResources getMessageResources();

	/**
	 * Cancels the editing of the active cell.
	 */
	void cancelEditing();

	/**
	 * Sets the corresponding assortment for this table.
	 */
	void setAssortment(Assortment assortment);

	/**
	 * Returns all configured assortment tables.
	 */
	AbstractAssortmentTable[] getTables();

	/**
	 * Returns the assortment table with the given id.
	 * 
	 * @param id table id
	 */
	AbstractAssortmentTable getTable(String id);

}
