/*
 * Holds a from and a to unit of one unit system and caches the factor that turns fromUnit values
 * into toUnit values; each setter recomputes it from the system.
 */
package com.belretra.unit;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Converts values between units of measures within a unit system.
 */
public final class UnitConverter
{
   private String fromUnit;
   private String toUnit;
   private BigDecimal factor = new BigDecimal(1);
   private UnitSystem system;

   public UnitConverter(UnitSystem system)
   {
      this.system = system;
      fromUnit = this.system.symbols[0];
      toUnit = this.system.symbols[0];
   }

   public final void setFromUnit(String fromUnit)
   {
      if(! system.isKnownSymbol(fromUnit))
        throw new RuntimeException("Symbol '" + fromUnit + "' does not exist in " + system);

      this.fromUnit = fromUnit;
      // getConversionFactor(toUnit, fromUnit) divides the from factor by the to factor: cm to mm
      // gives 0.01 / 0.001 = 10.00.
      factor = system.getConversionFactor(toUnit, this.fromUnit);
   }

   public final String getFromUnit()
   {
      return fromUnit;
   }

   public final void setToUnit(String toUnit)
   {
      if(! system.isKnownSymbol(toUnit))
        throw new RuntimeException("Symbol '" + toUnit + "' does not exist in " + system);

      this.toUnit = toUnit;
      factor = system.getConversionFactor(this.toUnit, fromUnit);
   }

   public final BigDecimal convert(UnitValue value)
   {
      if(system != value.symbols.system)
        throw new RuntimeException("UnitValue '" + value + "' can not be converted into different unit " + system);

      // Only a value already in fromUnit uses the cached factor; other units convert straight to
      // toUnit, both from the rounded value.
      if (value.unit.equals(fromUnit))
      {
         BigDecimal result = value.getRoundedValue().multiply(factor);

         return result;
      }
      else
      {
         BigDecimal v = value.getRoundedValue();

         return system.convertValue(v, value.unit, toUnit);
      }
   }

   public final void convertInPlace(BigDecimal sourceValue, UnitValue targetValue)
   {
      // Inverse direction: sourceValue is taken in toUnit and divided back into fromUnit, so 25
      // with factor 10 stores 2.5.
      BigDecimal returnValue = sourceValue.divide(factor, new MathContext(MathContext.DECIMAL128.getPrecision(), RoundingMode.HALF_UP));
      targetValue.value = returnValue;
      targetValue.unit = fromUnit;
   }

}
