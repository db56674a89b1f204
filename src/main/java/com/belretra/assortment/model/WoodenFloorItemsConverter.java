/*
 * Converts wooden-floor catalog entries to and from rows of an assortment table. importFromCatalog
 * walks each category named by the Produkt column's combo items, clones the model's template row
 * for every child item and fills its cells from that item's string properties. exportToCatalog
 * runs the other way: it ensures a WoodenFloor category with one child per product, validates each
 * row and writes it as a ValueItem under the same property keys. Both directions rely on these
 * shared key names, such as woodID with wood or privateP with privatePP, so renaming a key on one
 * side breaks round trips. Export and findDuplicateRows both detect duplicates through
 * registerUniqueKey, keyed on internal article number plus manufacturer, using a uniqueKeys map
 * the caller supplies.
 */
package com.belretra.assortment.model;

import com.belretra.assortment.Texture;

import esign.CatalogManager;
import esign.NamedMarker;
import esign.CategoryNode;
import esign.CategoryTree;
import esign.Identifier;
import esign.ItemContainer;
import esign.PriceItem;
import esign.QuoteItemData;
import esign.ValueItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

public class WoodenFloorItemsConverter extends CommerceConverter {
	/**
	 * Used only for severe messages about missing categories and failed category links.
	 */
	private static Logger log = Logger.getLogger(WoodenFloorItemsConverter.class.getName());

	@Override
	public final boolean importFromCatalog (final CatalogManager catalog, final AssortmentTableModel model) {
		// Collects the converted rows of all categories; the model's rows are replaced with it
		// only after the loop.
		Vector rows = new Vector();
		final ItemContainer db = catalog.getDataStore();
		final CategoryTree tree = catalog.getCatalogState();
		// Each combo entry is a KeyValueModel whose id names a catalog category; its toString text
		// is what goes into the Produkt cell.
		final Object[] combo = getComboItems(model, "Produkt");
		for (int cRow = 0; cRow < combo.length; cRow++) {
			String catname = ((KeyValueModel)combo[cRow]).getId();
			Identifier[] items = tree.getAllChildKeys(new Identifier(catname));
			// A category missing from the tree is logged and skipped, so its products are left out
			// of the table instead of aborting the import.
			if (items == null) {
				log.severe("Category " + catname + " not found.");
				continue;
			}

			// create the rows
			rows.ensureCapacity(rows.size() + items.length);
			for (int cItem = 0; cItem < items.length; cItem++) {
				// Each row starts as a clone of the template row, so any cell not set below keeps
				// whatever the template holds.
				TableRow row = (TableRow) model.getTemplateRow().clone();
				Identifier id = items[cItem];
				PriceItem data = db.findItem(id);

				// Each price cell merges a value property with its percentage partner; export
				// splits the cell again with parseDecimal and parsePercent and writes the same
				// pair back.
				String price = formatPercentProperty(data, "privateP", "privatePP");
				String priceCommercial = formatPercentProperty(data, "commerceP", "commercePP");
				String priceGoods = formatPercentProperty(data, "goodsP", "goodsPP");
				setCellWithDefault(row, (String) data.getProperty("manufacturer"), "Manufacturer");
				// The catalog identifier is the internal article number; the external number falls
				// back to it because export leaves externID out when both are equal.
				String articleNumber = id.getIdentifier();
				setParsedCell(row, null, articleNumber, "ArtikelnummerIntern");
				articleNumber = (String) data.getProperty("externID");
				if (articleNumber == null) {
					articleNumber = id.getIdentifier();
				}
				setParsedCell(row, null, articleNumber, "Artikelnummer");

				setParsedCell(row, null, combo[cRow].toString(), "Produkt");
				setParsedCell(row, (String) data.getProperty("designID"), null, "Design");
				// Cells take an id argument, a text argument or both, matching what export stored:
				// for example woodID with wood here, only designID for Design.
				setParsedCell(row, (String) data.getProperty("woodID"), (String) data.getProperty("wood"), "Holzart");
				setParsedCell(row, null, (String) data.getProperty("sorting"), "Sortierung");
				setParsedCell(row, (String) data.getProperty("fixingID"), (String) data.getProperty("fixing"), "Verlegetechnik");
				setParsedCell(row, (String) data.getProperty("alignment"), null, "Ausrichtung");
				setParsedCell(row, null, (String) data.getProperty("surface"), "Oberflaeche");
				setParsedCell(row, null, (String) data.getProperty("quality"), "Qualitaet");
				setParsedCell(row, null, (String) data.getProperty("specific"), "Besonderheit");
				setParsedCell(row, null, data.getName(), "Beschreibung");
				setParsedCell(row, null, (String) data.getProperty("category1"), "Kategorie1");
				setParsedCell(row, null, (String) data.getProperty("category2"), "Kategorie2");
				setParsedCell(row, null, (String) data.getProperty("category3"), "Kategorie3");
				setParsedCell(row, null, (String) data.getProperty("length"), "Laenge");
				setParsedCell(row, null, (String) data.getProperty("lengthMin"), "LaengeMin");
				setParsedCell(row, null, (String) data.getProperty("lengthMax"), "LaengeMax");
				setParsedCell(row, null, (String) data.getProperty("width"), "Breite");
				setParsedCell(row, null, (String) data.getProperty("height"), "Hoehe");
				setParsedCell(row, (String) data.getProperty("unit"), null, "Abrechnungseinheit");
				setParsedCell(row, null, (String) data.getProperty("price"), "TradePrice");
				setParsedCell(row, null, price, "PricePrivate");
				setParsedCell(row, null, priceCommercial, "PriceCommercial");
				setParsedCell(row, null, priceGoods, "PriceGoods");
				setParsedCell(row, null, (String) data.getProperty("packingUnit"), "Packungsgroesse");
				// Texture columns take the raw stored string through setParsedValue instead of an
				// id/text pair.
				setParsedValue(row, (String) data.getProperty("texture"), "Textur");
				setParsedValue(row, (String) data.getProperty("textureL"), "TexturLaenge");
				setParsedValue(row, (String) data.getProperty("textureW"), "TexturBreite");
				setParsedCell(row, null, (String) data.getProperty("comment"), "ExternComment");
				String state = (String) data.getProperty("state");
				// An item without a state property, or with an empty one, is shown as available.
				if (state == null || state.length() == 0) {
					setParsedCell(row, "available", null, "State");
				}
				else {
					setParsedCell(row, null, state, "State");
				}
				// The notEditable property, which export fills from getVisibleColumnNames, decides
				// which cells of this row are hidden.
				hideColumns(row, (String) data.getProperty("notEditable"));
				rows.add(row);
			}
		}
		// Template rows are dropped before the new rows are installed, then the model is padded
		// and refreshed and addComboItems runs against the refilled model.
		model.removeTemplateRows(true);
		model.setRows(rows);
		model.padRowsAndRefresh();
		addComboItems(model);
		// Success is reported even when categories were skipped; those only show in the log.
		return true;
	}

	/**
	 * Validates every table row and writes each valid, non-duplicate row as a new catalog item.
	 * Invalid rows are not written and produce error messages instead; the return value is the
	 * message vector built up since clearMessages.
	 */
	@Override
	public final Vector exportToCatalog (
		final CatalogManager catalog,
		final AssortmentTableModel model,
		final HashMap uniqueKeys,
		final Hashtable parents)
	{
		// Messages from an earlier run are discarded so the returned vector covers this export
		// only.
		clearMessages();
		final ItemContainer db = catalog.getDataStore();
		final CategoryTree tree = catalog.getCatalogState();

		ValueItem item;
		String artikelnummer_intern, artikelnummer, beschreibung;
		KeyValueModel manufacturer, product, design, holzart, sorting, verlegetechnik;
		KeyValueModel ausrichtung, oberflaeche, qualitaet, besonderheit, kategorie1, kategorie2, kategorie3;
		KeyValueModel laenge, minLaengeCell, maxLaengeCell, breite, hoehe;
		BigDecimal minLaenge, maxLaenge, packungsgroesse;
		BigDecimal tradePrice, privateP, commerceP, goodsP, privatePP, commercePP, goodsPP;
		KeyValueModel comment;
		KeyValueModel abrechnungseinheit;
		Texture texture;
		KeyValueModel textureL, textureW;
		KeyValueModel state;
		final Identifier root = tree.getRoot().getDefinition();
		final Identifier rootItem = new Identifier("WoodenFloor");
		// The WoodenFloor node is created under the tree root only once; every new product
		// category is attached beneath it.
		if (tree.getCategory(rootItem) == null) {
			tree.attachCategory(root, new CategoryNode("WoodenFloor"));
		}
		final Object[] combos = getComboItems(model, "Produkt");
		int len = combos.length;
		for (int cCat = 0; cCat < len; cCat++) {
			KeyValueModel k = (KeyValueModel) combos[cCat];
			// Existing categories are reused, and only their display name is refreshed from the
			// combo value, and only when the node is a QuoteItemData.
			NamedMarker c = tree.getCategory(new Identifier(k.getId()));
			if (c == null) {
				c = new CategoryNode(k.getId());
				tree.attachCategory(rootItem, c);
			}
			if (c instanceof QuoteItemData) {
				((QuoteItemData)c).setName(k.getValue().toString());
			}
		}

		// One error list serves all rows and is cleared at the start of each iteration.
		ArrayList errors = new ArrayList();
		int rows = model.getRowCount();
		for (int cRow = 0; cRow < rows; cRow++) {
			errors.clear();
			TableRow row = model.getRow(cRow);
			manufacturer = (KeyValueModel) row.getValue(model.getColumnIndex("Manufacturer"));
			artikelnummer_intern = (String) row.getValue(model.getColumnIndex("ArtikelnummerIntern"));
			artikelnummer = (String) row.getValue(model.getColumnIndex("Artikelnummer"));

			product = (KeyValueModel) row.getValue(model.getColumnIndex("Produkt"));
			design = (KeyValueModel) row.getValue(model.getColumnIndex("Design"));
			holzart = (KeyValueModel) row.getValue(model.getColumnIndex("Holzart"));
			sorting = (KeyValueModel) row.getValue(model.getColumnIndex("Sortierung"));
			verlegetechnik = (KeyValueModel) row.getValue(model.getColumnIndex("Verlegetechnik"));
			ausrichtung = (KeyValueModel) row.getValue(model.getColumnIndex("Ausrichtung"));
			oberflaeche = (KeyValueModel) row.getValue(model.getColumnIndex("Oberflaeche"));
			qualitaet = (KeyValueModel) row.getValue(model.getColumnIndex("Qualitaet"));
			besonderheit = (KeyValueModel) row.getValue(model.getColumnIndex("Besonderheit"));
			beschreibung = (String) row.getValue(model.getColumnIndex("Beschreibung"));
			kategorie1 = (KeyValueModel) row.getValue(model.getColumnIndex("Kategorie1"));
			kategorie2 = (KeyValueModel) row.getValue(model.getColumnIndex("Kategorie2"));
			kategorie3 = (KeyValueModel) row.getValue(model.getColumnIndex("Kategorie3"));

			laenge = (KeyValueModel) row.getValue(model.getColumnIndex("Laenge"));
			minLaengeCell = (KeyValueModel) row.getValue(model.getColumnIndex("LaengeMin"));
			maxLaengeCell = (KeyValueModel) row.getValue(model.getColumnIndex("LaengeMax"));
			breite = (KeyValueModel) row.getValue(model.getColumnIndex("Breite"));
			hoehe = (KeyValueModel) row.getValue(model.getColumnIndex("Hoehe"));
			abrechnungseinheit = (KeyValueModel) row.getValue(model.getColumnIndex("Abrechnungseinheit"));
			tradePrice = (BigDecimal) row.getValue(model.getColumnIndex("TradePrice"));
			String strPrice = (String) row.getValue(model.getColumnIndex("PricePrivate"));
			// Each price cell is parsed twice: parseDecimal gives the absolute price with the
			// trade price as second argument, parsePercent the percentage part, which may be null
			// and is then stored as an empty property.
			privateP = parseDecimal(strPrice, tradePrice);
			privatePP = parsePercent(strPrice);
			strPrice = (String) row.getValue(model.getColumnIndex("PriceCommercial"));
			commerceP = parseDecimal(strPrice, tradePrice);
			commercePP = parsePercent(strPrice);
			strPrice = (String) row.getValue(model.getColumnIndex("PriceGoods"));
			goodsP = parseDecimal(strPrice, tradePrice);
			goodsPP = parsePercent(strPrice);
			packungsgroesse = (BigDecimal) row.getValue(model.getColumnIndex("Packungsgroesse"));
			texture = (Texture) row.getValue(model.getColumnIndex("Textur"));
			textureL = (KeyValueModel) row.getValue(model.getColumnIndex("TexturLaenge"));
			textureW = (KeyValueModel) row.getValue(model.getColumnIndex("TexturBreite"));
			state = (KeyValueModel) row.getValue(model.getColumnIndex("State"));
			comment = (KeyValueModel) row.getValue(model.getColumnIndex("ExternComment"));
			boolean ok = true;
			// The non-short-circuit &= makes every check run, so errors gets an entry for each
			// failing field, not just the first.
			ok &= checkNotEmpty(artikelnummer_intern, "ArtikelnummerIntern", errors);
			ok &= checkNotEmpty(artikelnummer, "Artikelnummer", errors);
			ok &= checkNotEmpty(manufacturer.toString(), "Manufacturer", errors);
			ok &= checkNotEmpty(product.toString(), "Produkt", errors);
			ok &= checkNotEmpty(design.toString(), "Design", errors);
			ok &= checkNotEmpty(holzart.toString(), "Holzart", errors);
			ok &= checkNotEmpty(verlegetechnik.toString(), "Verlegetechnik", errors);
			ok &= checkNotEmpty(ausrichtung.toString(), "Ausrichtung", errors);
			ok &= checkNotEmpty(beschreibung, "Beschreibung", errors);
			ok &= checkNonZero((BigDecimal) laenge.getValue(), "Laenge", errors);
			ok &= checkNonZero((BigDecimal) breite.getValue(), "Breite", errors);
			ok &= checkNonZero((BigDecimal) hoehe.getValue(), "Hoehe", errors);
			ok &= checkNotEmpty(abrechnungseinheit.toString(), "Abrechnungseinheit", errors);
			ok &= checkNonZero(packungsgroesse, "Packungsgroesse", errors);
			ok &= checkTexture((Texture)texture.getValue() , "Textur", errors);
			int numErrors = errors.size();
			// Fifteen checks feed errors above; a count of exactly fifteen marks the row as blank,
			// and a blank row that fails is later skipped without an incomplete-row message.
			// Errors added further down come after this count and do not affect it.
			boolean allEmpty = (numErrors == 15);

			// allow minLaenge/maxLaenge to be empty
			minLaenge = (BigDecimal) minLaengeCell.getValue();
			maxLaenge = (BigDecimal) maxLaengeCell.getValue();
			// With null name and list, checkNonZero serves as a plain test that records nothing.
			// When both bounds are set they must bracket Laenge: LaengeMin 400 with Laenge 300
			// fails as valueTooBig, LaengeMax 250 with Laenge 300 as valueTooSmall. One bound
			// alone is an error naming the missing one; neither set is allowed.
			boolean validMinLen = checkNonZero(minLaenge, null, null);
			boolean validMaxLen = checkNonZero(maxLaenge, null, null);
			if (validMinLen && validMaxLen) {
				if (minLaenge.compareTo((BigDecimal) laenge.getValue()) > 0) {
					// Row numbers in messages are one-based, hence cRow + 1.
					addFormattedError(
							model,
							"MainItemParquetTable.text",
							"WoodenFloorItemsConverter.valueTooBig",
							cRow + 1,
								new String[] {"LaengeMin", "Laenge"});
					ok = false;
				}
				if (maxLaenge.compareTo((BigDecimal) laenge.getValue()) < 0) {
					addFormattedError(
							model,
							"MainItemParquetTable.text",
							"WoodenFloorItemsConverter.valueTooSmall",
							cRow + 1,
							new String[] {"LaengeMax", "Laenge"});
					ok = false;
				}
			}
			else {
				if (validMinLen && !validMaxLen) {
					// maxLaenge was empty or 0
					errors.add("LaengeMax");
					ok = false;
				}
				else if (!validMinLen && validMaxLen) {
					// minLaenge was empty or 0
					errors.add("LaengeMin");
					ok = false;
				}
			}

			// allow textureL/textureW to be empty
			boolean validTextureL = checkNonZero((BigDecimal) textureL.getValue(), null, null);
			// Texture sizes follow the same both-or-neither rule, but each may not exceed the
			// matching floor dimension: TexturLaenge against Laenge, TexturBreite against Breite,
			// so TexturBreite 200 with Breite 180 fails.
			boolean validTextureW = checkNonZero((BigDecimal) textureW.getValue(), null, null);
			if (validTextureL && validTextureW) {
				if (((BigDecimal) textureL.getValue()).compareTo((BigDecimal) laenge.getValue()) > 0) {
					addFormattedError(
							model,
							"MainItemParquetTable.text",
							"WoodenFloorItemsConverter.valueTooBig",
							cRow + 1,
							new String[] {"TexturLaenge", "Laenge"});
					ok = false;
				}
				if (((BigDecimal) textureW.getValue()).compareTo((BigDecimal) breite.getValue()) > 0) {
					addFormattedError(
							model,
							"MainItemParquetTable.text",
							"WoodenFloorItemsConverter.valueTooBig",
							cRow + 1,
							new String[] {"TexturBreite", "Breite"});
					ok = false;
				}
			}
			else {
				if (validTextureL && !validTextureW) {
					// textureW was empty or 0
					errors.add("TexturBreite");
					ok = false;
				}
				else if (!validTextureL && validTextureW) {
					// textureL was empty or 0
					errors.add("TexturLaenge");
					ok = false;
				}
			}

			// check if item exists
			String existing = registerUniqueKey(artikelnummer_intern, manufacturer.toString(), uniqueKeys, false);
			// A non-null result is treated as a duplicate: the row is reported and not written,
			// even if it passed every check.
			if (existing != null) {
				addDuplicateError("MainItemParquetTable.text", cRow + 1);
			}
			else {
				// only add row if all data could be read
				if (ok) {
					item = new ValueItem(artikelnummer_intern);
					Identifier catId = new Identifier(product.getId());
					db.addItem(item);
					// If linking fails the item stays in the data store and export goes on; only a
					// log line records it.
					boolean linked = tree.link(catId, item.getDefinition());
					if (!linked) {
						log.severe("exportToCatalog: item " + item.getDefinition() + " was not added to category " + catId);
					}
					// Every product category that receives an item is recorded in parents under
					// its id.
					parents.put(product.getId(), product);

					item.setName(beschreibung);
					// Reaching here with an invalid LaengeMin means neither bound was set, since
					// one bound alone clears ok, so both go to the label as null.
					if (!validMinLen) {
						maxLaenge = null;
						minLaenge = null;
					}
					String html = buildHtmlLabel(artikelnummer_intern, beschreibung, hoehe, breite, (BigDecimal) laenge.getValue(), minLaenge, maxLaenge, oberflaeche);
					// The HTML label goes into description slot 0.
					item.setDescription(0, html);

					item.setProperty("manufacturer", manufacturer.toString());
					// do not save as property if external does not differ from internal
					if (!artikelnummer.equals(artikelnummer_intern)) {
						item.setProperty("externID", artikelnummer);
					}
					item.setProperty("designID", design.getId().toString());
					item.setProperty("design", design.toString());
					item.setProperty("woodID", holzart.getId());
					item.setProperty("wood", holzart.toString());
					item.setProperty("sorting", sorting.toString());
					item.setProperty("fixingID", verlegetechnik.getId());
					item.setProperty("fixing", verlegetechnik.toString());
					item.setProperty("alignment", ausrichtung.getId());
					item.setProperty("surface", oberflaeche.toString());
					item.setProperty("quality", qualitaet.toString());
					item.setProperty("specific", besonderheit.toString());
					// Empty category cells are not written as properties at all.
					if (!kategorie1.toString().isEmpty()) {
						item.setProperty("category1", kategorie1.toString());
					}
					if (!kategorie2.toString().isEmpty()) {
						item.setProperty("category2", kategorie2.toString());
					}
					if (!kategorie3.toString().isEmpty()) {
						item.setProperty("category3", kategorie3.toString());
					}
					item.setProperty("length", laenge.toString());
					// Unlike the texture sizes, the min and max length cells are written even when
					// empty.
					item.setProperty("lengthMin", minLaengeCell.toString());
					item.setProperty("lengthMax", maxLaengeCell.toString());
					item.setProperty("width", breite.toString());
					item.setProperty("height", hoehe.toString());
					item.setProperty("unit", abrechnungseinheit.getId());
					item.setProperty("price", tradePrice.toString());
					String zero = "";
					// Zero prices are stored as an empty string, and missing percentages likewise.
					// Import reads these same property pairs through formatPercentProperty.
					String prc = privateP.floatValue() == 0.0f ? zero : privateP.toString();
					item.setProperty("privateP", prc);
					prc = commerceP.floatValue() == 0.0f ? zero : commerceP.toString();
					item.setProperty("commerceP", prc);
					prc = goodsP.floatValue() == 0.0f ? zero : goodsP.toString();
					item.setProperty("goodsP", prc);
					zero = "";
					prc = privatePP == null ? zero : privatePP.toString();
					item.setProperty("privatePP", prc);
					prc = commercePP == null ? zero : commercePP.toString();
					item.setProperty("commercePP", prc);
					prc = goodsPP == null ? zero : goodsPP.toString();
					item.setProperty("goodsPP", prc);
					item.setProperty("packingUnit", packungsgroesse.toString());
					item.setProperty("texture", texture.getId());
					// Because a single valid texture size clears ok, rows reaching here have both
					// sizes or neither.
					if (validTextureL) {
						item.setProperty("textureL", textureL.toString());
					}
					if (validTextureW) {
						item.setProperty("textureW", textureW.toString());
					}
					item.setProperty("state", state.toString());
					item.setProperty("comment", comment.toString());
					item.setProperty("notEditable", getVisibleColumnNames(row));
					// barForm is 1 only for design id MpEnglisch and 0 for every other design.
					int designID = 0;
					if(design.getId().equals("MpEnglisch")) {
						designID = 1;
					}
					item.setProperty("barForm", new Integer(designID).toString() );
				}
				else if (!allEmpty){
					// A failed row gets an incomplete-row message listing its errors unless it
					// counted as blank; blank rows drop out silently.
					addIncompleteError("MainItemParquetTable.text", cRow + 1, model, errors);
				}
			}
		}
		// messages is the inherited collection the add*Error helpers fill.
		return messages;
	}


	/**
	 * Registers each row's internal article number and manufacturer in uniqueKeys and returns the
	 * zero-based indices, as Integer objects, of rows whose key registerUniqueKey reports as
	 * taken.
	 */
	@Override
	public final Vector findDuplicateRows(final AssortmentTableModel model, final HashMap uniqueKeys, final boolean fixDuplicates) {
		Vector duplicates = new Vector();
		String manufacturer;
		String item_no_internal;
		int rows = model.getRowCount();
		for (int cRow = 0; cRow < rows; cRow++) {
			TableRow row = model.getRow(cRow);
			manufacturer = ((KeyValueModel) row.getValue(model.getColumnIndex("Manufacturer"))).toString();
			item_no_internal = (String) row.getValue(model.getColumnIndex("ArtikelnummerIntern"));
			String unique_no = registerUniqueKey(item_no_internal, manufacturer, uniqueKeys, fixDuplicates);
			if (unique_no != null){
				if (fixDuplicates) {
					// When fixing, the value registerUniqueKey returns replaces the row's internal
					// article number; the row is still listed as a duplicate.
					row.setValue(unique_no, model.getColumnIndex("ArtikelnummerIntern"));
				}
				duplicates.add(new Integer(cRow));
			}
		}
		return duplicates;
	}
}
