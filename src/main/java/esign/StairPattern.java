package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.x3d.TransformNode;
import com.belretra.x3d.X3DBrowser;

/**
 * Lays the ladder pattern: columns of bars stacked across (the rungs) between single bars running
 * along the column (the rails), as the built-in ladder definition of PatternFactory describes it.
 * A column is one bar length plus one bar width wide.
 */
public final class StairPattern extends BaseLayout
{
  public StairPattern(X3DBrowser browser, InstallableItem item)
  {
    super(browser, item);
  }

  @Override
  public final TransformNode buildShape(ProgressMonitor monitor)
  {
    name = "Leiter";
    computeReferencePoint(new Vector2d(0.0, 0.0), false, null);
    rotateBoundary(-rotationAngle);

    double length = widths[0];
    double width = heights[0];
    double period = length + width;
    // Start on the reference grid at or below the bounds' minimum.
    double startX = referencePoint.x - Math.ceil((referencePoint.x - bounds.minX) / period) * period;
    double railY = referencePoint.y - Math.ceil((referencePoint.y - bounds.minY) / length) * length;
    double rungY = referencePoint.y - Math.ceil((referencePoint.y - bounds.minY) / width) * width;

    int columns = (int) Math.ceil((bounds.maxX - startX) / period);
    if (monitor != null)
      monitor.beginTask("", columns);
    for (double x = startX; x < bounds.maxX; x += period) {
      // the rail: bars along the column, one width wide
      for (double y = railY; y < bounds.maxY; y += length)
        addWholeBar(x, y, true, 1, 2);
      // the rungs: bars across, stacked one width apart
      for (double y = rungY; y < bounds.maxY; y += width)
        addWholeBar(x + width, y, false, 0, 2);
      if (monitor != null)
        monitor.advance(1);
    }
    if (monitor != null)
      monitor.done();

    return buildGroup(rotationAngle);
  }
}
