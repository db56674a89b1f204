package com.belretra.assortment.csv;

import com.belretra.assortment.Texture;
import com.belretra.assortment.Utilities;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.model.AssortmentTableColumn;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.assortment.model.KeyValueModel;
import com.belretra.assortment.model.TableRow;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/**
 * CsvExportWriter class dealing with CSV files writing action
 */
public class CsvExportWriter implements CsvConstants {

	/** Separator of column **/
    private String columnSeparator;
    /** Character used for the decimal separator **/
    private char decimalSeparator;
    /** Character used for text limiter **/
    private String textLimiter;
    /** True if headers present **/
    private boolean withHeaders;

    /**
     * Constructor creating a CsvExportWriter
     **/
    public CsvExportWriter() {
    	//Retrieve the column separator
    	this.columnSeparator = ApplicationConfig.getProperty("CsvExport.ColumnSeparator");
        // Without a configured separator, the columns are written with nothing between them.
        if (columnSeparator == null) {
            columnSeparator = "";
        }
        //Retrieve the decimal separator
        this.decimalSeparator = Utilities.symbols.getDecimalSeparator();
        String str;
        // Only the first character of the configured value is used. A missing or empty value keeps
        // the locale's decimal separator.
        if ((str = ApplicationConfig.getProperty("CsvExport.DecimalSeparator")) != null && str.length() > 0) {
        	this.decimalSeparator = str.charAt(0);
        }
        //Retrieve the text limiter
        this.textLimiter = ApplicationConfig.getProperty("CsvExport.TextLimiter");
        if (textLimiter == null) {
        	this.textLimiter = "";
        }
        //Retrieve the header information
        this.withHeaders  = Boolean.valueOf(ApplicationConfig.getProperty("CsvExport.Header"));
    }

    /**
     * Export data of assortment table
     * @param assortmentTable Assortment table to be exported
     * @param exportAllRows If true, all rows are exported, even those that are not modified, otherwise
     * 			only those that are modified
     * @param exportAll If false, only columns with "priceData" set to true will be exported. Otherwise all columns are exported
     * @param output OutputStream used for export, closed at the end
     * @throws IOException occurred during export
     */
    public final void export(AbstractAssortmentTable assortmentTable, boolean exportAllRows, boolean exportAll,
                              OutputStream output) throws IOException {
    	
        AssortmentTableModel assortmentModel = assortmentTable.getAssortmentModel();
        // The header line is written only when CsvExport.Header reads "true", ignoring case. Its
        // columns go through the same filter as the data rows.
        String line = "";
        //we need to add header
        if (withHeaders) {
        	//Iterate over all columns
            for (int i = 0; i < assortmentModel.getColumnCount(); i++) {
            	//Retrieve the column information
                AssortmentTableColumn column = assortmentModel.getColumn(i);
                //If we export all the columns (exportAll = true) or the column has the "priceData" attribute
                if (exportAll || column.isAttributeTrue("priceData")) {
                	//Add the name of the columns separated by the column separator string
                    line += (line.length() > 0 ? columnSeparator : "") + column.getName();
                }
            }
            //Export with the platform default encoding
            output.write((line + "\r\n").getBytes());
        }
        //We iterate on every row to export them
        for (int i = 0; i < assortmentModel.getRowCount(); i++) {
        	//Retrieve the table row information
        	TableRow row = assortmentModel.getRow(i);
        	//We don't display the row pattern
            if (!row.isSameAs(assortmentModel.getTemplateRow())) {
            	// Rows marked not available are skipped entirely, like the template row.
            	if (!row.isNotAvailable()) {
	                // Each row builds its own line, so line is reset here.
	                line = "";
	                int exported = 0;
	                //True if row has been modified
	                boolean changed = row.isChanged();
	                //We iterate on each column
	                for (int j = 0; j < assortmentModel.getColumnCount(); j++) {
	                	//If we export all the columns or the current column has the "priceData" attribute
	                	if (exportAll || assortmentModel.getColumn(j).isAttributeTrue("priceData")) {
	                		//String of the exported value of the cell
		                    String value = "";
		                    //Object value
		                    Object obj = assortmentModel.getValueAt(i, j);
		                    // Unwrapping first lets a wrapped texture, number or string be written
		                    // like the bare value.
		                    if (obj instanceof KeyValueModel) {
		                        obj = ((KeyValueModel) obj).getValue();
		                    }
		                    //Export value in a string
		                    //(if the value correspond to a texture, the id of the texture is display
		                    if (obj instanceof Texture) {
		                        value = ((Texture) obj).getId();
		                        //For INT, FLOAT values, the decimal separator is converted by CSV specific decimal separator
		                    } else if (obj instanceof Number) {
		                        // For example, 12.5 with ',' as the separator is written as
		                        // "12,5".
		                        value = obj.toString().replace('.', decimalSeparator);
		                        //For string values, we surround it with text limiter
		                    } else if (obj instanceof String) {
		                        // The limiter is added as is around the text, so abc with '"'
		                        // gives "abc". An empty limiter leaves the text bare.
		                        value = textLimiter + ((String) obj).replace(textLimiter, textLimiter + textLimiter) + textLimiter;
		                    } else {
		                        // Null and unknown values still produce an empty field, so the
		                        // following columns keep their position.
		                        if (obj == null) {
		                        	//Nothing to export in that case but still strange
		                            Log.log("Value is null (row=" + i + ", col=" + j + ")");
		                        } else {
		                        	//Exception, should not occur
		                            Log.log("Unknwon value class " + obj.getClass() + " " + obj);
		                        }
		                    }
		                    //Add the string representation of the value to the string to be export
		                    line += (exported++ > 0 ? columnSeparator : "") + value;
		                    //Look for changed cell to change row status later
		                    if (row.isCellChanged(j)) {
		                        // A changed cell marks the row as changed. Cells in columns left
		                        // out by the filter never do.
		                        changed = true;
		                    }
	                    }
	                }
	                //If row as been modified or we export all rows (exportAllRows = true)
	                //Write the row
	                if (changed || exportAllRows) {
	                    // Lines end with CRLF on every platform, and bytes use the platform
	                    // default charset.
	                    output.write((line + "\r\n").getBytes());
	                }
            	} //end if
            } //end if
        } //end for
        // On normal completion the caller's stream is closed here, so it cannot be written to
        // afterwards.
        output.close();
    }
}
