package com.belretra.jdbc;

import com.thoughtworks.xstream.converters.Converter;

/**
 * Base of the converters for queries: QueryConverter$General writes any query as its SQL text,
 * QueryConverter$Simple a SimpleQuery as its select and from parts.
 */
public abstract class QueryConverter implements Converter {
}
