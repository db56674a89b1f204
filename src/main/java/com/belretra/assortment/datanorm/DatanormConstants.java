package com.belretra.assortment.datanorm;

/**
 * Marker for the Datanorm export classes; it holds no constants of its own.
 */
public interface DatanormConstants {
}
