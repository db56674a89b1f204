/*
 * Base for item comparators. Subclasses supply compareItems, and compare casts both arguments to
 * Item, hands ties to an optional fallback, and otherwise flips the sign for descending order.
 */
package esign;

import java.util.Comparator;

public abstract class OrderedComparator implements Comparator {
   private boolean ascending;
   private Comparator fallback;

   public OrderedComparator() {
      this(true, (Comparator)null);
   }

   public OrderedComparator(boolean ascending, Comparator fallback) {
      this.ascending = ascending;
      this.fallback = fallback;
   }

   protected abstract int compareItems(Item first, Item second);

   @Override
   public int compare(Object first, Object second) {
      Item left = (Item)first;
      Item right = (Item)second;
      int result;
      // A tie goes to the fallback unreversed, so the ascending flag does not apply to it.
      if((result = this.compareItems(left, right)) == 0 && this.fallback != null) {
         return this.fallback.compare(first, second);
      } else {
         return this.ascending?result:-result;
      }
   }

   /**
    * Nulls sort first, so (null, "a") gives -1. A non-Comparable first argument throws
    * IllegalArgumentException.
    */
   protected static int compareNullSafe(Object first, Object second) {
      if(first == null) {
         return second == null?0:-1;
      } else if(second == null) {
         return 1;
      } else if(first instanceof Comparable) {
         return ((Comparable)first).compareTo((Comparable)second);
      } else {
         throw new IllegalArgumentException("don't know how to compare " + first.getClass());
      }
   }
}
