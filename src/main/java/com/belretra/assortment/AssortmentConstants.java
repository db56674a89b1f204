package com.belretra.assortment;

/**
 * Marker for the classes of the assortment editor; it holds no constants of its own.
 */
public interface AssortmentConstants {
}
