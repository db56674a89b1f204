package com.belretra.assortment.eda;

/**
 * Marker for the EDA import and export classes; it holds no constants of its own.
 */
public interface EdaConstants {
}
