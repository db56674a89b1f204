/*
 * Writes a ValueAssignment as XStream attributes for its generator type, source column, source
 * value, complex value, operation and number symbols, with one child node per condition, and reads
 * that form back. Null values are not written, and unmarshal leaves the matching defaults in place
 * when an attribute is absent.
 */
package com.belretra.jdbc;

import com.belretra.xml.MappingConverter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.text.DecimalFormatSymbols;
import java.util.Iterator;

/**
 * Converter class for a {@link ValueAssignment}.
 */
public class ValueAssignmentConverter extends MappingConverter {

    public boolean canConvert(Class clazz) {
        return clazz.equals(ValueAssignment.class);
    }

    public void marshal(Object value, HierarchicalStreamWriter writer,
                        MarshallingContext context) {
        ValueAssignment assignment = (ValueAssignment) value;
        
        // generatorType is read directly from the protected field because there is no getter for
        // it.
        writer.addAttribute("valueGenerator",
                Integer.toString(assignment.generatorType));
        
        if (assignment.getSourceColumn() != null)
            writer.addAttribute("sourceColumn", assignment.getSourceColumn());
        
        if (assignment.getSourceValue() != null)
            writer.addAttribute("sourceValue", assignment.getSourceValue());

        if (assignment.getComplexValue() != null)
            writer.addAttribute("complexValue", assignment.getComplexValue());

        writer.addAttribute("operation", Integer.toString(assignment
                .getOperation()));

        if (assignment.getDecimalFormatSymbols() != null) {
            // Only two characters are kept, the decimal separator followed by the grouping
            // separator; for example, a comma and a period give ",." and other symbol settings are
            // not written.
            writer.addAttribute("symbols",
                    "" + assignment.getDecimalFormatSymbols().getDecimalSeparator()
                    + assignment.getDecimalFormatSymbols().getGroupingSeparator());
        }

        // write child nodes
        Iterator conds = assignment.getConditions().iterator();
        while (conds.hasNext()) {
            writeNode(conds.next(), writer, context);
        }
    }

    public Object unmarshal(HierarchicalStreamReader reader,
                            UnmarshallingContext context) {
        ValueAssignment assignment = new ValueAssignment();

        String attr = reader.getAttribute("valueGenerator");
        if (attr != null) {
            // setValueGenerator ignores types other than 0, 1 and 4, so an unknown stored value
            // leaves the default of 0; text that is not a number throws NumberFormatException.
            assignment.setValueGenerator(Integer.parseInt(attr));
        }

        attr = reader.getAttribute("sourceColumn");
        if (attr != null) {
            assignment.setSourceColumn(attr);
        }

        attr = reader.getAttribute("sourceValue");
        if (attr != null) {
            assignment.setSourceValue(attr);
        }

        attr = reader.getAttribute("complexValue");
        if (attr != null) {
            // setComplexValue also parses the text for {column} references and formulas, so that
            // parsing runs while loading.
            assignment.setComplexValue(attr);
        }
        
        attr = reader.getAttribute("operation");
        if (attr != null) {
            assignment.setOperation(Integer.parseInt(attr));
        }

        attr = reader.getAttribute("symbols");
        // Shorter values are skipped and characters beyond the first two are ignored; the new
        // DecimalFormatSymbols starts from the default locale's symbols before the two separators
        // are set.
        if (attr != null && attr.length() >= 2) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator(attr.charAt(0));
            symbols.setGroupingSeparator(attr.charAt(1));
            assignment.setDecimalFormatSymbols(symbols);
        }

        // read child nodes
        while (reader.hasMoreChildren()) {
            reader.moveDown();

            Object obj = readNode(reader, context, null);
            // Children other than AssignmentCondition are dropped.
            if (obj instanceof AssignmentCondition) {
                assignment.addCondition((AssignmentCondition) obj);
            }

            reader.moveUp();
        }

        return assignment;
    }

}
