package com.belretra.assortment;

import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.component.ColumnFactory;
import com.belretra.assortment.model.AssortmentTableColumn;

import esign.LookupTable;

import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.table.TableColumn;

public class PriceScaleColumnFactory
        implements ColumnFactory {

    private PriceScaleModel model;
    
    public PriceScaleColumnFactory(PriceScaleModel model) {
        this.model = model;
    }

    @Override
    public final boolean accepts(String namedValue) {
        if (namedValue.equals("PriceScale")) {
            return true;
        }
        return false;
    }

    @Override
    public final TableColumn createColumn(AbstractAssortmentTable table, String columnName, int modelIndex, Map namedValues) {
        LookupTable cellValue = new LookupTable();

        // Cell editor
        JComboBox comboBox = new JComboBox(model.getModel());
        comboBox.setEditable(false);
        
        PriceScaleColumnFactory$PriceScaleCellEditor editor = new PriceScaleColumnFactory$PriceScaleCellEditor(comboBox);
        AssortmentTableColumn column = (AssortmentTableColumn)table.createColumn(columnName, editor, null, cellValue, modelIndex, true, namedValues);
        PriceScaleColumnFactory$PriceScaleCellParser parser = new PriceScaleColumnFactory$PriceScaleCellParser(model, cellValue);
        column.setCellParser( parser);
        return column;
    }

}
