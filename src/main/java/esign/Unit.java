/*
 * Maps unit constants to fixed integer codes; fromValue scans the constants in order and returns
 * null for a code none carries.
 */
package esign;

public enum Unit
{
   GIMP_UNIT_PIXEL   ( 0 ),
   GIMP_UNIT_INCH    ( 1 ),
   GIMP_UNIT_MM      ( 2 ),
   GIMP_UNIT_POINT   ( 3 ),
   GIMP_UNIT_PICA    ( 4 ),
   GIMP_UNIT_END     ( 5 ),
   GIMP_UNIT_PERCENT ( 0x10000 );

   private final int value;

   private Unit(int value)
   {
      this.value = value;
   }

   public static Unit fromValue(int testValue)
   {
      for (Unit t : values())
      {
         if (t.value == testValue)
         {
            return t;
         }
      }
      return null;
   }
}
