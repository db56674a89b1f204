package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.util.Log;
import com.belretra.x3d.TransformNode;
import com.belretra.x3d.X3DBrowser;

/**
 * Erstellt ein Würfel-Muster aus Stäben.
 */
public final class TilePattern extends BaseLayout {
    private boolean alternate;
    private boolean drawAll = true;
    private int segmentCount = 4;
    

    /**
     * Creates a tiles pattern with the given rendering browser and item.
     */
    public TilePattern (X3DBrowser browser, InstallableItem d) {
        super (browser, d);
    } // end TilePattern

    /**
     * Sets whether all bars are drawn without checking for free space; this also selects
     * 4 (all bars) or 6 segments per bar.
     */
    public final void setDrawAll (boolean flag) {
        // All bars use 4 segments, otherwise 6. buildShape reads segmentCount to set alternate, so
        // call this before building.
        segmentCount = flag ? 4 : 6;
        drawAll = flag;
    } // end void setDrawAll

    /**
     * Builds the cube pattern row by row and returns the rotated result group.
     * 
     * @param client
     *            receives progress, may be <code>null</code>
     */
    @Override
    public final TransformNode buildShape (ProgressMonitor client) {
        name = "W\u00fcrfel";
        narrowFill = true;

        // Number of bars per cube side, from the ratio of width and height
        int dPatternDetail = Math.round ((float) widths[0] / (float) heights[0]);
        boolean singleBar;

        if (dPatternDetail > 1)
            singleBar = false;
        else
            singleBar = true;

        alternate = (segmentCount == 6);

        computeReferencePoint (null, true, new Double (widths[0]));
        rotateBoundary (-rotationAngle);

        Vector2d leftTop = new Vector2d (referencePoint.x, referencePoint.y);

        // Move the start point in front of the bounds
        if (referencePoint.x > bounds.minX) {
            // Steps back by whole periods of one vertical plus one horizontal block. Example:
            // referencePoint.x 250 past minX with width 60 gives 3 steps of 120, starting 110
            // before minX.
            double dGlobal = 2 * widths[0];
            int repart = (int) ((referencePoint.x - bounds.minX) / dGlobal) + 1;

            leftTop.x -= repart * dGlobal;
        } // end if

        if (referencePoint.y > bounds.minY) {
            // Vertically one period is one bar width.
            int repart = (int) ((referencePoint.y - bounds.minY) / widths[0]) + 1;

            leftTop.y -= repart * widths[0];
        } // end if

        // Used only for progress reporting; the loop below stops on topLeftY.
        int rows = (int) ((bounds.maxY - leftTop.y) / widths[0]) + 1;
        
        if (client != null)
            client.start("", rows);

        double topLeftX = leftTop.x;
        double topLeftY = leftTop.y;

        for (int row = 1; topLeftY <= bounds.maxY; row++) {
            if (Log.isEnabled (8L)) {
                Log.write (8L, "----------------------------");
                Log.write (8L, "------ Reihe " + row + " --------");
                Log.write (8L, "----------------------------");
            } // end if

            double tempX;

            // Runs at least once per row, even when the start already lies past maxX.
            do {
                // Senkrechte Stäbe
                if (drawAll || isFreeSpace (topLeftX, topLeftY, topLeftX + this.widths[0],
                            topLeftY + dPatternDetail * this.heights[0], singleBar))
                    for (int i = 0; i < dPatternDetail; i++)
                        addWholeBar (topLeftX, topLeftY + (i * this.heights[0]), false, 0, segmentCount); // end for

                // Waagrechte Stäbe daneben
                tempX = topLeftX + this.widths[0];
                // The horizontal block is one bar width high.
                double tempY = topLeftY + this.widths[0];

                if (drawAll || isFreeSpace (tempX, topLeftY, tempX + dPatternDetail * this.heights[0],
                            tempY, singleBar))
                    for (int i = 0; i < dPatternDetail; i++)
                        addWholeBar (tempX + i * this.heights[1], topLeftY, true, 1, segmentCount); // end for

                // Each pass advances by two widths: the vertical block plus the horizontal block.
                topLeftX = tempX + this.widths[0];
            } while (topLeftX <= bounds.maxX);
            topLeftY += this.widths[0];
            // Each row restarts at the reference phase, one period before minX, not at leftTop.x.
            // Java keeps the sign of %, so a reference left of minX starts further left.
            topLeftX = bounds.minX + (((referencePoint.x - bounds.minX) % (2 * this.widths[0]))
                - 2 * this.widths[0]);

            // Every second row is shifted to the left
            if (((row + 1) % 2) == 0)
                topLeftX -= this.widths[0];

            if (client != null)
                client.advance (1);
        } // end for

        // Mehrteilige Flächen werden verworfen
        if (usedArea != null) {
            // Only an outline that is a single polygon, with next pointing to itself, is kept.
            // Otherwise getOutline returns null.
            if (usedArea.next == usedArea) {
                double[][][] pa = usedArea.toPolygons();
                int cnt = pa[0].length;

                for (int i = 0; i < cnt; i++) {
                    Vector2d p1 = new Vector2d (pa[0][i][0], pa[0][i][1]);
                    Vector2d p2 = new Vector2d (pa[0][(i + 1) % cnt][0], pa[0][(i + 1) % cnt][1]);
                    Vector2d cur = new Vector2d (p1.x - p2.x, p1.y - p2.y);

                    cur.getEuklidNorm();
                } // end for

                // Turned back by rotationAngle, undoing the earlier -rotationAngle rotation of the
                // boundary.
                usedArea = rotatePolygon (usedArea, rotationAngle);
            } // end if -- area is a single polygon
 else
                usedArea = null;
        } // end if

        if (client != null)
            client.done();

        return buildGroup (rotationAngle);
    } // end TransformNode buildShape

    @Override
    protected final double computeOffsetAlong (Double spacing, double dMax, double dPart) {
        double shiftPos = dMax / 2.0;

        if (((shiftPos % Math.abs (spacing)) > dPart)
                && (((!alternate) && ((shiftPos % Math.abs (spacing)) < (Math.abs (spacing) / 2.0)))
                    || ((alternate) && ((shiftPos % Math.abs (spacing)) > (Math.abs (spacing) / 2.0)))))
            shiftPos = spacing / 2.0;
        else
            shiftPos = 0.0;

        return shiftPos;
    } // end double computeOffsetAlong

    /**
     * Returns half a bar width as y offset when half of <code>dMax</code> falls into the
     * shifted half of a bar and beyond <code>dPart</code>, else 0.
     */
    @Override
    protected final double computeOffsetY (double dMax, double dPart) {
        double shiftPos = dMax / 2.0;

        if (((shiftPos % widths[0]) > dPart)
                && (((!alternate) && ((shiftPos % widths[0]) < (widths[0] / 2.0)))
                    || ((alternate) && ((shiftPos % widths[0]) > (widths[0] / 2.0)))))
            shiftPos = widths[0] / 2.0;
        else
            shiftPos = 0.0;

        return shiftPos;
    } // end double computeOffsetY

    public final PolygonArea getOutline() {
        return usedArea;
    } // end PolygonArea getOutline
} // end TilePattern
