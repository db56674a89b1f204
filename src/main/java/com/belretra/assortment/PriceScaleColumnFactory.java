/*
 * Builds table columns for the PriceScale named value: each gets a non-editable combo box over the
 * PriceScaleModel's entries as its editor and a parser that turns cell text into a LookupTable
 * from that model. The same empty LookupTable is handed to the table as the column's cell value
 * and to the parser as its value for text that matches no price scale.
 */
package com.belretra.assortment;

import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.component.ColumnFactory;
import com.belretra.assortment.model.AssortmentTableColumn;
import com.belretra.assortment.parser.TableCellParser;

import esign.LookupTable;

import java.util.Map;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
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
        // Only the exact, case-sensitive name PriceScale is accepted.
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
        
        PriceScaleCellEditor editor = new PriceScaleCellEditor(comboBox);
        // The table creates the column with the combo box editor; the parser is attached
        // afterwards and shares the model and default value.
        AssortmentTableColumn column = (AssortmentTableColumn)table.createColumn(columnName, editor, null, cellValue, modelIndex, true, namedValues);
        PriceScaleCellParser parser = new PriceScaleCellParser(model, cellValue);
        column.setCellParser( parser);
        return column;
    }

    /**
     * Edits a price scale cell with the combo box of all price scales.
     */
    public static class PriceScaleCellEditor extends DefaultCellEditor {

        public PriceScaleCellEditor(JComboBox comboBox) {
            super(comboBox);
        }
    }

    public static class PriceScaleCellParser
            implements TableCellParser {

        private static Logger log = Logger.getLogger("com.belretra.assortment.PriceScaleCellParser");

        private PriceScaleModel model;

        private LookupTable defaultScale;

        /**
         * Creates a new PriceScaleCellParser object.
         *
         * @param model PriceScaleModel
         * @param defaultScale the value used when no price scale matches
         */
        public PriceScaleCellParser(PriceScaleModel model, LookupTable defaultScale) {
            this.model = model;
            this.defaultScale = defaultScale;
        }

        public final PriceScaleModel getModel() {
            return model;
        }

        @Override
        public final boolean isParsable(Object cell) {
            // Null, strings and LookupTable values are parsable; anything else, such as a number,
            // is refused.
            if ((cell == null) || (cell instanceof String) || (cell instanceof LookupTable)) {
                return true;
            }
            return false;
        }

        /**
         * PriceScale cells only know strings or LookupTable objects
         */
        @Override
        public final Object parse(Object cell) {
            // Null and existing LookupTable values pass through unchanged without a model lookup.
            if ((cell == null) || (cell instanceof LookupTable)) {
                return cell;
            }

            String nameOrKey = cell.toString();
            LookupTable cellValue;
            // Text is matched first as a price scale name, then as a key; if neither matches, a
            // warning is logged and the default scale is returned, so text never parses to null.
            if ((cellValue = model.findByName(nameOrKey)) == null) {
                // Fall back to a lookup by key
                cellValue = model.findByKey(nameOrKey);
            }
            if (cellValue == null) {
                log.warning("Cannot find an existing PriceScale with key \"" + nameOrKey + "\"");
                cellValue = defaultScale;
            }
            return cellValue;
        }
    }
}
