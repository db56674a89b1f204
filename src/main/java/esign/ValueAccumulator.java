/*
 * Collects Double values in insertion order in a package-visible list, next to a total field that
 * starts at 0.0.
 */
package esign;

import java.util.ArrayList;

public final class ValueAccumulator
{

  /**
   * Accumulated value.
   */
  double total;

  /**
   * Collected values.
   */
  ArrayList values;

  /**
   * Main constructor.
   */
  public ValueAccumulator(final PlainTile owner)
  {
    total = 0.0;
    values = new ArrayList();
  }

  /**
   * Adds value.
   */
  public final void addValue(final Double value)
  {
    values.add(value);
  }

}
