/*
 * Lays out rows of bars across a bounded area and returns the placed bars as one TransformNode
 * group. buildShape picks a reference point, rotates the boundary by the negative rotation angle,
 * and moves the start row back past bounds.minY in whole row steps. It then fills each row by
 * walking leftward and then rightward from the row's x. Between rows it advances y by the current
 * element's height, updates a shift counter that offsets the next row's x, and, when cycleLength
 * is set, uses element index 2 for every cycleLength-th row. The setters only store values that
 * buildShape reads, so they must be called before it.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.util.Log;
import com.belretra.x3d.NodeContainer;
import com.belretra.x3d.TransformNode;
import com.belretra.x3d.X3DBrowser;

import java.util.Enumeration;
import java.util.Vector;

public final class StabBarLayout extends BaseLayout
{
  /**
   * Selects rowFactor, shiftFactor and the name in buildShape; variant 0 also passes widths[0] to
   * computeReferencePoint.
   */
  private int variant;
  /**
   * 0 makes shift grow by one each regular row; any other value makes shift bounce between 0 and
   * this count.
   */
  private int returnRows;
  private int elementIndex = 0;
  /**
   * -1 disables cycling, and buildShape resets values below 2 to -1.
   */
  private int cycleLength = -1;
  /**
   * Starts at 1 and is never reset by buildShape, so the cycle phase carries over between calls.
   */
  private int cycleCounter = 1;
  /**
   * -1 disables stick rows; otherwise stickCounter cycles modulo this value and stick handling
   * applies to rows where it is 0.
   */
  private int stickPosition = -1;
  private int stickCounter;
  private int barCounter;
  private int firstStickIndex;
  /**
   * maxSticks and maxStickRows use -1 for no limit.
   */
  private int maxSticks = -1;
  private int usedSticks = 0;

  private int maxStickRows = -1;
  private int stickRows = 0;

  private Vector2d rowStart = null;

  private NodeContainer[] containers = null;
  private String[] names = null;

  /**
   * Starts true, and buildShape only ever sets it false, when a bar's x lies within diff of a
   * position recorded for the previous row.
   */
  public boolean uniqueSizes = true;
  private double diff;
  private boolean centered = false;

  private Vector2d origin = null;

  private boolean mirrored;

  /**
   * Passed to every addWholeBar call; 6 also makes buildShape set mirrored.
   */
  private int alternation = 4;

  public StabBarLayout(int variant, int returnRows, X3DBrowser browser, InstallableItem item)
  {
    super(browser, item);
    this.variant = variant;
    this.returnRows = returnRows;
  }

  public final void setAlternating(boolean alternating) {
    this.alternation = (alternating ? 4 : 6);
  }

  public final PolygonArea getOutline() {
    return this.usedArea;
  }

  public final void setAlternateOffset(boolean alternateOffset)
  {
    this.narrowFill = alternateOffset;
  }

  public final void enableCentering()
  {
    this.centered = true;
  }

  public final void setOrigin(Vector2d origin)
  {
    this.origin = origin;
  }

  @Override
  protected final double computeOffsetAlong(Double length, double position, double threshold)
  {
    double d1 = length.doubleValue();
    double d2;
    if (((d2 = position / 2.0D % Math.abs(d1)) > threshold) && 
      ((!this.mirrored) && (d2 < Math.abs(d1) / 2.0D) || ((this.mirrored) && (d2 > Math.abs(d1) / 2.0D))))
    {
      return d1 / 2.0D;
    }

    return 0.0D;
  }

  @Override
  protected final double computeOffsetY(double position, double threshold)
  {
    // The same rule as computeOffsetAlong, but with widths[0] as the period and without taking its
    // absolute value.
    double barWidth = this.widths[0];
    double d;
    if (((d = position / 2.0D % barWidth) > threshold) && ((!this.mirrored) && (d < barWidth / 2.0D) || ((this.mirrored) && (d > barWidth / 2.0D))))
    {
      return barWidth / 2.0D;
    }

    return 0.0D;
  }

  @Override
  public final TransformNode buildShape(ProgressMonitor monitor)
  {
    // mirrored must be set here, before any offset computation reads it.
    this.mirrored = (this.alternation == 6);
    // The tolerance for the uniqueness check is a quarter of widths[0]; widths[0] = 8 gives 2.
    this.diff = (this.widths[0] / 4.0D);

    // becomes 1 once the rows have reached the first stick row
    int stickStarted = 0;
    Vector2d stickStart = null;

    if ((this.cycleLength != -1) && (this.cycleLength < 2)) {
      this.cycleLength = -1;
    }
    // A centered layout starts counting at row 1, which flips the row parity used for narrowFill
    // styles and the variant 1 stick offset.
    int row = this.centered ? 1 : 0;

    int stickIndex = 0;

    if (this.stickPosition != -1)
    {
      addSingleSide(this.heights[0], this.heights[0], null, null, null, null);
    }

    // Edge anchoring with sticks, edge anchoring with cycles, and the default origin-based choice
    // each place the reference point differently.
    if ((this.anchorToEdge) && (this.stickPosition != -1))
    {
      computeReferencePoint(new Vector2d(-this.widths[2] / 2.0D, -this.widths[2] / 2.0D), false, null);
    }
    else if ((this.anchorToEdge) && (this.cycleLength != -1))
    {
      computeReferencePoint(new Vector2d(0.0D, this.heights[2] / 2.0D), false, null);
    }
    else
    {
      boolean noOrigin = this.origin == null;
      Double barWidth = null;
      if (this.variant == 0)
      {
        barWidth = new Double(this.widths[0]);
      }
      computeReferencePoint(this.origin, noOrigin, barWidth);
    }

    // Paired with buildGroup(rotationAngle) at the end.
    rotateBoundary(-this.rotationAngle);

    Vector2d start = new Vector2d(this.referencePoint.x, this.referencePoint.y);

    int rowFactor = 1;

    // With returnRows 0, rowFactor sets how many heights[0] make one row step: variants 0 to 3
    // give 1 to 4, variant 4 gives 2, and any other variant keeps 1.
    if (this.returnRows == 0)
    {
      switch (this.variant)
      {
      case 0:
        rowFactor = 1;
        break;
      case 1:
        rowFactor = 2;
        break;
      case 2:
        rowFactor = 3;
        break;
      case 3:
        rowFactor = 4;
        break;
      case 4:
        rowFactor = 2;
      }

    }
    else
    {
      rowFactor = 1;
    }

    // Moves the start back in whole row steps so the first row begins at or below minY. For
    // example, an overshoot of 25 with rowStep 10 gives steps = 3, so start.y drops by 30 and
    // lands 5 below minY.
    if (this.referencePoint.y > this.bounds.minY)
    {
      double overshoot = this.referencePoint.y - this.bounds.minY;
      double rowStep;
      if (this.cycleLength != -1)
      {
        // A full cycle is cycleLength - 1 regular rows plus one element-2 row.
        rowStep = this.heights[0] * (this.cycleLength - 1) + this.heights[2];
      }
      else if (this.stickPosition == -1)
      {
        rowStep = this.heights[0] * rowFactor;
      }
      else
      {
        rowStep = this.heights[0] * rowFactor;
      }

      if (this.hatched)
      {
        rowStep *= 2.0D;
      }

      int steps = (int)(overshoot / rowStep) + 1;
      start.y -= steps * rowStep;

      // Shifts x by widths[2] for each skipped row step.
      if ((this.stickPosition != -1) && (this.returnRows == 0) && (this.variant != 1))
      {
        start.x += steps * this.widths[2];
      }

    }

    if (this.stickPosition != -1)
    {
      // With no stick limits, stick rows are measured from the stepped-back start; with either
      // limit set, from the unshifted reference point.
      if ((this.maxSticks == -1) && (this.maxStickRows == -1))
      {
        this.rowStart = new Vector2d(start.x, start.y);
        stickStart = new Vector2d(start.x, start.y);
      }
      else
      {
        this.rowStart = new Vector2d(this.referencePoint.x, this.referencePoint.y);
        stickStart = new Vector2d(this.referencePoint.x, this.referencePoint.y);
      }
    }

    // Used only as the progress total, and it counts every row as heights[0] tall.
    int rowCount = (int)((this.bounds.maxY - start.y) / this.heights[0]) + 1;

    if (monitor != null)
    {
      monitor.begin("", rowCount);
    }
    double shiftFactor = 0.0D;
    int shift = 0;
    int forward = 1;

    switch (this.variant) {
    case 0:
      this.name = "Stabverband 1:1";
      shiftFactor = 1.0D;
      if (this.returnRows == 0);
      break;
    case 1:
      this.name = "Stabverband 1:2";
      shiftFactor = 0.5D;
      if (this.returnRows == 0);
      break;
    case 2:
      this.name = "Stabverband 1:3";
      shiftFactor = 0.3333333432674408D;

      if (this.returnRows == 0);
      break;
    case 3:
      this.name = "Stabverband 1:4";
      shiftFactor = 0.25D;

      if (this.returnRows == 0);
      break;
    case 4:
      this.name = "Stabverband 1:24";
      shiftFactor = 0.0416666679084301D;
    }

    // Appends the returnRows count to the pattern name.
    if (this.returnRows != 0)
    {
      this.name = (this.name + " mit Rücklauf nach " + this.returnRows + " Reihen");
    }

    Vector currentPositions = new Vector();
    Vector previousPositions = new Vector();

    // Starting one below stickPosition makes the first increment at the stick check wrap to 0, so
    // the first started row is a stick row; stickPosition 3 gives 2, and (2 + 1) % 3 = 0.
    this.stickCounter = (this.stickPosition - 1);

    double rowX = start.x;
    double rowY = start.y;
    this.elementIndex = 0;

    while (rowY <= this.bounds.maxY)
    {
      if (Log.isEnabled(8L))
      {
        Log.log(8L, "----------------------------");
        Log.log(8L, "------ Reihe " + row + " --------");
        Log.log(8L, "----------------------------");
      }
      Remainder result;
      if (this.stickPosition != -1)
      {
        // Stick rows begin once rowY reaches stickStart.y within 1e-3, or at once when stickStart
        // is null.
        if ((stickStart == null) || (rowY >= stickStart.y - 1.0E-3D))
        {
          stickStarted = 1;
        }

        if (stickStarted == 1)
        {
          // Once maxStickRows stick rows are done, -1 keeps the counter from ever reaching 0
          // again.
          if ((this.maxStickRows != -1) && (this.stickRows >= this.maxStickRows))
          {
            this.stickCounter = -1;
          }
          else
          {
            this.stickCounter = (++this.stickCounter % this.stickPosition);

            if (this.stickCounter == 0)
            {
              this.stickRows += 1;
              if ((this.returnRows == 0) && (this.variant == 1))
              {
                rowX = start.x;
              }
              if ((this.returnRows == 0) && (this.variant == 0))
              {
                rowX = start.x;
              }

              // With variant 1 and stickPosition 1, odd rows shift right by half of widths[0] +
              // widths[2].
              if ((this.stickPosition == 1) && (this.variant == 1) && (row % 2 == 1))
              {
                rowX += (this.widths[0] + this.widths[2]) / 2.0D;
              }

              double overhang;

              if ((stickStart != null) && (this.returnRows == 0) && (this.variant != 1) && ((overhang = rowX - stickStart.x) > 0.0D))
              {
                double period = this.widths[0] * -1 + this.widths[2];
                int periods = (int)(overhang / period);
                rowX -= periods * period;
              }

            }
            else if (this.variant == 1)
            {
              rowX += this.widths[2] / 2.0D;
              if (this.stickPosition % 2 != 0)
                rowX += this.widths[0] / 4.0D;
            }
          }
        }
      }
      if (this.stickPosition != -1)
      {
        // Per-row counters start over, and -2 marks the first stick column of the row as not yet
        // found.
        this.barCounter = 0;
        this.usedSticks = 0;
        stickIndex = 0;
        if (stickStart != null)
        {
          this.firstStickIndex = -2;
        }
      }

      double leftX = rowX;

      // The leftward pass runs only when the row uses element 0, and it continues until leftX
      // falls more than one element width below minX.
      if (this.elementIndex == 0)
      {
        do
        {
          if ((this.stickPosition != -1) && (this.stickCounter == 0) && (stickStarted == 1))
          {
            this.elementIndex = 0;

            if ((this.barCounter = ++this.barCounter % 0) == 0)
            {
              if ((this.maxSticks == -1) || (this.usedSticks < this.maxSticks))
                if ((this.maxSticks == -1) && (this.maxStickRows == -1))
                {
                  this.elementIndex = 2;
                  this.usedSticks += 1;
                }
            }
          }

          // Subtracting before placing puts each new bar immediately left of the previous one.
          leftX -= this.widths[this.elementIndex];
          int style;
          if (this.elementIndex == 0)
          {
            // With narrowFill, element-0 bars alternate style 0 and 1 by row parity; element-2
            // bars always use style 2.
            style = this.narrowFill ? row % 2 == 0 ? 0 : 1 : 0;
          }
          else
          {
            style = 2;
          }

          // Only when barAdded is not 1 is the position logged and checked against the previous
          // row.
          if ((result = addWholeBar(leftX, rowY, false, style, this.alternation)).barAdded != 1)
          {
            if (Log.isEnabled(8L))
            {
              Log.debug("bar added in row: " + row);
            }
            if ((this.stickPosition != -1) && (this.uniqueSizes))
            {
              currentPositions.addElement(new Double(leftX + this.widths[this.elementIndex]));

              // Any earlier-row position within diff of this bar's x clears uniqueSizes
              // permanently.
              Enumeration positions = previousPositions.elements();
              while (positions.hasMoreElements())
              {
                double previous = ((Double)positions.nextElement()).doubleValue();
                if (Math.abs(previous - leftX) < this.diff)
                  this.uniqueSizes = false;
              }
            }
          }
        }
        while (leftX >= this.bounds.minX - this.widths[this.elementIndex]);

      }

      // The rightward pass starts at rowX itself and stops once rightX passes maxX.
      double rightX = rowX;

      this.barCounter = -1;

      do
      {
        if ((this.stickPosition != -1) && (this.stickCounter == 0) && (stickStarted == 1))
        {
          this.elementIndex = 0;

          // The first column whose center passes stickStart.x becomes the row's first stick
          // column.
          if (this.firstStickIndex == -2)
          {
            if (rightX + this.widths[0] / 2.0D > stickStart.x)
            {
              this.firstStickIndex = stickIndex;
            }
          }
          if ((this.firstStickIndex != -2) && ((this.firstStickIndex == -1) || (stickIndex >= this.firstStickIndex)))
          {
            this.barCounter = ++this.barCounter % 0;
            if (this.barCounter == 0)
            {
              if ((this.maxSticks == -1) || (this.usedSticks < this.maxSticks))
              {
                this.elementIndex = 2;
                this.usedSticks += 1;
              }
            }
          }
          stickIndex++;
        }
        // In cycle rows, element 2 goes through addBarOrRemainder, whose return value is the
        // advance in x.
        if ((this.elementIndex == 2) && (this.cycleLength != -1))
        {
          rightX += addBarOrRemainder(rightX, rowY, false, this.elementIndex);
        }
        else
        {
          int style;
          if (this.elementIndex == 0)
          {
            style = this.narrowFill ? row % 2 == 0 ? 0 : 1 : 0;
          }
          else
          {
            style = 2;
          }
          if ((result = addWholeBar(rightX, rowY, false, style, this.alternation)).barAdded != 1)
          {
            if (Log.isEnabled(8L))
            {
              Log.debug("bar added in row: " + row);
            }
            if ((this.stickPosition != -1) && (this.uniqueSizes))
            {
              currentPositions.addElement(new Double(rightX));

              Enumeration positions = previousPositions.elements();
              while (positions.hasMoreElements())
              {
                double previous = ((Double)positions.nextElement()).doubleValue();
                if (Math.abs(previous - rightX) < this.diff)
                  this.uniqueSizes = false;
              }
            }
          }
          rightX += this.widths[this.elementIndex];
        }
      }
      while (rightX <= this.bounds.maxX);

      // A stick row never carries element 2 into the following row logic.
      if (this.stickPosition != -1)
      {
        this.elementIndex = 0;
      }

      if (this.elementIndex == 0)
      {
        // With returnRows 2, shift runs 1, 2, 1, 0, 1, 2 over successive regular rows; with
        // returnRows 0 it simply keeps growing.
        if (this.returnRows != 0)
        {
          if (forward != 0)
          {
            if (shift < this.returnRows)
            {
              shift++;
            }

            if (shift == this.returnRows)
            {
              forward = 0;
            }
          }
          else
          {
            if (shift > 0)
            {
              shift--;
            }

            if (shift == 0)
            {
              forward = 1;
            }
          }
        }
        else
        {
          shift++;
        }
      }

      // Element-2 rows advance y by heights[2], and other rows by heights[0].
      rowY += this.heights[this.elementIndex];

      if (this.cycleLength != -1)
      {
        // With cycleLength 3, starting from 1, the counter goes 2, 0, 1, 2, 0, and each 0 makes
        // the next row use element index 2.
        this.cycleCounter = (++this.cycleCounter % this.cycleLength);

        if (this.cycleCounter == 0)
          this.elementIndex = 2;
        else
          this.elementIndex = 0;
      }
      if (this.elementIndex == 0)
      {
        if (monitor != null)
        {
          monitor.advance(1);
        }
        rowX = start.x;

        int jitter = 0;

        if (this.variant == 4)
        {
          // Math.random() * 24 truncates to 0..23, so random becomes -12..11 and jitter becomes an
          // even value from -24 to 22, which is added to shift.
          int random = (int)(Math.random() * 24.0D);
          random -= 12;
          jitter = random << 1;
        }
        // With widths[0] = 20, shiftFactor 0.5 and shift 3, the row starts 30 right of start.x.
        rowX += this.widths[0] * shiftFactor * (shift + jitter);

        // With return rows, stickStart.x follows the current shift once the next row reaches
        // rowStart.y.
        if ((this.rowStart != null) && (this.returnRows != 0))
        {
          stickStart = new Vector2d(this.rowStart.x, this.rowStart.y);
          if (rowY + this.heights[0] > stickStart.y)
          {
            stickStart.x += this.widths[0] * shiftFactor * shift;
          }
        }
        row++;
      }
      else
      {
        // Element-2 rows start at bounds.minX instead of the shifted row x.
        rowX = this.bounds.minX;
      }

      // The positions collected in this row become the comparison set for the next row.
      if ((this.stickPosition != -1) && (this.uniqueSizes))
      {
        previousPositions = currentPositions;
        currentPositions = new Vector();
      }
    }

    if (monitor != null)
    {
      monitor.done();
    }
    return buildGroup(this.rotationAngle);
  }
}
