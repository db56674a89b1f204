/*
 * Contract for converting raw cell input into a column's value, and for testing whether that
 * conversion succeeds.
 */
package com.belretra.assortment.parser;

import java.lang.reflect.InvocationTargetException;

public interface TableCellParser  {

	Object parse(Object value) throws TableCellParserException, IllegalAccessException, InstantiationException, InvocationTargetException;
	
	boolean isParsable(Object value);

}
