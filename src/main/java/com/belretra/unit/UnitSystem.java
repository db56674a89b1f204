/*
 * Maps each unit symbol to its size relative to a base unit in two index-aligned arrays that
 * subclasses fill, and derives conversion factors and converted values from them.
 */
package com.belretra.unit;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Base class for all supported measuring capabilities. Provides commonly used
 * values and methods for units. Contains all values and the conversion factors
 * between different unit units.
 */
public class UnitSystem
{
   String[] symbols;
   BigDecimal[] factors;

   public final boolean isKnownSymbol(String symbol)
   {
      if(findFactor(symbol) != null)
        return true;  
      else
        return false;
   }

   public String localize(String symbol)
   {
      return symbol;
   }

   public final BigDecimal convertValue(BigDecimal value, String fromUnit, String toUnit)
   {
      BigDecimal factor = getConversionFactor(toUnit, fromUnit);

      BigDecimal res = value.multiply(factor);

      return res;
   }

   private BigDecimal findFactor(String symbol)
   {
      // Null for an unknown symbol or when symbols is unset; getConversionFactor then fails with
      // NullPointerException.
      BigDecimal factor = null;

      if (symbols != null)
      {
         for (int i = 0; i < symbols.length && factor == null; i++)
         {
            if(symbols[i].equals(symbol))
            {
              factor = factors[i];
            }
         }
      }

      return factor;
   }

   public final BigDecimal getConversionFactor(String unit1, String unit2)
   {
      BigDecimal f1 = findFactor(unit1);
      BigDecimal f2 = findFactor(unit2);
      // The result keeps at least the scale of f2 plus the digit count of f1 when f1 exceeds 1:
      // ("cm", "m") gives 1 / 0.01 = 1E+2, raised to scale 0 as 100, and ("km", "m") keeps 0.001
      // at scale 3.
      int smallestScale = f2.scale();

      double dd1 = f1.doubleValue();

      if (dd1 > 1)
      {
         smallestScale += (int) Math.ceil(Math.log(dd1) / Math.log(10));
      }

      BigDecimal result = f2.divide(f1, MathContext.DECIMAL128);
      if (result.scale() < smallestScale)
      {
         result = result.setScale(smallestScale);
      }

      return result;
   }
}
