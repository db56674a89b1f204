/*
 * Holds a list of items and a current index; next advances the index and wraps from the last item
 * back to zero.
 */
package com.belretra.parkettstudio.ui;

import java.util.ArrayList;
import java.util.Collection;

/*
 * Cursor that cycles through a fixed list of items.
 */
public final class CyclicIterator {
  /**
   * Package-private, so PreviousItemAction can step it backwards directly; with three items next
   * moves it 0, 1, 2, 0.
   */
  int current = 0;
  ArrayList items;

  public CyclicIterator(SlideshowDialog container, Object o) {
    items = new ArrayList();
    items.add(o);
  }

  public CyclicIterator(SlideshowDialog container, Collection c) {
    items = new ArrayList();
    items.addAll(c);
  }

  public final void next() {
    current++;
    if (current >= items.size())
      current = 0;
  }
}
