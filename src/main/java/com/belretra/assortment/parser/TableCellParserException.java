package com.belretra.assortment.parser;

/**
 * Thrown when a cell value cannot be turned into a value of its column.
 */
public class TableCellParserException extends Exception {

	public TableCellParserException(String message) {
		super(message);
	}
}
