/*
 * Creates palette entries that all pass one shared separator marker object to PaletteEntry.
 */
package esign;

public final class PaletteSeparator extends PaletteEntry {
   private static Object separator = "$Palette Separator";

   public PaletteSeparator() {
      this("");
   }

   private PaletteSeparator(String name) {
      super((String) null, "", separator);
   }
}
