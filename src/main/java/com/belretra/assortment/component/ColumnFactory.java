package com.belretra.assortment.component;

import java.util.Map;

import javax.swing.table.TableColumn;

/**
 * Clients may implement this interface if they want to create custom columns that are not
 * predefined.
 */
public interface ColumnFactory {

	/**
	 * Create a column for the given configuration.
	 * 
	 * @param assortmentTable
	 *            the parent component
	 * @param configuration
	 *            the column configuration
	 * @param width
	 *            the column width
	 * @param attributes
	 *            the column attributes
	 */
	TableColumn createColumn(AbstractAssortmentTable assortmentTable,
			String configuration, int width, Map attributes);

	/**
	 * Check whether the factory supports the given column configuration.
	 * 
	 * @param configuration
	 *            the column configuration
	 * @return true, if the factory supports the configuration
	 */
	boolean accepts(String configuration);

}
