package com.belretra.jdbc;

/**
 * A query whose result rows an {@link Importer} maps to columns.
 */
public interface IQuery {
}
