/*
 * Singleton unit system with the single symbol "%", so every conversion factor it yields is 1 and
 * rounding depends only on the scale set in its UnitSymbols.
 */
package com.belretra.unit;

import java.math.BigDecimal;

public final class PercentUnits extends UnitSystem
{
   private static PercentUnits INSTANCE = new PercentUnits();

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


   private PercentUnits()
   {
      symbols = new String[]{"%"};
      factors = new BigDecimal[]{new BigDecimal("1")};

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
