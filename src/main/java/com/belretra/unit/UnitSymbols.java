/*
 * Keeps, per unit system, an ordered list of symbol names with a display scale for each, in two
 * index-aligned arrays; scale -1 means a value in that unit is not rounded. Unit systems fill it
 * with every symbol via initFromUnitSystem, and addSymbol appends only symbols the system knows.
 */
package com.belretra.unit;

import com.belretra.util.Utilities;

/**
 * Stores the set of capabilities {@link UnitSymbols symbol values} and their
 * scale representation within a {@link UnitSystem unit system}.
 */
public final class UnitSymbols
{
   String[] symbolNames;
   private int[] symbolScales;
   UnitSystem system;

   public UnitSymbols(UnitSystem system)
   {
      symbolNames = new String[0];
      symbolScales = new int[0];
      this.system = system;
   }

   public final int indexOf(String symbolName)
   {
      for (int i = 0; i < symbolNames.length; i++)
      {
         // First match wins; a null symbolName throws NullPointerException.
         if (symbolName.equals(symbolNames[i])) return i;
      }

      return -1;
   }

   public final int getScale(String symbolName)
   {
      int i = indexOf(symbolName);
      if (i == -1) throw new RuntimeException("Symbol '" + symbolName + "' is not in the current setup");

      return symbolScales[i];
   }

   public final String[] getSymbolNames()
   {
      // Returns the internal array itself.
      return symbolNames;
   }

   public final void addSymbol(String symbolName, int scale)
   {
      if(! system.isKnownSymbol(symbolName))
        throw new RuntimeException("Symbol '" + symbolName + "' does not exist in " + system);

      // Both arrays grow together to stay index-aligned; a duplicate name is appended, but indexOf
      // only ever finds the first one.
      symbolNames = (String[]) Utilities.resizeArray(symbolNames, symbolNames.length + 1);
      symbolScales = (int[]) Utilities.resizeArray(symbolScales, symbolScales.length + 1);

      symbolNames[symbolNames.length - 1] = symbolName;
      symbolScales[symbolScales.length - 1] = scale;
   }

   public final void initFromUnitSystem()
   {
      String[] names = system.symbols;

      symbolNames = new String[names.length];
      symbolScales = new int[names.length];

      for (int i = 0; i < names.length; i++)
      {
         symbolNames[i] = names[i];
         symbolScales[i] = -1;
      }
   }

   public final void clear()
   {
      // Afterwards getScale throws for every symbol and UnitValue(UnitSymbols) cannot pick a
      // default unit.
      symbolNames = new String[0];
      symbolScales = new int[0];
   }
}
