package com.belretra.assortment;

/**
 * Marker for AssortmentManager; it holds no constants of its own.
 */
public interface AssortmentManagerConstants extends AssortmentConstants {
}
