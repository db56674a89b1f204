package com.belretra.jdbc;

/**
 * Marks a value that depends on imported data (assortment Texture implements it); no member is
 * called through it.
 */
public interface IDependentValue {
}
