package com.belretra.jdbc;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class QueryConverter$Simple extends QueryConverter {

        public boolean canConvert(Class clazz) {
            // Exact class match, so subclasses of SimpleQuery are not handled here.
            return clazz.equals(SimpleQuery.class);
        }

        public void marshal(Object value, HierarchicalStreamWriter writer,
                            MarshallingContext context) {
            SimpleQuery query = (SimpleQuery) value;
            // sql is not written. On read, the setters rebuild it from select and from.
            if (query.select != null) { writer.addAttribute("select", query.select); }
            if (query.from != null) { writer.addAttribute("from", query.from); }
        }

        public Object unmarshal(HierarchicalStreamReader reader,
                                UnmarshallingContext context) {
            SimpleQuery query = new SimpleQuery();

            String value = reader.getAttribute("select");
            // Setters are used instead of the fields so that sql is rebuilt after each part.
            if (value != null) { query.setSelect(value); }

            value = reader.getAttribute("from");
            if (value != null) { query.setFrom(value); }

            return query;
        }

    }
