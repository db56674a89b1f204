package com.belretra.assortment;

import com.belretra.assortment.parser.TableCellParser;

import esign.LookupTable;

import java.util.logging.Logger;

public class PriceScaleColumnFactory$PriceScaleCellParser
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
    public PriceScaleColumnFactory$PriceScaleCellParser(PriceScaleModel model, LookupTable defaultScale) {
        this.model = model;
        this.defaultScale = defaultScale;
    }

    public final PriceScaleModel getModel() {
        return model;
    }

    @Override
    public final boolean isParsable(Object cell) {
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
        if ((cell == null) || (cell instanceof LookupTable)) {
            return cell;
        }

        String nameOrKey = cell.toString();
        LookupTable cellValue;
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
