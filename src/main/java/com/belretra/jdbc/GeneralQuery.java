package com.belretra.jdbc;

/**
 * A query given as its SQL text.
 */
public class GeneralQuery implements IQuery {
    protected String sql;

    public GeneralQuery() {
        this(null);
    }

    public GeneralQuery(String sql) {
        this.sql = sql;
    }
}
