/*
 * Singleton unit system for areas in square metres, whose localize swaps plain symbols for
 * superscript forms.
 */
package com.belretra.unit;

import java.math.BigDecimal;

public final class AreaUnits extends UnitSystem
{
   /**
    * Declared before the static blocks, which run in textual order and so receive the constructed
    * instance.
    */
   private static AreaUnits INSTANCE = new AreaUnits();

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

   private String[] localizedSymbols;

   private AreaUnits()
   {
      symbols = new String[]{"km2", "m2", "dm2", "cm2", "mm2"};
      // Factors in square metres: 1 km2 is 1000000 m2.
      factors = new BigDecimal[]
         {
            new BigDecimal("1000000"), new BigDecimal("1"), new BigDecimal("0.01"), new BigDecimal("0.0001"),
            new BigDecimal("0.000001")
         };
      // Index-aligned with symbols.
      localizedSymbols = new String[]{"km\u00B2", "m\u00B2", "dm\u00B2", "cm\u00B2", "mm\u00B2"};
   }


   public static UnitSymbols getSymbols()
   {
      return unitSymbols;
   }

   public static UnitConverter getConverter()
   {
      return converter;
   }

   @Override
   public final String localize(String symbol)
   {
      // E.g. "cm2" becomes "cm²"; an unknown symbol is returned as given by the base class.
      for (int i = 0; i < symbols.length; i++)
      {
         if (symbols[i].equals(symbol)) return localizedSymbols[i];
      }
      return super.localize(symbol);
   }
}
