/*
 * Singleton unit system for lengths with the metre as base factor 1.
 */
package com.belretra.unit;

import java.math.BigDecimal;

public final class LengthUnits extends UnitSystem
{
   private static LengthUnits INSTANCE = new LengthUnits();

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


   private LengthUnits()
   {
      symbols = new String[]{"km", "m", "dm", "cm", "mm"};
      // Each factor is the unit's size in metres; converting 3 cm to mm multiplies by 0.01 / 0.001
      // = 10.00, giving 30.00.
      factors = new BigDecimal[]
         {
            new BigDecimal("1000"), new BigDecimal("1"), new BigDecimal("0.1"), new BigDecimal("0.01"),
            new BigDecimal("0.001")
         };

   }


   /**
    * Symbols start with every unit and scale -1, meaning no rounding.
    */
   public static UnitSymbols getSymbols()
   {
      return unitSymbols;
   }

   public static UnitConverter getConverter()
   {
      return converter;
   }
}
