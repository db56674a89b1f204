/*
 * XStream converters that write queries as XML attributes and read them back. General keeps a
 * GeneralQuery's SQL text in a "sql" attribute, and Simple keeps a SimpleQuery's select and from
 * parts in attributes of those names. Each unmarshal builds a new query and copies only the
 * attributes that are present, so a missing attribute leaves that field as the new query's
 * constructor left it.
 */
package com.belretra.jdbc;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Base of the converters for queries: General writes any query as its SQL text,
 * Simple a SimpleQuery as its select and from parts.
 */
public abstract class QueryConverter implements Converter {

    public static class General extends QueryConverter {

        public boolean canConvert(Class clazz) {
            return IQuery.class.isAssignableFrom(clazz);
        }

        public void marshal(Object value, HierarchicalStreamWriter writer,
                            MarshallingContext context) {
            GeneralQuery query = (GeneralQuery) value;
            // A null SQL writes no attribute, so reading the element back gives a query whose sql
            // is null again.
            if (query.sql != null) {
                writer.addAttribute("sql", query.sql);
            }
        }

        public Object unmarshal(HierarchicalStreamReader reader,
                                UnmarshallingContext context) {
            GeneralQuery query = new GeneralQuery();

            String value = reader.getAttribute("sql");
            if (value != null) {
                query.sql = value;
            }

            return query;
        }

    }

    public static class Simple extends QueryConverter {

        public boolean canConvert(Class clazz) {
            // Only the exact class matches, so a subclass of SimpleQuery is not accepted here.
            return clazz.equals(SimpleQuery.class);
        }

        public void marshal(Object value, HierarchicalStreamWriter writer,
                            MarshallingContext context) {
            SimpleQuery query = (SimpleQuery) value;
            if (query.select != null) { writer.addAttribute("select", query.select); }
            if (query.from != null) { writer.addAttribute("from", query.from); }
        }

        public Object unmarshal(HierarchicalStreamReader reader,
                                UnmarshallingContext context) {
            SimpleQuery query = new SimpleQuery();

            String value = reader.getAttribute("select");
            // Reading goes through the setters, while marshal reads the select and from fields
            // directly.
            if (value != null) { query.setSelect(value); }

            value = reader.getAttribute("from");
            if (value != null) { query.setFrom(value); }

            return query;
        }

    }
}
