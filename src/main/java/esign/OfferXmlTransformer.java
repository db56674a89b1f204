/*
 * Converts a legacy offer document into the floorstudio format, written through the inherited
 * XStream writer. transform sorts the ProductConfiguration children of the Offer element into
 * pattern, service and accessory buckets. Patterns are those named by a FloorRegion's design or
 * frieze attribute, plus any configuration with a cid and a pattern-type link. The service and
 * accessories are picked from the remaining configurations by two fixed guid_product values.
 * writeOffer then builds an Invoice from those buckets, writes it as a Quote, writes the
 * pattern-model nodes, and passes the resulting cid-to-path map to EroomLegacyFormatTransformer
 * for the rest of the document. The bucket fields carry state from transform into writeOffer, so
 * transform must run first.
 */
package esign;

import com.belretra.eroom.xml.EroomLegacyFormatTransformer;
import com.belretra.xml.AbstractTransformer;
import com.belretra.xml.Document;
import com.belretra.xml.Element;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**	Converter for offers in the legacy format.
 */
public final class OfferXmlTransformer extends AbstractTransformer
{
// static data
	/** Logging target. */
	static private Logger log = Logger.getLogger("com.belretra.parkettstudio.xml.legacy.OfferTransformer");

// internal data
	/** All product configurations. */
	private Vector productConfigurations;
	/** All pattern references. */
	private Vector patternElements;
	/** All design referencess. */
	private Vector designElements;
	/** All frieze references. */
	private Vector friezeElements;
	/** Pointer to service element. */
	private Element serviceElement;
	/** All accessory references. */
	private Vector accessoryElements;
	/** Map with pattern types. */
	private HashMap patternTypeCodes;

// construction
/**	Constructs a new <code>OfferXmlTransformer</code> instance. */
public OfferXmlTransformer()
{
	// Maps the pattern-type token returned by findPatternType to the numeric code passed to
	// PatternFactory.resolveKey. Several tokens share a code; for example "13Verband",
	// "13RueckVerband" and "13VerbandFries" all give 6. A token missing from this map makes
	// writePatterns skip that pattern.
	HashMap map = new HashMap();
	map.put("WilderVerband", Integer.valueOf(3));
	map.put("11Verband", Integer.valueOf(4));
	map.put("12Verband", Integer.valueOf(5));
	map.put("13Verband", Integer.valueOf(6));
	map.put("13RueckVerband", Integer.valueOf(6));
	map.put("14Verband", Integer.valueOf(7));
	map.put("14RueckVerband", Integer.valueOf(7));
	map.put("WuerfelVerband", Integer.valueOf(8));
	map.put("LeiterVerband", Integer.valueOf(9));
	map.put("Fischgraet", Integer.valueOf(0));
	map.put("DoppelFischgraet", Integer.valueOf(1));
	map.put("DreifachFischgraet", Integer.valueOf(2));
	map.put("WilderVerbandFries", Integer.valueOf(3));
	map.put("11VerbandFries", Integer.valueOf(4));
	map.put("12VerbandFries", Integer.valueOf(5));
	map.put("13VerbandFries", Integer.valueOf(6));
	map.put("14VerbandFries", Integer.valueOf(7));
	patternTypeCodes = map;
}

// AbstractTransformer implementation
@Override
public final void transform(Document document, HierarchicalStreamWriter writer)
{
	// Runs before anything is written, since writeOffer writes through the inherited writer and
	// document fields.
	super.transform(document, writer);

	// Without an Offer element nothing more is written, and the bucket fields keep whatever an
	// earlier call left in them.
	Element element = findElement(document.getRootElement(), "Offer");

	if (element == null)
		return;

	productConfigurations = element.getChildElements("ProductConfiguration");
	patternElements = new Vector();
	designElements = new Vector();
	friezeElements = new Vector();
	accessoryElements = new Vector();

	// scan floor regions
	Vector floorRegions = element.getChildElements("FloorRegion");

	for (int i = 0; i < floorRegions.size(); ++i)
	{
		Element floorRegion = (Element)floorRegions.get(i);

		// findByCid never matches an empty cid, so a region without a design or frieze adds
		// nothing. A configuration named by several regions is added once for each reference.
		Element pattern = findByCid(floorRegion.getAttribute("design"));
		if (pattern != null)
		{
			patternElements.add(pattern);
			designElements.add(pattern);
		}

		Element frieze = findByCid(floorRegion.getAttribute("frieze"));
		if (frieze != null)
		{
			patternElements.add(frieze);
			friezeElements.add(frieze);
		}
	}

	// add additional patterns
	for (int i = 0; i < productConfigurations.size(); ++i)
	{
		Element elem = (Element)productConfigurations.get(i);

		// Configurations already taken from floor regions are skipped. Any other configuration
		// counts as a pattern only if it has a non-empty cid and a Verbandart or VerbandartFries
		// link.
		if (patternElements.contains(elem))
			continue;

		String cid = elem.getAttribute("cid");
		if (cid != null && cid.length() > 0)
		{
			String type = findPatternType(elem);
			if (type != null)
				patternElements.add(elem);
		}
	}

	// scan for products and service
	for (int i = 0; i < productConfigurations.size(); ++i)
	{
		Element pattern = (Element)productConfigurations.get(i);

		// Pattern configurations are excluded, so no configuration ends up as both a pattern and a
		// product. If several configurations carry the service guid, the last one wins.
		// Configurations with neither guid are ignored.
		if (patternElements.contains(pattern))
			continue;

		String guid = pattern.getAttribute("guid_product");

		if ("dec33c30-79a9-b1ab-51ea-ca6369b05a04".equals(guid))
			serviceElement = pattern;
		else if ("dec33c30-090d-de92-0574-cc4f2b3bc453".equals(guid))
			accessoryElements.add(pattern);
	}

	writeOffer(element);
}

@Override
protected final void transformElement(Element element)
{
	// Handles only Offer nodes. It calls writeOffer directly, which relies on the buckets filled
	// by an earlier transform call.
	final String type = element.getNodeName();

	// convert eroom elements
	if (type.equalsIgnoreCase("Offer"))
		writeOffer(element);
}

// private methods
/**	Converts to eRoom format. */
private void writeOffer(final Element element)
{
	writer.startNode("floorstudio");
	writer.addAttribute("version", "4.0");

	// add component nodes
	Invoice invoice = new Invoice();

	// A single unnamed section. Every add method appends to section index 0, so it must exist
	// before they run.
	Section section = new Section();
	section.setName("");
	invoice.addSection(section);

	int quoteLineCount = 0;
	// Counts only the lines built from accessory and service configurations. Accessory lines taken
	// from patterns are added only when this count is zero, and they are not counted.
	quoteLineCount = addProductLines(invoice);

	// add accessories
	if (quoteLineCount == 0)
	{
		addAccessoryLines(invoice, null, null);
	}

	// add creation date
	String date = element.getAttribute("date");
	if (date.length() > 0)
	{
		// The pattern matches the text produced by Date.toString in the US locale. An unparseable
		// value is logged and the invoice date stays unset, so writeQuote omits creationDate.
		SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
		try
		{
			Date d = formatter.parse(date);
			invoice.setDate(d);
		}
		catch (ParseException ex)
		{
			log.severe("Can't convert old date '" + date + "'");
		}
	}

	// adjust hints
	Element hints = (Element)element.getChildElement("Hints");
	if (hints != null)
	{
		for (final Enumeration it = hints.getAttributes().keys(); it.hasMoreElements();)
		{
			String name = (String)it.nextElement();
			String value = hints.getAttribute(name);

			// Of all hint attributes, only "note" is used. It becomes the invoice code, which
			// writeQuote writes as lastTextSection.
			if (!name.equals("rebate") && name.equals("note"))
			{
				// take over the note
				invoice.setCode((String)value);
			}
		}
	}

	// compute result
	invoice.setSubtotal(invoice.getTotalByFlags(1));
	// The subtotal comes from getTotalByFlags(1). Setting the total to null makes writeElement
	// omit grandTotal.
	invoice.setTotal(null);

	// write quote to XML file
	writeQuote(invoice);

	// write pattern information
	HashMap refs = new HashMap();
	// Fills refs with each written pattern's cid mapped to its node path. This must finish before
	// the legacy transformer below receives the map.
	writePatterns(refs);

	// now write rest of the nodes
	EroomLegacyFormatTransformer transformer = new EroomLegacyFormatTransformer();
	// ..patterns
	transformer.setPatternReferences(refs);
	// The legacy transformer writes the remaining nodes inside the still-open floorstudio node,
	// using refs to point at the patterns written above.
	transformer.transform(document, writer);

	writer.endNode();
}

/**	Adds all patterns to a map.
	@param	refs	Map to store pattern names
*/
private void writePatterns(final HashMap refs)
{
	// path mirrors the node nesting (pattern-model/patterns), so the reference strings built below
	// match the written structure.
	String path = "pattern-model";

	writer.startNode(path);

	path += "/patterns";

	writer.startNode("patterns");

	// i counts only patterns that were actually written, so reference indices match the real node
	// positions even when some patterns are skipped.
	int i = 0;
	for (int ji = 0; ji < patternElements.size(); ++ji)
	{
		Element pattern = (Element)patternElements.get(ji);
		String name = pattern.getAttribute("cid");

		// find pattern type.
		String type = findPatternType(pattern);
		boolean success = false;

		if (type != null)
		{
			// find pattern type
			Integer typeCode = (Integer)patternTypeCodes.get(type);

			if (typeCode != null)
			{
				// find sresource
				String sresource = null;
				// The first FeatureChoice whose link contains a SortimentAuswahl token supplies
				// the resource key, which is the link's last token.
				Vector featList = pattern.getChildElements("FeatureChoice");
				for (int j = 0; j < featList.size(); ++j)
				{
					Element feat = (Element)featList.get(j);
					String link = findLinkToken(feat, "SortimentAuswahl");
					if (link != null)
					{
						sresource = link;
						break;
					}
				}

				if (sresource != null)
				{
					ArrayList catNrList = new ArrayList();
					// resolveKey also fills catNrList. A null resource skips the whole pattern,
					// and nothing is written for it.
					String resource = PatternFactory.resolveKey(typeCode.intValue(), sresource, catNrList);
					if (resource != null)
					{
						writer.startNode("pattern");

						writer.startNode("pattern-definition");
						writer.addAttribute("external", resource);
						writer.endNode();

						writer.startNode("items");

						// A null or empty catalog number is written as an empty "null" node, so
						// the remaining items keep their positions.
						for (int ki = 0; ki < catNrList.size(); ++ki)
						{
							String catNr = (String)catNrList.get(ki);
							if (catNr != null && catNr.length() > 0)
							{
								writer.startNode("item");
								writer.addAttribute("external", catNr);
								writer.endNode();
							}
							else
							{
								writer.startNode("null");
								writer.endNode();
							}
						}

						writer.endNode();

						writer.endNode();

						// add to the reference list
						success = true;
					}
				}
			}

			if (success)
			{
				// The first written pattern gets "pattern-model/patterns/pattern", the second
				// "pattern-model/patterns/pattern[2]", the third "[3]", and so on. A duplicate cid
				// overwrites the earlier entry.
				String ref = path + "/pattern";
				if (i > 0)
					ref += "[" + (i + 1) + "]";
				refs.put(name, ref);
				i += 1;
			}
		}
	}

	writer.endNode();

	writer.endNode();
}

/** Returns the type of the specified pattern. */
private String findPatternType(Element pattern)
{
	// Features are checked in document order. Within one feature, Verbandart is tried before
	// VerbandartFries, and the first match wins.
	Vector featList = pattern.getChildElements("FeatureChoice");
	for (int j = 0; j < featList.size(); ++j)
	{
		Element feat = (Element)featList.get(j);
		String link = findLinkToken(feat, "Verbandart");
		if (link != null)
			return link;

		link = findLinkToken(feat, "VerbandartFries");
		if (link != null)
			return link;
	}
	return null;
}

/**	Dumps the specified invoice to an XML file. */
private void writeQuote(Invoice invoice)
{
	writer.startNode("Quote");

	// root attributes
	if (invoice.getDate() != null)
		writer.addAttribute("creationDate", Long.toString(invoice.getDate().getTime()));

	// common special properties
	writeElement("subTotal", invoice.getSubtotal());
	writeElement("grandTotal", invoice.getTotal());
	writeElement("lastTextSection", invoice.getCode());

	writer.startNode("sections");

	for (final Iterator it = invoice.getSections().iterator(); it.hasNext();)
	{
		Section section = (Section)it.next();

		writer.startNode("Section");

		// An empty section name is skipped by writeElement, so the unnamed section gets no name
		// node.
		writeElement("name", section.getName());

		writer.startNode("quoteLines");

		for (final Iterator jt = section.getLines().iterator(); jt.hasNext();)
		{
			QuoteLine entry = (QuoteLine)jt.next();

			writer.startNode("QuoteLine");

			writeElement("itemKey", entry.getItemKey());
			writeElement("name", entry.getName());
			writeElement("quantity", entry.getAmount());
			writeElement("unit", entry.getUnit());

			writeElement("unitPrice", entry.getUnitPrice());
			writeElement("currency", entry.getCurrency());
			writeElement("lineTotal", entry.getLineTotal());
			writeElement("taxCode", entry.getTaxCode());
			writeElement("tax", entry.getTax());

			writer.endNode();
		}

		// write quoteLines
		writer.endNode();

		writer.endNode();
	}

	writer.endNode();

	writer.endNode();
}

/**	Converts a text child node. */
private void writeElement(final String name, final Object value)
{
	// An empty string counts as absent, and any other non-null value is written through toString.
	// A null or empty value writes no node at all.
	String t = null;
	if (value instanceof String)
	{
		t = (String)value;
		if (t == null || t.length() == 0)
			t = null;
	}
	else if (value != null)
	{
		t = value.toString();
	}

	if (t != null)
	{
		writer.startNode(name);
		writer.setValue(t);
		writer.endNode();
	}
}

/**	Adds product lines to the specified invoice. */
private int addProductLines(Invoice invoice)
{
	int quoteLineCount = 0;

	// get product DB
	ItemContainer db = CatalogManager.getInstance().getDataStore();

	// add components to the non-floor primitives
	for (int i = 0; i < accessoryElements.size(); ++i)
	{
		Element pattern = (Element)accessoryElements.get(i);

		// find product ID
		String itemNr = null;
		String description = null;
		Vector featList = pattern.getChildElements("TextFeatureChoice");
		// Scanning backwards means the earliest matching TextFeatureChoice in document order is
		// assigned last, so it wins.
		for (int ji = featList.size() - 1; ji >= 0; --ji)
		{
			Element feat = (Element)featList.get(ji);
			String key = feat.getAttribute("key");
			String value = feat.getAttribute("text");

			if (key.endsWith("ItemNumber"))
				itemNr = value;
			else if (key.endsWith("ItemDescription"))
				description = value;
		}

		// find floor size
		String area = null;
		String areaBasis = null;
		String price = null;
		featList = pattern.getChildElements("NumericFeatureChoice");
		// Scanning backwards with a break means the last FloorArea feature in document order
		// supplies areaBasis.
		for (int ji = featList.size() - 1; ji >= 0; --ji)
		{
			Element feat = (Element)featList.get(ji);
			String key = feat.getAttribute("key");

			if (key == null)
				continue;

			if (key.endsWith("FloorArea"))
			{
				areaBasis = feat.getAttribute("value");
				break;
			}
		}

		// Features without a ParquetServices link supply ItemArea and ItemPrice, and later ones
		// override earlier ones. Each feature with such a link and a non-"0" value becomes its own
		// line: the floor area is the amount and the feature value is the unit price. No such line
		// is made without a FloorArea.
		for (int ji = 0; ji < featList.size(); ++ji)
		{
			Element feat = (Element)featList.get(ji);

			String name = extractServiceCode(feat, false);
			if (name == null)
			{
				String key = feat.getAttribute("key");
				String value = feat.getAttribute("value");

				if (key.endsWith("ItemArea"))
				{
					area = value;
				}
				else if (key.endsWith("ItemPrice"))
				{
					price = value;
				}
			}

			// A non-numeric amount or price raises NumberFormatException in createQuoteLine. The
			// error is logged, only that line is dropped, and the loop continues.
			try
			{
				if (name != null && areaBasis != null)
				{
					String value = feat.getAttribute("value");

					if (!value.equals("0") && name != null)
					{
						// get product
						PriceItem product = db.findItem(new Identifier(name));
						// An unknown product is replaced by a ValueItem placeholder, so the line
						// is still produced under the raw name.
						if (product == null)
						{
							log.severe("product " + name + " not found!");
							product = new ValueItem(name);
						}

						QuoteLine entry = createQuoteLine(product, areaBasis, null, value);
						Section section = (Section)invoice.getSections().get(0);
						section.addLine(entry);
						++quoteLineCount;
					}
				}
			}
			catch (final NumberFormatException ex)
			{
				log.log(Level.SEVERE, "Error converting line", ex);
			}
		}

		// The main accessory line needs both an item number and an ItemArea. A missing description
		// or price falls back to the catalog data in createQuoteLine.
		if (itemNr != null && area != null)
		{
			try
			{
				// get product
				PriceItem product = db.findItem(new Identifier(itemNr));
				if (product == null)
				{
					log.severe("product " + itemNr + " not found!");
					product = new ValueItem(itemNr);
				}

				QuoteLine entry = createQuoteLine(product, area, description, price);
				Section section = (Section)invoice.getSections().get(0);
				section.addLine(entry);
				++quoteLineCount;
			}
			catch (final NumberFormatException ex)
			{
				log.log(Level.SEVERE, "Error converting line", ex);
			}
		}

	}

	// Service features are grouped by the name taken from their PreparationServices link.
	// ServiceQuantity gives the amount and ServicePrice gives the unit price.
	if (serviceElement != null)
	{
		// collect products references
		HashSet products = new HashSet();
		HashMap areas = new HashMap();
		HashMap prices = new HashMap();
		Vector featList = serviceElement.getChildElements("NumericFeatureChoice");
		for (int i = 0; i < featList.size(); ++i)
		{
			// check if extra component name code
			Element feat = (Element)featList.get(i);
			String name = extractServiceCode(feat, true);
			if (name == null)
				continue;

			String key = feat.getAttribute("key");
			String value = feat.getAttribute("value");

			// add price
			if (key.endsWith("ServiceQuantity"))
			{
				areas.put(name, value);
				products.add(name);
			}
			else if (key.endsWith("ServicePrice"))
			{
				prices.put(name, value);
				products.add(name);
			}
		}

		// convert references to quote entries
		for (final Iterator it = products.iterator(); it.hasNext();)
		{
			try
			{
				String name = (String)it.next();
				if (areas.get(name) == null)
					continue;

				// get product
				PriceItem product = db.findItem(new Identifier(name));
				if (product == null)
				{
					log.severe("product " + name + " not found!");
					product = new ValueItem(name);
				}

				QuoteLine entry = createQuoteLine(product, (String)areas.get(name), null, (String)prices.get(name));
				Section section = (Section)invoice.getSections().get(0);
				section.addLine(entry);
				++quoteLineCount;
			}
			catch (final NumberFormatException ex)
			{
				log.log(Level.SEVERE, "Error converting line", ex);
			}
		}
	}

	return quoteLineCount;
}

/**	Adds accessories. */
private void addAccessoryLines(Invoice invoice, final Marker6 marker, final ItemList products)
{
	// Each NumericFeatureChoice of a pattern whose link contains a Zubehoer token and whose value
	// is not "0" yields a line. Its value is the amount, its last link token is the product id,
	// and the price comes from the catalog.
	ItemContainer db = CatalogManager.getInstance().getDataStore();

	// add components to the non-floor primitives
	for (int i = 0; i < patternElements.size(); ++i)
	{
		Element pattern = (Element)patternElements.get(i);

		// check if specific pattern needs a detail component
		Vector featList = pattern.getChildElements("NumericFeatureChoice");
		for (int ji = 0; ji < featList.size(); ++ji)
		{
			Element feat = (Element)featList.get(ji);

			String link = findLinkToken(feat, "Zubehoer");

			try
			{
				String value = feat.getAttribute("value");

				if (!value.equals("0") && link != null)
				{
					// get product
					PriceItem product = db.findItem(new Identifier(link));
					if (product == null)
					{
						log.severe("product " + link + " not found!");
						product = new ValueItem(link);
					}

					QuoteLine entry = createQuoteLine(product, value, null, null);
					Section section = (Section)invoice.getSections().get(0);
					section.addLine(entry);
				}
			}
			catch (NumberFormatException ex)
			{
				log.log(Level.SEVERE, "Error converting line", ex);
			}
		}
	}
}

/**	Creates a quote line. */
private static QuoteLine createQuoteLine(final PriceItem product, final String area, final String description, final String price)
{
	// Example: area "12.5" with price "40" gives amount 12.5 and unit price 40. Without a price,
	// the product's "price" property (cast to String) is used, then its base price. The name falls
	// back from the description to the product name, then to the definition string.
	QuoteLine entry = new QuoteLine();

	entry.setItemKey(product.getDefinition().toString());
	// A non-numeric area throws NumberFormatException, which every caller catches and logs.
	entry.setAmount(new BigDecimal(area));

	// set unit
	Object prop = product.getProperty("unit");
	entry.setUnit((prop != null) ? prop.toString() : null);

	// set default name
	String txt = description;
	if (txt == null)
		txt = product.getName();
	if (txt == null || txt.length() == 0)
		txt = product.getDefinition().toString();
	entry.setName(txt);

	// add default price
	BigDecimal val = null;
	if (price != null)
		val = new BigDecimal(price);
	else if ((prop = product.getProperty("price")) != null)
		val = new BigDecimal((String)prop);

	if (val == null)
		val = product.getBasePrice();

	entry.setUnitPrice(val);
	// Must follow setAmount and setUnitPrice, since getTotal() is read here.
	entry.setLineTotal(entry.getTotal());

	// Clearing both values makes writeQuote omit the taxCode and tax nodes.
	entry.setTaxCode(null);
	entry.setTax(null);

	return entry;
}

/**	Returns a product ID or <code>null</code> from a &quot;FeatureLink&quot;. */
private static String extractServiceCode(Element feat, boolean detail)
{
	// For example, with detail false, "ParquetServices.ServiceLeistung.X.Y" gives "X". A dot must
	// follow the name, so "ParquetServices.ServiceLeistung.X" gives null. With detail true, the
	// PreparationServices prefix is used instead.
	String name = null;
	Element child = (Element)feat.getChildElement("FeatureLink");
	if (child != null)
	{
		String link = child.getAttribute("link");
		String prefix = (!detail) ? "ParquetServices.ServiceLeistung." : "PreparationServices.ServiceLeistung.";
		if (link.startsWith(prefix))
		{
			int i = link.indexOf('.', prefix.length());
			if (i != -1)
				name = link.substring(prefix.length(), i);
		}
	}
	return name;
}

/**	Finds the last part of a &quot;FeatureLink&quot;. */
private static String findLinkToken(final Element feat, final String token)
{
	// If the token appears anywhere in the dotted link, the link's last token is returned. For
	// example, "A.Verbandart.11Verband" with the token Verbandart gives "11Verband". If the token
	// is itself last, the token is returned.
	String name = null;
	Element child = (Element)feat.getChildElement("FeatureLink");
	if (child != null)
	{
		String link = child.getAttribute("link");
		String val = null;
		boolean abort = false;
		for (final StringTokenizer it = new StringTokenizer(link, "."); it.hasMoreElements();)
		{
			val = (String)it.nextToken();
			if (val.equals(token))
				abort = true;
		}

		if (abort)
		{
			name = val;
		}
	}
	return name;
}

/**	Returns the pattern child with the given CID. */
private Element findByCid(final String cid)
{
	for (int i = 0; i < productConfigurations.size(); ++i)
	{
		Element elem = (Element)productConfigurations.get(i);
		String elemCid = elem.getAttribute("cid");

		if (cid.length() > 0 && cid.equals(elemCid))
			return elem;
	}
	return null;
}
}
