package com.belretra.jdbc;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class QueryConverter$General extends QueryConverter {

        public boolean canConvert(Class clazz) {
            // Also matches SimpleQuery. Through this converter a SimpleQuery would be written with
            // sql only, without select and from.
            return IQuery.class.isAssignableFrom(clazz);
        }

        public void marshal(Object value, HierarchicalStreamWriter writer,
                            MarshallingContext context) {
            GeneralQuery query = (GeneralQuery) value;
            // Only the SQL text is stored.
            if (query.sql != null) {
                writer.addAttribute("sql", query.sql);
            }
        }

        public Object unmarshal(HierarchicalStreamReader reader,
                                UnmarshallingContext context) {
            GeneralQuery query = new GeneralQuery();

            String value = reader.getAttribute("sql");
            // A missing attribute leaves sql as the new GeneralQuery set it.
            if (value != null) {
                query.sql = value;
            }

            return query;
        }

    }
