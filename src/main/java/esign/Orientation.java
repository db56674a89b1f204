/*
 * Maps the numeric orientation codes 1 and 2 to constants. fromValue searches a copy of the
 * constants and returns null for any other code, such as 0.
 */
package esign;

enum Orientation {
   XCF_ORIENTATION_HORIZONTAL(1),
   XCF_ORIENTATION_VERTICAL(2);

   private final int value;

   public static Orientation[] copyValues() {
      return (Orientation[])values().clone();
   }

   private Orientation(int value) {
      this.value = value;
   }

   public static Orientation fromValue(int value) {
      Orientation[] all;
      int count = (all = copyValues()).length;

      for(int i = 0; i < count; ++i) {
         Orientation candidate;
         if((candidate = all[i]).value == value) {
            return candidate;
         }
      }

      return null;
   }
}
