/*
 * Converts LookupTable objects to and from XStream's hierarchical form. In that form the table's
 * key and name are attributes, and each entry is an "entry" child of a single "entries" node, with
 * numeric "condition" and "value" attributes. After reading a table, unmarshal can pass it to an
 * optional handler together with a column. That column is found through the unmarshalling context
 * and cached on this instance. Because the cache and the searched flag persist across unmarshal
 * calls, one converter instance carries its column lookup over every table it reads.
 */
package esign;

import com.belretra.assortment.PriceScaleColumnFactory;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.eda.AdditionalEdaConverters;
import com.belretra.assortment.model.Assortment;
import com.belretra.assortment.model.AssortmentTableColumn;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.assortment.model.BaseConverter;
import com.belretra.util.MessageResources;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.math.BigDecimal;
import java.util.List;
import java.util.Stack;
import java.util.logging.Logger;

/**
 * XStream converter for price scale lookup tables.
 */
public final class PriceScaleConverter extends BaseConverter {

    /**
     * @param errorReporter
     *            error reporter
     * @param messageResources
     *            localized messages
     * @param mapper
     *            mapper passed to the base converter
     */
    public PriceScaleConverter(ErrorReporter errorReporter, MessageResources
        messageResources, Mapper mapper) {
        super(errorReporter, messageResources);
        setMapper(mapper);
    }


    /**
     * Sets an unmarshalling hook.
     * @param unmarshallHandler
     *            the unmarshalling helper to set
     */
    public final void setUnmarshallHandler(
        AdditionalEdaConverters.PriceScaleModelUnmarshallHandler unmarshallHandler) {
        // The handler is optional; while it is null, unmarshal returns the parsed table without
        // doing any column lookup.
        this.unmarshallHandler = unmarshallHandler;
    }


    /**
     * @see com.thoughtworks.xstream.converters.Converter#canConvert(
     *      java.lang.Class)
     */
    public final boolean canConvert(Class type) {
        // This is an exact class match, so subclasses of LookupTable are not claimed by this
        // converter.
        return type.equals(LookupTable.class);
    }


    /**
     * @see com.thoughtworks.xstream.converters.Converter#marshal(java.lang.
     *      Object, com.thoughtworks.xstream.io.HierarchicalStreamWriter,
     *      com.thoughtworks.xstream.converters.MarshallingContext)
     * @param object
     * @param writer
     * @param context
     */
    public final void marshal(Object object, HierarchicalStreamWriter writer,
                        MarshallingContext context) {
        LookupTable lookupTable = (LookupTable) object;
        // Attributes must be added before startNode, because XStream attaches them to the node
        // that is currently open.
        writer.addAttribute("key", lookupTable.getKey());
        writer.addAttribute("name", lookupTable.getName());
        writer.startNode("entries");
        List entries = lookupTable.getEntries();
        // For example, an entry with key 10 and value 2.5 is written as an entry node with
        // condition="10" and value="2.5".
        for (int i = 0; i < entries.size(); i++) {
            KeyedDecimal entry = (KeyedDecimal) entries.get(i);
            writer.startNode("entry");
            // A null key or value omits its attribute, and unmarshal then leaves that field
            // unassigned.
            if (entry.key != null)
                writer.addAttribute("condition", entry.key.toString());
            if (entry.value != null)
                writer.addAttribute("value", entry.value.toString());
            writer.endNode();
        }
        writer.endNode();
    }


    /**
     * @see com.thoughtworks.xstream.converters.Converter#unmarshal(com.
     *      thoughtworks.xstream.io.HierarchicalStreamReader, com.
     *      thoughtworks.xstream.converters.UnmarshallingContext)
     * @param reader
     * @param context
     */
    public final Object unmarshal(HierarchicalStreamReader reader,
                            UnmarshallingContext context) {
        LookupTable lookupTable = new LookupTable();
        String key;
        // A missing attribute leaves the new table's own default for that property.
        if (null != (key = reader.getAttribute("key"))) {
            lookupTable.setKey(key);
        }
        String name;
        if (null != (name = reader.getAttribute("name"))) {
            lookupTable.setName(name);
        }
        // Children other than "entries" are entered and left without being read, so unknown nodes
        // are skipped; each moveDown is paired with a moveUp to keep the reader aligned.
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            if ((reader.getNodeName()).equals("entries")) {
                while (reader.hasMoreChildren()) {
                    reader.moveDown();
                    // Unknown children inside "entries" are skipped in the same way.
                    if ("entry".equals(reader.getNodeName())) {
                        KeyedDecimal entry = new KeyedDecimal();
                        String condition;
                        if (null != (condition = reader.getAttribute("condition")))
                            entry.key = new BigDecimal(condition);
                        String value;
                        if (null != (value = reader.getAttribute("value"))) {
                            entry.value = new BigDecimal(value);
                        }
                        // Entries are added in document order, which matches the order marshal
                        // writes them.
                        lookupTable.addEntry(entry);
                    }
                    reader.moveUp();
                }
            }
            reader.moveUp();
        }
        if (unmarshallHandler != null) {
            AssortmentTableColumn column;
            // The column is chosen in this order: a column on top of the context stack, then the
            // cached column, then a one-time search of the stack.
            Object stackPeek = peekStack(context);
            if (stackPeek instanceof AssortmentTableColumn) {
                column = (AssortmentTableColumn) stackPeek;
            } else if (priceColumn != null) {
                column = priceColumn;
            } else if (!searched) {
                // The flag is set before searching, so a search that finds nothing is never
                // repeated. Later calls then pass a null column and log no further warning.
                searched = true;
                Stack stack = (Stack) context.get("Stack");
                if (stack != null) {
                    // The stack is walked from top to bottom, and only the nearest Assortment is
                    // searched, even when it has no price scale column.
                    for (int i = stack.size() - 1; i >= 0; i--) {
                        Object entry = stack.get(i);
                        if (entry instanceof Assortment) {
                            priceColumn = findPriceScaleColumn((Assortment) entry);
                            break;
                        }
                    }
                    if (priceColumn != null) {
                        column = priceColumn;
                    } else {
                        log.warning("There is no PriceScale column in the assortment");
                        column = null;
                    }
                } else {
                    column = null;
                }
            } else {
                column = null;
            }
            // The handler may return a different table, and that result is what this method
            // returns.
            lookupTable = unmarshallHandler.unmarshal(lookupTable, this, column);
        }
        return lookupTable;
    }


    /**
     * Finds the 'PriceScale' column in the assortment.
     * 
     * @param assortment
     *            assortment to be searched
     * @return the column or <code>null</code> if there is no such column in
     *         the assortment
     */
    private static AssortmentTableColumn findPriceScaleColumn(Assortment
        assortment) {
        // Returns the first column, scanning tables then columns in order, whose cell parser is a
        // PriceScaleCellParser.
        AbstractAssortmentTable[] tables = assortment.getTables();
        for (int i = 0; i < tables.length; i++) {
            AssortmentTableModel model = tables[i].getAssortmentModel();
            for (int j = 0; j < model.getColumnCount(); j++) {
                if (model
                    .getColumn(j)
                    .getCellParser() instanceof PriceScaleColumnFactory.PriceScaleCellParser) {
                    return model.getColumn(j);
                }
            }
        }
        return null;
    }


    private AdditionalEdaConverters.PriceScaleModelUnmarshallHandler
        unmarshallHandler;

    /**
     * cached price column
     */
    private AssortmentTableColumn priceColumn;

    /**
     * Together with priceColumn, this flag caches the lookup result on this instance across
     * unmarshal calls.
     */
    private boolean searched = false;

    /**
     * Log.
     */
    private static Logger log = Logger.getLogger(
        "com.belretra.commerce.quote.PriceScaleConverter");
}
