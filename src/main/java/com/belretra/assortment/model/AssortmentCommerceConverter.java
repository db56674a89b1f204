/*
 * Dispatches assortment tables to a converter chosen by each table's assortment id and runs
 * import, duplicate search and export over a table array. Only "MainItemParquetTable" and
 * "AccessoryParquetTable" have converters; tables with other ids are logged by createConverter and
 * skipped by every loop. findInvalidRows and exportTablesToCatalog each create one item-key map
 * that all tables share, so a key repeated in another table counts as a duplicate. Each converter
 * receives the message resources before it is used.
 */
package com.belretra.assortment.model;

import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.util.MessageResources;

import esign.CatalogManager;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.table.TableCellEditor;

/**
 * Conversion between assortment tables and catalog data.
 */
public class AssortmentCommerceConverter {
    
    private static Logger log =
            Logger.getLogger("com.belretra.assortment.model.AssortmentCommerceConverter");

    /**
     * A subclass can override this to map more ids; null means no converter, and every caller
     * skips that table.
     */
    protected CommerceConverter createConverter(String assortmentId) {
        if (assortmentId.equals("MainItemParquetTable"))
            return new WoodenFloorItemsConverter();
        if (assortmentId.equals("AccessoryParquetTable"))
            return new AccessoryItemsConverter();
        log.warning("Found no Converter for table with ID "+assortmentId);
        return null;
    }

    public CommerceConverter getConverter(String assortmentId) {
        return createConverter(assortmentId);
    }
    
    /**
     * Returns true only if every import succeeded; &= keeps processing later tables after a
     * failure. After each import the texture columns' combo editors are refilled, then the
     * sorter's row indexes are rebuilt and a data change is fired, because the model's rows were
     * replaced.
     */
    public final boolean convertTables(AbstractAssortmentTable tables[], CatalogManager catalogManager, MessageResources messages) {
        boolean success = true;
        for (int i = 0; i < tables.length; i++) {
            CommerceConverter converter = getConverter(tables[i].getAssortmentId());
            if (converter == null)
                continue;
            converter.setMessageResources(messages);
            success &= converter.importFromCatalog(catalogManager, tables[i].getAssortmentModel());
            AssortmentTableModel model = tables[i].getAssortmentModel();
            List colorColumns = model.getTextureColumnIds();
            for (int j = 0; j < colorColumns.size(); j++) {
                int columnNdx = model.getColumnIndex((String) colorColumns.get(j));
                AssortmentTableColumn tableColumn = model.getColumn(columnNdx);
                TableCellEditor tableCellEditor = tableColumn.getCellEditor();
                tables[i].fillComboEditor(tableColumn, tableCellEditor, 0, 0);
            }
            ((TableSorter) tables[i].getModel()).rebuildRowIndexes();
            ((TableSorter) tables[i].getModel()).fireTableDataChanged();
        }
        return success;
    }

    /**
     * Collects the rows reported by each table's converter,
     * with the service table processed first.
     */
    public final Vector findInvalidRows(boolean markErrors, AbstractAssortmentTable tables[], MessageResources messages) {
        Vector invalidRows = new Vector();
        // Scans from the end, so the last "ServiceTable" found is moved to the front and the
        // tables before it shift right by one; for example [A, B, ServiceTable, C] becomes
        // [ServiceTable, A, B, C]. The caller's array is reordered in place.
        for (int i = tables.length - 1; i >= 0; --i) {
            AbstractAssortmentTable table = tables[i];
            if (table.getAssortmentId().equals("ServiceTable")) {
                // move to first position
                System.arraycopy(tables, 0, tables, 1, i);
                tables[0] = table;
                break;
            }
        }
        // One map for all tables, so a key already registered from an earlier table, including the
        // service table placed first, marks a later row as a duplicate.
        HashMap uniqueItemNumberSet = new HashMap();
        for (int i = 0; i < tables.length; i++) {
            CommerceConverter converter = getConverter(tables[i].getAssortmentId());
            if (converter == null)
                continue;
            converter.setMessageResources(messages);
            Vector violated = converter.findDuplicateRows(tables[i].getAssortmentModel(), uniqueItemNumberSet, markErrors);
            invalidRows.addAll(violated);
            // Repainting shows any cells the converter rewrote while marking errors.
            if (markErrors)
                tables[i].repaint();
        }
        return invalidRows;
    }


    /**
     * Exports all tables to the catalog and collects the messages
     * reported by each table's converter.
     */
    public final Vector exportTablesToCatalog(Hashtable catalogNumbers, AbstractAssortmentTable tables[], CatalogManager catalogManager, MessageResources messages) {
        // Holds the messages each converter's exportToCatalog returns, gathered in table order.
        Vector invalidRows = new Vector();
        HashMap uniqueItemNumberSet = new HashMap();
        for (int i = 0; i < tables.length; i++) {
            CommerceConverter converter = getConverter(tables[i].getAssortmentId());
            if (converter == null)
                continue;
            converter.setMessageResources(messages);
            Vector violated = converter.exportToCatalog(catalogManager, tables[i].getAssortmentModel(), uniqueItemNumberSet, catalogNumbers);
            invalidRows.addAll(violated);
        }
        return invalidRows;
    }
}
