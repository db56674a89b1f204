/*
 * Moves service items between the catalog and the service table. Import reads every subcategory of
 * the catalog's "Service" category and builds one row per child item from a clone of the template
 * row. It also registers unseen price scales in the PriceScale column's model and then hands the
 * rows to the table. Export checks seven required cells per row and registers each item number in
 * the shared key map. For each valid row it creates a catalog item linked into its group category,
 * creating that category on demand. findDuplicateRows uses the same key map to list conflicting
 * rows.
 */
package com.belretra.assortment.model;

import com.belretra.assortment.PriceScaleColumnFactory.PriceScaleCellParser;
import com.belretra.assortment.PriceScaleModel;
import com.belretra.assortment.editor.ComboBoxCellEditor;

import esign.CategoryNode;
import esign.CategoryTree;
import esign.CatalogManager;
import esign.Identifier;
import esign.ItemContainer;
import esign.LookupTable;
import esign.NamedMarker;
import esign.PriceItem;
import esign.ValueItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Logger;

public class ServiceItemsConverter extends CommerceConverter {

    private static Logger log = Logger.getLogger(ServiceItemsConverter.class.getName());

    @Override
    public final boolean importFromCatalog(CatalogManager catalogManager, AssortmentTableModel tableModel) {
    	// The ServiceGroup column's combo options decide which group ids are known; a category id
    	// not among them is written without an id.
    	int col = tableModel.getColumnIndex("ServiceGroup");
    	AssortmentTableColumn cServiceGroup = tableModel.getColumn(col);
        HashSet serviceGroups = new HashSet();
        Object decompositionObject = null;
        // If the column's editor is not a combo box, the set stays empty, so every imported row
        // gets a null group id.
        if (cServiceGroup.getCellEditor() instanceof ComboBoxCellEditor) {
	        ComboBoxCellEditor cellEditor = (ComboBoxCellEditor) cServiceGroup.getCellEditor();
	        Object[] groupObjects = cellEditor.options;
	        for (int i=0; i<groupObjects.length; ++i) {
	            KeyValueModel kv = (KeyValueModel) groupObjects[i];
	            serviceGroups.add(kv.getId());
	        }
        }

        AssortmentTableColumn cPriceScale = tableModel.getColumn(tableModel.getColumnIndex("PriceScale"));
        // The PriceScale column's parser holds the model of price scales offered in that column;
        // imported scales are added to it.
        PriceScaleCellParser priceScaleParser =
                (PriceScaleCellParser) cPriceScale.getCellParser();
        PriceScaleModel priceScaleModel = priceScaleParser.getModel();

        Vector rows = new Vector();
        ItemContainer itemContainer = catalogManager.getDataStore();
        CategoryTree catalogState = catalogManager.getCatalogState();
        Identifier catServices = new Identifier("Service");
        int serviceCatCount = catalogState.getCategoryCount(catServices);
        // A count of -1 means the category is missing; import stops and reports failure before the
        // table is touched.
        if (serviceCatCount==-1) {
            log.severe("Category " + catServices + " not found.");
            return false;
        }
        // Fetches keys for indexes 0 through count-1, i.e. all subcategories.
        Identifier[] serviceCatKeys = catalogState.getCategoryKeys(catServices, 0, serviceCatCount-1);
        for (int i=0; i<serviceCatCount; ++i) {
            Identifier[] serviceKeys = catalogState.getAllChildKeys(serviceCatKeys[i]);
            // A subcategory whose children can't be listed is logged and skipped; the other groups
            // still import.
            if (serviceKeys==null) {
                log.severe("Category " + serviceCatKeys[i] + " not found.");
                continue;
            }
            NamedMarker serviceCatNode = catalogState.getCategory(serviceCatKeys[i]);
            String serviceGroup = serviceCatKeys[i].getIdentifier();
            // The group id is kept only if the combo knows it; otherwise the cell gets the
            // category's display name with no id.
            if (!serviceGroups.contains(serviceGroup)) serviceGroup = null;
            // Grows the vector once per group rather than once per row.
            rows.ensureCapacity(rows.size() + serviceKeys.length);
            for (int j=0; j<serviceKeys.length; ++j) {
                // Each row starts as a copy of the template row, so the template's default cell
                // states carry over.
                TableRow row = (TableRow) tableModel.getTemplateRow().clone();
                PriceItem service = itemContainer.findItem(serviceKeys[j]);
                setParsedCell(row, null, serviceKeys[j].getIdentifier(), "Itemnumber");
                setParsedCell(row, serviceGroup, serviceCatNode.getName(), "ServiceGroup");
                setParsedCell(row, null, service.getName(), "Name");
                setParsedCell(row, null, service.getLocalizedName(0), "Description");
                setParsedCell(row, (String) service.getProperty("unit"), null, "Unit");
                setParsedCell(row, null, service.getBasePrice().toString(), "Price");
                Object obj = service.getProperty("priceScale");
	            if (obj instanceof LookupTable) {
	                LookupTable priceScale = (LookupTable) obj;
	                // A price scale already in the model (indexOf >= 0) is left as is; only unseen
	                // ones are named and added, so a scale shared by many services appears once.
	                boolean rabattcodeFound = priceScaleModel.indexOf(priceScale) >= 0;
	                if (!rabattcodeFound) {
	                    String localizedName = null;
	                    // The message key is "PriceScale." plus the scale's key, e.g. key "A"
	                    // gives "PriceScale.A"; with no resources or no message, the scale keeps
	                    // its own name.
	                    if (messageResources != null)
	                        localizedName = messageResources.lookupMessage((Locale)null, "PriceScale." + priceScale.getKey());
	                    if (localizedName != null)
	                        priceScale.setName(localizedName);
	                    priceScaleModel.add(priceScale);
	                }
	            }
                // The raw property is stored even when it is not a LookupTable, e.g. null.
                setCellValue(row, "PriceScale", obj);
                rows.add(row);
            }
        }
        // The table is flagged dirty, the collected rows are handed over, padding and refresh
        // follow, and combo items are added last.
        tableModel.setDirty(true);
        tableModel.setRows(rows);
        tableModel.padRowsAndRefresh();
        addComboItems(tableModel);
        return true;
    }

    @Override
    public final Vector exportToCatalog(CatalogManager catalogManager,
            AssortmentTableModel tableModel,
            HashMap mapTableKeys,
            Hashtable idGenerators) {

        // Messages from an earlier run are cleared, so the returned vector holds only this
        // export's errors.
        clearMessages();

        ItemContainer itemContainer = catalogManager.getDataStore();
        CategoryTree catalogState = catalogManager.getCatalogState();
        Identifier root = catalogState.getRoot().getDefinition();
        // Makes sure a "Service" category exists under the root, because new group categories are
        // attached to it below.
        if (catalogState.getCategory(new Identifier("Service"))==null)
            catalogState.attachCategory(root, new CategoryNode("Service"));

        TableRow row;
        // Reused for each row; after the checks it holds the names of the required cells found
        // empty.
        ArrayList requiredCells = new ArrayList();

        int rowCount = tableModel.getRowCount();
        for (int i=0; i<rowCount; ++i) {

            row = tableModel.getRow(i);
            // The casts expect strings in Itemnumber, Name and Description, KeyValueModel in
            // ServiceGroup and Unit, BigDecimal in Price and LookupTable in PriceScale.
            String itemnumber = (String) row.getValue(tableModel.getColumnIndex("Itemnumber"));
            KeyValueModel serviceGroup = (KeyValueModel) row.getValue(tableModel.getColumnIndex("ServiceGroup"));
            String name = (String) row.getValue(tableModel.getColumnIndex("Name"));
            String description = (String) row.getValue(tableModel.getColumnIndex("Description"));
            KeyValueModel unit = (KeyValueModel) row.getValue(tableModel.getColumnIndex("Unit"));
            BigDecimal price = (BigDecimal) row.getValue(tableModel.getColumnIndex("Price"));
            LookupTable priceScale = (LookupTable) row.getValue(tableModel.getColumnIndex("PriceScale"));

            requiredCells.clear();
            // non-short-circuit '&' so that every missing cell is recorded
            boolean topLevelOk =  checkNotEmpty(itemnumber,                "Itemnumber",   requiredCells)
                                & checkNotEmpty(serviceGroup == null ? null : serviceGroup.toString(), "ServiceGroup", requiredCells)
                                & checkNotEmpty(name,                      "Name",         requiredCells)
                                & checkNotEmpty(description,               "Description",  requiredCells)
                                & checkNotEmpty(unit == null ? null : unit.toString(), "Unit",   requiredCells)
                                & checkNonZero (price,                     "Price",        requiredCells)
                                & checkNotEmpty(priceScale == null ? null : priceScale.getKey(), "PriceScale", requiredCells);
            // Seven recorded cells, one per check, marks a blank row such as padding; blank rows
            // are skipped without an error.
            boolean fullyEmpty = requiredCells.size() == 7;

            // Registered with an empty prefix and no refresh; a non-null result is treated as a
            // conflict and the row is not exported.
            String itemnumberConflict = registerUniqueKey(itemnumber, "", mapTableKeys, false);
            if (itemnumberConflict!=null) {
                // Row numbers in messages are 1-based: table row 0 is reported as 1.
                addDuplicateError("ServiceTable.text", i+1);
            } else if (topLevelOk) {

                // add service item to item container
                ValueItem service = new ValueItem(itemnumber);
                itemContainer.addItem(service);

                // add service to group category
                CategoryTree ct = catalogState;
                PriceItem item = service;
                KeyValueModel service_group = serviceGroup;
                // The category id is the group's identifier; when that is null or empty, the
                // group's value is used, e.g. a group "Cleaning" without an id becomes category
                // "Cleaning".
                String catId = service_group.getId();
                if (catId==null || catId.length()==0)
                    catId = (String) service_group.getValue();
                Identifier catKey = new Identifier(catId);
                // A failed link is followed by creating the category under "Service", with the
                // group's value as display name, and one more link attempt; a second failure is
                // only logged.
                if (!ct.link(catKey, item.getDefinition())) {
                    CategoryNode catNode = new CategoryNode(catId);
                    ct.attachCategory(new Identifier("Service"), catNode);
                    catNode.setName(service_group.getValue().toString());
                    if (!ct.link(catKey, item.getDefinition())) {
                        log.severe("item " + item.getDefinition()
                                + " was not added to category " + catKey);
                    }
                }

                service.setName(name);
                service.setDescription(0, description);
                // The unit is stored by its identifier, not its display value.
                service.setProperty("unit", unit.getId());
                service.setValue(price);
                service.setProperty("priceScale", priceScale);

            } else {
                // Rows with some but not all required cells filled get an error naming the missing
                // cells; no catalog item is created for them.
                if (!fullyEmpty)
                    addIncompleteError("ServiceTable.text", i+1, tableModel, requiredCells);
            }
        }

        // Catalog changes made for valid rows stay in place even when errors are returned.
        return messages;
    }

    @Override
    public final Vector findDuplicateRows(AssortmentTableModel model, HashMap mapTableKeys, boolean refreshKeys) {
        // Indexes here are 0-based, unlike the 1-based numbers in export messages.
        Vector skippedRows = new Vector();
        int rows = model.getRowCount();
        for (int i=0; i<rows; ++i) {
            TableRow row = model.getRow(i);
            String itemnumber = (String) row.getValue(model.getColumnIndex("Itemnumber"));
            // Uses the "_" prefix and passes refreshKeys on; a non-null result marks the row as a
            // duplicate.
            itemnumber = registerUniqueKey(itemnumber, "_", mapTableKeys, refreshKeys);
            if (itemnumber != null) {
                // With refreshKeys, the returned string replaces the row's item number in the
                // table.
                if (refreshKeys)
                    row.setValue(itemnumber, model.getColumnIndex("Itemnumber"));
                skippedRows.add(new Integer(i));
            }
        }
        return skippedRows;
    }

}
