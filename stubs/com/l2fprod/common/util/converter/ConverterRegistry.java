package com.l2fprod.common.util.converter;

import java.math.BigDecimal;

/**
 * Stand-in for l2fprod's converter registry: converts a value to a number type through its text,
 * e.g. convert(Integer.class, "12") gives 12. The text must fit the type, or this throws.
 */
public final class ConverterRegistry {
    private static final ConverterRegistry INSTANCE = new ConverterRegistry();

    public static ConverterRegistry instance() {
        return INSTANCE;
    }

    public Object convert(Class type, Object value) {
        if (value == null || type.isInstance(value)) {
            return value;
        }
        String text = value.toString().trim();
        if (Number.class.isAssignableFrom(type)) {
            BigDecimal number = new BigDecimal(text);
            if (type == Integer.class) return Integer.valueOf(number.intValueExact());
            if (type == Long.class) return Long.valueOf(number.longValueExact());
            if (type == Short.class) return Short.valueOf(number.shortValueExact());
            if (type == Byte.class) return Byte.valueOf(number.byteValueExact());
            if (type == Double.class) return Double.valueOf(number.doubleValue());
            if (type == Float.class) return Float.valueOf(number.floatValue());
            if (type == BigDecimal.class) return number;
        }
        if (type == String.class) {
            return text;
        }
        throw new IllegalArgumentException("no converter to " + type.getName());
    }
}
