/*
 * Singleton unit system for degrees and radians, with the degree as base factor 1.
 */
package com.belretra.unit;

import java.math.BigDecimal;

public final class AngleUnits extends UnitSystem
{
   private static AngleUnits INSTANCE = new AngleUnits();

   private static UnitSymbols unitSymbols;

   static
   {
      unitSymbols = new UnitSymbols(INSTANCE);
      unitSymbols.initFromUnitSystem();
   }

   private static UnitConverter converter;

   static
   {
      converter = new UnitConverter(INSTANCE);
   }


   private AngleUnits()
   {
      symbols = new String[]{"\u00b0", "rad"};
      // new BigDecimal(double) keeps the exact binary value of the double, so the radian factor
      // carries many more digits than the literal.
      factors = new BigDecimal[]{new BigDecimal("1"), new BigDecimal(57.29577951308232)};
   }


   public static UnitSymbols getSymbols()
   {
      return unitSymbols;
   }

   public static UnitConverter getConverter()
   {
      return converter;
   }


}
