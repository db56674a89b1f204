/*
 * Base for column formulas: it keeps the table passed to setTable in a protected field that
 * subclasses read when they recompute columns, and offers an empty configure hook that subclasses
 * override to read their settings.
 */
package com.belretra.assortment;

import com.belretra.assortment.component.DefaultAssortmentTable;
import com.belretra.xml.Element;

public
abstract

class DefaultColumnFormula
    implements IColumnFormula
{
    ////////////////////////////////////////////////////////////////////////////////
    // Protected Attributes                                                       //
    ////////////////////////////////////////////////////////////////////////////////
    
    protected DefaultAssortmentTable table;


    /**
     * @see com.belretra.assortment.IColumnFormula#setTable(com.belretra.assortment.component.DefaultAssortmentTable)
     */
    @Override
    public final void setTable( DefaultAssortmentTable table )
    {
        // Until this is called the table field is null, so subclass methods that use it need
        // setTable to run first.
        this.table = table;
    }

    /**
     *  Reads the formula settings from its configuration element. Does nothing by default.
     */
    public
    void configure( Element element, String format )
    {
    }

}
