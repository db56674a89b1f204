/*
 * Fills the layout bounds with a herringbone pattern of bars grouped in blocks of stripCount
 * strips. buildShape fixes a reference point, adds a fixed offset to the rotation and turns the
 * boundary back by the rotation angle. It then steps a start point diagonally back past the
 * bounds' minimum. From there, two sweeps of diagonal rows cover the area: the first shifts each
 * row start one bar width toward +x and -y, the second toward -x and +y. The offset is removed
 * after the group is built, so rotationAngle is unchanged on return.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.util.Log;
import com.belretra.x3d.TransformNode;
import com.belretra.x3d.X3DBrowser;

import java.awt.Color;

/**
 * Berechnet die Einbaurichtungen des Fischgrätmuster.
 */
public final class HerringboneFloor
extends BaseLayout
{
  // Anzahl Streifen pro Block
  private int stripCount = 1;

  public HerringboneFloor(int stripCount, X3DBrowser browser,
    InstallableItem item)
  {
    super(browser, item);

    new Color(1, 1, 1);
    this.stripCount = stripCount;
    // nicht doppelt so weit wie das Raster
    narrowFill = true;
  }
  
  @Override
  public final TransformNode buildShape(ProgressMonitor monitor)
  {
    name = "Fischgrät";

    // Negative half the bar height over the square root of 2, times stripCount; heights[0] 100 and
    // stripCount 2 give about -70.7.
    double sideLen = -heights[0] / Math.sqrt(2.0)
      / 2.0 * stripCount;
    Double wallStepLen = null;
    if (stripCount == 1)
      // <wallOffset> kann nur einen festen Wert haben, wenn es
      // Symmetrie gibt. Die ist nur bei einem Streifen vorhanden.
      wallStepLen = new Double(-widths[0] / Math.sqrt(2.0));
    computeReferencePoint(new Vector2d(sideLen, 0.0), false, wallStepLen);
    // die Streifen werden parallel zu den verlegten
    // Dielen berechnet
    setRotation(rotationAngle + 2.356194496154785);
    // jetzt gibt es wieder das Problem, dass manche
    // Berechnungen im unrotierten Zustand der Fläche sind
    rotateBoundary(-rotationAngle);
    Vector2d generatedArea = new Vector2d(referencePoint.x, referencePoint.y);
    int steps1 = 0;
    int steps2 = 0;
    double stepLength = heights[0]*stripCount;
    // The steps needed to pass minX and minY are counted separately and the larger is used for
    // both, because the start moves diagonally. Reference (250, 120), minimum (0, 0) and
    // stepLength 100 give 3 and 2, so the start is (-50, -180).
    if (referencePoint.x > bounds.minX) {
      float dist = (float)(referencePoint.x - bounds.minX);
      steps1 = ((int)(dist / stepLength)) + 1;
    }
    if (referencePoint.y > bounds.minY) {
      float dist = (float)(referencePoint.y - bounds.minY);
      steps2 = ((int)(dist / stepLength)) + 1;
    }
    int steps = (steps1 > steps2) ? steps1 : steps2;
    generatedArea.x -= ((double)steps)*stepLength;
    generatedArea.y -= ((double)steps)*stepLength;
    // The progress total estimates one unit per row across both sweeps.
    int len = (int)((bounds.maxX - generatedArea.x) /
      widths[0]) +
      (int)((bounds.maxY - generatedArea.y) /
      widths[0]) + 1;
    int i = 0;
    if (monitor != null)
      monitor.beginTask("", len);
    while (generatedArea.x + i * widths[0] < bounds.maxX) {
      // obere Streifen von rechts nach links
      float currentX = (float) (generatedArea.x + i *
        widths[0]);
      float currentY = (float) (generatedArea.y - i *
        widths[0]);
      if (Log.isEnabled(8L)) {
        Log.debug(8L, "----------------------------");
        Log.debug(8L, "------ Reihe nach rechts hinten: " + i +
          " --------");
        Log.debug(8L, "----------------------------");
      }
      // Only the maxima end a row, so rows that begin below the minimum still walk into the
      // bounds.
      while (true) {
        if (currentX > bounds.maxX || currentY > bounds.maxY)
          break;
        // Reihe im Block
          for (int k = 0; k < stripCount; k++)
          {
            // Strip k adds one bar in each of the two orientations, so every block holds 2 ×
            // stripCount bars.
            addWholeBar(currentX, currentY+k*heights[0], false, 0, 2);
            addWholeBar(currentX+k*heights[0],  currentY+stripCount*heights[0], true, 1, 2);      
          }
        currentX += stripCount*heights[0];
        currentY += stripCount*heights[0];
      }
      i++;
      if (monitor != null)
        monitor.advance(1);
    }

    // Starts at 1 because row 0 was laid by the first sweep.
    i = 1;
    while (generatedArea.y + i * widths[0] < bounds.maxY) {
      // nächste Reihe: untere Streifen von links nach rechts
      float currentX = (float) (generatedArea.x - i *
        widths[0]);
      float currentY = (float) (generatedArea.y + i *
        widths[0]);
      if (Log.isEnabled(8L)) {
        Log.debug(8L, "----------------------------");
        Log.debug(8L, "------ Reihe nach links vorne: " + i +
          " --------");
        Log.debug(8L, "----------------------------");
      }
      while (true) {
        if (currentX > bounds.maxX || currentY > bounds.maxY)
          break;
        for (int k = 0; k < stripCount; k++)
        {
          addWholeBar(currentX, currentY+k*heights[0], false, 0, 2);
          addWholeBar(currentX+k*heights[0],  currentY+stripCount*heights[0], true, 1, 2);      
        }
        currentX += stripCount*heights[0];
        currentY += stripCount*heights[0];
      }
      i++;
      if (monitor != null)
        monitor.advance(1);
    }

    if (monitor != null)
      monitor.done();

    TransformNode g = buildGroup(rotationAngle);
    // Removes the offset added before the sweeps, restoring the caller's rotation.
    setRotation(rotationAngle - 2.356194496154785);
    return g;
  }

  /**
   * Sets the angle and rebuilds rotationTransform from it, so the two stay in step.
   */
  private void setRotation(double rotAngle)
  {
    rotationAngle = rotAngle;
    rotationTransform = Matrix4.fromRotation(new AxisAngle2(0.0f,
      1.0f, 0.0f, (float) rotationAngle));
  }
}
