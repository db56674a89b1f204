package com.belretra.assortment.model;

import com.belretra.assortment.AssortmentConstants;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.component.IAssortmentPanel;
import com.belretra.util.Utilities;

import java.io.File;
import java.util.Currency;
import java.util.Locale;

/**
 * Groups associated tables into an assortment object.
 *
 * @see AbstractAssortmentTable
 */
public class Assortment implements AssortmentConstants {

	/** The assortment's tables grouped in panels. */
    protected IAssortmentPanel panels[];

    /** The assortment's identifier. */
    private String id = null;

    /** The assortment's version. */
    private String definitionVersion = null;

	/** The base file for possibly relative sub-paths */
    private File baseFile = null;

	/** Usage specific template reference. */
    private File templateFile = null;

	/** The assortment's brand. */
    private String brand = null;

	/** Set to true if all colors should be bound to textures. */
    protected boolean bindTextures = true;

	/** Set to false if no texture data shall be exported. */
    protected boolean withTextures = true;

	/**
	 * A threshold for the assortment file size.
	 */
    private long splitToVolumes = 1024 * 1024 * 1024;

	/** International Organization for Standardization (ISO) 4217 currency code. */
    protected String currency;

	/** Holds current XML-mode and filter settings. */
    private AssortmentExportFilter filter = new AssortmentExportFilter();

	/**
	 * Constructs an Assortment object.
	 *
	 * @param length the number of panels for serving all tables. 
	 */
    public Assortment(int length) {
        // The panel count is fixed here. Every slot must be filled through setPanel before
        // getTables, getTable, cancelEditing or setCurrency, which dereference each slot.
        this.panels = new IAssortmentPanel[length];
    	// "EUR" stays when the default locale has no usable currency; Currency.getInstance throws
    	// IllegalArgumentException in that case.
    	this.currency = "EUR";
    	try {
    		this.currency = Currency.getInstance(Locale.getDefault()).getCurrencyCode();
    	} catch (IllegalArgumentException iax) {
    		// currency is not available
    	}
    }

	/**
	 * Sets the assortment ID.
	 *
	 * @param id the assortment ID.
	 */
    public final void setId(String id) {
        this.id = id;
    }

	/**
	 * Returns the assortment ID.
	 *
	 * @return the assortment ID.
	 */
    public final String getId() {
        return this.id;
    }

	/**
	 * Returns the assortment version.
	 *
	 * @return the assortment version.
	 */
    public final String getDefinitionVersion() {
        return this.definitionVersion;
    }

	/**
	 * Sets the assortment version.
	 *
	 * @param version the assortment version.
	 */
    public final void setDefinitionVersion(String version) {
        // checkVersion parses this value, so it must be set and non-empty before checkVersion is
        // called.
        if (version == null || version.length() == 0)
            throw new IllegalArgumentException("definitionVersion must not be empty!");
        this.definitionVersion = version;
    }

	/**
	 * Parses major and minor version number strings for integer values,
	 * and compares the version number with the assortment's version number.
	 *
	 * @param version the version number of a document to be processed by this assortment.
	 * @return 1 if the version is newer than the assortment's version number.
	 */
    public final int checkVersion(String version) {
        // A missing or empty version counts as newer.
        if (version == null || version.length() == 0)
            return 1;

        // The major part is the text before the first dot, or the whole string if there is none.
        // Examples: "2.5" gives major 2 and minor 5, "3" gives major 3 and minor 1, ".7" gives
        // major 1. Non-numeric parts throw NumberFormatException.
        int endMajor = version.length();
        if ((endMajor = version.indexOf('.')) < 0)
            endMajor = version.length();

        int major = 1;
        if (endMajor > 0)
            major = Integer.parseInt(version.substring(0, endMajor));

        int minor = 1;
        // Without a dot, endMajor passes the length, so minor keeps its default of 1.
        if (++endMajor < version.length())
            minor = Integer.parseInt(version.substring(endMajor));

        endMajor = definitionVersion.length();
        if ((endMajor = definitionVersion.indexOf('.')) < 0)
            endMajor = definitionVersion.length();

        int xMajor = 1;
        if (endMajor > 0)
            xMajor = Integer.parseInt(definitionVersion.substring(0, endMajor));

        int xMinor = 1;
        if (++endMajor < definitionVersion.length())
            xMinor = Integer.parseInt(definitionVersion.substring(endMajor));

        // Only major numbers decide the result. For definitionVersion "1.0", "2.0" returns 1 and
        // "1.9" returns 0.
        if (major > xMajor)
            return 1;
        return 0;
    }

	/**
	 * Adds the given panel to this assortment.
	 *
	 * @param panel the panel to add.
	 * @param ndx the zero based position to align the panel.
	 */
    public final void setPanel(IAssortmentPanel panel, int ndx) {
        this.panels[ndx] = panel;
    }

	/**
	 * Returns all panels aligned to this assortment.
	 *
	 * @return the panels aligned to this assortment.
	 */
    public final IAssortmentPanel[] getPanels() {
        return this.panels;
    }

	/**
	 * Returns all tables held by panels aligned to this assortment.
	 * <p>
	 * The tables are delivered in order of the panel hierarchy.
	 *
	 * @return the tables held by panels aligned to this assortment.
	 */
    public final AbstractAssortmentTable[] getTables() {
        // The first pass sizes the array exactly; the second copies tables in panel order.
        int length = 0;
        for (int i = 0; i < panels.length; i++)
            length += panels[i].getTables().length;
        AbstractAssortmentTable[] tables = new AbstractAssortmentTable[length];
        int offset = 0;
        for (int i = 0; i < panels.length; i++) {
        	AbstractAssortmentTable[] aatables = panels[i].getTables();
            System.arraycopy(aatables, 0, tables, offset, aatables.length);
            offset += aatables.length;
        }
        return tables;
    }

	/**
	 * Returns the table corresponding to the given ID.
	 *
	 * @param id the table ID to be searched for.
	 * @return the table corresponding to the given ID.
	 */
    public final AbstractAssortmentTable getTable(String id) {
        AbstractAssortmentTable table = null;
        // The first panel holding the id wins. Returns null if none does.
        for (int i = 0; i < panels.length && table == null; i++)
            table = panels[i].getTable(id);
        return table;
    }

	/**
	 * Stops editing on all underlying tables.
	 */
    public final void cancelEditing() {
        for (int i = 0; i < panels.length; i++) {
            panels[i].cancelEditing();
        }
    }

    public final File getBaseFile() {
        return this.baseFile;
    }

	/**
	 * Sets the base file used to resolve possibly relative sub-paths.
	 *
	 * @param f the base file used to resolve relative sub-paths.
	 */
    public final void setBaseFile(File f) {
        this.baseFile = f;
    }

	/**
	 * Returns a possible relative sub-path from base file to template file.
	 *
	 * @return a possible relative sub-path from base file to template file.
	 */
    public final String getTemplateName() {
        String name, subName = null;
        // A null template or an empty name yields null.
        if (this.templateFile == null || this.templateFile.getName().equals(""))
            return name = null;
        name = this.templateFile.getName();
        // A relative path is tried only with a base file and an absolute template. A null or empty
        // sub-path falls back to the bare name.
        if (this.baseFile != null && this.templateFile.isAbsolute()) {
            if ((subName = Utilities.relativeSubpath(this.baseFile.getParentFile(), this.templateFile.getParentFile())) != null) {
                if (!subName.equals(""))
                    name = subName+File.separator+this.templateFile.getName();
                else
                    name = this.templateFile.getName();
            } else {
                name = this.templateFile.getName();
            }
        }
        return name;
    }

	/**
	 * Returns the assortment's brand.
	 *
	 * @return the assortment's brand.
	 */    
    public final String getBrand(){
		return brand;
	}

	/**
	 * Sets the assortment's brand.
	 *
	 * @param brand the assortment's brand.
	 */
	public final void setBrand(String brand){
		this.brand = brand;
	}    
    
	/**
	 * Returns the currency code.
	 */
	public final String getCurrency() {
		return currency;
	}

	/**
	 * Sets the currency code and passes this assortment to all panels.
	 */
	public final void setCurrency(String currency) {
		this.currency = currency;
		// Each panel is handed this assortment again so it picks up the new currency.
		IAssortmentPanel iap[] = getPanels();
		for (int i = 0; i < iap.length; i++)
			iap[i].setAssortment(this);
	}    

    /**
	 * Returns the marker for <code>bindTextures</code>. 
	 *
	 * @return true if all colors should be bound to textures.
	 * @see #bindTextures
	 */
    public final boolean isBindTextures() {
        return bindTextures;
    }

    /**
	 * Returns the marker for <code>withTextures</code>
	 *
	 * @return false if no texture data shall be exported.
	 * @see #withTextures
	 */
    public final boolean isWithTextures() {
        return withTextures;
    }
    
    /**
	 * Sets the marker for <code>bindTextures</code>.
	 *
	 * @param bind the flag for <code>bindTextures</code>.
	 * @see #bindTextures
	 */
    public final void setBindTextures(boolean bind) {
        this.bindTextures = bind;
    }

    /**
	 * Sets the marker for <code>withTextures</code>.
	 *
	 * @param binding the flag for <code>withTextures</code>.
	 * @see #withTextures
	 */
    public final void setWithTextures(boolean binding) {
        this.withTextures = binding;
    }

	/**
	 * Returns the volume decomposition threshold.
	 * @return the volume decomposition threshold.
	 */
    public final long getSplitToVolumes() {
        return this.splitToVolumes;
    }
    
	/**
	 * Sets the volume decomposition threshold.
	 * @param splitToVolumes the volume decomposition threshold.
	 */
    public final void setSplitToVolumes(long splitToVolumes) {
        this.splitToVolumes = splitToVolumes;
    }

	/**
	 * Returns the filter object for the export mode options.
	 * @return the filter object for the export mode options.
	 */
    public final AssortmentExportFilter getExportFilter() {
        return filter;
    }

	/**
	 * Sets the filter object for the export mode options.
	 * @param filter the filter object for the export mode options.
	 */
    public final void setExportFilter(AssortmentExportFilter filter) {
        this.filter = filter;
    }
}
