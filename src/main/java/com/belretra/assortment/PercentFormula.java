package com.belretra.assortment;

import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.util.ApplicationConfig;
import com.belretra.xml.Element;

import java.math.BigDecimal;

import javax.swing.event.TableModelEvent;

/**
 * Computes a target column as a percentage of a reference column.
 * 
 * The reference column and the percentage are read from the formula's
 * configuration element.
 */
public class PercentFormula extends DefaultColumnFormula
    implements AssortmentManagerConstants
{
    /** The column the value is computed from */
    private String referenceColumn = null;
    /** The column the result is written to */
    private String targetColumn = null;
    /** The multiplier applied to the reference value */
    private BigDecimal percent = null;


    /**
     * @see com.belretra.assortment.DefaultColumnFormula#configure(com.belretra.xml.Element, java.lang.String)
     */
    @Override
    public final void configure( Element element, String format )
    {
        referenceColumn = element.getAttribute("reference");
        percent = new BigDecimal(element.getAttribute("percent"));
        targetColumn = format;
    }

    /**
     * Updates the target column on changes in the reference column.
     * 
     * @param event the change of the table model
     */
    @Override
    public void tableChanged(TableModelEvent event)
    {
        AssortmentTableModel model = table.getAssortmentModel();
        if ("ServiceTable".equals(table.getAssortmentId())
            && ! Boolean.valueOf( ApplicationConfig.getProperty("Settings.ComputeParquet")).booleanValue() ) {
            return;
        }

        if ((event.getColumn() == TableModelEvent.ALL_COLUMNS)) {
            for (int i = 0; i < model.getRowCount(); i++) { 
                applyPercent(i);
            }
        }
        else if ((event.getColumn() == model.getColumnIndex(referenceColumn))) {
            for (int i = event.getFirstRow(); i <= event.getLastRow(); i++) { 
                applyPercent(i);
            }
        }
    }

    /**
     * Sets the target value for the specified row.
     */
    private void applyPercent(int row) {
        AssortmentTableModel model = table.getAssortmentModel();
        BigDecimal refValue = (BigDecimal)model.getValueAt(row, model.getColumnIndex(referenceColumn));
        if (refValue == null) {
            return;
        }
        BigDecimal result = refValue.multiply(percent).setScale(2, BigDecimal.ROUND_HALF_UP);
        model.setValueAt( result, row, model.getColumnIndex(targetColumn));
    }

}
