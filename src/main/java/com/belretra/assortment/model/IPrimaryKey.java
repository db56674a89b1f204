/*
 * Contract for identifying table rows by key-column values: register key names, then compare,
 * write or read a row's key values as string arrays ordered like the registered names.
 */
package com.belretra.assortment.model;

import com.belretra.assortment.parser.TableCellParserException;

import java.lang.reflect.InvocationTargetException;

public interface IPrimaryKey {

    public void addKeyName(String keyName);

    public boolean matches(String[] otherValues, TableRow row);

    public void setValues(String[] keyString, TableRow row)
            throws TableCellParserException,
                   IllegalAccessException,
                   InstantiationException,
                   InvocationTargetException;

    public String[] getValues(TableRow row);

}
