package com.belretra.assortment.csv;

/**
 * Marker for the CSV export classes; it holds no constants of its own.
 */
public interface CsvConstants {
}
