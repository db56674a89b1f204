/*
 * Converts accessory items in both directions between the catalog's "Accessory" category tree and
 * the rows of an assortment table model. importFromCatalog walks each subcategory under
 * "Accessory" and builds one row per item from a clone of the model's template row, filling the
 * cells from item properties. It then replaces the model's rows. exportToCatalog validates each
 * row and registers its item-number/manufacturer key in a map shared with the other tables'
 * converters. Each valid row becomes a ValueItem linked into its subcategory, and the subcategory
 * is created when linking fails. findDuplicateRows runs the same key registration without writing
 * to the catalog.
 */
package com.belretra.assortment.model;

import com.belretra.assortment.editor.ComboBoxCellEditor;

import esign.CatalogManager;
import esign.CategoryNode;
import esign.CategoryTree;
import esign.Identifier;
import esign.ItemContainer;
import esign.NamedMarker;
import esign.PriceItem;
import esign.ValueItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Conversion between accessory items catalog data and assortment table rows.
 */
public class AccessoryItemsConverter extends CommerceConverter {
    
    private static Logger log =
            Logger.getLogger("com.belretra.assortment.model.AccessoryItemsConverter");

    /**
     * Category ids that get the "calcQuantity" property set to "true" when exportToCatalog creates
     * the category itself; isProfileType matches them exactly and case-sensitively.
     */
    private static final String profileTypes[] = {
        "SockelFussleisten",
        "AbschlussProfil",
        "AnpassungsProfil",
        "UebergangProfil",
        "SonstigeProfil"
    };

    /**
     * Returns false only when the "Accessory" category is missing (count -1). A subcategory whose
     * child keys come back null is logged and skipped, and the import still returns true.
     */
    @Override
    public final boolean importFromCatalog(CatalogManager catalogManager, AssortmentTableModel model) {
        AssortmentTableColumn tableColumn;
        // The "Zubehoergruppe" combo options define the valid category ids; if the column's editor
        // is not a ComboBoxCellEditor the set stays empty and every category id below becomes
        // null.
        tableColumn = model.getColumn(model.getColumnIndex("Zubehoergruppe"));
        HashSet validCatalogCategories = new HashSet();
        if (tableColumn.getCellEditor() instanceof ComboBoxCellEditor) {
            ComboBoxCellEditor comboCellEditor = (ComboBoxCellEditor) tableColumn.getCellEditor();
            Object options[] = comboCellEditor.options;
            for (int i = 0; i < options.length; i++) {
                KeyValueModel main = (KeyValueModel) options[i];
                validCatalogCategories.add(main.getId());
            }
        }

        Vector tableRows = new Vector();

        ItemContainer dbase = catalogManager.getDataStore();
        CategoryTree cTree = catalogManager.getCatalogState();

        final Identifier categoryAccessoryId = new Identifier("Accessory");

        int catCount;
        if ((catCount = cTree.getCategoryCount(categoryAccessoryId)) == -1) {
            log.severe("Category " + categoryAccessoryId + " not found.");
            return false;
        }
        // Requests keys from index 0 to catCount - 1, matching the range the loop below indexes.
        Identifier catIds[] = cTree.getCategoryKeys(categoryAccessoryId, 0, catCount - 1);
        for (int catNdx = 0; catNdx < catCount; catNdx++) {
            Identifier catItemIds[];
            if ((catItemIds = cTree.getAllChildKeys(catIds[catNdx])) == null) {
                log.severe("Category " + catIds[catNdx] + " not found.");
                continue;
            }
            NamedMarker category = cTree.getCategory(catIds[catNdx]);
            String categoryId = catIds[catNdx].getIdentifier();
            // An id not among the combo options is dropped, so the group cell gets only the
            // category name; for example a category "Misc" absent from the options yields a cell
            // with a null key and the text of category.getName().
            categoryId = validCatalogCategories.contains(categoryId)
                    ? categoryId
                    : null;

            tableRows.ensureCapacity(tableRows.size() + catItemIds.length);
            for (int i = 0; i < catItemIds.length; i++) {
                // Each row starts as a copy of the template, so columns not set below keep the
                // template's values.
                TableRow newRow = (TableRow) model.getTemplateRow().clone();

                PriceItem itemRow = dbase.findItem(catItemIds[i]);

                // Each price cell is built from a pair of properties, the absolute one and its
                // percent counterpart; exportToCatalog splits the cell back with parseDecimal and
                // parsePercent and writes the same two keys.
                String priceForPrivates = formatPercentProperty(itemRow, "privateP", "privatePP");
                String priceForCommercials = formatPercentProperty(itemRow, "commerceP", "commercePP");
                String priceForComodity = formatPercentProperty(itemRow, "goodsP", "goodsPP");

                String brand = (String) itemRow.getProperty("manufacturer");
                setCellWithDefault(newRow, brand, "Manufacturer");
                setParsedCell(newRow, null, catItemIds[i].getIdentifier(), "ArtikelnummerIntern");
                String nr = (String) itemRow.getProperty("externID");
                // Without an "externID" property the visible article number falls back to the
                // internal id; export writes "externID" only when the two differ, so the round
                // trip stays consistent.
                nr = nr != null ? nr : catItemIds[i].getIdentifier();
                setParsedCell(newRow, null, nr, "Artikelnummer");
                setParsedCell(newRow, categoryId, category.getName(), "Zubehoergruppe");
                setParsedCell(newRow, null, itemRow.getName(), "Beschreibung");
                setParsedCell(newRow, null, (String) itemRow.getProperty("length"), "Laenge");
                setParsedCell(newRow, null, (String) itemRow.getProperty("width"), "Breite");
                setParsedCell(newRow, null, (String) itemRow.getProperty("height"), "Hoehe");
                // The unit is passed as a key with no display text, unlike most cells, which get
                // only a text.
                setParsedCell(newRow, (String) itemRow.getProperty("unit"), null, "Abrechnungseinheit");
                setParsedCell(newRow, null, (String) itemRow.getProperty("price"), "TradePrice");
                setParsedCell(newRow, null, priceForPrivates, "PricePrivate");
                setParsedCell(newRow, null, priceForCommercials, "PriceCommercial");
                setParsedCell(newRow, null, priceForComodity, "PriceGoods");
                setParsedCell(newRow, null, (String) itemRow.getProperty("packingUnit"), "Packungsgroesse");
                setParsedCell(newRow, null, (String) itemRow.getProperty("comment"), "ExternComment");
                String state = (String) itemRow.getProperty("state");
                // A missing or empty state becomes the key "available".
                if (state != null && state.length() != 0) {
                    setParsedCell(newRow, null, state, "State");
                } else {
                    setParsedCell(newRow, "available", null, "State");
                }
                // Columns are hidden according to the "notEditable" property, which
                // exportToCatalog fills from getVisibleColumnNames(row).
                hideColumns(newRow, (String) itemRow.getProperty("notEditable"));

                tableRows.add(newRow);
            }
        }

        // Template rows are removed before the new rows are set, then the rows are padded and
        // refreshed and the combo items are re-added.
        model.removeTemplateRows(true);
        model.setRows(tableRows);
        model.padRowsAndRefresh();
        addComboItems(model);
        return true;
    }

    /**
     * Returns the messages collected for this call; clearMessages empties them first.
     * existingEntries holds item keys already seen in this or earlier tables, so duplicates are
     * found across tables.
     */
    @Override
    public final Vector exportToCatalog(CatalogManager catalogManager, AssortmentTableModel model, HashMap existingEntries, Hashtable dbEntries) {
        clearMessages();
        ItemContainer dbase = catalogManager.getDataStore();

        CategoryTree cTree;
        NamedMarker cNode;
        Identifier rootId;
        // The chained assignments fetch the tree and its root, and the root's definition id is
        // needed to attach "Accessory" below.
        rootId = (cNode = (cTree = catalogManager.getCatalogState()).getRoot()).getDefinition();

        // add needed category
        if (cTree.getCategory(new Identifier("Accessory")) == null) {
            // "Accessory" must exist before items can be linked into its subcategories further
            // down.
            cTree.attachCategory(rootId, new CategoryNode("Accessory"));
        }

        // Collects the column names of failed checks for the current row; it is cleared per row
        // and passed to addIncompleteError.
        ArrayList faultyNumbers = new ArrayList();
        int rowCount = model.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            TableRow row = model.getRow(i);
            KeyValueModel manufacturer = (KeyValueModel) row.getValue(model.getColumnIndex("Manufacturer"));
            String itemNumber = (String) row.getValue(model.getColumnIndex("ArtikelnummerIntern"));
            String articleNumber = (String) row.getValue(model.getColumnIndex("Artikelnummer"));
            KeyValueModel aa080gr = (KeyValueModel) row.getValue(model.getColumnIndex("Zubehoergruppe"));
            String description = (String) row.getValue(model.getColumnIndex("Beschreibung"));
            KeyValueModel length = (KeyValueModel) row.getValue(model.getColumnIndex("Laenge"));
            KeyValueModel width = (KeyValueModel) row.getValue(model.getColumnIndex("Breite"));
            KeyValueModel height = (KeyValueModel) row.getValue(model.getColumnIndex("Hoehe"));
            KeyValueModel billingUnit = (KeyValueModel) row.getValue(model.getColumnIndex("Abrechnungseinheit"));
            BigDecimal tradePrice = (BigDecimal) row.getValue(model.getColumnIndex("TradePrice"));
            // substitute missing object values with trade price
            String privatePriceString = (String) row.getValue(model.getColumnIndex("PricePrivate"));
            // A missing private price falls back to the trade price, while the percent part is
            // parsed separately and may be null, which later becomes an empty property.
            BigDecimal pricePrivate = parseDecimal(privatePriceString, tradePrice);
            BigDecimal pricePrivatePercent = parsePercent(privatePriceString);
            String commercialPriceString = (String) row.getValue(model.getColumnIndex("PriceCommercial"));
            BigDecimal priceCommercial = parseDecimal(commercialPriceString, tradePrice);
            BigDecimal priceCommercialPercent = parsePercent(commercialPriceString);
            String goodsPriceString = (String) row.getValue(model.getColumnIndex("PriceGoods"));
            BigDecimal priceGoods = parseDecimal(goodsPriceString, tradePrice);
            BigDecimal priceGoodsPercent = parsePercent(goodsPriceString);
            BigDecimal packingUnit = (BigDecimal) row.getValue(model.getColumnIndex("Packungsgroesse"));
            KeyValueModel state = (KeyValueModel) row.getValue(model.getColumnIndex("State"));
            KeyValueModel externComment = (KeyValueModel) row.getValue(model.getColumnIndex("ExternComment"));
            faultyNumbers.clear();

            boolean mandatoriesFilled = true;
            boolean setOfVirtualNumbersValid = true;
            // A compound assignment always evaluates its right side, so every check runs and
            // faultyNumbers lists every failing column even after an earlier failure.
            mandatoriesFilled &= setOfVirtualNumbersValid &= checkNotEmpty(itemNumber, "ArtikelnummerIntern", faultyNumbers);
            mandatoriesFilled &= setOfVirtualNumbersValid &= checkNotEmpty(articleNumber, "Artikelnummer", faultyNumbers);

            boolean sufficientValueGroups = true;
            mandatoriesFilled &= sufficientValueGroups &= checkNotEmpty(manufacturer.toString(), "Manufacturer", faultyNumbers);
            mandatoriesFilled &= sufficientValueGroups &= checkNotEmpty(aa080gr.toString(), "Zubehoergruppe", faultyNumbers);
            mandatoriesFilled &= sufficientValueGroups &= checkNotEmpty(description.toString(), "Beschreibung", faultyNumbers);
            mandatoriesFilled &= sufficientValueGroups &= checkNotEmpty(billingUnit.toString().toString(), "Abrechnungseinheit", faultyNumbers);
            // The packing size affects only mandatoriesFilled, not the value-group flag.
            mandatoriesFilled &= checkNonZero(packingUnit, "Packungsgroesse", faultyNumbers);

            // all seven mandatory checks failed
            boolean emptyRow = faultyNumbers.size() == 7;
            // Required dimensions depend on the billing unit key: "lfm" needs a nonzero length and
            // "qm" needs length and width. With "qm", && stops after a failed length, so length 0
            // and width 0 add only "Laenge" to faultyNumbers. Other units need no dimensions.
            boolean valueGroupsPersist = true;
            if ("lfm".equals(billingUnit.getId())) {
                valueGroupsPersist &= checkNonZero((BigDecimal) length.getValue(), "Laenge", faultyNumbers);
            } else if ("qm".equals(billingUnit.getId())) {
                valueGroupsPersist = checkNonZero((BigDecimal) length.getValue(), "Laenge", faultyNumbers)
                        && checkNonZero((BigDecimal) width.getValue(), "Breite", faultyNumbers);
            }

            // With markErrors false no cell is changed here. A non-null result means the key was
            // already registered, and a duplicate is reported in preference to missing fields.
            String other = registerUniqueKey(itemNumber, manufacturer.toString(), existingEntries, false);
            boolean newEntry = other == null;
            if (!newEntry) {
                // The reported row number is one-based.
                addDuplicateError("AccessoryParquetTable.text", i + 1);
            } else if (!mandatoriesFilled || !valueGroupsPersist) {
                // A row failing all seven mandatory checks is treated as blank and yields no
                // message and no catalog item.
                if (!emptyRow) {
                    addIncompleteError("AccessoryParquetTable.text", i + 1, model, faultyNumbers);
                }
            } else {
                // The item is added to the data store before linking, so it stays stored even if
                // both link attempts below fail.
                ValueItem itemRow = new ValueItem(itemNumber);
                dbase.addItem(itemRow);

                String catId = aa080gr.getId();
                // An empty group key falls back to the combo value, matching import, which leaves
                // the key null for categories not in the combo options.
                catId = catId == null || catId.length() == 0 ? (String) aa080gr.getValue() : catId;
                Identifier catKey = new Identifier(catId);
                // When linking fails, a subcategory named after the group value is attached under
                // "Accessory" and the link is retried; a second failure is only logged. Profile
                // categories get "calcQuantity" only when created here.
                if (!cTree.link(catKey, itemRow.getDefinition())) {
                    CategoryNode catNode = new CategoryNode(catId);
                    cTree.attachCategory(new Identifier("Accessory"), catNode);
                    catNode.setName(aa080gr.getValue().toString()); // set name
                    if (!cTree.link(catKey, itemRow.getDefinition())) {
                        log.severe("addItemToCategory: item " + itemRow.getDefinition() + " was not added to category " + catKey);
                    }
                    if (isProfileType(catId)) {
                        catNode.setProperty("calcQuantity", Boolean.toString(true));
                    }
                }
                itemRow.setName(description);
                // A zero price is stored as an empty string, so for example 0.00 becomes "" and
                // not "0.00".
                String sPricePrivate = pricePrivate.floatValue() == 0.0f ? "" : pricePrivate.toString();
                String sPriceCommercial = priceCommercial.floatValue() == 0.0f ? "" : priceCommercial.toString();
                String sPriceGoods = priceGoods.floatValue() == 0.0f ? "" : priceGoods.toString();
                String sPricePrivatePercent = pricePrivatePercent == null ? "" : pricePrivatePercent.toString();
                String sPriceCommercialPercent = priceCommercialPercent == null ? "" : priceCommercialPercent.toString();
                String sPriceGoodsPercent = priceGoodsPercent == null ? "" : priceGoodsPercent.toString();
                String sBillingUnit = billingUnit.toString();
                String sDescription = description;
                String sItemNumber = itemNumber;
                // Description slot 0 gets the HTML summary from createDescriptionString, built
                // with the billing unit's display text rather than its key.
                itemRow.setDescription(0, createDescriptionString(sDescription, sItemNumber, sBillingUnit));
                itemRow.setProperty("manufacturer", manufacturer.toString());
                if (!articleNumber.equals(itemNumber)) {
                    itemRow.setProperty("externID", articleNumber);
                }
                itemRow.setProperty("length", length.toString());
                itemRow.setProperty("width", width.toString());
                itemRow.setProperty("height", height.toString());
                itemRow.setProperty("unit", billingUnit.getId());
                itemRow.setProperty("price", tradePrice.toString());
                itemRow.setProperty("privateP", sPricePrivate);
                itemRow.setProperty("commerceP", sPriceCommercial);
                itemRow.setProperty("goodsP", sPriceGoods);
                itemRow.setProperty("privatePP", sPricePrivatePercent);
                itemRow.setProperty("commercePP", sPriceCommercialPercent);
                itemRow.setProperty("goodsPP", sPriceGoodsPercent);
                itemRow.setProperty("packingUnit", packingUnit.toString());
                itemRow.setProperty("state", state.toString());
                itemRow.setProperty("comment", externComment.toString());
                // Stores the names returned for this row; importFromCatalog feeds this property to
                // hideColumns.
                itemRow.setProperty("notEditable", getVisibleColumnNames(row));
            }
        }
        return this.messages;
    }

    /**
     * Builds the HTML short description: the item number (optionally colored),
     * the description and the billing unit.
     */
    private String createDescriptionString(String description, String itemNumber, String billingUnit) {
        // With item "A1", description "Sill" and unit "lfm" and no color, the result is
        // <html><font face="Helvetica" size="3"><b><font><b>[ A1 ] </b></font>Sill
        // [lfm]</b></font></html>. itemNumberColor is used here but not declared in this class.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<html><font face=\"Helvetica\" size=\"3\"><b>");
        buffer.append("<font");
        if (itemNumberColor != null) {
            buffer.append(" color=\"");
            buffer.append(itemNumberColor);
            buffer.append("\"");
        }
        buffer.append("><b>[ ");
        buffer.append(itemNumber);
        buffer.append(" ] </b></font>");
        buffer.append(description);
        buffer.append(" [");
        buffer.append(billingUnit);
        buffer.append("]</b></font></html>");
        return buffer.toString();
    }

    /**
     * Returns the zero-based indices, as Integer objects, of rows whose key was already in
     * existingEntries. With markErrors set, the value returned by registerUniqueKey is written
     * into the row's internal number cell.
     */
    @Override
    public final Vector findDuplicateRows(AssortmentTableModel model, HashMap existingEntries, boolean markErrors) {
        Vector duplicateRows = new Vector();
        int rowCount = model.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            TableRow row = model.getRow(i);
            KeyValueModel manufacturer = (KeyValueModel) row.getValue(model.getColumnIndex("Manufacturer"));
            String itemNumber = (String) row.getValue(model.getColumnIndex("ArtikelnummerIntern"));
            String other = registerUniqueKey(itemNumber, manufacturer.toString(), existingEntries, markErrors);
            boolean newEntry = other == null;
            if (!newEntry) {
                if (markErrors) {
                    row.setValue(other, model.getColumnIndex("ArtikelnummerIntern"));
                }
                duplicateRows.add(new Integer(i));
            }
        }
        return duplicateRows;
    }

    /**
     * Linear, exact, case-sensitive search over profileTypes.
     */
    private static boolean isProfileType(String catString) {
        for (int i = 0; i < profileTypes.length; i++) {
            if (profileTypes[i].equals(catString)) {
                return true;
            }
        }
        return false;
    }
}
