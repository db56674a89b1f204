/*
 * A decimal amount tagged with one of the symbols of a UnitSymbols set; arithmetic and comparisons
 * first convert the other value into this value's unit through the shared unit system, and
 * rounding uses the scale stored for the unit.
 */
package com.belretra.unit;

import com.belretra.util.ApplicationConfig;

import java.math.BigDecimal;

public class UnitValue
{
   UnitSymbols symbols;
   BigDecimal value;
   String unit;


   public UnitValue(UnitSymbols symbols)
   {
      // Zero in the first configured symbol; an empty symbol set throws
      // ArrayIndexOutOfBoundsException.
      this(symbols, new BigDecimal("0"), symbols.symbolNames[0]);
   }

   public UnitValue(UnitValue templateValue)
   {
      this(templateValue.symbols, templateValue.value, templateValue.unit);
   }

   public UnitValue(UnitSymbols symbols, BigDecimal val, String symbolName)
   {
      this.symbols = symbols;
      value = val;
      unit = symbolName;
   }

   public final UnitValue copy()
   {
      // Re-parsing the string yields an equal value with the same scale.
      return new UnitValue(this.symbols, new BigDecimal(this.value.toString()), this.unit);
   }

   public final UnitSymbols getSymbols()
   {
      return symbols;
   }

   public final String getUnit()
   {
      return unit;
   }

   public final void setUnit(String unit)
   {
      this.unit = unit;
   }

   public final BigDecimal getRoundedValue()
   {
      int scale = symbols.getScale(unit);
      // -1 leaves the value unrounded; otherwise scale 2 turns 1.005 into 1.01.
      if (scale != -1)
      {
         return value.setScale(scale, BigDecimal.ROUND_HALF_UP);
      }

      return value;
   }

   private BigDecimal convertedTo(String otherUnit)
   {
      return symbols.system.convertValue(value, unit, otherUnit);
   }

   public final void setValue(BigDecimal val)
   {
      value = val;
   }

   public final void set(BigDecimal val, String symbolName)
   {
      value = val;
      unit = symbolName;
   }

   public final void add(UnitValue v)
   {
      // E.g. 1 m plus 50 cm: 50 times factor 0.01 gives 0.50, so the value becomes 1.50,
      // unrounded.
      value = value.add(v.convertedTo(unit));
   }

   public final void subtract(UnitValue v)
   {
      value = value.subtract(v.convertedTo(unit));
   }

   public final int compareExact(UnitValue other)
   {
      return value.compareTo(other.convertedTo(unit));
   }

   public final int compareRounded(UnitValue other)
   {
      // Both sides are rounded to this unit's scale, so 1.004 and 1.001 compare equal at scale 2
      // while compareExact orders them.
      BigDecimal otherValue = other.convertedTo(unit);

      int scale = symbols.getScale(unit);
      if (scale != -1)
      {
         otherValue = otherValue.setScale(scale, BigDecimal.ROUND_HALF_UP);
      }

      BigDecimal thisValue = getRoundedValue();

      return thisValue.compareTo(otherValue);
   }


   @Override
   public String toString()
   {
      return getRoundedValue().toString().replace('.', ApplicationConfig.getDecimalFormatSymbols().getDecimalSeparator()) +
             " " + symbols.system.localize(unit);
   }
}
