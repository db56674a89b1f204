/*
 * Keeps the lengths of a room's walls consistent after one of them is changed. Walls are addressed
 * by one index: even values map into evenEdges and odd values into oddEdges, both at index/2, and
 * each StepSettings entry carries a length (spacing) and a rank (extra). A change goes through
 * setSelectedValue and then applySelection, which stores the length, gives that wall the highest
 * rank and calls the onElementChanged hook. The protected solvers solveFourWalls and solveWithFlag
 * rebalance the other walls by comparing ranks, and every length they recompute is pushed through
 * notifyListeners into the spinners of the registered DimensionPanels.
 */
package esign;

import com.belretra.unit.LengthUnits;
import com.belretra.unit.UnitValue;
import com.belretra.util.Log;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Base class for room layouts whose wall lengths are kept consistent
 * when one of them is changed.
 */
public abstract class RoomLayout
{
  /**
   * Number of walls; valid indices run from 0 to elementCount - 1 and are shared between the even
   * and odd edge vectors.
   */
  protected int elementCount;

  /**
   * Radians of the most recent rotate call; each call overwrites it rather than adding to it.
   */
  private double wallAngle;

  /**
   * Corner coordinates with x in row 0 and y in row 1, each row needing at least elementCount
   * entries; built lazily and rotated in place.
   */
  protected double[][] wallPoints;

  protected double selectedValue = -1.0;

  /**
   * Stays -1 until a valid selection is stored, and while it is -1 applySelection does nothing.
   */
  protected int selectedIndex = -1;

  /**
   * Walls with even indices, stored at index/2; wall 4, for example, is element 2 here, and wall 5
   * is element 2 of oddEdges.
   */
  protected Vector evenEdges = new Vector();

  protected Vector oddEdges = new Vector();

  private Vector listeners = new Vector();

  /**
   * A length that is not positive or an out-of-range index is dropped and the previous selection
   * stays; nothing changes until applySelection runs.
   */
  public final void setSelectedValue(int index, double value)
  {
    if (value > 0.0 && isValidIndex(index))
    {
      selectedValue = value;
      selectedIndex = index;
    }
  }

  public final void applySelection(boolean force)
  {
    if (selectedIndex == -1) return;

    // even indices means horizontal edge
    int vIndex =  selectedIndex / 2;
    Vector v = selectedIndex % 2 == 0 ? evenEdges : oddEdges;
    StepSettings le = (StepSettings)v.elementAt(vIndex);
    // Reapplying an unchanged length returns here, before reranking, so onElementChanged is not
    // called again; the editability check after it is skipped when force is true.
    if (le.spacing == selectedValue) return;

    if (!force && !isEditable()) return;

    // set new value
    le.spacing = selectedValue;

    // adjust ranking
    int maxRank = 0;
    // Finds the highest rank among the first elementCount/2 entries of the vector holding the
    // changed wall.
    for (int i = 0; i < (elementCount / 2); i++)
    {
      StepSettings e = (StepSettings)v.elementAt(i);
      if (e.extra > maxRank) maxRank = e.extra;
    }

    StepSettings e2 = (StepSettings)v.elementAt(vIndex);
    // Example: ranks [1,2,3] with the first wall changed give maxRank 3, the ranks above 1 drop by
    // one and the changed wall takes 3, giving [3,1,2]; with rank 0 as in [0,2,1], nothing is
    // lowered and the changed wall gets maxRank + 1, giving [3,2,1].
    if (maxRank == 0)
    {
      // if maxRank is zero, the changed element gets rank one
      e2.extra = 1;
    }
    else
    {
      // if the rank is equal to the maximum, no adjustment is required
      if (e2.extra < maxRank)
      {
        // move the changed element to the top rank
        int orgRank = e2.extra;

        // decrease all ranks greater than orgRank -
        for (int i = 0; i < (elementCount / 2); i++)
        {
          StepSettings e = (StepSettings)v.elementAt(i);
          if (e.extra > orgRank)
          {
            if (orgRank > 0) e.extra--;
          }
          else
          {
            if (i == vIndex)
            {
              e.extra = maxRank  + (orgRank == 0 ? 1 : 0);
            }
          }
        }
      }
    }

    // selectedIndex is kept afterwards, so the same selection can be applied again.
    onElementChanged(selectedIndex);
  }

  protected abstract boolean isEditable();

  public final void fireAllChanges()
  {
    // Sends one event per wall, built from its level and length, so every listener spinner is
    // refreshed.
    for (int i = 0; i < elementCount; i++)
    {
      StepSettings le = getElement(i);
      LayoutEvent le2 = new LayoutEvent(le.level, le.spacing);
      notifyListeners(le2);
    }
  }

  public final void rotate(double angle)
  {
    wallAngle = angle * Math.PI / 180.0;

    if (wallPoints == null) computeWallPolygon();
    
    if (wallAngle != 0.0)
    {
      double cosAngle = Math.cos(wallAngle);
      double sinAngle = Math.sin(wallAngle);

      for (int i = 0; i < elementCount; i++)
      {
        // Each corner becomes (x cos + y sin, -x sin + y cos); at 90 degrees (1, 0) becomes (0,
        // -1). Because points are overwritten, repeated calls rotate the already rotated polygon.
        double x = wallPoints[0][i] * cosAngle + wallPoints[1][i] * sinAngle;
        double y = -wallPoints[0][i] * sinAngle + wallPoints[1][i] * cosAngle;
        
        wallPoints[0][i] = x;
        wallPoints[1][i] = y;        
      }
    }
  }

  protected final StepSettings getElement(int elementIndex)
  {
    if (isValidIndex(elementIndex))
    {
      // even indices means horizontal edge
      int vIndex =  elementIndex / 2;
      Vector v = elementIndex % 2 == 0 ? evenEdges : oddEdges;
      return (StepSettings)v.elementAt(vIndex);
    }
    return null;
  }

  private boolean isValidIndex(int index)
  {
    // Out-of-range indices are logged and reported as false, so callers skip the change or return
    // null.
    if (index < 0 || index >= elementCount)
    {
      String s = "value " + index + " out of Bounds.";
      Log.error(s);
      return false;
    }
    return true;
  }
  
  public final double[][] getWallPolygon()
  {
    // The base computeWallPolygon leaves wallPoints untouched, so without an overriding subclass
    // this returns null.
    if (wallPoints == null) computeWallPolygon();
    return wallPoints;
  }

  protected void computeWallPolygon()
  {
  }

  public void onElementChanged(int elementIndex)
  {
  }

  public final void addRoomListener(DimensionPanel dp)
  {
    if (dp == null)
    {
      Log.error("addRoomListener: listener is null!!!!!!!!!!!");
      return;
    }
    // A panel already registered is not added twice, so it receives each event once.
    if (listeners.contains(dp)) return;

    listeners.addElement(dp);
  }

  public final void notifyListeners(LayoutEvent le2)
  {
    Enumeration en = listeners.elements();
    while (en.hasMoreElements())
    {
      DimensionPanel dp = (DimensionPanel)en.nextElement();
      // Each panel gets a fresh UnitValue holding the spacing converted by the LengthUnits
      // converter, set on the spinner at the event's level, so that level must be a valid index
      // into spinners.
      UnitValue uv = new UnitValue(LengthUnits.getSymbols());
      LengthUnits.getConverter().convertInPlace(
       new BigDecimal(le2.getSpacing()), uv);
      dp.spinners[le2.getLevel()].setValue(uv);
    }
  }

  /**
   * l is the governing wall. When exactly two of l2, l3 and l4 share a rank, the odd one goes
   * second to solveEndWall; when all three differ, they go to solveFiveWalls in ascending rank, so
   * the lowest-ranked wall is tried first; l3 is always passed as parent.
   */
  protected final void solveFourWalls(
   StepSettings l, StepSettings l2, StepSettings l3, StepSettings l4)
  {
    // the 4th element is as deep in hierarchy as element2 -
    if (l4.extra == l2.extra)
    {
      if (l3.extra != l2.extra)
      {
        solveEndWall(l, l3, l2, l4, l3);
      }
      else
      {
        // check which of the walls is shorter than the first one
        boolean l2_back = l.spacing > l2.spacing;
        // With equal ranks, if exactly one wall is shorter than l, the shortfall goes to the other
        // two. Example: l=10, l2=4, l3=12, l4=15 gives diff 6, then solveGap sets l4 to 4 and l3
        // to 2, summing to 10.
        boolean l3_back = l.spacing > l3.spacing;
        boolean l4_back = l.spacing > l4.spacing;

        if (l2_back && (!l3_back && !l4_back))
        {
          double diff = l.spacing - l2.spacing;
          solveGap(l3, l4, l2, diff, l3);
          notifyListeners(new LayoutEvent(l4));
        }
        else if (!l2_back && (l3_back && !l4_back))
        {
          double diff = l.spacing - l3.spacing;
          solveGap(l4, l2, l3, diff, l3);
          notifyListeners(new LayoutEvent(l2));
        }
        else if (!l2_back && (!l3_back && l4_back))
        {
          double diff = l.spacing - l4.spacing;
          solveGap(l2, l3, l4, diff, l3);
          notifyListeners(new LayoutEvent(l3));
        }
        else
        {
          // no unique solution: split the length evenly
          solveEvenSplit(l, l2, l3, l4, 3);

          notifyListeners(new LayoutEvent(l2));
          notifyListeners(new LayoutEvent(l3));
          notifyListeners(new LayoutEvent(l4));
        }
      }
    }
    else if (l4.extra > l2.extra)
    {
      if (l3.extra == l2.extra)
      {
        solveEndWall(l, l4, l2, l3, l3);
      }
      else if (l3.extra > l2.extra)
      {
        if (l3.extra < l4.extra)
        {
          solveFiveWalls(l, l2, l3, l4, l3);
        }
        else
        {
          // put the bigger to the left -
          solveFiveWalls(l, l2, l4, l3, l3);
        }
      }
      else
      {
        solveFiveWalls(l, l3, l2, l4, l3);
      }
    }
    else
    {
      // l4.extra < l2.extra
      if (l3.extra == l4.extra)
      {
        solveEndWall(l, l2, l3, l4, l3);
      }
      else if (l3.extra > l4.extra)
      {
        if (l3.extra < l2.extra)
        {
          solveFiveWalls(l, l4, l3, l2, l3);
        }
        else
        {
          solveFiveWalls(l, l4, l2, l3, l3);
        }
      }
      else // l3.extra < l4.extra
      {
        solveFiveWalls(l, l3, l4, l2, l3);
      }
    }
  }

  private void solveGap(
   StepSettings e1, StepSettings e2, StepSettings e3, double diff, StepSettings parent)
  {
    double sx = 0.0;
    // If parent is not e3 and diff exceeds e3, the partner copies e3's length and the parent wall
    // takes the remainder; otherwise diff is halved. Only e1 is notified here, so callers announce
    // e2 themselves.
    if (parent != e3 && (sx = diff - e3.spacing) > 0.0)
    {
      StepSettings e = (parent == e2 ? e2 : e1);
      StepSettings n = (parent == e2 ? e1 : e2);
      n.spacing = e3.spacing;
      e.spacing = sx;
    }
    else
    {
      splitSegment(e1, e2, diff, 3);
    }

    notifyListeners(new LayoutEvent(e1));
  }

  /**
   * Walls are tried in order: keep l3 and l4 and set l2; else keep l4 and l2 and set l3; else keep
   * l3 and l2 and set l4; else share l minus l2 between l3 and l4. Example: l=10, l2=2, l3=5, l4=6
   * fails the first step, then l3 becomes 2, giving 2+2+6=10.
   */
  private void solveFiveWalls(
   StepSettings l, StepSettings l2, StepSettings l3, StepSettings l4, StepSettings l5)
  {
    // right-align l3 and l4, and get number as leftX
    double left = l.spacing - l3.spacing - l4.spacing;
    if (left > 0.0)
    {
      l2.spacing = left;
      notifyListeners(new LayoutEvent(l2));
      return;
    }

    // right-align l4 and get number as leftX
    left = l.spacing - l4.spacing;
    if (left > 0.0)
    {
      double rest = left - l2.spacing;
      if (rest > 0.0)
      {
        // no solving -
        // we get a number for l3 and the rest for l2 -
        l3.spacing = rest;
      }
      else
      {
        solveGap(l2, l3, l4, left, l5);
      }

      notifyListeners(new LayoutEvent(l3));
      return;
    }

    // right-align l3 and get number as leftX
    left = l.spacing - l3.spacing;
    if (left > 0.0)
    {
      double rest = left - l2.spacing;
      if (rest > 0.0)
      {
        // no solving -
        // we get a number for l4 and the rest for l2 -
        l4.spacing = rest;
      }
      else
      {
        solveGap(l2, l4, l3, left, l5);
      }
      notifyListeners(new LayoutEvent(l4));
      return;
    }

    left = l.spacing - l2.spacing;
    if (left > 0.0)
    {
      solveGap(l3, l4, l2, left, l5);
    }
    else
    {
      solveEvenSplit(l, l2, l3, l4, 3);
      notifyListeners(new LayoutEvent(l2));
      notifyListeners(new LayoutEvent(l3));
    }

    notifyListeners(new LayoutEvent(l4));
  }

  private static void solveEvenSplit(
   StepSettings l, StepSettings l2, StepSettings l3, StepSettings l4, int digits)
  {
    // Example: l=10, digits 3 gives dx 3333.33 and partial 3333, so l3 and l4 become 3.333 and l2
    // 3.334; for l=20, partial 6667 exceeds dx 6666.67 by more than 0.2, so l2 becomes 6.666.
    double factor = Math.pow(10.0, digits);
    double precision = 1.0 / factor;
    double dx = l.spacing * factor / 3.0;
    double partial = Math.round(dx);
    l4.spacing = partial / factor;
    l3.spacing = l4.spacing;
    if (partial < dx - 0.2)
    {
      l2.spacing = l3.spacing + precision;
    }
    else
    {
      if (partial > dx + 0.2)
      {
        l2.spacing = l3.spacing - precision;
      }
      else
      {
        l2.spacing = l3.spacing;
      }
    }
  }

  protected static void splitSegment(
   StepSettings l, StepSettings l2, double partialLength, int digits)
  {
    // lengths are always rounded to three digits
    double factor = Math.pow(10.0, 3);
    // l gets half the length rounded to three decimals and l2 the remainder, so both sum to
    // partialLength; the digits argument does not enter the computation. Example: 10.001 gives
    // 5.001 and 5.000.
    l.spacing  =
     Math.round(partialLength * factor / 2.0) / factor;
    l2.spacing = partialLength - l.spacing;
  }

  private void solveEndWall(
   StepSettings l, StepSettings l2, StepSettings l3, StepSettings l4, StepSettings parent)
  {
    // If l exceeds l2, the leftover is shared by l3 and l4; otherwise l2 is set to fill l beside
    // l3 and l4, and if that is not positive all three get thirds.
    if (l.spacing > l2.spacing)
    {
      solveFromTotal(l.spacing - l2.spacing, l2, l3, l4, parent);
      return;
    }

    double left = l.spacing - l3.spacing - l4.spacing;
    if (left > 0.0)
    {
      l2.spacing = left;
      notifyListeners(new LayoutEvent(l2));
      return;
    }

    solveEvenSplit(l, l2, l3, l4, 3);
    notifyListeners(new LayoutEvent(l2));
    notifyListeners(new LayoutEvent(l3));
    notifyListeners(new LayoutEvent(l4));
  }

  private void solveFromTotal(
   double left,
   StepSettings l2, StepSettings l3, StepSettings l4, StepSettings l5)
  {
    // If only one of l3 and l4 is shorter than left, the other is set to complete left. Example:
    // left 5, l3 3, l4 6 sets l4 to 2. If both or neither are shorter, solveGap splits left.
    boolean lb3 = left > l3.spacing;
    boolean lb4 = left > l4.spacing;

    if (lb3 && !lb4)
    {
      // set l4 -
      l4.spacing = left - l3.spacing;
      notifyListeners(new LayoutEvent(l4));
    }
    else if (!lb3 && lb4)
    {
      // set l3 -
      l3.spacing = left - l4.spacing;
      notifyListeners(new LayoutEvent(l3));
    }
    else
    {
      solveGap(l3, l4, l2, left, l5);
      notifyListeners(new LayoutEvent(l4));
    }
  }

  protected final void solveWithFlag(
   StepSettings l4, StepSettings l3, StepSettings l2, StepSettings l, boolean flag)
  {
    // l is the total of l4, l3 and l2, and dx is what remains beyond l4. When dx is not positive,
    // or both l3 and l2 outrank l, the total is recomputed from the parts; otherwise the rank of l
    // against l3 and l2 picks which part absorbs the change.
    StepSettings parent = flag ? l2 : l4;
    double dx = l.spacing - l4.spacing;
    if (dx <= 0.0 || l2.extra > l.extra && l3.extra > l.extra)
    {
      l.spacing = l4.spacing + l3.spacing + l2.spacing;
      notifyListeners(new LayoutEvent(l));
    }
    else if (l.extra == l3.extra)
    {
      if (l2.extra != l3.extra)
      {
        double dx2 = dx - l2.spacing;
        if (dx2 > 0.0)
        {
          l3.spacing = l4.spacing;
          notifyListeners(new LayoutEvent(l3));
        }
        l.spacing = l4.spacing + l3.spacing + l2.spacing;
        notifyListeners(new LayoutEvent(l));
      }
      else
      {
        // this is difficult -
        solveLeftRight(l4, l3, l2, dx, flag);
      }
    }
    else if (l.extra > l3.extra)
    {
      if (l2.extra == l3.extra)
      {
        // on this level, gap is set between l3 and l2 -
        solveFromTotal(dx, l4, l3, l2, parent);
      }
      else if (l2.extra > l3.extra)
      {
        // l2 items are present - solve them separately -
        if (l.extra > l2.extra)
        {
          solveDirected(l4, l3, l2, dx, flag, true);
        }
        else
        {
          double rightX = l.spacing - l4.spacing - l2.spacing;
          if (rightX > 0.0)
          {
            l3.spacing = rightX;
            notifyListeners(new LayoutEvent(l3));
          }
          else
          {
            l.spacing = l4.spacing + l3.spacing + l2.spacing;
            notifyListeners(new LayoutEvent(l));
          }
        }
      }
      else
      {
        // l2.extra < l3.extra -
        solveDirected(l4, l3, l2, dx, flag, false);
      }
    }
    else
    {
      double rest = l.spacing - l4.spacing - l3.spacing;
      if (rest <= 0.0)
      {
        l.spacing = l4.spacing + l3.spacing + l2.spacing;
        notifyListeners(new LayoutEvent(l));
        return;
      }

      if (l.extra == l2.extra)
      {
        if (flag)
        {
          // Half of l4 plus l3, rounded to three decimals; 1.5 and 2.0 give 1.75.
          double d = (l4.spacing + l3.spacing) * 500.0;
          l2.spacing = Math.round(d) / 1000.0;
        }
        else
        {
          l2.spacing = l3.spacing;
        }

        l.spacing = l4.spacing + l3.spacing + l2.spacing;
        notifyListeners(new LayoutEvent(l));
      }
      else
      {
        l2.spacing = rest;
      }
      notifyListeners(new LayoutEvent(l2));
    }
  }

  private void solveDirected(
   StepSettings l4, StepSettings l3, StepSettings l2,
   double dx, boolean flag, boolean solveFront)
  {
    // solveFront keeps l2 and changes l3, otherwise the reverse. The preferred wall keeps its
    // length if dx exceeds it; if not, it takes dx minus the other wall; if neither fits, dx is
    // split.
    StepSettings preferred = solveFront ? l2 : l3;
    StepSettings solve = solveFront ? l3 : l2;
    double dx2 = dx - preferred.spacing;
    if (dx2 > 0.0)
    {
      solve.spacing = dx2;
      notifyListeners(new LayoutEvent(solve));
    }
    else
    {
      // dx2 is not positive - try to set the preferred element instead
      double dx3 = dx - solve.spacing;
      if (dx3 > 0.0)
      {
        preferred.spacing = dx3;
        notifyListeners(new LayoutEvent(preferred));
      }
      else
      {
        // both are not less than dx - split between l3 and l2
        solveLeftRight(l4, l3, l2, dx, flag);
      }
    }
  }

  private void solveLeftRight(
   StepSettings l4, StepSettings l3, StepSettings l2, double dx, boolean flag)
  {
    // With flag set and dx longer than l4, l3 copies l4 and l2 takes the rest, so l3 + l2 equals
    // dx; otherwise dx is halved between them.
    double dx3 = dx - l4.spacing;
    // the flag may signal that it is possible to lay out
    // the right item l2 without taking care for the preferred
    // values of l3 and l4 -
    if (flag && dx3 > 0.0)
    {
      l3.spacing = l4.spacing;
      l2.spacing = dx3;
    }
    else
    {
      splitSegment(l3, l2, dx, 3);
    }
    notifyListeners(new LayoutEvent(l3));
    notifyListeners(new LayoutEvent(l2));
  }
}
