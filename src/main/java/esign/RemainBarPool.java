/*
 * Keeps pieces left over from cutting, grouped by item key into lists of available and used
 * pieces. Available pieces are normalised so that height is the longer side and width the shorter.
 * take and takeWithFlag look for a piece big enough for a requested size through findBar, which
 * picks the piece with the least length surplus, removes it and can return the cut-off rest to the
 * pool. fill seeds the pool from an item and a shape's bounds, and remove drops one piece of a
 * given size.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

public final class RemainBarPool
{
  /**
   * Maps an item key to a list of ItemPlacement pieces; a key has no entry until its first piece
   * is added.
   */
  private HashMap availableBars = new HashMap();

  /**
   * Same key-to-list layout as availableBars, for pieces recorded through addUsed.
   */
  private HashMap usedBars = new HashMap();

  static
  {
    Logger.getLogger("com.belretra.parquet.RemainBarList");
  }

  public final void addAvailable(ItemPlacement bar)
  {
    ArrayList localArrayList = (ArrayList)this.availableBars.get(bar.getKey());
    // Swaps the sides so that height holds the longer one: a 30 x 120 piece is stored as height
    // 120 and width 30. The incoming object is changed in place.
    double d = Math.min(bar.getHeight(), bar.getWidth());
    bar.setHeight(Math.max(bar.getHeight(), bar.getWidth()));
    bar.setWidth(d);
    if (localArrayList != null)
      localArrayList.add(bar);
    else
    {
      localArrayList = new ArrayList();
      localArrayList.add(bar);
      this.availableBars.put(bar.getKey(), localArrayList);
    }
  }

  public final void addUsed(ItemPlacement bar)
  {
    ArrayList localArrayList;
    if ((localArrayList = (ArrayList)this.usedBars.get(bar.getKey())) != null) {
      localArrayList.add(bar);
      return;
    }

    localArrayList = new ArrayList();
    localArrayList.add(bar);
    this.usedBars.put(bar.getKey(), localArrayList);
  }

  public final ArrayList getAvailable(InstallableItem item)
  {
    return (ArrayList)this.availableBars.get(item.getKey());
  }

  public final boolean take(InstallableItem item, double width, double height, int mode, boolean orientation, int fixingMode)
  {
    // The shorter side is the width to match and the longer side is the length.
    double d = Math.min(width, height);

    // fixingMode selects how findBar cuts the piece. Only whether a piece was found is returned.
    ItemPlacement localBar = findBar(item, Math.max(width, height), d, fixingMode, mode, orientation, true);

    if (localBar != null) {
      return true;
    }

    return false;
  }

  public final boolean takeWithFlag(InstallableItem item, double width, double height, int mode, boolean orientation, int fixingMode, boolean needsEdge)
  {
    double d1;
    double d2;
    // A nonzero fixingMode keeps the given order, with width as length. fixingMode 0 takes the longer
    // side as length, as stored pieces are.
    if (fixingMode != 0)
    {
      d1 = height;
      d2 = width;
    } else {
      d1 = Math.min(width, height);
      d2 = Math.max(width, height);
    }

    ItemPlacement localBar = findBar(item, d2, d1, fixingMode, mode, orientation, needsEdge);

    if (localBar != null) {
      return true;
    }

    return false;
  }

  public final boolean remove(InstallableItem item, BoundingBox size)
  {
    ArrayList localArrayList;
    if ((localArrayList = (ArrayList)this.availableBars.get(item.getKey())) == null) {
      return false;
    }

    for (Iterator localIterator = localArrayList.iterator(); localIterator.hasNext(); ) {
      ItemPlacement localBar = (ItemPlacement)localIterator.next();

      // The requested size is compared with its sides sorted, so a 30 x 120 box matches a stored
      // 120 x 30 piece within 0.001. Only the first match is removed.
      double d1 = Math.min(size.height, size.width);
      double d2 = Math.max(size.height, size.width);

      if ((Utilities.almostEqual(localBar.getHeight(), d2, 0.001D)) && (Utilities.almostEqual(localBar.getWidth(), d1, 0.001D)))
      {
        localIterator.remove();

        return true;
      }
    }
    return false;
  }

  /**
   * Truncates a piece count but rounds up when the fraction exceeds 0.98, which absorbs
   * floating-point error: 2.99 gives 3, 2.5 gives 2, 0.99 gives 1 and 0.5 gives 0.
   */
  private static int roundCount(double count)
  {
    double d = 0.98D;
    int i;
    if ((i = (int)count) == 0) {
      if (count > d) {
        return 1;
      }
      return 0;
    }

    return count - i > d ? i + 1 : i;
  }

  /**
   * Seeds the pool with copies of the bounding box of the first point set. Three points count two
   * pieces per grid cell and four points count one. The grid is the item length over the box's
   * longer side by the item width over its shorter side, and one less than the total is added.
   * Example: an item of 100 x 40 and a 25 x 10 box with four points give 4 * 4 - 1 = 15 pieces.
   * Any other point count gives -1, so nothing is added.
   */
  public final void fill(InstallableItem item, double[][][] pointSets, int unused)
  {
    BoundingBox localRectangle = BoundingBox.boundsOfPoints(pointSets[0]);
    int i = 0;
    int j = 0;
    int k = 0;
    double d1 = Math.min(localRectangle.width, localRectangle.height);
    double d2 = Math.max(localRectangle.width, localRectangle.height);
    switch (pointSets[0].length)
    {
    case 3:
      i = (roundCount(item.getLength() / d2) * roundCount(item.getWidth() / d1)) << 1;
      break;
    case 4:
      i = roundCount(item.getLength() / d2) * roundCount(item.getWidth() / d1);
    }

    i--;
    for (int n = 0; n < i; n++)
      addAvailable(new ItemPlacement(item, localRectangle.height, localRectangle.width, false));
  }

  // Picks the matching bar with the smallest length surplus and puts any usable rest back into the pool.
  private ItemPlacement findBar(InstallableItem item, double length, double width, int fixingMode, int mode, boolean orientation, boolean needsEdge)
  {
    Object localObject1 = null;
    // The surplus starts at 1e6 so that any fitting piece with a smaller surplus wins. A tie keeps
    // the earlier piece, because the comparison is strict.
    double d3 = 1000000.0D;
    int i = -1;

    double d4 = 0.0D;
    double d5 = 0.0D;

    // fixingMode 2 never takes a piece from the pool.
    if (fixingMode == 2) {
      return null;
    }
    ArrayList localArrayList;
    if ((localArrayList = getAvailable(item)) == null) {
      return null;
    }

    for (int j = 0; j < localArrayList.size(); j++) {
      ItemPlacement candidate = (ItemPlacement)localArrayList.get(j);
      if (!candidate.matches(item, orientation, needsEdge))
        continue;
      d4 = candidate.getHeight() - length;
      double d1 = candidate.getWidth() - width;

      // A tolerance of 1e-4 lets a piece a hair shorter or narrower than requested still count as
      // fitting. Only the length surplus is minimised; the width surplus just has to be
      // non-negative.
      if ((d4 < d3) && (d4 >= -1.0E-004D) && (d1 >= -1.0E-004D)) {
        i = j;
        d3 = d4;
      }
    }

    if (i == -1)
      return null;
    ItemPlacement localBar = (ItemPlacement)localArrayList.get(i);
    // fixingModes 0, 1 and 3 cut the piece to the requested length and return a rest longer than 0.001
    // to the pool unless mode is -1. Example: 120 x 30 cut to 80 returns 40 x 30. Mode 0
    // keeps the piece's snap flag, while 1 and 3 use orientation.
    switch (fixingMode)
    {
    case 0:
      localBar.setHeight(length);
      localArrayList.remove(i);
      if (mode != -1)
      {
        if (d3 > 0.001D) {
          addAvailable(new ItemPlacement(localBar.getItem(), localBar.getWidth(), d3, localBar.isSnapX()));
        }
      }
      return localBar;
    case 1:
      localBar.setHeight(length);
      localArrayList.remove(i);

      if ((d3 > 0.001D) && (mode != -1)) {
        addAvailable(new ItemPlacement(localBar.getItem(), localBar.getWidth(), d3, orientation));
      }
      return localBar;
    case 3:
      localBar.setHeight(length);
      localArrayList.remove(i);

      if ((d3 > 0.001D) && (mode != -1)) {
        addAvailable(new ItemPlacement(localBar.getItem(), localBar.getWidth(), d3, orientation));
      }
      return localBar;
    case 2:
    }
    // A fixingMode outside 0 to 3 removes the chosen piece whole, without cutting it or returning
    // a rest.
    localArrayList.remove(i);
    return localBar;
  }

  public final void clear()
  {
    this.availableBars.clear();
    this.usedBars.clear();
  }
}
