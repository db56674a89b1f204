/*
 * Builds a quote report with JasperReports. A caller first sets the per-report state through the
 * setters (quote, taxes, scale, images, PDF path and viewer flag) and then calls buildReport.
 * buildReport fills a parameter map with localized labels, retailer and customer addresses, totals
 * and images. It recompiles the template when the compiled file is missing or older than the
 * source, and fills the report from one row per section and one row per quote line. It can then
 * export a PDF and open a viewer, and finally it clears the per-report state. The formatting
 * helpers are public and share one AddressFormat, whose line separator each method sets before
 * use.
 */
package esign;

import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.parkettstudio.ui.UnitCellRenderer;
import com.belretra.util.AddressFormat;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Utilities;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public final class ReportBuilder {
	private static Logger log =
			Logger.getLogger("com.belretra.parkettstudio.quote.ReportBuilder");
	
	/**
	 * These values go into the "linetype" field of each data row, so the template can tell item
	 * rows from section title rows.
	 */
	private static Integer LINE_TYPE_ITEM = new Integer(0);
	private static Integer LINE_TYPE_SECTION = new Integer(1);
	
	/**
	 * numberFormat formats quantities, taxRateFormat formats tax percentages, and decimalFormat
	 * formats money amounts.
	 */
	private NumberFormat numberFormat;
	private NumberFormat taxRateFormat;
	private DecimalFormat decimalFormat;
	private AddressFormat addressFormat;
	private UnitCellRenderer unitFormat;
	
	// temp parameters for report generation
	private Invoice quote;
	/**
	 * This must be set before buildReport: fillParameters calls taxes.size() outside any try
	 * block, and buildLineItems looks up each line's tax in this list.
	 */
	private List taxes; // of NamedEntry
	private int scale;
	private Image image2D;
	private Image image3D;
	private Image interiorImage;
	private String pdfPath = null;
	private boolean showViewer = false;
	
	private ReportBuilder(NumberFormat numberFormat, NumberFormat taxRateFormat,
			DecimalFormat decimalFormat) {
		
		this.numberFormat = numberFormat;
		this.taxRateFormat = taxRateFormat;
		this.decimalFormat = decimalFormat;
		this.addressFormat = new AddressFormat();
		
		// apply minimum format for tax-rate format
		if(taxRateFormat.getMaximumFractionDigits() < 2) {
			taxRateFormat.setMaximumFractionDigits(2);
		}
		
		this.unitFormat = new UnitCellRenderer();
	}
	
	public ReportBuilder(ParkettstudioClient client) {
		// Quantities and tax rates use the default-locale formats, while amounts follow the
		// client's decimal format.
		this(NumberFormat.getInstance(), NumberFormat.getPercentInstance(), client.getDecimalFormat());
	}
	
	public final int getDecimalPlaces() {
		return decimalFormat.getMaximumFractionDigits();
	}
	
	public final UnitCellRenderer getUnitFormat() {
		return unitFormat;
	}
	
	public final void setQuote(Invoice quote) {
		this.quote = quote;
	}
	
	public final void setTaxes(List taxes) {
		this.taxes = taxes;
	}
	
	public final int getScale() {
		return scale;
	}
	
	public final void setScale(int scale) {
		this.scale = scale;
	}
	
	public final void setImage2D(Image image2D) {
		this.image2D = image2D;
	}
	
	public final void setImage3D(Image image3D) {
		this.image3D = image3D;
	}
	
	public final void setInteriorImage(Image interiorImage) {
		this.interiorImage = interiorImage;
	}
	
	public final void setPdfPath(String pdfPath) {
		this.pdfPath = pdfPath;
	}
	
	public final void enableViewer(boolean enable) {
		showViewer = enable;
	}
	
	/**
	 * Points are 1/72 inch and 254/100 is 2.54 cm per inch, so 72 points give 2.54 cm and 100
	 * points give about 3.528 cm.
	 */
	public static double pointsToCentimetres(int points) {
		return points * 254.0 / (72 * 100.0);
	}
	
	public final void buildReport(ProgressMonitor progressMonitor) {
		Map parameters = new HashMap();
		// The letterhead flag is read from configuration on each build, before any other parameter
		// is added.
		parameters.put("PRINT_LETTERHEAD", new Boolean(isPrintLetterHead()));
		
		// add all parameters for report
		fillParameters(parameters);
		
		// This path is relative to the working directory.
		File reportSrc = new File("report/quote.jrxml");
		File reportDest = new File(AppFolders.resolvePath(35, "report/quote.jasper"));
		
		try {
			// File.lastModified returns 0 for a missing file, so when the source is missing the
			// template is compiled only if the compiled file is missing too.
			if(!reportDest.exists() || reportSrc.lastModified() > reportDest.lastModified()) {
				log.info("compiling report " + reportSrc);
				
				// ensure existance of parent directory
				if(!reportDest.getParentFile().exists()) {
					reportDest.getParentFile().mkdirs();
				}
				
				JasperCompileManager.compileReportToFile(reportSrc.getPath(),
						reportDest.getPath());
			}
			
			progressMonitor.setStep(2);
			// This must run before filling, because it also adds REPORT_LINE_COUNT to the same
			// parameter map.
			JRRewindableDataSource lineItems = buildLineItems(parameters);
			
			JasperPrint jasperPrint;
			try {
				jasperPrint = JasperFillManager.fillReport(reportDest.getPath(),
						(Map)parameters, lineItems);
			} catch(JRException e) {
				// Only a failure caused by an IOException leads to one recompile and a second
				// fill; any other JRException goes to the outer catch.
				if(!(e.getCause() instanceof IOException)) {
					throw e;
				}
				
				// try to re-compile report
				log.info("error while filling report, re-compiling report once more" +
						" (cause: " + e.getCause().getLocalizedMessage() + ")");
				JasperCompileManager.compileReportToFile(reportSrc.getPath(),
						reportDest.getPath());
				
				jasperPrint = JasperFillManager.fillReport(reportDest.getPath(),
						(Map)parameters, lineItems);
			}
			
			if(pdfPath != null) {
				// ensure existance of parent directory
				File pdfFile = new File(pdfPath);
				File pdfDir = pdfFile.getParentFile();
				
				// getParentFile is null for a bare file name, and the PDF is then written relative
				// to the working directory.
				if(pdfDir != null && !pdfDir.exists()) {
					pdfDir.mkdirs();
				}
				
				JasperExportManager.exportReportToPdfFile(jasperPrint, pdfPath);
			}
			
			lineItems.moveFirst();
			
			if(showViewer) {
				// The false argument keeps the JVM running when the viewer window is closed.
				JasperViewer.viewReport(jasperPrint, false);
			}
		} catch(Exception e) {
			// Failures are only logged, so the progress step and the cleanup below still run.
			log.log(Level.SEVERE, "Can't create report", e);
		}
		
		progressMonitor.setStep(1);

		// clean up
		this.quote = null;
		this.taxes = null;
		this.scale = 0;
		this.image2D = null;
		this.image3D = null;
		this.interiorImage = null;
		this.pdfPath = null;
		this.showViewer = false;
	}
	
	/**
	 * Joins the first and last name with one space and skips null or empty parts; a first name
	 * with no last name gives just the first name.
	 */
	private StringBuffer formatNameAndStreet(Customer category) {
		StringBuffer result = new StringBuffer();
		
		if(hasText(category.getFirstName())) {
			result.append(category.getFirstName());
		}
		
		if(hasText(category.getLastName())) {
			if(result.length() > 0) {
				result.append(' ');
			}
			
			result.append(category.getLastName());
		}
		
		return result;
	}
	
	public static boolean isPrintLetterHead() {
		// Only the exact text "true" turns the letterhead on, so "TRUE" or a missing property
		// gives false.
		boolean result = "true".equals(ApplicationConfig.getProperty("Report.printLetterHead"));
		
		return result;
	}
	
	public final String formatCustomerAddress(Customer invoiceCustomer) {
		String buffer;
		// The separator must be reset here, because formatRetailerAddress can leave it at " * ".
		addressFormat.setLineSeparator("\n");
		StringBuffer nameStreet = formatNameAndStreet(invoiceCustomer);
		
		// When both are present, the company goes first and the person's name follows on the next
		// line; otherwise whichever of the two is present is used, which can be an empty string.
		if(hasText(invoiceCustomer.getCompany())) {
			if(nameStreet.length() > 0) {
				String name = invoiceCustomer.getCompany();
				buffer = name +
					addressFormat.getLineSeparator() +
					nameStreet;
			} else {
				buffer = invoiceCustomer.getCompany();
			}
		} else {
			buffer = nameStreet.toString();
		}
		
		String result = addressFormat.formatAddress(buffer, "",
				invoiceCustomer.getStreet(),
				invoiceCustomer.getPostalCode(),
				invoiceCustomer.getCity(),
				invoiceCustomer.getState(),
				invoiceCustomer.getCountry());
		
		return result;
	}
	
	public final String formatRetailerAddress(boolean shortened) {
		String company = ApplicationConfig.getProperty("Retailer.company");
		String street = ApplicationConfig.getProperty("Retailer.street");
		String postalCode = ApplicationConfig.getProperty("Retailer.postalcode");
		// state holds the city property and city holds the state property; they are passed below
		// in swapped order, so each value lands in the same argument slot as in
		// formatCustomerAddress.
		String state = ApplicationConfig.getProperty("Retailer.city");
		String city = ApplicationConfig.getProperty("Retailer.state");
		String country = ApplicationConfig.getProperty("Retailer.country");
		
		if(shortened) {
			// The short form puts the whole address on one line, with " * " between the parts.
			addressFormat.setLineSeparator(" * ");
		} else {
			addressFormat.setLineSeparator("\n");
		}
		
		String result = addressFormat.formatAddress(company, "",
				street, postalCode, state, city, country);
		
		return result;
	}
	
	public final String getRetailerContact() {
		String phone;
		String fax;
		String email;
		StringBuffer result = new StringBuffer();
		
		// Phone, fax and email are each added only when configured, and newlines go only between
		// entries, so there is never a leading or trailing newline.
		if(hasText(phone = ApplicationConfig.getProperty("Retailer.phone"))) {
			result.append(ApplicationConfig.getLocalizedString("Quote.phone"));
			result.append(": ");
			result.append(phone);
		}
		
		if(hasText(fax = ApplicationConfig.getProperty("Retailer.fax"))) {
			if(result.length() > 0) {
				result.append('\n');
			}
			
			result.append(ApplicationConfig.getLocalizedString("Quote.fax"));
			result.append(": ");
			result.append(fax);
		}
		
		if(hasText(email = ApplicationConfig.getProperty("Retailer.email"))) {
			if(result.length() > 0) {
				result.append('\n');
			}
			
			result.append(ApplicationConfig.getLocalizedString("Quote.email"));
			result.append(": ");
			result.append(email);
		}
		
		return result.toString();
	}
	
	public final String formatPartyAddress(AddressInfo party) {
		// A shared separator that was left at " * " is reset here, so a party address always comes
		// out on separate lines.
		addressFormat.setLineSeparator("\n");
		String name = party.getName();
		
		String result = addressFormat.formatAddress(name, "",
				party.getStreet(),
				party.getPostalCode(),
				party.getCity(),
				party.getState(),
				party.getCountry());
		
		return result;
	}
	
	public static String formatFullName(ItemInfo person) {
		String result = person.getDescription() + " " + person.getHelp();
		
		return result;
	}
	
	public static String getRetailerLogo() {
		return ApplicationConfig.getProperty("Retailer.logo");
	}
	
	/** update line's description member with name of tax and the percentage */
	public final void formatTaxLine(NamedEntry taxLine) {
		RegionInfo taxRegion;
		Object[] values;
		
		// A NamedKey is handled like a missing region and produces the placeholder values below.
		if((taxRegion = taxLine.key) != null && !(taxRegion instanceof NamedKey)) {
			BigDecimal taxPercent = taxRegion.getPercent();
			// The percent is divided by RegionInfo.HUNDRED and rounded half-up to four decimal
			// places before it goes to the percent format.
			BigDecimal division = taxPercent.divide(RegionInfo.HUNDRED, 4, RoundingMode.HALF_UP);
			
			values = new Object[] { taxRateFormat.format(division),
				taxRegion.getName() != null ? taxRegion.getName() : "", taxLine.title
			};
		} else {
			// region not found
			values = new Object[] { "??? %", "?" +
				(taxRegion != null && taxRegion.getKey() != null ? taxRegion.getKey() : "?") + "?",
				taxLine.title
			};
		}
		
		// The localized "Quote.tax" pattern receives the rate as {0}, the region name as {1} and
		// the line title as {2}.
		taxLine.description = MessageFormat.format(
				ApplicationConfig.getLocalizedString("Quote.tax"),
				values);
	}
	
	public static boolean isGermanCountry() {
		String country = ApplicationConfig.getProperty("Retailer.country");
		
		// The default locale's country is used when the property is missing or empty.
		if(country == null || country.length() == 0) {
			country = Locale.getDefault().getCountry();
		}
		
		// German?
		if("DE".equalsIgnoreCase(country)) {
			return true;
		}
		
		// nope
		return false;
	}
	
	private void fillParameters(Map parameters) {
		// This name is used only to decide whether, and with what text, the "issued for" label is
		// set.
		String customerName = formatNameAndStreet(quote.getCustomer()).toString();
		parameters.put("CUSTOMER_ADDRESS", formatCustomerAddress(quote.getCustomer()));
		
		parameters.put("RETAILER_COMPANY", ApplicationConfig.getProperty("Retailer.company"));
		parameters.put("RETAILER_ADDRESS", formatRetailerAddress(false));
		parameters.put("RETAILER_ADDRESS_SHORT", formatRetailerAddress(true));
		parameters.put("RETAILER_CONTACT", getRetailerContact().toString());
		parameters.put("RETAILER_LOGO", ApplicationConfig.getProperty("Retailer.logo"));
        
        parameters.put("QUOTE_LABEL", ApplicationConfig.getLocalizedString("Quote.title"));
        
        // Without a customer name this parameter is never put into the map.
        if(hasText(customerName)) {
        	Object[] args = new Object[] { customerName };
        	parameters.put("QUOTE_ISSUED_FOR_LABEL", MessageFormat.format(
        			ApplicationConfig.getLocalizedString("QuoteReport.quoteIssuedFor"),
        			args));
        }
		
        parameters.put("QUOTEID_LABEL", ApplicationConfig.getLocalizedString("Quote.id"));
        parameters.put("QUOTEID", quote.getId() != null ? quote.getId() : ApplicationConfig.getLocalizedString("QuoteCreator.noQuoteId"));
        
        parameters.put("BUILDING_PROJECT_LABEL", ApplicationConfig.getLocalizedString("Quote.buildingProject"));
        parameters.put("BUILDING_PROJECT", quote.getBuildingProject() != null
        		? formatPartyAddress(quote.getBuildingProject()) : "");
        
        parameters.put("SALES_REPRESENTATIVE_LABEL", ApplicationConfig.getLocalizedString("Quote.salesRepresentative"));
        parameters.put("SALES_REPRESENTATIVE", quote.getSalesRepresentative() != null
        		? formatFullName(quote.getSalesRepresentative()) : "");
        
        parameters.put("PAGE_LABEL", ApplicationConfig.getLocalizedString("QuoteReport.page"));
        
        parameters.put("DATE_LABEL", ApplicationConfig.getLocalizedString("Quote.date"));
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
		// A quote without a date is printed with today's date, in the default locale's medium
		// style.
		parameters.put("DATE", dateFormat.format(quote.getDate() != null ? quote.getDate() : new Date()));
        
        if(hasText(quote.getNotes())) {
        	parameters.put("FIRST_SECTION", escapeForXml(quote.getNotes()));
        }
        
        parameters.put("POSITION_LABEL", ApplicationConfig.getLocalizedString("Quote.line.position"));
        parameters.put("QUANTITY_LABEL", ApplicationConfig.getLocalizedString("Quote.line.quantity"));
        parameters.put("UNIT_LABEL", ApplicationConfig.getLocalizedString("Quote.line.unit"));
        parameters.put("NAME_LABEL", ApplicationConfig.getLocalizedString("Quote.line.name"));
        parameters.put("UNITPRICE_LABEL", ApplicationConfig.getLocalizedString("Quote.line.unitPrice"));
        parameters.put("LINETOTAL_LABEL", ApplicationConfig.getLocalizedString("Quote.line.total"));
        parameters.put("SUBTOTAL_LABEL", ApplicationConfig.getLocalizedString("Quote.subTotal"));
        parameters.put("SUBTOTAL", formatAmount(quote.getSubtotal()));
        
        // With no taxes, TAX_LABEL and TAX are left unset. Otherwise the descriptions and hints
        // are joined row for row with newlines, so two taxes give "d1\nd2" beside "h1\nh2" and the
        // two columns line up.
        if(taxes.size() > 0) {
	        StringBuffer taxDescr = new StringBuffer();
	        StringBuffer taxTotal = new StringBuffer();
	        
	        for(int i = 0; i < taxes.size(); i++) {
	        	NamedEntry taxLine = (NamedEntry)taxes.get(i);
	        	
	        	if(i > 0) {
	        		taxDescr.append('\n');
	        		taxTotal.append('\n');
	        	}
	        	
	        	taxDescr.append(taxLine.description);
	        	taxTotal.append(taxLine.hint);
	        }
	        
	        parameters.put("TAX_LABEL", taxDescr.toString());
	        parameters.put("TAX", taxTotal.toString());
        }
        
        parameters.put("GRANDTOTAL_LABEL", ApplicationConfig.getLocalizedString("Quote.grandTotal"));
        parameters.put("GRANDTOTAL", formatAmount(quote.getTotal()));
        
        if(hasText(quote.getCode())) {
        	parameters.put("LAST_SECTION", escapeForXml(quote.getCode()));
        }
        
        if(image2D != null) {
        	parameters.put("CONSTRUCTION_LABEL", ApplicationConfig.getLocalizedString("QuoteReport.image2D"));
        	// The integer scale is boxed as argument {0} of the localized scale pattern.
        	parameters.put("SCALE", MessageFormat.format(
        			ApplicationConfig.getLocalizedString("QuoteReport.scale"),
        			new Object[] { scale }));
        	parameters.put("IMAGE_2D", image2D);
        }
        
        if(image3D != null) {
        	parameters.put("3DVIEW_LABEL", ApplicationConfig.getLocalizedString("QuoteReport.image3D"));
        	parameters.put("IMAGE_3D", image3D);
        }
        
        if(interiorImage != null) {
        	parameters.put("GALLERY_LABEL", ApplicationConfig.getLocalizedString("QuoteReport.interiorImage"));
        	// An image wider than it is tall goes to the landscape slot, and a square image goes
        	// to portrait.
        	if(interiorImage.getWidth(null) > interiorImage.getHeight(null)) {
        		parameters.put("IMAGE_LANDSCAPE", interiorImage);
        	} else {
        		parameters.put("IMAGE_PORTRAIT", interiorImage);
        	}
        }
	}
	
	/**
	 * Returns a flat list of rows: each section's title row is followed by its item rows. The
	 * second section gets position "2" and its third line gets "2.3".
	 */
	private JRRewindableDataSource buildLineItems(Map parameters) {
		Map line;
		List lineItems = new ArrayList();
		
		List sections = quote.getSections();
		for(int i = 0; i < sections.size(); i++) {
			Section section = (Section)sections.get(i);
			
			// section title
			line = new HashMap(6);
			line.put("linetype", LINE_TYPE_SECTION);
			line.put("position", "" + (i + 1));
			line.put("quantity", "");
			line.put("unit", "");
			// Null names stay null rather than becoming empty strings.
			line.put("name", section.getName() != null ? escapeForXml(section.getName()) : null);
			line.put("unitprice", "");
			line.put("linetotal", "");
			lineItems.add(line);
			
			List lines = section.getLines();
			for(int j = 0; j < lines.size(); j++) {
				QuoteLine quoteLine = (QuoteLine)lines.get(j);
				// The tax entry is looked up by the line's tax code. When one is found, its title is
				// appended to the line total after a space.
				NamedEntry lineTax = NamedEntry.findByKey(taxes, quoteLine.getTaxCode());
				
				line = new HashMap(6);
				line.put("linetype", LINE_TYPE_ITEM);
				line.put("position", "" + (i + 1) + "." + (j + 1));
				line.put("quantity", numberFormat.format(quoteLine.getAmount()));
				String unit = quoteLine.getUnit();
				// The unit is translated through the cell renderer, and a null unit is stored as
				// null.
				line.put("unit", unit != null ? unitFormat.translate(unit) : unit);
				line.put("name", quoteLine.getName() != null ? escapeForXml(quoteLine.getName()) : null);
				line.put("unitprice", formatAmount(quoteLine.getUnitPrice()));
				line.put("linetotal", formatAmount(quoteLine.getLineTotal()) +
						(lineTax != null ? (" " + lineTax.title) : ""));
				lineItems.add(line);
			}
		}
		
		// The count includes section title rows as well as item rows.
		parameters.put("REPORT_LINE_COUNT", lineItems.size());
		
		return new JRMapCollectionDataSource(lineItems);
	}
	
	public final String formatAmount(BigDecimal number) {
		// A null amount becomes an empty string, not "0".
		if(number != null) {
			return decimalFormat.format(number);
		}
		
		return "";
	}
	
	private static String escapeForXml(String text) {
		// Only ampersands are escaped and carriage returns removed, so "A & B\r\n" becomes "A
		// &amp; B\n".
		String result = Utilities.replace(text, "&", "&amp;");
		result = Utilities.replace(result, "\r", "");
		
		return result;
	}
	
	private static boolean hasText(String text) {
		// Null and the empty string count as no text, but a string of only spaces counts as text.
		return text != null && !text.equals("");
	}
}
