/*
 * Converts table cell input into a value shaped like a default value. A Number default rebuilds
 * the input through its class's String constructor, a String default passes input through
 * unchanged, and null input yields the default; isParsable reports whether parse completes without
 * an exception.
 */
package com.belretra.assortment.parser;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class DefaultCellParser implements TableCellParser {

	private Constructor constructor;

	private Object value;


	public DefaultCellParser() {
	}


	public DefaultCellParser(Number value) throws NoSuchMethodException {
		// The reflective lookup fixes the output type to the default's class and throws
		// NoSuchMethodException if that class has no public String constructor.
		this.constructor = value.getClass().getConstructor(String.class);
		this.value = value;
	}

	public DefaultCellParser(String value) {
		this.constructor = null;
		this.value = value;
	}


	@Override
	public final Object parse(Object value) throws IllegalAccessException, InstantiationException, InvocationTargetException {
		if (value == null) {
			return this.value;
		}
		else if (constructor == null) {
			return value;
		}
		else {
			// Example: with an Integer default, input "42" becomes Integer 42, while "4x" makes
			// the constructor throw, which newInstance wraps in InvocationTargetException.
			return constructor.newInstance(value.toString());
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
}
