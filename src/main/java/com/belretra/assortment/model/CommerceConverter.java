package com.belretra.assortment.model;

import com.belretra.assortment.Texture;
import com.belretra.assortment.Utilities;
import com.belretra.assortment.editor.ComboBoxCellEditor;
import com.belretra.assortment.parser.TableCellParser;
import com.belretra.assortment.renderer.TextureCellRenderer;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.MessageResources;

import esign.PriceItem;
import esign.CatalogManager;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

/**
 * Base class for converters of different commerce backends.
 *
 */
public abstract class CommerceConverter
{
    private static Logger log =
         Logger.getLogger("com.belretra.assortment.model.CommerceConverter");

    // Messages logged during the export.
    protected Vector messages;
    // color for itemnumbers displayed
    protected String itemNumberColor;
    // resource bundle for error messages
    protected MessageResources messageResources;

    /**
     * Default constructor
     */
    protected CommerceConverter()
    {
        messages = new Vector();
    }

    /**
     * Loads colors used in conversion from application config.
     *
     * @param config the ApplicationConfig to load from
     */
    public final void loadColors(ApplicationConfig config)
    {
        // get colors
        Color color;
        // Falls back to primaryColor2 when no item number color is configured.
        if ((color = config.getColorPropertyM("itemnumberTextColor")) == null)
            color = config.getColorPropertyM("primaryColor2");
        // getRGB() returns ARGB. For an opaque color the hex string has 8 digits, and dropping the
        // first two leaves RRGGBB. Example: opaque red 0xFFFF0000 gives "ffff0000", which becomes
        // "ff0000".
        if (color != null)
            itemNumberColor = Integer.toHexString(color.getRGB()).substring(2);
    }

    /**
     * Set external configured MessageResources used to lookup strings
     *
     * @param messageResources MessageResources to use for lookup
     */
    public final void setMessageResources(MessageResources messageResources)
    {
        // Lookups here treat null as a missing key, so resources that substitute text for missing
        // keys are rejected.
        if (messageResources != null)
            if (!messageResources.isReturnNull())
                throw new IllegalArgumentException("returnNull must be set");

        this.messageResources = messageResources;
    }

    /**
     * Fills the model with the rows of the catalog items this converter handles.
     *
     * @param cm the catalog manager
     * @param atm the model to fill
     * @return true, if the catalog could be read
     */
    public abstract boolean importFromCatalog(CatalogManager cm, AssortmentTableModel atm);

    /**
     * Writes all rows which are ready for export into the catalog.
     *
     * @param cm the catalog manager
     * @param atm the model to export
     * @param items the already learned itemnumbers, mapped to their guids
     * @param errorIds out-variable for those rows, in which conversion did
     * stop with errors
     */
    public abstract Vector exportToCatalog(CatalogManager cm,
                             AssortmentTableModel atm,
                             HashMap items,
                             Hashtable errorIds);

    /**
     * Checks the rows of the model for duplicate keys and returns the rows found.
     *
     * @param atm the model to check
     * @param items the keys met so far
     * @param fixDuplicates whether the found rows are marked or fixed
     */
    public abstract Vector findDuplicateRows(AssortmentTableModel atm,
                              HashMap items,
                              boolean fixDuplicates);

    //========================================================================
    //         HELPERS
    //========================================================================

    /**
     * Returns the formatted percentage of the given item and field.
     */
    protected static String formatPercentProperty(PriceItem item, String name, String defaultF)
    {
        // The defaultF property wins and gets the percent symbol appended. The name property is
        // used as it is. With neither property set, the result is 100%.
        String t = (String)item.getProperty(defaultF);
        String et = (String)item.getProperty(name);

        String result = null;
        if (t != null && t.length() > 0)
            result = Utilities.formatWithPercent(
                t + Utilities.getPercentSymbol(),false);
        else if (et != null && et.length() > 0)
            result = Utilities.formatWithPercent(et, false);
        else
            result = Utilities.formatWithPercent(
                "100" + Utilities.getPercentSymbol(), false);
        //
        return result;
    }

    /**
     * Sets the value to the given row and column.
     */
    protected static void setCellValue(TableRow row, String id, Object value)
    {
        // Get column-index
        AssortmentTableModel model = row.getModel();
        int colIndex = model.getColumnIndex(id);
        // An unknown column id is ignored without notice.
        if (colIndex != -1)
            row.setValue(value, colIndex);
    }

    /**
     * Parses the value and sets the parsed cell.
     *
     * @param key the key to find translated string in messageResources
     * @param defaultValue the value to be set when couldn't find a message
     * @param id the column to set value in
     */
    protected final void setParsedCell(TableRow row,
                                       String key,
                                       String defaultValue,
                                       String id)
    {
        AssortmentTableModel model = row.getModel();
        int colIndex = model.getColumnIndex(id);
        AssortmentTableColumn atc = model.getColumn(colIndex);
        //
        TableCellParser parser = atc.getCellParser();
        try
        {
            if (key != null && key.length() > 0)
            {
                // get texture-key from messages, or use default
                String msg = null;
                if (messageResources != null)
                    msg = messageResources.lookupMessage((Locale) null, id + "." + key);
                String result = msg != null ? msg : defaultValue;
                // parse cell
                Object parsed = parser.parse(result);
                row.setValue(parsed, colIndex);
                //
                if (parsed instanceof KeyValueModel)
                    ((KeyValueModel)parsed).setId(key);
            }
            else
            {
                Object parsed = parser.parse(defaultValue);
                row.setValue(parsed, colIndex);
            }
        }
        catch (Exception exc)
        {
            // Set field-contents to default-value
            log.log(Level.WARNING, "Cannot set cell, using default instead", exc);
            //
            row.setValue(model.getTemplateRow().getValue(colIndex), colIndex);
        }
    }

    /**
     * Looks for all columns with editable ComboBoxCellEditors, and adds all
     * unknown elements. That's necessary to make sure all selections
     * from XML are displayed correctly.
     */
    protected final void addComboItems(AssortmentTableModel atm)
    {
        int columnCount = atm.getColumnCount();

        for (int col = 0; col < columnCount; col++)
        {
            AssortmentTableColumn column = atm.getColumn(col);
            TableCellEditor cellEditor = column.getCellEditor();

            // Only editable combo columns get items added; texture columns are left out.
            if (cellEditor instanceof ComboBoxCellEditor &&
                !(column.getCellRenderer() instanceof TextureCellRenderer))
            {
                ComboBoxCellEditor combo = (ComboBoxCellEditor)cellEditor;
                if (!combo.isEditable()) continue;

                JComboBox item = (JComboBox)combo.getComponent();

                // Build map to easily compare only string values
                HashMap stringMap = new HashMap();
                int insert, startIdx = item.getItemCount();

                for (int cnt = startIdx - 1; cnt >= 0; cnt--)
                {
                    Object obj = item.getItemAt(cnt);
                    stringMap.put(obj.toString(), obj);
                }

                int rows = atm.getRowCount();
                for (int row = 0; row < rows; row++)
                {
                    Object rowVal = atm.getValueAt(row, col);

                    // Skip null values
                    if (rowVal == null)
                        continue;

                    Object compVal = rowVal;
                    // Check if keyvaluemodel
                    if (compVal instanceof KeyValueModel)
                        compVal = ((KeyValueModel)compVal).getValue();

                    // Skip empty strings and zero values.
                    if ((compVal instanceof String &&
                         compVal.toString().length() == 0) ||
                        (compVal instanceof Number &&
                         ((Number)compVal).doubleValue() == 0))
                        continue;

                    String itemStr = rowVal.toString();

                    // Check if entry is contained in map
                    if (!stringMap.containsKey(itemStr))
                    {
                        // Find correct position to insert item
                        insert = 0;
                        // Inserts before the first entry that sorts after the new text, which
                        // keeps an alphabetically ordered list in order.
                        for (insert = 0; insert < startIdx; insert++)
                        {
                            String compString =
                                item.getItemAt(insert).toString();
                            // Check if alpha index is reached
                            if (compString.compareTo(itemStr) > 0)
                                break;
                        }

                        // Insert string to correct position in combobox
                        item.insertItemAt(rowVal, insert);
                        // Counts the inserted item so later searches cover it too.
                        startIdx++;  // Adjust start-index.
                        // Add to map as well
                        stringMap.put(itemStr, rowVal);
                    }
                }
            }
        }
    }

    /**
     * Parses the value and adds it to given column.
     */
    protected static void setParsedValue(TableRow row,
                                         String value,
                                         String id)
    {
        // Get column-index
        AssortmentTableModel model = row.getModel();
        int colIndex = model.getColumnIndex(id);
        //
        TableCellParser parser = model.getColumn(colIndex).getCellParser();
        try
        {
            row.setValue(parser.parse(value), colIndex);
        }
        catch(Exception exc)
        {
            // Set field-contents to default-value
            exc.printStackTrace();
            //
            row.setValue(model.getTemplateRow().getValue(colIndex), colIndex);
        }
    }


    /**
     * Returns resource with given name, null if it is missing, or the name
     * itself if no resources are set
     */
    private String getString(String name)
    {
        String resource = null;

        if(messageResources != null)
        {
            if ((resource = messageResources.lookupMessage((Locale) null, name)) == null)
            {
                // log missing keys
                log.warning("missing key \"" + name + "\"");
            }
        }
        else
        {
            resource = name;
        }
        return resource;
    }

    /**
     * Sets default value if exists for any non set field
     */
    protected final void setCellWithDefault(TableRow row, String token, String name)
    {
        String key = token;
        if (token == null)
            key = getString(name + ".Other");
        //
        this.setParsedCell(row, null, key, name);
    }

    /**
     * Joins the ids of non-editable cells with ";". hideColumns() reads the same format.
     */
    protected static String getVisibleColumnNames(TableRow row)
    {
        String names = "";
        AssortmentTableModel model = row.getModel();
        int size = row.getSize();
        for(int i = 0; i < size; i++)
        {
            if(!row.isEditable(i))
            {
                if(names.length() > 0)
                    names += ";";
                names += model.getColumnIdentifier(i);
            }
        }
        return names;
    }

    /**
     * Hide all columns given by their column name
     * 
     * @param row TableRow to change
     * @param remindFields the semicolon-separated column names
     */
    protected static void hideColumns(TableRow row, String remindFields)
    {
        // StringTokenizer skips empty tokens, so ";;" is harmless. Unknown names are logged and
        // skipped rather than aborting.
        if(remindFields == null || remindFields.length() == 0)
            return;
        AssortmentTableModel model = row.getModel();
        StringTokenizer tokenizer = new StringTokenizer(remindFields,";");
        while(tokenizer.hasMoreTokens())
        {
            String column = tokenizer.nextToken();
            int index = model.getColumnIndex(column);
            if(index != -1)
            {
               row.makeReadOnly(false, index);
            }else{
               log.severe("unknown column '"+column+"'.");
            }
        }
    }

    /**
     * Registers unique key in given map, redirecting that unique key to the
     * given guid. Returns null if the preferred key was registered directly,
     * otherwise the preferred key or the newly generated key.
     *
     * @param preferedKey this is the key to use
     * @param guid this is guid replacing the reference in map
     * @param items the map holding all uniqueKeys redirected to guids
     * @param tryNewKeys if set, then other keys are tried if preferedKey exists
     */
    protected static String registerUniqueKey(String preferedKey, 
                                          String guid, 
                                          HashMap items,
                                          boolean tryNewKeys)
    {
        if (guid == null || guid.length() == 0)
            return null;
        if (preferedKey == null || preferedKey.length() == 0)
            return null;
        //
        String newKey = null;
        String key = preferedKey.toLowerCase();
        // search if immediate key doesn't exist in
        if (items.get(key) == null)
        {
            items.put(key, guid);
        }
        else
        {
            newKey = preferedKey;
            if (tryNewKeys)
            {
                Object item;
                do
                {
                    // Prefixes the guid until a free key is found. Example: "A1" taken with guid
                    // "g" tries "gA1", then "ggA1", and so on.
                    newKey = guid + newKey;
                    key = newKey.toLowerCase();
                    //
                    if ((item = items.get(key)) == null)
                        items.put(key, guid);
                }
                while (item != null);
            }
        }
        //
        return newKey;
    }

    /**
     * Test for <code>null</code> or length 0, in case of failure name gets
     * added to failed list.
     */
    protected static boolean checkNotEmpty(String value, String name, List failed)
    {
        if (value == null || value.length() == 0)
        {
            failed.add(name);
            return false;
        }

        return true;
    }

    /**
     * Test for <code>null</code> or float value 0, in case of failure name gets
     * added to failed list.
     */
    protected static boolean checkNonZero(Number value, String name, List failed)
    {
        // Compared as float, so values too small for a float, such as 1E-50, also count as zero.
        if (value == null || value.floatValue() == 0f)
        {
            // A null name fails the check without recording anything.
            if (name != null) failed.add(name);
            return false;
        }

        return true;
    }

    /**
     * Test for <code>null</code> or empty {@link Texture}, in case of failure name gets
     * added to the failed list.
     */
    protected static boolean checkTexture(Texture value, String name, List failed)
    {
        if (value == null || value.getFileNames().size() == 0)
        {
            failed.add(name);
            return false;
        }

        return true;
    }

    /**
     * Return combo items from a column in a model.
     */
    protected static Object[] getComboItems(AssortmentTableModel model, String name)
    {
        int index = model.getColumnIndex(name);
        ComboBoxCellEditor editor = (ComboBoxCellEditor)model.getColumn(index).getCellEditor();
        return editor.getItems();
    }

    protected static BigDecimal parsePercent(Object uobj)
    {
        BigDecimal amount = null;

        // Returns null unless the value is a String ending in the locale's percent symbol.
        if (uobj instanceof String && ((String)uobj).endsWith(
                String.valueOf(Utilities.symbols.getPercent())))
        {
            String a = ((String)uobj).substring(0, ((String)uobj).length() - 1);
            amount = Utilities.parseDecimal(a);
        }

        return amount;
    }

    /**
     * Parses value as BigDecimal. If value ends with the percent symbol, it
     * will be reduced to its percent of the reference.
     *
     * @param uobj the value to parse (String or BigDecimal)
     * @param reference the base value for percent calculation
     * @return the calculated BigDecimal
     */
    protected static BigDecimal parseDecimal(Object uobj, BigDecimal reference)
    {
        BigDecimal amount = null;

        if (uobj instanceof BigDecimal)
        {
            amount = (BigDecimal)uobj;
        }
        else if (uobj instanceof String)
        {
            String tmp = (String)uobj;
            // Example: "15%" with reference 80 gives 15/100 = 0.1500000000 at scale 10, then 80 ×
            // 0.15 = 12.00 at scale 2. A reference is required for percent strings.
            if (tmp.endsWith(String.valueOf(Utilities.symbols.getPercent())))
            {
                String a = tmp.substring(0, tmp.length() - 1);
                BigDecimal percent = Utilities.parseDecimal(a);
                amount = percent.divide(new BigDecimal(100), 10,
                                        BigDecimal.ROUND_HALF_UP);
                amount = reference.multiply(amount).setScale(2,
                              BigDecimal.ROUND_HALF_UP);
            }
            else
            {
                amount = Utilities.parseDecimal(tmp);
            }
        }

        // Returns null for values that are neither BigDecimal nor String.
        return amount;
    }

    /**
     * Build the description for a commerce item
     */
    protected final String buildHtmlLabel(String itemNumber,
                                          String name,
                                          KeyValueModel symmetry,
                                          KeyValueModel color,
                                          BigDecimal quantityMin,
                                          BigDecimal rangeMin,
                                          BigDecimal rangeMax,
                                          KeyValueModel dimension)
    {
        // Produces "[ itemNumber ] name" in bold, then "symmetry x color x quantity" plus an
        // optional ", dimension". Symmetry and color must not be null.
        StringBuffer desc = new StringBuffer();
        desc.append("<html><font face=\"Helvetica\" size=\"3\"><b>");
        // insert color if available
        desc.append("<font");
        if (itemNumberColor != null)
        {
            desc.append(" color=\"");
            desc.append(itemNumberColor);
            desc.append("\"");
        }
        desc.append("><b>[ ");
        desc.append(itemNumber);
        desc.append(" ] </b></font>");
        desc.append(name);
        desc.append("</b><br>");
        desc.append(symmetry.toString());
        desc.append(" x ");
        desc.append(color.toString());
        desc.append(" x ");
        // Shows a range "min-max" when rangeMin is set; otherwise shows quantityMin.
        if (rangeMin == null)
            desc.append(quantityMin);
        else
            desc.append(rangeMin).append("-").append(rangeMax);
        if (dimension != null)
           desc.append(", ").append(dimension.toString());
        desc.append("</font></html>");
        //
        return desc.toString();
    }

    /**
     * Helper to add a message telling the item number already exists.
     */
    protected final void addDuplicateError(String name, int row)
    {
        String pattern = "AbstractAssortmentCatalogConverter.ItemNumberAlreadyExists";
        String description = getString(pattern);
        // The missing-key text keeps the key readable in the message list.
        if (description == null)
            description = "??? " + pattern;
        addError(name, description, row);
    }

    /**
     * Helper to create a formatted string describing the missing fields.
     */
    protected final void addIncompleteError(String name, int row, AssortmentTableModel model, List failed)
    {
        String pattern = "AbstractAssortmentCatalogConverter.RowIsIncomplete";
        String description = getString(pattern);
        // The missing-key text keeps the key readable in the message list.
        if (description == null)
            description = "??? " + pattern;
        //
        StringBuffer copy = new StringBuffer(description);
        if (failed.size() > 0)
        {
            copy.append(" (");
            for (int i = 0; i < failed.size(); i++)
            {
                if (i > 0) copy.append(", ");
                String column = (String)failed.get(i);
                int index = model.getColumnIndex(column);
                copy.append(index == -1 ? column : model.getColumnName(index));
            }
            //
            copy.append(")");
        }
        //
        addError(name, copy.toString(), row);
    }

    private void addError(String name,
                          String description,
                          int row /* in model not of display */)
    {
        // The description may contain {0}, which is filled with the model row number.
        messages.add(getString(name) + ": " +
            MessageFormat.format(description, String.valueOf(row)));
    }

    protected final void addFormattedError(AssortmentTableModel model,
    								  String name,
                                       String message,
                                       int row /* in model not display */,
                                       String[] failed)
    {
        // Argument {0} is the row. Arguments {1} onward are the failed columns' display names, or
        // the raw id when a column is unknown.
        Object[] messageArguments = new Object[failed.length + 1];
        messageArguments[0] = row;
        
        for (int i = 0; i < failed.length; i++)
        {
            String column = failed[i];
            int index = model.getColumnIndex(column);
            //
            messageArguments[i + 1] =
                (index == -1) ? column : model.getColumnName(index);
        }
        
        String description = getString(message);
        if (description == null)
            description = "??? " + message;
        messages.add(getString(name) + ": " +
            MessageFormat.format(description, messageArguments));
    }
    /**
     * Delete all message in message list. 
     *
     */    
    public final void clearMessages()
    {
    	messages.clear();
    }
}
