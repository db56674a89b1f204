package com.l2fprod.common.util.converter;

import java.text.NumberFormat;

/**
 * Stand-in for l2fprod's number converters: the format number editors show numbers in.
 */
public final class NumberConverters {
    private NumberConverters() {
    }

    public static NumberFormat getDefaultFormat() {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(Integer.MAX_VALUE);
        return format;
    }
}
