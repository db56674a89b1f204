package com.belretra.assortment.model;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.util.Translator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.table.TableColumnModel;

/**
 * Collects or applies text translations for the String and KeyValueModel cells of every table in
 * the application.
 */
public class ValueTransformer {
	private static Logger log = Logger.getLogger(ValueTransformer.class.getName());

	private List excludedColumns = new ArrayList();
	private boolean ignoreKeyedValues = false;

	/**
	 * With create set, each cell text is put into translations mapped to itself. Otherwise each
	 * cell text that has an entry is replaced, and texts without an entry stay as they are.
	 */
	private void translateTables (DefaultAssortmentApp app, Map translations, boolean create) {
		AbstractAssortmentTable table[] = app.getTables();
		for (int i = 0; i < table.length; i++) {
			AssortmentTableModel model = table[i].getAssortmentModel();	
			TableColumnModel columnModel = model.getColumnModel();
			int columns = columnModel.getColumnCount();
			int rows = model.getRowCount();
			for (int cCol = 0; cCol < columns; cCol++) {
				Object columnID = model.getColumnIdentifier(cCol);
				// Excluded columns are matched by column identifier, not by display name.
				if (excludedColumns.contains(columnID)) {
					continue;
				}
				Class cln = model.getColumnClass(cCol);
				if (KeyValueModel.class.isAssignableFrom(cln) || String.class.isAssignableFrom(cln)) {
					for (int cRow = 0; cRow < rows; cRow++) {
						String key = null;
						Object cell = model.getValueAt(cRow, cCol);

						if (cell instanceof String) {
							key = (String) cell;
						}
						else if (cell instanceof KeyValueModel) {
							KeyValueModel kvm = (KeyValueModel) cell;
							if (kvm.getValue() instanceof String) {
								// A keyed value is used only when it has no id or keyed values are
								// not being ignored.
								if (kvm.getId() == null || !ignoreKeyedValues) {
									key = (String) kvm.getValue();
								}
							}
						}
						// Null and empty texts never become keys.
						if (key == null || key.length() < 1) {
							continue;
						}

						if (create) {
							translations.put(key, key);
						}
						else {
							String text = (String) translations.get(key);
							if (text != null) {
								// A KeyValueModel is changed in place and still written back
								// through setValueAt so the model registers the change.
								if (cell instanceof KeyValueModel) {
									((KeyValueModel) cell).setValue(text);
								}
								else {
									cell = text;
								}
								model.setValueAt(cell, cRow, cCol);
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Loads a translation file and applies it to all tables. The listed columns keep their values,
	 * and values that carry an id are not translated.
	 */
	public static void translateFile(String filename) {
		ValueTransformer transformer = new ValueTransformer();

		// exclude columns
		String[] exclude = {
			"Manufacturer",
			"Artikelnummer",
			"ArtikelnummerIntern",
			"Tarifnummer",
			"PricePrivate",
			"PriceCommercial",
			"PriceGoods"
		};
		transformer.excludedColumns.clear();
		for (int i = 0; i < exclude.length; i++) {
			transformer.excludedColumns.add(exclude[i]);
		}

		transformer.ignoreKeyedValues = true;

		Translator.ExtendedProperties props = new Translator.ExtendedProperties();
		try {
			String encoding = "utf-8";
			Locale locale = DefaultAssortmentApp.instance.getLocale();
			final Translator translator = new Translator(encoding);
			File file = new File(filename);
			if (encoding.equalsIgnoreCase("UTF-8") && !Translator.hasByteOrderMark(file)) {
				// without a byte order mark, assume the Windows encoding of the locale
				encoding = Translator.charsetForLocale(locale);
				log.warning("external file "
					+ file
					+ " does not seem to be encoded with UTF-8.\n"
					+ "The windows specific encoding for the locale "
					+ locale
					+ " is assumed: "
					+ encoding
				);
			}

			FileInputStream instream = new FileInputStream(filename);
			props.load(instream, encoding);
			instream.close();
		}
		catch (FileNotFoundException exc) {
			exc.printStackTrace();
		}
		catch (IOException exc) {
			exc.printStackTrace();
		}
		// If the file is missing, the tables are still walked, but with an empty map, so no cell
		// changes.
		transformer.translateTables(DefaultAssortmentApp.instance, props, false);
	}
}
