package esign;

import com.belretra.xml.XMLUtilities;
import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Maintains tax rates and tax categories and finds the tax matching a category,
 * country and region.
 */
public class TaxCalculator {
	/** RegionInfo instances, keyed by tax key */
	private LinkedHashMap taxesByKey;

	/** RegionInfo instances, sorted on demand */
	private List sortedTaxes;

	/** TaxCategory instances, keyed by tax category key */
	private LinkedHashMap categoriesByKey;

	/** Maps category keys to LinkedHashSet of tax keys */
	private LinkedHashMap taxesByCategory;

	/** Maps tax keys to LinkedHashSet of category keys */
	private LinkedHashMap categoriesByTax;

	private LocaleComparator taxComparator = new LocaleComparator(this);

	public TaxCalculator() {
		super();
		init();
	}

	private void init() {
		this.taxesByKey = new LinkedHashMap();
		this.sortedTaxes = new ArrayList();
		this.categoriesByKey = new LinkedHashMap();
		this.taxesByCategory = new LinkedHashMap();
		this.categoriesByTax = new LinkedHashMap();
	}

	/**
	 * Release all maintained objects.
	 */
	public final void clear() {
		init();
	}

	/**
	 * Copies maintained categories, taxes and their links into specified target. Creates new category and tax instances,
	 * so that the objects are not directly shared between calculators.
	 *
	 * @param target destination instance. Not null.
	 */
	public final void copyTo(TaxCalculator target) {
		for (Iterator catIt = this.categoriesByKey.values().iterator(); catIt.hasNext();) {
			TaxCategory category = (TaxCategory) catIt.next();
			TaxCategory copy = new TaxCategory();
			copy.setKey(category.getKey());
			copy.setName(category.getName());
			copy.setDefault(category.isDefault());
			target.addCategory(copy);
		}

		for (Iterator taxIt = this.taxesByKey.values().iterator(); taxIt.hasNext();) {
			RegionInfo tax = (RegionInfo) taxIt.next();
			RegionInfo taxCopy = new RegionInfo();
			tax.copyTo(taxCopy);
			target.addTax(taxCopy);

			// copy tax's categories
			String[] catKeys = getCategoryKeysForTax(tax.getKey());
			if (catKeys != null && catKeys.length > 0) {
				for (int i = 0; i < catKeys.length; i++) {
					target.linkTaxToCategory(catKeys[i], tax.getKey());
				}
			}
		}
	}

	/**
	 * Gets tax by unique identifier.
	 *
	 * @param key unique identifier of tax to find
	 * @return tax associated with specified identifier, or <b>null</b> if invalid
	 */
	public final RegionInfo getTax(String key) {
		return (RegionInfo) this.taxesByKey.get(key);
	}

	/**
	 * Get an array of keys for registered taxes.
	 *
	 * @return array of keys, or empty array if no taxes are registered.
	 */
	public final String[] getTaxKeys() {
		String[] keys = (String[]) this.taxesByKey.keySet().toArray(new String[this.taxesByKey.size()]);
		return keys;
	}

	/**
	 * Get the currently registered taxes.
	 *
	 * @return collection of RegionInfo instances.
	 */
	public final Collection getTaxes() {
		return this.taxesByKey.values();
	}

	/**
	 * Register a new tax.
	 *
	 * @param tax RegionInfo to register. Cannot be null.
	 * @return <b>true</b> if tax was registered, or <b>false</b> if tax with same key is already registered or <b>tax</b> is invalid.
	 */
	public final boolean addTax(RegionInfo tax) {
		String key = tax.getKey();
		if (key == null || key.length() == 0) {
			return false;
		}
		RegionInfo oldTax = (RegionInfo) this.taxesByKey.put(key, tax);
		if (oldTax != null) {
			this.taxesByKey.put(key, oldTax);
			return false;
		}
		this.categoriesByTax.put(key, new LinkedHashSet());
		invalidateSortedTaxes();
		return true;
	}

	/**
	 * Unregister a tax.
	 *
	 * @param taxKey key associated with tax to be unregistered.
	 * @return <b>true</b> if tax was removed, otherwise <b>false</b> if tax with specified key is not found.
	 */
	public final boolean removeTax(String taxKey) {
		RegionInfo tax = (RegionInfo) this.taxesByKey.remove(taxKey);
		if (tax != null) {
			LinkedHashSet categorySet = (LinkedHashSet) this.categoriesByTax.remove(tax.getKey());
			if (categorySet != null) {
				Iterator itCS = categorySet.iterator();
				while (itCS.hasNext()) {
					Object catKey = itCS.next();
					LinkedHashSet taxSet = (LinkedHashSet) this.taxesByCategory.get(catKey);
					taxSet.remove(tax.getKey());
				}
			}
			invalidateSortedTaxes();
		}
		return (tax != null) ? true : false;
	}

	/**
	 * Get category of provided unique key.
	 *
	 * @param key unique identifier.
	 * @return TaxCategory object with unique key, or null if no such category is registered.
	 */
	public final TaxCategory getCategory(String key) {
		return (TaxCategory) this.categoriesByKey.get(key);
	}

	/**
	 * Get categories registered in calculator.
	 *
	 * @return collection of TaxCategory instances.
	 */
	public final Collection getCategories() {
		return this.categoriesByKey.values();
	}

	/**
	 * Register a new category.
	 *
	 * @param category category to register.
	 * @return <b>true</b> if category is registered, or <b>false</b> if category with same key is already registered or
	 * <b>category</b> is invalid.
	 */
	public final boolean addCategory(TaxCategory category) {
		String key = category.getKey();
		if (key == null || key.length() == 0 || this.categoriesByKey.containsKey(key)) {
			return false;
		}
		this.categoriesByKey.put(key, category);
		this.taxesByCategory.put(key, new LinkedHashSet());
		return true;
	}

	/**
	 * Link a tax to a category.
	 *
	 * @param categoryKey identifier of category.
	 * @param taxKey identifier of tax.
	 * @return <b>true</b> if tax was linked to specified category, otherwise <b>false</b> if either tax or category is not found,
	 * or if they were already linked.
	 */
	public final boolean linkTaxToCategory(String categoryKey, String taxKey) {
		LinkedHashSet taxSet = (LinkedHashSet) this.taxesByCategory.get(categoryKey);
		LinkedHashSet categorySet = (LinkedHashSet) this.categoriesByTax.get(taxKey);
		if (taxSet == null || categorySet == null) {
			return false;
		}
		boolean ok = taxSet.add(taxKey);
		ok &= categorySet.add(categoryKey);
		return ok;
	}

	/**
	 * Remove association between a tax and a category.
	 *
	 * @param categoryKey identifier of category.
	 * @param taxKey identifier of tax.
	 * @return <b>true</b> if association was removed, otherwise <b>false</b> if either component is invalid, or if association is not found.
	 */
	public final boolean unlinkTaxFromCategory(String categoryKey, String taxKey) {
		LinkedHashSet taxSet = (LinkedHashSet) this.taxesByCategory.get(categoryKey);
		LinkedHashSet categorySet = (LinkedHashSet) this.categoriesByTax.get(taxKey);
		if (taxSet == null || !taxSet.contains(taxKey)
				|| categorySet == null || !categorySet.contains(categoryKey)) {
			return false;
		}
		taxSet.remove(taxKey);
		categorySet.remove(categoryKey);
		return true;
	}

	/**
	 * Get keys of categories to which a tax is assigned.
	 *
	 * @param taxKey unique identifier of tax.
	 * @return array of category keys, or null if no tax is found by key.
	 */
	public final String[] getCategoryKeysForTax(String taxKey) {
		LinkedHashSet keyset = (LinkedHashSet) this.categoriesByTax.get(taxKey);
		if (keyset == null) {
			return null;
		}
		return (String[]) keyset.toArray(new String[keyset.size()]);
	}

	private void invalidateSortedTaxes() {
		this.sortedTaxes.clear();
	}

	/**
	 * Get the tax best matching a tax category, country, and optional region.
	 *
	 * @param category TaxCategory assigned to each item in quote. If <b>null</b>, all taxes are considered.
	 * @param country name of country.
	 * @param region name of region. May be <b>null</b>, in which all taxes for country are considered.
	 * @return RegionInfo object matching specified parameters, or null if no match found.
	 */
	public final RegionInfo findTax(TaxCategory category, String country, String region) {
		if (this.sortedTaxes.size() == 0) {
			this.sortedTaxes.addAll(this.taxesByKey.values());
			Collections.sort(this.sortedTaxes, this.taxComparator);
		}

		LinkedHashSet categorySet = null;
		if (category != null) {
			String key = category.getKey();
			categorySet = (LinkedHashSet) this.taxesByCategory.get(key);
		}

		int indexBegin = -1; // index of first object matching country and region
		int indexEnd = -1; // index of last object matching country and region
		for (int i = 0; i < this.sortedTaxes.size(); i++) {
			RegionInfo tax = (RegionInfo) this.sortedTaxes.get(i);
			// when exact country name is provided...
			// NOTE: it is assumed that matching taxes are adjacent in the sorted list

			if (country.equals(tax.getCountry())
					// region name is optional, so continue
					&& (region == null || region.equals(tax.getRegion()) || tax.getRegion() == null)) {

				// if category provided and is contained in entry
				if (categorySet != null && categorySet.contains(tax.getKey())) {
					// if category matches (if any), returns first match immediately
					return tax;
				}

				// keep track of range for later
				if (indexBegin == -1) {
					indexBegin = i;
					indexEnd = i;
				} else {
					indexEnd++;
				}
				continue;
				// encountered a new country/region and already received matches before, so stop searching
			} else if (indexBegin != -1) {
				break;
			}
		}

		if (indexBegin != -1) {
			// scan range for a default entry
			for (int i = indexBegin; i <= indexEnd; i++) {
				RegionInfo tax = (RegionInfo) this.sortedTaxes.get(i);
				if (tax.isDefault()) {
					return tax;
				}
			}
			// return first occurence if no default entry
			return (RegionInfo) this.sortedTaxes.get(indexBegin);
		}
		return null;
	}

	public final XStream createXStream() {
		XStream xstream = XMLUtilities.createXStream();

		xstream.alias("TaxCalculator", TaxCalculator.class);
		xstream.registerConverter(new TaxCalculatorConverter(xstream.getMapper()));

		xstream.alias("TaxCategory", TaxCategory.class);
		xstream.registerConverter(new KeyNameConverter());

		xstream.alias("Tax", RegionInfo.class);
		xstream.registerConverter(new TaxRateConverter());

		return xstream;
	}

	public final void loadFile(XStream xstream, String fileName) {
		InputStream is = null;
		try {
			is = new FileInputStream(fileName);
			if (fileName.toLowerCase().endsWith(".gz")) {
				is = new GZIPInputStream(is, 65536);
			} else {
				try {
					is = new GZIPInputStream(is);
				} catch (IOException badGzip) {
					is.close();
					is = new FileInputStream(fileName);
				}
			}
			Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			xstream.fromXML(reader, this);
			reader.close();
		} catch (Throwable ex) {
			throw rethrow(ex);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
					// already closed or unavailable
				}
			}
		}
	}

	/** Rethrows the given exception unchanged without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
