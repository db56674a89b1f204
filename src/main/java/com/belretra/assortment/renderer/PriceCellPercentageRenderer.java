package com.belretra.assortment.renderer;

/**
 * Renders a price that may also be a percentage such as "15%". Texts are shown as given, numbers
 * with two decimals.
 */
public class PriceCellPercentageRenderer extends PriceCellRenderer {
}
