/*
 * A query built from separate select and from parts, where each setter rebuilds the inherited sql
 * string as SELECT select FROM from.
 */
package com.belretra.jdbc;

import java.util.Objects;

public class SimpleQuery extends GeneralQuery {
    protected String select;
    protected String from;

    public SimpleQuery() {
        this(null, null);
    }

    private SimpleQuery(String select, String from) {
        // The parent gets a null sql, which the two setters below replace at once.
        super(null);
        this.setSelect(select);
        this.setFrom(from);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof SimpleQuery))
            return false;

        SimpleQuery rhs = (SimpleQuery) obj;

        if (Objects.equals(this.select, rhs.select) && Objects.equals(this.from, rhs.from))
            return true;

        return false;
    }

    public final void setSelect(String select) {
        this.select = select;
        this.buildQuery();
    }

    public final void setFrom(String from) {
        this.from = from;
        this.buildQuery();
    }

    private void buildQuery() {
        // With neither part set this yields SELECT null FROM null, since string concatenation
        // prints null.
        this.sql = "SELECT " + this.select + " FROM " + this.from;
    }
}
