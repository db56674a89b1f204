/*
 * Snaps a moved or resized box to guide positions that lie within a fixed tolerance. resolveIndex
 * is the entry point: for each set constraint bit it asks snapToGuides (moves) or
 * nearestGuideOffset (edges) for an offset to the nearest guide, clears the bits it resolved, and
 * collects the changes in a relative-coordinate box that is mapped to absolute and added to
 * sibling. Guide arrays are built lazily and cached in the protected fields.
 */
package esign;

import java.util.Map;

public class GuideSnapper extends ConstraintSolver
{
  /**
   * Snap radius, and also the no-match sentinel: nearestGuideOffset returns exactly this value
   * when no guide is strictly closer, which is why callers compare with == and !=.
   */
  private double tolerance = 5.001;

  protected ElementContainer context = null;

  protected int[] horizontalGuides;
  protected int[] verticalGuides;

  public GuideSnapper(ElementContainer container)
  {
    context = container;
  }

  /**
   * Tries the center, then the leading edge, then the trailing edge, and returns the first offset
   * found, or tolerance. The offset is guide minus point, so adding it to the position puts that
   * point on the guide.
   */
  private double snapToGuides(int[] guides, double begin, double end, Map attributes, boolean vertical)
  {
    // Calc the center point of our child
    //
    double last = end - 1.0;
    double sum = begin + last;
    // lower the center by half a unit when begin and last differ by an odd amount
    if ((int) (begin - last) % 2 != 0)
    {
      // Example: begin 10, end 20 gives last 19; the difference -9 is odd, so sum drops from 29 to
      // 28 and the center is 14.
      sum -= 1.0;
    }
    // Example: begin 10, end 21 gives last 20. The difference -10 is even, so sum stays 30 and
    // center is 15.
    double center = sum / 2.0;

    // try the center first, then the leading and the trailing edge
    //
    double distance = nearestGuideOffset(guides, center, attributes, vertical, 0);
    if (distance == tolerance)
    {
      distance = nearestGuideOffset(
        guides,
        begin,
        attributes,
        vertical,
        -1);
    }
    if (distance == tolerance)
    {
      distance = nearestGuideOffset(
        guides,
        (double) (end - 1),
        attributes,
        vertical,
        1);
    }

    return distance;
  }

  /**
   * Returns the signed offset (guide minus position) to the closest guide strictly within
   * tolerance, or tolerance itself when none is, including for an empty array. attachment is
   * stored as given: 0 for a center, -1 for a leading and 1 for a trailing edge.
   */
  private double nearestGuideOffset(
    int[] guides,
    double guide,
    Map attributes,
    boolean vertical,
    int attachment)
  {
    double best = tolerance;
    double bestDiff = tolerance;

    // Find the closest guide within the tolerance
    //
    for (int i = 0; i < guides.length; i++)
    {
      double diff;
      // Strict less-than keeps the first of two equally near guides. The attribute entries are
      // overwritten on each improvement, so they end up naming the closest guide; with no match
      // the map is left untouched.
      if ((diff = Math.abs(guide - guides[i])) < best)
      {
        attributes.put(
          vertical ? "SnapToGuides.VerticalGuide" : "SnapToGuides.HorizontalGuide",
          new Integer(guides[i]));
        attributes.put(
          vertical ? "SnapToGuides.VerticalAttachment" : "SnapToGuides.HorizontalAttachment",
          new Integer(attachment));
        best = diff;
        bestDiff = (double) (guides[i]) - guide;
      }
    }
    return bestDiff;
  }

  private int[] verticalGuideList()
  {
    if (verticalGuides == null)
    {
      // the ruler entry is looked up, but no guides are taken from it
      BaseListHolder entry = (BaseListHolder) context.getCommandBuilder().getProperty("vertical ruler");
      verticalGuides = new int[0];
    }
    return verticalGuides;
  }

  private int[] horizontalGuideList()
  {
    if (horizontalGuides == null)
    {
      // the ruler entry is looked up, but no guides are taken from it
      BaseListHolder entry = (BaseListHolder) context.getCommandBuilder().getProperty("horizontal ruler");
      horizontalGuides = new int[0];
    }
    return horizontalGuides;
  }

  /**
   * Returns constraint with the bit of each snapped move or edge cleared, and adds the change to
   * sibling in place. Bits 0x40 and 0x80 move the box; 8, 0x10, 1 and 4 snap its left, right, top
   * and bottom edges.
   */
  @Override
  public final int resolveIndex(
      EditRequest request, int constraint, BoxRect source, BoxRect sibling) 
  {
     // Requests with more than one object are not snapped: constraint returns unchanged and
     // sibling is untouched.
     if (request instanceof ObjectRequest
        && ((ObjectRequest) request).getObjects().size() > 1)
     {
        return constraint;
     }

     BoxRect delta = source.copyBox();

     context.getSelection().translateToRelative(delta);

     // Snap
     //
     BoxRect proportions = new BoxRect();
     context.getSelection().translateToRelative(proportions);

     // translate
     //
      if ((constraint & 0x40) != 0)
      {
        double distance = snapToGuides(
          horizontalGuideList(),
          delta.boxLeft,
          delta.right(),
          request.getAttributes(),
          true);
        if (distance != tolerance)
        {
          constraint &= ~0x40;
          proportions.boxLeft += distance;
        }
      }

      if ((constraint & 0x80) != 0)
      {
        double distance = snapToGuides(
          verticalGuideList(),
          delta.boxTop,
          delta.bottom(),
          request.getAttributes(),
          false);
        if (distance != tolerance)
        {
          constraint &= ~0x80;
          proportions.boxTop += distance;
        }
      }

      // resize
      //
      if ((constraint & 8) != 0)
      {
        double distance = nearestGuideOffset(
          horizontalGuideList(),
          delta.boxLeft,
          request.getAttributes(),
          true,
          -1);
        if (distance != tolerance)
        {
          constraint &= ~8;
          proportions.boxWidth -= distance;
          // Moving left by the offset and shrinking width by the same amount keeps the right edge
          // fixed: left 100, guide 103 gives +3 to left and -3 to width.
          proportions.boxLeft += distance;
        }
      }

      if ((constraint & 0x10) != 0)
      {
        double distance = nearestGuideOffset(
          horizontalGuideList(),
          (double) (delta.right() - 1.0),
          request.getAttributes(),
          true,
          1);
        if (distance != tolerance)
        {
          constraint &= ~0x10;
          proportions.boxWidth += distance;
        }
      }

      if ((constraint & 1) != 0)
      {
        double distance = nearestGuideOffset(
          verticalGuideList(),
          delta.boxTop,
          request.getAttributes(),
          false,
          -1);
        if (distance != tolerance)
        {
          constraint &= ~1;
          proportions.boxHeight -= distance;
          proportions.boxTop += distance;
        }
      }

      if ((constraint & 4) != 0)
      {
        double distance = nearestGuideOffset(
          verticalGuideList(),
          (double) (delta.bottom() - 1.0),
          request.getAttributes(),
          false,
          1);
        if (distance != tolerance)
        {
          constraint &= ~4;
          proportions.boxHeight += distance;
        }
      }

      // How much have we changed
      //
      proportions.syncIntBounds();

      // Map the change back from view coordinates
      //
      context.getSelection().translateToAbsolute(proportions);

      // Return change amount in referencing instance
      //
      sibling.boxLeft += proportions.boxLeft;
      sibling.boxTop += proportions.boxTop;
      sibling.boxWidth += proportions.boxWidth;
      sibling.boxHeight += proportions.boxHeight;
      // Integer bounds are resynced after the four double fields change.
      sibling.syncIntBounds();

    return constraint;
  }
}
