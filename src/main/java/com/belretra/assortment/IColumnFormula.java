package com.belretra.assortment;

import com.belretra.assortment.component.DefaultAssortmentTable;

import javax.swing.event.TableModelListener;

/**
 * A formula of a table column: it listens to the table model and fills computed cells.
 */
public interface IColumnFormula extends TableModelListener
{
    /**
     * Sets the table whose model the formula works on.
     */
    void setTable( DefaultAssortmentTable table );
}
