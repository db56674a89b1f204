/*
 * Tests the shared length converter between a display unit (from) and an internal unit (to),
 * rounding of a value to its symbol's scale, refusal of units outside a system, and the angle
 * system's degree-to-radian conversion. The converters are shared, so a test that changes the
 * display unit sets it back.
 */
package com.belretra.unit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * Unit conversion between the display unit (from) and the internal unit (to), set up as the room
 * planner sets up the shared converters.
 */
class UnitConverterTest {

    @Test
    void convertsBetweenDisplayAndInternalUnit() {
        UnitConverter converter = LengthUnits.getConverter();
        converter.setToUnit("m");
        converter.setFromUnit("cm");

        UnitValue value = new UnitValue(LengthUnits.getSymbols(), new BigDecimal("250"), "cm");
        // compareTo ignores scale: 250 cm is 2.5 m whether it comes back as 2.5 or 2.50.
        assertEquals(0, new BigDecimal("2.5").compareTo(converter.convert(value)));
        // a value in another unit than the display unit goes through the unit system
        value.set(new BigDecimal("1.5"), "km");
        // 1.5 km is 1500 m.
        assertEquals(0, new BigDecimal("1500").compareTo(converter.convert(value)));

        UnitValue shown = new UnitValue(LengthUnits.getSymbols());
        // Turns the internal 2.5 m into the display unit: 250 cm.
        converter.convertInPlace(new BigDecimal("2.5"), shown);
        assertEquals("cm", shown.getUnit());
        assertEquals(0, new BigDecimal("250").compareTo(shown.getRoundedValue()));
    }

    @Test
    void symbolsRoundToTheirScaleAndUnknownUnitsOrSystemsAreRefused() {
        UnitSymbols area = new UnitSymbols(areaSystem());
        area.addSymbol("m2", 2);
        UnitValue value = new UnitValue(area, new BigDecimal("12.345"), "m2");
        // equals checks scale too: with scale 2, 12.345 rounds half up to 12.35.
        assertEquals(new BigDecimal("12.35"), value.getRoundedValue());

        UnitConverter length = LengthUnits.getConverter();
        assertThrows(RuntimeException.class, () -> length.setFromUnit("m2"));
        assertThrows(RuntimeException.class, () -> area.addSymbol("furlong", 0));
        // An area value cannot go through the length converter.
        assertThrows(RuntimeException.class, () -> length.convert(value));
    }

    @Test
    void smallValuesAndUnevenFactorsKeepTheirDecimals() {
        UnitConverter converter = LengthUnits.getConverter();
        // Kept and put back below, since later tests share this converter.
        String from = converter.getFromUnit();
        converter.setToUnit("m");
        converter.setFromUnit("km");
        UnitValue shown = new UnitValue(LengthUnits.getSymbols());
        // 3 m in km is 0.003; the three decimals must survive the uneven factor.
        converter.convertInPlace(new BigDecimal("3"), shown);
        converter.setFromUnit(from);
        assertEquals(0, new BigDecimal("0.003").compareTo(shown.value));

        BigDecimal rad = AngleUnits.getSymbols().system.convertValue(new BigDecimal("180"), "\u00b0", "rad");
        // 180 degrees is pi radians to within 1e-9.
        assertEquals(Math.PI, rad.doubleValue(), 1e-9);
    }

    private static UnitSystem areaSystem() {
        return AreaUnits.getSymbols().system;
    }
}
