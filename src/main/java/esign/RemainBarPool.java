package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * Pool of leftover pieces, kept in lists per item key for available and used pieces.
 */
public final class RemainBarPool
{
  private HashMap availableBars = new HashMap();

  private HashMap usedBars = new HashMap();

  static
  {
    Logger.getLogger("com.belretra.parquet.RemainBarList");
  }

  public final void addAvailable(ItemPlacement paramBar)
  {
    // Changes the piece in place so that height is the longer side: 30 x 120 is stored as height
    // 120, width 30.
    ArrayList localArrayList = (ArrayList)this.availableBars.get(paramBar.getKey());
    double d = Math.min(paramBar.getHeight(), paramBar.getWidth());
    paramBar.setHeight(Math.max(paramBar.getHeight(), paramBar.getWidth()));
    paramBar.setWidth(d);
    if (localArrayList != null)
      localArrayList.add(paramBar);
    else
    {
      localArrayList = new ArrayList();
      localArrayList.add(paramBar);
      this.availableBars.put(paramBar.getKey(), localArrayList);
    }
  }

  public final void addUsed(ItemPlacement paramBar)
  {
    ArrayList localArrayList;
    if ((localArrayList = (ArrayList)this.usedBars.get(paramBar.getKey())) != null) {
      localArrayList.add(paramBar);
      return;
    }

    localArrayList = new ArrayList();
    localArrayList.add(paramBar);
    this.usedBars.put(paramBar.getKey(), localArrayList);
  }

  public final ArrayList getAvailable(InstallableItem paramRebar)
  {
    // Null when nothing was ever added for that key.
    return (ArrayList)this.availableBars.get(paramRebar.getKey());
  }

  public final boolean take(InstallableItem paramRebar, double paramDouble1, double paramDouble2, int paramInt1, boolean paramBoolean, int paramInt2)
  {
    double d = Math.min(paramDouble1, paramDouble2);

    // The last int argument is the findBar mode. Only whether a piece was found is returned.
    ItemPlacement localBar = findBar(paramRebar, Math.max(paramDouble1, paramDouble2), d, paramInt2, paramInt1, paramBoolean, true);

    if (localBar != null) {
      return true;
    }

    return false;
  }

  public final boolean takeWithFlag(InstallableItem paramRebar, double paramDouble1, double paramDouble2, int paramInt1, boolean paramBoolean1, int paramInt2, boolean paramBoolean2)
  {
    double d1;
    double d2;
    // A nonzero mode keeps the given order, with paramDouble1 as length. Mode 0 takes the longer
    // side as length, as stored pieces are.
    if (paramInt2 != 0)
    {
      d1 = paramDouble2;
      d2 = paramDouble1;
    } else {
      d1 = Math.min(paramDouble1, paramDouble2);
      d2 = Math.max(paramDouble1, paramDouble2);
    }

    ItemPlacement localBar = findBar(paramRebar, d2, d1, paramInt2, paramInt1, paramBoolean1, paramBoolean2);

    if (localBar != null) {
      return true;
    }

    return false;
  }

  public final boolean remove(InstallableItem paramRebar, BoundingBox paramRectangle)
  {
    ArrayList localArrayList;
    if ((localArrayList = (ArrayList)this.availableBars.get(paramRebar.getKey())) == null) {
      return false;
    }

    for (Iterator localIterator = localArrayList.iterator(); localIterator.hasNext(); ) {
      ItemPlacement localBar = (ItemPlacement)localIterator.next();

      // Compares within 0.001 after the same orientation normalization and removes only the first
      // match.
      double d1 = Math.min(paramRectangle.height, paramRectangle.width);
      double d2 = Math.max(paramRectangle.height, paramRectangle.width);

      if ((Utilities.almostEqual(localBar.getHeight(), d2, 0.001D)) && (Utilities.almostEqual(localBar.getWidth(), d1, 0.001D)))
      {
        localIterator.remove();

        return true;
      }
    }
    return false;
  }

  /**
   * Rounds down unless the fraction exceeds 0.98: 2.99 gives 3, 2.5 gives 2, 0.99 gives 1, 0.5
   * gives 0.
   */
  private static int roundCount(double paramDouble)
  {
    double d = 0.98D;
    int i;
    if ((i = (int)paramDouble) == 0) {
      if (paramDouble > d) {
        return 1;
      }
      return 0;
    }

    return paramDouble - i > d ? i + 1 : i;
  }

  public final void fill(InstallableItem paramRebar, double[][][] paramArrayOfDouble, int paramInt)
  {
    // Only the first point set's bounds are used.
    BoundingBox localRectangle = BoundingBox.boundsOfPoints(paramArrayOfDouble[0]);
    int i = 0;
    int j = 0;
    int k = 0;
    double d1 = Math.min(localRectangle.width, localRectangle.height);
    double d2 = Math.max(localRectangle.width, localRectangle.height);
    // Three points count twice as many pieces as four. Example: item 1000 x 300 with bounds 250 x
    // 100 gives 4 * 3 = 12, or 24 for three points. Other point counts give zero.
    switch (paramArrayOfDouble[0].length)
    {
    case 3:
      i = (roundCount(paramRebar.getLength() / d2) * roundCount(paramRebar.getWidth() / d1)) << 1;
      break;
    case 4:
      i = roundCount(paramRebar.getLength() / d2) * roundCount(paramRebar.getWidth() / d1);
    }

    // One fewer piece than counted is added; a count of zero adds nothing.
    i--;
    for (int n = 0; n < i; n++)
      addAvailable(new ItemPlacement(paramRebar, localRectangle.height, localRectangle.width, false));
  }

  // Picks the matching bar with the smallest length surplus and puts any usable rest back into the pool.
  private ItemPlacement findBar(InstallableItem paramRebar, double paramDouble1, double paramDouble2, int paramInt1, int paramInt2, boolean paramBoolean1, boolean paramBoolean2)
  {
    Object localObject1 = null;
    // Starting best surplus; a piece more than 1e6 longer than requested is never chosen.
    double d3 = 1000000.0D;
    int i = -1;

    double d4 = 0.0D;
    double d5 = 0.0D;

    if (paramInt1 == 2) {
      return null;
    }
    ArrayList localArrayList;
    if ((localArrayList = getAvailable(paramRebar)) == null) {
      return null;
    }

    for (int j = 0; j < localArrayList.size(); j++) {
      ItemPlacement candidate = (ItemPlacement)localArrayList.get(j);
      if (!candidate.matches(paramRebar, paramBoolean1, paramBoolean2))
        continue;
      d4 = candidate.getHeight() - paramDouble1;
      double d1 = candidate.getWidth() - paramDouble2;

      // Both sides must fit within 1e-4. Among the pieces that fit, the smallest length surplus
      // wins, and ties keep the earlier piece.
      if ((d4 < d3) && (d4 >= -1.0E-004D) && (d1 >= -1.0E-004D)) {
        i = j;
        d3 = d4;
      }
    }

    if (i == -1)
      return null;
    ItemPlacement localBar = (ItemPlacement)localArrayList.get(i);
    // Modes 0, 1 and 3 cut the piece to the requested length and return a rest longer than 0.001
    // to the pool unless paramInt2 is -1. Example: 120 x 30 cut to 80 returns 40 x 30. Mode 0
    // keeps the piece's snap flag, while 1 and 3 use paramBoolean1.
    switch (paramInt1)
    {
    case 0:
      localBar.setHeight(paramDouble1);
      localArrayList.remove(i);
      if (paramInt2 != -1)
      {
        if (d3 > 0.001D) {
          addAvailable(new ItemPlacement(localBar.getItem(), localBar.getWidth(), d3, localBar.isSnapX()));
        }
      }
      return localBar;
    case 1:
      localBar.setHeight(paramDouble1);
      localArrayList.remove(i);

      if ((d3 > 0.001D) && (paramInt2 != -1)) {
        addAvailable(new ItemPlacement(localBar.getItem(), localBar.getWidth(), d3, paramBoolean1));
      }
      return localBar;
    case 3:
      localBar.setHeight(paramDouble1);
      localArrayList.remove(i);

      if ((d3 > 0.001D) && (paramInt2 != -1)) {
        addAvailable(new ItemPlacement(localBar.getItem(), localBar.getWidth(), d3, paramBoolean1));
      }
      return localBar;
    case 2:
    }
    // Any other mode removes the piece uncut.
    localArrayList.remove(i);
    return localBar;
  }

  public final void clear()
  {
    this.availableBars.clear();
    this.usedBars.clear();
  }
}
