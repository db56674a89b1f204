/*
 * Converts TableRow objects to and from an XStream hierarchical stream. Each row becomes row
 * attributes plus one Cell child per column. marshal asks the running application's export filter
 * which attributes and columns to write. unmarshal takes the AssortmentTableModel from the top of
 * the context stack. It either clones the model's template row or, after enablePrimaryKeys(true),
 * reuses the row found by its pk values. readCell then parses each Cell with its column's parser,
 * keeping the column on the context stack while nested child nodes are read.
 */
package com.belretra.assortment.model;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Texture;
import com.belretra.assortment.editor.ComboBoxCellEditor;
import com.belretra.assortment.parser.DefaultCellParser;
import com.belretra.assortment.parser.KeyValueCellParser;
import com.belretra.assortment.parser.TableCellParser;
import com.belretra.assortment.parser.TableCellParserException;
import com.belretra.assortment.parser.TextureCellParser;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.GUID;
import com.belretra.util.MessageResources;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import esign.ErrorReporter;

import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TableRowConverter extends BaseConverter {
    /**
     * Logging facility
     */
    private static Logger log = Logger.getLogger(TableRowConverter.class.getName());

    /**
     * Stays false unless enablePrimaryKeys(true) is called, so by default every unmarshalled row
     * is a fresh clone of the template row.
     */
    private boolean usePrimaryKey = false;

    public TableRowConverter(final ErrorReporter application, final MessageResources res, Mapper mapper) {
        super(application, res);
        setMapper(mapper);
    }

    /**
     * When enabled, unmarshal looks rows up by primary key and reuses a match instead of always
     * cloning the template row.
     */
    public final void enablePrimaryKeys(final boolean yes) {
        usePrimaryKey = yes;
    }

    /**
     * Uses equals, not isAssignableFrom, so only the exact TableRow class is handled and
     * subclasses are not.
     */
    public boolean canConvert(Class type) {
        return type.equals(TableRow.class);
    }

    public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) {
        TableRow row = (TableRow) object;
        DefaultAssortmentApp app = DefaultAssortmentApp.instance;
        final AssortmentExportFilter filter = app.getAssortment().getExportFilter();
        // export filter: ignore creator for import and legacy exports
        if (row.creator != null && (filter.isModeTwo() || filter.isModeZero())) {
            writer.addAttribute("creator", row.creator.toString());
        }
        // The length written is the full cell count, even when the filter checks below skip some
        // columns.
        writer.addAttribute("length", String.valueOf(row.cells.length));
        writer.addAttribute("changed", String.valueOf(row.changed));
        // Key values are written as pk0, pk1 and so on, in the order the primary key returns them;
        // for values {"A", "B"} this gives pk0="A" and pk1="B". unmarshal reads them back until
        // the first missing index.
        IPrimaryKey pk = row.getModel().getPrimaryKey();
        final String[] values = pk.getValues(row);
        for (int primaryKey = 0; primaryKey < values.length; primaryKey++) {
            writer.addAttribute("pk" + primaryKey, values[primaryKey]);
        }
        for (int i = 0; i < row.cells.length; i++) {
            AssortmentTableColumn column = row.model.getColumn(i);
            // export filter: only exported columns in export mode
            if (filter.isModeOne() &&
                    !(column.attributeEquals("export", "optionally") ||
                            column.attributeEquals("export", "required"))) {
                continue;
            }
            // export filter: only price data columns when the price option is set
            if (filter.isModeOne() && filter.isSecondOptionPrice()
                    && !column.isAttributeTrue("priceData")) {
                continue;
            }
            // Each written Cell carries the column identifier, which readCell maps back to a
            // column index.
            writer.startNode("Cell");
            writer.addAttribute("id", (String) column.getIdentifier());
            TableCell cell = row.cells[i];
            Object value = cell.value;
            // value_id is written only for key-value objects with a non-empty id; other values
            // rely on the value attribute alone.
            if (value instanceof KeyValueModel) {
                final KeyValueModel keyvalue = (KeyValueModel) value;
                if (keyvalue.getId() != null && keyvalue.getId().length() > 0) {
                    // In mode one with an editable application, a Texture id gets a manufacturer
                    // prefix. The prefix is the assortment brand or, if that is empty, the
                    // configured Manufacturer.name1. Brand "X" and id "12" give "X_12". value is
                    // also replaced, so the value attribute carries the same prefixed string.
                    if (keyvalue instanceof Texture && app.isEditable()
                            && filter.isModeOne()) {
                        // prefix the id with the manufacturer name
                        String name = app.getAssortment().getBrand();
                        if (name == null || name.length() == 0)
                            name = ApplicationConfig.getProperty("Manufacturer.name1");
                        value = name + "_" + keyvalue.getId();
                        writer.addAttribute("value_id", name + "_" + keyvalue.getId());
                    } else {
                        writer.addAttribute("value_id", keyvalue.getId());
                    }
                }
            }
            // import value
            if (filter.isModeZero() || filter.isModeTwo()) {
                if (cell.importValue != null) {
                    writer.addAttribute("importvalue", cell.importValue.toString());
                    if (cell.importValue instanceof KeyValueModel) {
                        KeyValueModel keyvalue = (KeyValueModel) cell.importValue;
                        if (keyvalue.getId() != null && keyvalue.getId().length() > 0) {
                            writer.addAttribute("importvalue_id", keyvalue.getId());
                        }
                    }
                }
            }
            // editableByTrader is written only in mode one. An editable application takes it from
            // the model's release state for the column; otherwise the cell's stored flag is
            // copied.
            if (filter.isModeOne()) {
                if (app.isEditable()) {
                    writer.addAttribute("editableByTrader", String.valueOf(row.model.isReleasedForTrader(i)));
                } else {
                    writer.addAttribute("editableByTrader", String.valueOf(cell.editableByTrader));
                }
            }
            writer.addAttribute("changed", String.valueOf(cell.changed));
            // A null value in a column whose parser is one of these three kinds is written as an
            // empty string and logged. A null value with any other parser falls through to
            // writeNode.
            if (value == null
                    && (column.getCellParser() instanceof DefaultCellParser
                    || column.getCellParser() instanceof KeyValueCellParser
                    || column.getCellParser() instanceof TextureCellParser)) {
                value = "";
                log.severe("TableRow.writeChildren(): m_data[" + i + "].m_value=null");
            }
            // Strings, key-value objects and numbers fit in the value attribute. Anything else is
            // written as a nested child node, which readCell's child loop reads back.
            if (value instanceof String
                    || value instanceof KeyValueModel
                    || value instanceof Number) {
                writer.addAttribute("value", value.toString());
            } else {
                writeNode(value, writer, context);
            }
            writer.endNode();
        }
    }


    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext unmarshallingContext) {
        // The enclosing table's converter must already have pushed the AssortmentTableModel onto
        // the context stack, or this cast fails.
        AssortmentTableModel model = (AssortmentTableModel) peekStack(unmarshallingContext);
        TableRow row = null;
        if (usePrimaryKey) {
            String iid;
            ArrayList<String> primaryKeys = new ArrayList<String>();
            int seq = 0;
            // Collects pk0, pk1, ... until the first absent attribute. With pk0 and pk1 present
            // and pk2 missing, values holds two entries; a gap ends the scan early.
            do {
                iid = reader.getAttribute("pk" + seq);
                if (iid != null)
                    primaryKeys.add(iid);
                seq++;
            } while (iid != null);
            String[] values = new String[primaryKeys.size()];
            primaryKeys.toArray(values);
            // look up an existing row by its primary key
            row = model.findRow(values);
            // With no matching row, a fresh template clone is made, and it receives the key values
            // on the next step.
            if (row == null) {
                row = (TableRow) model.getTemplateRow().clone();
            }
            try {
                // If setting the key fails, the user is shown a warning when an application is
                // present and the exception is logged. The row is still returned without the keys.
                model.getPrimaryKey().setValues(values, row);
            } catch (Exception e) {
            	final String messageKey = "AssortmentParser.warning.invalidPrimaryKey";
                if (application != null) {
                    application.showInfo(reader.getNodeName() + ": "
                            + messageResources.lookupMessage((Locale) null, messageKey));
                }
                log.log(Level.WARNING, messageKey, e);
            }
        } else {
            row = (TableRow) model.getTemplateRow().clone();
        }
        // creator
        String iid = reader.getAttribute("creator");
        // An empty or absent creator leaves the value cloned from the template or found row.
        if (iid != null && iid.length() > 0)
            row.creator = GUID.parse(iid);
        // changed
        iid = reader.getAttribute("changed");
        // A missing changed attribute keeps the row's existing flag.
        if (iid != null)
            row.changed = Boolean.parseBoolean(iid);
        // Only Cell children are read; other children are skipped by the matching moveDown/moveUp
        // pair.
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            String nodeName = reader.getNodeName();
            if (nodeName.equals("Cell")) {
                readCell(row, reader, unmarshallingContext);
            }
            reader.moveUp();
        }
        return row;
    }


    /**
     * Fills one cell of the row from the current Cell node. Any parse failure is logged, and the
     * attributes not yet applied are left unchanged.
     */
    private void readCell(TableRow row, HierarchicalStreamReader reader, UnmarshallingContext context) {
        String iid = reader.getAttribute("id");
        int i = row.getModel().getColumnIndex(iid);
        // An unknown column id gives a negative index, so the whole Cell, including its child
        // nodes, is ignored.
        if (i >= 0 && i < row.cells.length) {
            AssortmentTableColumn column = row.getModel().getColumn(i);
            TableCellParser parser = column.getCellParser();
            try {
                String value = reader.getAttribute("value");
                String value_id = reader.getAttribute("value_id");
                // When value_id is set, a message resource keyed "<column id>.<value_id>" takes
                // priority over the value text. Column "color" with id "12" looks up "color.12".
                if (value_id != null && value_id.length() > 0) {
                    // prefer resources over property in document
                    String mapped = messageResources.lookupMessage((Locale) null, iid + "." + value_id);
                    if (mapped == null)
                        mapped = value;
                    try {
                        row.cells[i].value = parser.parse(mapped);
                    } catch (TableCellParserException e) {
                        // fall back to a lookup by id
                        Object o = null;
                        // Only key-value parsers can resolve a raw id. For other parsers the
                        // exception is rethrown to the outer catch, so importvalue,
                        // editableByTrader and changed are skipped for this cell.
                        if (parser instanceof KeyValueCellParser) {
                            KeyValueCellParser kvparser = (KeyValueCellParser) parser;
                            o = kvparser.findById(value_id);
                        }
                        if (o != null) {
                            row.cells[i].value = o;
                        } else {
                            throw e;
                        }
                    }
                    // The parsed object gets the stored id, so a later marshal writes the same
                    // value_id back.
                    if (row.cells[i].value instanceof KeyValueModel) {
                        ((KeyValueModel) row.cells[i].value).setId(value_id);
                    }
                } else
                    row.cells[i].value = parser.parse(value);
                // Loaded values are added as combo box choices, so the editor can offer values
                // that came from the document.
                if (column.getCellEditor() instanceof ComboBoxCellEditor) {
                ((ComboBoxCellEditor) column.getCellEditor())
                        .addItem(row.cells[i].value);
                }
                // import value
                String importvalue = reader.getAttribute("importvalue");
                value_id = reader.getAttribute("importvalue_id");
                // Import values follow the same resource, parse and lookup-by-id order as the main
                // value.
                if (importvalue != null || value_id != null) {
                    if (value_id != null && value_id.length() > 0) {
                        String mapped = messageResources.lookupMessage((Locale) null, iid + "." + value_id);
                        if (mapped == null)
                            mapped = importvalue;
                        try {
                            row.cells[i].importValue  = parser.parse(mapped);
                        } catch (TableCellParserException e) {
                            // fall back to a lookup by id
                            Object o = null;
                            if (parser instanceof KeyValueCellParser) {
                                KeyValueCellParser kvparser = (KeyValueCellParser) parser;
                                o = kvparser.findById(value_id);
                            }
                            if (o != null) {
                            	row.cells[i].importValue = o;
                            } else {
                                throw e;
                            }
                        }
                        if (row.cells[i].importValue instanceof KeyValueModel) {
                            ((KeyValueModel) row.cells[i].importValue).setId(value_id);
                        }
                    } else
                    	row.cells[i].importValue = parser.parse(importvalue);
                }
                String editable = reader.getAttribute("editableByTrader");
                // Boolean.valueOf(null) yields false, so a missing attribute clears the flag.
                row.cells[i].editableByTrader = Boolean.valueOf(editable);
                String changed = reader.getAttribute("changed");
                // A missing changed attribute likewise resets the cell to unchanged.
                row.cells[i].changed = Boolean.valueOf(changed);
            } catch (Exception e) {
                log.log(Level.SEVERE, "Can't parse column", e);
            }
            // The column is pushed so nested converters can peek at it. Each child overwrites
            // value, so the last child wins. The pop after the loop keeps the stack balanced for
            // the next cell.
            pushStack(context, column);
            while (reader.hasMoreChildren()) {
                reader.moveDown();
                Object object = readNode(reader, context, null);
                row.cells[i].value = object;
                reader.moveUp();
            }
            popStack(context);
        }
    }
}
